/*
 * Feeds the report panel's ListView with one text column from table 0 of a CSV, reading each value
 * by position on every call. Rows whose position equals the panel's ultimulIdSelectat are bound
 * with a pressed drawable, chosen by dark mode.
 */
package eu.telvivio.lupaalertemasina.rapoarte;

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

public class lupa_rapoarte_adaptor extends BaseAdapter {    
    private String numeCampCuValoareDinTabel;
    private lupa_rapoarte formaPrincipala;
    private CSV dateMasini;    

    /**
     * Static and reassigned by every constructor, so all instances share the most recent inflater.
     */
    private static LayoutInflater inflater = null;
    private Activity activity = Modul.parinte;
    
    public lupa_rapoarte_adaptor(CSV dateMasini, String numeCampCuValoareDinTabel, lupa_rapoarte formaPrincipala) {
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dateMasini = dateMasini;
        this.numeCampCuValoareDinTabel = numeCampCuValoareDinTabel;
        this.formaPrincipala=formaPrincipala;
    }

    public int getCount() {
    	if (dateMasini==null) return 0;
        return dateMasini.getNrLiniiDinTable(0);
    }

    public Object getItem(int position) {
    	return dateMasini.getDataAtTableLineColumn(0, position, numeCampCuValoareDinTabel);
    }

    public long getItemId(int position) {
        // Parses the "id" column as an int; a non-numeric value throws NumberFormatException.
        return Integer.valueOf(dateMasini.getDataAtTableLineColumn(0, position, "id"));
    }
    
    public static class ViewHolder {
        public TextView valoareText;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        // Only views tagged with a ViewHolder are reused; anything else is replaced by a freshly
        // inflated row.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
        	vi = inflater.inflate(R.layout.lupa_rapoarte_row, null);
        }

        if (vi.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) vi.getTag();
        } else {
        	holder = new ViewHolder();
        	holder.valoareText = (TextView)vi.findViewById(R.id.txtItemLista);
            vi.setTag(holder);
        }

		if ( Modul.tipDarkMode==1 )
			holder.valoareText.setTextColor(Color.parseColor("#e8e8e8"));
		
		holder.valoareText.setText(dateMasini.getDataAtTableLineColumn(0, position, numeCampCuValoareDinTabel));
		// Rebinding the background on every call keeps recycled views from carrying an old
		// highlight.
		setBackground(position, vi);
        return vi;
    }
    
    public void setBackground(int position, View vi) {
    	// The first else pairs with the inner dark-mode check, and the last one pairs with the
    	// selection check.
    	if (position==formaPrincipala.ultimulIdSelectat)
    		if ( Modul.tipDarkMode==0 )
    			vi.setBackgroundResource(R.drawable._background_lista_pressed);
    		else vi.setBackgroundResource(R.drawable._background_lista_pressed_dk);
    	else setBackgroundNormal(position, vi);
    }
    
    public void setBackgroundNormal(int position, View vi) {
		// Uses the same drawable in both modes and ignores position.
		vi.setBackgroundResource(R.drawable._background_lista);
    }    
}
