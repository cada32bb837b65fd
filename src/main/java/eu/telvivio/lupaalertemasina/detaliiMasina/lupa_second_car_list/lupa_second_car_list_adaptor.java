/*
 * Supplies the rows of a car list where position 0 is a fixed GPS entry and each later position i
 * shows row i-1 of table 0 in dateHarta.masini. getView sends position 0 to itemGPS and all others
 * to itemNormal; both reuse a recycled view only when its tag holds the matching holder type,
 * otherwise they inflate a new layout and attach a fresh holder. Highlighting compares against
 * lupa_second_car_list.selectedIndex, while icons and location text come from
 * dateLista.listaStarimasini at index i-1. The constructor needs Modul.parinte set beforehand, and
 * because inflater is static every instance inflates through the activity of the last adaptor
 * constructed.
 */
package eu.telvivio.lupaalertemasina.detaliiMasina.lupa_second_car_list;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateHarta;
import shared.dateLista;

public class lupa_second_car_list_adaptor extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private Activity activity;

    public lupa_second_car_list_adaptor() {

        activity = Modul.parinte;
        inflater = (LayoutInflater)activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);



    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return true;
    }


    @Override
    public int getCount() {
        // One extra row for the GPS entry, so 3 cars give 4 rows and an empty table still gives 1.
        return dateHarta.masini.getNrLiniiDinTable(0)+1;
    }


    @Override
    public long getItemId(int i) {

        long id;

        if (i == 0){
            id = 0;
        }
        else{
            id = Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0,i-1,"id"));
        }


        return id;
    }


    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public int getItemViewType(int i)

    {
        return 1 ;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids come from each car's "id" column rather than its position.
        return true;
    }

    @Override
    public boolean isEmpty()
    {
        // Reports empty when there are no cars, even though getCount still returns 1 for the GPS
        // row.
        return dateHarta.masini.getNrLiniiDinTable(0) == 0;
    }

    @Override
    public boolean isEnabled(int i)
    {
        return true;
    }

    /**
     * Observers are stored by BaseAdapter, so change notifications reach every observer registered
     * through this adaptor.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        super.unregisterDataSetObserver(observer);
    }




    public static class ViewHolderNormal {

        public TextView nume, nrMasina, locaie, detalii;
        public ImageView imagine;
        public int index;


        /**
         * Resolves the car id by passing the stored row index to dateLista.IDmasiniiDupaIndex.
         */
        public int getIdMasina(){

            return dateLista.IDmasiniiDupaIndex(index);
        }
    }

    public static class ViewHolderGPS {

        public TextView txt;
        public int index;

        public int getIdMasina(){

            // The GPS row has no car, so it reports 0, the same id getItemId gives position 0.
            return 0;
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        if (i == 0){
            return itemGPS(i,convertView);
        }

        return itemNormal(i,convertView);
    }

    private View itemGPS(int i, View view) {

        View vi=view;
        ViewHolderGPS holdGPS;

        // With a single view type declared, a recycled view may come from either layout; only one
        // tagged with a ViewHolderGPS is kept, anything else is replaced by a fresh inflation.
        if (vi == null || !(vi.getTag() instanceof ViewHolderGPS)){

            vi = inflater.inflate(R.layout.lupa_lista_second_car_gps, null);
        }




        // A freshly inflated view has no tag, so this branch builds and attaches a holder once;
        // later reuses skip the findViewById lookup.
        if (vi.getTag() instanceof ViewHolderGPS) {

            holdGPS = (ViewHolderGPS) vi.getTag();
        } else {

            holdGPS = new ViewHolderGPS();
            holdGPS.index = i;
            holdGPS.txt = (TextView) vi.findViewById(R.id.lupa_second_car_list_gps_text);

            vi.setTag(holdGPS);
        }

        holdGPS.txt.setText(Traducere.traduTextulCuIDul(1017));



        // The GPS row counts as selected when selectedIndex is 0, the same value as its id.
        if (lupa_second_car_list.selectedIndex==0)
        {
            vi.setBackgroundResource(R.drawable._background_lista_last_selected);
        }
        else {
            vi.setBackgroundResource(R.drawable._background_lista);
        }

        return vi;
    }

    private View itemNormal(int i, View view) {


        View vi=view;
        ViewHolderNormal holdNormal;
        int idMasina;

        if(vi == null || !(vi.getTag() instanceof ViewHolderNormal)){

            vi = inflater.inflate(R.layout.lupa_lista_masini_row, null);
        }

        if (vi.getTag() instanceof ViewHolderNormal){

            //Daca View-ul are holderul deja configurat atunci nu mai recreem o instanta.
            holdNormal = (ViewHolderNormal) vi.getTag();
        }
        else{

            //Daca view-ul nu are holderul facem prima configurare.

            holdNormal = new ViewHolderNormal();
            //holder.index este pozitia randului in lista
            holdNormal.index = i;
            holdNormal.nume = (TextView) vi.findViewById(R.id.listaMasini_randLista_numeSofer);
            holdNormal.nrMasina = (TextView) vi.findViewById(R.id.listaMasini_randLista_nr);
            holdNormal.imagine = (ImageView) vi.findViewById(R.id.listaMasini_randLista_imagine);
            holdNormal.locaie = (TextView) vi.findViewById(R.id.listaMasini_randLista_stare_locatie);

            vi.setTag(holdNormal);

        }

        //Resetare texte
        holdNormal.locaie.setText("");
        // detalii is not looked up in this method, so this guard avoids a NullPointerException on
        // holders built here.
        if (holdNormal.detalii != null) {
            holdNormal.detalii.setText("");
        }


        //Setare id-ul masinii curente
        idMasina = Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, i-1, "id"));


        // Coloreaza Background-ul masinii daca e selectata
        if(idMasina == lupa_second_car_list.selectedIndex ){

            // Selection is matched by car id, not row position; a selectedIndex of 57 highlights
            // whichever row has id 57.
            vi.setBackgroundResource(R.drawable._background_lista_last_selected);
        }
        else {

            vi.setBackgroundResource(R.drawable._background_lista);
        }



        //Incarcare Local date din tabela pentru fiecare masina.
        holdNormal.nume.setText(dateHarta.masini.getDataAtTableLineColumn(0, i-1, "sofer"));
        // Name and plate are filled before the early returns below, so they show even when no icon
        // state is available.
        holdNormal.nrMasina.setText(dateHarta.masini.getDataAtTableLineColumn(0, i-1, "nrInmatriculare"));


        //Management Imagini.
       if (dateLista.noInternet) {
            // Without internet the row stops here with the offline icon, leaving the location text
            // empty from the reset above.
            holdNormal.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_no_internet2));
            return vi;
        }

       // Until the car's state is set, the row shows the loading animation; the cast requires
       // l_loading_anim to be an AnimationDrawable.
       if (dateLista.listaStarimasini.get(i-1).setat == false){

            holdNormal.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_loading_anim));

            ImageView img=holdNormal.imagine;

            AnimationDrawable frameAnimation =
                    (AnimationDrawable) img.getDrawable();
            // Binding the callback to the ImageView and restarting visibility lets the animation
            // frames redraw before start is called.
            frameAnimation.setCallback(img);
            frameAnimation.setVisible(true, true);
            frameAnimation.start();

            return vi;
    }

       // Stationary codes (1, 8) get the blue car, moving, idling and unsynced moving (2, 3, 7)
       // get the arrow, and any other code, including 4, 5 and 6, falls to the red car.
       switch (dateLista.listaStarimasini.get(i-1).info) {
            case EnumStareMasina.stationeaza:
                holdNormal.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_albastra));
                break;
            case EnumStareMasina.in_miscare:
                holdNormal.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_sageata));
                break;
            case EnumStareMasina.la_ralanti:
                holdNormal.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_sageata));
                break;
            case EnumStareMasina.nesincronizata_miscare:
                holdNormal.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_sageata));
                break;
            case EnumStareMasina.nesincronizata_stationare:
                holdNormal.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_albastra));
                break;
            default:
                holdNormal.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_rosie));
                break;


        }

        // Code 6 shows translated text 1078 in red; other states show the stored location in
        // black, which also clears red left on a recycled row.
        if (dateLista.listaStarimasini.get(i-1).info == EnumStareMasina.fara_Pozitii){

            holdNormal.locaie.setText(Traducere.traduTextulCuIDul(1078));
            holdNormal.locaie.setTextColor(Color.RED);

        }else {

            holdNormal.locaie.setText(dateLista.listaStarimasini.get(i-1).loc);
            holdNormal.locaie.setTextColor(Color.BLACK);
        }



        return vi;
    }


    /**
     * Plain int codes compared against the info field of each state entry; codes 4 and 5 have no
     * case of their own in the switch.
     */
    private class EnumStareMasina {

        public static final int stationeaza = 1;
        public static final int in_miscare = 2;
        public static final int la_ralanti = 3;

        public static final int neactualizata_miscare = 4;
        public static final int neactualizata_stationare = 5;
        public static final int fara_Pozitii = 6;
        public static final int nesincronizata_miscare = 7;
        public static final int nesincronizata_stationare = 8;

    }

}
