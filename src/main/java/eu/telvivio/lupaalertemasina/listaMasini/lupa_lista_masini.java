/*
 * Drives the main dashboard screen. It shows three alert tiles for cars, drivers and notes with
 * count badges, tiles for repairs, fuel and kilometre lists, account options, a feedback prompt,
 * notification warnings and a GPS demo panel. A list panel takes the tiles' place when one tile is
 * opened. The constructor inflates the layout, looks up and wires the views and starts the first
 * background load, then records and applies the colour scheme. Server calls run on new threads and
 * post their UI work to the main looper, guarded by the shared Modul.ruleazaDejaOfunctiePeServer
 * flag. ceAnumeVizualizez carries the open list type from a tile click to the add, report, chart,
 * search and row handlers.
 */
package eu.telvivio.lupaalertemasina.listaMasini;

import PridaVik.LupaDatePicker.lupaDatePicker;
import PridaVik.LupaDatePicker.lupaSpinnerPicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import eu.telvivio.lupaalertemasina.LifeCycleInterface;
import eu.telvivio.lupaalertemasina.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.comandaGpsNou.lupa_comanda_gps_nou;
import eu.telvivio.lupaalertemasina.derulareTraseu.lupa_derulare_traseu;
import eu.telvivio.lupaalertemasina.detaliiMasina.lupa_detalii_masina;
import eu.telvivio.lupaalertemasina.feedbackPtReview.lupa_feedback_pt_review;
import eu.telvivio.lupaalertemasina.hugo.lupa_hu_go;
import eu.telvivio.lupaalertemasina.masina.lupa_add_modif_alerta;
import eu.telvivio.lupaalertemasina.masina.lupa_add_modif_masina;
import eu.telvivio.lupaalertemasina.masina.lupa_enter_text;
import eu.telvivio.lupaalertemasina.masina.lupa_lista_alerte;
import eu.telvivio.lupaalertemasina.masina.lupa_select_liste_diverse;
import eu.telvivio.lupaalertemasina.masina.lupa_select_marca_masina;
import eu.telvivio.lupaalertemasina.masina.lupa_select_ora_nou;
import eu.telvivio.lupaalertemasina.mesajRestrictionare.lupa_mesaj_restrictionare;
import eu.telvivio.lupaalertemasina.notita.lupa_add_modif_notita;
import eu.telvivio.lupaalertemasina.noutatiLicenta.lupa_noutati_licenta;
import eu.telvivio.lupaalertemasina.noutatiPushNotification.lupa_noutati_push;
import eu.telvivio.lupaalertemasina.orientationChangedInterface;
import eu.telvivio.lupaalertemasina.schimbareEmail.lupa_schimbare_email;
import eu.telvivio.lupaalertemasina.schimbareParola.lupa_schimbare_parola;
import eu.telvivio.lupaalertemasina.takeFoto.lupa_take_foto;

import java.sql.Date;
import java.util.HashMap;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.FireBase.MyFirebaseInstanceIdService;
import shared.GMSsauHMS;
import shared.Imagini;
import shared.Modul;
import shared.SerializareObiecte;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;
import shared.refreshListaInterface;

/**
 * Provides onForeground, onBackground and orientationChanged, and registers itself as
 * Modul.parinte.curentView in its constructor. Most of its state is public view fields plus static
 * flags in Modul and configFirma. Those flags are class-level and not owned by this screen, so a
 * change to how they are read or written here can affect other code that uses them.
 */
public class lupa_lista_masini extends RelativeLayout implements refreshListaInterface, LifeCycleInterface, orientationChangedInterface {

    /**
     * Adapter shown in listaMasini. A new instance replaces it after a list load, after each
     * search keystroke, when search closes and on return to the dashboard.
     */
    public adaptor_lista_masini_revizii adaptorLista;
    /**
     * Adapter of the measuring list, rebuilt by initializeazaListaMasiniPtWidth from a one-row
     * copy of csvMasini.
     */
    public adaptor_lista_masini_revizii adaptorListaPtWidth;
    /**
     * Visible list. Taps go to onClickPeLista and scroll-state changes close the keyboard.
     */
    public ListView listaMasini;
    /**
     * Measuring ListView passed to each main adapter. In this class it only receives the single
     * template row set by initializeazaListaMasiniPtWidth.
     */
    public ListView listaMasiniPtWidth;
    /**
     * Open list type: 0 dashboard, 1 set by the car alert tile, 2 driver tile, 3 note tile, 4
     * repairs, 5 fuel, 6 kilometres. The report and chart titles match these values. The add,
     * reports, charts, search and row-tap handlers all branch on it.
     */
    public int ceAnumeVizualizez = 0;
    /**
     * When true, revenireLaDesktop reloads the dashboard counts and resets the flag. Nothing in
     * this class sets it to true.
     */
    public boolean trebuieRefresh = false;
    /**
     * Container of the add button. It is hidden for lists 4 to 6 and for users without write
     * access or the needed purchase right.
     */
    public RelativeLayout lupa_layout_buton_stanga;
    /**
     * Left toolbar button container. After each list load it is toggled by comparing the row count
     * with nrElementePtAfisajFiltru.
     */
    public RelativeLayout lupa_layout_buton_stanga0;
    /**
     * Reports button, shown for lists 1, 2, 4 and 5 by the tile handlers.
     */
    public RelativeLayout lupa_layout_buton_rapoarte;
    /**
     * Charts button, shown for lists 4 and 5, and for 6 only when configFirma.firmaGenerataDeAM is
     * 1.
     */
    public RelativeLayout lupa_layout_buton_grafice;
    /**
     * Quick-search bar. It is visible only between the filter handler opening it and
     * inchideCautareRapida hiding it.
     */
    public RelativeLayout lupa_layout_cautare_rapida;
    /**
     * Background as inflated, captured by incarcaCuloriDinDesign so darkMode can put it back. The
     * other Drawable ...Background fields work the same way, and the int ones hold original text
     * colours.
     */
    private Drawable lupa_layout_cautare_rapidaBackground;
    /**
     * Set once setDetaliiMasina has added the GPS demo form. Later calls update that form instead
     * of adding another and skip Imagini.loadImages.
     */
    public boolean esteDeshisaFormaCuLUPAGPS = false;
    /**
     * Count badges on the three alert tiles. They are filled from summary rows after the dashboard
     * load and hidden while it runs.
     */
    public TextView txtNrAlerteMasini;
    public TextView txtNrAlerteSoferi;
    public TextView txtNrAlerteNotite;
    /**
     * Spinners that stand in for a tile's icon while that tile's request runs.
     */
    public ProgressBar progressbarModificaAlerteMasina;
    public ProgressBar progressbarModificaAlerteSofer;
    public ProgressBar progressbarModificaAlerteNotita;
    public ProgressBar progressbarAliementari;
    public ProgressBar progressbarReparatii;
    public ProgressBar progressbarKM;
    /**
     * Management tile panels. Each is shown only when its configFirma setting allows it:
     * firmaGenerataDeAM equal to 1 for repairs, achizAlim for fuel and achizCorKm for kilometres.
     */
    public RelativeLayout pnlCorectareKM;
    public RelativeLayout pnlReparatii;
    public RelativeLayout pnlAlimentari;
    /**
     * Text under the GPS demo map. darkMode turns it black, and imgDerulare scrolls the dashboard
     * to it.
     */
    public TextView lblExplicatieMap;
    private int lblExplicatieMapBackground;
    public TextView lblRevenire;
    public RelativeLayout pnlMasinaGPS;
    /**
     * Label that opens the GPS order form at its second step.
     */
    public TextView lblButonComandaGPS;
    public ImageView imgMap;
    private Drawable imgMapBackground;
    /**
     * Outer scroll area of the dashboard. Its scroll changes toggle imgDerulare, and onForeground
     * returns it to the top.
     */
    public ScrollView scrollView;
    /**
     * Scroll area holding lblUpgradeToPro, shown or hidden by arataMesajeReclama through
     * animateViewVisibility.
     */
    public ScrollView scrollViewLicenta;
    public ImageView btnInchideMesajAlertaDocument;
    /**
     * Warning text built by afiseazaMesajAtentionare and shown inside lupa_layout_mesaj_atentie.
     */
    public TextView lblMesajAtentionare;
    public RelativeLayout lupa_layout_mesaj_atentie;
    private Drawable lupa_layout_mesaj_atentie_susBackground;
    private int lblMesajAtentionareBackground;
    private RelativeLayout lupa_layout_mesaj_atentie_sus;
    private RelativeLayout lupa_layout_sus;
    private Drawable lupa_layout_upgrade_from_storeBackground;
    public TextView lblUpgradeFromStore;
    private int lblUpgradeFromStoreBackground;
    private RelativeLayout lupa_layout_alerte_alb;
    private Drawable lupa_layout_alerte_albBackground;
    public TextView lblExplicatieAlerte;
    private int lblExplicatieAlerteBackground;
    public TextView lblPozaMasina2;
    public TextView lblPozaSofer2;
    public TextView lblPozaMemo2;
    public ImageView imgPozaMasinaAlerta;
    private Drawable imgPozaMasinaAlertaBackground;
    public ImageView imgPozaSoferAlerta;
    private Drawable imgPozaSoferAlertaBackground;
    public ImageView imgPozaNotitaAlerta;
    private Drawable imgPozaNotitaAlertaBackground;
    private int lblPozaMasina2Background;
    public TextView lblExplicatieLista;
    public TextView lblPozaMasina;
    public TextView lblPozaSofer;
    public TextView lblPozaMemo;
    public ImageView imgReparatii;
    private Drawable imgPozaReparatiiBackground;
    public ImageView imgAlimentari;
    private Drawable imgPozaAlimentariBackground;
    public ImageView imgKM;
    private Drawable imgPozaKmBackground;
    /**
     * Info panel for the notes list. It appears when the notes tile is opened, until the user
     * closes it once or a loaded list contains a note.
     */
    public RelativeLayout pnl_info_notita;
    /**
     * Remembers, for the lifetime of this screen, that the notes info panel must stay hidden.
     */
    private boolean amInchisDejaODataInfoNotita = false;
    public ImageView btnInchideMesajPtNotite;
    /**
     * Feedback prompt whose texts and visibility follow Modul.afiseazaPasulNumarulXdinYLaFeedback.
     */
    public RelativeLayout pnlFeedback;
    public TextView lblFeedbackTitlu;
    public TextView lblFeedbackNO;
    public TextView lblFeedbackYES;
    public ImageView btnFeedbackNO;
    public ImageView btnFeedbackYES;
    public RelativeLayout pnlFeedback2;
    private Drawable pnlFeedbackBackground;
    private Drawable pnlFeedback2Background;
    public ImageView btnInchideCautareRapida;
    /**
     * Tile grid and list panel. One is visible and the other invisible; the load handlers and
     * revenireLaDesktop swap them. Several branches test pnlListaCuMasini's visibility to tell a
     * first list load from a reload.
     */
    public RelativeLayout pnlButoaneMeniuNou;
    public RelativeLayout pnlListaCuMasini;
    private Drawable pnlListaCuMasiniBackground;
    public RelativeLayout pnlCuOptiuni;
    public RelativeLayout pnlCuManagementMasini;
    public RelativeLayout pnlProgram;
    private RelativeLayout lupa_layout_fundal_drum;
    private Drawable lupa_layout_fundal_drumBackground;
    public ImageView imgDrum2;
    private Drawable imgDrum2Background;
    public TextView lblLupaGPS2;
    private int lblLupaGPS2Background;
    public ImageView imgPozaAdauga;
    public ImageView imgPozaRapoarte;
    public ImageView imgPozaGrafice;
    public ImageView imgViewLogo;
    public ImageView imgDerulare;
    public ImageView imgPozaFiltru;
    public ImageView imgPozaRevenire;
    public ImageView imgPozaParola;
    public ImageView imgPozaEmail;
    public ImageView imgPozaStergeContul;
    public ImageView imgPozaDespreAplicatie;
    public ImageView imgPozaLupaGPS;
    public ImageView imgPozaIesireDinCont;
    public RelativeLayout pnlCuOptiuniParola;
    public RelativeLayout pnlCuOptiuniEmail;
    public RelativeLayout pnlCuOptiuniStergereCont;
    public RelativeLayout lupa_layout_upgrade_from_store;
    public RelativeLayout lupa_layout_jos;
    public TextView lblUpgradeToPro;
    /**
     * Quick-search input. Each text change goes to cautaInListaDupaCuvant, which ignores it unless
     * search mode is on.
     */
    public EditText txtCautare;
    /**
     * Dark-mode message panel. Its close button hides it, as do darkMode when the dark scheme is
     * applied and arataMesajeDarkMode.
     */
    public RelativeLayout lupa_layout_dark_mode;
    public ImageView imgInchideDarkMode;
    /**
     * Rows from the last incarcaListaCuProbleme call. They are filled on a worker thread and then
     * read on the main thread for badges, the list, search and row selection.
     */
    CSVWrapper csvMasini = new CSVWrapper();
    /**
     * Copy of csvMasini reduced to one template row for the measuring list.
     */
    CSVWrapper csvMasiniPtWidth = new CSVWrapper();
    /**
     * Filtered rows for quick search. It is created from csvMasini on the first search and reused
     * afterwards.
     */
    CSV csvMasiniFiltrate = null;
    public TextView lblAdaugaElementNou;
    public TextView lblFiltru;
    private TextView lblExplicatieImagine;
    private int lblExplicatieImagineBackground;
    /**
     * Hidden when configFirma.arataHUGO is 0; otherwise a tap opens afiseazaDetaliiHugo.
     */
    public TextView lblHUGO;
    /**
     * Passed to incarcaListaCuProbleme and cleared only after a successful load, so a failed first
     * load still reports a first access next time.
     */
    private boolean esteChiarPrimaAccesare = true;
    /**
     * True while the quick-search box is open. cautaInListaDupaCuvant ignores text changes while
     * it is false, which lets the code clear txtCautare without triggering a search.
     */
    private boolean suntInModCautareRapida = false;
    /**
     * Row count from which the filter button appears on an unfiltered list: with 20, a list of 19
     * rows hides it and 20 rows show it.
     */
    private int nrElementePtAfisajFiltru = 20;
    public static int ultimulIDdeMasinaSelectat = -1;
    /**
     * Root panel, whose background darkMode swaps.
     */
    private RelativeLayout pnlMain = null;
    private Drawable pnlMainBackground;

    /**
     * Builds the dashboard. attrs is passed to RelativeLayout, as required for a view that may be
     * declared in XML.
     */
    public lupa_lista_masini(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated with this view as root, so the findViewById calls in IncarcaUI
        // search the inflated children.
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.lupa_lista_masini, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Registered before IncarcaUI, so this view is already current while the first load and
        // the auto-opened windows start.
        Modul.parinte.curentView = this;
        // The banner gets its coloured background and menu button here. Opening a list or a form
        // hides the menu button again.
        Modul.parinte.banner.seteazaBackroundColorat();
        Modul.parinte.banner.arataButonMeniu(true);

        IncarcaUI();
        // Must run after IncarcaUI, which fills the view fields it reads, and before darkMode, so
        // the stored values are the inflated look and not the dark one.
        incarcaCuloriDinDesign();
        IncarcaTraduceri();
        // When dark mode is off, darkMode restores views from the values just captured. Otherwise
        // it applies the dark look.
        darkMode();
        arataMesajeDarkMode();
    }

    /**
     * Finds the views, sets the starting panels, wires the listeners and starts the first
     * dashboard load, then shows the warning and upgrade banners and any automatic news windows.
     * The steps after the lookups depend on their order, as noted at each call.
     */
    private void IncarcaUI() {
        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);

        // These two layouts are looked up only for their backgrounds, which incarcaCuloriDinDesign
        // captures and darkMode swaps.
        lupa_layout_mesaj_atentie_sus = (RelativeLayout) findViewById(R.id.lupa_layout_mesaj_atentie_sus);
        lupa_layout_sus = (RelativeLayout) findViewById(R.id.lupa_layout_sus);

        lupa_layout_alerte_alb = (RelativeLayout) findViewById(R.id.lupa_layout_alerte_alb);
        lblExplicatieAlerte = (TextView) findViewById(R.id.lblExplicatieAlerte);
        lblPozaMasina2 = (TextView) findViewById(R.id.lblPozaMasina2);
        lblPozaSofer2 = (TextView) findViewById(R.id.lblPozaSofer2);
        lblPozaMemo2 = (TextView) findViewById(R.id.lblPozaMemo2);
        lblExplicatieLista = (TextView) findViewById(R.id.lblExplicatieLista);
        lblPozaMasina = (TextView) findViewById(R.id.lblPozaMasina);
        lblPozaSofer = (TextView) findViewById(R.id.lblPozaSofer);
        lblPozaMemo = (TextView) findViewById(R.id.lblPozaMemo);

        lupa_layout_fundal_drum = (RelativeLayout) findViewById(R.id.lupa_layout_fundal_drum);
        imgDrum2 = (ImageView) findViewById(R.id.imgDrum2);
        lblLupaGPS2 = (TextView) findViewById(R.id.lblLupaGPS2);
        lblExplicatieImagine = (TextView) findViewById(R.id.lblExplicatieImagine);

        // listaMasini shows the rows. listaMasiniPtWidth is the measuring list handed to each
        // adapter.
        listaMasini = (ListView) findViewById(R.id.listaMasini_lista);
        listaMasiniPtWidth = (ListView) findViewById(R.id.listaMasini_lista_pt_masurare);

        lblUpgradeToPro = (TextView) findViewById(R.id.lblUpgradeToPro);

        pnlButoaneMeniuNou = (RelativeLayout) findViewById(R.id.pnlButoaneMeniuNou);
        pnlListaCuMasini = (RelativeLayout) findViewById(R.id.pnlListaCuMasini);
        pnlCuOptiuni = (RelativeLayout) findViewById(R.id.lupa_layout_optiuni_alb);
        pnlCuManagementMasini = (RelativeLayout) findViewById(R.id.lupa_layout_texte_alb);
        pnlProgram = (RelativeLayout) findViewById(R.id.lupa_layout_info_alb);

        // Alert tile icons, spinners and badges, in the order car, driver, note.
        imgPozaMasinaAlerta = (ImageView) findViewById(R.id.pozaModificaAlerteMasina);
        imgPozaSoferAlerta = (ImageView) findViewById(R.id.pozaModificaAlerteSofer);
        imgPozaNotitaAlerta = (ImageView) findViewById(R.id.pozaModificaAlerteMemo);
        progressbarModificaAlerteMasina = (ProgressBar) findViewById(R.id.progressbarModificaAlerteMasina);
        progressbarModificaAlerteSofer = (ProgressBar) findViewById(R.id.progressbarModificaAlerteSofer);
        progressbarModificaAlerteNotita = (ProgressBar) findViewById(R.id.progressbarModificaAlerteMemo);
        txtNrAlerteMasini = (TextView) findViewById(R.id.txtNrAlerteMasini);
        txtNrAlerteSoferi = (TextView) findViewById(R.id.txtNrAlerteSoferi);
        txtNrAlerteNotite = (TextView) findViewById(R.id.txtNrAlerteMemo);
        lblAdaugaElementNou = (TextView) findViewById(R.id.lblAdauga);
        lblFiltru = (TextView) findViewById(R.id.lblFiltru);
        lblRevenire = (TextView) findViewById(R.id.lblRevenire);

        // Management tile icons use ids named after car, driver and memo: pozaMasina is the
        // repairs icon, pozaSofer fuel and pozaMemo kilometres.
        imgReparatii = (ImageView) findViewById(R.id.pozaMasina);
        imgAlimentari = (ImageView) findViewById(R.id.pozaSofer);
        imgKM = (ImageView) findViewById(R.id.pozaMemo);

        // The spinners pair the same way: ...AdaugaMasinaNoua for repairs, ...AdaugaSoferNou for
        // fuel and ...AdaugaMemoNou for kilometres.
        progressbarReparatii = (ProgressBar) findViewById(R.id.progressbarAdaugaMasinaNoua);
        progressbarAliementari = (ProgressBar) findViewById(R.id.progressbarAdaugaSoferNou);
        progressbarKM = (ProgressBar) findViewById(R.id.progressbarAdaugaMemoNou);

        imgPozaAdauga = (ImageView) findViewById(R.id.pozaAdauga);
        imgPozaRapoarte = (ImageView) findViewById(R.id.pozaRapoarte);
        imgPozaGrafice = (ImageView) findViewById(R.id.pozaGrafice);
        imgPozaFiltru = (ImageView) findViewById(R.id.pozaFiltru);
        imgPozaRevenire = (ImageView) findViewById(R.id.pozaRevenire);

        // Account option icons. actiuneButoaneImagini attaches their click handlers according to
        // configFirma rights.
        imgPozaParola = (ImageView) findViewById(R.id.pozaSchimbareParola);
        imgPozaEmail = (ImageView) findViewById(R.id.pozaSchimbareEmail);
        imgPozaStergeContul = (ImageView) findViewById(R.id.pozaStergereCont);
        imgPozaDespreAplicatie = (ImageView) findViewById(R.id.pozaDespreAplicatie);
        imgPozaLupaGPS = (ImageView) findViewById(R.id.pozaLupaGPS);
        imgPozaIesireDinCont = (ImageView) findViewById(R.id.pozaIesireDinCont);

        // Sub-panels of the account options. The password and account-deletion panels are hidden
        // when their right is off; the email one is always kept.
        pnlCuOptiuniParola = (RelativeLayout) findViewById(R.id.lupa_sub_layout_butoane_3_A);
        pnlCuOptiuniEmail = (RelativeLayout) findViewById(R.id.lupa_sub_layout_butoane_3_B);
        pnlCuOptiuniStergereCont = (RelativeLayout) findViewById(R.id.lupa_sub_layout_butoane_3_C);

        lupa_layout_buton_stanga0 = ((RelativeLayout) findViewById(R.id.lupa_layout_buton_stanga0));
        lupa_layout_buton_stanga = ((RelativeLayout) findViewById(R.id.lupa_layout_buton_stanga));
        lupa_layout_buton_rapoarte = ((RelativeLayout) findViewById(R.id.lupa_layout_buton_rapoarte));
        lupa_layout_buton_grafice = ((RelativeLayout) findViewById(R.id.lupa_layout_buton_grafice));

        // Sub-panels of the management tiles: 1_A repairs, 1_B fuel, 1_C kilometres.
        pnlReparatii = (RelativeLayout) findViewById(R.id.lupa_sub_layout_butoane_1_A);
        pnlAlimentari = (RelativeLayout) findViewById(R.id.lupa_sub_layout_butoane_1_B);
        pnlCorectareKM = (RelativeLayout) findViewById(R.id.lupa_sub_layout_butoane_1_C);

        lupa_layout_jos = (RelativeLayout) findViewById(R.id.lupa_layout_jos);
        lupa_layout_upgrade_from_store = (RelativeLayout) findViewById(R.id.lupa_layout_upgrade_from_store);
        lupa_layout_mesaj_atentie = (RelativeLayout) findViewById(R.id.lupa_layout_mesaj_atentie);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollViewLicenta = (ScrollView) findViewById(R.id.scrollViewLicenta);
        btnInchideMesajAlertaDocument = (ImageView) findViewById(R.id.btnInchideMesajDocument);
        lblMesajAtentionare = (TextView) findViewById(R.id.lblMesajAtentionare);

        btnInchideCautareRapida = (ImageView) findViewById(R.id.btnInchideCautareRapida);
        txtCautare = (EditText) findViewById(R.id.txtCautare);
        lupa_layout_cautare_rapida = (RelativeLayout) findViewById(R.id.lupa_layout_cautare_rapida);

        pnl_info_notita = (RelativeLayout) findViewById(R.id.pnl_info_notita);
        btnInchideMesajPtNotite = (ImageView) findViewById(R.id.btnInchideMesajPtNotite);

        pnlFeedback = (RelativeLayout) findViewById(R.id.pnlFeedback);
        pnlFeedback2 = (RelativeLayout) findViewById(R.id.pnlFeedback2);
        lblFeedbackTitlu = (TextView) findViewById(R.id.lblFeedbackTitlu);
        lblFeedbackNO = (TextView) findViewById(R.id.lblFeedbackNO);
        lblFeedbackYES = (TextView) findViewById(R.id.lblFeedbackYES);
        btnFeedbackNO = (ImageView) findViewById(R.id.btnFeedbackNO);
        btnFeedbackYES = (ImageView) findViewById(R.id.btnFeedbackYES);

        pnlMasinaGPS = (RelativeLayout) findViewById(R.id.lupa_layout_masina);
        lblButonComandaGPS = (TextView) findViewById(R.id.lblButonComandaGPS);
        imgMap = (ImageView) findViewById(R.id.imgMap);

        lblUpgradeFromStore = (TextView) findViewById(R.id.lblUpgradeFromStore);

        // Management spinners start hidden. incarcaListaCuMasiniSauSoferi shows one only while its
        // tile's list is loading.
        progressbarReparatii.setVisibility(View.INVISIBLE);
        progressbarAliementari.setVisibility(View.INVISIBLE);
        progressbarKM.setVisibility(View.INVISIBLE);

        // The tile grid starts visible and the list panel invisible until a tile's list finishes
        // loading.
        pnlButoaneMeniuNou.setVisibility(View.VISIBLE);
        pnlListaCuMasini.setVisibility(View.INVISIBLE);

        imgViewLogo = (ImageView) findViewById(R.id.imageViewLogo);
        imgDerulare = (ImageView) findViewById(R.id.imageDerulare);

        lblExplicatieMap = (TextView) findViewById(R.id.lblExplicatieMap);

        lblHUGO = (TextView) findViewById(R.id.lblHUGO);

        lupa_layout_dark_mode = (RelativeLayout) findViewById(R.id.lupa_layout_dark_mode);
        imgInchideDarkMode = (ImageView) findViewById(R.id.imgInchideDarkMode);

        // Both start hidden. arataMesajeInPanoulDeJos and the notes tile decide later whether to
        // show them.
        pnl_info_notita.setVisibility(View.GONE);
        pnlFeedback.setVisibility(View.GONE);

        // Must run before actiuneButoaneImagini. Through afiseazaMesajReclamaNoua it sets
        // lupa_layout_map_alb's visibility, which actiuneButoaneImagini reads to decide whether to
        // register imgDerulare's scroll listener.
        arataMesajeInPanoulDeJos();

        // Listeners are attached before the first load starts, so taps during loading reach the
        // busy-flag checks.
        actiuneButoaneImagini();

        // First load: dashboard type 0 with the problems-only and first-access flags true. Its
        // results fill the three alert tiles, not the list.
        incarcaListaCuMasiniSauSoferi(true, true, 0);

        Modul.afiseazaExplicatieFereastraCurenta(0, ""); //Panoul de bord

        // The notification warning is built once, when the screen is created; nothing in this
        // class rebuilds it later.
        afiseazaMesajAtentionare();

        // The store banner shows only when Modul.verNoua is set. Its text names the store that
        // matches Modul.esteHuawei.
        if (!Modul.verNoua) {
            lupa_layout_upgrade_from_store.setVisibility(View.GONE);
        } else {
            if (!Modul.esteHuawei) {
                lblUpgradeFromStore.setText("Exist\u0103 o versiune nou\u0103 in Google Play.\nAp\u0103sa\u0163i aici pentru instalarea ei.");
            } else {
                lblUpgradeFromStore.setText("Exist\u0103 o versiune nou\u0103 in Huawei AppGallery.\nAp\u0103sa\u0163i aici pentru instalarea ei.");
            }
            lupa_layout_upgrade_from_store.setVisibility(View.VISIBLE);
        }

        // On a new screen suntInModCautareRapida is still false, so this only hides the search bar
        // and writes no log.
        inchideCautareRapida();

        // Each news window opens automatically when its configFirma flag asks. Any exception while
        // building or showing it is caught and dropped, so the rest of the setup still completes.
        if (configFirma.afMesajPushNotif) {
            try {
                WebFunctions.scrieInLogPeServer("Deschidere automata a fereastrei Noutati Push Notification");
                new lupa_noutati_push(Modul.parinte).show();
            } catch (Exception ex) {
            }
        }
        if (configFirma.afMesajLicenta) {
            try {
                new lupa_noutati_licenta(Modul.parinte).show();
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Records the backgrounds and text colours as inflated in the ...Background fields, so
     * darkMode can restore them. Calling it after darkMode has changed the views would record the
     * dark look instead.
     */
    public void incarcaCuloriDinDesign() {
        pnlMainBackground = pnlMain.getBackground();

        lupa_layout_mesaj_atentie_susBackground = lupa_layout_mesaj_atentie_sus.getBackground();
        lblMesajAtentionareBackground = lblMesajAtentionare.getCurrentTextColor();

        // This field stores lupa_layout_sus's background, and darkMode restores it to
        // lupa_layout_sus.
        lupa_layout_upgrade_from_storeBackground = lupa_layout_sus.getBackground();
        lblUpgradeFromStoreBackground = lblUpgradeFromStore.getCurrentTextColor();

        lupa_layout_alerte_albBackground = lupa_layout_alerte_alb.getBackground();
        lblExplicatieAlerteBackground = lblExplicatieAlerte.getCurrentTextColor();
        // Drawable references are kept as returned by getBackground, and darkMode sets the same
        // objects back on the views.
        imgPozaMasinaAlertaBackground = imgPozaMasinaAlerta.getBackground();
        imgPozaSoferAlertaBackground = imgPozaSoferAlerta.getBackground();
        imgPozaNotitaAlertaBackground = imgPozaNotitaAlerta.getBackground();

        imgPozaReparatiiBackground = imgReparatii.getBackground();
        imgPozaAlimentariBackground = imgAlimentari.getBackground();
        imgPozaKmBackground = imgKM.getBackground();
        // Only one text colour is stored for all six tile labels, and darkMode restores every one
        // of them from this value.
        lblPozaMasina2Background = lblPozaMasina2.getCurrentTextColor();

        pnlFeedbackBackground = pnlFeedback.getBackground();
        pnlFeedback2Background = pnlFeedback2.getBackground();

        lupa_layout_fundal_drumBackground = lupa_layout_fundal_drum.getBackground();
        imgDrum2Background = imgDrum2.getBackground();
        lblLupaGPS2Background = lblLupaGPS2.getCurrentTextColor();
        imgMapBackground = imgMap.getBackground();
        lblExplicatieImagineBackground = lblExplicatieImagine.getCurrentTextColor();
        lblExplicatieMapBackground = lblExplicatieMap.getCurrentTextColor();

        pnlListaCuMasiniBackground = pnlListaCuMasini.getBackground();

        lupa_layout_cautare_rapidaBackground = lupa_layout_cautare_rapida.getBackground();

    }

    /**
     * Applies the dark scheme, or undoes it, depending on Modul.tipDarkMode.
     * Modul.tipDarkModeMemoInainteDeModificare lets it skip all work when light mode was and still
     * is active.
     */
    public void darkMode() {

        // Example: previous 0 and current 0 returns at once; previous 1 and current 0 restores the
        // captured look; any non-zero current applies the dark look.
        if (Modul.tipDarkModeMemoInainteDeModificare == 0 &&
        Modul.tipDarkMode == 0) {
            return;
        }

        if (Modul.tipDarkMode == 0) {
            //revenire la valoarea initiala

            pnlMain.setBackground(pnlMainBackground);

            // The restore path uses the values from incarcaCuloriDinDesign, so that method must
            // have run on this instance first.
            lupa_layout_mesaj_atentie_sus.setBackground(lupa_layout_mesaj_atentie_susBackground);
            lblMesajAtentionare.setTextColor(lblMesajAtentionareBackground);

            lupa_layout_sus.setBackground(lupa_layout_upgrade_from_storeBackground);
            lblUpgradeFromStore.setTextColor(lblUpgradeFromStoreBackground);

            lupa_layout_alerte_alb.setBackground(lupa_layout_alerte_albBackground);
            lblExplicatieAlerte.setTextColor(lblExplicatieAlerteBackground);
            imgPozaMasinaAlerta.setBackground(imgPozaMasinaAlertaBackground);
            lblPozaMasina2.setTextColor(lblPozaMasina2Background);
            imgPozaSoferAlerta.setBackground(imgPozaSoferAlertaBackground);
            lblPozaSofer2.setTextColor(lblPozaMasina2Background);
            imgPozaNotitaAlerta.setBackground(imgPozaNotitaAlertaBackground);
            lblPozaMemo2.setTextColor(lblPozaMasina2Background);

            // pnlCuManagementMasini and lblExplicatieLista have no captured values of their own.
            // They take the alert panel's background and text colour.
            pnlCuManagementMasini.setBackground(lupa_layout_alerte_albBackground);
            lblExplicatieLista.setTextColor(lblExplicatieAlerteBackground);
            imgReparatii.setBackground(imgPozaReparatiiBackground);
            lblPozaMasina.setTextColor(lblPozaMasina2Background);
            imgAlimentari.setBackground(imgPozaAlimentariBackground);
            lblPozaSofer.setTextColor(lblPozaMasina2Background);
            imgKM.setBackground(imgPozaKmBackground);
            lblPozaMemo.setTextColor(lblPozaMasina2Background);

            pnlFeedback.setBackground(pnlFeedbackBackground);
            pnlFeedback2.setBackground(pnlFeedback2Background);

            lupa_layout_fundal_drum.setBackground(lupa_layout_fundal_drumBackground);
            // The road image changes its resource as well as its background in dark mode, so both
            // are reset here.
            imgDrum2.setImageResource(R.drawable.drum);
            imgDrum2.setBackground(imgDrum2Background);
            lblLupaGPS2.setTextColor(lblLupaGPS2Background);
            imgMap.setBackground(imgMapBackground);
            lblExplicatieImagine.setTextColor(lblExplicatieImagineBackground);
            lblExplicatieMap.setTextColor(lblExplicatieMapBackground);

            pnlListaCuMasini.setBackground(pnlListaCuMasiniBackground);

            lupa_layout_cautare_rapida.setBackground(lupa_layout_cautare_rapidaBackground);
        } else {
            //afisaj negru

            lupa_layout_dark_mode.setVisibility(GONE);

            // Rounded and image backgrounds use the _dk drawables from the activity's resources,
            // while plain panels get a new black ColorDrawable.
            pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.background_activity_main_dk));

            lupa_layout_mesaj_atentie_sus.setBackground(Modul.parinte.getDrawable(R.drawable.lupa_panou_principal_upgrade_from_store_dk));
            lblMesajAtentionare.setTextColor(Color.parseColor("#ffffff"));

            lupa_layout_sus.setBackground(Modul.parinte.getDrawable(R.drawable.lupa_panou_principal_upgrade_from_store_dk));
            lblUpgradeFromStore.setTextColor(Color.parseColor("#ffffff"));

            lupa_layout_alerte_alb.setBackground(new ColorDrawable(Color.parseColor("#000000")));
            lblExplicatieAlerte.setTextColor(Color.parseColor("#ffffff"));
            imgPozaMasinaAlerta.setBackground(Modul.parinte.getDrawable(R.drawable.text_view_rotund_principal_dk));
            lblPozaMasina2.setTextColor(Color.parseColor("#ffffff"));
            imgPozaSoferAlerta.setBackground(Modul.parinte.getDrawable(R.drawable.text_view_rotund_principal_dk));
            lblPozaSofer2.setTextColor(Color.parseColor("#ffffff"));
            imgPozaNotitaAlerta.setBackground(Modul.parinte.getDrawable(R.drawable.text_view_rotund_principal_dk));
            lblPozaMemo2.setTextColor(Color.parseColor("#ffffff"));

            pnlCuManagementMasini.setBackground(new ColorDrawable(Color.parseColor("#000000")));
            lblExplicatieLista.setTextColor(Color.parseColor("#ffffff"));
            imgReparatii.setBackground(Modul.parinte.getDrawable(R.drawable.text_view_rotund_principal_dk));
            lblPozaMasina.setTextColor(Color.parseColor("#ffffff"));
            imgAlimentari.setBackground(Modul.parinte.getDrawable(R.drawable.text_view_rotund_principal_dk));
            lblPozaSofer.setTextColor(Color.parseColor("#ffffff"));
            imgKM.setBackground(Modul.parinte.getDrawable(R.drawable.text_view_rotund_principal_dk));
            lblPozaMemo.setTextColor(Color.parseColor("#ffffff"));

            pnlFeedback.setBackground(new ColorDrawable(Color.parseColor("#000000")));
            pnlFeedback2.setBackground(Modul.parinte.getDrawable(R.drawable.lupa_panou_principal_feedback_dk));

            lupa_layout_fundal_drum.setBackground(new ColorDrawable(Color.parseColor("#000000")));
            imgDrum2.setImageResource(R.drawable.drum_dk);
            imgDrum2.setBackground(Modul.parinte.getDrawable(R.drawable.lupa_panou_principal_background_negru));
            lblLupaGPS2.setTextColor(Color.parseColor("#ffffff"));
            imgMap.setBackground(Modul.parinte.getDrawable(R.drawable.text_view_rotund_map_dk));
            // Unlike the other labels, lblExplicatieMap turns black here, not white.
            lblExplicatieMap.setTextColor(Color.parseColor("#000000"));

            pnlListaCuMasini.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));

            lupa_layout_cautare_rapida.setBackground(new ColorDrawable(Color.parseColor("#000000")));
        }
    }

    /**
     * Refreshes Modul.navigationBarSize, then walks the children of the activity's container.
     * Resizable forms get seteazaDimensiuneFereastra, pickers and selection dialogs are dismissed,
     * and the car edit and detail forms run their own orientationChanged. The scan runs twice: if
     * a dismiss removes a child during the first pass, later children move to lower indices and
     * can be skipped, and the second pass reaches them. Forms that stay in the container are
     * resized twice.
     */
    public void orientationChanged (int orientare) {

        Modul.navigationBarSize = Modul.getNavigationBarSize(Modul.parinte);

        for (int doarOData = 0; doarOData < 2; doarOData ++) {
            // getChildCount is read on every iteration, so the bound shrinks if a child is removed
            // inside the loop.
            for (int i = 0; i <= Modul.parinte.getContainer().getChildCount() - 1; i++) {
                if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_schimbare_parola) {
                    lupa_schimbare_parola forma = (lupa_schimbare_parola) Modul.parinte.getContainer().getChildAt(i);
                    forma.seteazaDimensiuneFereastra(orientare);
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_schimbare_email) {
                    lupa_schimbare_email forma = (lupa_schimbare_email) Modul.parinte.getContainer().getChildAt(i);
                    forma.seteazaDimensiuneFereastra(orientare);
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_comanda_gps_nou) {
                    lupa_comanda_gps_nou forma = (lupa_comanda_gps_nou) Modul.parinte.getContainer().getChildAt(i);
                    forma.seteazaDimensiuneFereastra(orientare);
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_feedback_pt_review) {
                    lupa_feedback_pt_review forma = (lupa_feedback_pt_review) Modul.parinte.getContainer().getChildAt(i);
                    forma.seteazaDimensiuneFereastra(orientare);
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_modif_notita) {
                    lupa_add_modif_notita forma = (lupa_add_modif_notita) Modul.parinte.getContainer().getChildAt(i);
                    forma.seteazaDimensiuneFereastra(orientare);
                    forma.orientationChanged(orientare);
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_modif_alimentari) {
                    lupa_add_modif_alimentari forma = (lupa_add_modif_alimentari) Modul.parinte.getContainer().getChildAt(i);
                    forma.seteazaDimensiuneFereastra(orientare);
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_modif_km) {
                    lupa_add_modif_km forma = (lupa_add_modif_km) Modul.parinte.getContainer().getChildAt(i);
                    forma.seteazaDimensiuneFereastra(orientare);
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_modif_reparatii) {
                    lupa_add_modif_reparatii forma = (lupa_add_modif_reparatii) Modul.parinte.getContainer().getChildAt(i);
                    forma.seteazaDimensiuneFereastra(orientare);
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupaDatePicker) {
                    lupaDatePicker forma = (lupaDatePicker) Modul.parinte.getContainer().getChildAt(i);
                    forma.dismiss();
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupaSpinnerPicker) {
                    lupaSpinnerPicker forma = (lupaSpinnerPicker) Modul.parinte.getContainer().getChildAt(i);
                    forma.dismiss();
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_select_ora_nou) {
                    lupa_select_ora_nou forma = (lupa_select_ora_nou) Modul.parinte.getContainer().getChildAt(i);
                    forma.dismiss();
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_modif_alerta) {
                    lupa_add_modif_alerta forma = (lupa_add_modif_alerta) Modul.parinte.getContainer().getChildAt(i);
                    forma.dismiss();
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_lista_alerte) {
                    lupa_lista_alerte forma = (lupa_lista_alerte) Modul.parinte.getContainer().getChildAt(i);
                    forma.dismiss();
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_select_liste_diverse) {
                    lupa_select_liste_diverse forma = (lupa_select_liste_diverse) Modul.parinte.getContainer().getChildAt(i);
                    forma.dismiss();
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_select_marca_masina) {
                    lupa_select_marca_masina forma = (lupa_select_marca_masina) Modul.parinte.getContainer().getChildAt(i);
                    forma.dismiss();
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_enter_text) {
                    lupa_enter_text forma = (lupa_enter_text) Modul.parinte.getContainer().getChildAt(i);
                    forma.dismiss();
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_take_foto) {
                    lupa_take_foto forma = (lupa_take_foto) Modul.parinte.getContainer().getChildAt(i);
                    forma.dismiss();
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_modif_masina) {
                    lupa_add_modif_masina forma = (lupa_add_modif_masina) Modul.parinte.getContainer().getChildAt(i);
                    forma.orientationChanged(orientare);
                } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_detalii_masina) {
                    lupa_detalii_masina forma = (lupa_detalii_masina) Modul.parinte.getContainer().getChildAt(i);
                    forma.orientationChanged(orientare);
                }
            }
        }

        // Tablet devices take no extra step here.
        if (Modul.tipDispozitiv == Modul.TABLETA) {
        }
    }

    /**
     * Compares the text of configFirma.dataLogare with the text of today's java.sql.Date
     * (yyyy-mm-dd), ignoring case. If they match, open route-playback and car-detail forms go back
     * and the dashboard scrolls to its top. If not, WebFunctions.aflaDataDeLaServerSiDelogeaza is
     * called.
     */
    public void onForeground() {
        //daca data logarii nu mai este ziua curenta, se face delogarea
        if (configFirma.dataLogare.toString().equalsIgnoreCase(new Date(System.currentTimeMillis()).toString())) {

            // Runs twice for the same reason as in orientationChanged: doBack may remove a child
            // and shift the indices during the first pass.
            for (int doarOData = 0; doarOData < 2; doarOData++) {
                for (int i = 0; i <= Modul.parinte.getContainer().getChildCount() - 1; i++) {
                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_derulare_traseu) {
                        lupa_derulare_traseu forma = (lupa_derulare_traseu) Modul.parinte.getContainer().getChildAt(i);
                        forma.doBack();
                    } else if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_detalii_masina) {
                        lupa_detalii_masina forma = (lupa_detalii_masina) Modul.parinte.getContainer().getChildAt(i);
                        // The detail form's qa and qaHarta popups are dismissed and set to null
                        // before doBack, so neither stays open after the form goes back.
                        if (forma.qa != null) {
                            forma.qa.dismiss();
                            forma.qa = null;
                        }
                        if (forma.qaHarta != null) {
                            forma.qaHarta.dismiss();
                            forma.qaHarta = null;
                        }
                        forma.doBack();
                    }
                }
            }

            // Returns the dashboard to its top after the forms are closed.
            scrollView.scrollTo(0, 0);

        } else {
            //sunt dusi pe fereastra de Login
            WebFunctions.aflaDataDeLaServerSiDelogeaza();
        }
    }

    public void onBackground() {

    }

    /**
     * Wires the click, scroll and text listeners of the screen. It also sets the visibility of the
     * management and account tiles from configFirma rights, then reports the available account
     * items to the banner menu. Tiles 1 to 6 only store ceAnumeVizualizez, set up the list toolbar
     * and start the load; the shared add, reports, charts and filter handlers then branch on that
     * stored type.
     */
    public void actiuneButoaneImagini() {
        imgPozaMasinaAlerta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Car list. The last-modified name is cleared so that the load does not scroll
                    // to a row remembered from an earlier visit.
                    ceAnumeVizualizez = 1;
                    Modul.afiseazaDoarProblemeleInListaCuMasini = true;
                    Modul.estePrimaAccesareAListeiCuMasini = true;
                    Modul.ultimaMasinaSauSoferModificat = ""; //resetam daca ne intoarcem in lista

                    lblAdaugaElementNou.setText("Adaug\u0103 ma\u015fin\u0103");
                    // The add button needs write access plus the achizMasini right. Drivers use
                    // achizPersonal instead, and notes need write access only.
                    if (!configFirma.readOnly && configFirma.achizMasini) {
                        lupa_layout_buton_stanga0.setVisibility(View.VISIBLE);
                    } else {
                        lupa_layout_buton_stanga0.setVisibility(View.GONE);
                    }
                    pnl_info_notita.setVisibility(View.GONE);
                    lupa_layout_buton_rapoarte.setVisibility(View.VISIBLE);

                    lupa_layout_buton_grafice.setVisibility(View.GONE);

                    // Any open search is closed first, so the new list is not shown filtered by
                    // the old query.
                    inchideCautareRapida();

                    // The load passes false for afiseazaDoarProblemele and for the first-access
                    // flag; the list type comes from ceAnumeVizualizez.
                    incarcaListaCuMasiniSauSoferi(false, false, ceAnumeVizualizez);
                }
        });
        imgPozaSoferAlerta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Driver list, set up like the car list except for the right that controls the
                    // add button.
                    ceAnumeVizualizez = 2;
                    Modul.afiseazaDoarProblemeleInListaCuMasini = true;
                    Modul.estePrimaAccesareAListeiCuMasini = true;
                    Modul.ultimaMasinaSauSoferModificat = ""; //resetam daca ne intoarcem in lista

                    lblAdaugaElementNou.setText("Adaug\u0103 \u015fofer");
                    if (!configFirma.readOnly && configFirma.achizPersonal) {
                        lupa_layout_buton_stanga0.setVisibility(View.VISIBLE);
                    } else {
                        lupa_layout_buton_stanga0.setVisibility(View.GONE);
                    }
                    pnl_info_notita.setVisibility(View.GONE);
                    lupa_layout_buton_rapoarte.setVisibility(View.VISIBLE);

                    lupa_layout_buton_grafice.setVisibility(View.GONE);

                    inchideCautareRapida();

                    incarcaListaCuMasiniSauSoferi(false, false, ceAnumeVizualizez);
            }
        });
        imgPozaNotitaAlerta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notes have no reports or charts. The info panel appears unless it was closed
                // once or a note was already found.
                ceAnumeVizualizez = 3;
                Modul.afiseazaDoarProblemeleInListaCuMasini = true;
                Modul.estePrimaAccesareAListeiCuMasini = true;
                Modul.ultimaMasinaSauSoferModificat = ""; //resetam daca ne intoarcem in lista

                lblAdaugaElementNou.setText("Adaug\u0103 noti\u0163\u0103");
                if (!configFirma.readOnly) {
                    lupa_layout_buton_stanga0.setVisibility(View.VISIBLE);
                } else {
                    lupa_layout_buton_stanga0.setVisibility(View.GONE);
                }
                lupa_layout_buton_rapoarte.setVisibility(View.GONE);
                if (!amInchisDejaODataInfoNotita) {
                    pnl_info_notita.setVisibility(View.VISIBLE);
                }

                lupa_layout_buton_grafice.setVisibility(View.GONE);

                inchideCautareRapida();

                incarcaListaCuMasiniSauSoferi(false, false, ceAnumeVizualizez);
            }
        });
        // Lists 4 to 6 hide both the add and filter containers before loading. After the load the
        // filter one comes back only when the list has at least nrElementePtAfisajFiltru rows.
        imgReparatii.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lupa_layout_buton_stanga0.setVisibility(View.GONE);
                lupa_layout_buton_stanga.setVisibility(View.GONE);
                ceAnumeVizualizez = 4;
                Modul.ultimaMasinaSauSoferModificat = ""; //resetam daca ne intoarcem in lista

                pnl_info_notita.setVisibility(View.GONE);
                lupa_layout_buton_rapoarte.setVisibility(View.VISIBLE);
                lupa_layout_buton_grafice.setVisibility(View.VISIBLE);

                inchideCautareRapida();

                incarcaListaCuMasiniSauSoferi(false, false, ceAnumeVizualizez);
            }
        });
        imgAlimentari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lupa_layout_buton_stanga0.setVisibility(View.GONE);
                lupa_layout_buton_stanga.setVisibility(View.GONE);
                ceAnumeVizualizez = 5;
                Modul.ultimaMasinaSauSoferModificat = ""; //resetam daca ne intoarcem in lista

                pnl_info_notita.setVisibility(View.GONE);
                lupa_layout_buton_rapoarte.setVisibility(View.VISIBLE);
                lupa_layout_buton_grafice.setVisibility(View.VISIBLE);

                inchideCautareRapida();

                incarcaListaCuMasiniSauSoferi(false, false, ceAnumeVizualizez);
            }
        });
        imgKM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lupa_layout_buton_stanga0.setVisibility(View.GONE);
                lupa_layout_buton_stanga.setVisibility(View.GONE);
                ceAnumeVizualizez = 6;
                Modul.ultimaMasinaSauSoferModificat = ""; //resetam daca ne intoarcem in lista

                pnl_info_notita.setVisibility(View.GONE);
                lupa_layout_buton_rapoarte.setVisibility(View.GONE);
                // The kilometre chart button follows firmaGenerataDeAM, the same setting that
                // shows the repairs tile.
                if (configFirma.firmaGenerataDeAM != 1) {
                    lupa_layout_buton_grafice.setVisibility(View.GONE);
                } else {
                    lupa_layout_buton_grafice.setVisibility(View.VISIBLE);
                }

                inchideCautareRapida();

                incarcaListaCuMasiniSauSoferi(false, false, ceAnumeVizualizez);
            }
        });
        // Only lists 1 to 3 have an add action. -1 asks deschideMasinaSauSofer for a new car or
        // driver form, and deschideNotita(-1, 0) opens a new note; the other types do nothing.
        View.OnClickListener adaugaNouFromOkBtn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inchideCautareRapida();
                switch (ceAnumeVizualizez) {
                    case 1:
                        deschideMasinaSauSofer(-1, 0, "", 0, 1);
                        break;
                    case 2:
                        deschideMasinaSauSofer(-1, 0, "", 0, 2);
                        break;
                    case 3:
                        deschideNotita(-1, 0);
                        break;
                }
            }
        };
        // Reports exist for lists 1, 2, 4 and 5. setRapoarteView receives the list type, 0 and the
        // title shown for that type.
        View.OnClickListener rapduri = new View.OnClickListener() {
            public void onClick(View v) {
                inchideCautareRapida();
                switch (ceAnumeVizualizez) {
                    case 1:
                        Modul.parinte.setRapoarteView(ceAnumeVizualizez, 0, "Rapoarte ma\u015fini");
                        break;
                    case 2:
                        Modul.parinte.setRapoarteView(ceAnumeVizualizez, 0, "Rapoarte \u015foferi");
                        break;
                    case 4:
                        Modul.parinte.setRapoarteView(ceAnumeVizualizez, 0, "Rapoarte repara\u0163ii");
                        break;
                    case 5:
                        Modul.parinte.setRapoarteView(ceAnumeVizualizez, 0, "Rapoarte aliment\u0103ri");
                        break;
                }
            }
        };
        // Charts exist for lists 4, 5 and 6 and use the same argument pattern as reports.
        View.OnClickListener grafice = new View.OnClickListener() {
            public void onClick(View v) {
                inchideCautareRapida();
                switch (ceAnumeVizualizez) {
                    case 4:
                        Modul.parinte.setGraficeView(ceAnumeVizualizez, 0, "Grafice repara\u0163ii");
                        break;
                    case 5:
                        Modul.parinte.setGraficeView(ceAnumeVizualizez, 0, "Grafice aliment\u0103ri");
                        break;
                    case 6:
                        Modul.parinte.setGraficeView(ceAnumeVizualizez, 0, "Grafice kilometri");
                        break;
                }
            }
        };
        // Toggles quick search. On opening, txtCautare is cleared while suntInModCautareRapida is
        // still false, so the text watcher does not rebuild the list; the flag turns true only
        // after the keyboard has been requested.
        View.OnClickListener filtru = new View.OnClickListener() {
            public void onClick(View v) {

                if (!suntInModCautareRapida) {
                    lupa_layout_cautare_rapida.setVisibility(View.VISIBLE);
                    txtCautare.setText("");
                    txtCautare.requestFocus();
                    Modul.deschideTastatura(Modul.parinte, txtCautare);
                    suntInModCautareRapida = true;
                    WebFunctions.scrieInLogPeServer("Deschidere casuta cu CAUTARE RAPIDA.");
                }  else {
                    inchideCautareRapida();
                }
            }
        };
        // The icon and the label share this handler.
        View.OnClickListener revenireLaDesktop = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revenireLaDesktop();
            }
        };


        listaMasini.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickPeLista(parent, view, position, id);
            }
        });
        // Returning false leaves every touch to the ListView's own handling, so scrolling and item
        // clicks still work.
        listaMasini.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Any scroll-state change hides the keyboard that quick search may have opened.
        listaMasini.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Modul.inchideTastatura(getContext(), lupa_lista_masini.this);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Every change to the text filters the list through cautaInListaDupaCuvant; the before and
        // after callbacks do nothing.
        txtCautare.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cautaInListaDupaCuvant(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Icons and labels of the same action share one listener, so both react alike.
        imgPozaAdauga.setOnClickListener(adaugaNouFromOkBtn);
        imgPozaRapoarte.setOnClickListener(rapduri);
        imgPozaGrafice.setOnClickListener(grafice);
        lblAdaugaElementNou.setOnClickListener(adaugaNouFromOkBtn);
        imgPozaFiltru.setOnClickListener(filtru);
        lblFiltru.setOnClickListener(filtru);
        imgPozaRevenire.setOnClickListener(revenireLaDesktop);
        lblRevenire.setOnClickListener(revenireLaDesktop);

        // Tracks whether any of the three management tiles is visible. Example: all three settings
        // off leaves it false, and the whole management panel is hidden.
        boolean existaUnAchizitionat = false;
        if (configFirma.firmaGenerataDeAM == 1) {
            existaUnAchizitionat = true;
            pnlReparatii.setVisibility(View.VISIBLE);
        } else {
            pnlReparatii.setVisibility(View.GONE);
        }

        if (configFirma.achizAlim) {
            existaUnAchizitionat = true;
            pnlAlimentari.setVisibility(View.VISIBLE);
        } else {
            pnlAlimentari.setVisibility(View.GONE);
        }

        if (configFirma.achizCorKm) {
            existaUnAchizitionat = true;
            pnlCorectareKM.setVisibility(View.VISIBLE);
        } else {
            pnlCorectareKM.setVisibility(View.GONE);
        }

        if (!existaUnAchizitionat) {
            pnlCuManagementMasini.setVisibility(View.GONE);
        }

        // These flags tell the banner menu which account items to offer. Email is true from the
        // start because its click handler is always attached.
        boolean existaCumParola = false;
        boolean existaCumEmail = true;
        boolean existaCumStergereCont = false;
        if (configFirma.schimbaPass) {
            existaCumParola = true;
            imgPozaParola.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Modul.parinte.setSchimbareParolaView();
                }
            });
        } else {
            pnlCuOptiuniParola.setVisibility(View.GONE);
        }

        imgPozaEmail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Modul.parinte.setNotificariView();
            }
        });

        //stergere cont
        if (!configFirma.readOnly && configFirma.stergeContul && configFirma.tipUserB2B == 10) {
            existaCumStergereCont = true;
            imgPozaStergeContul.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Modul.parinte.setStergereContView();
                }
            });
        } else {
            pnlCuOptiuniStergereCont.setVisibility(View.GONE);
        }
        // Runs after all three flags are final, so the menu matches the tiles left visible.
        Modul.parinte.banner.configureazaAccesLaMeniu(existaCumParola, existaCumEmail, existaCumStergereCont);

        imgPozaDespreAplicatie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Modul.parinte.setDespreAplicatieView();
            }
        });

        imgViewLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Modul.parinte.setDespreAplicatieView();
            }
        });

        imgPozaLupaGPS.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Modul.parinte.setDespreLUPAGPSView();
            }
        });

        imgPozaIesireDinCont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Modul.parinte.setIesireDinContView();
            }
        });

        // The options and program panels are hidden on this screen, although the handlers of the
        // option icons are already attached above.
        pnlCuOptiuni.setVisibility(View.GONE);
        pnlProgram.setVisibility(View.GONE);

        lblUpgradeToPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //nu face nimic, ca sa nu se transmita mai departe evenimentul de onClick
            }
        });

        // Logs which store is opened, then passes false to Modul.redirectAndroidMarket. The
        // feedback "yes" path passes true.
        lupa_layout_upgrade_from_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Modul.esteHuawei) {
                    WebFunctions.scrieInLogPeServer("Deschidere GooglePlay pentru upgrade aplicatie (din mesajul de pe ecran).");
                } else {
                    WebFunctions.scrieInLogPeServer("Deschidere Huawei AppGallery pentru upgrade aplicatie (din mesajul de pe ecran).");
                }
                Modul.redirectAndroidMarket(false);
            }
        });

        btnInchideMesajAlertaDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the warning for now; afiseazaMesajAtentionare is not rerun, so it
                // appears again when a new screen is built.
                lupa_layout_mesaj_atentie.setVisibility(View.GONE);
                WebFunctions.scrieInLogPeServer("Inchidere mesaj atentionare de pe ecran (cel cu alertele dezactivate).");
            }
        });

        // Closing the notes info sets the flag, so later openings of the notes tile do not show it
        // again.
        btnInchideMesajPtNotite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pnl_info_notita.setVisibility(View.GONE);
                amInchisDejaODataInfoNotita = true;
            }
        });

        // Answer codes: at step 1, "no" saves 1. At step 2, "no" saves 3 after a first answer of
        // 1, otherwise 5. At any other step the code already stored is sent again. Example: no at
        // step 1, then no at step 2, sends 1 and then 3.
        btnFeedbackNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Modul.afiseazaPasulNumarulXdinYLaFeedback) {
                    case 1:
                        Modul.careButonSaApasatLaFeedback = 1;
                        break;
                    case 2:
                        if (Modul.careButonSaApasatLaFeedback == 1) {
                            Modul.careButonSaApasatLaFeedback = 3;
                        } else {
                            Modul.careButonSaApasatLaFeedback = 5;
                        }
                        break;
                }
                salveazaFeedback(Modul.careButonSaApasatLaFeedback);
            }
        });
        // At step 1, "yes" saves 2. At step 2, "yes" saves 4 and opens the review form after a 1,
        // or saves 6 and opens the store page after a 2. Other combinations save nothing. Example:
        // yes, then yes, sends 2 and then 6.
        btnFeedbackYES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (Modul.afiseazaPasulNumarulXdinYLaFeedback) {
                    case 1:
                        Modul.careButonSaApasatLaFeedback = 2;
                        salveazaFeedback(Modul.careButonSaApasatLaFeedback);
                        break;
                    case 2:
                        if (Modul.careButonSaApasatLaFeedback == 1) {
                            Modul.careButonSaApasatLaFeedback = 4;
                            salveazaFeedback(Modul.careButonSaApasatLaFeedback);
                            // Step 2 after a first answer of 1: the review form is built with the
                            // activity's base context and added on top of the container, and the
                            // menu button is hidden.
                            lupa_feedback_pt_review formaReview = new lupa_feedback_pt_review(Modul.parinte.getBaseContext(), null, null, null);
                            Modul.parinte.getContainer().addView(formaReview);
                            Modul.parinte.banner.arataButonMeniu(false);
                            Modul.ascundeHUD();
                            return;
                        } else if (Modul.careButonSaApasatLaFeedback == 2) {
                            Modul.careButonSaApasatLaFeedback = 6;
                            salveazaFeedback(Modul.careButonSaApasatLaFeedback);
                            // true is passed to the store redirect here, while the upgrade banner
                            // passes false.
                            Modul.redirectAndroidMarket(true);
                            return;
                        }
                        break;
                }
            }
        });

        btnInchideCautareRapida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inchideCautareRapida();
            }
        });

        lblButonComandaGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ceAnumeFac 0 is passed through to the GPS order request; true opens the form at
                // its second step.
                deschideComandaNouaGPS(0,true);
            }
        });

        imgMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server's date, not the phone's, selects which demo template setDetaliiMasina
                // uses.
                dateDeSesiune.dataSelectata = dateDeSesiune.dataDePeServer();
                Modul.parinte.banner.arataButonMeniu(false);
                setDetaliiMasina(dateDeSesiune.dataSelectata);
            }
        });

        imgInchideDarkMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lupa_layout_dark_mode.setVisibility(View.GONE);
            }
        });

        imgDerulare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls down by lblExplicatieMap's top plus 100 dp converted to pixels, which
                // brings the map explanation into view.
                scrollView.smoothScrollBy(0,(int) (lblExplicatieMap.getTop() + Modul.DPtoPX(100.0F)));
            }
        });

        // The listener is added only if the map panel is visible at this point, as
        // afiseazaMesajReclamaNoua decided earlier in IncarcaUI. If the panel becomes visible
        // later, the arrow gets no scroll listener.
        if (findViewById(R.id.lupa_layout_map_alb).getVisibility() == View.VISIBLE) {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    // The scroll-down arrow shows only while neither imgMap nor lblExplicatieMap
                    // is on screen, and hides as soon as either is partly visible.
                    if (!isViewPartialyVisible(imgMap) && !isViewPartialyVisible(lblExplicatieMap)) {
                        imgDerulare.setVisibility(View.VISIBLE);
                    } else {
                        imgDerulare.setVisibility(View.GONE);
                    }
                }
            });
        }

        // With arataHUGO equal to 0 the label is hidden and gets no click handler.
        if (configFirma.arataHUGO == 0) {
            lblHUGO.setVisibility(View.GONE);
        } else {
            lblHUGO.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    afiseazaDetaliiHugo();
                }
            });
        }
    }

    /**
     * Fills a rect with the ScrollView's hit area, then calls target.getLocalVisibleRect with it.
     * That call returns true when any part of target is visible, and it overwrites the rect with
     * the visible part.
     */
    private boolean isViewPartialyVisible(View target){
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        return target.getLocalVisibleRect(scrollBounds); //check if target view is almost partially visible
    }

    /**
     * Reads the hidden text views of the tapped row (row type, ID, name, alert type) and
     * dispatches on the row type. Type -4 opens a web page. Types 1 and 2 open the car or driver
     * edit form when the user has the right. Type 3 opens the note, and types 4 to 6 fetch the
     * repairs, fuel or kilometre history for the item.
     */
    public void onClickPeLista(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is closed and focus moved to the list first, so a tap during quick search
        // leaves the search field.
        Modul.inchideTastatura(getContext(),this);

        listaMasini.requestFocus();

        TextView txtTipRand = (TextView) view.findViewById(R.id.txtTipRand);
        int ID = 0;
        int tipAvertizare = 0;
        String numeItemDinBDFinal = "";
        int tipRand = 0;

        // Row views without txtTipRand get no action at all.
        if (txtTipRand != null) {
            // Integer.valueOf throws on non-numeric text, so the adapter's hidden fields must hold
            // plain integers.
            tipRand = Integer.valueOf(txtTipRand.getText().toString());

            // Type -4 rows carry no ID, name or alert fields, so those fields are read only for
            // the other types.
            if (tipRand != -4) {
                TextView txtID = (TextView) view.findViewById(R.id.txtID);
                TextView lbl = (TextView) view.findViewById(R.id.listaMasini_randLista_nr);
                TextView txtTipAvertizare = (TextView) view.findViewById(R.id.txtTipAvertizare);
                ID = Integer.valueOf(txtID.getText().toString());

                numeItemDinBDFinal = lbl.getText().toString();
                tipAvertizare = Integer.valueOf(txtTipAvertizare.getText().toString());
            }

            switch (tipRand) {
                case -4:
                    //A fost selectat "Upgrade to PRO"
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    if (configFirma.siteAMPret.length() != 0) {
                        browserIntent.setData(Uri.parse(configFirma.siteAMPret));
                        WebFunctions.scrieInLogPeServer("Deschidere site preturi www.site-aplicatie.example/preturi");
                    } else {
                        browserIntent.setData(Uri.parse("http://" + configFirma.siteAM));
                        WebFunctions.scrieInLogPeServer("Deschidere site www.site-aplicatie.example");
                    }
                    // resolveActivity returns null when no installed app can handle the view
                    // intent. In that case a toast and a server log entry take the place of the
                    // launch.
                    if (browserIntent.resolveActivity(Modul.parinte.getPackageManager()) != null)
                        Modul.parinte.startActivity(browserIntent);
                    else {
                        Toast.makeText(Modul.parinte, "Nu s-a putut deschide pagina.", Toast.LENGTH_LONG).show();
                        WebFunctions.scrieInLogPeServer("Nu s-a putut deschide pagina (nu exista un program prestabilit de browser)");
                    }
                    break;
                case 1:
                    // Editing needs either the purchase right or the matching revision right. The
                    // form opens with ceAnumeFac -2 (existing item) for this row's ID.
                    if (configFirma.achizMasini || configFirma.revAchizRev) {
                        deschideMasinaSauSofer(-2, ID, numeItemDinBDFinal, tipAvertizare, 1);
                    } else {
                        Modul.showToast("Nu ave\u0163i dreptul s\u0103 modifica\u0163i ma\u015fini!", false);
                    }
                    break;
                case 2:
                    if (configFirma.achizPersonal || configFirma.revAchizPers) {
                        deschideMasinaSauSofer(-2, ID, numeItemDinBDFinal, tipAvertizare, 2);
                    } else {
                        Modul.showToast("Nu ave\u0163i dreptul s\u0103 modifica\u0163i \u015foferi!", false);
                    }
                    break;
                case 3:
                    // ceAnumeFac 0 makes deschideNotita open the edit form for this ID.
                    deschideNotita(0, ID);
                    break;
                // The three management types share one call, and ceAnumeVizualizez tells Modul
                // which history to fetch.
                case 4:
                    Modul.aflaListeCuReparatiiAlimentariSauKM(ID, numeItemDinBDFinal, ceAnumeVizualizez, false);
                    break;
                case 5:
                    Modul.aflaListeCuReparatiiAlimentariSauKM(ID, numeItemDinBDFinal, ceAnumeVizualizez, false);
                    break;
                case 6:
                    Modul.aflaListeCuReparatiiAlimentariSauKM(ID, numeItemDinBDFinal, ceAnumeVizualizez, false);
                    break;
            }
        }
    }

    /**
     * Loads rows for the dashboard (0) or one list (1 to 6) into csvMasini on a worker thread and
     * renders them on the main thread. The ceAnumeVizualizez parameter hides the field of the same
     * name, and every branch here reads the parameter. Adapters built later by search read the
     * field, which the tile handlers set before calling. While another server call holds
     * Modul.ruleazaDejaOfunctiePeServer it shows a toast and returns. Otherwise it sets the flag,
     * and the success and failure runnables each clear it.
     */
    public void incarcaListaCuMasiniSauSoferi (final boolean afiseazaDoarProblemele, final boolean estePrimaAccesare, final int ceAnumeVizualizez) {
        if (Modul.ruleazaDejaOfunctiePeServer) {
            Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 c\u00e2nd se termin\u0103 prelucrarea datelor pe server.", true);
            return;
        } else {
            switch (ceAnumeVizualizez) {
            // Dashboard: the badges are hidden and the three alert icons blanked, with their
            // spinners shown until the counts arrive.
            case 0:
                txtNrAlerteMasini.setVisibility(View.INVISIBLE);
                txtNrAlerteSoferi.setVisibility(View.INVISIBLE);
                txtNrAlerteNotite.setVisibility(View.INVISIBLE);

                imgPozaMasinaAlerta.setImageBitmap(null);
                imgPozaSoferAlerta.setImageBitmap(null);
                imgPozaNotitaAlerta.setImageBitmap(null);

                progressbarModificaAlerteMasina.setVisibility(View.VISIBLE);
                progressbarModificaAlerteSofer.setVisibility(View.VISIBLE);
                progressbarModificaAlerteNotita.setVisibility(View.VISIBLE);
                break;
            case 1:
                // When the list panel is already showing, this is a reload from inside the list,
                // so a HUD covers the screen instead of swapping the tile icon. The break only
                // leaves the switch: the busy flag is still set and the request still runs.
                if (pnlListaCuMasini.getVisibility() == View.VISIBLE) {
                    Modul.arataHUD(Modul.parinte, false, null, true, true, "");
                    break;
                }
                // The current icon is parked in the view's tag while the spinner replaces it. The
                // success and failure handlers cast it back to BitmapDrawable and restore it.
                imgPozaMasinaAlerta.setTag(imgPozaMasinaAlerta.getDrawable());
                imgPozaMasinaAlerta.setImageBitmap(null);
                progressbarModificaAlerteMasina.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (pnlListaCuMasini.getVisibility() == View.VISIBLE) {
                    Modul.arataHUD(Modul.parinte, false, null, true, true, "");
                    break;
                }
                imgPozaSoferAlerta.setTag(imgPozaSoferAlerta.getDrawable());
                imgPozaSoferAlerta.setImageBitmap(null);
                progressbarModificaAlerteSofer.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (pnlListaCuMasini.getVisibility() == View.VISIBLE) {
                    Modul.arataHUD(Modul.parinte, false, null, true, true, "");
                    break;
                }
                imgPozaNotitaAlerta.setTag(imgPozaNotitaAlerta.getDrawable());
                imgPozaNotitaAlerta.setImageBitmap(null);
                progressbarModificaAlerteNotita.setVisibility(View.VISIBLE);
                break;
            case 4:
                if (pnlListaCuMasini.getVisibility() == View.VISIBLE) {
                    Modul.arataHUD(Modul.parinte, false, null, true, true, "");
                    break;
                }
                imgReparatii.setTag(imgReparatii.getDrawable());
                imgReparatii.setImageBitmap(null);
                progressbarReparatii.setVisibility(View.VISIBLE);
                break;
            case 5:
                if (pnlListaCuMasini.getVisibility() == View.VISIBLE) {
                    Modul.arataHUD(Modul.parinte, false, null, true, true, "");
                    break;
                }
                imgAlimentari.setTag(imgAlimentari.getDrawable());
                imgAlimentari.setImageBitmap(null);
                progressbarAliementari.setVisibility(View.VISIBLE);
                break;
            case 6:
                if (pnlListaCuMasini.getVisibility() == View.VISIBLE) {
                    Modul.arataHUD(Modul.parinte, false, null, true, true, "");
                    break;
                }
                imgKM.setTag(imgKM.getDrawable());
                imgKM.setImageBitmap(null);
                progressbarKM.setVisibility(View.VISIBLE);
                break;
            }
            Modul.ruleazaDejaOfunctiePeServer = true;
        }

        Thread tHTTPRequest = new Thread(new Runnable() {
            public void run() {
                // The screen is kept on during the request and released in the posted handler
                // after rendering.
                Modul.tineEcranulDeschis(true);

                // incarcaListaCuProbleme fills csvMasini in place. csvMasini and
                // esteChiarPrimaAccesare are written on this worker thread and read later on the
                // main thread.
                if (WebFunctions.incarcaListaCuProbleme(csvMasini, afiseazaDoarProblemele, estePrimaAccesare, ceAnumeVizualizez, esteChiarPrimaAccesare)) {
                    esteChiarPrimaAccesare = false;
                    // Views may only be touched on the main thread, so the rendering is posted to
                    // the main looper.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            switch (ceAnumeVizualizez) {
                                case 0:
                                    progressbarModificaAlerteMasina.setVisibility(View.INVISIBLE);
                                    progressbarModificaAlerteSofer.setVisibility(View.INVISIBLE);
                                    progressbarModificaAlerteNotita.setVisibility(View.INVISIBLE);

                                    // No rows: all three tiles show the ok icon and the badges
                                    // stay hidden.
                                    if (csvMasini.csv.getNrLiniiDinTable(0) == 0) {
                                        imgPozaMasinaAlerta.setImageResource(R.drawable.ok);
                                        imgPozaSoferAlerta.setImageResource(R.drawable.ok);
                                        imgPozaNotitaAlerta.setImageResource(R.drawable.ok);
                                    } else {
                                        int areLaMasini = 0;
                                        int tipAvertizareMasini = 0;
                                        int areLaSoferi = 0;
                                        int nrAvertizariMasini = 0;
                                        int tipAvertizareSoferi = 0;
                                        int areLaNotite = 0;
                                        int nrAvertizariSoferi = 0;
                                        int tipAvertizareNotite = 0;
                                        int nrAvertizariNotite = 0;

                                        // Summary rows carry fldTip -1 for cars, -2 for drivers
                                        // and -3 for notes, counted only with fldTipAv above 1;
                                        // fldId holds the alert count. If several rows match the
                                        // same type, the last one wins.
                                        for (int j = 0; j < csvMasini.csv.getNrLiniiDinTable(0); j++) {
                                            if (Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, j, "fldTip")) == -1 && Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, j, "fldTipAv")) > 1) {
                                                nrAvertizariMasini = Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, j, "fldId"));
                                                tipAvertizareMasini = Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, j, "fldTipAv"));
                                                areLaMasini = 1;
                                            }

                                            if (Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, j, "fldTip")) == -2 && Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, j, "fldTipAv")) > 1) {
                                                nrAvertizariSoferi = Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, j, "fldId"));
                                                tipAvertizareSoferi = Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, j, "fldTipAv"));
                                                areLaSoferi = 1;
                                            }

                                            if (Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, j, "fldTip")) == -3 && Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, j, "fldTipAv")) > 1) {
                                                nrAvertizariNotite = Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, j, "fldId"));
                                                tipAvertizareNotite = Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, j, "fldTipAv"));
                                                areLaNotite = 1;
                                            }
                                        }

                                        // fldTipAv 3 gives the warning icon with a yellow badge
                                        // and black digits, 4 gives the error icon with a red
                                        // badge and white digits, and 2 gives the ok icon.
                                        // Example: fldTip -1, fldTipAv 4, fldId 12 shows the error
                                        // icon and a red two-digit badge reading 12 in white.
                                        if (areLaMasini == 1) {
                                            switch (tipAvertizareMasini) {
                                                case 0: //ok
                                                    imgPozaMasinaAlerta.setImageResource(R.drawable.ok);
                                                    break;
                                                case 2:
                                                    imgPozaMasinaAlerta.setImageResource(R.drawable.ok);
                                                    break;
                                                case 3:
                                                    imgPozaMasinaAlerta.setImageResource(R.drawable.exclamation_icon2);
                                                    // Counts below 10 use the one-digit badge shape, and
                                                    // 10 or more use the two-digit one.
                                                    if (nrAvertizariMasini < 10) {
                                                        txtNrAlerteMasini.setBackgroundResource(R.drawable.text_view_rotund_pt_alerte_o_cifra_galben);
                                                    } else {
                                                        txtNrAlerteMasini.setBackgroundResource(R.drawable.text_view_rotund_pt_alerte_doua_cifre_galben);
                                                    }
                                                    txtNrAlerteMasini.setText(String.valueOf(nrAvertizariMasini));
                                                    txtNrAlerteMasini.setTextColor(Color.parseColor("#000000"));
                                                    txtNrAlerteMasini.setVisibility(View.VISIBLE);
                                                    break;
                                                case 4:
                                                    imgPozaMasinaAlerta.setImageResource(R.drawable.eroare_icon2);
                                                    if (nrAvertizariMasini < 10) {
                                                        txtNrAlerteMasini.setBackgroundResource(R.drawable.text_view_rotund_pt_alerte_o_cifra_rosu);
                                                    } else {
                                                        txtNrAlerteMasini.setBackgroundResource(R.drawable.text_view_rotund_pt_alerte_doua_cifre_rosu);
                                                    }
                                                    txtNrAlerteMasini.setText(String.valueOf(nrAvertizariMasini));
                                                    txtNrAlerteMasini.setTextColor(Color.parseColor("#ffffff"));
                                                    txtNrAlerteMasini.setVisibility(View.VISIBLE);
                                                    break;
                                            }
                                        } else {
                                            // No qualifying summary row for cars means the ok icon
                                            // and no badge.
                                            imgPozaMasinaAlerta.setImageResource(R.drawable.ok);
                                        }

                                        if (areLaSoferi == 1) {
                                            switch (tipAvertizareSoferi) {
                                                case 0: //ok
                                                    imgPozaSoferAlerta.setImageResource(R.drawable.ok);
                                                    break;
                                                case 2:
                                                    imgPozaSoferAlerta.setImageResource(R.drawable.ok);
                                                    break;
                                                case 3:
                                                    imgPozaSoferAlerta.setImageResource(R.drawable.exclamation_icon2);
                                                    if (nrAvertizariSoferi < 10) {
                                                        txtNrAlerteSoferi.setBackgroundResource(R.drawable.text_view_rotund_pt_alerte_o_cifra_galben);
                                                    } else {
                                                        txtNrAlerteSoferi.setBackgroundResource(R.drawable.text_view_rotund_pt_alerte_doua_cifre_galben);
                                                    }
                                                    txtNrAlerteSoferi.setText(String.valueOf(nrAvertizariSoferi));
                                                    txtNrAlerteSoferi.setTextColor(Color.parseColor("#000000"));
                                                    txtNrAlerteSoferi.setVisibility(View.VISIBLE);
                                                    break;
                                                case 4:
                                                    imgPozaSoferAlerta.setImageResource(R.drawable.eroare_icon2);
                                                    if (nrAvertizariSoferi < 10) {
                                                        txtNrAlerteSoferi.setBackgroundResource(R.drawable.text_view_rotund_pt_alerte_o_cifra_rosu);
                                                    } else {
                                                        txtNrAlerteSoferi.setBackgroundResource(R.drawable.text_view_rotund_pt_alerte_doua_cifre_rosu);
                                                    }
                                                    txtNrAlerteSoferi.setText(String.valueOf(nrAvertizariSoferi));
                                                    txtNrAlerteSoferi.setTextColor(Color.parseColor("#ffffff"));
                                                    txtNrAlerteSoferi.setVisibility(View.VISIBLE);
                                                    break;
                                            }
                                        } else {
                                            imgPozaSoferAlerta.setImageResource(R.drawable.ok);
                                        }

                                        if (areLaNotite == 1) {
                                            switch (tipAvertizareNotite) {
                                                case 0: //ok
                                                    imgPozaNotitaAlerta.setImageResource(R.drawable.ok);
                                                    break;
                                                case 2:
                                                    imgPozaNotitaAlerta.setImageResource(R.drawable.ok);
                                                    break;
                                                case 3:
                                                    imgPozaNotitaAlerta.setImageResource(R.drawable.exclamation_icon2);
                                                    if (nrAvertizariNotite < 10) {
                                                        txtNrAlerteNotite.setBackgroundResource(R.drawable.text_view_rotund_pt_alerte_o_cifra_galben);
                                                    } else {
                                                        txtNrAlerteNotite.setBackgroundResource(R.drawable.text_view_rotund_pt_alerte_doua_cifre_galben);
                                                    }
                                                    txtNrAlerteNotite.setText(String.valueOf(nrAvertizariNotite));
                                                    txtNrAlerteNotite.setTextColor(Color.parseColor("#000000"));
                                                    txtNrAlerteNotite.setVisibility(View.VISIBLE);

                                                    break;
                                                case 4:
                                                    imgPozaNotitaAlerta.setImageResource(R.drawable.eroare_icon2);
                                                    if (nrAvertizariNotite < 10) {
                                                        txtNrAlerteNotite.setBackgroundResource(R.drawable.text_view_rotund_pt_alerte_o_cifra_rosu);
                                                    } else {
                                                        txtNrAlerteNotite.setBackgroundResource(R.drawable.text_view_rotund_pt_alerte_doua_cifre_rosu);
                                                    }
                                                    txtNrAlerteNotite.setText(String.valueOf(nrAvertizariNotite));
                                                    txtNrAlerteNotite.setTextColor(Color.parseColor("#ffffff"));
                                                    txtNrAlerteNotite.setVisibility(View.VISIBLE);
                                                    break;
                                            }
                                        } else {
                                            imgPozaNotitaAlerta.setImageResource(R.drawable.ok);
                                        }
                                    }

                                    // The bottom panels are refreshed after the counts, so the
                                    // feedback prompt and the GPS demo panel follow current
                                    // settings.
                                    arataMesajeInPanoulDeJos();

                                    break;
                                case 1:
                                    // Only the first load of a list swaps the panels and restores
                                    // the tile icon. A reload while the list is visible skips
                                    // this, because its icon was never blanked.
                                    if (pnlListaCuMasini.getVisibility() != View.VISIBLE) {
                                        imgPozaMasinaAlerta.setImageDrawable((BitmapDrawable) imgPozaMasinaAlerta.getTag());
                                        progressbarModificaAlerteMasina.setVisibility(View.INVISIBLE);
                                        pnlButoaneMeniuNou.setVisibility(View.INVISIBLE);
                                        pnlListaCuMasini.setVisibility(View.VISIBLE);

                                        // A message saved by Modul.setari for the car form is
                                        // shown once, then erased, and its text is logged to the
                                        // server.
                                        String mesajSalvat = Modul.setari.getSalvareMasinaDefinire();
                                        if (mesajSalvat.length() != 0) {
                                            Modul.showAlertBox("Alerte Ma\u015fin\u0103", mesajSalvat);
                                            Modul.setari.setSalvareMasinaDefinire("");
                                            WebFunctions.scrieInLogPeServer("AFISARE MESAJ CU DATE NESALVATE: " + mesajSalvat);
                                        }
                                    }

                                    Modul.afiseazaExplicatieFereastraCurenta(3, "");

                                    // The measuring list is rebuilt from the new csvMasini before
                                    // the main adapter that receives it.
                                    initializeazaListaMasiniPtWidth();

                                    // A new adapter is set on each load instead of notifying the
                                    // previous one.
                                    adaptorLista = new adaptor_lista_masini_revizii(csvMasini.csv, listaMasiniPtWidth, listaMasini, ceAnumeVizualizez);
                                    listaMasini.setAdapter(adaptorLista);
                                    adaptorLista.notifyDataSetChanged();

                                    // If a name was recorded as last modified, the list scrolls to
                                    // the first row whose fldASR matches it, ignoring case. The
                                    // scan is posted, so it runs after this handler has set the
                                    // new adapter.
                                    if (Modul.ultimaMasinaSauSoferModificat.length() != 0) {
                                        if (csvMasini.csv.getNrLiniiDinTable(0) > 0) {
                                            listaMasini.post(new Runnable() {
                                                public void run() {
                                                    for (int n = 0; n < csvMasini.csv.getNrLiniiDinTable(0); n++) {
                                                        if (Modul.ultimaMasinaSauSoferModificat.equalsIgnoreCase(csvMasini.csv.getDataAtTableLineColumn(0, n, "fldASR"))) {
                                                            listaMasini.setSelection(n);
                                                            return;
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    //daca am pus filtru, atunci vrem vizibil, oricum
                                    if (!afiseazaDoarProblemele) {
                                        // Unfiltered load: the button appears from
                                        // nrElementePtAfisajFiltru rows on, so with 20 a list of
                                        // 19 rows hides it and 20 rows show it. A problems-only
                                        // load always shows it.
                                        if (csvMasini.csv.getNrLiniiDinTable(0) >= nrElementePtAfisajFiltru) {
                                            lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                                        } else {
                                            lupa_layout_buton_stanga.setVisibility(View.GONE);
                                        }
                                    } else {
                                        lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                                    }

                                    // When configFirma.esteSuspect is set, each list load ends by
                                    // opening the restriction dialog for this list type.
                                    if (configFirma.esteSuspect) {
                                        afiseazaMesajRestrictionare(ceAnumeVizualizez);
                                    }
                                    Modul.parinte.banner.arataButonMeniu(false);

                                    // The Modul first-access flag set by the tile handlers is
                                    // cleared once the list has been rendered.
                                    Modul.estePrimaAccesareAListeiCuMasini = false;
                                    break;
                                // Driver list: the same steps as the car list, using the driver
                                // form's saved message and explanation 4.
                                case 2:
                                    if (pnlListaCuMasini.getVisibility() != View.VISIBLE) {
                                        imgPozaSoferAlerta.setImageDrawable(((BitmapDrawable) imgPozaSoferAlerta.getTag()));
                                        progressbarModificaAlerteSofer.setVisibility(View.INVISIBLE);
                                        pnlButoaneMeniuNou.setVisibility(View.INVISIBLE);
                                        pnlListaCuMasini.setVisibility(View.VISIBLE);

                                        // The driver form's saved message is shown under the same
                                        // title as the car one, then erased and logged.
                                        String mesajSalvat = Modul.setari.getSalvareSoferDefinire();
                                        if (mesajSalvat.length() != 0) {
                                            Modul.showAlertBox("Alerte Ma\u015fin\u0103", mesajSalvat);
                                            Modul.setari.setSalvareSoferDefinire("");
                                            WebFunctions.scrieInLogPeServer("AFISARE MESAJ CU DATE NESALVATE: " + mesajSalvat);
                                        }
                                    }

                                    Modul.afiseazaExplicatieFereastraCurenta(4, "");

                                    initializeazaListaMasiniPtWidth();

                                    adaptorLista = new adaptor_lista_masini_revizii(csvMasini.csv, listaMasiniPtWidth, listaMasini, ceAnumeVizualizez);
                                    listaMasini.setAdapter(adaptorLista);
                                    adaptorLista.notifyDataSetChanged();

                                    if (Modul.ultimaMasinaSauSoferModificat.length() != 0) {
                                        if (csvMasini.csv.getNrLiniiDinTable(0) > 0) {
                                            listaMasini.post(new Runnable() {
                                                public void run() {
                                                    for (int n = 0; n < csvMasini.csv.getNrLiniiDinTable(0); n++) {
                                                        if (Modul.ultimaMasinaSauSoferModificat.equalsIgnoreCase(csvMasini.csv.getDataAtTableLineColumn(0, n, "fldASR"))) {
                                                            listaMasini.setSelection(n);
                                                            return;
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    if (!afiseazaDoarProblemele) {
                                        if (csvMasini.csv.getNrLiniiDinTable(0) >= nrElementePtAfisajFiltru) {
                                            lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                                        } else {
                                            lupa_layout_buton_stanga.setVisibility(View.GONE);
                                        }
                                    } else {
                                        lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                                    }

                                    if (configFirma.esteSuspect) {
                                        afiseazaMesajRestrictionare(ceAnumeVizualizez);
                                    }
                                    Modul.parinte.banner.arataButonMeniu(false);

                                    Modul.estePrimaAccesareAListeiCuMasini = false;
                                    break;
                                // Notes: no saved-message check, and explanation 14.
                                case 3:
                                    if (pnlListaCuMasini.getVisibility() != View.VISIBLE) {
                                        imgPozaNotitaAlerta.setImageDrawable((BitmapDrawable) imgPozaNotitaAlerta.getTag());
                                        progressbarModificaAlerteNotita.setVisibility(View.INVISIBLE);
                                        pnlButoaneMeniuNou.setVisibility(View.INVISIBLE);
                                        pnlListaCuMasini.setVisibility(View.VISIBLE);
                                    }

                                    Modul.afiseazaExplicatieFereastraCurenta(14, "");

                                    initializeazaListaMasiniPtWidth();

                                    adaptorLista = new adaptor_lista_masini_revizii(csvMasini.csv, listaMasiniPtWidth, listaMasini, ceAnumeVizualizez);
                                    listaMasini.setAdapter(adaptorLista);
                                    adaptorLista.notifyDataSetChanged();

                                    if (Modul.ultimaMasinaSauSoferModificat.length() != 0) {
                                        if (csvMasini.csv.getNrLiniiDinTable(0) > 0) {
                                            listaMasini.post(new Runnable() {
                                                public void run() {
                                                    for (int n = 0; n < csvMasini.csv.getNrLiniiDinTable(0); n++) {
                                                        if (Modul.ultimaMasinaSauSoferModificat.equalsIgnoreCase(csvMasini.csv.getDataAtTableLineColumn(0, n, "fldASR"))) {
                                                            listaMasini.setSelection(n);
                                                            return;
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    if (!afiseazaDoarProblemele) {
                                        if (csvMasini.csv.getNrLiniiDinTable(0) >= nrElementePtAfisajFiltru) {
                                            lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                                        } else {
                                            lupa_layout_buton_stanga.setVisibility(View.GONE);
                                        }
                                    } else {
                                        lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                                    }

                                    //verificam daca are notite in lista si daca are ascundem panoul de informare
                                    if (csvMasini.csv.getNrLiniiDinTable(0) > 0) {
                                        // Rows with fldTip above 0 are real notes. The first one
                                        // found keeps the info panel hidden for the rest of this
                                        // screen's life.
                                        for (int y = 0; y < csvMasini.csv.getNrLiniiDinTable(0); y++) {
                                            if (Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, y, "fldTip")) > 0) {
                                                amInchisDejaODataInfoNotita = true;
                                                pnl_info_notita.setVisibility(View.GONE);
                                                break;
                                            }
                                        }
                                    }

                                    if (configFirma.esteSuspect) {
                                        afiseazaMesajRestrictionare(ceAnumeVizualizez);
                                    }
                                    Modul.parinte.banner.arataButonMeniu(false);

                                    Modul.estePrimaAccesareAListeiCuMasini = false;
                                    break;
                                // Repairs, fuel and kilometres (types 4 to 6) repeat the list
                                // steps with explanations 15, 16 and 17.
                                case 4:
                                    if (pnlListaCuMasini.getVisibility() != View.VISIBLE) {
                                        imgReparatii.setImageDrawable((BitmapDrawable) imgReparatii.getTag());
                                        progressbarReparatii.setVisibility(View.INVISIBLE);
                                        pnlButoaneMeniuNou.setVisibility(View.INVISIBLE);
                                        pnlListaCuMasini.setVisibility(View.VISIBLE);
                                    }

                                    Modul.afiseazaExplicatieFereastraCurenta(15, "");

                                    initializeazaListaMasiniPtWidth();

                                    adaptorLista = new adaptor_lista_masini_revizii(csvMasini.csv, listaMasiniPtWidth, listaMasini, ceAnumeVizualizez);
                                    listaMasini.setAdapter(adaptorLista);
                                    adaptorLista.notifyDataSetChanged();

                                    if (Modul.ultimaMasinaSauSoferModificat.length() != 0) {
                                        if (csvMasini.csv.getNrLiniiDinTable(0) > 0) {
                                            listaMasini.post(new Runnable() {
                                                public void run() {
                                                    for (int n = 0; n < csvMasini.csv.getNrLiniiDinTable(0); n++) {
                                                        if (Modul.ultimaMasinaSauSoferModificat.equalsIgnoreCase(csvMasini.csv.getDataAtTableLineColumn(0, n, "fldASR"))) {
                                                            listaMasini.setSelection(n);
                                                            return;
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    if (!afiseazaDoarProblemele) {
                                        if (csvMasini.csv.getNrLiniiDinTable(0) >= nrElementePtAfisajFiltru) {
                                            lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                                        } else {
                                            lupa_layout_buton_stanga.setVisibility(View.GONE);
                                        }
                                    } else {
                                        lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                                    }

                                    if (configFirma.esteSuspect) {
                                        afiseazaMesajRestrictionare(ceAnumeVizualizez);
                                    }
                                    Modul.parinte.banner.arataButonMeniu(false);

                                    Modul.estePrimaAccesareAListeiCuMasini = false;
                                    break;
                                case 5:
                                    if (pnlListaCuMasini.getVisibility() != View.VISIBLE) {
                                        imgAlimentari.setImageDrawable((BitmapDrawable) imgAlimentari.getTag());
                                        progressbarAliementari.setVisibility(View.INVISIBLE);
                                        pnlButoaneMeniuNou.setVisibility(View.INVISIBLE);
                                        pnlListaCuMasini.setVisibility(View.VISIBLE);
                                    }

                                    Modul.afiseazaExplicatieFereastraCurenta(16, "");

                                    initializeazaListaMasiniPtWidth();

                                    adaptorLista = new adaptor_lista_masini_revizii(csvMasini.csv, listaMasiniPtWidth, listaMasini, ceAnumeVizualizez);
                                    listaMasini.setAdapter(adaptorLista);
                                    adaptorLista.notifyDataSetChanged();

                                    if (Modul.ultimaMasinaSauSoferModificat.length() != 0) {
                                        if (csvMasini.csv.getNrLiniiDinTable(0) > 0) {
                                            listaMasini.post(new Runnable() {
                                                public void run() {
                                                    for (int n = 0; n < csvMasini.csv.getNrLiniiDinTable(0); n++) {
                                                        if (Modul.ultimaMasinaSauSoferModificat.equalsIgnoreCase(csvMasini.csv.getDataAtTableLineColumn(0, n, "fldASR"))) {
                                                            listaMasini.setSelection(n);
                                                            return;
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    if (!afiseazaDoarProblemele) {
                                        if (csvMasini.csv.getNrLiniiDinTable(0) >= nrElementePtAfisajFiltru) {
                                            lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                                        } else {
                                            lupa_layout_buton_stanga.setVisibility(View.GONE);
                                        }
                                    } else {
                                        lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                                    }

                                    if (configFirma.esteSuspect) {
                                        afiseazaMesajRestrictionare(ceAnumeVizualizez);
                                    }
                                    Modul.parinte.banner.arataButonMeniu(false);

                                    Modul.estePrimaAccesareAListeiCuMasini = false;
                                    break;
                                case 6:
                                    if (pnlListaCuMasini.getVisibility() != View.VISIBLE) {
                                        imgKM.setImageDrawable((BitmapDrawable) imgKM.getTag());
                                        progressbarKM.setVisibility(View.INVISIBLE);
                                        pnlButoaneMeniuNou.setVisibility(View.INVISIBLE);
                                        pnlListaCuMasini.setVisibility(View.VISIBLE);
                                    }

                                    Modul.afiseazaExplicatieFereastraCurenta(17, "");

                                    initializeazaListaMasiniPtWidth();

                                    adaptorLista = new adaptor_lista_masini_revizii(csvMasini.csv, listaMasiniPtWidth, listaMasini, ceAnumeVizualizez);
                                    listaMasini.setAdapter(adaptorLista);
                                    adaptorLista.notifyDataSetChanged();

                                    if (Modul.ultimaMasinaSauSoferModificat.length() != 0) {
                                        if (csvMasini.csv.getNrLiniiDinTable(0) > 0) {
                                            listaMasini.post(new Runnable() {
                                                public void run() {
                                                    for (int n = 0; n < csvMasini.csv.getNrLiniiDinTable(0); n++) {
                                                        if (Modul.ultimaMasinaSauSoferModificat.equalsIgnoreCase(csvMasini.csv.getDataAtTableLineColumn(0, n, "fldASR"))) {
                                                            listaMasini.setSelection(n);
                                                            return;
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    if (!afiseazaDoarProblemele) {
                                        if (csvMasini.csv.getNrLiniiDinTable(0) >= nrElementePtAfisajFiltru) {
                                            lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                                        } else {
                                            lupa_layout_buton_stanga.setVisibility(View.GONE);
                                        }
                                    } else {
                                        lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                                    }

                                    if (configFirma.esteSuspect) {
                                        afiseazaMesajRestrictionare(ceAnumeVizualizez);
                                    }
                                    Modul.parinte.banner.arataButonMeniu(false);

                                    Modul.estePrimaAccesareAListeiCuMasini = false;
                                    break;
                            }

                            // The busy flag, the keep-screen-on request and the HUD are released
                            // after whichever case ran, the dashboard included.
                            Modul.ruleazaDejaOfunctiePeServer = false;
                            Modul.tineEcranulDeschis(false);

                            Modul.ascundeHUD();
                        }
                    });
                } else {
                    // On failure each spinner is hidden. Tiles 1 to 3 show the repeat icon instead
                    // of their parked one, while tiles 4 to 6 get their parked icon back from the
                    // tag.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            switch (ceAnumeVizualizez) {
                                case 0:
                                    progressbarModificaAlerteMasina.setVisibility(View.INVISIBLE);
                                    progressbarModificaAlerteSofer.setVisibility(View.INVISIBLE);
                                    progressbarModificaAlerteNotita.setVisibility(View.INVISIBLE);

                                    imgPozaMasinaAlerta.setImageResource(R.drawable.repeat);
                                    imgPozaSoferAlerta.setImageResource(R.drawable.repeat);
                                    imgPozaNotitaAlerta.setImageResource(R.drawable.repeat);
                                case 1:
                                    progressbarModificaAlerteMasina.setVisibility(View.INVISIBLE);
                                    imgPozaMasinaAlerta.setImageResource(R.drawable.repeat);
                                    break;
                                case 2:
                                    progressbarModificaAlerteSofer.setVisibility(View.INVISIBLE);
                                    imgPozaSoferAlerta.setImageResource(R.drawable.repeat);
                                    break;
                                case 3:
                                    progressbarModificaAlerteNotita.setVisibility(View.INVISIBLE);
                                    imgPozaNotitaAlerta.setImageResource(R.drawable.repeat);
                                    break;
                                case 4:
                                    progressbarReparatii.setVisibility(View.INVISIBLE);
                                    imgReparatii.setImageDrawable((BitmapDrawable) imgReparatii.getTag());
                                    break;
                                case 5:
                                    progressbarAliementari.setVisibility(View.INVISIBLE);
                                    imgAlimentari.setImageDrawable((BitmapDrawable) imgAlimentari.getTag());
                                    break;
                                case 6:
                                    progressbarKM.setVisibility(View.INVISIBLE);
                                    imgKM.setImageDrawable((BitmapDrawable) imgKM.getTag());
                                    break;
                            }

                            // The same release as on success, so a failed load never leaves the
                            // busy flag set.
                            Modul.ruleazaDejaOfunctiePeServer = false;
                            Modul.tineEcranulDeschis(false);

                            Modul.ascundeHUD();
                        }
                    });
                }
            }
        });

        tHTTPRequest.start();
    }

    /**
     * Fetches the definition tables for a car (laCareFormaSunt 1) or a driver (2) on a worker
     * thread, then opens lupa_add_modif_masina over the container. ceAnumeFac -1 asks for a new
     * item and -2 for an existing one; the form receives 1 or 2 in their place, and other values
     * pass unchanged. Example: a tap on a driver row calls (-2, ID, name, alert type, 2), and the
     * form gets 2. The busy flag is set before the thread starts and cleared on both outcomes.
     */
    public void deschideMasinaSauSofer(final int ceAnumeFac, final int idMAsina, final String numeItemDinBDFinal, final int tipAvertizare, final int laCareFormaSunt) {
        if (Modul.ruleazaDejaOfunctiePeServer) {
            Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 se termin\u0103 prelucrarea datelor pe server.", true);
            return;
        } else {
            // The HUD appears only after the busy check has passed, so a refused call shows just
            // the toast.
            Modul.arataHUD(Modul.parinte, false, null, true, true, "");
            Modul.ruleazaDejaOfunctiePeServer = true;
        }

        Thread tHTTPRequest = new Thread(new Runnable() {
            public void run() {
                // Four wrappers are filled by the request and handed to the form as their csv
                // tables.
                CSVWrapper csvDefinireMasina = new CSVWrapper();
                CSVWrapper csvDefinireMasina2 = new CSVWrapper();
                CSVWrapper csvDefinireDocumente = new CSVWrapper();
                CSVWrapper csvDefinireDocumente2 = new CSVWrapper();

                if (WebFunctions.actionamDupaCumEsteCazulLaMasinaSauSofer(csvDefinireMasina, csvDefinireMasina2, csvDefinireDocumente, csvDefinireDocumente2, ceAnumeFac, idMAsina, "", "", "", laCareFormaSunt)) {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            // When Modul.blocheazaRotireaPeTableta is set, the activity's
                            // orientation is locked before the form opens.
                            if (Modul.blocheazaRotireaPeTableta) {
                                Modul.parinte.lockMainScreenOrientation();
                            }

                            int trimitemVariabilaCeFac = ceAnumeFac;
                            if (ceAnumeFac == -1) {
                                trimitemVariabilaCeFac = 1;
                            }
                            if (ceAnumeFac == -2) {
                                trimitemVariabilaCeFac = 2;
                            }

                            lupa_add_modif_masina forma = new lupa_add_modif_masina(Modul.parinte.getBaseContext(), csvDefinireMasina.csv, csvDefinireMasina2.csv, csvDefinireDocumente.csv, csvDefinireDocumente2.csv, trimitemVariabilaCeFac, idMAsina, numeItemDinBDFinal, tipAvertizare, laCareFormaSunt, lupa_lista_masini.this);
                            Modul.parinte.getContainer().addView(forma);

                            Modul.ruleazaDejaOfunctiePeServer = false;

                            Modul.ascundeHUD();
                        }
                    });
                } else {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            Modul.ruleazaDejaOfunctiePeServer = false;

                            Modul.ascundeHUD();
                        }
                    });
                }
            }
        });

        tHTTPRequest.start();
    }

    /**
     * Clears the session note fields, shows the HUD and fetches the note document tables on a
     * worker thread, then opens lupa_add_modif_notita. ceAnumeFac -1 opens an empty form for a new
     * note. Any other value opens an edit form filled from the dateDeSesiune note fields and
     * idDeModificat. Example: a tap on a note row calls (0, ID), so the edit form gets that ID.
     */
    public void deschideNotita(final int ceAnumeFac, final int idDeModificat) {
        // Reset before the request. The edit branch below reads these fields after it returns.
        dateDeSesiune.notita_categorie = "";
        dateDeSesiune.notita_descriereProblema = "";
        dateDeSesiune.notita_descriereRezolvare = "";
        dateDeSesiune.notita_valabilPanaLaData = "";
        dateDeSesiune.notita_nrZileExpirare = 0;

        Modul.arataHUD(Modul.parinte, false, null, true, true, "");

        Thread tHTTPRequest = new Thread(new Runnable() {
            public void run() {
                CSVWrapper csvDefinireDocumente = new CSVWrapper();
                CSVWrapper csvDefinireDocumente2 = new CSVWrapper();

                if (WebFunctions.actionamDupaCumEsteCazulLaAvertizariNotite(ceAnumeFac, "", "", "", 0, "", idDeModificat, csvDefinireDocumente, csvDefinireDocumente2)) {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            int trimitemVariabilaCeFac = ceAnumeFac;
                            if (ceAnumeFac == -1) {
                                trimitemVariabilaCeFac = 1;
                            }

                            // Only -1 is mapped to 1, so 0 and any other value take the edit
                            // branch.
                            if (trimitemVariabilaCeFac == 1) {
                                lupa_add_modif_notita forma = new lupa_add_modif_notita(Modul.parinte.getBaseContext(), null, null, null, true, "", "", "", 0, "", 0, lupa_lista_masini.this, csvDefinireDocumente.csv, csvDefinireDocumente2.csv);
                                Modul.parinte.getContainer().addView(forma);
                            } else {
                                lupa_add_modif_notita forma = new lupa_add_modif_notita(Modul.parinte.getBaseContext(), null, null, null, false, dateDeSesiune.notita_categorie, dateDeSesiune.notita_valabilPanaLaData, dateDeSesiune.notita_descriereRezolvare, dateDeSesiune.notita_nrZileExpirare, dateDeSesiune.notita_descriereProblema, idDeModificat, lupa_lista_masini.this, csvDefinireDocumente.csv, csvDefinireDocumente2.csv);
                                Modul.parinte.getContainer().addView(forma);
                            }

                            Modul.ascundeHUD();
                        }
                    });
                } else {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {

                            Modul.ascundeHUD();
                        }
                    });
                }
            }
        });

        tHTTPRequest.start();
    }

    /**
     * Goes back from a list to the tile grid. It restores the banner and the explanation, empties
     * the list with an adapter that has no data, and swaps the panels. The dashboard counts reload
     * only when trebuieRefresh was set. Example: with trebuieRefresh false no server call is made,
     * and the tiles keep their last badges and icons.
     */
    public void revenireLaDesktop() {
        WebFunctions.scrieInLogPeServer("Revenire la desktop (Panoul de bord)");
        Modul.parinte.banner.ascundeTxtCuLupaGPS();
        Modul.afiseazaExplicatieFereastraCurenta(0, "");
        Modul.parinte.banner.arataButonMeniu(true);

        // An adapter without data clears the rows while the list panel is being hidden.
        adaptorLista = new adaptor_lista_masini_revizii(null, listaMasiniPtWidth, listaMasini, 0);
        listaMasini.setAdapter(adaptorLista);
        adaptorLista.notifyDataSetChanged();

        pnlButoaneMeniuNou.setVisibility(View.VISIBLE);
        pnlListaCuMasini.setVisibility(View.INVISIBLE);

        if (trebuieRefresh) {
            trebuieRefresh = false;
            incarcaListaCuMasiniSauSoferi(true, true, 0);
        }
    }

    /**
     * Builds the warning shown in lupa_layout_mesaj_atentie from the notification options in
     * configFirma, the phone's notification permission and the push token. With configFirma.trs
     * only phone-level warnings are considered; otherwise per-option email and phone sentences
     * come first, followed by the phone-level ones. A pending temporary email message is always
     * placed first. The panel is hidden when the final text is empty.
     */
    public void afiseazaMesajAtentionare() {
        String mesajAtentionare;
        int areMesaj;
        String mesajEmailTemporar;

        MyFirebaseInstanceIdService myFirebase = new MyFirebaseInstanceIdService();
        // Its value decides the warning that tells the user notifications were turned off in the
        // phone settings.
        Boolean notificariPermiseInTelefon = myFirebase.isAvailablePhoneNotificationOnAPP();
        Boolean phoneNotificationsActive = false;

        // Only the two recognised service types count. With either of them, a device token of two
        // or more characters marks phone notifications as active.
        switch (GMSsauHMS.witchServicesAvailable(Modul.parinte)) {
            case HUAWEI:
            case GOOGLE:
                if (Modul.deviceTokenForPushMessages.length() > 1) {
                    phoneNotificationsActive = true;
                }
                break;
            default:
                break;
        }

        // True when any of the three phone-notification options (cars, drivers, notes) is on.
        boolean primesteVreoNotificarePeTelefon = configFirma.primesteNotificariPeTelefonLaMasini || configFirma.primesteNotificariPeTelefonLaSoferi || configFirma.primesteNotificariPeTelefonLaNotite;

        // trs mode: the warning is either "blocked in phone settings", when notifications are
        // active but not permitted, or "the phone setup does not allow notifications", when they
        // are inactive and an option is on.
        if (configFirma.trs) {
            if (phoneNotificationsActive) {
                if (!notificariPermiseInTelefon && primesteVreoNotificarePeTelefon) {
                    mesajAtentionare = "A\u0163i dezactivat posibilitatea aplica\u0163iei s\u0103 v\u0103 trimit\u0103 notific\u0103ri (din configurarea telefonului). Reactivarea se face acces\u00e2nd meniul din telefon Set\u0103ri -> Aplica\u0163ii -> Alerte Ma\u015fin\u0103 -> Notific\u0103ri.";
                    areMesaj = 1;
                } else {
                    areMesaj = 0;
                    mesajAtentionare = "";
                }
            } else if (primesteVreoNotificarePeTelefon) {
                mesajAtentionare = "Configurarea telefonului dvs. nu permite aplica\u0163iei s\u0103 v\u0103 trimit\u0103 notific\u0103ri.";
                areMesaj = 1;
            } else {
                areMesaj = 0;
                mesajAtentionare = "";
            }
        } else {
            // Each disabled email option adds one sentence, and when all three are off a single
            // summary sentence replaces them. Nothing is said about email when schimbaEmail is
            // false.
            String mesajEmail = "";
            if (configFirma.schimbaEmail) {
                if (!configFirma.primesteNotificariPeEmailLaMasini) {
                    mesajEmail = "A\u0163i dezactivat op\u0163iunea de a primi alerte pe email de la ma\u015fini.";
                }
                if (!configFirma.primesteNotificariPeEmailLaSoferi) {
                    mesajEmail = mesajEmail.concat(" A\u0163i dezactivat op\u0163iunea de a primi alerte pe email de la \u015foferi.");
                }
                if (!configFirma.primesteNotificariPeEmailLaNotite) {
                    mesajEmail = mesajEmail + " A\u0163i dezactivat op\u0163iunea de a primi alerte pe email de la noti\u0163e.";
                }
                if (!configFirma.primesteNotificariPeEmailLaMasini && !configFirma.primesteNotificariPeEmailLaSoferi && !configFirma.primesteNotificariPeEmailLaNotite) {
                    mesajEmail = "A\u0163i dezactivat toate op\u0163iunile de a primi alerte pe email.";
                }
            }

            String mesajNotificare = "";
            // Per-option phone sentences are built only when notifications are active and
            // permitted, in the same pattern as the email ones.
            if (phoneNotificationsActive && notificariPermiseInTelefon) {
                if (!configFirma.primesteNotificariPeTelefonLaMasini) {
                    mesajNotificare = "A\u0163i dezactivat op\u0163iunea de a primi notific\u0103ri pe telefon de la ma\u015fini.";
                }
                if (!configFirma.primesteNotificariPeTelefonLaSoferi) {
                    mesajNotificare = mesajNotificare.concat(" A\u0163i dezactivat op\u0163iunea de a primi notific\u0103ri pe telefon de la \u015foferi.");
                }
                if (!configFirma.primesteNotificariPeTelefonLaNotite) {
                    mesajNotificare = mesajNotificare + " A\u0163i dezactivat op\u0163iunea de a primi notific\u0103ri pe telefon de la noti\u0163e.";
                }
                if (!configFirma.primesteNotificariPeTelefonLaMasini && !configFirma.primesteNotificariPeTelefonLaSoferi && !configFirma.primesteNotificariPeTelefonLaNotite) {
                    mesajNotificare = "A\u0163i dezactivat toate op\u0163iunile de a primi notific\u0103ri pe telefon.";
                }
            }

            // When email can be changed and all six options are off, one combined sentence
            // replaces both parts.
            if (configFirma.schimbaEmail && !configFirma.primesteNotificariPeEmailLaMasini && !configFirma.primesteNotificariPeEmailLaSoferi && !configFirma.primesteNotificariPeEmailLaNotite && !configFirma.primesteNotificariPeTelefonLaMasini && !configFirma.primesteNotificariPeTelefonLaSoferi && !configFirma.primesteNotificariPeTelefonLaNotite) {
                mesajAtentionare = "A\u0163i dezactivat toate op\u0163iunile de a primi notific\u0103ri pe email sau pe telefon.";
            } else {
                mesajAtentionare = mesajEmail + mesajNotificare;
            }
            // Any non-empty text gets the hint about the settings menu and sets areMesaj. Example:
            // only the car email option off, every phone option on and permitted: the car-email
            // sentence plus the hint, with areMesaj 1.
            if (mesajAtentionare.length() != 0) {
                mesajAtentionare = mesajAtentionare + " Reactivarea se face acces\u00e2nd meniul aplica\u0163iei 'Configur\u0103ri'.";
                areMesaj = 1;
            } else {
                areMesaj = 0;
            }

            // Phone-level problems are added on a new line (Modul.vbCrLf) after the option text.
            if (phoneNotificationsActive) {
                if (!notificariPermiseInTelefon && primesteVreoNotificarePeTelefon) {
                    if (mesajAtentionare.length() != 0) {
                        mesajAtentionare = mesajAtentionare + Modul.vbCrLf;
                    }
                    mesajAtentionare = mesajAtentionare + "A\u0163i dezactivat posibilitatea aplica\u0163iei s\u0103 v\u0103 trimit\u0103 notific\u0103ri (din configurarea telefonului). Reactivarea se face acces\u00e2nd meniul din telefon Set\u0103ri -> Aplica\u0163ii -> Alerte Ma\u015fin\u0103 -> Notific\u0103ri.";
                    areMesaj = 1;
                }
            } else if (primesteVreoNotificarePeTelefon) {
                if (mesajAtentionare.length() != 0) {
                    mesajAtentionare = mesajAtentionare + Modul.vbCrLf;
                }
                mesajAtentionare = mesajAtentionare + "Configurarea telefonului dvs. nu permite aplica\u0163iei s\u0103 v\u0103 trimit\u0103 notific\u0103ri.";
                areMesaj = 1;
            }
        }

        // A pending new login email adds its own two-sentence message and forces areMesaj to 1.
        if (configFirma.emailTemporar.length() != 0) {
            mesajEmailTemporar = "A\u0163i solicitat schimbarea adresei de email pentru conectarea in aplica\u0163ie. Noua adres\u0103 de email " + configFirma.emailTemporar + " a fost confirmat\u0103. Accesati meniul 'Configur\u0103ri' pentru a o schimba \u015fi salva. ";
            mesajEmailTemporar = mesajEmailTemporar + "Dac\u0103 dori\u0163i s\u0103 anula\u0163i, intra\u0163i in meniul 'Configur\u0103ri' \u015fi salva\u0163i f\u0103r\u0103 a face alte modific\u0103ri.";
            areMesaj = 1;
        } else {
            mesajEmailTemporar = "";
        }

        // areMesaj can be 1 only when some text was built, so the empty-text check below is a
        // second guard.
        if (areMesaj == 1) {
            //mesajul cu emailul temporar se afiseaza primul
            if (mesajEmailTemporar.length() != 0) {
                if (mesajAtentionare.length() != 0) {
                    mesajAtentionare = mesajEmailTemporar + Modul.vbCrLf + mesajAtentionare;
                } else {
                    mesajAtentionare = mesajEmailTemporar;
                }
            }

            if (mesajAtentionare.length() == 0) {
                lupa_layout_mesaj_atentie.setVisibility(View.GONE);
            } else {
                lblMesajAtentionare.setText(mesajAtentionare);
                lupa_layout_mesaj_atentie.setVisibility(View.VISIBLE);
            }
        } else {
            lupa_layout_mesaj_atentie.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the GPS demo panel and the feedback prompt.
     * Modul.afiseazaPasulNumarulXdinYLaFeedback picks the prompt: 0 or below leaves the panel as
     * it is, and 1 asks whether the user likes the app. Step 2 asks for improvement ideas after
     * answer 1, or for a rating otherwise, and 3 or more hides the panel. salveazaFeedback raises
     * the step by one after each saved answer.
     */
    public void arataMesajeInPanoulDeJos() {
        afiseazaMesajReclamaNoua();

        if (Modul.afiseazaPasulNumarulXdinYLaFeedback > 0) {
            if (pnlFeedback.getVisibility() != View.VISIBLE) {
                pnlFeedback.setVisibility(View.VISIBLE);
            }
            switch (Modul.afiseazaPasulNumarulXdinYLaFeedback) {
                case 1: //Suntem la primul pas
                    lblFeedbackTitlu.setText("V\u0103 place aplica\u021bia noastr\u0103?");
                    lblFeedbackNO.setText("Nu chiar");
                    lblFeedbackYES.setText("Da, \u00eemi place");
                    break;
                case 2: //Suntem deja la pasul doi
                    // careButonSaApasatLaFeedback holds the step 1 answer, 1 for no and 2 for yes,
                    // which picks the step 2 question.
                    if (Modul.careButonSaApasatLaFeedback == 1) {
                        lblFeedbackTitlu.setText("Dori\u0163i s\u0103 ne spune\u0163i cum putem s\u0103 o \u00eembun\u0103t\u0103\u0163im?");
                        lblFeedbackNO.setText("Nu, mul\u0163umesc");
                        lblFeedbackYES.setText("Da, sigur");
                    } else {
                        lblFeedbackTitlu.setText("Ne bucur\u0103m c\u0103 v\u0103 place. Apreciem dac\u0103" + Modul.vbCrLf + "a\u021bi evalua-o ca s\u0103 \u0219tie \u0219i al\u021bii despre ea.");
                        lblFeedbackNO.setText("Nu, mul\u0163umesc");
                        lblFeedbackYES.setText("Da, sigur");
                    }
                    break;
                case 3: //A ajuns deja la finalul pasilor
                    pnlFeedback.setVisibility(View.GONE);
                    break;
                default:
                    pnlFeedback.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Shows the area around lblUpgradeToPro with configFirma.recLicenta's text, or hides it at
     * once when that text is empty. Both paths go through animateViewVisibility with zero
     * duration.
     */
    public void arataMesajeReclama() {
        if (configFirma.recLicenta.length() == 0) {
            scrollViewLicenta.setVisibility(View.INVISIBLE);
            animateViewVisibility(scrollViewLicenta,View.INVISIBLE,0,false);
        } else {
            lblUpgradeToPro.setText(configFirma.recLicenta);
            animateViewVisibility(scrollViewLicenta,View.VISIBLE,0,false);
        }
    }

    /**
     * Hides the dark-mode message when configFirma.afMesajDarkMode is off or dark mode type 1 is
     * active. Otherwise it keeps the visibility it has at that point.
     */
    public void arataMesajeDarkMode() {
        if (!configFirma.afMesajDarkMode) {
            lupa_layout_dark_mode.setVisibility(View.GONE);
        }
        if (Modul.tipDarkMode == 1) {
            lupa_layout_dark_mode.setVisibility(View.GONE);
        }
    }

    /**
     * Fades view in or out over durata milliseconds. A running animation is cancelled and the
     * animator's listener cleared first, because a ViewPropertyAnimator keeps its listener across
     * animations and an old hide listener would change visibility later. Showing sets VISIBLE at
     * once while alpha rises to 1. Hiding fades alpha to 0 and applies the requested visibility
     * only when the fade ends; then, if arataMesajReclamaLaFinal is true and recLicenta is
     * non-empty, scrollViewLicenta fades back in over 500 ms.
     */
    public void animateViewVisibility(final View view, final int visibility, final int durata, final boolean arataMesajReclamaLaFinal) {
        view.animate().cancel();
        view.animate().setListener(null);
        view.animate().setDuration(durata);
        if (visibility == View.VISIBLE) {
            view.animate().alpha(1.0f).start();
            view.setVisibility(View.VISIBLE);
        } else {
            view.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    view.setVisibility(visibility);
                    if (arataMesajReclamaLaFinal && configFirma.recLicenta.length() != 0) {
                        animateViewVisibility(scrollViewLicenta,View.VISIBLE,500,false);
                    }
                }
            }).alpha(0.0f).start();
        }
    }

    /**
     * Clears the session fields of the GPS order form, shows the HUD and runs the order request on
     * a worker thread. On success it adds lupa_comanda_gps_nou, opened at step two when
     * suntLaPasulDoi is true, and hides the banner menu button. Uses the same busy-flag protocol
     * as the list load: refused with a toast while another call runs, and cleared on both
     * outcomes.
     */
    public void deschideComandaNouaGPS(final int ceAnumeFac, final boolean suntLaPasulDoi) {
        if (Modul.ruleazaDejaOfunctiePeServer) {
            Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 c\u00e2nd se termin\u0103 prelucrarea datelor pe server.", true);
            return;
        } else {
            Modul.ruleazaDejaOfunctiePeServer = true;
        }
        dateDeSesiune.gpsNou_descriereCapTabelSistemLUPAGPS = "";
        dateDeSesiune.gpsNou_descriereSfarsitTabelSistemLUPAGPS = "";
        dateDeSesiune.gpsNou_LinkPaginaWebLUPAGPS = "";

        Modul.arataHUD(Modul.parinte, false, null, true, true, "");

        Thread tHTTPRequest = new Thread(new Runnable() {
            public void run() {
                if (WebFunctions.actionamDupaCumEsteCazulLaComandaNouaGPS(ceAnumeFac, "","","","","","")) {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            lupa_comanda_gps_nou forma = new lupa_comanda_gps_nou(Modul.parinte.getBaseContext(), null, null, null, suntLaPasulDoi);
                            Modul.parinte.getContainer().addView(forma);

                            Modul.ascundeHUD();
                            Modul.ruleazaDejaOfunctiePeServer = false;

                            Modul.parinte.banner.arataButonMeniu(false);
                        }
                    });
                } else {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            Modul.ascundeHUD();
                            Modul.ruleazaDejaOfunctiePeServer = false;
                        }
                    });
                }
            }
        });

        tHTTPRequest.start();
    }

    /**
     * Sends feedback answer code ceFac (1 to 6, see the feedback buttons) without blocking the
     * caller. Returns false with a toast when another server call holds the busy flag; otherwise
     * it returns true once the threads start, which does not mean the save succeeded. The outer
     * thread posts the HUD and starts an inner thread for the request. On success the step counter
     * rises and the prompt is redrawn; on failure the step stays, so the same question remains.
     */
    public boolean salveazaFeedback(int ceFac) {
        if (Modul.ruleazaDejaOfunctiePeServer) {
            Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 c\u00e2nd se termin\u0103 prelucrarea datelor pe server.", true);
            return false;
        }
        // The flag is set on the calling thread before any thread starts, so a second tap arriving
        // meanwhile is refused.
        Modul.ruleazaDejaOfunctiePeServer = true;

        Thread tHTTPRequest = new Thread(new Runnable() {
            public void run() {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.arataHUD(Modul.parinte, false, null, true, false, "");
                    }
                });

                Thread tHTTPRequest = new Thread(new Runnable() {
                    public void run() {
                        if (WebFunctions.actionamDupaCumEsteCazulLaFeedback(ceFac, "", "", "")) {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                public void run() {
                                    Modul.afiseazaPasulNumarulXdinYLaFeedback = Modul.afiseazaPasulNumarulXdinYLaFeedback + 1;
                                    arataMesajeInPanoulDeJos();

                                    Modul.ruleazaDejaOfunctiePeServer = false;
                                    Modul.ascundeHUD();
                                }
                            });
                        } else {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                public void run() {
                                    Modul.ruleazaDejaOfunctiePeServer = false;
                                    Modul.ascundeHUD();
                                }
                            });
                        }
                    }
                });

                tHTTPRequest.start();
            }
        });

        tHTTPRequest.start();

        return true;
    }

    /**
     * Always hides the search bar. If search mode was on, it also clears the flag, closes the
     * keyboard, restores the full list when a query had been typed, and logs the closing. Always
     * returns true.
     */
    public boolean inchideCautareRapida() {
        lupa_layout_cautare_rapida.setVisibility(GONE);

        if (!suntInModCautareRapida) {
            return true;
        }
        suntInModCautareRapida = false;
        Modul.inchideTastatura(getContext(), lupa_lista_masini.this);
        // The flag is already false when setText("") fires the text watcher, so
        // cautaInListaDupaCuvant returns at once; the full list is restored here instead, and only
        // if the field held text.
        if (txtCautare.getText().toString().length() != 0) {
            txtCautare.setText("");

            adaptorLista = new adaptor_lista_masini_revizii(csvMasini.csv, listaMasiniPtWidth, listaMasini, ceAnumeVizualizez);
            listaMasini.setAdapter(adaptorLista);
            adaptorLista.notifyDataSetChanged();
        }
        WebFunctions.scrieInLogPeServer("Inchidere casuta cu CAUTARE RAPIDA.");

        return true;
    }

    /**
     * Filters csvMasini by the typed text while quick search is on, and shows the result in a new
     * adapter. Empty or blank text restores the full list. Always returns true.
     */
    public boolean cautaInListaDupaCuvant(CharSequence s) {
        if (!suntInModCautareRapida) {
            return true;
        }
        //incercam cautarea in lista
        if (s.toString().trim().length() == 0) {
            //revenim la lista initiala (TOATA LISTA)
            adaptorLista = new adaptor_lista_masini_revizii(csvMasini.csv, listaMasiniPtWidth, listaMasini, ceAnumeVizualizez);
            listaMasini.setAdapter(adaptorLista);
            adaptorLista.notifyDataSetChanged();
            return true;
        }
        // Spaces are removed and case folded on both sides. Example: a query "b 12" becomes "b12"
        // and matches a row whose fldASR is "B 12 ABC", since that becomes "b12abc".
        String txtCautat = s.toString().replace(" ","").trim().toLowerCase();

        //cream o lista noua
        if (csvMasiniFiltrate == null) {
            // Created once from csvMasini.csv through SerializareObiecte.cloneObject on the first
            // search; each call only clears its rows.
            csvMasiniFiltrate = (CSV) SerializareObiecte.cloneObject(csvMasini.csv);
        }
        csvMasiniFiltrate.removeAllRowAtTable(0);

        if (csvMasini.csv.getNrLiniiDinTable(0) > 0) {
            for (int i = 0; i < csvMasini.csv.getNrLiniiDinTable(0); i++) {
                // Only rows with fldTip above 0 are matched, so rows typed 0 or below never appear
                // in the results.
                if (Integer.valueOf(csvMasini.csv.getDataAtTableLineColumn(0, i, "fldTip")) > 0) {
                    if (csvMasini.csv.getDataAtTableLineColumn(0, i, "fldASR").replace(" ","").trim().toLowerCase().contains(txtCautat)) {
                        HashMap<String, String> myHashMap = csvMasini.csv.returnDataRowAtTable(0, i);
                        csvMasiniFiltrate.addNewLineDataRowAtTable(0, myHashMap);
                    }
                }
            }
        }

        // With no match, a single placeholder row with fldTip -1 and id 0 carries the "nothing
        // found" text, so the list is never empty.
        if (csvMasiniFiltrate.getNrLiniiDinTable(0) == 0) {
            //nu s-a gasit nimic, afisam un rand cu mesaj
            csvMasiniFiltrate.addNewEmptyDataRowAtTable(0);
            csvMasiniFiltrate.setDataAtTableLineColumn(0, 0, "fldASR", "Nu s-au g\u0103sit \u00eenregistr\u0103ri" + Modul.vbCrLf + "conform filtrului specificat.");
            csvMasiniFiltrate.setDataAtTableLineColumn(0, 0, "fldTip", "-1");
            csvMasiniFiltrate.setDataAtTableLineColumn(0, 0, "id", "0");
        }

        adaptorLista = new adaptor_lista_masini_revizii(csvMasiniFiltrate, listaMasiniPtWidth, listaMasini, ceAnumeVizualizez);
        listaMasini.setAdapter(adaptorLista);
        adaptorLista.notifyDataSetChanged();

        return true;
    }

    /**
     * Opens lupa_mesaj_restrictionare for the given list type. Always returns true.
     */
    public boolean afiseazaMesajRestrictionare(int tipLista) {
        lupa_mesaj_restrictionare frmMasURIC = new lupa_mesaj_restrictionare(Modul.parinte, tipLista);
        frmMasURIC.show();

        return true;
    }

    /**
     * Copies csvMasini through SerializareObiecte.cloneObject, empties table 0 and adds one row
     * with fldTip, id and fldTipAv set to 0. It then shows that row in listaMasiniPtWidth, through
     * an adapter that gets no measuring list of its own. The load handlers call it before building
     * the main adapter, which receives listaMasiniPtWidth. Always returns true.
     */
    public boolean initializeazaListaMasiniPtWidth() {
        csvMasiniPtWidth = (CSVWrapper) SerializareObiecte.cloneObject(csvMasini);
        csvMasiniPtWidth.csv.removeAllRowAtTable(0);
        csvMasiniPtWidth.csv.addNewEmptyDataRowAtTable(0);
        csvMasiniPtWidth.csv.setDataAtTableLineColumn(0, 0, "fldTip", "0");
        csvMasiniPtWidth.csv.setDataAtTableLineColumn(0, 0, "id", "0");
        csvMasiniPtWidth.csv.setDataAtTableLineColumn(0, 0, "fldTipAv", "0");

        adaptorListaPtWidth = new adaptor_lista_masini_revizii(csvMasiniPtWidth.csv, null, listaMasini, ceAnumeVizualizez);
        listaMasiniPtWidth.setAdapter(adaptorListaPtWidth);
        adaptorListaPtWidth.notifyDataSetChanged();

        return true;
    }

    /**
     * Shows the GPS demo map panel and its scroll arrow only when configFirma.recLupaGPS is on and
     * configFirma.existaMasiniCuGPS is false; otherwise both are hidden. Always returns true.
     */
    public boolean afiseazaMesajReclamaNoua() {
        RelativeLayout lupa_layout_map_alb = ((RelativeLayout) findViewById(R.id.lupa_layout_map_alb));
        if (!configFirma.recLupaGPS) {
            lupa_layout_map_alb.setVisibility(View.GONE);
            imgDerulare.setVisibility(View.GONE);
            return true;
        }
        if (configFirma.existaMasiniCuGPS) {
            lupa_layout_map_alb.setVisibility(View.GONE);
            imgDerulare.setVisibility(View.GONE);
            return true;
        }
        lupa_layout_map_alb.setVisibility(View.VISIBLE);
        imgDerulare.setVisibility(View.VISIBLE);

        imgMap.setVisibility(View.VISIBLE);
        lblExplicatieImagine.setVisibility(View.VISIBLE);

        return true;
    }

    /**
     * Builds demo route details for dataLog from fixed CSV templates, then opens or refreshes the
     * lupa_detalii_masina form with them. The weekday of dataLog (1 to 7, from
     * dateDeSesiune.getDayOfWeekFromDate) selects a template. The text is converted to the markers
     * the CSV class reads, parsed, and its columns copied into a clsDetaliiTraseu. The first call
     * adds the form and sets esteDeshisaFormaCuLUPAGPS; later calls update the newest such form in
     * the container.
     */
    public void setDetaliiMasina(String dataLog) {
        if (!esteDeshisaFormaCuLUPAGPS) {
            WebFunctions.scrieInLogPeServer("Deschidere fereastra DEMO LUPA GPS la data " + dataLog);
        } else {
            WebFunctions.scrieInLogPeServer("Refresh in fereastra DEMO LUPA GPS la data " + dataLog);
        }

        // Images are loaded only before the form opens for the first time.
        if (!esteDeshisaFormaCuLUPAGPS) {
            Imagini.loadImages();
        }
        String csvClone = "";
        int ziuaDinSaptamana = dateDeSesiune.getDayOfWeekFromDate(dataLog);

        //date demo pentru fiecare zi a saptamanii, cu data inlocuita cu cea ceruta
        switch (ziuaDinSaptamana) {
            // Each template lists the column names a, b, e and so on, then one row of values. Any
            // weekday outside 1 to 7 logs the value, shows a toast and leaves csvClone empty.
            case 1:
                csvClone = "31|a;b;e;g;i;j;k;l;m;n;o;p;r;s;t;u;z;upv;unghi;is;cm;suc;pct;gr;mc;isuc;va;cs;utj;mgk;mgka;0;06:41;28.643;01:05;0;21:20;44.38559;26.131635;09.12.2019;Bucuresti,Sector 4,Popescu Victor - Sergent Major (oprit de 02:39:22);86;Acasa Andrei Marin (oprit de 02:39:22);0;0;767;0;SoferDemo;;2;795.643;0;FirmaDemo;Bucuresti;Autovehicule;Audi;620;90;0;0;0;0;".replace("09.12.2019", dataLog);
                break ;
            case 2:
                csvClone = "31|a;b;e;g;i;j;k;l;m;n;o;p;r;s;t;u;z;upv;unghi;is;cm;suc;pct;gr;mc;isuc;va;cs;utj;mgk;mgka;0;08:06;25.092;01:04;0;20:04;44.384885;26.1310233333333;10.12.2019;Bucuresti,Sector 4,Popescu Victor - Sergent Major (oprit de 03:55:55);94;Acasa Andrei Marin (oprit de 03:55:55);0;0;767;0;SoferDemo;;210;792.092;0;FirmaDemo;Bucuresti;Autovehicule;Audi;620;90;0;0;0;0;".replace("10.12.2019", dataLog);
                break ;
            case 3:
                csvClone = "31|a;b;e;g;i;j;k;l;m;n;o;p;r;s;t;u;z;upv;unghi;is;cm;suc;pct;gr;mc;isuc;va;cs;utj;mgk;mgka;0;16:03;59.889;01:51;0;17:54;44.384855;26.1312316666667;07.08.2019;Bucuresti,Sector 4,Popescu Victor - Sergent Major (oprit de 06:05:41);134;Acasa Andrei Marin (oprit de 06:05:41);0;0;767;0;SoferDemo;;154;826.889;0;FirmaDemo;Bucuresti;Autovehicule;Audi;620;90;0;0;0;0;".replace("07.08.2019", dataLog);
                break;
            case 4:
                csvClone = "31|a;b;e;g;i;j;k;l;m;n;o;p;r;s;t;u;z;upv;unghi;is;cm;suc;pct;gr;mc;isuc;va;cs;utj;mgk;mgka;0;06:27;44.581;02:24;0;19:25;44.3848866666667;26.1317716666667;31.10.2019;Bucuresti,Sector 4,Popescu Victor - Sergent Major (oprit de 04:34:51);80;Acasa Andrei Marin (oprit de 04:34:51);0;0;767;0;SoferDemo;;321;811.581;0;FirmaDemo;Bucuresti;Autovehicule;Audi;620;90;0;0;0;0;".replace("31.10.2019", dataLog);
                break;
            case 5:
                csvClone = "31|a;b;e;g;i;j;k;l;m;n;o;p;r;s;t;u;z;upv;unghi;is;cm;suc;pct;gr;mc;isuc;va;cs;utj;mgk;mgka;0;17:39;5.452;00:23;0;19:15;44.3848566666667;26.1312616666667;24.05.2019;Bucuresti,Sector 4,Popescu Victor - Sergent Major (oprit de 04:44:18);73;Acasa Andrei Marin (oprit de 04:44:18);0;0;767;0;SoferDemo;;247;772.452;0;FirmaDemo;Bucuresti;Autovehicule;Audi;620;90;0;0;0;0;".replace("24.05.2019", dataLog);
                break;
            case 6:
                csvClone = "31|a;b;e;g;i;j;k;l;m;n;o;p;r;s;t;u;z;upv;unghi;is;cm;suc;pct;gr;mc;isuc;va;cs;utj;mgk;mgka;0;10:18;104.666;02:57\nTimp ralanti: 00:05;0;23:28;44.384845;26.1311433333333;25.05.2019;Bucuresti,Sector 4,Popescu Victor - Sergent Major (oprit de 00:31:11);113;Acasa Andrei Marin (oprit de 00:31:11);0;0;767;0;SoferDemo;;229;871.666;0;FirmaDemo;Bucuresti;Autovehicule;Audi;620;90;0;0;0;0;".replace("25.05.2019", dataLog);
                break;
            case 7:
                csvClone = "31|a;b;e;g;i;j;k;l;m;n;o;p;r;s;t;u;z;upv;unghi;is;cm;suc;pct;gr;mc;isuc;va;cs;utj;mgk;mgka;0;08:51;50.867;02:01\nTimp ralanti: 00:22;0;19:38;44.3847683333333;26.13125;24.11.2019;Bucuresti,Sector 4,Popescu Victor - Sergent Major (oprit de 04:21:47);81;Acasa Andrei Marin (oprit de 04:21:47);0;0;767;0;SoferDemo;;295;817.867;0;FirmaDemo;Bucuresti;Autovehicule;Audi;620;90;0;0;0;0;".replace("24.11.2019", dataLog);
                break;
            default:
                WebFunctions.scrieInLogPeServer("Eroare: Ne pare rau, dar a intervenit e problema neprevazuta iar aplicatia LUPA GPS nu poate fi afisata. Valorea gasita la numarul zilei din sapatamana a fost " + ziuaDinSaptamana + ", functia setDetaliiMasina()");
                Modul.showToast("Ne pare rau, dar a intervenit e problema neprevazuta iar aplicatia LUPA GPS nu poate fi afisata.", true);
                break;
        }
        //procesam datele de input

        csvClone = csvClone.replace("#", "##tabel##");
        // Removing the brackets leaves the literal "##|##" as the replacement.
        csvClone = csvClone.replace("|", "##[|]##".replace("[", "").replace("]", ""));
        csvClone = csvClone.replace(";","#;");

        //inlocuim numele demo
        csvClone = csvClone.replace("FirmaDemo","Bucuresti");
        csvClone = csvClone.replace("SoferDemo","Andrei Marin");

        //procesam variabilele
        clsDetaliiTraseu detaliiTraseu = new clsDetaliiTraseu();

        // Values are read by column name from row 0 of table 0. Integer.valueOf and Double.valueOf
        // throw on a non-numeric field, so a changed template must keep these columns numeric.
        CSV csvProcesat = new CSV(csvClone);

        // Columns a, u and utj hold 0/1 flags turned into booleans by Modul.stringIntToBool.
        detaliiTraseu.esteInMiscare = Modul.stringIntToBool(csvProcesat.getDataAtTableLineColumn(0, 0, "a"));
        detaliiTraseu.inceputLaOra = csvProcesat.getDataAtTableLineColumn(0, 0, "b");
        detaliiTraseu.nrKmTotali = Double.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "e"));
        detaliiTraseu.nrKmTotaliCuMagnetul = Double.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "mgk"));
        detaliiTraseu.afiseazaKmCuMagnetul = Integer.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "mgka"));
        detaliiTraseu.nrOreConduseTotal = csvProcesat.getDataAtTableLineColumn(0, 0, "g");
        detaliiTraseu.saDecuplatAlim = Integer.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "i"));
        detaliiTraseu.sfarsitLaOra = csvProcesat.getDataAtTableLineColumn(0, 0, "j");
        detaliiTraseu.ultimaLatitudine = Double.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "k"));
        detaliiTraseu.ultimaLongitudine = Double.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "l"));
        detaliiTraseu.ultimaPozitieDataSiOra = csvProcesat.getDataAtTableLineColumn(0, 0, "m");
        detaliiTraseu.ultimaPozitieLocalizare = csvProcesat.getDataAtTableLineColumn(0, 0, "n");
        detaliiTraseu.vitMaxima = Integer.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "o"));
        detaliiTraseu.numeClient = csvProcesat.getDataAtTableLineColumn(0, 0, "p");
        detaliiTraseu.vitActuala = Integer.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "r"));
        detaliiTraseu.kmCorectatiAzi = Integer.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "s"));
        detaliiTraseu.indexKmPlecare = csvProcesat.getDataAtTableLineColumn(0, 0, "t");
        detaliiTraseu.aIesitDinZonaDeLucru = Modul.stringIntToBool(csvProcesat.getDataAtTableLineColumn(0, 0, "u"));
        detaliiTraseu.numeSofer = csvProcesat.getDataAtTableLineColumn(0, 0, "z");
        detaliiTraseu.ultimaPozitieValida = csvProcesat.getDataAtTableLineColumn(0, 0, "upv");
        detaliiTraseu.unghiDinGPS = Integer.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "unghi"));
        detaliiTraseu.indexKmSosire = csvProcesat.getDataAtTableLineColumn(0, 0, "is");
        detaliiTraseu.consum = Double.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "cm"));

        detaliiTraseu.sucursala = csvProcesat.getDataAtTableLineColumn(0, 0, "suc");
        detaliiTraseu.punctDeLucru = csvProcesat.getDataAtTableLineColumn(0, 0, "pct");
        detaliiTraseu.grupa = csvProcesat.getDataAtTableLineColumn(0, 0, "gr");
        detaliiTraseu.marca = csvProcesat.getDataAtTableLineColumn(0, 0, "mc");
        detaliiTraseu.idSucursala = Integer.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "isuc"));
        detaliiTraseu.vitMaximaAdmisa = Integer.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "va"));
        detaliiTraseu.eUtilaj = Modul.stringIntToBool(csvProcesat.getDataAtTableLineColumn(0, 0, "utj"));
        detaliiTraseu.consumLaSuta = Double.valueOf(csvProcesat.getDataAtTableLineColumn(0, 0, "cs"));

        // First opening: the form is built with the activity's base context and the parsed
        // details, and the flag stops later calls from adding a second one.
        if (!esteDeshisaFormaCuLUPAGPS) {
            lupa_detalii_masina forma = new lupa_detalii_masina(Modul.parinte.getBaseContext(), null, 0L, "AG 22 TRS", detaliiTraseu);
            Modul.parinte.getContainer().addView(forma);
            esteDeshisaFormaCuLUPAGPS = true;
        } else {
            // Scans from the last child down, so the most recently added detail form is updated,
            // and stops at the first one found.
            for (int i = Modul.parinte.getContainer().getChildCount()-1; i >= 0; i--) {
                if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_detalii_masina) {
                    final lupa_detalii_masina detalii = (lupa_detalii_masina) Modul.parinte.getContainer().getChildAt(i);
                    detalii.updateDetaliiTraseu (detaliiTraseu);
                    break;
                }
            }
        }
    }

    public void gotListRefreshed() {
    }

    /**
     * Opens lupa_hu_go with configFirma.textHUGO over the container and hides the banner menu
     * button. While another server call holds the busy flag it shows a toast instead.
     */
    public void afiseazaDetaliiHugo() {
        if (Modul.ruleazaDejaOfunctiePeServer) {
            Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 c\u00e2nd se termin\u0103 prelucrarea datelor pe server.", true);
            return;
        }

        lupa_hu_go formaHugo = new lupa_hu_go(Modul.parinte, null);
        formaHugo.incarcaText(configFirma.textHUGO);
        Modul.parinte.getContainer().addView(formaHugo);

        Modul.parinte.banner.arataButonMeniu(false);

        WebFunctions.scrieInLogPeServer("Deschidere fereastra detalii HU-GO");
    }

    public void IncarcaTraduceri(){
    }

}
