/*
 * Feeds a list with the rows of table 0 in a CSV object, one TextView per row, showing the single
 * column named in the constructor. Rows are reused through a ViewHolder tag. The row whose
 * position equals the owning screen's ultimulIdSelectat gets the pressed background, with a dark
 * variant in dark mode. Modul supplies the activity for the inflater and the dark-mode setting.
 */
package eu.telvivio.lupaalertemasina.grafice;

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

public class lupa_grafice_adaptor extends BaseAdapter {

    private CSV dateMasini;
    private String numeCampCuValoareDinTabel; //un sg adaptor doar pt 1 coloana de valori.
    private Activity activity = Modul.parinte;
    private static LayoutInflater inflater = null;

    private lupa_grafice formaPrincipala=null;

    public lupa_grafice_adaptor(CSV dateMasini, String numeCampCuValoareDinTabel,lupa_grafice formaPrincipala)
    {
        super();
        // The inflater is static, so every adapter shares it and each new adapter assigns it again
        // from Modul.parinte.
        this.inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dateMasini = dateMasini;
        this.numeCampCuValoareDinTabel = numeCampCuValoareDinTabel;
        this.formaPrincipala = formaPrincipala;
    }

    @Override
    public int getCount() {
        // A null CSV gives an empty list, so the adapter can be created before data arrives.
        if (dateMasini == null)
        {
            return 0;
        }
        // Only table 0 of the CSV is counted; the other lookups read from the same table.
        return dateMasini.getNrLiniiDinTable(0);
    }

    @Override
    public Object getItem(int position) {
        return dateMasini.getDataAtTableLineColumn(0,position,numeCampCuValoareDinTabel);
    }

    @Override
    public long getItemId(int position) {
        // The row id is parsed from the CSV's "id" column; a non-numeric value throws
        // NumberFormatException.
        return Integer.valueOf(
        dateMasini.getDataAtTableLineColumn(0,position,"id")
        ).intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view is reused only when it carries this adapter's ViewHolder; otherwise a
        // new row is inflated.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder))
        {
            convertView = inflater.inflate(R.layout.lupa_grafice_row, null);
        }
        if (convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            holder.valoareText = (TextView) convertView.findViewById(R.id.txtItemLista);

            convertView.setTag(holder);
        }

        // Dark mode sets a light text colour; in light mode the colour is not set here.
        if (Modul.tipDarkMode==1)
        {
            holder.valoareText.setTextColor(Color.parseColor("#e8e8e8"));
        }

        holder.valoareText.setText(dateMasini.getDataAtTableLineColumn(0,position,numeCampCuValoareDinTabel));

        setBackground(position,convertView);

        return convertView;
    }

    public void setBackground(int position,View currentView)
    {
        // Compares the row position, not the "id" column, with ultimulIdSelectat, so that field
        // must hold a list position for the highlight to match.
        if (position==formaPrincipala.ultimulIdSelectat)
        {
            if (Modul.tipDarkMode==0) {
                currentView.setBackgroundResource(R.drawable._background_lista_pressed);
            }else
            {
                currentView.setBackgroundResource(R.drawable._background_lista_pressed_dk);
            }

        }
        else
        {
            setBackgroundNormal(position,currentView);
        }
    }

    public void setBackgroundNormal(int position,View currentView) {
        currentView.setBackgroundResource(R.drawable._background_lista);
    }

    public static class ViewHolder{
        public TextView valoareText;
    }

}
