/*
 * Supplies the rows of the selection list from table 0 of a CSV object, showing the column whose
 * name the overlay passes in. Each row view carries a ViewHolder tag so that reused views skip the
 * findViewById lookup. Every getView call reapplies the highlight by comparing the row position
 * with the overlay's ultimulIdSelectat.
 */
package eu.telvivio.lupaalertemasina.masina;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.CSV.CSV;
import shared.Modul;

public class lupa_select_liste_diverse_adaptor extends BaseAdapter {
    private Activity activity=null;
    private CSV dateMasini;
    /**
     * Static, so all adapter instances share it; each constructor call replaces it with an
     * inflater taken from Modul.parinte.
     */
    private static LayoutInflater inflater=null;
    private String numeCampCuValoareDinTabel="";
    private lupa_select_liste_diverse formaPrincipala;

    public lupa_select_liste_diverse_adaptor(CSV dateMasini, String numeCampCuValoareDinTabel, lupa_select_liste_diverse formaPrincipala) {
        activity=Modul.parinte;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dateMasini=dateMasini;
        this.numeCampCuValoareDinTabel=numeCampCuValoareDinTabel;
        this.formaPrincipala=formaPrincipala;
    }


    @Override
    public int getCount() {
        if (dateMasini == null) {
            return 0;
        } else {
            // Row count of table 0; positions given to getItem and getView run from 0 to this
            // count minus 1.
            return dateMasini.getNrLiniiDinTable(0);
        }
    }

    @Override
    public Object getItem(int position) {
        return dateMasini.getDataAtTableLineColumn(0, position, numeCampCuValoareDinTabel);
    }

    @Override
    public long getItemId(int position) {
        // Always -1; the overlay's click handler works from the position instead of this id.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder=null;

        // A reused view is kept only if it already carries a ViewHolder tag; anything else gets a
        // freshly inflated row.
        if(convertView==null || !(convertView.getTag() instanceof ViewHolder)){
            // randam elementul listei
            rowView = inflater.inflate(R.layout.lupa_add_modif_masina_liste_diverse_row, null);
        }

        //resetez si tag-ul controalelor
        if(rowView.getTag() instanceof ViewHolder){
            viewHolder=(ViewHolder)rowView.getTag();
        }else{
            viewHolder=new ViewHolder();
            viewHolder.valoareText=(TextView)rowView.findViewById(R.id.txtItemLista);
            rowView.setTag(viewHolder);
        }

        //modific culoarea textului daca am dark mode pornit
        if(Modul.tipDarkMode==1){
            viewHolder.valoareText.setTextColor(Color.parseColor("#e8e8e8"));
        }

        //si pun valoarea
        viewHolder.valoareText.setText(dateMasini.getDataAtTableLineColumn(0, position, numeCampCuValoareDinTabel));

        //setez backgroundul functie daca ii dau highlight sau ba
        setBackground(position,rowView);

        return rowView;
    }

    //setez backgroundul functie daca ii dau highlight sau ba
    public void setBackground(int position, View view){
        // Runs on every bind from getView, so a reused view always gets the background for its new
        // position rather than keeping the highlight of the row it showed before.
        if(position==formaPrincipala.ultimulIdSelectat){
            //daca are selectatul ul la fel ca cel de acum , atunci ii dau highlight
            if(Modul.tipDarkMode==0){
                view.setBackgroundResource(R.drawable._background_lista_pressed);
            }else{
                //dark mode
                view.setBackgroundResource(R.drawable._background_lista_pressed_dk);
            }
        }else{
            //nu ii dau higlight; background normal
            setBackgroundNormal(position,view);
        }
    }

    /**
     * The position argument is unused; every call applies the normal drawable.
     */
    public void setBackgroundNormal(int position, View view){
        view.setBackgroundResource(R.drawable._background_lista);
    }

    public static class ViewHolder{
        public TextView valoareText; // textul cu valoarea pt. care intreb...!
    }
}
