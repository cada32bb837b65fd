/*
 * Feeds the rows of table 0 of a CSV to the make-and-model selector's ListView, binding columns MA
 * and MO into two TextViews per row. Each row's background comes from the selector's
 * ultimulIdSelectat, so the highlight follows binding and view recycling. A null CSV gives a list
 * with zero rows, which the selector uses to hide the list.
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

public class lupa_select_marca_masina_adaptor extends BaseAdapter {
	private Activity activity = Modul.parinte;
	/**
	 * The inflater is static and is set again from the activity by every constructor call.
	 */
	private static LayoutInflater inflater = null;
	private CSV dateMasini;
	private lupa_select_marca_masina formaPrincipala;

	public lupa_select_marca_masina_adaptor(CSV _dateMasini, lupa_select_marca_masina frm) {
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dateMasini = _dateMasini;
		formaPrincipala = frm;
	}

	@Override
	public int getCount() {
		// A null CSV means zero rows.
		if (dateMasini == null) return 0;
		return dateMasini.getNrLiniiDinTable(0);
	}

	@Override
	public Object getItem(int position) {
		return dateMasini.getDataAtTableLineColumn(0, position, "MA") + " " + dateMasini.getDataAtTableLineColumn(0, position, "MO");
	}

	public String getItemMarca(int position) {
		return dateMasini.getDataAtTableLineColumn(0, position, "MA");
	}

	public String getItemModelul(int position) {
		return dateMasini.getDataAtTableLineColumn(0, position, "MO");
	}

	@Override
	public long getItemId(int position) {
		// The id column must hold integer text, or Integer.valueOf throws NumberFormatException.
		return Integer.valueOf(dateMasini.getDataAtTableLineColumn(0, position, "id"));
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		View vi = contentView;
		// A recycled view is reused only if it carries this adapter's ViewHolder tag; any other
		// view is replaced by a freshly inflated row.
		if (vi == null || !(vi.getTag() instanceof ViewHolder)) {
			vi = inflater.inflate(R.layout.lupa_add_modif_masina_marca_row, null);
		}

		ViewHolder holder;
		if (vi.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) vi.getTag();
		} else {
			holder = new ViewHolder();
			holder.marca = (TextView) vi.findViewById(R.id.lupa_lista_masini_marca);
			holder.model = (TextView) vi.findViewById(R.id.lupa_lista_masini_model);
			vi.setTag(holder);
		}

		// The light text colour is set only in mode 1.
		if (Modul.tipDarkMode == 1) {
			holder.marca.setTextColor(Color.parseColor("#e8e8e8"));
			holder.model.setTextColor(Color.parseColor("#e8e8e8"));
		}

		holder.marca.setText(dateMasini.getDataAtTableLineColumn(0, position, "MA"));
		holder.model.setText(dateMasini.getDataAtTableLineColumn(0, position, "MO"));
		setBackground(position, vi);

		return vi;
	}

	public void setBackground(int position, View v) {
		// The selected row gets the pressed drawable, using the dark variant for any mode other
		// than 0.
		if (position == formaPrincipala.ultimulIdSelectat) {
			if (Modul.tipDarkMode == 0)
				v.setBackgroundResource(R.drawable._background_lista_pressed);
			else {
				v.setBackgroundResource(R.drawable._background_lista_pressed_dk);
			}
		} else
			setBackgroundNormal(position, v);
	}

	public void setBackgroundNormal(int position, View v) {
		// The position is unused, so every call sets the plain background.
		v.setBackgroundResource(R.drawable._background_lista);
	}

	public static class ViewHolder {
		public TextView marca;
		public TextView model;
	}
}
