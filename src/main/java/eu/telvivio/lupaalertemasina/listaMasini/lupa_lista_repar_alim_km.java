/*
 * Shows one vehicle's list of repairs (category 4), refuelings (5) or kilometre updates (6) as an
 * overlay panel, with buttons for adding entries, charts, reports and an edit mode, and passes the
 * chosen action to the parent screen or to an add/edit form. The constructor inflates the layout,
 * binds the views, fills the list from the CSV table the caller supplies, sets the banner title,
 * hides buttons by category and company settings, and then scrolls to the last row. Opening an
 * existing entry or reloading the list runs a server call on a new thread and posts each view
 * change back to the main looper, with the shared HUD shown meanwhile. The static dateDeSesiune
 * fields are cleared before each entry fetch and read afterwards to fill the form. doBack and
 * dismiss close the panel, and doBack first reloads the parent vehicle list when trebuieRefresh is
 * set.
 */
package eu.telvivio.lupaalertemasina.listaMasini;

import android.content.Context;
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
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;

import static shared.Modul.arataHUD;
import static shared.Modul.ascundeHUD;
import static shared.Modul.inaltimeNavigationBar;
import static shared.Modul.inchideTastatura;
import static shared.Modul.parinte;
import static shared.Modul.tipDarkMode;
import static shared.Modul.vbCrLf;
import static shared.WebServices.WebFunctions.scrieInLogPeServer;

/**
 * A RelativeLayout that inflates its own content, so a caller adds it to a container as a single
 * view, and dismiss later removes it from that container.
 */
public class lupa_lista_repar_alim_km extends RelativeLayout {
    protected TextView lbl_titlu;

    public RelativeLayout pnlMain;

    protected TextView lblNuExistaDate;
    public ListView listaAvertizariMasina;

    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Runnable codDeExecutatLaSterge = null;

    protected RelativeLayout pnlPtLista;

    /**
     * True while edit mode is on; activeazaDezactiveazaModificarea flips it, and
     * ascundePanoulCuEditareaInregistrarii acts only while it is true.
     */
    public boolean suntInModModificare = false;

    protected RelativeLayout pnlNuExistaDate;
    /**
     * Set to true by aflaListeCuReparatiiAlimentariSauKM; when doBack finds it true, it reloads
     * the parent vehicle list before closing.
     */
    public boolean trebuieRefresh = false;
    /**
     * Read only in doBack, where it decides whether categories 4 and 5 also set the parent list's
     * own refresh flag; category 6 always sets it.
     */
    public boolean trebuieRefreshDeLaReparatiiSiAlimentari = false;
    /**
     * The constructor rewrites this field into the banner text: the category title, a line break
     * and the number passed in. Every later reader, including the server calls and forms, sees
     * that combined value.
     */
    public String nrMasinaOrig = "";
    /**
     * Banner text saved before this panel replaces it; dismiss puts it back.
     */
    private String memoTitluUndeSunt;
    /**
     * In the shown code this only selects the wording of the log message in
     * deschideFereastraDeAdaugare.
     */
    public boolean deschideAutomatFereastraDeAdaugare = false;

    // daca ceAnumeVizualizez==4 atunci avem reparatii
    // daca ceAnumeVizualizez==5 atunci avem alimentari
    // daca ceAnumeVizualizez==6 atunci avem km-i
    public adaptor_lupa_lista_repar_alim_km adaptorListaAvertiMasina;
    int ceAnumeVizualizez, idMasina;

    /**
     * The table the list is first built from; the row count of table 0 chooses between the list
     * and the empty-data panel, and afiseazaUltimaPozitieCuProbleme checks it again.
     */
    public CSVWrapper csvCuDate;

    protected RelativeLayout lupa_layout_buton_centru, lupa_layout_buton_grafice, lupa_layout_buton_rapoarte, lupa_layout_buton_stanga;

    protected ImageView cancel, imgPozaGrafice, imgPozaRapoarte;
    protected TextView lblOk, lblCancel, lblModificare, lblAdauga;
    protected RelativeLayout lupa_layout_butoane_jos;
    protected ImageView btnModificare, btnAdaugare;

    /**
     * The order matters: incarcaUI must run before darkMode and the listener setup, because those
     * use fields that are still null until incarcaUI binds them.
     */
    public lupa_lista_repar_alim_km(Context context, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel, Runnable codDeExecutatLaSterge, String nrMasinaOrig, CSVWrapper csvCuDate, int idMasina, int ceAnumeVizualizez, boolean deschideAutomatFereastraDeAdaugare) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_masina_lista_repar_alim_km, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaSterge = codDeExecutatLaSterge;

        this.csvCuDate = csvCuDate;
        this.idMasina = idMasina;
        this.nrMasinaOrig = nrMasinaOrig;
        this.ceAnumeVizualizez = ceAnumeVizualizez;
        this.deschideAutomatFereastraDeAdaugare = deschideAutomatFereastraDeAdaugare;

        // Clears the shared textSelectat each time the panel is built, so a value left by an
        // earlier screen does not carry over.
        dateDeSesiune.textSelectat = "";

        incarcaUI();
        darkMode();

        incarcaTraduceri();

        //apasare butonul de grafice
        View.OnClickListener onclickShowGrafice = new View.OnClickListener() {
            public void onClick(View v) {

                // The chart title is the category label, a line break and nrMasinaOrig; any value
                // other than 4, 5 or 6 makes the click do nothing.
                switch (ceAnumeVizualizez) {
                    case 6:
                        Modul.parinte.setGraficeView(ceAnumeVizualizez, idMasina, "Grafice kilometri pentru" + vbCrLf + lupa_lista_repar_alim_km.this.nrMasinaOrig);
                        break;
                    case 5:
                        Modul.parinte.setGraficeView(ceAnumeVizualizez, idMasina, "Grafice alimentări pentru" + vbCrLf + lupa_lista_repar_alim_km.this.nrMasinaOrig);
                        break;
                    case 4:
                        Modul.parinte.setGraficeView(ceAnumeVizualizez, idMasina, "Grafice reparaţii pentru" + vbCrLf + lupa_lista_repar_alim_km.this.nrMasinaOrig);
                        break;
                }

            }
        };
        imgPozaGrafice.setOnClickListener(onclickShowGrafice);

        //apasare butonul de cancel
        View.OnClickListener onclickHide = new View.OnClickListener() {
            public void onClick(View v) {
                doBack();
            }
        };
        lblCancel.setOnClickListener(onclickHide);
        cancel.setOnClickListener(onclickHide);

        //apasare butonul de adugare
        View.OnClickListener onclickAdauga = new View.OnClickListener() {
            public void onClick(View v) {
                deschideFereastraDeAdaugare();
            }
        };
        lblAdauga.setOnClickListener(onclickAdauga);
        btnAdaugare.setOnClickListener(onclickAdauga);

        //apasare butonul de rapoarte
        View.OnClickListener onclickRapoarte = new View.OnClickListener() {
            public void onClick(View v) {

                // Only categories 4 and 5 have reports; for 6 the click does nothing, and the
                // reports button layout is hidden for 6 further down.
                switch (ceAnumeVizualizez) {
                    case 5:
                        Modul.parinte.setRapoarteView(ceAnumeVizualizez, idMasina, "Rapoarte alimentări pentru" + vbCrLf + lupa_lista_repar_alim_km.this.nrMasinaOrig);
                        break;
                    case 4:
                        Modul.parinte.setRapoarteView(ceAnumeVizualizez, idMasina, "Rapoarte reparaţii pentru" + vbCrLf + lupa_lista_repar_alim_km.this.nrMasinaOrig);
                        break;
                }

            }
        };
        imgPozaRapoarte.setOnClickListener(onclickRapoarte);

        //apasare butonul de modificare
        View.OnClickListener onclickModif = new View.OnClickListener() {
            public void onClick(View v) {
                // Passing false gives a full toggle: entering edit mode also hides the centre
                // button, sets the alert flag and recolours the rows, while leaving edit mode only
                // recolours the rows.
                activeazaDezactiveazaModificarea(false);
            }
        };
        lblModificare.setOnClickListener(onclickModif);
        btnModificare.setOnClickListener(onclickModif);

        //ascundem pnlNuExistaDate sau lista in functie de caz
        if (csvCuDate.csv.getNrLiniiDinTable(0) > 0) {
            pnlNuExistaDate.setVisibility(View.GONE);
            listaAvertizariMasina.setVisibility(View.VISIBLE);
        } else {
            pnlNuExistaDate.setVisibility(View.VISIBLE);
            listaAvertizariMasina.setVisibility(View.GONE);
        }

        // The centre button starts hidden, and entering edit mode hides it again.
        lupa_layout_buton_centru.setVisibility(View.GONE);

        //incarcam lista de date
        adaptorListaAvertiMasina = new adaptor_lupa_lista_repar_alim_km(csvCuDate.csv, lupa_lista_repar_alim_km.this);
        this.listaAvertizariMasina.setAdapter(adaptorListaAvertiMasina);
        adaptorListaAvertiMasina.notifyDataSetChanged();

        listaAvertizariMasina.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the start of a finger drag collapses the open edit rows; fling and idle
                // states are ignored.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                    isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemsCount) {
            }

            private void isScrollCompleted() {
                ascundePanoulCuEditareaInregistrarii();
            }
        });

        // Forcing the flag to false makes the next call take the entering branch, so the panel
        // always opens in edit mode, with the HUD shown for about 200 ms.
        suntInModModificare = false;
        activeazaDezactiveazaModificarea(false);

        //setam titlul
        memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();
        switch (this.ceAnumeVizualizez) {
            case 4://reparatii
                nrMasinaOrig = "Vizualizare reparaţii" + vbCrLf + nrMasinaOrig;
                lblNuExistaDate.setText("Apăsaţi butonul 'Adaugă' pentru o reparaţie nouă.");
                break;
            case 5://alimentari
                nrMasinaOrig = "Vizualizare alimentări" + vbCrLf + nrMasinaOrig;
                lblNuExistaDate.setText("Apăsaţi butonul 'Adaugă' pentru o alimentare nouă.");
                break;
            case 6://km
                nrMasinaOrig = "Vizualizare actualizări km" + vbCrLf + nrMasinaOrig;
                lblNuExistaDate.setText("Apăsaţi butonul 'Adaugă' pentru o actualizare nouă.");
                break;
        }
        // Example: for category 5 and a vehicle number N, the banner shows "Vizualizare
        // alimentări", a line break, then N.
        Modul.parinte.banner.arataUndeSunt(nrMasinaOrig);

        //nu se poate doar vizualiza pentru anumite cazuri
        switch (this.ceAnumeVizualizez) {
            // The left button is hidden when the company is read-only or lacks the category's
            // permission flag: revAchizRep for 4, achizAlim for 5 and achizCorKm for 6.
            case 4:
                if (configFirma.readOnly || !configFirma.revAchizRep)
                    lupa_layout_buton_stanga.setVisibility(View.GONE);
                break;
            case 5:
                if (configFirma.readOnly || !configFirma.achizAlim)
                    lupa_layout_buton_stanga.setVisibility(View.GONE);
                break;
            case 6:
                if (configFirma.readOnly || !configFirma.achizCorKm)
                    lupa_layout_buton_stanga.setVisibility(View.GONE);
                break;
        }

        //rapoarte
        switch (this.ceAnumeVizualizez) {
            case 4:
                lupa_layout_buton_rapoarte.setVisibility(View.VISIBLE);
                break;
            case 5:
                lupa_layout_buton_rapoarte.setVisibility(View.VISIBLE);
                break;
            case 6:
                lupa_layout_buton_rapoarte.setVisibility(View.GONE);
                break;
        }

        // The charts button for kilometres appears only when firmaGenerataDeAM equals 1;
        // categories 4 and 5 keep it either way.
        if (configFirma.firmaGenerataDeAM != 1) {
            if (ceAnumeVizualizez == 6)
                lupa_layout_buton_grafice.setVisibility(View.GONE);
        }

        //dupa 500 ms, intrerup legatura cu parent-ul
        final Handler handler_ = new Handler(Looper.getMainLooper());
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                rupeLegaturaListeFromParent();
                afiseazaUltimaPozitieCuProbleme();
            }
        }, 500);

        //fa sa afiseze ultima linie cu interventii
        afiseazaUltimaPozitieCuProbleme();
    }

    private void incarcaUI() {
        lbl_titlu = (TextView) findViewById(R.id.lblTitluSchimbareParola);
        lblNuExistaDate = (TextView) findViewById(R.id.lblNuExistaDate);
        // The charts image is the view with id btnOK, so the charts listener set in the
        // constructor lands on that view.
        imgPozaGrafice = (ImageView) findViewById(R.id.btnOK);
        cancel = (ImageView) findViewById(R.id.btnCancel);
        lblOk = (TextView) findViewById(R.id.lblOK);
        lblCancel = (TextView) findViewById(R.id.lblCancel);
        lblModificare = (TextView) findViewById(R.id.lblModifica);
        lblAdauga = (TextView) findViewById(R.id.lblAdauga);
        lupa_layout_butoane_jos = (RelativeLayout) findViewById(R.id.lupa_layout_butoane_jos);
        lupa_layout_buton_centru = (RelativeLayout) findViewById(R.id.lupa_layout_buton_centru);
        lupa_layout_buton_grafice = (RelativeLayout) findViewById(R.id.lupa_layout_buton_grafice);
        lupa_layout_buton_stanga = (RelativeLayout) findViewById(R.id.lupa_layout_buton_stanga);
        lupa_layout_buton_rapoarte = (RelativeLayout) findViewById(R.id.lupa_layout_buton_rapoarte);
        pnlPtLista = (RelativeLayout) findViewById(R.id.pnlPtLista);
        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);
        pnlNuExistaDate = (RelativeLayout) findViewById(R.id.pnlNuExistaDate);
        listaAvertizariMasina = (ListView) findViewById(R.id.listaAvertizariMasina);
        btnModificare = (ImageView) findViewById(R.id.btnModifica);
        btnAdaugare = (ImageView) findViewById(R.id.btnAdauga);
        imgPozaRapoarte = (ImageView) findViewById(R.id.pozaRapoarte);

        // Tapping the panel background, the title or the bottom button bar closes the soft
        // keyboard.
        View.OnClickListener onclick = new View.OnClickListener() {
            public void onClick(View v) {
                inchideTastatura(parinte, lupa_lista_repar_alim_km.this);
            }
        };
        this.setOnClickListener(onclick);
        lbl_titlu.setOnClickListener(onclick);
        lupa_layout_butoane_jos.setOnClickListener(onclick);
    }

    public void darkMode() {
        // Only tipDarkMode 1 swaps the background; any other value keeps the layout's own
        // background.
        if (tipDarkMode == 1)
            pnlMain.setBackground(parinte.getDrawable(R.drawable.fundal_ferestre_dk));
    }

    public void doBack() {
        //reverificam daca s-au modificat datele
        if (Modul.parinte.curentView instanceof lupa_lista_masini) {

            if (trebuieRefresh) {
                Modul.ultimaMasinaSauSoferModificat = nrMasinaOrig;
                lupa_lista_masini c_ = (lupa_lista_masini) Modul.parinte.curentView;

                // Example: category 6 always flags the parent list; category 4 with the flag false
                // still reloads the list but leaves its refresh flag untouched.
                if (ceAnumeVizualizez == 6 || trebuieRefreshDeLaReparatiiSiAlimentari)
                    c_.trebuieRefresh = true;

                c_.inchideCautareRapida();
                // The parent list is switched to this panel's category before the reload, so it
                // loads the same kind of data.
                c_.ceAnumeVizualizez = ceAnumeVizualizez;
                c_.incarcaListaCuMasiniSauSoferi(false, false, c_.ceAnumeVizualizez);
            }

            // run code after user has hit Cancel button
            if (codDeExecutatLaCancel != null) {
                codDeExecutatLaCancel.run();
            }

            dismiss();
        } else {
            WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + this.getClass().getSimpleName() + ".java in functia doBack(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ");
            Modul.showAlertBox("Alerte Maşină", "Ne cerem scuze, dar a intervenit o eroare neprevazută în aplicaţie. Vă rugăm să vă reautentificaţi. Dacă acest mesaj persistă, închideţi iar apoi redeschideţi aplicaţia.");
            Modul.parinte.logoutProcedure();
            Modul.parinte.setLoginView();
        }
    }

    public void dismiss() {
        // Restores the banner text saved in the constructor.
        parinte.banner.arataUndeSunt(memoTitluUndeSunt);

        // hide keyboard
        Modul.inchideTastatura(getContext(), this);

        // The cast expects a RelativeLayout parent; any exception, such as no parent on a second
        // call, is ignored, so only the banner and keyboard steps take effect then.
        try {
            ((RelativeLayout) this.getParent()).removeView(this);
        } catch (Exception e) {
        }
    }

    //fa modificarile pentru intrarea si iesirea din modul modificare
    public void activeazaDezactiveazaModificarea(boolean dezactivareOTANTA) {
        // When dezactivareOTANTA is true, only the flag, the button background and the HUD change:
        // the centre button, the alert flag and the row colours stay as they are.
        int culoareTextEdit, culoareTextHintEdit;
        if (suntInModModificare == false) {
            //aici trebuie sa facem modificarile cand intram in modul modificare
            btnModificare.setBackgroundResource(R.drawable.text_view_rotund_butoane_presed);

            culoareTextEdit = Modul.textColorEditMod;
            culoareTextHintEdit = Modul.textColorEditModHint;

            if (!dezactivareOTANTA) {
                lupa_layout_buton_centru.setVisibility(View.GONE);
                Modul.ultimaMasinaModificataAFostModificataLaAlerte=true;
            }
            // The HUD is shown only when entering edit mode, but the delayed hide below is posted
            // in both branches.
            arataHUD(parinte, false, null, true, true, "");

            suntInModModificare = true;
        } else {
            //aici trebuie sa facem modificarile cand iesim din modul modificare
            btnModificare.setBackgroundResource(R.drawable.text_view_rotund_butoane);

            culoareTextEdit = Modul.textColorNormalMod;
            culoareTextHintEdit = Modul.textColorNormalModHint;

            suntInModModificare = false;
        }

        if (!dezactivareOTANTA) {
            //modifica culoarea pentru text
            for (int i = 0; i < listaAvertizariMasina.getChildCount(); i++) {
                TextView txtExplicatieExpirare = (TextView) listaAvertizariMasina.getChildAt(i).findViewById(R.id.txtExplicatieExpirare);

                if (txtExplicatieExpirare != null) {
                    txtExplicatieExpirare.setTextColor(culoareTextEdit);
                    txtExplicatieExpirare.setHintTextColor(culoareTextHintEdit);
                }
            }
        }

        //dupa 200 ms ascundem HUD-ul (pentru a nu mai aparea la ecran)
        final Handler handler_ = new Handler(Looper.getMainLooper());
        // Hides the HUD 200 ms later on the main looper, whichever branch ran.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                ascundeHUD();
            }
        }, 200);
    }

    //ascunde panoul cu editarea inregistrarii curente
    public void ascundePanoulCuEditareaInregistrarii() {
        if (suntInModModificare) {
            for (int i = 0; i < listaAvertizariMasina.getChildCount(); i++) {
                RelativeLayout pnlPtEditare = (RelativeLayout) listaAvertizariMasina.getChildAt(i).findViewById(R.id.pnlPtEditare);

                if (pnlPtEditare != null) {
                    // Rule: any row that contains pnlPtEditare must also contain
                    // pnlPtEditareButoane and pnlTotRandul, because only the first of these is
                    // null-checked.
                    RelativeLayout pnlPtEditareButoane = (RelativeLayout) listaAvertizariMasina.getChildAt(i).findViewById(R.id.pnlPtEditareButoane);
                    //pnlPtEditareButoane este vizibil
                    if (pnlPtEditareButoane.getVisibility() == View.VISIBLE) {
                        RelativeLayout layoutTot = (RelativeLayout) listaAvertizariMasina.getChildAt(i).findViewById(R.id.pnlTotRandul);
                        // Removing the layout transition makes the swap back to the plain edit
                        // panel instant rather than animated.
                        layoutTot.setLayoutTransition(null);
                        pnlPtEditare.setVisibility(View.VISIBLE);
                        pnlPtEditareButoane.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    //aflam lista cu reparatii, alimentari sau km
    public void aflaListeCuReparatiiAlimentariSauKM(final String ceZiSaModificat) {
        // Set before the request, so doBack reloads the parent even when the fetch fails.
        trebuieRefresh = true;

        // The HUD is shown on the calling thread, and each outcome of the background run posts
        // ascundeHUD back to the main looper.
        arataHUD(parinte, false, null, true, true, "");

        //extragem datele
        Runnable runnable = new Runnable() {
            public void run() {
                // The fresh data go into this local wrapper and a new adapter; the csvCuDate field
                // is not replaced.
                final CSVWrapper csvCuDate = new CSVWrapper();

                if (WebFunctions.aflaListaCuReparAlimSauKmDePeSever(csvCuDate, nrMasinaOrig, idMasina, ceAnumeVizualizez)) {

                    //afisare date in lista
                    new Handler(parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {

                            if (csvCuDate.csv.getNrLiniiDinTable(0) > 0) {
                                pnlNuExistaDate.setVisibility(View.GONE);
                                listaAvertizariMasina.setVisibility(View.VISIBLE);
                            } else {
                                pnlNuExistaDate.setVisibility(View.VISIBLE);
                                listaAvertizariMasina.setVisibility(View.GONE);
                            }

                            //incarcam lista de date
                            adaptorListaAvertiMasina = new adaptor_lupa_lista_repar_alim_km(csvCuDate.csv, lupa_lista_repar_alim_km.this);
                            listaAvertizariMasina.setAdapter(adaptorListaAvertiMasina);
                            adaptorListaAvertiMasina.notifyDataSetChanged();

                            //selecteaza automat in lista data care s-a modificat
                            if (csvCuDate.csv.getNrLiniiDinTable(0) > 0)
                                if (ceZiSaModificat.length() != 0) {
                                    // Posting defers the selection until the list has handled the
                                    // new adapter. The first row whose fldData equals
                                    // ceZiSaModificat, ignoring case, is selected; with rows dated
                                    // A, B, C and B requested, the selection is 1. If nothing
                                    // matches, the last row is selected.
                                    listaAvertizariMasina.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < csvCuDate.csv.getNrLiniiDinTable(0); i++) {
                                                if (ceZiSaModificat.equalsIgnoreCase(
                                                        csvCuDate.csv.getDataAtTableLineColumn(0, i, "fldData"))) {
                                                    listaAvertizariMasina.setSelection(i);
                                                    return;
                                                }
                                            }
                                            //caz in care nu se potriveste
                                            listaAvertizariMasina.setSelection(adaptorListaAvertiMasina.getCount() - 1);
                                        }
                                    });
                                }
                                //jos
                                else {
                                    // With an empty ceZiSaModificat, the list goes straight to the
                                    // last row.
                                    listaAvertizariMasina.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listaAvertizariMasina.setSelection(adaptorListaAvertiMasina.getCount() - 1);
                                        }
                                    });
                                }

                            ascundeHUD();
                        }
                    });

                } else {
                    // On failure only the HUD is hidden; the current list stays and no message is
                    // shown here.
                    new Handler(parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            ascundeHUD();
                        }
                    });
                }
            }
        };
        final Thread t = new Thread(runnable);
        t.start();
    }

    //deschidem fereastra cu reparatia
    public void deschideReparatia(final int ceAnumeFac, final int idDeModificat, boolean esteUltimaLinie) {
        // Clearing the shared fields first means the form never shows a previous record's values,
        // even if the call leaves some of them unset.
        dateDeSesiune.reparatie_data = "";
        dateDeSesiune.reparatie_service = "";
        dateDeSesiune.reparatie_ceSaReparat = "";
        dateDeSesiune.reparatie_valoare = 0;
        dateDeSesiune.reparatie_kmBord = "";
        dateDeSesiune.reparatie_piese = "";

        //extragem datele doar daca nu adaugam una noua
        if (ceAnumeFac == 1) {
            lupa_add_modif_reparatii c = new lupa_add_modif_reparatii(parinte.getBaseContext(), null, null, null, true, "", "", "", 0, "", 0, nrMasinaOrig, lupa_lista_repar_alim_km.this, idMasina, "", esteUltimaLinie);
            parinte.getContainer().addView(c);
        } else {
            arataHUD(parinte, false, null, true, true, "");

            //extragem lista
            Runnable runnable = new Runnable() {
                public void run() {
                    // Only ceAnumeFac, idDeModificat, the vehicle number and id carry data here;
                    // the other arguments are empty or zero placeholders. On success the form is
                    // built from the reparatie_ fields.
                    if (WebFunctions.actionamDupaCumEsteCazulLaReparatii(ceAnumeFac, "", "", "", 0, "", idDeModificat, nrMasinaOrig, idMasina, "", false)) {

                        //lansam fereastra cu editarea datelor
                        new Handler(parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                            public void run() {
                                lupa_add_modif_reparatii c = new lupa_add_modif_reparatii(parinte.getBaseContext(), null, null, null, false, dateDeSesiune.reparatie_service, dateDeSesiune.reparatie_data, dateDeSesiune.reparatie_kmBord, dateDeSesiune.reparatie_valoare, dateDeSesiune.reparatie_ceSaReparat, idDeModificat, nrMasinaOrig, lupa_lista_repar_alim_km.this, idMasina, dateDeSesiune.reparatie_piese, esteUltimaLinie);
                                parinte.getContainer().addView(c);
                                ascundeHUD();
                            }
                        });

                    } else {
                        // On failure only the HUD is hidden and no form opens.
                        new Handler(parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                            public void run() {
                                ascundeHUD();
                            }
                        });
                    }
                }
            };
            final Thread t = new Thread(runnable);
            t.start();
        }
    }

    //deschidem fereastra cu alimentarea
    public void deschideAlimentarea(final int ceAnumeFac, final int idDeModificat, boolean esteUltimaLinie) {
        dateDeSesiune.alimentare_data = "";
        dateDeSesiune.alimentare_ora = "";
        dateDeSesiune.alimentare_stocInitial = 0;
        dateDeSesiune.alimentare_cantitate = 0;
        dateDeSesiune.alimentare_pret = 0;
        dateDeSesiune.alimentare_platitCu = 0;
        dateDeSesiune.alimentare_locAlimentare = "";
        dateDeSesiune.alimentare_km = "";

        //extragem datele doar daca nu adaugam una noua
        if (ceAnumeFac == 1) {
            lupa_add_modif_alimentari c = new lupa_add_modif_alimentari(parinte.getBaseContext(), null, null, null, true, "", "", 0, 0, 0, 0, "", 0, nrMasinaOrig, lupa_lista_repar_alim_km.this, idMasina, "", esteUltimaLinie);
            parinte.getContainer().addView(c);
        } else {
            arataHUD(parinte, false, null, true, true, "");

            //extragem lista
            Runnable runnable = new Runnable() {
                public void run() {
                    if (WebFunctions.actionamDupaCumEsteCazulLaAlimentari(ceAnumeFac, idDeModificat, nrMasinaOrig, idMasina, "", "", 0, 0, 0, 0, "", "", false)) {

                        //lansam fereastra cu editarea datelor
                        new Handler(parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                            public void run() {
                                lupa_add_modif_alimentari c = new lupa_add_modif_alimentari(parinte.getBaseContext(), null, null, null, false, dateDeSesiune.alimentare_data, dateDeSesiune.alimentare_ora, dateDeSesiune.alimentare_stocInitial, dateDeSesiune.alimentare_cantitate, dateDeSesiune.alimentare_pret, dateDeSesiune.alimentare_platitCu, dateDeSesiune.alimentare_locAlimentare, idDeModificat, nrMasinaOrig, lupa_lista_repar_alim_km.this, idMasina, dateDeSesiune.alimentare_km, esteUltimaLinie);
                                parinte.getContainer().addView(c);
                                ascundeHUD();
                            }
                        });

                    } else {
                        new Handler(parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                            public void run() {
                                ascundeHUD();
                            }
                        });
                    }
                }
            };
            final Thread t = new Thread(runnable);
            t.start();
        }
    }

    //deschidem fereastra cu km
    public void deschideActualizareKm(final int ceAnumeFac, final int idDeModificat, boolean esteUltimaLinie) {
        dateDeSesiune.km_data = "";
        dateDeSesiune.km_ora = "";
        dateDeSesiune.km_indexBord = 0;
        dateDeSesiune.km_observatii = "";

        //extragem datele doar daca nu adaugam unul nou
        if (ceAnumeFac == 1) {
            lupa_add_modif_km c = new lupa_add_modif_km(parinte.getBaseContext(), null, null, null, true, "", "", 0, "", 0, nrMasinaOrig, lupa_lista_repar_alim_km.this, idMasina, esteUltimaLinie);
            parinte.getContainer().addView(c);
        } else {
            arataHUD(parinte, false, null, true, true, "");

            //extragem lista
            Runnable runnable = new Runnable() {
                public void run() {
                    if (WebFunctions.actionamDupaCumEsteCazulLaKM(ceAnumeFac, idDeModificat, nrMasinaOrig, idMasina, "", "", 0, "")) {

                        //lansam fereastra cu editarea datelor
                        new Handler(parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                            public void run() {
                                lupa_add_modif_km c = new lupa_add_modif_km(parinte.getBaseContext(), null, null, null, false, dateDeSesiune.km_data, dateDeSesiune.km_ora, dateDeSesiune.km_indexBord, dateDeSesiune.km_observatii, idDeModificat, nrMasinaOrig, lupa_lista_repar_alim_km.this, idMasina, esteUltimaLinie);
                                parinte.getContainer().addView(c);
                                ascundeHUD();
                            }
                        });

                    } else {
                        new Handler(parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                            public void run() {
                                ascundeHUD();
                            }
                        });
                    }
                }
            };
            final Thread t = new Thread(runnable);
            t.start();
        }
    }

    //rupe legatura listei cu parent-ul, scazand inaltimea barei de navigare
    public void rupeLegaturaListeFromParent() {
        try {
            if (inaltimeNavigationBar != 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pnlPtLista.getLayoutParams();
                params.height = pnlPtLista.getHeight() - inaltimeNavigationBar - 10;
                pnlPtLista.setLayoutParams(params);
            }
        } catch (Exception e) {
        }
    }

    //reface legatura listei cu parent-ul
    public void refaLegaturaListeFromParent() {
        try {
            if (inaltimeNavigationBar != 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pnlPtLista.getLayoutParams();

                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.MATCH_PARENT;
                pnlPtLista.setLayoutParams(params);
            }
        } catch (Exception e) {
        }
    }

    //fa sa afiseze ultima linie cu interventii
    public void afiseazaUltimaPozitieCuProbleme() {
        //selecteazza din lista si mergi automat in jos
        if (csvCuDate.csv.getNrLiniiDinTable(0) > 0) {
            listaAvertizariMasina.post(new Runnable() {
                @Override
                public void run() {
                    listaAvertizariMasina.setSelection(adaptorListaAvertiMasina.getCount() - 1);
                }
            });
        }
    }

    //deschide fereastra de adaugare
    public void deschideFereastraDeAdaugare() {
        // Each category opens its form in add mode, with id 0 and esteUltimaLinie true, and then
        // writes a log line to the server; any other category value does nothing.
        switch (ceAnumeVizualizez) {
            case 4://reparatii
                deschideReparatia(1, 0, true);

                if (deschideAutomatFereastraDeAdaugare)
                    scrieInLogPeServer("Deschidere fereastra pentru adaugare reparatie noua (din meniul rapid)");
                else
                    scrieInLogPeServer("Deschidere fereastra pentru adaugare reparatie noua");

                break;
            case 5://alimentari
                deschideAlimentarea(1, 0, true);

                if (deschideAutomatFereastraDeAdaugare)
                    scrieInLogPeServer("Deschidere fereastra pentru adaugare alimentare noua (din meniul rapid)");
                else
                    scrieInLogPeServer("Deschidere fereastra pentru adaugare alimentare noua");

                break;
            case 6://km
                deschideActualizareKm(1, 0, true);

                if (deschideAutomatFereastraDeAdaugare)
                    scrieInLogPeServer("Deschidere fereastra pentru adaugare corectare km noua (din meniul rapid)");
                else
                    scrieInLogPeServer("Deschidere fereastra pentru adaugare corectare km noua");

                break;
        }
    }

    private void incarcaTraduceri() {

    }

}
