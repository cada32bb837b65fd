/*
 * Adapter for client search results that shows each clsPOI in the vehicle list row layout, reused
 * with its image hidden. Rows show the name, the address and a translated label with the branch.
 * The row at selectedIndex gets the highlighted background, and the search panel sets
 * selectedIndex on a tap and reads it on OK.
 */
package eu.telvivio.lupaalertemasina.CautareClient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import java.util.ArrayList;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.clsPOI;

public class lupa_cauta_client_adaptor extends BaseAdapter {

    private ArrayList<clsPOI> lista;

    private static LayoutInflater inflater = null;

    /**
     * -1 means no row is selected, so each new adapter starts without a selection.
     */
    public int selectedIndex = -1;

    public static class viewHolder{
        public TextView titlu;
        public TextView subtitlu;
        public TextView suc;

    }

    public lupa_cauta_client_adaptor(ArrayList<clsPOI> l) {

        lista = l;

        inflater = (LayoutInflater) Modul.parinte.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the client's ID field as the row id.
        return lista.get(position).ID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        lupa_cauta_client_adaptor.viewHolder holder;

        if (vi == null || !(vi.getTag() instanceof lupa_cauta_client_adaptor.viewHolder)) {

            vi = inflater.inflate(R.layout.lupa_lista_masini_row, null);

            // Done only when inflating, so recycled views keep the hidden image and padding
            // without repeating these calls.
            vi.findViewById(R.id.listaMasini_randLista_imagine).setVisibility(View.GONE);

            // Horizontal padding of 5 is converted through Modul.PXtoDP, and vertical padding is
            // 0.
            vi.setPadding((int)Modul.PXtoDP(5),0,(int)Modul.PXtoDP(5),0);

        }

        if (vi.getTag() instanceof lupa_cauta_client_adaptor.viewHolder) {

            holder = (lupa_cauta_client_adaptor.viewHolder)vi.getTag();

        } else {

            holder = new lupa_cauta_client_adaptor.viewHolder();
            holder.titlu = (TextView) vi.findViewById(R.id.listaMasini_randLista_nr);
            holder.subtitlu = (TextView) vi.findViewById(R.id.listaMasini_randLista_numeSofer);
            holder.suc = (TextView)vi.findViewById(R.id.listaMasini_randLista_stare_locatie);

            vi.setTag(holder);
        }

        // The background is set on every bind, not only on a tap, so a recycled view never carries
        // another row's highlight.
        if(position == selectedIndex){
            vi.setBackgroundResource(R.drawable._background_lista_last_selected);
        } else {
            vi.setBackgroundResource(R.drawable._background_lista);
        }

        holder.titlu.setText(lista.get(position).denumire);
        holder.subtitlu.setText(lista.get(position).Adresa);
        // The translated label and the branch name sit on two lines in one TextView.
        holder.suc.setText(Traducere.traduTextulCuIDul(1033) + "\n" + lista.get(position).Sucursala);

        // The branch column is shown only when the parent's current view is at least DPtoPX(450)
        // wide. Narrower screens get just the name and address.
        if(Modul.parinte.curentView.getWidth() >= Modul.DPtoPX(450)){
            holder.suc.setVisibility(View.VISIBLE);
        } else {
            holder.suc.setVisibility(View.GONE);
        }

        return vi;
    }
}
