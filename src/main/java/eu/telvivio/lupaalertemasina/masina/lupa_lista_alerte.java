/*
 * Shows a car's alert history, held in table 0 of a CSVWrapper, as a list panel. The user can add
 * alerts through a lupa_add_modif_alerta popup, switch edit mode, and then save or discard. The
 * constructor clones the incoming CSV so Cancel can restore it, parses a comma-separated settings
 * string, wires the buttons and binds adaptor_lista_avertizari to the CSV. Either way the result
 * goes back through dateDeSesiune.textSelectat as a serialized CSV, then the caller's OK or Cancel
 * Runnable runs and the panel removes itself. The banner title of Modul.parinte is saved on open
 * and restored in dismiss.
 */
package eu.telvivio.lupaalertemasina.masina;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.SerializareObiecte;
import shared.WebServices.WebFunctions;
import shared.dateDeSesiune;

public class lupa_lista_alerte extends RelativeLayout {
    /**
     * Caller callbacks, each run only if non-null: onOk runs the OK one after publishing the
     * edited CSV, and doBack runs the cancel one after publishing the untouched clone.
     */
    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Runnable codDeExecutatLaSterge = null;
    protected TextView lblOk, lblCancel, lblModificare, lblAdauga;
    public ListView listaAvertizariMasina;
    /**
     * Flipped only by activeazaDezactiveazaModificarea. While true, a touch scroll collapses any
     * row whose edit buttons are showing.
     */
    public boolean suntInModModificare = false;
    protected ImageView Ok, cancel;
    protected TextView lbl_titlu;
    protected RelativeLayout pnlMain, pnlNuExistaDate, pnlPtLista;
    protected ImageView btnModificare, btnAdaugare;
    protected RelativeLayout lupa_layout_butoane_jos, lupa_layout_buton_centru, lupa_layout_buton_centru2;
    /**
     * Image from the main form's row, passed to aflaStatusAlerta in onOk.
     */
    private ImageView imagineRandPtBulina = null;
    public String titluFereastraOrig = "";
    /**
     * These ultim* fields hold the values of the most recently added alert, copied from the
     * dateDeSesiune.alerta_* fields in the add callback.
     */
    public String ultimulAsigurator = "";
    public int ultimulStareRata = 0;
    public int ultimulEsteDeTipRata = 0;
    public String ultimulaRataNr = "";
    public String ultimulaRataTotal = "";
    public String ultimulCost = "";
    /**
     * Working copy that onOk serializes. Its csv is replaced by the adapter's list on OK and on
     * add, so edits are read back from the adapter.
     */
    public CSVWrapper csvCuAlerte;
    /**
     * Deep copy made by serialization before any edit, so doBack can publish the data exactly as
     * it arrived.
     */
    private CSVWrapper csvCuAlerteOrig;
    String campDinBD;
    int idMasina;
    public lupa_add_modif_masina formaPrincipalaMasina;
    /**
     * The next six fields come from positions 0 to 5 of sirValori, in declaration order.
     * tipRevizie 3 adds the km reading to the title and 4 adds the hours reading.
     */
    public int tipRevizie;
    public int avertizareNrZileInainte;
    public int avertizareNrKmInainte;
    public int avertizareNrOreInainte;
    public int apareAsiguratorul;
    public int estePolitaSauRevizie;
    public adaptor_lista_avertizari adaptorListaAvertiMasina;

    /**
     * Banner text that was showing before this panel opened. dismiss puts it back.
     */
    private String memoTitluUndeSunt;

    /**
     * sirValori must hold at least six comma-separated integers, or the parsing below throws. For
     * example "3,30,1000,0,1,2" gives tipRevizie 3, 30 days, 1000 km, 0 hours, apareAsiguratorul 1
     * and estePolitaSauRevizie 2. thisMasina must be non-null because its fields are written at
     * once.
     */
    public lupa_lista_alerte(Context context, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel,
                             Runnable codDeExecutatLaSterge, String titluFereastra, CSVWrapper csvCuAlerte, String sirValori,
                             String campDinBD, int idMasina, lupa_add_modif_masina thisMasina, ImageView imagineRandPtBulina)
    {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_add_modif_masina_lista_alerte, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaSterge = codDeExecutatLaSterge;
        this.csvCuAlerte = csvCuAlerte;
        // The clone is taken before the adapter or any handler can change csvCuAlerte, so Cancel
        // always has the original data.
        this.csvCuAlerteOrig = (CSVWrapper) SerializareObiecte.cloneObject(csvCuAlerte);
        this.campDinBD = campDinBD;
        this.idMasina = idMasina;

        this.imagineRandPtBulina = imagineRandPtBulina;
        this.titluFereastraOrig = titluFereastra;
        this.formaPrincipalaMasina = thisMasina;

        // Cleared so a caller never reads a result left by an earlier window.
        dateDeSesiune.textSelectat = "";

        // -1 means no problem row is known. In that case afiseazaUltimaPozitieCuProbleme selects
        // only the last row.
        this.formaPrincipalaMasina.primaPozitieCuProbleme = -1;
        this.formaPrincipalaMasina.textCuExplicatieExpirare = "";

        String[] sirValoriString = sirValori.split(",");
        this.tipRevizie = Integer.valueOf(sirValoriString[0]);
        this.avertizareNrZileInainte = Integer.valueOf(sirValoriString[1]);
        this.avertizareNrKmInainte = Integer.valueOf(sirValoriString[2]);
        this.avertizareNrOreInainte = Integer.valueOf(sirValoriString[3]);
        this.apareAsiguratorul = Integer.valueOf(sirValoriString[4]);
        this.estePolitaSauRevizie = Integer.valueOf(sirValoriString[5]);

        // incarcaUI must run first, because darkMode and every line below use the views it looks
        // up.
        incarcaUI();

        darkMode();

        incarcaTraduceri();

        // Each action has one listener shared by its label and its image, so tapping either does
        // the same thing.
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        };

        lblOk.setOnClickListener(okListener);
        Ok.setOnClickListener(okListener);

        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        };

        lblCancel.setOnClickListener(cancelListener);
        cancel.setOnClickListener(cancelListener);

        View.OnClickListener adaugaListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deschideAdaugareAlerta();
            }
        };

        lblAdauga.setOnClickListener(adaugaListener);
        btnAdaugare.setOnClickListener(adaugaListener);

        View.OnClickListener modificareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeazaDezactiveazaModificarea(false);
            }
        };

        lblModificare.setOnClickListener(modificareListener);
        btnModificare.setOnClickListener(modificareListener);

        // Measured pixel width of the title plus a 30 px margin, compared with the screen width in
        // cases 3 and 4.
        float lungimeaNumeleUnuiStudent = Modul.masoaraLungimeaInPixeliAunuiText(titluFereastra) + 30.0F;

        // In cases 3 and 4, a title at least as wide as the screen gets the short suffix on the
        // same line, and a narrower one gets the longer suffix on a new line. For example, 1000 px
        // + 30 = 1030 on a 1080 px screen takes the new-line form. Any value outside 1 to 5 leaves
        // the title as the layout set it.
        switch (this.tipRevizie){
            case 1:
                lbl_titlu.setText(titluFereastra);
                break;
            case 2:
                lbl_titlu.setText(titluFereastra);
                break;
            case 3://prin kilometraj
                if (lungimeaNumeleUnuiStudent >= Modul.parinte.getResources().getDisplayMetrics().widthPixels)
                    lbl_titlu.setText(titluFereastra + " (bord: " + dateDeSesiune.indexBordKmMasina + " km)");
                else
                    lbl_titlu.setText(titluFereastra + Modul.vbCrLf + "(index bord: " + dateDeSesiune.indexBordKmMasina + " km)");
                break;
            case 4://prin ore
                if (lungimeaNumeleUnuiStudent >= Modul.parinte.getResources().getDisplayMetrics().widthPixels)
                    lbl_titlu.setText(titluFereastra + " (bord: " + dateDeSesiune.indexBordOreMasina + " ore)");
                else
                    lbl_titlu.setText(titluFereastra + Modul.vbCrLf + "(index bord: " + dateDeSesiune.indexBordOreMasina + " ore)");
                break;
            case 5:
                lbl_titlu.setText(titluFereastra);
                break;
        }

        // With no rows, only the empty-data panel shows, and the list and the centre button are
        // hidden.
        if (this.csvCuAlerte.csv.getNrLiniiDinTable(0) > 0) {
            pnlNuExistaDate.setVisibility(View.GONE);
            lupa_layout_buton_centru.setVisibility(View.VISIBLE);
            listaAvertizariMasina.setVisibility(View.VISIBLE);
        }
        else {
            pnlNuExistaDate.setVisibility(View.VISIBLE);
            lupa_layout_buton_centru.setVisibility(View.GONE);
            listaAvertizariMasina.setVisibility(View.GONE);
        }

        // The second centre button stays hidden until an alert is added in deschideAdaugareAlerta.
        lupa_layout_buton_centru2.setVisibility(View.GONE);

        this.adaptorListaAvertiMasina = new adaptor_lista_avertizari(this.csvCuAlerte.csv, this);
        listaAvertizariMasina.setAdapter(adaptorListaAvertiMasina);
        adaptorListaAvertiMasina.notifyDataSetChanged();

        // Only the start of a finger drag collapses open row buttons. Fling and idle states are
        // ignored.
        listaAvertizariMasina.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                    isScrollCompleted();
            }

            private void isScrollCompleted() {
                ascundePanoulCuEditareaInregistrarii();
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        // Because the toggle acts on the current flag, starting from false enters edit mode.
        // Starting from true with doarCitire true leaves edit mode without recolouring rows. So a
        // set Modul flag opens the list editable, and otherwise it opens read-only.
        if (Modul.ultimaMasinaModificataAFostModificataLaAlerte) {
            this.suntInModModificare = false;
            activeazaDezactiveazaModificarea(false);
        }
        else {
            this.suntInModModificare = true;
            activeazaDezactiveazaModificarea(true);
        }

        // Saved before the banner is overwritten, so dismiss can restore it.
        memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();
        Modul.parinte.banner.arataUndeSunt(lbl_titlu.getText().toString());

        // Delayed 500 ms so pnlPtLista has been laid out and getHeight returns its real size. The
        // selection is then repeated because the list height has changed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                rupeLegaturaListeFromParent();

                afiseazaUltimaPozitieCuProbleme();
            }
        }, 500);

        //se selecteaza ultima pozitie din lista sau prima pozitie cu probleme
        afiseazaUltimaPozitieCuProbleme();

        //inregistrarea in Logger
        WebFunctions.scrieInLogPeServer("S-a deschis lista cu istoricul documentelor la " + this.campDinBD);
    }

    /**
     * Looks up every view the rest of the class uses. Taps on the panel background, the title or
     * the bottom button bar close the soft keyboard.
     */
    private void incarcaUI() {
        lbl_titlu = (TextView) findViewById(R.id.lblTitluSchimbareParola);
        Ok = (ImageView) findViewById(R.id.btnOK);
        cancel = (ImageView) findViewById(R.id.btnCancel);
        lblOk = (TextView) findViewById(R.id.lblOK);
        lblCancel = (TextView) findViewById(R.id.lblCancel);
        lblModificare = (TextView) findViewById(R.id.lblModifica);
        lblAdauga = (TextView) findViewById(R.id.lblAdauga);
        lupa_layout_butoane_jos = (RelativeLayout) findViewById(R.id.lupa_layout_butoane_jos);
        lupa_layout_buton_centru = (RelativeLayout) findViewById(R.id.lupa_layout_buton_centru);
        lupa_layout_buton_centru2 = (RelativeLayout) findViewById(R.id.lupa_layout_buton_centru2);
        pnlNuExistaDate = (RelativeLayout) findViewById(R.id.pnlNuExistaDate);
        listaAvertizariMasina = (ListView) findViewById(R.id.listaAvertizariMasina);
        btnModificare = (ImageView) findViewById(R.id.btnModifica);
        btnAdaugare = (ImageView) findViewById(R.id.btnAdauga);
        pnlPtLista = (RelativeLayout) findViewById(R.id.pnlPtLista);

        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);

        //daca se da click pe fereastra, titlu sau zona cu butoane se inchide tastatura (daca este deschisa)
        View.OnClickListener fereastraPuRenuntaLaEditare = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Modul.inchideTastatura(Modul.parinte, lupa_lista_alerte.this);
            }
        };
        this.setOnClickListener(fereastraPuRenuntaLaEditare);

        lbl_titlu.setOnClickListener(fereastraPuRenuntaLaEditare);
        lupa_layout_butoane_jos.setOnClickListener(fereastraPuRenuntaLaEditare);
    }

    private void incarcaTraduceri() {
    }

    /**
     * Only applies when tipDarkMode is 1, giving a dark background and a 1 px light divider. Any
     * other value keeps the layout's own look.
     */
    public void darkMode(){
        if (Modul.tipDarkMode == 1) {
            pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));
            listaAvertizariMasina.setDivider(new ColorDrawable(Color.parseColor("#DFDFDF")));
            listaAvertizariMasina.setDividerHeight(1);
        }
    }

    /**
     * The original clone is published before the cancel callback runs, so that callback reads the
     * unedited data.
     */
    public void doBack(){
        //inregistrarea in Logger
        WebFunctions.scrieInLogPeServer("S-a inchis lista cu istoricul documentelor la " + this.campDinBD + " (s-a renuntat la modificari daca au fost facute) si s-a revenit apoi la fereastra principala");

        //se pune in dateDeSesiune.textSelectat copia originala, fara modificari

        dateDeSesiune.textSelectat = SerializareObiecte.serializeObject(this.csvCuAlerteOrig);

        if (this.codDeExecutatLaCancel != null)
            this.codDeExecutatLaCancel.run();

        dismiss();
    }

    /**
     * Stops the OK pulse started after an add, restores the banner title and closes the keyboard.
     * If the parent is missing or is not a RelativeLayout, the exception from removeView is
     * swallowed and the panel stays attached.
     */
    public void dismiss(){
        this.Ok.clearAnimation();

        Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);

        Modul.inchideTastatura(this.getContext(), this);

        try {
            ((RelativeLayout)getParent()).removeView(this);
        } catch (Exception ignored){}
    }

    /**
     * Order matters here. Adapter edits are copied into csvCuAlerte first, then aflaStatusAlerta
     * is given that data and the row image. Only after that are the CSV and the main form's
     * textCuExplicatieExpirare published to dateDeSesiune, before the OK callback. Always returns
     * true.
     */
    public boolean onOk(){

        WebFunctions.scrieInLogPeServer("S-a apasat butonul Salvare la lista cu istoricul documentelor la " + this.campDinBD + " si s-a revenit apoi la fereastra principala");

        this.Ok.clearAnimation();

        //prima data: se copiaza in this.csvCuAlerte noile valori provenite din interfata si apoi se preia in dateDeSesiune.textSelectat

        this.csvCuAlerte.csv = adaptor_lista_avertizari.listaCuAvertizari;
        this.formaPrincipalaMasina.aflaStatusAlerta(this.csvCuAlerte, this.imagineRandPtBulina, this.tipRevizie,
                this.avertizareNrZileInainte, this.avertizareNrKmInainte, this.avertizareNrOreInainte);

        //Salvez modificarea in dateDeSesiune.textSelectat

        dateDeSesiune.textSelectat = SerializareObiecte.serializeObject(this.csvCuAlerte);

        //textul cu explicatia expirarii ajunge si la forma principala
        dateDeSesiune.textSelectat2 = this.formaPrincipalaMasina.textCuExplicatieExpirare;

        if (this.codDeExecutatLaOk != null) {
            this.codDeExecutatLaOk.run();
        }

        dismiss();

        return true;
    }

    /**
     * Which branch runs depends on suntInModModificare, not on the argument. doarCitire only skips
     * hiding the centre button, setting the Modul flag and recolouring rows. The HUD is shown only
     * when entering edit mode, but ascundeHUD is scheduled 200 ms later in both cases.
     */
    public void activeazaDezactiveazaModificarea(boolean doarCitire){
        int culoareText;
        int culoareHintText;

        if (!suntInModModificare){
            btnModificare.setBackgroundResource(R.drawable.text_view_rotund_butoane_presed);

            culoareText = Modul.textColorEditMod;
            culoareHintText = Modul.textColorEditModHint;

            if (!doarCitire) {
                lupa_layout_buton_centru.setVisibility(View.GONE);
                Modul.ultimaMasinaModificataAFostModificataLaAlerte = true;
            }

            Modul.arataHUD(Modul.parinte, false, null,
                    true, true, "");

            suntInModModificare = true;
        }
        else{
            btnModificare.setBackgroundResource(R.drawable.text_view_rotund_butoane);

            culoareText = Modul.textColorNormalMod;
            culoareHintText = Modul.textColorNormalModHint;

            suntInModModificare = false;
        }

        if (!doarCitire) {
            // getChildCount counts only the row views that currently exist, so only those get the
            // new text and hint colours here.
            for (int i = 0; i < listaAvertizariMasina.getChildCount(); i++) {
                TextView txtExplicatieExpirare = listaAvertizariMasina.getChildAt(i).findViewById(R.id.txtExplicatieExpirare);
                if (txtExplicatieExpirare != null) {
                    txtExplicatieExpirare.setTextColor(culoareText);
                    txtExplicatieExpirare.setHintTextColor(culoareHintText);
                }
            }
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Modul.ascundeHUD();
            }
        }, 200);
    }

    /**
     * In edit mode, each row showing its edit buttons is swapped back to its edit panel. This
     * assumes a row with pnlPtEditare also contains pnlPtEditareButoane and pnlTotRandul.
     */
    public void ascundePanoulCuEditareaInregistrarii(){
        if (suntInModModificare){
            for (int i = 0; i < listaAvertizariMasina.getChildCount(); i++) {
                RelativeLayout pnlPtEditare = listaAvertizariMasina.getChildAt(i).findViewById(R.id.pnlPtEditare);
                if (pnlPtEditare != null) {
                    RelativeLayout pnlPtEditareButoane = listaAvertizariMasina.getChildAt(i).findViewById(R.id.pnlPtEditareButoane);
                    if (pnlPtEditareButoane.getVisibility() == View.VISIBLE){
                        RelativeLayout pnlTotRandul = listaAvertizariMasina.getChildAt(i).findViewById(R.id.pnlTotRandul);

                        // The layout transition is removed first so the swap happens at once,
                        // without animating.
                        pnlTotRandul.setLayoutTransition(null);
                        pnlPtEditare.setVisibility(View.VISIBLE);
                        pnlPtEditareButoane.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void deschideAdaugareAlerta(){

        // Runs when the popup confirms a new alert. It enters edit mode if needed, takes the
        // adapter's current rows, appends one empty row and fills it from the
        // dateDeSesiune.alerta_* fields.
        Runnable doarCandSeApasaOkListaAlerteNoi = new Runnable() {
            @Override
            public void run() {
                if (!suntInModModificare)
                    activeazaDezactiveazaModificarea(false);

                //se copiaza in this.csvCuAlerte noile valori provenite din interfata

                csvCuAlerte.csv = adaptor_lista_avertizari.listaCuAvertizari;

                //se adauga in this.csvCuAlerte o alerta noua

                csvCuAlerte.csv.addNewEmptyDataRowAtTable(0);

                //se completeaza noua alerta adaugata

                final int pozitieInlista = (csvCuAlerte.csv.getNrLiniiDinTable(0) - 1);

                // For example, with 3 existing rows the new row is at index 3 and gets "index" 3.
                // id "0" together with dirty "1" marks it as new and changed.
                csvCuAlerte.csv.setDataAtTableLineColumn(0, pozitieInlista, "id", "0");
                csvCuAlerte.csv.setDataAtTableLineColumn(0, pozitieInlista, "index", String.valueOf(pozitieInlista));
                csvCuAlerte.csv.setDataAtTableLineColumn(0, pozitieInlista, "dirty", "1");
                csvCuAlerte.csv.setDataAtTableLineColumn(0, pozitieInlista, "fldAsigurator", dateDeSesiune.alerta_fldAsigurator);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, pozitieInlista, "fldValabilPanaLa", dateDeSesiune.alerta_fldValabilPanaLa);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, pozitieInlista, "fldPlatitLaData", dateDeSesiune.alerta_fldPlatitLaData);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, pozitieInlista, "fldValoarePlata", dateDeSesiune.alerta_fldValoarePlata);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, pozitieInlista, "fldAlteObservatii", dateDeSesiune.alerta_fldAlteObservatii);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, pozitieInlista, "fldRataNr", dateDeSesiune.alerta_fldRataNr);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, pozitieInlista, "fldRataDin", dateDeSesiune.alerta_fldRataDin);
                csvCuAlerte.csv.setDataAtTableLineColumn(0, pozitieInlista, "fldEstePlataInRate", String.valueOf(dateDeSesiune.alerta_fldEstePlataInRate));

                adaptorListaAvertiMasina.notifyDataSetChanged();

                // Selection is posted so it runs after the list has processed
                // notifyDataSetChanged, which makes the new row visible.
                listaAvertizariMasina.post(new Runnable() {
                    @Override
                    public void run() {
                        listaAvertizariMasina.setSelection(pozitieInlista);
                    }
                });

                ultimulAsigurator = dateDeSesiune.alerta_fldAsigurator;
                ultimulEsteDeTipRata = dateDeSesiune.alerta_fldEstePlataInRate;
                ultimulStareRata = dateDeSesiune.alerta_fldStarePlataRata;
                ultimulaRataNr = dateDeSesiune.alerta_fldRataNr;
                ultimulaRataTotal = dateDeSesiune.alerta_fldRataDin;
                ultimulCost = dateDeSesiune.alerta_fldValoarePlata;

                pnlNuExistaDate.setVisibility(View.GONE);
                lupa_layout_buton_centru.setVisibility(View.GONE);
                lupa_layout_buton_centru2.setVisibility(View.VISIBLE);
                listaAvertizariMasina.setVisibility(View.VISIBLE);

                // The main form's cancel label is changed once an alert has been added.
                formaPrincipalaMasina.lblCancel.setText("Renun\u0163\u0103");

                // The OK button pulses until onOk or dismiss clears the animation.
                Ok.startAnimation(Modul.animatieButon);
            }
        };

        // If the popup is cancelled while the list still has no rows, the whole list panel closes
        // as well.
        Runnable doarCandSeAnuleazaOkListaAlerteNoi = new Runnable() {
            @Override
            public void run() {
                if (csvCuAlerte.csv.getNrLiniiDinTable(0) == 0)
                    dismiss();
            }
        };

        // The current row count is passed to the popup as the position the new alert will take.
        int pozTMP = csvCuAlerte.csv.getNrLiniiDinTable(0);


        lupa_add_modif_alerta popoutAlerta = new lupa_add_modif_alerta(Modul.parinte.getBaseContext(),
                doarCandSeApasaOkListaAlerteNoi, doarCandSeAnuleazaOkListaAlerteNoi,
                null, true, tipRevizie, apareAsiguratorul, "", "", "",
                "", "", "", "", this,
                pozTMP, 0, titluFereastraOrig, 1,
                true, estePolitaSauRevizie);


        // The popup is added on top in the parent's container, and this panel stays underneath.
        Modul.parinte.getContainer().addView(popoutAlerta);

        //inregistrarea in Logger
        WebFunctions.scrieInLogPeServer("S-a apasat butonul Adauga alerta noua la lista cu istoricul documentelor la " + this.campDinBD);
    }

    /**
     * Fixes the list panel height to its current height minus the navigation bar height minus 10
     * px. For example, 1600 − 130 − 10 = 1460. A navigation bar height of 0 leaves the panel
     * unchanged, and any exception is swallowed.
     */
    public void rupeLegaturaListeFromParent(){
        try {
            if (Modul.inaltimeNavigationBar != 0) {
                RelativeLayout.LayoutParams paramsPtLista = (RelativeLayout.LayoutParams) pnlPtLista.getLayoutParams();
                paramsPtLista.height = pnlPtLista.getHeight() - Modul.inaltimeNavigationBar - 10;
                pnlPtLista.setLayoutParams(paramsPtLista);
            }
        }
        catch (Exception ignored){}

    }

    /**
     * Sets the list panel back to MATCH_PARENT in both dimensions, but only when a navigation bar
     * height is known.
     */
    public void refaLegaturaListeFromParent(){
        try {
            if (Modul.inaltimeNavigationBar != 0) {
                RelativeLayout.LayoutParams paramsPtLista = (RelativeLayout.LayoutParams) pnlPtLista.getLayoutParams();
                paramsPtLista.width = ViewGroup.LayoutParams.MATCH_PARENT;
                paramsPtLista.height = ViewGroup.LayoutParams.MATCH_PARENT;
                pnlPtLista.setLayoutParams(paramsPtLista);
            }
        }
        catch (Exception ignored){}
    }

    /**
     * First selects the last row, then switches to primaPozitieCuProbleme if the main form set
     * one. This is posted so it runs after layout, and nothing happens when the table is empty.
     */
    public void afiseazaUltimaPozitieCuProbleme(){
        if (csvCuAlerte.csv.getNrLiniiDinTable(0) > 0) {
            listaAvertizariMasina.post(new Runnable() {
                @Override
                public void run() {
                    listaAvertizariMasina.setSelection(adaptorListaAvertiMasina.getCount() - 1);
                    if (formaPrincipalaMasina.primaPozitieCuProbleme != -1)
                        listaAvertizariMasina.setSelection(formaPrincipalaMasina.primaPozitieCuProbleme);
                }
            });
        }
    }

}
