/*
 * Feeds the CAN vehicle list from table 0 of a CSV, one row per line, reading the sofer,
 * nrInmatriculare, notaG, culoareG and id columns by name. getView reuses recycled rows through a
 * ViewHolder tag, fills the driver and plate text, and turns the grade and colour code into the
 * button's label and background. getItem and getItemId expose the plate and numeric id that the
 * list screen's click handler passes on.
 */
package eu.telvivio.lupaalertemasina.CAN.lupa_lista_masini_CAN;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.CSV.CSV;
import shared.Modul;

public class adaptor_lista_masini_CAN extends BaseAdapter {

    private CSV dateMasini;

    private Activity activity;
    /**
     * Static, so each new adapter overwrites the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;


    public static class ViewHolder {

        public int index;
        public TextView nume;
        public TextView nrMasina;
        public Button imagine;
    }

    final int CULOARE_VERDE = 1;
    final int CULOARE_GALBEN = 2;
    final int CULOARE_ROSU = 3;

    /**
     * Takes its inflater from the shared Modul.parinte activity rather than from a passed context,
     * so Modul.parinte must be set before construction.
     */
    public adaptor_lista_masini_CAN(CSV data) {

        activity = Modul.parinte;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dateMasini = data;
    }

    @Override
    public int getCount() {
        // The row count comes from table 0 only, and any other tables in the CSV are ignored.
        return dateMasini.getNrLiniiDinTable(0);
    }

    @Override
    public Object getItem(int position) {
        return dateMasini.getDataAtTableLineColumn(0, position, "nrInmatriculare");
    }

    @Override
    public long getItemId(int position) {

        // Parses the id column as an integer, so an empty or non-numeric value throws
        // NumberFormatException.
        return Integer.valueOf(dateMasini.getDataAtTableLineColumn(0, position, "id")).intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        ViewHolder holder;

        // A recycled view without a ViewHolder tag cannot be reused, so a fresh row is inflated.
        // The next branch then builds and attaches its holder.
        if (vi == null || !(vi.getTag() instanceof ViewHolder)) {

            vi = inflater.inflate(R.layout.lupa_lista_masini_can_row, null);
        }

        if (vi.getTag() instanceof ViewHolder) {

            holder = (ViewHolder) vi.getTag();

        } else {

            holder = new ViewHolder();

            holder.nume  = (TextView) vi.findViewById(R.id.lupa_lista_masini_can_row_nume);  // sofer
            holder.nrMasina = (TextView) vi.findViewById(R.id.lupa_lista_masini_can_row_nr); // nr masina

            holder.imagine = (Button) vi.findViewById(R.id.lupa_lista_masini_can_row_image);

            vi.setTag(holder);
        }

        holder.nume.setText(dateMasini.getDataAtTableLineColumn(0, position, "sofer"));
        holder.nrMasina.setText(dateMasini.getDataAtTableLineColumn(0, position, "nrInmatriculare"));

        //TODO formateaza nota si culoarea daca vezi ca arata prost.

        float nota = Float.valueOf(dateMasini.getDataAtTableLineColumn(0, position, "notaG"));
        // A grade of exactly 0 is shown as a dash. Any other value shows the raw column text, so
        // "7.50" stays "7.50" rather than the parsed float. Unparsable text throws
        // NumberFormatException.
        if(nota == 0){
            holder.imagine.setText("-");
        } else {
            holder.imagine.setText(dateMasini.getDataAtTableLineColumn(0, position, "notaG"));
        }

        // Codes 1, 2 and 3 match CULOARE_VERDE, CULOARE_GALBEN and CULOARE_ROSU and pick their
        // drawables. Any other code, for example 0, falls to the default background.
        int culoare = Integer.valueOf(dateMasini.getDataAtTableLineColumn(0, position, "culoareG"));

        switch (culoare) {
            case CULOARE_GALBEN:
                holder.imagine.setBackgroundResource(R.drawable.tahograf_b_g);
                break;

            case CULOARE_ROSU:
                holder.imagine.setBackgroundResource(R.drawable.tahograf_b_r);
                break;

            case CULOARE_VERDE:
                holder.imagine.setBackgroundResource(R.drawable.tahograf_b_v);
                break;

            default:
                holder.imagine.setBackgroundResource(R.drawable.tahograf_b_b);
                break;
        }

        return vi;
    }
}
