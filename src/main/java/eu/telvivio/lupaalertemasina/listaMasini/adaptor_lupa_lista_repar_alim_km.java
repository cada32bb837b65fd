/*
 * Adapts table 0 of a CSV into list rows for the lupa_lista_repar_alim_km form. Each row whose
 * "id" is 0 is drawn with the totals layout, and every other row with an editable layout whose
 * edit-icon panel and button panel swap places when tapped. The edit button opens a repair, refuel
 * or km update on the form, chosen by its ceAnumeVizualizez value, and passes whether the row is
 * the last data row. The list and the inflater are static, so the adapter built most recently
 * supplies the data and inflater for every instance.
 */
package eu.telvivio.lupaalertemasina.listaMasini;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.CSV.CSV;
import shared.Modul;

public class adaptor_lupa_lista_repar_alim_km extends BaseAdapter {

    /**
     * Static and reassigned by every constructor call from Modul.parinte's layout inflater
     * service.
     */
    private static LayoutInflater inflater;
    /**
     * Static, so the assignment in the constructor replaces the list seen by any other instance of
     * this adapter.
     */
    public static CSV listaCuAvertizari;
    private lupa_lista_repar_alim_km formaPrincipala;

    public adaptor_lupa_lista_repar_alim_km(CSV listaCuAvertizari, lupa_lista_repar_alim_km formaPrincipala) {
        inflater = (LayoutInflater) Modul.parinte.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listaCuAvertizari = listaCuAvertizari;
        this.formaPrincipala = formaPrincipala;
    }

    public int getCount() {
        if (listaCuAvertizari == null)
            return 0;
        else {
            // The count includes the id-0 title rows, because they are shown as list items too.
            return listaCuAvertizari.getNrLiniiDinTable(0);
        }
    }


    public Object getItem(int position) {
        // Row data is read straight from listaCuAvertizari by position instead of through getItem.
        return null;
    }


    public long getItemId(int position) {
        // Uses the row's "id" column, so title rows report id 0.
        return Modul.stringToint(listaCuAvertizari.getDataAtTableLineColumn(0, position, "id"));
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A row with id 0 gets the title layout; an id that is not a number makes Integer.valueOf
        // throw NumberFormatException.
        if (Integer.valueOf(listaCuAvertizari.getDataAtTableLineColumn(0, position, "id")) == 0) {
            return itemTitluListaMasini(position, convertView);
        }

        // A recycled view may come from the title layout, so its tag type is checked before reuse;
        // a view tagged with another holder type is replaced by a fresh inflation.
        if ((convertView == null) || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.lupa_masina_lista_repar_alim_km_row, null);
        }


        final ViewHolder holder;
        if (convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            holder.id = convertView.findViewById(R.id.txtID);
            holder.index = convertView.findViewById(R.id.txtIndex);
            holder.imagineRand = convertView.findViewById(R.id.imagineRand);
            holder.dataSauKm = convertView.findViewById(R.id.txtDataSauKm);
            holder.explicatie = convertView.findViewById(R.id.txtExplicatieExpirare);
            holder.pnlTotRandul = convertView.findViewById(R.id.pnlTotRandul);
            holder.pnlPtEditare = convertView.findViewById(R.id.pnlPtEditare);
            holder.btnEditareOptiune = convertView.findViewById(R.id.btnEditareOptiune);
            holder.pnlPtEditareButoane = convertView.findViewById(R.id.pnlPtEditareButoane);
            holder.btnStergereValoare = convertView.findViewById(R.id.btnStergeValori);
            holder.btnEditareValori = convertView.findViewById(R.id.btnEditareValori);
            holder.btnRenuntaLaEditare = convertView.findViewById(R.id.btnRenuntaLaEditare);
            convertView.setTag(holder);
        }

        // Dark mode 1 only brightens the date/km text and swaps the edit icon to its dark variant.
        if (Modul.tipDarkMode == 1) {
            holder.dataSauKm.setTextColor(Color.parseColor("#F3F3F3"));
            holder.btnEditareOptiune.setImageResource(R.drawable.editare_optiune3_dk);
        }

        holder.id.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "id"));
        holder.index.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "index"));
        holder.dataSauKm.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldData"));
        holder.explicatie.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldObservatii"));
        // Every bind collapses the button panel, so a recycled row whose buttons were open comes
        // back closed.
        holder.pnlPtEditareButoane.setVisibility(View.GONE);
        holder.btnStergereValoare.setVisibility(View.INVISIBLE);

        // In edit mode the edit-icon panel is visible and the observation text takes edit colours;
        // otherwise the panel stays invisible but keeps its space.
        if (!formaPrincipala.suntInModModificare) {
            holder.explicatie.setTextColor(Modul.textColorNormalMod);
            holder.explicatie.setHintTextColor(Modul.textColorNormalModHint);
            holder.pnlPtEditare.setVisibility(View.INVISIBLE);
        } else {
            holder.explicatie.setTextColor(Modul.textColorEditMod);
            holder.explicatie.setHintTextColor(Modul.textColorEditModHint);
            holder.pnlPtEditare.setVisibility(View.VISIBLE);
        }



        // Shared by the cancel button and the edit icon. For the icon (an ImageView), the form's
        // record-editing panel is hidden first, the row is toggled, then after 800 ms the list
        // scrolls to this row. The cancel button only toggles the row.
        final View.OnClickListener actualizareRand = new View.OnClickListener() {
            public void onClick(final View view) {
                boolean esteImagine = view instanceof ImageView;
                if(esteImagine){
                    formaPrincipala.ascundePanoulCuEditareaInregistrarii();
                }
                ascundePanoulCuModificarea(holder);
                if(esteImagine) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The scroll target is parsed from the row's "index" text held by the
                            // holder, not from the adapter position.
                            formaPrincipala.listaAvertizariMasina.smoothScrollToPosition(Integer.valueOf(holder.index.getText().toString()));
                        }
                    }, 800);
                }
            }
        };

        final View.OnClickListener modificareRand = new View.OnClickListener() {
            public void onClick(View v) {
                // The keyboard is closed before anything else. Outside edit mode only an alert is
                // shown and nothing opens.
                Modul.inchideTastatura(Modul.parinte, v);
                if (!formaPrincipala.suntInModModificare) {
                    afiseazaMesajModificareDate();
                    return;
                }
                boolean esteUltimulRand = false;
                if (listaCuAvertizari.getNrLiniiDinTable(0) - 1 != position) {
                    if (listaCuAvertizari.getNrLiniiDinTable(0) - 2 == position) {
                        if (Integer.parseInt(listaCuAvertizari.getDataAtTableLineColumn(0, position + 1, "id")) != 0)
                            esteUltimulRand = false;
                        else esteUltimulRand = true;
                    } else {
                        if (listaCuAvertizari.getNrLiniiDinTable(0) - 3 == position) {
                            if (Integer.parseInt(listaCuAvertizari.getDataAtTableLineColumn(0, position + 1, "id")) == 0 &&
                                    Integer.parseInt(listaCuAvertizari.getDataAtTableLineColumn(0, position + 2, "id")) == 0)
                                esteUltimulRand = true;
                        }
                    }
                } else esteUltimulRand = true;

                // Modificare date
                switch(formaPrincipala.ceAnumeVizualizez){
                    // Views 4, 5 and 6 open a repair, refuel or km update for this row's id with
                    // first argument 0; any other view value does nothing.
                    case 4: // vizualizarea reparatiilor
                        formaPrincipala.deschideReparatia(0,Integer.valueOf(listaCuAvertizari.getDataAtTableLineColumn(0, position, "id")), esteUltimulRand);
                        break;
                    case 5:
                        formaPrincipala.deschideAlimentarea(0,Integer.valueOf(listaCuAvertizari.getDataAtTableLineColumn(0, position, "id")),esteUltimulRand);
                        break;
                    case 6:
                        formaPrincipala.deschideActualizareKm(0,Integer.valueOf(listaCuAvertizari.getDataAtTableLineColumn(0, position, "id")),esteUltimulRand);
                        break;
                }
            }
        };

        final View.OnClickListener stergereRand = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };

        holder.btnRenuntaLaEditare.setOnClickListener(actualizareRand);
        holder.btnEditareOptiune.setOnClickListener(actualizareRand);
        holder.btnEditareValori.setOnClickListener(modificareRand);
        holder.btnStergereValoare.setOnClickListener(stergereRand);
        return convertView;
    }

    /**
     * Toggles one row. When the buttons are hidden, a new LayoutTransition is attached so the row
     * animates as the icon panel goes and the buttons appear. Otherwise the transition is removed
     * first, so the collapse back to the icon panel happens without animation.
     */
    public void ascundePanoulCuModificarea(final ViewHolder holder) {
        if (holder.pnlPtEditareButoane.getVisibility() == View.GONE) {
            LayoutTransition lt = new LayoutTransition();
            holder.pnlTotRandul.setLayoutTransition(lt);
            holder.pnlPtEditare.setVisibility(View.GONE);
            holder.pnlPtEditareButoane.setVisibility(View.VISIBLE);
        } else {
            holder.pnlTotRandul.setLayoutTransition(null);
            holder.pnlPtEditareButoane.setVisibility(View.GONE);
            holder.pnlPtEditare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds a title/totals row with the same recycle-by-tag check, using a holder that has only
     * the four text fields.
     */
    private View itemTitluListaMasini(int position, View row) {

        if ((row == null) || !(row.getTag() instanceof ViewHolderTitlu)) {
            row = inflater.inflate(R.layout.lupa_masina_lista_repar_alim_km_row_totaluri, null);
        }

        final ViewHolderTitlu holder;
        if (row.getTag() instanceof ViewHolderTitlu) {
            holder = (ViewHolderTitlu) row.getTag();
        } else {
            holder = new ViewHolderTitlu();
            holder.id = row.findViewById(R.id.txtID);
            holder.index = row.findViewById(R.id.txtIndex);
            holder.dataSauKm = row.findViewById(R.id.txtDataSauKm);
            holder.explicatie = row.findViewById(R.id.txtExplicatieExpirare);
            row.setTag(holder);
        }


        holder.id.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "id"));
        holder.index.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "index"));
        holder.dataSauKm.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldData"));
        holder.explicatie.setText(listaCuAvertizari.getDataAtTableLineColumn(0, position, "fldObservatii"));
        return row;
    }

    private void afiseazaMesajModificareDate() {
        // The message quotes the form's modification label text, so it names the button exactly as
        // it appears on screen.
        Modul.showAlertBox("Alerte Ma\u015fin\u0103","Pentru actualizarea datelor ap\u0103sa\u0163i mai \u00eent\u00e2i butonul '" + formaPrincipala.lblModificare.getText().toString() + "', iar apoi re\u00eencerca\u0163i.");
    }

    /**
     * Its class tells recycled title views apart from data-row views in the tag checks.
     */
    public static class ViewHolderTitlu {
        private TextView id;
        private TextView index;
        private TextView dataSauKm;
        private TextView explicatie;
    }

    /**
     * Caches the data row's view lookups on the row's tag so recycled rows skip findViewById; the
     * click listeners capture it to toggle their own row.
     */
    private static class ViewHolder {
        private TextView id;
        private TextView index;
        public ImageView imagineRand;
        private TextView dataSauKm;
        private TextView explicatie;
        public RelativeLayout pnlTotRandul;
        public RelativeLayout pnlPtEditare;
        public RelativeLayout pnlPtEditareButoane;
        public ImageView btnEditareOptiune;
        public Button btnStergereValoare;
        public Button btnEditareValori;
        public Button btnRenuntaLaEditare;

    }
}
