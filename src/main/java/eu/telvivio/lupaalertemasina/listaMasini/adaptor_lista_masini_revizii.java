/*
 * Turns the rows of table 0 of a CSV into list rows for vehicle screens; the fldTip column picks
 * one of four layouts: a bar chart, a section title, a web-link row, or a normal vehicle row.
 * getView sends each position to one of the item* builders. Each builder reuses a recycled view
 * only when its tag holds the matching holder type, and otherwise inflates a fresh layout. Normal
 * rows take their text width from the first child of a reference ListView. Their extra buttons
 * depend on the view mode passed to the constructor. Chart rows decode a base64 CSV from the row
 * and hand it to randeazaGraficul_ChartBar, which builds the MPAndroidChart bar data and value
 * formatters.
 */
package eu.telvivio.lupaalertemasina.listaMasini;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.grafice.MyMarkerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.SerializareObiecte;
import shared.WebServices.WebFunctions;

public class adaptor_lista_masini_revizii extends BaseAdapter {

    /**
     * Static, so every adapter instance shares it, and each constructor call replaces it with an
     * inflater from Modul.parinte.
     */
    private static LayoutInflater inflater = null;
    private CSV csvMasini;
    /**
     * Reference list whose first visible child supplies the layout params and pixel width for each
     * normal row's description text.
     */
    private ListView listaMasiniPtWidth;
    /**
     * List that is smooth-scrolled to a row after its full details are expanded.
     */
    private ListView listaMasiniPrincipala;
    /**
     * Height in dp counted as one text line when deciding whether a description is long enough to
     * need the expand button.
     */
    private int inaltimeInDPtUnRand = 14;
    /**
     * Screen mode: 1 or 2 allow the expand-details button, 4, 5 or 6 show the quick-add button
     * instead of the status dot, and any other value shows only the status dot.
     */
    private int ceAnumeVizualizez = 0;

    /**
     * Only stores the references; Modul.parinte must already be set, because the inflater comes
     * from its system service.
     */
    public adaptor_lista_masini_revizii(CSV masini, ListView lv, ListView lv_principala, int ceAnumeVizualizez) {

        inflater = (LayoutInflater) Modul.parinte.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.csvMasini = masini;
        this.listaMasiniPtWidth = lv;
        this.listaMasiniPrincipala = lv_principala;
        this.ceAnumeVizualizez = ceAnumeVizualizez;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    @Override
    public int getCount() {
        // A null CSV counts as an empty list, so the adapter can be attached before data arrives.
        if (csvMasini == null) {

            return 0;
        } else {
            return csvMasini.getNrLiniiDinTable(0);
        }
    }

    @Override
    public Object getItem(int inPosition) {

        return null;
    }

    @Override
    public long getItemId(int inPosition) {

        // The id column is parsed with Modul.stringToint and serves as the stable id that
        // hasStableIds promises.
        return Modul.stringToint(csvMasini.getDataAtTableLineColumn(0, inPosition, "id"));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int inPosition, View inConvertView, ViewGroup root) {

        View vi = null;
        // Integer.valueOf throws NumberFormatException if fldTip is empty or not numeric, so every
        // row must carry a numeric type.
        int tipNrMasinaSauGrafic = Integer.valueOf(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldTip"));

        // Negative types select special layouts; any other value, including 0 or positive types
        // such as 4 to 6, becomes a normal vehicle row.
        switch (tipNrMasinaSauGrafic) {
            case -3: // grafic
                vi = itemGraficGeneralPeToateMasinile(inPosition, inConvertView);
                break;
            case -2: // titlu
            case -1:
                vi = itemTitluLista(inPosition, inConvertView);
                break;
            case -4: // www
                vi = itemSiteWWW(inPosition,inConvertView);
                break;
            default: //procesez toate celelalte
                vi = itemNormal(inPosition, inConvertView);
                break;
        }

        return vi;


    }

    /**
     * Fills a vehicle row with number, make, problem text and status, then adds behaviour for the
     * current mode; it returns null when the reference list has no rendered child to measure.
     */
    private View itemNormal(int inPosition, View inConvertView) {


        ViewHolderNormal holder = null;

        // A recycled view of another row type is discarded, since its tag is a different holder
        // and its layout lacks these views.
        if (inConvertView == null || !(inConvertView.getTag() instanceof ViewHolderNormal)) {
            inConvertView = inflater.inflate(R.layout.lupa_lista_masini_row, null);
        }

        if (inConvertView.getTag() instanceof ViewHolderNormal) {

            holder = (ViewHolderNormal) inConvertView.getTag();

        } else {

            holder = new ViewHolderNormal();
            holder.imagine = (ImageView) inConvertView.findViewById(R.id.listaMasini_randLista_imagine);
            holder.btnAddRapid = (ImageButton) inConvertView.findViewById(R.id.listaMasini_randLista_imagine_add_rapid);
            holder.id = (TextView) inConvertView.findViewById(R.id.txtID);
            holder.tipRand = (TextView) inConvertView.findViewById(R.id.txtTipRand);
            holder.nrMasina = (TextView) inConvertView.findViewById(R.id.listaMasini_randLista_nr);
            holder.marcaMasina = (TextView) inConvertView.findViewById(R.id.listaMasini_randLista_numeSofer);
            holder.detaliiProbleme = (TextView) inConvertView.findViewById(R.id.listaMasini_randLista_stare_locatie);
            holder.detaliiProblemeDetaliat = (TextView) inConvertView.findViewById(R.id.listaMasini_randLista_stare_locatie_detaliat);
            holder.tipAvertizare = (TextView) inConvertView.findViewById(R.id.txtTipAvertizare);
            holder.btnAfiseazaToateDetaliile = (Button) inConvertView.findViewById(R.id.btnAfiseazaToateDetaliile);
            holder.pnlMain = (RelativeLayout) inConvertView.findViewById(R.id.pnlMain);
            holder.pnlSubforma = (RelativeLayout) inConvertView.findViewById(R.id.pnlSubforma);

            // Non-focusable buttons inside a ListView row let the row itself still receive item
            // clicks.
            holder.btnAfiseazaToateDetaliile.setFocusable(false);
            holder.btnAddRapid.setFocusable(false);

            inConvertView.setTag(holder);
        }

        // reset icoana la una transparenta, in cazul in care exista lag / delay in afisarea datelor
        holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.imagine_transparenta));

        // id and tipRand are stored in hidden text views so the quick-add click handler can read
        // them back from the holder later.
        holder.id.setText(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldId"));
        holder.tipRand.setText(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldTip"));
        holder.nrMasina.setText(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldASR"));
        holder.marcaMasina.setText(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldMM"));
        holder.detaliiProbleme.setText(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldCateg"));
        // Turns each line break into a bullet, e.g. "A" + vbCrLf + "B" becomes "  -  A" + vbCrLf +
        // "  -  B".
        holder.detaliiProblemeDetaliat.setText("  -  " + csvMasini.getDataAtTableLineColumn(0, inPosition, "fldCateg").replace(Modul.vbCrLf, Modul.vbCrLf + "  -  "));
        holder.tipAvertizare.setText(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldTipAv"));


        // resetam starea randului (randul poate fi refolosit)
        holder.pnlMain.setLayoutTransition(null);// it can also be the LinearLayout in the XML directly
        holder.detaliiProbleme.setVisibility(View.VISIBLE);
        holder.detaliiProblemeDetaliat.setVisibility(View.GONE);
        holder.btnAfiseazaToateDetaliile.setVisibility(View.GONE);
        holder.imagine.setVisibility(View.VISIBLE);
        holder.btnAddRapid.setVisibility(View.GONE);

        // Only dark mode sets colours here; light mode relies on the colours from the layout XML.
        if (Modul.tipDarkMode == 1) {// dark mode
            holder.pnlSubforma.setBackground(Modul.parinte.getDrawable(R.drawable._background_lista_nou_dk));
            holder.nrMasina.setTextColor(Color.parseColor("#ffffff"));
            holder.marcaMasina.setTextColor(Color.parseColor("#ffffff"));
            holder.detaliiProbleme.setTextColor(Color.parseColor("#ffffff"));
        }

        TextView tTVTemp = null;
        ViewGroup.LayoutParams layoutParams = null;
        // When a reference list exists, every normal row copies its description layout params from
        // the first child's description view, so all rows wrap text at the same width.
        if (listaMasiniPtWidth != null) {
            if (listaMasiniPtWidth.getChildCount() > 0) {
                View temp = listaMasiniPtWidth.getChildAt(0);
                if (temp!=null) {
                    // copiem dimensiunile textului din primul rand al listei
                    tTVTemp = temp.findViewById(R.id.listaMasini_randLista_stare_locatie);
                    layoutParams = SerializareObiecte.cloneLayoutParams(tTVTemp.getLayoutParams());
                    holder.detaliiProbleme.setLayoutParams(layoutParams);
                } else {
                    // No child to measure against: the parent switches to its login view and this
                    // row yields null.
                    Modul.parinte.setLoginView();
                    return null;
                }

            } else {
                Modul.parinte.setLoginView();
                return null;
            }

        }


        // procesam numai daca suntem in contextul corect
        if (ceAnumeVizualizez == 1 || ceAnumeVizualizez == 2) { // daca suntem in activity-ul "Lista masini - Numar de alimentari/revizii" afisam butonul
            // detectam daca are sens sa-l afisam apoi il afisam corespunzator valorilor
            if (listaMasiniPtWidth != null && Integer.valueOf(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldTipAv")) == 0) {

                // Final copy so the anonymous click listener and the delayed runnables can reach
                // this row's views.
                final ViewHolderNormal holder_final = holder;

                // calculam inaltimea textului pe latimea randului din lista
                StaticLayout staticLayout = StaticLayout.Builder
                        .obtain(holder.detaliiProbleme.getText().toString(), 0, holder.detaliiProbleme.getText().length(), holder.detaliiProbleme.getPaint(), tTVTemp.getWidth()) // lupa lista row width
                        .setAlignment(Layout.Alignment.ALIGN_CENTER)
                        .setLineSpacing(0.0f, 1.0f) // multiplier
                        .setIncludePad(false)
                        .build();
// returns dp values
                int inaltimeDisponibilitatii = (int) Modul.PXtoDP(staticLayout.getHeight());

                // peste 6 randuri de text afisam butonul pentru toate detaliile
                if (inaltimeDisponibilitatii / inaltimeInDPtUnRand > 6) {

                    holder.btnAfiseazaToateDetaliile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The click waits 200 ms, then animates the swap from the short text
                            // to the bulleted text. The colour is restored 200 ms after that, and
                            // the main list scrolls about 1000 ms after the click.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    LayoutTransition lt = new LayoutTransition();
                                    // Setting the transition only at click time animates this
                                    // expansion; getView clears it again when the row is rebound.
                                    holder_final.pnlMain.setLayoutTransition(lt);// it can also be the LinearLayout in the XML directly

                                    holder_final.detaliiProbleme.setVisibility(View.GONE);
                                    holder_final.btnAfiseazaToateDetaliile.setVisibility(View.GONE);
                                    // The detailed text starts transparent and gets its real
                                    // colour 200 ms later, so it shows only after the layout
                                    // change has begun.
                                    holder_final.detaliiProblemeDetaliat.setTextColor(Color.TRANSPARENT);
                                    holder_final.detaliiProblemeDetaliat.setVisibility(View.VISIBLE);

                                    // refacem dimensiunile dupa primul rand al listei
                                    TextView tTVTemp = listaMasiniPtWidth.getChildAt(0).findViewById(R.id.listaMasini_randLista_stare_locatie);
                                    RelativeLayout.LayoutParams layoutParams = SerializareObiecte.cloneLayoutParams(tTVTemp.getLayoutParams());

                                    holder_final.detaliiProbleme.setLayoutParams(SerializareObiecte.cloneLayoutParams(layoutParams));

                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (Modul.tipDarkMode == 0) {// light mode
                                                holder_final.detaliiProblemeDetaliat.setTextColor(Color.DKGRAY);
                                            } else {// dark mode
                                                holder_final.detaliiProblemeDetaliat.setTextColor(Color.WHITE);
                                            }
                                        }
                                    }, 200); // dupa 200 de ms

                                    // ne focusam pe rand
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // inPosition is captured from getView, so the scroll
                                            // targets the adapter position this row was bound to.
                                            listaMasiniPrincipala.smoothScrollToPosition(inPosition);
                                        }
                                    }, 800); // dupa 800 de ms
                                }
                            }, 200); // dupa 200 de ms

                        }
                    });


                    // reafisam butonul care face totul, care in momentul acesta e invizibil
                    holder.btnAfiseazaToateDetaliile.setVisibility(View.VISIBLE);

                    // fixam inaltimea textului la 88dp
                    layoutParams.height = (int) Modul.DPtoPX(88); // fix pentru densitate

// Pune layoutParameter
                    holder.detaliiProbleme.setLayoutParams(layoutParams);
                }
            }

        }

        if (ceAnumeVizualizez == 4 ||
                ceAnumeVizualizez == 5 ||
                ceAnumeVizualizez == 6) {

            // INVISIBLE rather than GONE keeps the dot's space, so the quick-add button can take
            // that slot without shifting the text.
            holder.imagine.setVisibility(View.INVISIBLE);
            holder.btnAddRapid.setVisibility(View.VISIBLE);
            final ViewHolderNormal holder_final = holder;
            holder.btnAddRapid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The values are read from the holder's text views at click time, so they
                    // reflect whatever row the recycled view is currently showing.
                    int tipRand = Integer.valueOf(holder_final.tipRand.getText().toString());
                    int idMasina = Integer.valueOf(holder_final.id.getText().toString());
                    String nrMasina = holder_final.nrMasina.getText().toString();

                    // Types 4, 5 and 6 all make the same call, passing the screen mode and true;
                    // any other row type does nothing on click.
                    switch (tipRand) {
                        case 4:
                            Modul.aflaListeCuReparatiiAlimentariSauKM(idMasina,nrMasina,ceAnumeVizualizez, true);
                            break;
                        case 5:
                            Modul.aflaListeCuReparatiiAlimentariSauKM(idMasina,nrMasina,ceAnumeVizualizez, true);
                            break;
                        case 6:
                            Modul.aflaListeCuReparatiiAlimentariSauKM(idMasina,nrMasina,ceAnumeVizualizez, true);
                            break;
                    }
                }
            });
        } else {
            int culoareSemafor = Integer.valueOf(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldTipAv"));
            switch (culoareSemafor) {
                case 3:// culoare galbena
                    holder.imagine.setImageResource(R.drawable.bila_galbena);
                    break;
                case 4: // culoare rosie
                    holder.imagine.setImageResource(R.drawable.bila_rosie);
                    break;
                case 0: // culoare verde
                    holder.imagine.setImageResource(R.drawable.bila_verde);
                    break;
                case 2: // culoare albastra
                    holder.imagine.setImageResource(R.drawable.bila_albastra);
                    break;
                default:
                    break;
            }
        }


        return inConvertView;
    }

    /**
     * Builds a section header row whose text comes from fldASR; fldTip -1 and -2 both land here.
     */
    private View itemTitluLista(int inPosition, View inConvertView) {

        ViewHolderTitlu holder = null;

        if (inConvertView == null || !(inConvertView.getTag() instanceof ViewHolderTitlu)) {
            // Inflated only when there is no recyclable view tagged with a title holder.
            inConvertView = inflater.inflate(R.layout.lupa_lista_masini_row_titlu, null);
        }

        if (inConvertView.getTag() instanceof ViewHolderNrMasini) {

            holder = (ViewHolderTitlu) inConvertView.getTag();

        } else {

            holder = new ViewHolderTitlu();
            holder.titlu = (TextView) inConvertView.findViewById(R.id.listaMasini_randLista_titlu);
            holder.pnlSubforma = (LinearLayout) inConvertView.findViewById(R.id.pnlSubforma);
            inConvertView.setTag(holder);
        }

        // The header text is read from fldASR, the same column that holds the vehicle number on
        // normal rows.
        holder.titlu.setText(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldASR"));

        if (Modul.tipDarkMode == 1) {// dark mode
            holder.pnlSubforma.setBackground(Modul.parinte.getDrawable(R.drawable._background_lista_nou_dk));
            holder.titlu.setTextColor(Color.parseColor("#ffffff"));
        }


        return inConvertView;
    }

    /**
     * Builds the row for fldTip -4, showing fldASR as its title and keeping the row type in a
     * hidden text view.
     */
    private View itemSiteWWW(int inPosition, View inConvertView) {

        ViewHolderWWW holder = null;

        if (inConvertView == null || !(inConvertView.getTag() instanceof ViewHolderWWW)) {
            inConvertView = inflater.inflate(R.layout.lupa_lista_masini_row_www, null);
        }

        if (inConvertView.getTag() instanceof ViewHolderNrMasini) {

            holder = (ViewHolderWWW) inConvertView.getTag();

        } else {

            holder = new ViewHolderWWW();
            holder.titlu = (TextView) inConvertView.findViewById(R.id.listaMasini_randLista_titlu);
            holder.pnlSubforma = (LinearLayout) inConvertView.findViewById(R.id.pnlSubforma);
            holder.tipRand = (TextView) inConvertView.findViewById(R.id.txtTipRand);
            inConvertView.setTag(holder);
        }

        holder.titlu.setText(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldASR"));
        holder.tipRand.setText(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldTip"));

        if (Modul.tipDarkMode == 1) {// dark mode
            // Dark mode uses a background separate from the one the other row types use.
            holder.pnlSubforma.setBackground(Modul.parinte.getDrawable(R.drawable._background_lista_nou_dk_www));
            holder.titlu.setTextColor(Color.parseColor("#ffffff"));
        }


        return inConvertView;
    }

    /**
     * Builds the row for fldTip -3: a title from fldMM and a bar chart whose data is a second CSV
     * embedded in the row.
     */
    private View itemGraficGeneralPeToateMasinile(int inPosition, View inConvertView) {

        ViewHolderGrafic holder = null;

        if (inConvertView == null || !(inConvertView.getTag() instanceof ViewHolderGrafic)) {
            inConvertView = inflater.inflate(R.layout.lupa_lista_masini_row_grafic, null);
        }

        if (inConvertView.getTag() instanceof ViewHolderGrafic) {

            holder = (ViewHolderGrafic) inConvertView.getTag();

        } else {

            holder = new ViewHolderGrafic();
            holder.chart = (BarChart) inConvertView.findViewById(R.id.chart1);
            holder.titluGrafic = (TextView) inConvertView.findViewById(R.id.lblTitluGrafic);
            holder.pnlSubforma = (RelativeLayout) inConvertView.findViewById(R.id.pnlSubforma);
            inConvertView.setTag(holder);
        }

        holder.titluGrafic.setText(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldMM"));

        if (Modul.tipDarkMode == 1) {// dark mode
            holder.pnlSubforma.setBackground(Modul.parinte.getDrawable(R.drawable._background_lista_nou_dk));
            holder.titluGrafic.setTextColor(Color.parseColor("#ffffff"));
        }

        // datele graficului vin codate base64 in fldExpAv
        final CSVWrapper csvCuDate = new CSVWrapper();
        // The decoded text is parsed as its own CSV; the renderer reads its NrMasina column for
        // axis labels and its Valoare column for bar heights.
        csvCuDate.csv = new CSV(Modul.decodeStringFromBase64(csvMasini.getDataAtTableLineColumn(0, inPosition, "fldExpAv")));
        // The row's id column becomes the chart type and decides how many decimals the bar labels
        // show.
        randeazaGraficul_ChartBar(csvCuDate, holder.chart, Integer.valueOf(csvMasini.getDataAtTableLineColumn(0, inPosition, "id")));


        return inConvertView;
    }

    /**
     * Configures axes, colours and marker, clears the chart, then builds one bar per data row; any
     * exception, such as a non-numeric Valoare, is sent to the server log and the chart keeps
     * whatever state it reached.
     */
    private void randeazaGraficul_ChartBar(CSVWrapper csvCuDate, BarChart chart, Integer tipGrafic) {

        try {
            // This text is what the chart shows when the decoded CSV has no rows, since it is
            // cleared below and no data is set.
            chart.setNoDataText("Nu există date disponibile pentru afișarea graficului.");


            chart.getDescription().setEnabled(false);
            // Value labels are drawn on the bars only while no more than 60 are visible.
            chart.setMaxVisibleValueCount(60);
            chart.setPinchZoom(true);
            chart.setDoubleTapToZoomEnabled(false);
            chart.setTouchEnabled(false);
            chart.setDrawBarShadow(false);
            chart.setDrawGridBackground(false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            if (Modul.tipDarkMode == 0) {
                xAxis.setTextColor(Color.DKGRAY);
            } else {
                xAxis.setTextColor(Color.WHITE);
            }
            // Granularity 1 keeps one label per whole index, matching the integer x positions
            // given to the bars.
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(20);
            xAxis.setLabelRotationAngle(60);

            // Maps an x position back to its data row; e.g. with 5 rows, value 4.0 gives row 4's
            // NrMasina, while 5.0 fails the check (6 > 5) and gives an empty label.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {

                    try {
                        if (csvCuDate.csv.getNrLiniiDinTable(0) > 0) {
                            if (((int) value) + 1 <= csvCuDate.csv.getNrLiniiDinTable(0)) {
                                return csvCuDate.csv.getDataAtTableLineColumn(0, ((int) value), "NrMasina");
                            } else {
                                return "";
                            }
                        } else {
                            return "";
                        }
                    } catch (Exception ex) {
                        return "";
                    }
                }

            });

            chart.getAxisLeft().setDrawGridLines(false);
            if (Modul.tipDarkMode == 0) {
                chart.getAxisLeft().setTextColor(Color.BLACK); // left y-axis
                chart.getAxisRight().setTextColor(Color.BLACK);
            } else {
                chart.getAxisLeft().setTextColor(Color.WHITE); // left y-axis
                chart.getAxisRight().setTextColor(Color.WHITE);
            }


            // Zero duration, so bars appear at once instead of growing in.
            chart.animateY(0);

            MyMarkerView mv;
            if (Modul.tipDarkMode == 0) {
                mv = new MyMarkerView(Modul.parinte, R.layout.custom_marker_view);
            } else {
                mv = new MyMarkerView(Modul.parinte, R.layout.custom_marker_view_dk);
            }
            mv.setChartView(chart);

            chart.setMarker(mv);
            chart.setDrawMarkers(false);
            chart.getLegend().setEnabled(false);
            // Clearing first means a recycled chart starts empty before the new rows are applied.
            chart.clear();


            if (csvCuDate.csv.getNrLiniiDinTable(0) != 0) {
                ArrayList<BarEntry> values1 = new ArrayList<>();
                double maxim = 0;

                for (int i = 0; i < csvCuDate.csv.getNrLiniiDinTable(0); i++) {

                    if (Double.valueOf(csvCuDate.csv.getDataAtTableLineColumn(0, i, "Valoare")) > maxim) {
                        maxim = Double.valueOf(csvCuDate.csv.getDataAtTableLineColumn(0, i, "Valoare"));
                    }
                }

                for (int i = 0; i < csvCuDate.csv.getNrLiniiDinTable(0); i++) {

                    // Each row i becomes a bar at x = i; Float.valueOf throws on a non-numeric
                    // Valoare, which lands in the outer catch.
                    values1.add(new BarEntry(i, Float.valueOf(csvCuDate.csv.getDataAtTableLineColumn(0, i, "Valoare"))));
                }

                if (chart.getData() != null &&
                        chart.getData().getDataSetCount() > 0) {
                    ((BarDataSet) chart.getData().getDataSetByIndex(0)).setValues(values1);
                    chart.getData().notifyDataChanged();
                    chart.notifyDataSetChanged();
                } else {
                    // create a dataset and give it a type
                    BarDataSet set1 = new BarDataSet(values1, "");


                    // The palettes are chained into one list, and the data set picks its bar
                    // colours from this list by index, so neighbouring bars get different colours.
                    ArrayList<Integer> colors = new ArrayList<Integer>();
                    for (int c : ColorTemplate.MATERIAL_COLORS) {
                        colors.add(c);
                    }
                    for (int c : ColorTemplate.JOYFUL_COLORS) {
                        colors.add(c);
                    }
                    for (int c : ColorTemplate.VORDIPLOM_COLORS) {
                        colors.add(c);
                    }
                    for (int c : ColorTemplate.COLORFUL_COLORS) {
                        colors.add(c);
                    }
                    for (int c : ColorTemplate.LIBERTY_COLORS) {
                        colors.add(c);
                    }
                    for (int c : ColorTemplate.PASTEL_COLORS) {
                        colors.add(c);
                    }

                    set1.setColors(colors);
                    set1.setDrawValues(true);

                    if (Modul.tipDarkMode == 0) {
                        set1.setValueTextColor(Color.DKGRAY);
                    } else {
                        set1.setValueTextColor(Color.WHITE);
                    }
                    set1.setValueTextSize(8f);
                    set1.setHighlightEnabled(false);


                    // E.g. with 1234.56 as the value: type 1 gives 1,234.6, type 2 gives 1,234.56,
                    // and any other type gives 1,235 (separators follow the default locale).
                    switch (tipGrafic) {
                        case 1:
                            set1.setValueFormatter(new formatareCuUnaZecimale());
                            break;
                        case 2:
                            set1.setValueFormatter(new formatareCuDouaZecimale());
                            break;
                        default:
                            set1.setValueFormatter(new formatareCuZeroZecimale());
                            break;
                    }

                    ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                    dataSets.add(set1); // add the datasets

                    // create a data object with the datasets
                    BarData data = new BarData(dataSets);


                    chart.setData(data);
                    // Fitting the bars pads the x range by half a bar width, so the first and last
                    // bars are not clipped at the edges.
                    chart.setFitBars(true);
                }
            }

            // Requests a redraw whether or not data was set, so the no-data text also appears.
            chart.invalidate();
        } catch (Exception ex) {
            WebFunctions.scrieInLogPeServer("EROARE: la graficul general, exceptie: " + ex.toString() + ", functia randeazaGraficul_ChartBar()");
        }
    }

    public static class ViewHolderNrMasini {
        public TextView nrMasini;
    }

    /**
     * Caches the views of a vehicle row, so a recycled view is not searched again with
     * findViewById; it is stored in the view's tag, and the tag's type tells getView which layout
     * the view belongs to.
     */
    public static class ViewHolderNormal {
        public ImageView imagine;
        public ImageButton btnAddRapid;
        public TextView id;
        public TextView tipRand;
        public TextView nrMasina;
        public TextView marcaMasina;
        public TextView detaliiProbleme;
        public TextView detaliiProblemeDetaliat;
        public TextView tipAvertizare;
        public Button btnAfiseazaToateDetaliile;
        public RelativeLayout pnlMain;
        public RelativeLayout pnlSubforma;
    }

    public static class ViewHolderTitlu {
        public TextView titlu;
        public LinearLayout pnlSubforma;
    }

    public static class ViewHolderWWW {
        public TextView titlu;
        public TextView tipRand;
        public LinearLayout pnlSubforma;
    }

    /**
     * chart is private but still reachable from the enclosing adapter, since it is a nested class.
     */
    public static class ViewHolderGrafic {
        private BarChart chart;
        public TextView titluGrafic;
        public RelativeLayout pnlSubforma;
    }

    /**
     * Bar label formatter for chart type 1: grouping separators and exactly one decimal, so 7 is
     * shown as 7.0.
     */
    public class formatareCuUnaZecimale extends ValueFormatter {

        private DecimalFormat mFormat;

        formatareCuUnaZecimale() {
            // The trailing 0 before the point forces a leading digit, so 0.25 is shown as 0.2 with
            // DecimalFormat's default half-even rounding.
            mFormat = new DecimalFormat("###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }

    /**
     * Bar label formatter for chart type 2: grouping separators and exactly two decimals, so 7 is
     * shown as 7.00.
     */
    public class formatareCuDouaZecimale extends ValueFormatter {

        private DecimalFormat mFormat;

        formatareCuDouaZecimale() {
            mFormat = new DecimalFormat("###,###,##0.00");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }

    /**
     * Bar label formatter for all other chart types: whole numbers with grouping, e.g. 12345.6 is
     * shown as 12,346.
     */
    public class formatareCuZeroZecimale extends ValueFormatter {

        private DecimalFormat mFormat;

        formatareCuZeroZecimale() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }
}
