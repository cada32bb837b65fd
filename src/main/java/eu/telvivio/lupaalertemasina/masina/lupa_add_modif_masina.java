/*
 * Builds the add, view and edit window for one vehicle or one driver as a RelativeLayout with
 * three tabs: general fields, alerts and documents. Each tab shows an adaptor_definire_masina over
 * a CSV table, paired with a second table of options that adaugaCampNou moves into the list. The
 * constructor sets up add mode, a step-by-step flow driven by the OK button, or modify and
 * read-only modes, and loads alerts from the server after a delay.
 * activeazaDezactiveazaModificarea switches between viewing and editing, doPageChanged switches
 * tabs, and doBack closes the window or reverts the edits. onOk validates the fields, serialises
 * all three tabs and saves them on a worker thread before closing.
 */
package eu.telvivio.lupaalertemasina.masina;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.NavBarUtils.NavBarUtils;
import shared.SerializareObiecte;
import shared.SynchronousTasks.SynchronousTasks;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;

/**
 * The caller adds instances as a child view. doBack removes the view from its parent
 * RelativeLayout and expects Modul.parinte.curentView to be a lupa_lista_masini; otherwise it logs
 * the event and sends the user to the login view.
 */
public class lupa_add_modif_masina extends RelativeLayout {

    //region Variabile

    private RelativeLayout pnlMain = null;

    /**
     * Ok and lblOk share one listener. In add mode, before the flag
     * amAjunsLaTabul3_candSuntInModAdaugare is set, it moves to the next tab; otherwise it shows
     * the HUD and calls onOk 200 ms later. cancel and lblCancel share the listener that may ask to
     * save before calling doBack.
     */
    public ImageView Ok;
    public ImageView cancel;
    /**
     * The three tab buttons call doPageChanged with true, so a change of tab made by the user is
     * logged. The alerts button also triggers the first server load of alerts.
     */
    public Button btnDateGenerale;
    public Button btnConfiguratiAlerte;
    public Button btnConfiguratiDocumente;

    /**
     * Holds the general-tab rows. Its adapter is built with mode 1, the alerts adapter with mode 2
     * and the documents adapter with mode 3.
     */
    public ListView listaDefinireMasina;

    /**
     * doPageChanged makes exactly one of the three tab panels VISIBLE and sets the others
     * INVISIBLE. rupeLegaturaListeFromParent and refaLegaturaListeFromParent resize all three.
     */
    public RelativeLayout pnlDefinireMasina;
    public RelativeLayout pnlDefinireAvertizari;
    public RelativeLayout pnlDefinireDocumente;
    public RelativeLayout pnlButoaneJos;

    /**
     * lupa_layout_buton_stanga is shown only on tab 1 while editing, and never in add mode through
     * doPageChanged. stanga2 is shown on every tab while editing, except on the alerts tab when
     * the alert write right is missing. centru_modifica is shown in view mode. centru_modifica2
     * appears once changes exist or in add mode.
     */
    public RelativeLayout lupa_layout_buton_stanga;
    public RelativeLayout lupa_layout_buton_stanga2;
    public RelativeLayout lupa_layout_buton_centru_modifica;
    public RelativeLayout lupa_layout_buton_centru_modifica2;

    /**
     * The label and image of each action share one click listener. lblAdaugaCampNou's text changes
     * per tab and also names the picker window and the log entries in adaugaCampNou.
     */
    public ImageView btnAdaugaCampNou;
    public TextView lblAdaugaCampNou;
    public TextView lblOk;
    public TextView lblCancel;
    public TextView lblModificare;
    public TextView lblSterge;
    public ImageView btnSterge;
    public ImageView btnModificare;

    /**
     * Found in incarcaUI. No other code here reads it.
     */
    public LinearLayout pnlHeaderMasina;

    /**
     * csvDefinireMasina is the general table kept from when the window opened; doBack rebuilds the
     * adapter from it when editing is cancelled. csvDefinireMasina2 is the pool the picker offers
     * and shrinks as rows are added. csvDefinireMasina2Orig resets that pool on cancel.
     */
    public  CSV csvDefinireMasina;
    public  CSV csvDefinireMasina2;
    public  CSV csvDefinireMasina2Orig;
    /**
     * Documents use the same trio as the general tab. In onOk, pool rows marked dirty 1 and not
     * carrying the new-row marker in tag2 are deleted on the server.
     */
    public CSV csvDefinireDocumente;
    public CSV csvDefinireDocumente2;
    public CSV csvDefinireDocumente2Orig;
    /**
     * Each adapter's getCSV is the live table that onOk reads when saving. It is not the field
     * kept at open time.
     */
    public adaptor_definire_masina adaptorListaDefinireMasina;
    public adaptor_definire_masina adaptorListaDocumenteMasina;

    /**
     * Set by onOk and onStergere before their server calls. doBack then reloads the parent list
     * instead of only updating the explanation text.
     */
    public boolean trebuieRefresh = false;

    /**
     * The value 1 selects add mode in the constructor, in the cancel prompt and in
     * afiseazaBulinaInTAB. Any other value is handled as modify, and onOk and aflaAvertizariMasina
     * pass it to the server calls unchanged.
     */
    public int ceAnumeFac = 0;
    /**
     * Holds the current tab: 1 general, 2 alerts, 3 documents. It starts at 0, so the first
     * doPageChanged never counts as a click on the tab already selected. adaugaCampNou and the
     * layout rules read it.
     */
    public int undeSunt = 0;
    /**
     * Passed to every server call. onStergere uses it to choose what to delete.
     */
    public int idMasina = 0;
    /**
     * afiseazaBulinaInTAB maps this status code to a ball on the alerts tab: 0 or 2 green, 3
     * yellow, 4 red, any other value no ball.
     */
    public int tipAvertizare = 0;
    /**
     * True while the lists are editable. activeazaDezactiveazaModificarea chooses its branch from
     * this field and then flips it: false enters editing, true leaves it. For that reason the
     * constructor sets the opposite of the wanted state right before calling the method.
     */
    public boolean suntInModModificare = false;
    /**
     * The value 0 makes doBack close the window. The value 1, set when editing of an existing item
     * starts, makes doBack revert the three lists and go back to view mode. The cancel prompt also
     * compares it with ceAnumeFac.
     */
    public int alCateleaPasLaRenuntareSunt = 0;
    /**
     * The value 1 means a vehicle; any other value means a driver, with 2 used in the rights
     * checks. It picks the texts, the name field used in messages (fldNumarulAuto or
     * fldNumeSofer), the reminder key and the server call variant.
     */
    public int laCareFormaSunt = 0;
    /**
     * The close icons and the add-alert and add-document panels all hide the add panel when
     * clicked.
     */
    public ImageView btnInchideMesajAlerta;
    public TextView lblMesajAdaugareAlerte;
    public RelativeLayout lupa_layout_buton_alerta_noua;
    public TextView lblMesajAdaugareDocumente;
    public ImageView btnInchideMesajAlertaDocument;
    public RelativeLayout lupa_layout_buton_act_nou;

    /**
     * Filled only by aflaAvertizariMasina. The list and the pool stay null until alerts are
     * fetched, so doBack and onOk check for null first.
     */
    public CSV csvDefinireAverizari;
    public CSV csvDefinireAverizari2;
    public CSV csvDefinireAverizari2Orig;

    /**
     * Null until the alerts are loaded. The alerts button and the OK step call
     * aflaAvertizariMasina only while it is still null.
     */
    public adaptor_definire_masina adaptorListaAvertizariMasina;
    public ListView listaDefinireAvertizari;
    public ListView listaDefinireDocumente;

    /**
     * Set in the constructor from Modul.animatieButonFaraAnimatie in add mode and from
     * Modul.animatieButon otherwise. adaugaCampNou and pornesteAnimatieButonOK start it on Ok.
     */
    public  Animation animatieButonLocala;

    /**
     * Each empty-list prompt has a view variant and an edit variant, for vehicle or driver.
     * IncarcaTraduceri sets the view ones, and activeazaDezactiveazaModificarea swaps between the
     * two on every toggle.
     */
    String textMesajAdaugareAlerteInVizualizareMasina = "Nu aveţi alerte introduse. Începeţi editarea maşinii iar apoi apăsaţi butonul 'Adaugă o altă alertă' pentru a le introduce.";
    String textMesajAdaugareAlerteInModificareMasina  = "Nu aveţi alerte introduse. Apăsaţi butonul 'Adaugă o altă alertă' pentru a le introduce.";
    String textMesajAdaugareAlerteInVizualizareSofer  = "Nu aveţi alerte introduse. Începeţi editarea şoferului iar apoi apăsaţi butonul 'Adaugă o altă alertă' pentru a le introduce.";
    String textMesajAdaugareAlerteInModificareSofer   = "Nu aveţi alerte introduse. Apăsaţi butonul 'Adaugă o altă alertă' pentru a le introduce.";
    String textMesajAdaugareDocumenteInVizualizareMasina = "Nu aveţi acte auto introduse. Începeţi editarea maşinii iar apoi apăsaţi butonul 'Adaugă un alt act' pentru a le introduce.";
    String textMesajAdaugareDocumenteInModificareMasina  = "Nu aveţi acte auto introduse. Apăsaţi butonul 'Adaugă un alt act' pentru a le introduce.";
    String textMesajAdaugareDocumenteInVizualizareSofer  = "Nu aveţi acte introduse. Începeţi editarea şoferului iar apoi apăsaţi butonul 'Adaugă un alt act' pentru a le introduce.";
    String textMesajAdaugareDocumenteInModificareSofer   = "Nu aveţi acte introduse. Apăsaţi butonul 'Adaugă un alt act' pentru a le introduce.";

    /**
     * Index, within the entries passed to setImageAttention, of the first entry given a problem
     * status. The value -1 means none yet. aflaStatusAlerta resets it before each alert and stops
     * at the first value that is not -1.
     */
    public int primaPozitieCuProbleme = -1;
    /**
     * Output of aflaStatusAlerta. It holds the text of the first flagged entry or, when none is
     * flagged, the first non-empty text.
     */
    public String textCuExplicatieExpirare = "";
    /**
     * Marker that adaugaCampNou writes into tag2 of each document row it adds. In onOk, dirty-1
     * pool rows whose tag2 equals this marker are not sent for deletion.
     */
    public String textAdaugarePozaNoua = "1";
    /**
     * Once true, the OK listener stops stepping through tabs and calls onOk. It is set by
     * doPageChanged on tabs 2 and 3 and by the cancel prompt. The revert branch of doBack clears
     * it.
     */
    public boolean amAjunsLaTabul3_candSuntInModAdaugare = false;
    /**
     * Set by adaugaCampNou and pornesteAnimatieButonOK. Cleared when doBack reverts. The cancel
     * listener reads it to decide whether to ask about saving.
     */
    public boolean aufostFacuteModificari = false;

    /**
     * Set only after rupeLegaturaListeFromParent has shortened the panels.
     * refaLegaturaListeFromParent does nothing while it is false.
     */
    private boolean auFostRupteLegaturileLaParent = false;

    /**
     * Name of the item as loaded. It is shown in the window explanations and appended to document
     * descriptions sent to the server.
     */
    public String numeItemDinBDFinal;

    /**
     * Main list form whose inchideCautareRapida is called after a successful save or delete, just
     * before doBack.
     */
    private lupa_lista_masini formaPrincipala;

    //endregion

    //region Constructor

    public lupa_add_modif_masina(Context context, CSV csvDefinireMasinaTemp, CSV csvDefinireMasinaTemp2, CSV csvDefinireDocumenteTemp, CSV csvDefinireDocumenteTemp2, int ceAnumeFacTemp, int idMasinaTemp, String numeItemDinBDFinalTemp, int tipAvertizareTemp, int laCareFormaSuntTemp, lupa_lista_masini formaPrincipalaTemp) {
        // The whole window is this view. The layout is inflated directly into it, so findViewById
        // on this finds every control.
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_add_modif_masina, this);
        // Both dimensions are WRAP_CONTENT; the parent container decides the final size.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);

        //pun referinta la cum anume este fereastra deschisa
        ceAnumeFac = ceAnumeFacTemp;
        // These fields must be set before incarcaUI, IncarcaTraduceri and the mode branches below,
        // because all of them read ceAnumeFac or laCareFormaSunt.
        idMasina = idMasinaTemp;
        numeItemDinBDFinal = numeItemDinBDFinalTemp;
        tipAvertizare = tipAvertizareTemp;

        laCareFormaSunt = laCareFormaSuntTemp;

        formaPrincipala = formaPrincipalaTemp;

        // The alerts list has no adapter yet, so the afiseazaBulinaInTAB call at the end of
        // incarcaUI finds getCount 0 and draws no ball. aflaAvertizariMasina redraws it after
        // loading.
        incarcaUI();

        // Runs after incarcaUI because it needs pnlMain.
        darkMode();

        // Must follow incarcaUI because it writes into the labels found there.
        IncarcaTraduceri();

        //definire masina
        csvDefinireMasina = (CSV) SerializareObiecte.cloneObject(csvDefinireMasinaTemp);
        // The first table of a pair feeds the list, the second is the picker's pool, and the Orig
        // table resets the pool. All three come from SerializareObiecte.cloneObject of the
        // arguments.
        csvDefinireMasina2 = (CSV) SerializareObiecte.cloneObject(csvDefinireMasinaTemp2);
        csvDefinireMasina2Orig = (CSV) SerializareObiecte.cloneObject(csvDefinireMasinaTemp2);
        // The adapter is built on the caller's table itself, while csvDefinireMasina holds a
        // cloneObject result. doBack later rebuilds the adapter from a clone of that field.
        adaptorListaDefinireMasina = new adaptor_definire_masina(csvDefinireMasinaTemp,lupa_add_modif_masina.this, 1);
        listaDefinireMasina.setAdapter(adaptorListaDefinireMasina);
        adaptorListaDefinireMasina.notifyDataSetChanged();

        listaDefinireMasina.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Starting a touch scroll collapses any open row editor through
        // ascundePanoulCuEditareaInregistrarii, which acts only while editing. Other scroll states
        // are ignored.
        listaDefinireMasina.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) { if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) isScrollCompleted(); }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
            private void isScrollCompleted() {
                ascundePanoulCuEditareaInregistrarii();
            }
        });

        //definire avertizari
        listaDefinireAvertizari.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Same collapse-on-drag rule for the alerts list.
        listaDefinireAvertizari.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) { if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) isScrollCompleted(); }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
            private void isScrollCompleted() {
                ascundePanoulCuEditareaInregistrarii();
            }
        });

        //definire documente
        csvDefinireDocumente = (CSV) SerializareObiecte.cloneObject(csvDefinireDocumenteTemp);
        // The documents tab follows the same pattern: the field and the Orig table keep the state
        // at open time, and the adapter works on the argument table.
        csvDefinireDocumente2 = (CSV) SerializareObiecte.cloneObject(csvDefinireDocumenteTemp2);
        csvDefinireDocumente2Orig = (CSV) SerializareObiecte.cloneObject(csvDefinireDocumenteTemp2);
        adaptorListaDocumenteMasina = new adaptor_definire_masina(csvDefinireDocumenteTemp,lupa_add_modif_masina.this, 3);
        listaDefinireDocumente.setAdapter(adaptorListaDocumenteMasina);
        adaptorListaDocumenteMasina.notifyDataSetChanged();

        listaDefinireDocumente.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Same collapse-on-drag rule for the documents list.
        listaDefinireDocumente.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) { if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) isScrollCompleted(); }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
            private void isScrollCompleted() {
                ascundePanoulCuEditareaInregistrarii();
            }
        });

        // These shared Modul flags are reset on every open, before either mode branch sets them
        // again.
        Modul.ultimaMasinaModificataAFostModificata = false;
        Modul.ultimaMasinaSauSoferModificat = "";
        Modul.saFacutDejaClickPeButon = false;

        if (ceAnumeFac == 1) {

            //ma aflu in modul 'add'
            lupa_layout_buton_stanga.setVisibility(View.GONE);
            // Add mode hides the first left control, the Modify button and the add-document panel;
            // the flow starts on tab 1.
            lupa_layout_buton_centru_modifica.setVisibility(View.GONE);
            lupa_layout_buton_act_nou.setVisibility(View.GONE);

            // With the field false, activeazaDezactiveazaModificarea(true) takes the enter-editing
            // branch with anulare true. That keeps alCateleaPasLaRenuntareSunt at 0, shows the
            // second centre panel and labels OK 'Pasul următor'; the method then sets the field to
            // true.
            suntInModModificare = false;

            // The number passed picks the explanation text for the current window: 1 or 11 for
            // adding, 2 or 12 for modifying, vehicle or driver.
            if (laCareFormaSunt == 1) {
                Modul.afiseazaExplicatieFereastraCurenta(1,"");
            } else {
                Modul.afiseazaExplicatieFereastraCurenta(11,"");
            }

            // Add mode marks the item as changed at once, so these shared flags are true from the
            // start.
            Modul.ultimaMasinaModificataAFostModificata = true;
            Modul.ultimaMasinaModificataAFostModificataLaAlerte = true;

            //activez modificarea care ma va trece in mod activ de modificare
            activeazaDezactiveazaModificarea(true);

            //ma pun pe primul tab
            doPageChanged(1,false);

            // Add mode uses a different animation object for the OK pulse than modify mode.
            animatieButonLocala = Modul.animatieButonFaraAnimatie;

        } else {

            //ma aflu in modul 'modify'
            if (configFirma.readOnly == true || (!configFirma.achizMasini && laCareFormaSunt == 1) || (!configFirma.achizPersonal && laCareFormaSunt == 2))  {
                //ma aflu in mod read only (utilizatorul poate doar vizualiza datele)

                //eliminam butoanele care sunt inutile
                lupa_layout_buton_stanga.setVisibility(View.GONE);
                // Read-only applies when configFirma.readOnly is set or the firm lacks the
                // purchase right for this item kind. All edit and modify controls and the
                // empty-list prompts are hidden. activeazaDezactiveazaModificarea is not called,
                // so suntInModModificare keeps its default false.
                lupa_layout_buton_stanga2.setVisibility(View.GONE);

                lupa_layout_buton_centru_modifica.setVisibility(View.GONE);
                lupa_layout_buton_centru_modifica2.setVisibility(View.GONE);

                //eliminam mesajele de adaugare a alertelor si a actelor
                lblMesajAdaugareAlerte.setVisibility(View.GONE);
                lblMesajAdaugareDocumente.setVisibility(View.GONE);
                lupa_layout_buton_alerta_noua.setVisibility(View.GONE);
                lupa_layout_buton_act_nou.setVisibility(View.GONE);

            } else {

                // An editable existing item shows the Modify button and hides the edit controls.
                lupa_layout_buton_stanga.setVisibility(View.GONE);
                lupa_layout_buton_centru_modifica.setVisibility(View.VISIBLE);
                lupa_layout_buton_centru_modifica2.setVisibility(View.GONE);

                // Set to true so the activeazaDezactiveazaModificarea call below takes its
                // leave-editing branch.
                suntInModModificare = true;

                // Explanation 2 or 12 carries the item name into the header text.
                if (laCareFormaSunt == 1) {
                    Modul.afiseazaExplicatieFereastraCurenta(2,numeItemDinBDFinal);
                } else {
                    Modul.afiseazaExplicatieFereastraCurenta(12,numeItemDinBDFinal);
                }

                if (numeItemDinBDFinal.equalsIgnoreCase(Modul.ultimaMasinaSauSoferModificat) && Modul.ultimaMasinaSauSoferModificat.equalsIgnoreCase("") == false) {
                    if (Modul.ultimaMasinaModificataAFostModificata) {
                        suntInModModificare = false;
                        activeazaDezactiveazaModificarea(false);
                    } else {
                        activeazaDezactiveazaModificarea(true);
                    }
                } else {
                    // The window opens in view mode: with suntInModModificare true,
                    // activeazaDezactiveazaModificarea(false) hides the edit controls, shows
                    // Modify, sets the cancel text to 'Închide' and leaves the field false.
                    Modul.ultimaMasinaModificataAFostModificata = false;
                    Modul.ultimaMasinaModificataAFostModificataLaAlerte = false;
                    suntInModModificare = true;
                    activeazaDezactiveazaModificarea(false);
                }
            }

            // The alert prompt and add-alert panel start hidden. aflaAvertizariMasina sets them
            // again from the loaded count.
            lupa_layout_buton_alerta_noua.setVisibility(View.GONE);

            lblMesajAdaugareAlerte.setVisibility(View.GONE);

            //va incarca lista cu avertizarile masinii
            final Handler handler = new Handler(Looper.getMainLooper());
            // In every mode other than add, alerts are fetched 300 ms after construction, and on
            // success the window switches to the alerts tab. In add mode they are fetched only
            // when the user reaches tab 2.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    aflaAvertizariMasina();
                }
            }, 300);

            // Modify and read-only use the visible button animation.
            animatieButonLocala = Modul.animatieButon;

        }

        // Runs after 500 ms, once the panels have been laid out, because
        // rupeLegaturaListeFromParent subtracts from their measured getHeight. A height of 0
        // before layout would give a negative size.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //ajustez inaltimea listelor in functie de bara de navigare
                rupeLegaturaListeFromParent();
            }
        }, 500);

    }

    //endregion

    //region Metode

    private void incarcaUI() {

        // Every cast must match the layout's view types. A wrong id or type makes this method
        // throw during construction.
        pnlMain = (RelativeLayout) this.findViewById(R.id.pnlMain);

        // OK and Cancel are images with separate labels; each pair gets the same listener below.
        Ok = (ImageView) this.findViewById(R.id.btnOK);
        cancel = (ImageView) this.findViewById(R.id.btnCancel);
        btnDateGenerale = (Button) this.findViewById(R.id.btnDateGenerale);
        btnConfiguratiAlerte = (Button) this.findViewById(R.id.btnConfiguratiAlerte);
        btnConfiguratiDocumente = (Button) this.findViewById(R.id.btnConfiguratiDocumente);

        // The list, panel and button fields found here are used by the constructor right after
        // this method returns.
        listaDefinireMasina = (ListView) this.findViewById(R.id.lupa_lista_definire_masina);
        listaDefinireAvertizari = (ListView) this.findViewById(R.id.lupa_lista_definire_avertizari);
        listaDefinireDocumente = (ListView) this.findViewById(R.id.lupa_lista_definire_documente);

        // The three tab panels toggled by doPageChanged; pnlButoaneJos is only stored.
        pnlDefinireMasina = (RelativeLayout) this.findViewById(R.id.pnl_definire_masina);
        pnlDefinireAvertizari = (RelativeLayout) this.findViewById(R.id.pnl_definire_avertizari);
        pnlDefinireDocumente = (RelativeLayout) this.findViewById(R.id.pnl_definire_documente);
        pnlButoaneJos = (RelativeLayout) this.findViewById(R.id.lupa_layout_butoane_jos);

        // The layout ids differ from the field names: the two centre panels come from
        // lupa_layout_buton_centru and lupa_layout_buton_centru2.
        lupa_layout_buton_stanga = (RelativeLayout) this.findViewById(R.id.lupa_layout_buton_stanga);
        lupa_layout_buton_stanga2 = (RelativeLayout) this.findViewById(R.id.lupa_layout_buton_stanga2);
        lupa_layout_buton_centru_modifica = (RelativeLayout) this.findViewById(R.id.lupa_layout_buton_centru);
        lupa_layout_buton_centru_modifica2 = (RelativeLayout) this.findViewById(R.id.lupa_layout_buton_centru2);

        // The add action's label text is changed per tab by doPageChanged.
        btnAdaugaCampNou = (ImageView) this.findViewById(R.id.btnAdaugaCampNou);
        lblAdaugaCampNou = (TextView) this.findViewById(R.id.lblAdaugaCampNou);
        lblOk = (TextView) this.findViewById(R.id.lblOK);
        lblCancel = (TextView) this.findViewById(R.id.lblCancel);
        lblModificare = (TextView) this.findViewById(R.id.lblModifica);
        lblSterge = (TextView) this.findViewById(R.id.lblSterge);
        btnSterge = (ImageView) this.findViewById(R.id.btnSterge);
        btnModificare = (ImageView) this.findViewById(R.id.btnModifica);
        pnlHeaderMasina = (LinearLayout) this.findViewById(R.id.lupa_layout_sus);

        // Close icon, prompt and add panel for alerts, followed by the same trio for documents.
        btnInchideMesajAlerta = (ImageView) this.findViewById(R.id.btnInchideMesaj);
        lblMesajAdaugareAlerte = (TextView) this.findViewById(R.id.lblMesajAdaugareAlerte);
        lupa_layout_buton_alerta_noua = (RelativeLayout) this.findViewById(R.id.pnl_modificare_alerta);

        lblMesajAdaugareDocumente = (TextView) this.findViewById(R.id.lblMesajAdaugareDocumente);
        btnInchideMesajAlertaDocument = (ImageView) this.findViewById(R.id.btnInchideMesajDocument);
        lupa_layout_buton_act_nou = (RelativeLayout) this.findViewById(R.id.pnl_modificare_document);

        //adaug atribut nou / specificatie
        OnClickListener adaugaClick = new OnClickListener() {
            public void onClick(View v) {

                // Opens the picker for the current tab. Any added rows are handled by the callback
                // built inside adaugaCampNou.
                adaugaCampNou();

            }
        };
        // Label and image trigger the same add action.
        lblAdaugaCampNou.setOnClickListener(adaugaClick);
        btnAdaugaCampNou.setOnClickListener(adaugaClick);

        //salvez si inchid
        OnClickListener okClick = new OnClickListener() {
            public void onClick(View v) {

                // Stops the pulse started after an edit, whatever branch follows.
                Ok.clearAnimation();

                // In add mode, until the flag is set, OK from tab 1 moves to tab 2 and loads the
                // alerts if they are missing. doPageChanged(2) sets the flag, so from then on OK
                // saves.
                if (amAjunsLaTabul3_candSuntInModAdaugare == false && ceAnumeFac == 1) {

                    if (undeSunt == 1) {

                        doPageChanged(2,false);

                        // Loads alerts once; after that the adapter exists and this is skipped.
                        if (adaptorListaAvertizariMasina == null) {
                            //daca nu sunt aflate alertele pentru avertizare
                            aflaAvertizariMasina();
                        }

                        // Each step of the add flow is written to the server log.
                        WebFunctions.scrieInLogPeServer("Trecere la pasul 2 din 3 (din adaugare)");

                    } else if (undeSunt == 2) {

                        doPageChanged(3,false);

                        WebFunctions.scrieInLogPeServer("Trecere la pasul 3 din 3 (din adaugare)");

                    }

                } else {

                    // The HUD is shown first and onOk runs 200 ms later on the main thread, so the
                    // HUD can be drawn before onOk's validation and string building start.
                    Modul.arataHUD(Modul.parinte, false,null,true, true, "");

                    final Handler handler = new Handler(Looper.getMainLooper());
                    // onOk hides the HUD itself on validation failure and after the server call.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            onOk();
                        }
                    }, 200);

                }

            }
        };
        // Label and image both save or advance.
        lblOk.setOnClickListener(okClick);
        Ok.setOnClickListener(okClick);

        //renunt si inchid
        OnClickListener renuntaClick = new OnClickListener() {
            public void onClick(View v) {

                // Asks about saving only when changes exist and the step matches the mode: step 0
                // in add mode, or step 1 (editing an existing item) in modify mode. Example: the
                // user pressed Modify, so the step is 1, and then added a field, so the dialog
                // appears; without changes doBack runs directly.
                if (aufostFacuteModificari == true && ((ceAnumeFac == 1 && alCateleaPasLaRenuntareSunt == 0) || (ceAnumeFac == 2 && alCateleaPasLaRenuntareSunt == 1))) {

                    //check if there is modify and, if so, ask the user is he wishes to save and close window
                    lblOk.setText("Salvează şi închide");

                    //butonul OK va salva direct
                    amAjunsLaTabul3_candSuntInModAdaugare = true;

                    // Neither choice saves by itself. The first relabels OK and pulses it, and the
                    // flag set above makes the next OK call onOk. The second logs and calls
                    // doBack, which reverts when editing and closes otherwise.
                    Modul.showAlertBoxWith2Chices("Doriţi să salvaţi datele introduse?", Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1082), new Runnable() {
                        @Override
                        public void run() {

                            // Switches to the visible animation even in add mode, so the prompt to
                            // press OK is noticeable.
                            animatieButonLocala = Modul.animatieButon;
                            Ok.startAnimation(animatieButonLocala);

                        }
                    }, new Runnable() {
                        @Override
                        public void run() {

                            // Logged before doBack so the server log records that the edits were
                            // dropped on purpose.
                            WebFunctions.scrieInLogPeServer("S-a renuntat voit la modificarile facute");
                            //close window
                            doBack();
                        }
                    });

                } else {

                    // Without pending changes, cancel goes straight to doBack. doBack chooses
                    // between closing and reverting from alCateleaPasLaRenuntareSunt.
                    doBack();

                }

            }
        };
        // Label and image both cancel.
        lblCancel.setOnClickListener(renuntaClick);
        cancel.setOnClickListener(renuntaClick);

        //modifica campul
        OnClickListener modificaClick = new OnClickListener() {
            public void onClick(View v) {

                // Modify enters editing: suntInModModificare is false in view mode, so passing
                // false runs the enter-editing branch with anulare false, which sets step 1 and
                // shows the edit controls.
                activeazaDezactiveazaModificarea(false);

            }
        };
        lblModificare.setOnClickListener(modificaClick);
        btnModificare.setOnClickListener(modificaClick);

        //sterge masina / soferul
        OnClickListener stergeClick = new OnClickListener() {
            public void onClick(View v) {

                // The confirmation wording depends on whether a vehicle or a driver is shown.
                String mesajCorect = "";

                if (laCareFormaSunt == 1) {
                    mesajCorect = "Sigur doriţi să ştergeţi maşina?" + Modul.vbCrLf + "Datele nu vor mai putea fi recuperate!";
                } else {
                    mesajCorect = "Sigur doriţi să ştergeţi şoferul?" + Modul.vbCrLf + "Datele nu vor mai putea fi recuperate!";
                }

                // Only the first runnable deletes; the second is null, so the other choice just
                // closes the dialog.
                Modul.showAlertBoxWith2Chices(mesajCorect, Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1082), new Runnable() {
                    @Override
                    public void run() {

                        onStergere();

                    }
                }, null);

            }
        };
        lblSterge.setOnClickListener(stergeClick);
        btnSterge.setOnClickListener(stergeClick);

        // The close icon and the panel itself both hide the add-alert panel.
        btnInchideMesajAlerta.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only hides the panel; the list and the flags are unchanged.
                lupa_layout_buton_alerta_noua.setVisibility(View.GONE);

            }

        });

        // Tapping anywhere on the panel dismisses it, the same as the close icon.
        lupa_layout_buton_alerta_noua.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                lupa_layout_buton_alerta_noua.setVisibility(View.GONE);
            }

        });

        btnInchideMesajAlertaDocument.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                lupa_layout_buton_act_nou.setVisibility(View.GONE);

            }

        });

        lupa_layout_buton_act_nou.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                lupa_layout_buton_act_nou.setVisibility(View.GONE);
            }

        });

        // Passing true logs the tab change, except when the tab was already selected.
        btnDateGenerale.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                doPageChanged(1,true);

            }

        });

        // Shows tab 2 at once and fetches the alerts the first time. On success
        // aflaAvertizariMasina calls doPageChanged(2) again without logging.
        btnConfiguratiAlerte.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                doPageChanged(2,true);

                // After the first successful load the adapter exists, so later clicks only switch
                // tabs.
                if (adaptorListaAvertizariMasina == null) {
                    //daca nu sunt aflate alertele pentru avertizare
                    aflaAvertizariMasina();
                }

            }

        });

        // The documents list is built in the constructor, so no load is needed here.
        btnConfiguratiDocumente.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                doPageChanged(3,true);

            }

        });

        //dau click pe fundal pentru a ascunde tastatura
        OnClickListener fundalClick = new OnClickListener() {
            public void onClick(View v) {
                // Taps on the window background or the general panel close the soft keyboard.
                Modul.inchideTastatura(Modul.parinte,lupa_add_modif_masina.this);
            }
        };
        // Registered on the whole view and on the general panel only.
        lupa_add_modif_masina.this.setOnClickListener(fundalClick);
        pnlDefinireMasina.setOnClickListener(fundalClick);

        //fac asta doar daca sunt pe tableta; pe telefoane nu-mi mai doresc linii despartitoare intre randuri
        if (Modul.isTablet()) {
            // Dividers are added only on tablets; on phones the layout's divider settings stay as
            // they are.
            listaDefinireMasina.setDivider(Modul.parinte.getDrawable(R.drawable.separator_liste));
            listaDefinireAvertizari.setDivider(Modul.parinte.getDrawable(R.drawable.separator_liste));
            listaDefinireDocumente.setDivider(Modul.parinte.getDrawable(R.drawable.separator_liste));

            // Divider height in pixels, set after the drawable.
            listaDefinireMasina.setDividerHeight(1);
            listaDefinireAvertizari.setDividerHeight(1);
            listaDefinireDocumente.setDividerHeight(1);
        }

        // Runs while the alerts list is still empty, so no ball is drawn yet.
        afiseazaBulinaInTAB();

    }

    /**
     * Only tipDarkMode 1 replaces the background; any other value keeps the background from the
     * layout.
     */
    public void darkMode() {
        if(Modul.tipDarkMode == 1) {
            pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));
        }
    }

    /**
     * Sets the texts used in view mode. activeazaDezactiveazaModificarea replaces the two prompts
     * with their edit variants and back on each toggle.
     */
    private void IncarcaTraduceri() {

        // se pun textele in functie de forma (masina / sofer)
        if (laCareFormaSunt == 1) {
            //suntem la masina
            lblSterge.setText("Şterge maşina");
            // The documents tab label and the delete label also depend on the item kind.
            btnConfiguratiDocumente.setText("Acte auto");

            lblMesajAdaugareAlerte.setText(textMesajAdaugareAlerteInVizualizareMasina);
            lblMesajAdaugareDocumente.setText(textMesajAdaugareDocumenteInVizualizareMasina);
        } else {
            //suntem la sofer
            lblSterge.setText("Şterge şoferul");
            btnConfiguratiDocumente.setText("Acte şofer");

            lblMesajAdaugareAlerte.setText(textMesajAdaugareAlerteInVizualizareSofer);
            lblMesajAdaugareDocumente.setText(textMesajAdaugareDocumenteInVizualizareSofer);
        }

    }

    /**
     * Draws a coloured ball to the left of the alerts tab text from tipAvertizare, only outside
     * add mode and only once the alerts list has rows. Example: tipAvertizare 3 on a loaded list
     * gives the yellow ball with 10 dp left padding and -20 dp drawable padding.
     */
    private void afiseazaBulinaInTAB() {
        //afisez bulina in dreptul tabului care are avertizari in neregula

        boolean trebuieAfisate = true;

        // A new item has no stored status, so no ball is shown.
        if (ceAnumeFac == 1) {
            trebuieAfisate = false;
        }

        // The count is read from the ListView's adapter, so this is 0 until aflaAvertizariMasina
        // sets one.
        if (listaDefinireAvertizari.getCount() == 0) {
            trebuieAfisate = false;
        }

        // The 10 dp left padding makes room for the ball, and the -20 dp drawable padding pulls
        // the text back next to it.
        if (trebuieAfisate) {
            //trecem textul putin la dreapta ca sa avem loc sa afisam bulina
            btnConfiguratiAlerte.setPadding((int)Modul.DPtoPX(10), 0, 0, 0);

            // Codes 0 and 2 give the same green ball; codes 3 and 4 give yellow and red.
            switch (tipAvertizare) {
                case 0:
                    //Ok
                    btnConfiguratiAlerte.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ball_green_small, 0, 0, 0);
                    btnConfiguratiAlerte.setCompoundDrawablePadding((int) Modul.DPtoPX(-20));
                    break;
                case 2:
                    //Ok
                    btnConfiguratiAlerte.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ball_green_small, 0, 0, 0);
                    btnConfiguratiAlerte.setCompoundDrawablePadding((int) Modul.DPtoPX(-20));
                    break;
                case 3:
                    //Cu probleme
                    btnConfiguratiAlerte.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ball_yellow_small, 0, 0, 0);
                    btnConfiguratiAlerte.setCompoundDrawablePadding((int) Modul.DPtoPX(-20));
                    break;
                case 4:
                    //Cu probleme
                    btnConfiguratiAlerte.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ball_red_small, 0, 0, 0);
                    btnConfiguratiAlerte.setCompoundDrawablePadding((int) Modul.DPtoPX(-20));
                    break;
                // Unknown codes clear both the drawable and the padding added above.
                default:
                    btnConfiguratiAlerte.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    btnConfiguratiAlerte.setPadding(0,0,0,0);
                    btnConfiguratiAlerte.setCompoundDrawablePadding(0);
                    break;
            }
        }

    }

    /**
     * Either closes the window or, while an existing item is being edited, throws away the edits;
     * alCateleaPasLaRenuntareSunt chooses which. onOk, onStergere and the alerts failure path set
     * it to 0 first so that they close.
     */
    public void doBack() {

        // Clears the stored reminder of unsaved work on every path, whether closing or reverting.
        stergeDinCookieAlertaCuIncepereaSalvarii();

        // Step 0 closes the window; any other value takes the revert branch.
        if (alCateleaPasLaRenuntareSunt == 0) {

            // Closing needs the main list form as the current view, because the refresh below
            // casts to it.
            if(Modul.parinte.curentView instanceof lupa_lista_masini) {

                // The log text names the operation (add or modify) and the item kind.
                if (laCareFormaSunt == 1) {
                    if (ceAnumeFac == 1) {
                        WebFunctions.scrieInLogPeServer("Inchidere fereastra adaugare masina noua");
                    } else {
                        WebFunctions.scrieInLogPeServer("Inchidere fereastra modificare masina");
                    }
                } else {
                    if (ceAnumeFac == 1) {
                        WebFunctions.scrieInLogPeServer("Inchidere fereastra adaugare sofer nou");
                    } else {
                        WebFunctions.scrieInLogPeServer("Inchidere fereastra modificare sofer");
                    }
                }

                // The keyboard is closed before the view is removed.
                Modul.inchideTastatura(getContext(), this);

                // If the view has no parent or the parent is not a RelativeLayout, the call throws
                // and the exception is ignored; closing goes on.
                try {

                    ((RelativeLayout) this.getParent()).removeView(this);
                } catch (Exception e) {
                    //inseamna ca s-a inchis fereastra
                }

                // Clears the photo data and idMasinaNouSalvataDinBD in dateDeSesiune so they do
                // not carry over to the next window.
                reseteazaVariabile();

                // Safe to cast only because of the instanceof check above.
                lupa_lista_masini curentView = (lupa_lista_masini)Modul.parinte.curentView;

                // After a save or delete, the parent list is reloaded; otherwise only the
                // explanation text is restored.
                if (trebuieRefresh) {

                    // If the list panel is showing, the list of the same kind is reloaded and the
                    // problems-only filter is kept. Otherwise the main view is reloaded with
                    // arguments true, true, 0.
                    if (curentView.pnlListaCuMasini.getVisibility() == View.VISIBLE) {

                        //ma aflu la lista cu masini; o reincarc
                        curentView.trebuieRefresh = true;
                        // Sets the parent's kind before the reload, which reads it back as the
                        // third argument.
                        curentView.ceAnumeVizualizez = laCareFormaSunt;

                        // Runs before the two Modul flags below are set.
                        curentView.incarcaListaCuMasiniSauSoferi(false, false, curentView.ceAnumeVizualizez);

                        //mentin filtrul de a afisa numai cele cu probleme
                        Modul.afiseazaDoarProblemeleInListaCuMasini = true;
                        Modul.estePrimaAccesareAListeiCuMasini = true;

                    } else {
                        //ma aflu in principal
                        curentView.trebuieRefresh = false;
                        // The main view is reloaded with its refresh flag cleared.
                        curentView.incarcaListaCuMasiniSauSoferi(true, true, 0);
                    }

                    // Explanation 3 or 4 restores the list header for vehicles or drivers.
                    if (laCareFormaSunt == 1) {
                        Modul.afiseazaExplicatieFereastraCurenta(3,"");
                    } else {
                        Modul.afiseazaExplicatieFereastraCurenta(4,"");
                    }

                } else {

                    // Without a refresh, the header text still depends on which parent panel is
                    // visible.
                    if (curentView.pnlListaCuMasini.getVisibility() == View.VISIBLE) {

                        if (laCareFormaSunt == 1) {
                            Modul.afiseazaExplicatieFereastraCurenta(3,"");
                        } else {
                            Modul.afiseazaExplicatieFereastraCurenta(4,"");
                        }

                    } else {

                        // Back on the main screen the menu button is shown again and explanation 0
                        // is restored.
                        Modul.parinte.banner.arataButonMeniu(true);
                        Modul.afiseazaExplicatieFereastraCurenta(0,"");

                    }
                }

                // Screen rotation is unlocked only when the app locks it on tablets.
                if(Modul.blocheazaRotireaPeTableta) {
                    Modul.parinte.unlockMainScreenOrientation();
                }

            } else {
                //fereastra curenta nu este lista cu masini; se delogheaza utilizatorul
                WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + this.getClass().getSimpleName() + ".java in functia doBack(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ");
                // Any other current view is treated as an unexpected state: a message is shown and
                // the login view is set.
                Modul.showAlertBox("Alerte Maşină", "Ne cerem scuze, dar a intervenit o eroare neprevazută în aplicaţie. Vă rugăm să vă reautentificaţi. Dacă acest mesaj persistă, închideţi iar apoi redeschideţi aplicaţia.");
                // Leaves this window without removing it or resetting the session data.
                Modul.parinte.setLoginView();
            }

        } else {
            //se renunta la editare; se revine la datele originale (fara modificari)

            aufostFacuteModificari = false;

            // Revert: each adapter is rebuilt from a cloneObject of the table kept at open time,
            // and each pool is reset from its Orig table, so the picker offers the original
            // options again.
            adaptorListaDefinireMasina = new adaptor_definire_masina((CSV) SerializareObiecte.cloneObject(csvDefinireMasina), this, 1);
            listaDefinireMasina.setAdapter(adaptorListaDefinireMasina);
            adaptorListaDefinireMasina.notifyDataSetChanged();
            // Fields removed from the list during editing become available in the pool again.
            csvDefinireMasina2 = (CSV) SerializareObiecte.cloneObject(csvDefinireMasina2Orig);

            // When no alerts were loaded, the list is emptied and the alerts pool is set to null.
            // onOk reads that pool only while adaptorListaAvertizariMasina is not null.
            if (csvDefinireAverizari != null) {
                adaptorListaAvertizariMasina = new adaptor_definire_masina((CSV) SerializareObiecte.cloneObject(csvDefinireAverizari), this, 2);
                listaDefinireAvertizari.setAdapter(adaptorListaAvertizariMasina);
                adaptorListaAvertizariMasina.notifyDataSetChanged();
                csvDefinireAverizari2 = (CSV) SerializareObiecte.cloneObject(csvDefinireAverizari2Orig);
            } else {
                // The old adapter, if any, is only notified; it is not discarded.
                listaDefinireAvertizari.setAdapter(null);

                if (adaptorListaAvertizariMasina != null) {
                    adaptorListaAvertizariMasina.notifyDataSetChanged();
                }

                // Kept consistent with the null csvDefinireAverizari.
                csvDefinireAverizari2 = null;
            }


            // Documents are always reverted, because their tables exist from construction.
            adaptorListaDocumenteMasina = new adaptor_definire_masina((CSV) SerializareObiecte.cloneObject(csvDefinireDocumente), this, 3);
            listaDefinireDocumente.setAdapter(adaptorListaDocumenteMasina);
            adaptorListaDocumenteMasina.notifyDataSetChanged();
            csvDefinireDocumente2 = (CSV) SerializareObiecte.cloneObject(csvDefinireDocumente2Orig);

            // suntInModModificare is true here, so false selects the leave-editing branch. That
            // restores the Modify button, hides the edit controls and sets step 0.
            activeazaDezactiveazaModificarea(false);

            // Explanation 2 or 12 restores the view header with the item name.
            if (laCareFormaSunt == 1) {
                Modul.afiseazaExplicatieFereastraCurenta(2,numeItemDinBDFinal);
                WebFunctions.scrieInLogPeServer("Anulare editare masina");
            } else {
                Modul.afiseazaExplicatieFereastraCurenta(12,numeItemDinBDFinal);
                WebFunctions.scrieInLogPeServer("Anulare editare sofer");
            }

            // Hidden even though the leave branch does not touch it when anulare is true; here
            // anulare is false and it is already hidden.
            lupa_layout_buton_centru_modifica2.setVisibility(View.GONE);
            // Stops the OK pulse started by the discarded edits.
            Ok.clearAnimation();
            // Without this, a later OK press would save instead of being ignored in view mode.
            amAjunsLaTabul3_candSuntInModAdaugare = false;

        }

    }

    /**
     * Toggles edit mode for all three lists. The branch depends on suntInModModificare, not on the
     * argument. anulare only changes which controls appear. Entering with false shows the edit
     * controls and sets step 1. Entering with true, as in add mode, keeps step 0 and labels OK as
     * the next step. Leaving with true changes only colours and prompts.
     */
    public void activeazaDezactiveazaModificarea(boolean anulare) {

        // Reset first; the enter branch with anulare true overrides it with 'Pasul următor'.
        lblOk.setText("Salvează şi închide");

        // The colours chosen in the branches below are applied to the row views at the end.
        int textColorEditMod;
        int textColorEditModHint;

        //activez / dezactivez modificarea textului in Listview
        if (suntInModModificare==false) {

            // Entering editing uses the edit colours from Modul for values and hints.
            textColorEditMod = Modul.textColorEditMod;
            textColorEditModHint = Modul.textColorEditModHint;

            // anulare false is the Modify button path for an existing item.
            if (anulare == false) {

                // The first left control belongs to the general tab only.
                if (undeSunt == 1) {
                    lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                }

                // May be hidden again below when alert rights are missing on tab 2.
                lupa_layout_buton_stanga2.setVisibility(View.VISIBLE);

                // Both centre panels are hidden while editing; the second one reappears after the
                // first change.
                lupa_layout_buton_centru_modifica.setVisibility(View.GONE);
                lupa_layout_buton_centru_modifica2.setVisibility(View.GONE);

                // Explanation 9 or 13 shows that the item is being edited.
                if (laCareFormaSunt == 1) {
                    Modul.afiseazaExplicatieFereastraCurenta(9,numeItemDinBDFinal);
                    WebFunctions.scrieInLogPeServer("Incepere editare masina");
                } else {
                    Modul.afiseazaExplicatieFereastraCurenta(13,numeItemDinBDFinal);
                    WebFunctions.scrieInLogPeServer("Incepere editare sofer");
                }

                // Shared flags that mark the item as touched for both its fields and its alerts.
                Modul.ultimaMasinaModificataAFostModificata = true;
                Modul.ultimaMasinaModificataAFostModificataLaAlerte = true;

                // Step 1 makes cancel revert instead of close and lets the cancel prompt appear in
                // modify mode.
                alCateleaPasLaRenuntareSunt = 1;

                lblCancel.setText("Renunţă");

            } else {

                // Add mode keeps step 0, so cancel closes the whole window.
                alCateleaPasLaRenuntareSunt = 0;

                lblCancel.setText("Renunţă");

                // The second centre panel is shown from the start in add mode.
                lupa_layout_buton_centru_modifica2.setVisibility(View.VISIBLE);

                // The OK button advances through the tabs until doPageChanged sets the save flag.
                lblOk.setText("Pasul următor");

            }

            // While editing, a non-empty list shows its add panel and hides the empty prompt; an
            // empty list shows only the prompt.
            if (listaDefinireAvertizari.getCount() > 0) {
                lupa_layout_buton_alerta_noua.setVisibility(View.VISIBLE);
                lblMesajAdaugareAlerte.setVisibility(View.GONE);
            } else {
                lblMesajAdaugareAlerte.setVisibility(View.VISIBLE);
            }

            // Same rule for the documents list.
            if (listaDefinireDocumente.getCount() > 0) {
                lupa_layout_buton_act_nou.setVisibility(View.VISIBLE);
                lblMesajAdaugareDocumente.setVisibility(View.GONE);
            } else {
                lblMesajAdaugareDocumente.setVisibility(View.VISIBLE);
            }

            // The prompts switch to the wording meant for edit mode.
            if (laCareFormaSunt == 1) {
                lblMesajAdaugareAlerte.setText(textMesajAdaugareAlerteInModificareMasina);
                lblMesajAdaugareDocumente.setText(textMesajAdaugareDocumenteInModificareMasina);
            } else {
                lblMesajAdaugareAlerte.setText(textMesajAdaugareAlerteInModificareSofer);
                lblMesajAdaugareDocumente.setText(textMesajAdaugareDocumenteInModificareSofer);
            }

            //fara drept de scriere pe alerte, butonul nu apare pe tabul cu alerte
            if ((!configFirma.revAchizRev && laCareFormaSunt == 1) || (!configFirma.revAchizPers && laCareFormaSunt == 2)) {
                // Without alert write rights for this item kind, the second left control is hidden
                // on the alerts tab only.
                if (undeSunt == 2) {
                    lupa_layout_buton_stanga2.setVisibility(View.GONE);
                } else {
                    lupa_layout_buton_stanga2.setVisibility(View.VISIBLE);
                }
            } else {
                // With the rights present it is shown on every tab.
                lupa_layout_buton_stanga2.setVisibility(View.VISIBLE);
            }

            // From here on the row loops below show the edit panels.
            suntInModModificare = true;

        } else {

            // Leaving editing uses the normal colours from Modul.
            textColorEditMod = Modul.textColorNormalMod;
            textColorEditModHint = Modul.textColorNormalModHint;

            // With anulare true the button panels stay as they are, and only the prompts, colours
            // and texts below change.
            if (anulare == false) {

                // The edit controls go away and the Modify button comes back.
                lupa_layout_buton_stanga.setVisibility(View.GONE);
                lupa_layout_buton_stanga2.setVisibility(View.GONE);

                lupa_layout_buton_centru_modifica2.setVisibility(View.GONE);
                lupa_layout_buton_centru_modifica.setVisibility(View.VISIBLE);
            }

            // The add panels are always hidden outside editing.
            lupa_layout_buton_alerta_noua.setVisibility(View.GONE);

            // The empty prompt still shows in view mode when a list is empty.
            if (listaDefinireAvertizari.getCount() > 0) {
                //daca sunt alerte, nu afisez mesajul sa le adauge
                lblMesajAdaugareAlerte.setVisibility(View.GONE);
            } else {
                //daca nu sunt alerte, afisez mesajul sa le adauge
                lblMesajAdaugareAlerte.setVisibility(View.VISIBLE);
            }

            // Same for documents: hide the add panel and show the prompt only when empty.
            lupa_layout_buton_act_nou.setVisibility(View.GONE);

            if (listaDefinireDocumente.getCount() > 0) {
                //daca sunt acte, nu afisez mesajul sa le adauge
                lblMesajAdaugareDocumente.setVisibility(View.GONE);
            } else {
                //daca nu sunt acte, afisez mesajul sa le adauge
                lblMesajAdaugareDocumente.setVisibility(View.VISIBLE);
            }

            // Step 0 makes cancel close the window.
            alCateleaPasLaRenuntareSunt = 0;

            // The cancel button now closes rather than discards edits.
            lblCancel.setText("Închide");

            // The prompts go back to the view-mode wording.
            if (laCareFormaSunt == 1) {
                lblMesajAdaugareAlerte.setText(textMesajAdaugareAlerteInVizualizareMasina);
                lblMesajAdaugareDocumente.setText(textMesajAdaugareDocumenteInVizualizareMasina);
            } else {
                lblMesajAdaugareAlerte.setText(textMesajAdaugareAlerteInVizualizareSofer);
                lblMesajAdaugareDocumente.setText(textMesajAdaugareDocumenteInVizualizareSofer);
            }

            // Every leave-branch path ends with the field false.
            suntInModModificare = false;
        }

        //pentru definire masina
        for (int i=0; i<listaDefinireMasina.getChildCount(); i++) {
            // getChildCount counts only the row views currently on screen, so rows scrolled out of
            // view are not restyled here.
            TextView txtTipRandul = (TextView) listaDefinireMasina.getChildAt(i).findViewById(R.id.txtTipCamp);
            if (txtTipRandul != null) {

                // txtTipCamp holds the row type as text; Integer.valueOf throws if it is not a
                // number. Types -1 and 7 are left unchanged, type 8 only recolours
                // lblAdaugatiPoza, and every other type shows or hides pnlPtEditare and recolours
                // the value.
                int tipRand = Integer.valueOf(txtTipRandul.getText().toString());

                // The switch reads suntInModModificare after it has been flipped above, so it
                // reflects the new mode.
                switch (tipRand) {

                    case -1:
                    case 7:

                        //nu fac nimic cu ele pentru momentul acesta

                        break;

                    // Type 8 rows only take the hint colour on their photo label.
                    case 8:

                        //lblModificaPoza
                        TextView lblModificaPoza = (TextView) listaDefinireMasina.getChildAt(i).findViewById(R.id.lblAdaugatiPoza);
                        if (lblModificaPoza != null) {

                            lblModificaPoza.setTextColor(textColorEditModHint);
                        }

                        break;

                    default:

                        //pnlPtEditare
                        RelativeLayout pnlPtEditare = (RelativeLayout) listaDefinireMasina.getChildAt(i).findViewById(R.id.pnlPtEditare);
                        if (pnlPtEditare != null) {

                            // INVISIBLE keeps the panel's space, so the row keeps its height when
                            // the mode changes.
                            if (suntInModModificare == false) {
                                pnlPtEditare.setVisibility(View.INVISIBLE);
                            } else {
                                pnlPtEditare.setVisibility(View.VISIBLE);
                            }
                        }

                        // Both the text and the hint colour follow the mode.
                        TextView txtValoareCamp = (TextView) listaDefinireMasina.getChildAt(i).findViewById(R.id.txtValoareCamp);
                        if (txtValoareCamp != null) {
                            txtValoareCamp.setTextColor(textColorEditMod);
                            txtValoareCamp.setHintTextColor(textColorEditModHint);
                        }

                        break;

                }

            }

        }

        //pentru definire avertizari
        for (int i=0; i<listaDefinireAvertizari.getChildCount(); i++) {
            // The alerts list gets the same per-row restyling as the general list.
            TextView txtTipRandul = (TextView) listaDefinireAvertizari.getChildAt(i).findViewById(R.id.txtTipCamp);
            if (txtTipRandul != null) {

                int tipRand = Integer.valueOf(txtTipRandul.getText().toString());

                switch (tipRand) {

                    case -1:
                    case 7:

                        //nu fac nimic cu ele pentru momentul acesta

                        break;

                    case 8:

                        //lblModificaPoza
                        TextView lblModificaPoza = (TextView) listaDefinireAvertizari.getChildAt(i).findViewById(R.id.lblAdaugatiPoza);
                        if (lblModificaPoza != null) {

                            lblModificaPoza.setTextColor(textColorEditModHint);
                        }

                        break;

                    default:

                        //pnlPtEditare
                        RelativeLayout pnlPtEditare = (RelativeLayout) listaDefinireAvertizari.getChildAt(i).findViewById(R.id.pnlPtEditare);
                        if (pnlPtEditare != null) {

                            if (suntInModModificare == false) {
                                pnlPtEditare.setVisibility(View.INVISIBLE);
                            } else {
                                pnlPtEditare.setVisibility(View.VISIBLE);
                            }
                        }

                        TextView txtValoareCamp = (TextView) listaDefinireAvertizari.getChildAt(i).findViewById(R.id.txtValoareCamp);
                        if (txtValoareCamp != null) {
                            txtValoareCamp.setTextColor(textColorEditMod);
                            txtValoareCamp.setHintTextColor(textColorEditModHint);
                        }

                        break;

                }

            }

        }

        //pentru definire documente
        for (int i=0; i<listaDefinireDocumente.getChildCount(); i++) {
            // The documents list gets the same per-row restyling as well.
            TextView txtTipRandul = (TextView) listaDefinireDocumente.getChildAt(i).findViewById(R.id.txtTipCamp);
            if (txtTipRandul != null) {

                int tipRand = Integer.valueOf(txtTipRandul.getText().toString());

                switch (tipRand) {

                    case -1:
                    case 7:

                        //nu fac nimic cu ele pentru momentul acesta

                        break;

                    case 8:

                        //lblModificaPoza
                        TextView lblModificaPoza = (TextView) listaDefinireDocumente.getChildAt(i).findViewById(R.id.lblAdaugatiPoza);
                        if (lblModificaPoza != null) {

                            lblModificaPoza.setTextColor(textColorEditModHint);
                        }

                        break;

                    default:

                        //pnlPtEditare
                        RelativeLayout pnlPtEditare = (RelativeLayout) listaDefinireDocumente.getChildAt(i).findViewById(R.id.pnlPtEditare);
                        if (pnlPtEditare != null) {

                            if (suntInModModificare == false) {
                                pnlPtEditare.setVisibility(View.INVISIBLE);
                            } else {
                                pnlPtEditare.setVisibility(View.VISIBLE);
                            }
                        }

                        TextView txtValoareCamp = (TextView) listaDefinireDocumente.getChildAt(i).findViewById(R.id.txtValoareCamp);
                        if (txtValoareCamp != null) {
                            txtValoareCamp.setTextColor(textColorEditMod);
                            txtValoareCamp.setHintTextColor(textColorEditModHint);
                        }

                        break;

                }

            }

        }

        //adaug aici un delay pentru a face siguranta ca se inchide HUD-ul
        final Handler handler = new Handler(Looper.getMainLooper());
        // Every call hides the HUD 200 ms later, so a HUD left up by a caller is closed even if
        // that caller does not hide it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Modul.ascundeHUD();

            }
        }, 200);
    }

    /**
     * Collapses any on-screen row in the three lists whose button panel is open, swapping it back
     * to its edit panel. It does nothing outside editing. Scroll listeners and doPageChanged call
     * it.
     */
    public void ascundePanoulCuEditareaInregistrarii() {

        // Outside editing the rows have no open button panels to collapse.
        if (suntInModModificare == true) {
            //definire masina
            for (int i=0; i<listaDefinireMasina.getChildCount(); i++) {

                //pnlPtEditare
                RelativeLayout pnlPtEditare = (RelativeLayout)listaDefinireMasina.getChildAt(i).findViewById(R.id.pnlPtEditare);
                if (pnlPtEditare != null) {

                    // Rows that have pnlPtEditare are expected to also have pnlPtEditareButoane
                    // and pnlTotRandul; their visibility is read without a null check.
                    RelativeLayout pnlPtEditareButoane = (RelativeLayout)listaDefinireMasina.getChildAt(i).findViewById(R.id.pnlPtEditareButoane);
                    // Only rows whose button panel is open are changed.
                    if (pnlPtEditareButoane.getVisibility() == View.VISIBLE) {

                        RelativeLayout pnlTotRandul = (RelativeLayout)listaDefinireMasina.getChildAt(i).findViewById(R.id.pnlTotRandul);
                        //setez animatia ca fiind goala - se rezolva problema cu sariturile
                        pnlTotRandul.setLayoutTransition(null);

                        // The layout transition is removed first so the swap happens without an
                        // animated jump.
                        pnlPtEditare.setVisibility(View.VISIBLE);
                        pnlPtEditareButoane.setVisibility(View.GONE);

                    }

                }

            }

            //definire avertizari
            for (int i=0; i<listaDefinireAvertizari.getChildCount(); i++) {

                //pnlPtEditare
                RelativeLayout pnlPtEditare = (RelativeLayout)listaDefinireAvertizari.getChildAt(i).findViewById(R.id.pnlPtEditare);
                if (pnlPtEditare != null) {

                    // Same collapse for the alerts rows.
                    RelativeLayout pnlPtEditareButoane = (RelativeLayout)listaDefinireAvertizari.getChildAt(i).findViewById(R.id.pnlPtEditareButoane);
                    if (pnlPtEditareButoane.getVisibility() == View.VISIBLE) {

                        RelativeLayout pnlTotRandul = (RelativeLayout)listaDefinireAvertizari.getChildAt(i).findViewById(R.id.pnlTotRandul);
                        //setez animatia ca fiind goala - se rezolva problema cu sariturile
                        pnlTotRandul.setLayoutTransition(null);

                        pnlPtEditare.setVisibility(View.VISIBLE);
                        pnlPtEditareButoane.setVisibility(View.GONE);

                    }

                }

            }

            //definire documente
            for (int i=0; i<listaDefinireDocumente.getChildCount(); i++) {

                //pnlPtEditare
                RelativeLayout pnlPtEditare = (RelativeLayout)listaDefinireDocumente.getChildAt(i).findViewById(R.id.pnlPtEditare);
                if (pnlPtEditare != null) {

                    // Same collapse for the documents rows.
                    RelativeLayout pnlPtEditareButoane = (RelativeLayout)listaDefinireDocumente.getChildAt(i).findViewById(R.id.pnlPtEditareButoane);
                    if (pnlPtEditareButoane.getVisibility() == View.VISIBLE) {

                        RelativeLayout pnlTotRandul = (RelativeLayout)listaDefinireDocumente.getChildAt(i).findViewById(R.id.pnlTotRandul);
                        //setez animatia ca fiind goala - se rezolva problema cu sariturile
                        pnlTotRandul.setLayoutTransition(null);

                        pnlPtEditare.setVisibility(View.VISIBLE);
                        pnlPtEditareButoane.setVisibility(View.GONE);

                    }

                }

            }

        }

    }

    /**
     * Switches to tab ceTabWasClicked (1 general, 2 alerts, 3 documents), restyling the tab
     * buttons and panels and setting the add label. The second argument only controls logging. Any
     * other value still updates undeSunt but changes nothing visible.
     */
    public void doPageChanged(int ceTabWasClicked, boolean schimbareFacutaDePeTabManual) {

        //true daca se da click pe tabul deja selectat
        boolean deschidem_Din_Inchidem_Eticheta_B = false;

        // Compared before undeSunt is overwritten, so a click on the current tab is detected.
        if (undeSunt == ceTabWasClicked) {
            deschidem_Din_Inchidem_Eticheta_B = true;
        }

        // Written before the switch and the final check, which both read it.
        undeSunt = ceTabWasClicked;

        //inchid tastatura
        Modul.inchideTastatura(Modul.parinte,lupa_add_modif_masina.this);

        //ascund panoul cu editarea inregistrarii
        ascundePanoulCuEditareaInregistrarii();

        // The keyboard and any open row editor are closed first, whichever tab is chosen.
        switch (undeSunt) {

            case 1:

                // The selected tab gets the pressed background and text #003C43; the others get
                // the normal background and white text.
                btnDateGenerale.setBackgroundResource(R.drawable.tab_button_pressed);
                btnDateGenerale.setTextColor(Color.parseColor("#003C43"));
                btnConfiguratiAlerte.setBackgroundResource(R.drawable.tab_button_normal);
                btnConfiguratiAlerte.setTextColor(Color.parseColor("#ffffff"));
                btnConfiguratiDocumente.setBackgroundResource(R.drawable.tab_button_normal);
                btnConfiguratiDocumente.setTextColor(Color.parseColor("#ffffff"));

                // The panels are toggled with INVISIBLE, so the layout keeps their space.
                pnlDefinireMasina.setVisibility(View.VISIBLE);
                pnlDefinireAvertizari.setVisibility(View.INVISIBLE);
                pnlDefinireDocumente.setVisibility(View.INVISIBLE);

                // In add mode the first left control stays hidden even while editing; in modify
                // mode it follows suntInModModificare.
                if (ceAnumeFac == 1) {
                    lupa_layout_buton_stanga.setVisibility(View.GONE);
                } else {
                    //daca suntem pe modificare, activez butonul

                    if (suntInModModificare == false) {
                        lupa_layout_buton_stanga.setVisibility(View.GONE);
                    } else {
                        lupa_layout_buton_stanga.setVisibility(View.VISIBLE);
                    }

                }

                //facem butoanele vizibile doar daca suntem in modul modificare
                if (suntInModModificare) {
                    // Only ever shown here, never hidden; activeazaDezactiveazaModificarea hides
                    // it when editing ends.
                    lupa_layout_buton_stanga2.setVisibility(View.VISIBLE);
                }

                // The add label names a specification for vehicles and an attribute for drivers;
                // adaugaCampNou uses it as the picker title.
                if (laCareFormaSunt == 1) {
                    lblAdaugaCampNou.setText("Adaugă o specificaţie");
                } else {
                    lblAdaugaCampNou.setText("Adaugă un atribut nou");
                }

                // Only user clicks on a different tab are logged.
                if (schimbareFacutaDePeTabManual) {
                    if (deschidem_Din_Inchidem_Eticheta_B == false) {
                        WebFunctions.scrieInLogPeServer("Selectare tab 'General' prin click");
                    }
                }

                break;

            case 2:

                btnDateGenerale.setBackgroundResource(R.drawable.tab_button_normal);
                btnDateGenerale.setTextColor(Color.parseColor("#ffffff"));
                btnConfiguratiAlerte.setBackgroundResource(R.drawable.tab_button_pressed);
                btnConfiguratiAlerte.setTextColor(Color.parseColor("#003C43"));
                btnConfiguratiDocumente.setBackgroundResource(R.drawable.tab_button_normal);
                btnConfiguratiDocumente.setTextColor(Color.parseColor("#ffffff"));

                pnlDefinireMasina.setVisibility(View.INVISIBLE);
                pnlDefinireAvertizari.setVisibility(View.VISIBLE);
                pnlDefinireDocumente.setVisibility(View.INVISIBLE);

                // The first left control belongs to tab 1 only.
                lupa_layout_buton_stanga.setVisibility(View.GONE);

                //facem butoanele vizibile doar daca suntem in modul modificare
                if (suntInModModificare) {
                    //butonul apare doar daca am drept de scriere pe alerte
                    if (configFirma.readOnly == true || (!configFirma.revAchizRev && laCareFormaSunt == 1) || (!configFirma.revAchizPers && laCareFormaSunt == 2)) {
                        // Here configFirma.readOnly also hides the control, in addition to the
                        // alert rights for the item kind.
                        lupa_layout_buton_stanga2.setVisibility(View.GONE);
                    } else {
                        lupa_layout_buton_stanga2.setVisibility(View.VISIBLE);
                    }
                }

                // This label also titles the picker and the log entries for alerts.
                lblAdaugaCampNou.setText("Adaugă o altă alertă");

                if (schimbareFacutaDePeTabManual) {
                    if (deschidem_Din_Inchidem_Eticheta_B == false) {
                        WebFunctions.scrieInLogPeServer("Selectare tab 'Alerte' prin click");
                    }
                }

                break;

            case 3:

                btnDateGenerale.setBackgroundResource(R.drawable.tab_button_normal);
                btnDateGenerale.setTextColor(Color.parseColor("#ffffff"));
                btnConfiguratiAlerte.setBackgroundResource(R.drawable.tab_button_normal);
                btnConfiguratiAlerte.setTextColor(Color.parseColor("#ffffff"));
                btnConfiguratiDocumente.setBackgroundResource(R.drawable.tab_button_pressed);
                btnConfiguratiDocumente.setTextColor(Color.parseColor("#003C43"));

                pnlDefinireMasina.setVisibility(View.INVISIBLE);
                pnlDefinireAvertizari.setVisibility(View.INVISIBLE);
                pnlDefinireDocumente.setVisibility(View.VISIBLE);

                lupa_layout_buton_stanga.setVisibility(View.GONE);

                //facem butoanele vizibile doar daca suntem in modul modificare
                if (suntInModModificare) {
                    lupa_layout_buton_stanga2.setVisibility(View.VISIBLE);
                }

                lblAdaugaCampNou.setText("Adaugă un alt act");

                if (schimbareFacutaDePeTabManual) {
                    if (deschidem_Din_Inchidem_Eticheta_B == false) {
                        WebFunctions.scrieInLogPeServer("Selectare tab 'Acte' prin click");
                    }
                }

                break;

        }

        // Reaching tab 2 or 3 makes OK save from then on, in add mode as well; the OK listener
        // then calls onOk instead of moving to the next tab.
        if (undeSunt == 2 || undeSunt == 3) {

            lblOk.setText("Salvează şi închide");

            //din tabul 2 sau 3 butonul OK salveaza direct
            amAjunsLaTabul3_candSuntInModAdaugare = true;

        }

    }

    /**
     * Validates the general tab and builds three delimited strings. It then starts a worker thread
     * that saves them and then the documents. It returns false at the first invalid field, and
     * true once the thread has started, before the save finishes. Must run on the main thread
     * because it switches tabs and shows alerts.
     */
    public boolean onOk() {

        // Reads the adapters' live tables, which hold the user's edits, not the fields kept at
        // open time.
        CSV csv = adaptorListaDefinireMasina.getCSV();
        CSV csvDocumente = adaptorListaDocumenteMasina.getCSV();
        // Captured now so the worker uses this pool even if doBack later replaces the field.
        CSV csvDefinireDocumente2Temp = this.csvDefinireDocumente2;

        //verific datele introduse sa fie valide
        //sunt introduse cerintele obligatorii
        for (int i=0; i<csv.getNrLiniiDinTable(0);i++ ) {
            // Each row's tipInreg and esteOblig must parse as integers. A required row with an
            // empty value stops the save: the code switches to tab 1, names the label, hides the
            // HUD and returns false.
            int tipInregistrare = Integer.valueOf(csv.getDataAtTableLineColumn(0,i,"tipInreg"));
            String valoareInregistrare = csv.getDataAtTableLineColumn(0,i,"valoare");
            int esteCampObligatoriu = Integer.valueOf(csv.getDataAtTableLineColumn(0,i,"esteOblig"));
            String denumireEticheta = csv.getDataAtTableLineColumn(0,i,"eticheta");

            // The check compares the raw value with an empty string, so a value of spaces passes
            // here and is trimmed only when saved.
            if (esteCampObligatoriu == 1 && valoareInregistrare.equalsIgnoreCase("") == true) {
                undeSunt = 1;
                doPageChanged(undeSunt,false);
                Modul.showAlertBox("Alerte Maşină", "Căsuţa '" + denumireEticheta + "' trebuie completată!");
                Modul.ascundeHUD();
                return false;
            }

            // Non-empty values are type-checked: 2 and -2 as integers, 3 and -3 as decimals, 4 as
            // a date, 5 as a time. Other types pass.
            if (valoareInregistrare.equalsIgnoreCase("") == false) {

                // Every failure follows the same pattern as the required-field check: tab 1, a
                // message with the label, hide the HUD, return false.
                switch (tipInregistrare) {

                    //numeric intreg
                    case 2:

                        if (Modul.textulEsteNumarIntreg(valoareInregistrare) == false) {
                            undeSunt = 1;
                            doPageChanged(undeSunt,false);
                            Modul.showAlertBox("Alerte Maşină", "Valoarea din căsuţa '" + denumireEticheta + "' trebuie să fie numerică!");
                            Modul.ascundeHUD();
                            return false;
                        }

                        break;

                    //numeric zecimal
                    case 3:

                        if (Modul.textulEsteNumarDouble(valoareInregistrare) == false) {
                            undeSunt = 1;
                            doPageChanged(undeSunt,false);
                            Modul.showAlertBox("Alerte Maşină", "Valoarea din căsuţa '" + denumireEticheta + "' trebuie să fie numerică!");
                            Modul.ascundeHUD();
                            return false;
                        }

                        break;

                    //numeric intreg
                    case -2:

                        if (Modul.textulEsteNumarIntreg(valoareInregistrare) == false) {
                            undeSunt = 1;
                            doPageChanged(undeSunt,false);
                            Modul.showAlertBox("Alerte Maşină", "Valoarea din căsuţa '" + denumireEticheta + "' trebuie să fie numerică!");
                            Modul.ascundeHUD();
                            return false;
                        }

                        break;

                    //numeric zecimal
                    case -3:

                        if (Modul.textulEsteNumarDouble(valoareInregistrare) == false) {
                            undeSunt = 1;
                            doPageChanged(undeSunt,false);
                            Modul.showAlertBox("Alerte Maşină", "Valoarea din căsuţa '" + denumireEticheta + "' trebuie să fie numerică!");
                            Modul.ascundeHUD();
                            return false;
                        }

                        break;

                    case 4:

                        // Dates are checked by Modul.isValidDate on the raw text.
                        if (Modul.isValidDate(valoareInregistrare) == false) {
                            undeSunt = 1;
                            doPageChanged(undeSunt,false);
                            Modul.showAlertBox("Alerte Maşină", "Valoarea din căsuţa '" + denumireEticheta + "' trebuie să fie de tip dată!");
                            Modul.ascundeHUD();
                            return false;
                        }

                        break;

                    case 5:

                        // Times are checked by Modul.isValidTime with its second argument false.
                        if (Modul.isValidTime(valoareInregistrare,false) == false) {
                            undeSunt = 1;
                            doPageChanged(undeSunt,false);
                            Modul.showAlertBox("Alerte Maşină", "Valoarea din căsuţa '" + denumireEticheta + "' trebuie să fie de tip timp!");
                            Modul.ascundeHUD();
                            return false;
                        }

                        break;

                }

            }

        }

        // Set before the server call, so any later doBack reloads the list even if the save fails.
        trebuieRefresh = true;

        // A save attempt clears the unsaved-work reminder.
        stergeDinCookieAlertaCuIncepereaSalvarii();

        // General fields become 'campBD#=value#;' pairs, one for each row with a non-zero type.
        // Example: campBD fldNumarulAuto and value ' AB12 ' give 'fldNumarulAuto#=AB12#;' when
        // escapeSQL leaves 'AB12' unchanged.
        String textFinalSQLDateGenerale = "";

        for (int i=0; i<csv.getNrLiniiDinTable(0);i++ ) {
            int tipInregistrare = Integer.valueOf(csv.getDataAtTableLineColumn(0,i,"tipInreg"));
            String value = "";

            // Rows of type 0 are never sent.
            if (tipInregistrare != 0) {
                switch (tipInregistrare) {
                    // Type 8 sends two values joined by '##|##'. With configFirma.salveazaWebP
                    // each value goes through Modul.compressImageToWebPBase64 and a third part
                    // 'webp' is appended. These values skip escapeSQL.
                    case 8:
                        if(configFirma.salveazaWebP) {
                            // Base64 conversions are handled by Modul.compressImageToWebPBase64
                            String cameMotivString = Modul.compressImageToWebPBase64(csv.getDataAtTableLineColumn(0,i,"valoare").trim());
                            String cameLipsaString = Modul.compressImageToWebPBase64(csv.getDataAtTableLineColumn(0,i,"valoare2").trim());

                            // Without WebP, the two trimmed values are joined as they are.
                            value = cameMotivString + "##|##" + cameLipsaString + "##|##" + "webp";
                        } else {
                            String cameMotivString = csv.getDataAtTableLineColumn(0,i,"valoare").trim();
                            String cameLipsaString = csv.getDataAtTableLineColumn(0,i,"valoare2").trim();

                            value = cameMotivString + "##|##" + cameLipsaString;
                        }
                        break;
                    default:
                        // Every other type is trimmed and passed through Modul.escapeSQL.
                        value = Modul.escapeSQL(csv.getDataAtTableLineColumn(0,i,"valoare").trim());
                        break;
                }

                //acum adaug textul in SQL
                String campBD = csv.getDataAtTableLineColumn(0,i,"campBD");

                // Pairs are appended in list order, each ending with '#;'.
                textFinalSQLDateGenerale = textFinalSQLDateGenerale + campBD + "#=" + value + "#;";

                // The name field, fldNumarulAuto for vehicles and fldNumeSofer for drivers, is
                // stored in Modul.ultimaMasinaSauSoferModificat after escaping.
                if (laCareFormaSunt == 1) {

                    if (campBD.equalsIgnoreCase("fldNumarulAuto")) {
                        Modul.ultimaMasinaSauSoferModificat = value;
                    }

                } else {

                    if (campBD.equalsIgnoreCase("fldNumeSofer")) {
                        Modul.ultimaMasinaSauSoferModificat = value;
                    }

                }

            }

        }

        // Stays empty and is passed to the server call as it is.
        String textFinalSQLPentruOrdonareValori = "";

        String textFinalSQLAlerte = "";

        // Alerts are serialised only if they were loaded; otherwise the alerts string stays empty.
        if (adaptorListaAvertizariMasina != null) {

            CSV csv3 = adaptorListaAvertizariMasina.getCSV();

            for (int i = 0; i < csv3.getNrLiniiDinTable(0); i++) {

                int tipInregistrare = Integer.valueOf(csv3.getDataAtTableLineColumn(0, i, "tipInreg"));

                if (tipInregistrare != 0) {

                    // tipItems is trimmed and escaped; a value of '0' changes how the entry dirty
                    // flags are read below.
                    String tipItemsString = csv3.getDataAtTableLineColumn(0, i, "tipItems").trim();
                    tipItemsString = Modul.escapeSQL(tipItemsString);
                    String popupAdaugare = "";

                    // A custom label is sent only when it differs from the original in 'tag';
                    // otherwise that part is empty.
                    if (csv3.getDataAtTableLineColumn(0, i, "tag").trim().equalsIgnoreCase(csv3.getDataAtTableLineColumn(0, i, "eticheta").trim()) == false) {
                        //eticheta a fost modificata fata de cea originala (din 'tag')
                        popupAdaugare = csv3.getDataAtTableLineColumn(0, i, "eticheta").trim();
                        popupAdaugare = Modul.escapeSQL(popupAdaugare);
                    }

                    String campBD = csv3.getDataAtTableLineColumn(0, i, "campBD");

                    String valoare2Serializat = "";
                    // A non-empty tag2 holds a serialised CSVWrapper with the alert's entries, and
                    // it is unserialised to walk them.
                    if (csv3.getDataAtTableLineColumn(0, i, "tag2").trim().length() != 0) {

                        String tag2Final = csv3.getDataAtTableLineColumn(0, i, "tag2").trim();
                        // SerializareObiecte.unserializeObject is given an empty CSVWrapper of the
                        // expected type.
                        CSVWrapper csvWrapperTemp = (CSVWrapper) SerializareObiecte.unserializeObject(tag2Final, new CSVWrapper());

                        for (int j = 0; j < csvWrapperTemp.csv.getNrLiniiDinTable(0); j++) {

                            int dirtyCheckAcolo;
                            // When tipItems is '0' every entry is treated as dirty 3; otherwise
                            // the entry's own dirty value is parsed.
                            if (tipItemsString.equalsIgnoreCase("0")) {
                                dirtyCheckAcolo = 3;
                            } else {
                                dirtyCheckAcolo = Integer.valueOf(csvWrapperTemp.csv.getDataAtTableLineColumn(0, j, "dirty"));
                            }

                            // An entry is written when its dirty value is non-zero and it is not a
                            // dirty-3 entry with id 0. Example: dirty 3 with id 0 is skipped,
                            // dirty 3 with id 17 is written, dirty 1 with id 0 is written, and
                            // dirty 0 is never written.
                            if (dirtyCheckAcolo != 0 && (Integer.valueOf(csvWrapperTemp.csv.getDataAtTableLineColumn(0, j, "id")) != 0 || dirtyCheckAcolo != 3)) {

                                // stringForCheck is always empty, so each part reads
                                // 'name#<<#value'.
                                String stringForCheck = "";

                                String whereIDEste = "id#<<#" + csvWrapperTemp.csv.getDataAtTableLineColumn(0, j, "id");
                                String dirtyEste = "dirty#<<#" + csvWrapperTemp.csv.getDataAtTableLineColumn(0, j, "dirty");
                                String asigurator = "fldAsigurator#<<#" + csvWrapperTemp.csv.getDataAtTableLineColumn(0, j, "fldAsigurator");
                                String valabilPanaLa = "fldValabilPanaLa#<<#" + csvWrapperTemp.csv.getDataAtTableLineColumn(0, j, "fldValabilPanaLa");
                                String platitLaData = "fldPlatitLaData#<<#" + csvWrapperTemp.csv.getDataAtTableLineColumn(0, j, "fldPlatitLaData");
                                String valoarePlata = "fldValoarePlata#<<#" + csvWrapperTemp.csv.getDataAtTableLineColumn(0, j, "fldValoarePlata");
                                String alteObservatii = "fldAlteObservatii#<<#" + csvWrapperTemp.csv.getDataAtTableLineColumn(0, j, "fldAlteObservatii");

                                String fldRataNr = "fldRataNr#<<#" + csvWrapperTemp.csv.getDataAtTableLineColumn(0, j, "fldRataNr");
                                String fldRataDin = "fldRataDin#<<#" + csvWrapperTemp.csv.getDataAtTableLineColumn(0, j, "fldRataDin");
                                String fldEstePlataInRate = "fldEstePlataInRate#<<#" + csvWrapperTemp.csv.getDataAtTableLineColumn(0, j, "fldEstePlataInRate");

                                // The ten parts are joined by '#>>#' and each entry ends with
                                // '##rand##'; the stored dirty value is sent even when tipItems is
                                // '0'.
                                valoare2Serializat = valoare2Serializat +
                                        whereIDEste + stringForCheck + "#>>#" +
                                        dirtyEste + stringForCheck + "#>>#" +
                                        asigurator + stringForCheck + "#>>#" +
                                        valabilPanaLa + stringForCheck + "#>>#" +
                                        platitLaData + stringForCheck + "#>>#" +
                                        valoarePlata + stringForCheck + "#>>#" +
                                        alteObservatii + stringForCheck + "#>>#" +
                                        fldRataNr + stringForCheck + "#>>#" +
                                        fldRataDin + stringForCheck + "#>>#" +
                                        fldEstePlataInRate + stringForCheck +
                                        "##rand##";
                            }
                        }
                    }

                    // Each alert adds 'campBD#=tipItems#=label#=entries#;'.
                    textFinalSQLAlerte = textFinalSQLAlerte + campBD + "#=" + tipItemsString + "#=" + popupAdaugare + "#=" + valoare2Serializat + "#;";

                }

            }

            // Alerts still in the pool, not on the list, are sent with tipItems 0 and an empty
            // label and entries, as 'campBD#=0#=#=#;'.
            for (int i = 0; i < csvDefinireAverizari2.getNrLiniiDinTable(0); i++) {
                int tipInregistrare = Integer.valueOf(csvDefinireAverizari2.getDataAtTableLineColumn(0, i, "tipInreg"));

                if (tipInregistrare != 0) {
                    String campBD = csvDefinireAverizari2.getDataAtTableLineColumn(0, i, "campBD");
                    textFinalSQLAlerte = textFinalSQLAlerte + campBD + "#=0#=#=#;";
                }
            }

        }

        // Final copies so the worker thread's Runnable can capture them.
        final String textFinalSQLDateGeneraleFinal = textFinalSQLDateGenerale;
        final String textFinalSQLPentruOrdonareValoriFinal = textFinalSQLPentruOrdonareValori;
        final String textFinalSQLAlerteFinal = textFinalSQLAlerte;

        // The network work runs off the main thread; all UI updates inside are posted back to the
        // main looper.
        Thread thread = new Thread (new Runnable() {
            @Override
            public void run() {

                // This blocking server call uses ceAnumeFac to choose between add and modify. The
                // document step below then reads dateDeSesiune.idMasinaNouSalvataDinBD and is
                // skipped when that id is 0.
                boolean procesareFinalizataCuSucces = WebFunctions.actionamDupaCumEsteCazulLaMasinaSauSofer(null, null, null, null, ceAnumeFac, idMasina,
                        textFinalSQLDateGeneraleFinal, textFinalSQLPentruOrdonareValoriFinal, textFinalSQLAlerteFinal, laCareFormaSunt);

                // On failure only the HUD is hidden, and the window stays open with the edits.
                if (procesareFinalizataCuSucces == true) {
                    //--BEGIN DOCUMENTE--//

                    if (dateDeSesiune.idMasinaNouSalvataDinBD != 0) {

                        //ajung aici doar daca salvarea de mai sus s-a realizat cu succes in baza de date si exista un id de masina salvat
                        //acum salvez / sterg documentele (actele)

                        int numarDePozeDeSalvat = 0;

                        // The jobs are counted first so the HUD can show 'n din total'. Each
                        // dirty-1 list row is an upload, and each dirty-1 pool row without the
                        // new-row marker is a deletion. Example: two edited documents and one
                        // removed existing one give 3.
                        for (int i = 0; i < csvDocumente.getNrLiniiDinTable(0); i++) {

                            int tipInregistrare = Integer.valueOf(csvDocumente.getDataAtTableLineColumn(0, i, "tipInreg"));

                            if (tipInregistrare != 0) {

                                int dirty = Integer.valueOf(csvDocumente.getDataAtTableLineColumn(0, i, "dirty"));

                                switch (dirty) {

                                    case 1:

                                        //trebuie sa actualizez / creez actul
                                        numarDePozeDeSalvat = numarDePozeDeSalvat + 1;

                                        break;

                                }

                            }

                        }

                        // Pool rows added in this session carry the marker in tag2 and are not
                        // counted.
                        for (int i = 0; i < csvDefinireDocumente2Temp.getNrLiniiDinTable(0); i++) {

                            int tipInregistrare = Integer.valueOf(csvDefinireDocumente2Temp.getDataAtTableLineColumn(0, i, "tipInreg"));

                            if (tipInregistrare != 0) {

                                int dirty = Integer.valueOf(csvDefinireDocumente2Temp.getDataAtTableLineColumn(0, i, "dirty"));
                                String tag2Dirty = csvDefinireDocumente2Temp.getDataAtTableLineColumn(0, i, "tag2");

                                switch (dirty) {

                                    case 1:

                                        if (tag2Dirty.equalsIgnoreCase(textAdaugarePozaNoua) == false) {
                                            //trebuie sa sterg actul
                                            numarDePozeDeSalvat = numarDePozeDeSalvat + 1;
                                        }

                                        break;

                                }

                            }

                        }

                        // With nothing to send, the code goes straight to closing.
                        if (numarDePozeDeSalvat > 0) {
                            int pozaCurentaSalvata = 0;

                            // Uploads are queued before deletions, and taskManager.run executes
                            // the queue.
                            SynchronousTasks taskManager = new SynchronousTasks();

                            for (int i = 0; i < csvDocumente.getNrLiniiDinTable(0); i++) {

                                int tipInregistrare = Integer.valueOf(csvDocumente.getDataAtTableLineColumn(0, i, "tipInreg"));

                                if (tipInregistrare != 0) {

                                    //de aici trebuie sa arunc task-ul catre background
                                    int dirty = Integer.valueOf(csvDocumente.getDataAtTableLineColumn(0, i, "dirty"));

                                    switch (dirty) {

                                        case 1:

                                            pozaCurentaSalvata = pozaCurentaSalvata + 1;

                                            // Copies for the job's closure; the counter is copied
                                            // at queue time so each job shows its own number.
                                            int finalI = i;
                                            int finalNumarDePozeDeSalvat = numarDePozeDeSalvat;
                                            int finalPozaCurentaSalvata = pozaCurentaSalvata;
                                            taskManager.add(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // The job runs off the main thread, so the HUD text
                                                    // is posted to the main looper.
                                                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Modul.arataHUD(Modul.parinte, false, null, true, false, "Se salvează actul '" + csvDocumente.getDataAtTableLineColumn(0, finalI, "eticheta") + "' (" + finalPozaCurentaSalvata + " din " + finalNumarDePozeDeSalvat + ")");
                                                        }
                                                    });

                                                    int esteBinary = 0;

                                                    // An empty valoare2 is sent with esteBinary 3,
                                                    // otherwise with 1.
                                                    String valoare2Temp = csvDocumente.getDataAtTableLineColumn(0, finalI, "valoare2").trim();

                                                    if (valoare2Temp.length() == 0) {
                                                        esteBinary = 3;
                                                    } else {
                                                        esteBinary = 1;
                                                    }

                                                    String pentruMasinaSauSofer = "";

                                                    if (laCareFormaSunt == 1) {
                                                        pentruMasinaSauSofer = " pentru masina ";
                                                    } else {
                                                        pentruMasinaSauSofer = " pentru soferul ";
                                                    }

                                                    // The document is sent under the id from the general
                                                    // save. campBD is parsed as an integer, and the
                                                    // description is the row's tag plus ' pentru masina
                                                    // ' or ' pentru soferul ' plus the item name.
                                                    WebFunctions.aflaSauSalveazaPozaPeServer(2, 0,
                                                            csvDocumente.getDataAtTableLineColumn(0, finalI, "tag") + pentruMasinaSauSofer + numeItemDinBDFinal,
                                                            dateDeSesiune.idMasinaNouSalvataDinBD,
                                                            Integer.valueOf(csvDocumente.getDataAtTableLineColumn(0, finalI, "campBD")),
                                                            csvDocumente.getDataAtTableLineColumn(0, finalI, "valoare2").trim(),
                                                            esteBinary,
                                                            csvDocumente.getDataAtTableLineColumn(0, finalI, "eticheta").trim(),
                                                            laCareFormaSunt,
                                                            csvDocumente.getDataAtTableLineColumn(0, finalI, "valoare").trim()
                                                    );
                                                }
                                            });

                                            break;

                                    }

                                }

                            }

                            // The second pass queues the deletions, in the same order as they were
                            // counted.
                            for (int i = 0; i < csvDefinireDocumente2Temp.getNrLiniiDinTable(0); i++) {

                                int tipInregistrare = Integer.valueOf(csvDefinireDocumente2Temp.getDataAtTableLineColumn(0, i, "tipInreg"));

                                if (tipInregistrare != 0) {

                                    //de aici trebuie sa arunc task-ul catre background
                                    int dirty = Integer.valueOf(csvDefinireDocumente2Temp.getDataAtTableLineColumn(0, i, "dirty"));
                                    String tag2Dirty = csvDefinireDocumente2Temp.getDataAtTableLineColumn(0, i, "tag2");

                                    switch (dirty) {

                                        case 1:

                                            // Only rows without the new-row marker are deleted on
                                            // the server.
                                            if (tag2Dirty.equalsIgnoreCase(textAdaugarePozaNoua) == false) {
                                                //trebuie sa sterg actul

                                                pozaCurentaSalvata = pozaCurentaSalvata + 1;

                                                // The counter continues from the uploads, so the
                                                // numbers run up to the total.
                                                int finalPozaCurentaSalvata1 = pozaCurentaSalvata;
                                                int finalNumarDePozeDeSalvat1 = numarDePozeDeSalvat;
                                                int finalI2 = i;
                                                taskManager.add(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Modul.arataHUD(Modul.parinte, false, null, true, false, "Se sterge actul " + finalPozaCurentaSalvata1 + " din " + finalNumarDePozeDeSalvat1 + "...");
                                                            }
                                                        });

                                                        String pentruMasinaSauSofer = "";

                                                        if (laCareFormaSunt == 1) {
                                                            pentruMasinaSauSofer = " pentru masina ";
                                                        } else {
                                                            pentruMasinaSauSofer = " pentru soferul ";
                                                        }

                                                        // Deletions always pass esteBinary 3; the label is
                                                        // both the description's start and an argument.
                                                        WebFunctions.aflaSauSalveazaPozaPeServer(2, 0,
                                                                csvDefinireDocumente2Temp.getDataAtTableLineColumn(0, finalI2, "eticheta") + pentruMasinaSauSofer + numeItemDinBDFinal,
                                                                dateDeSesiune.idMasinaNouSalvataDinBD,
                                                                Integer.valueOf(csvDefinireDocumente2Temp.getDataAtTableLineColumn(0, finalI2, "campBD")),
                                                                csvDefinireDocumente2Temp.getDataAtTableLineColumn(0, finalI2, "valoare2").trim(),
                                                                3,
                                                                csvDefinireDocumente2Temp.getDataAtTableLineColumn(0, finalI2, "valoare").trim(),
                                                                laCareFormaSunt,
                                                                csvDefinireDocumente2Temp.getDataAtTableLineColumn(0, finalI2, "valoare").trim()
                                                        );
                                                    }
                                                });
                                            }

                                            break;

                                    }

                                }

                            }

                            // Runs every queued job before the closing post below is made.
                            taskManager.run();

                        }

                    }

                    // Back on the main thread the code hides the HUD, clears the problems-only
                    // filter, forces step 0 so doBack closes instead of reverting, closes quick
                    // search on the main form, and then closes.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.ascundeHUD();

                            // Cleared here, but the reload in doBack sets the same filter flag to
                            // true again when the list panel is visible.
                            Modul.afiseazaDoarProblemeleInListaCuMasini = false;
                            // Without this, saving while editing an existing item (step 1) would
                            // make doBack revert instead of close.
                            alCateleaPasLaRenuntareSunt = 0;

                            // Runs before doBack.
                            formaPrincipala.inchideCautareRapida();

                            doBack();
                        }
                    });
                } else {
                    // On failure the window stays open with the user's data.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.ascundeHUD();
                        }
                    });
                }
            }
        });

        thread.start();

        // The result reports only that validation passed and the save started.
        return true;

    }

    /**
     * Deletes the current item on the server by calling the same web function with action 3. On
     * success it closes through doBack with step 0; on failure it only hides the HUD. It returns
     * true as soon as the thread starts.
     */
    public boolean onStergere() {

        //aici se realizeaza stergerea de pe server pentru masina / sofer
        trebuieRefresh = true;

        // The HUD stays up until the worker posts back.
        Modul.arataHUD(Modul.parinte, false,null,true, false, "");

        Thread thread = new Thread (new Runnable() {
            @Override
            public void run() {

                // The three data strings are empty because only idMasina and the item kind are
                // needed.
                boolean procesareFinalizataCuSucces = WebFunctions.actionamDupaCumEsteCazulLaMasinaSauSofer(null, null, null, null, 3, idMasina,
                        "", "", "", laCareFormaSunt);

                if (procesareFinalizataCuSucces == true) {

                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.ascundeHUD();

                            // Forces doBack to close the window even when deletion started from
                            // edit mode.
                            alCateleaPasLaRenuntareSunt = 0;

                            formaPrincipala.inchideCautareRapida();

                            doBack();
                        }
                    });
                } else {
                    // The window stays open if the delete fails.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.ascundeHUD();
                        }
                    });
                }

            }
        });

        thread.start();

        // The return value does not reflect the server result.
        return true;
    }

    /**
     * Clears the photo fields and the saved item id in dateDeSesiune that onOk relies on.
     */
    public void reseteazaVariabile() {
        dateDeSesiune.pozaDeLaCamera = null;
        dateDeSesiune.pozaDeLaCameraString = "";
        dateDeSesiune.pozaDeLaCameraOriginalaString = "";
        dateDeSesiune.idMasinaNouSalvataDinBD = 0;
    }

    /**
     * Fetches this item's alert definitions on a worker thread into two CSVWrappers, the list and
     * the pool. On success it stores them on the main thread, builds the alerts adapter, redraws
     * the tab ball and opens tab 2. On failure it shows a message and closes the window.
     */
    public void aflaAvertizariMasina() {

        // The panel stays hidden during loading; doPageChanged(2) on success makes it visible
        // again.
        pnlDefinireAvertizari.setVisibility(View.INVISIBLE);

        // The HUD blocks input until the post back to the main thread.
        Modul.arataHUD(Modul.parinte, false, null, true, false, "");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                CSVWrapper definireAverizariMasinaTemp = new CSVWrapper();
                CSVWrapper definireAverizariMasinaTemp2 = new CSVWrapper();

                // Both wrappers are filled by the server call; ceAnumeFac lets add mode receive
                // the options for a new item.
                boolean procesareFinalizataCuSucces = WebFunctions.actionamDupaCumEsteCazulLaAvertizariMasinaSauSofer(definireAverizariMasinaTemp, definireAverizariMasinaTemp2, ceAnumeFac, idMasina, laCareFormaSunt);

                if (procesareFinalizataCuSucces == true) {

                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Kept for doBack to restore from; the Orig table resets the pool on
                            // cancel.
                            csvDefinireAverizari = (CSV) SerializareObiecte.cloneObject(definireAverizariMasinaTemp.csv);
                            csvDefinireAverizari2 = (CSV) SerializareObiecte.cloneObject(definireAverizariMasinaTemp2.csv);
                            csvDefinireAverizari2Orig = (CSV) SerializareObiecte.cloneObject(definireAverizariMasinaTemp2.csv);
                            // The adapter works on the wrapper's own table, while the fields hold
                            // cloneObject results.
                            adaptorListaAvertizariMasina = new adaptor_definire_masina(definireAverizariMasinaTemp.csv, lupa_add_modif_masina.this, 2);
                            listaDefinireAvertizari.setAdapter(adaptorListaAvertizariMasina);
                            adaptorListaAvertizariMasina.notifyDataSetChanged();

                            // The add panel shows only while editing and when alerts exist;
                            // otherwise the empty prompt follows the count.
                            if (suntInModModificare && listaDefinireAvertizari.getCount() > 0) {
                                //atunci las butonul de adaugare vizibil
                                lupa_layout_buton_alerta_noua.setVisibility(View.VISIBLE);

                                //mesajul aferent trebuie sa dispara
                                lblMesajAdaugareAlerte.setVisibility(View.GONE);
                            } else {

                                lupa_layout_buton_alerta_noua.setVisibility(View.GONE);

                                if (listaDefinireAvertizari.getCount() > 0) {
                                    //daca sunt alerte, nu afisez mesajul sa le adauge
                                    lblMesajAdaugareAlerte.setVisibility(View.GONE);
                                } else {
                                    //daca nu sunt alerte, afisez mesajul sa le adauge
                                    lblMesajAdaugareAlerte.setVisibility(View.VISIBLE);
                                }

                            }

                            // The list now has its count, so the ball can appear.
                            afiseazaBulinaInTAB();

                            // Switches to the alerts tab without logging, including in modify
                            // mode, where the window therefore opens on alerts once they arrive.
                            doPageChanged(2,false);

                            Modul.ascundeHUD();
                        }
                    });
                } else {
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            //daca nu au fost aduse cu succes alertele, avertizez utilizatorul
                            Modul.showAlertBox("Alerte Maşină", Traducere.traduTextulCuIDul(13) + Traducere.traduTextulCuIDul(11));

                            // The failure path hides the HUD before closing.
                            Modul.ascundeHUD();

                            // Step 0 makes doBack close the whole window instead of reverting.
                            alCateleaPasLaRenuntareSunt = 0;
                            doBack();
                        }
                    });
                }

            }

        });

        thread.start();

    }

    /**
     * Opens lupa_select_liste_diverse over the pool of the current tab. When the user picks an
     * option, adaugaClick moves the picked row from the pool to the list, scrolls to it, opens its
     * editor and marks the form as changed. It relies on the picker setting
     * dateDeSesiune.idTextSelectat and, for tabs 2 and 3, textSelectat.
     */
    public void adaugaCampNou() {

        //am dat click pe "Adauga ..." si trebuie sa chem fereastra care cuprinde lista cu optiunile existente
        final Runnable adaugaClick = new Runnable() {
            @Override
            public void run() {

                // undeSunt is read when the picker calls back, not when it opens.
                switch (undeSunt) {
                    case 1:

                        HashMap<String, String> tablaRandulAdaugat = new HashMap<>();

                        // The row is read from the pool by index and appended to the list's table
                        // before it is removed from the pool; removing first would shift the
                        // index.
                        tablaRandulAdaugat = csvDefinireMasina2.returnDataRowAtTable(0,dateDeSesiune.idTextSelectat);
                        // The new row goes to the end of the list.
                        adaptorListaDefinireMasina.getCSV().addNewLineDataRowAtTable(0,tablaRandulAdaugat);
                        // Removing it from the pool means the picker does not offer the same field
                        // twice.
                        csvDefinireMasina2.removeDataRowAtTable(0,dateDeSesiune.idTextSelectat);

                        adaptorListaDefinireMasina.notifyDataSetChanged();
                        // Posted so it runs after the ListView has handled notifyDataSetChanged
                        // and setSelection sees the new count.
                        listaDefinireMasina.post(new Runnable() {
                            @Override
                            public void run() {
                                // Scrolls to the new last row.
                                listaDefinireMasina.setSelection(adaptorListaDefinireMasina.getCount() - 1);

                                // Reads the type of the row just appended, which is the last line
                                // of the table.
                                int tipRandul = Integer.valueOf(adaptorListaDefinireMasina.getCSV().getDataAtTableLineColumn(0, adaptorListaDefinireMasina.getCSV().getNrLiniiDinTable(0)-1, "tipInreg"));

                                // Rows of type -1 get no editor opened.
                                if (tipRandul != -1) {

                                    // After 500 ms the new row is expected to be the last child
                                    // view; its button panel is opened and its edit button is
                                    // clicked in code.
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            //acum fac sa pot edita campul pentru care am dat click pe "adauga un camp"
                                            int actualPosition = listaDefinireMasina.getChildCount() - 1;

                                            // actualPosition is the last visible row view, which
                                            // is the new row only when the list is scrolled to the
                                            // end.
                                            RelativeLayout pnlPtEditareFirst = (RelativeLayout) listaDefinireMasina.getChildAt(actualPosition).findViewById(R.id.pnlPtEditare);
                                            if (pnlPtEditareFirst != null) {

                                                RelativeLayout pnlTotRanduldWText = (RelativeLayout)listaDefinireMasina.getChildAt(actualPosition).findViewById(R.id.pnlTotRandul);
                                                //setez animatia ca fiind goala - se rezolva problema cu sariturile
                                                pnlTotRanduldWText.setLayoutTransition(null);

                                                // Swaps the edit panel for the buttons, the reverse
                                                // of ascundePanoulCuEditareaInregistrarii.
                                                RelativeLayout pnlPtEditareButoane = (RelativeLayout)listaDefinireMasina.getChildAt(actualPosition).findViewById(R.id.pnlPtEditareButoane);
                                                pnlPtEditareFirst.setVisibility(View.GONE);
                                                pnlPtEditareButoane.setVisibility(View.VISIBLE);

                                                listaDefinireMasina.setSelection(listaDefinireMasina.getCount() - 1);

                                                //acum simulez apasarea butonului de editare vizibil
                                                Button btnEditare = (Button) listaDefinireMasina.getChildAt(actualPosition).findViewById(R.id.btnEditareValori);
                                                // performClick opens the same editor the user would
                                                // get by tapping the button.
                                                btnEditare.performClick();

                                            }
                                        }
                                    }, 500);

                                }

                            }
                        });

                        // Logs the label of the row just added.
                        String auditDeFacut = "Selectare si adaugare din lista a elementului " + adaptorListaDefinireMasina.getCSV().getDataAtTableLineColumn(0, adaptorListaDefinireMasina.getCSV().getNrLiniiDinTable(0)-1, "eticheta");

                        WebFunctions.scrieInLogPeServer(auditDeFacut);

                        break;
                    case 2:

                        // The prompt and add panel are hidden before the 200 ms delay, while the
                        // picker closes.
                        lblMesajAdaugareAlerte.setVisibility(View.GONE);
                        lupa_layout_buton_alerta_noua.setVisibility(View.GONE);

                        // The move is delayed 200 ms; the common code at the end of adaugaClick
                        // runs before it.
                        final Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                HashMap<String, String> tablaRandulAdaugat = new HashMap<>();

                                tablaRandulAdaugat = csvDefinireAverizari2.returnDataRowAtTable(0,dateDeSesiune.idTextSelectat);
                                adaptorListaAvertizariMasina.getCSV().addNewLineDataRowAtTable(0,tablaRandulAdaugat);
                                // The label of the new alert is replaced with
                                // dateDeSesiune.textSelectat, so onOk sends it as the custom label
                                // when it differs from 'tag'.
                                adaptorListaAvertizariMasina.getCSV().setDataAtTableLineColumn(0, adaptorListaAvertizariMasina.getCSV().getNrLiniiDinTable(0)-1, "eticheta", dateDeSesiune.textSelectat);
                                //acum sterg randul din lista cu optiunile disponibile
                                csvDefinireAverizari2.removeDataRowAtTable(0,dateDeSesiune.idTextSelectat);

                                adaptorListaAvertizariMasina.notifyDataSetChanged();
                                listaDefinireAvertizari.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listaDefinireAvertizari.setSelection(adaptorListaAvertizariMasina.getCount() - 1);

                                        final Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                //acum fac sa pot edita campul pentru care am dat click pe "adauga un camp"
                                                int actualPosition = listaDefinireAvertizari.getChildCount() - 1;

                                                RelativeLayout pnlPtEditareFirst = (RelativeLayout) listaDefinireAvertizari.getChildAt(actualPosition).findViewById(R.id.pnlPtEditare);
                                                if (pnlPtEditareFirst != null) {

                                                    RelativeLayout pnlTotRanduldWText = (RelativeLayout)listaDefinireAvertizari.getChildAt(actualPosition).findViewById(R.id.pnlTotRandul);
                                                    //setez animatia ca fiind goala - se rezolva problema cu sariturile
                                                    pnlTotRanduldWText.setLayoutTransition(null);

                                                    RelativeLayout pnlPtEditareButoane = (RelativeLayout)listaDefinireAvertizari.getChildAt(actualPosition).findViewById(R.id.pnlPtEditareButoane);
                                                    pnlPtEditareFirst.setVisibility(View.GONE);
                                                    pnlPtEditareButoane.setVisibility(View.VISIBLE);

                                                    listaDefinireAvertizari.setSelection(listaDefinireAvertizari.getCount() - 1);

                                                    //acum simulez apasarea butonului de editare vizibil
                                                    Button btnEditare = (Button) listaDefinireAvertizari.getChildAt(actualPosition).findViewById(R.id.btnEditareValori);
                                                    btnEditare.performClick();

                                                }

                                                //daca este primul element adaugat
                                                if (adaptorListaAvertizariMasina.getCount() == 1) {
                                                    // For the first alert added, the add panel is shown
                                                    // and the prompt is hidden; afterwards the panel
                                                    // stays hidden.
                                                    lupa_layout_buton_alerta_noua.setVisibility(View.VISIBLE);

                                                    //mesajul aferent trebuie sa dispara
                                                    lblMesajAdaugareAlerte.setVisibility(View.GONE);
                                                } else {
                                                    // With more than one alert, the add panel stays
                                                    // hidden after each addition.
                                                    lupa_layout_buton_alerta_noua.setVisibility(View.GONE);
                                                }

                                            }
                                        }, 500);
                                    }
                                });

                                String auditDeFacut = "Selectare si adaugare din lista a elementului " + adaptorListaAvertizariMasina.getCSV().getDataAtTableLineColumn(0, adaptorListaAvertizariMasina.getCSV().getNrLiniiDinTable(0)-1, "eticheta");

                                WebFunctions.scrieInLogPeServer(auditDeFacut);
                            }
                        }, 200);

                        break;
                    case 3:

                        // Documents follow the same delayed move as alerts.
                        lblMesajAdaugareDocumente.setVisibility(View.GONE);
                        lupa_layout_buton_act_nou.setVisibility(View.GONE);

                        final Handler handler2 = new Handler(Looper.getMainLooper());
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                HashMap<String, String> tablaRandulAdaugat = new HashMap<>();

                                tablaRandulAdaugat = csvDefinireDocumente2.returnDataRowAtTable(0,dateDeSesiune.idTextSelectat);
                                adaptorListaDocumenteMasina.getCSV().addNewLineDataRowAtTable(0,tablaRandulAdaugat);
                                adaptorListaDocumenteMasina.getCSV().setDataAtTableLineColumn(0, adaptorListaDocumenteMasina.getCSV().getNrLiniiDinTable(0)-1, "eticheta", dateDeSesiune.textSelectat);
                                //acum sterg randul din lista cu optiunile disponibile
                                csvDefinireDocumente2.removeDataRowAtTable(0,dateDeSesiune.idTextSelectat);

                                //marchez randul ca nou adaugat (tag2 = textAdaugarePozaNoua)
                                adaptorListaDocumenteMasina.getCSV().setDataAtTableLineColumn(0, adaptorListaDocumenteMasina.getCSV().getNrLiniiDinTable(0)-1, "dirty", "1");
                                // Marks the new document as dirty 1 with the new-row marker, so
                                // onOk uploads it. If it is later sent back to the pool, onOk does
                                // not delete it on the server.
                                adaptorListaDocumenteMasina.getCSV().setDataAtTableLineColumn(0, adaptorListaDocumenteMasina.getCSV().getNrLiniiDinTable(0)-1, "tag2", textAdaugarePozaNoua);

                                adaptorListaDocumenteMasina.notifyDataSetChanged();
                                listaDefinireDocumente.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listaDefinireDocumente.setSelection(adaptorListaDocumenteMasina.getCount() - 1);

                                        final Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                //acum fac sa pot edita campul pentru care am dat click pe "adauga un camp"
                                                int actualPosition = listaDefinireDocumente.getChildCount() - 1;

                                                RelativeLayout pnlPtEditareFirst = (RelativeLayout) listaDefinireDocumente.getChildAt(actualPosition).findViewById(R.id.pnlPtEditare);
                                                if (pnlPtEditareFirst != null) {

                                                    RelativeLayout pnlTotRanduldWText = (RelativeLayout)listaDefinireDocumente.getChildAt(actualPosition).findViewById(R.id.pnlTotRandul);
                                                    //setez animatia ca fiind goala - se rezolva problema cu sariturile
                                                    pnlTotRanduldWText.setLayoutTransition(null);

                                                    RelativeLayout pnlPtEditareButoane = (RelativeLayout)listaDefinireDocumente.getChildAt(actualPosition).findViewById(R.id.pnlPtEditareButoane);
                                                    pnlPtEditareFirst.setVisibility(View.GONE);
                                                    pnlPtEditareButoane.setVisibility(View.VISIBLE);

                                                    listaDefinireDocumente.setSelection(listaDefinireDocumente.getCount() - 1);

                                                    //acum simulez apasarea butonului de editare vizibil
                                                    Button btnEditare = (Button) listaDefinireDocumente.getChildAt(actualPosition).findViewById(R.id.btnEditareValori);
                                                    btnEditare.performClick();
                                                    // The row view is also tagged with the marker after
                                                    // the editor opens.
                                                    pnlTotRanduldWText.setTag(textAdaugarePozaNoua);

                                                }

                                                //daca este primul element adaugat
                                                if (adaptorListaDocumenteMasina.getCount() == 1) {
                                                    // Same first-item rule as for alerts.
                                                    lupa_layout_buton_act_nou.setVisibility(View.VISIBLE);

                                                    //mesajul aferent trebuie sa dispara
                                                    lblMesajAdaugareDocumente.setVisibility(View.GONE);
                                                } else {
                                                    lupa_layout_buton_act_nou.setVisibility(View.GONE);
                                                }

                                            }
                                        }, 500);
                                    }
                                });

                                String auditDeFacut = "Selectare si adaugare din lista a elementului " + adaptorListaDocumenteMasina.getCSV().getDataAtTableLineColumn(0, adaptorListaDocumenteMasina.getCSV().getNrLiniiDinTable(0)-1, "eticheta");

                                WebFunctions.scrieInLogPeServer(auditDeFacut);
                            }
                        }, 200);

                        break;
                }

                // Runs at once, before the delayed moves of tabs 2 and 3: shows the second centre
                // panel, starts the OK pulse and flags the changes.
                lupa_layout_buton_centru_modifica2.setVisibility(View.VISIBLE);
                // In add mode this uses the animation from Modul.animatieButonFaraAnimatie, unless
                // the cancel prompt has switched it.
                Ok.startAnimation(animatieButonLocala);
                aufostFacuteModificari = true;
            }
        };

        // Closing the picker only writes a log entry with the current label.
        Runnable inchideClick = new Runnable() {
            @Override
            public void run() {

                WebFunctions.scrieInLogPeServer("Inchidere lista pentru " + lblAdaugaCampNou.getText().toString());
            }
        };

        // The third callback does nothing.
        Runnable inchideClick2 = new Runnable() {
            @Override
            public void run() {}
        };

        // The picker is added to Modul.parinte's container, not to this view. Its argument after
        // the title is false for tab 1 and true for tabs 2 and 3.
        switch (undeSunt) {

            case 1:
                //add definire masina
                lupa_select_liste_diverse lupa_select_liste_diverse = new lupa_select_liste_diverse(Modul.parinte.getBaseContext(), null, adaugaClick, inchideClick, inchideClick2, csvDefinireMasina2, 9, "eticheta", lblAdaugaCampNou.getText().toString(), false);
                Modul.parinte.getContainer().addView(lupa_select_liste_diverse);
                break;

            case 2:
                //add avertizare
                lblMesajAdaugareAlerte.setVisibility(View.GONE);
                lupa_layout_buton_alerta_noua.setVisibility(View.GONE);
                // The prompt and add panel are hidden before the alerts picker opens.
                lupa_select_liste_diverse lupa_select_liste_diverse2 = new lupa_select_liste_diverse(Modul.parinte.getBaseContext(), null, adaugaClick, inchideClick, inchideClick2, csvDefinireAverizari2, 9, "eticheta", lblAdaugaCampNou.getText().toString(), true);
                Modul.parinte.getContainer().addView(lupa_select_liste_diverse2);
                break;

            case 3:
                //add definire documente
                lblMesajAdaugareDocumente.setVisibility(View.GONE);
                lupa_layout_buton_act_nou.setVisibility(View.GONE);
                lupa_select_liste_diverse lupa_select_liste_diverse3 = new lupa_select_liste_diverse(Modul.parinte.getBaseContext(), null, adaugaClick, inchideClick, inchideClick2, csvDefinireDocumente2, 9, "eticheta", lblAdaugaCampNou.getText().toString(), true);
                Modul.parinte.getContainer().addView(lupa_select_liste_diverse3);
                break;

        }

        // Logged when the picker opens, whatever the user picks later.
        WebFunctions.scrieInLogPeServer("Deschidere lista cu elemente predefinite pentru " + lblAdaugaCampNou.getText().toString());

    }

    /**
     * Sets the status ball for one entry and returns its text. tipCalcul picks the rule: 1 a date
     * deadline, 2 a deadline unless paid, 3 kilometres against dateDeSesiune.indexBordKmMasina, 4
     * hours against indexBordOreMasina, 5 penalty points lapsing some months after a date. The tag
     * is 0 green, 3 yellow, 4 red or 5 cyan. The first flagged position is recorded in
     * primaPozitieCuProbleme.
     */
    public String setImageAttention(String dataLimita, String dataPlatita, ImageView imagineAttention, int pozitieInLista, int numarTotalAvertizari, int tipCalcul, int alCateazileBlocheIn, int alCateKmBlocheIn, int alCateOreBlocheIn, String numarPuncteInitialePenalizare) {
        // Dates are parsed as dd.MM.yyyy, both the server date and dataLimita.
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("dd.MM.yyyy");
        //alerta are probleme (galben / rosu / cyan)
        boolean cuProbleme = false;
        //s-a afisat deja starea in primul pas
        boolean amAfisat = false;
        // Stays empty when no rule writes a text, which aflaStatusAlerta uses to skip entries.
        String textReturnatDeFunctie = "";

        //by default, ascund bulina
        imagineAttention.setVisibility(View.INVISIBLE);

        // Remain null for types 3 and 4, which compare numbers instead.
        Date currentDate = null;
        Date dataLimitaFinal = null;

        // Types 1, 2 and 5 parse the server date and dataLimita. An unparsable value returns an
        // empty string with the ball hidden.
        switch (tipCalcul) {

            case 1:
            case 2:
            case 5:
                //pentru aceste tipuri se lucreaza cu date calendaristice

                try {
                    // dateDeSesiune.dataDePeServer is expected in the same dd.MM.yyyy form.
                    currentDate = dateFormat.parse(dateDeSesiune.dataDePeServer());
                    dataLimitaFinal = dateFormat.parse(dataLimita);
                } catch (Exception e) {
                    //daca textul nu este o data valida, nu afisez nimic
                    imagineAttention.setVisibility(View.INVISIBLE);
                    // The early return leaves primaPozitieCuProbleme unchanged.
                    return "";
                }

                break;

        }

        switch (tipCalcul) {

            case 1:

                // Only the last entry is rated red, yellow or green; earlier entries get green
                // only if their deadline has not passed. Example: with alCateazileBlocheIn 30,
                // getDayCount 12 gives yellow tag 3, 45 gives green, and a past deadline gives red
                // with 'a expirat la ' plus the date.
                if (pozitieInLista == numarTotalAvertizari-1) {
                    //aceasta este ultima avertizare

                    if (currentDate.compareTo(dataLimitaFinal) > 0) {

                        imagineAttention.setImageResource(R.drawable.ball_red_small);
                        imagineAttention.setTag(4);
                        cuProbleme = true;

                        textReturnatDeFunctie = "a expirat la " + dataLimita;

                    } else {

                        // The day count is compared with the threshold inclusively, so exactly
                        // alCateazileBlocheIn days left is yellow.
                        long nrDayBetweenDue = Modul.getDayCount(currentDate, dataLimitaFinal);

                        // Yellow counts as a problem as well as red.
                        if (nrDayBetweenDue <= alCateazileBlocheIn) {

                            imagineAttention.setImageResource(R.drawable.ball_yellow_small);
                            imagineAttention.setTag(3);

                            cuProbleme = true;

                        } else {

                            imagineAttention.setImageResource(R.drawable.ball_green_small);
                            imagineAttention.setTag(0);

                        }

                        textReturnatDeFunctie = "valabil până la " + dataLimita;

                    }

                    imagineAttention.setVisibility(View.VISIBLE);

                } else if (currentDate.compareTo(dataLimitaFinal) <= 0) {

                    // Earlier entries that have expired get no ball and no text.
                    if (Modul.getDayCount(currentDate, dataLimitaFinal) >= 0) {

                        imagineAttention.setImageResource(R.drawable.ball_green_small);
                        imagineAttention.setTag(0);
                        imagineAttention.setVisibility(View.VISIBLE);
                    }

                    textReturnatDeFunctie = "valabil până la " + dataLimita;

                }

                break;

            case 2:

                //daca nu a fost platit
                if (dataPlatita.length() == 0) {
                    // An unpaid entry is always rated with the deadline rule. A paid one is rated
                    // only if it is the last entry, with the same rule; other paid entries return
                    // an empty text.
                    if (currentDate.compareTo(dataLimitaFinal) > 0) {

                        imagineAttention.setImageResource(R.drawable.ball_red_small);
                        imagineAttention.setTag(4);
                        cuProbleme = true;

                        textReturnatDeFunctie = "a expirat la " + dataLimita;

                    } else {

                        long nrDayBetweenDue = Modul.getDayCount(currentDate, dataLimitaFinal);

                        if (nrDayBetweenDue <= alCateazileBlocheIn) {

                            imagineAttention.setImageResource(R.drawable.ball_yellow_small);
                            imagineAttention.setTag(3);

                            cuProbleme = true;

                        } else {

                            imagineAttention.setImageResource(R.drawable.ball_green_small);
                            imagineAttention.setTag(0);

                        }

                        textReturnatDeFunctie = "valabil până la " + dataLimita;

                    }

                    // amAfisat stops the paid-entry block below from rating the same entry again.
                    imagineAttention.setVisibility(View.VISIBLE);
                    amAfisat = true;
                }
                //daca a fost platit, afisez starea doar pentru ultima avertizare
                if (amAfisat == false && pozitieInLista == numarTotalAvertizari-1) {

                    if (currentDate.compareTo(dataLimitaFinal) > 0) {

                        imagineAttention.setImageResource(R.drawable.ball_red_small);
                        imagineAttention.setTag(4);
                        cuProbleme = true;

                        textReturnatDeFunctie = "a expirat la " + dataLimita;

                    } else {

                        long nrDayBetweenDue = Modul.getDayCount(currentDate, dataLimitaFinal);

                        if (nrDayBetweenDue <= alCateazileBlocheIn) {

                            imagineAttention.setImageResource(R.drawable.ball_yellow_small);
                            imagineAttention.setTag(3);
                            cuProbleme = true;

                        } else {
                            imagineAttention.setImageResource(R.drawable.ball_green_small);
                            imagineAttention.setTag(0);
                        }

                        textReturnatDeFunctie = "valabil până la " + dataLimita;

                    }

                    imagineAttention.setVisibility(View.VISIBLE);

                }

                break;

            case 3:

                //daca nu a fost platit
                if (dataPlatita.length() == 0) {

                    // Subtracts the odometer from the limit. Example: limit 150000, odometer
                    // 149200 and alCateKmBlocheIn 1000 give 800, which is yellow with 'km până la
                    // revizie: 800'. An odometer of 151000 gives red with 'a expirat de 1000 km'.
                    // Integer.valueOf throws on a non-numeric limit.
                    long kmRevizie = Integer.valueOf(dataLimita) - dateDeSesiune.indexBordKmMasina;
                    String formatRezultat = "";

                    // An odometer equal to the limit is not red; kmRevizie is then 0, which is
                    // yellow for any threshold of 0 or more.
                    if (dateDeSesiune.indexBordKmMasina > Integer.valueOf(dataLimita)) {
                        formatRezultat = Long.toString(kmRevizie * -1);
                        formatRezultat = "a expirat de " + formatRezultat + " km";
                        imagineAttention.setImageResource(R.drawable.ball_red_small);
                        imagineAttention.setTag(4);

                        cuProbleme = true;
                    } else {

                        formatRezultat = Long.toString(kmRevizie);

                        // The threshold comparison is inclusive.
                        if (kmRevizie <= alCateKmBlocheIn) {
                            imagineAttention.setImageResource(R.drawable.ball_yellow_small);
                            imagineAttention.setTag(3);
                            cuProbleme = true;
                        } else {
                            imagineAttention.setImageResource(R.drawable.ball_green_small);
                            imagineAttention.setTag(0);
                        }

                        formatRezultat = "km până la revizie: " + formatRezultat;
                    }

                    textReturnatDeFunctie = formatRezultat;
                    imagineAttention.setVisibility(View.VISIBLE);
                    amAfisat = true;
                }
                //daca a fost platit, afisez starea doar pentru ultima avertizare
                if (amAfisat == false && pozitieInLista == numarTotalAvertizari-1) {

                    // A paid entry is rated only when it is the last one, with the same kilometre
                    // rule.
                    long kmRevizie = Integer.valueOf(dataLimita) - dateDeSesiune.indexBordKmMasina;
                    String formatRezultat = "";

                    if (dateDeSesiune.indexBordKmMasina > Integer.valueOf(dataLimita)) {
                        formatRezultat = Long.toString(kmRevizie * -1);
                        formatRezultat = "a expirat de " + formatRezultat + " km";
                        imagineAttention.setImageResource(R.drawable.ball_red_small);
                        imagineAttention.setTag(4);

                        cuProbleme = true;
                    } else {

                        formatRezultat = Long.toString(kmRevizie);

                        if (kmRevizie <= alCateKmBlocheIn) {
                            imagineAttention.setImageResource(R.drawable.ball_yellow_small);
                            imagineAttention.setTag(3);

                            cuProbleme = true;
                        } else {
                            imagineAttention.setImageResource(R.drawable.ball_green_small);
                            imagineAttention.setTag(0);
                        }

                        formatRezultat = "km până la revizie: " + formatRezultat;

                    }

                    textReturnatDeFunctie = formatRezultat;
                    imagineAttention.setVisibility(View.VISIBLE);

                }

                break;

            case 4:

                //daca nu a fost platit
                if (dataPlatita.length() == 0) {
                    // Hours work the same way against indexBordOreMasina. Example: limit 500 and
                    // 520 hours give red with 'a expirat de 20 ore'; 480 hours with
                    // alCateOreBlocheIn 50 give yellow with 'ore până la revizie: 20'.
                    long oreRevizie = Integer.valueOf(dataLimita) - dateDeSesiune.indexBordOreMasina;
                    String formatRezultat = "";

                    // The comparison is strict, as for kilometres.
                    if (dateDeSesiune.indexBordOreMasina > Integer.valueOf(dataLimita)) {
                        formatRezultat = Long.toString(oreRevizie * -1);
                        formatRezultat = "a expirat de " + formatRezultat + " ore";
                        imagineAttention.setImageResource(R.drawable.ball_red_small);
                        imagineAttention.setTag(4);

                        cuProbleme = true;
                    } else {
                        formatRezultat = Long.toString(oreRevizie);

                        if (oreRevizie <= alCateOreBlocheIn) {
                            imagineAttention.setImageResource(R.drawable.ball_yellow_small);
                            imagineAttention.setTag(3);

                            cuProbleme = true;
                        } else {
                            imagineAttention.setImageResource(R.drawable.ball_green_small);
                            imagineAttention.setTag(0);
                        }

                        formatRezultat = "ore până la revizie: " + formatRezultat;
                    }

                    textReturnatDeFunctie = formatRezultat;
                    imagineAttention.setVisibility(View.VISIBLE);
                    amAfisat = true;
                }
                //daca a fost platit, afisez starea doar pentru ultima avertizare
                if (amAfisat == false && pozitieInLista == numarTotalAvertizari-1) {

                    long oreRevizie = Integer.valueOf(dataLimita) - dateDeSesiune.indexBordOreMasina;
                    String formatRezultat = "";

                    if (dateDeSesiune.indexBordOreMasina > Integer.valueOf(dataLimita)) {
                        formatRezultat = Long.toString(oreRevizie * -1);
                        formatRezultat = "a expirat de " + formatRezultat + " ore";
                        imagineAttention.setImageResource(R.drawable.ball_red_small);
                        imagineAttention.setTag(4);

                        cuProbleme = true;
                    } else {
                        formatRezultat = Long.toString(oreRevizie);

                        if (oreRevizie <= alCateOreBlocheIn) {
                            imagineAttention.setImageResource(R.drawable.ball_yellow_small);
                            imagineAttention.setTag(3);

                            cuProbleme = true;
                        } else {
                            imagineAttention.setImageResource(R.drawable.ball_green_small);
                            imagineAttention.setTag(0);
                        }

                        formatRezultat = "ore până la revizie: " + formatRezultat;
                    }

                    textReturnatDeFunctie = formatRezultat;
                    imagineAttention.setVisibility(View.VISIBLE);

                }

                break;

            case 5:

                {

                    String dataExpirare = "";

                    // The expiry date is dataLimita plus
                    // configFirma.nrLuniExpirarePunctePenalizare months, formatted by
                    // dateDeSesiune.dataInFormatRom. This first block runs for every entry,
                    // whether paid or not.
                    Date dataLimitaFinalPlusOLuna = Modul.addMonthToDate(dataLimitaFinal,configFirma.nrLuniExpirarePunctePenalizare);
                    dataExpirare = dateDeSesiune.dataInFormatRom(dataLimitaFinalPlusOLuna);

                    // After the expiry date the ball is green with 'nu aveţi puncte active'.
                    if (currentDate.compareTo(dataLimitaFinalPlusOLuna) > 0) {
                        //deja s-au anulat

                        imagineAttention.setImageResource(R.drawable.ball_green_small);
                        imagineAttention.setTag(0);

                        textReturnatDeFunctie = "nu aveţi puncte active";

                    } else {
                        // Before expiry the ball is cyan with tag 5 and the points passed in
                        // (fldValoarePlata from aflaStatusAlerta) followed by the expiry date.
                        imagineAttention.setImageResource(R.drawable.ball_cyan_small);
                        imagineAttention.setTag(5);

                        cuProbleme = true;
                        amAfisat = true;

                        textReturnatDeFunctie = numarPuncteInitialePenalizare + " puncte se anulează la " + dataExpirare;
                    }

                    imagineAttention.setVisibility(View.VISIBLE);

                }

                // Runs again only when the points have already lapsed and this is the last entry.
                // It repeats the same check and gives the same green result.
                if (amAfisat == false && pozitieInLista == numarTotalAvertizari-1) {

                    String dataExpirare = "";

                    Date dataLimitaFinalPlusOLuna = Modul.addMonthToDate(dataLimitaFinal,configFirma.nrLuniExpirarePunctePenalizare);
                    dataExpirare = dateDeSesiune.dataInFormatRom(dataLimitaFinalPlusOLuna);

                    if (currentDate.compareTo(dataLimitaFinalPlusOLuna) > 0) {

                        imagineAttention.setImageResource(R.drawable.ball_green_small);
                        imagineAttention.setTag(0);

                        // Explicitly not a problem, matching the green ball.
                        cuProbleme = false;

                        textReturnatDeFunctie = "nu aveţi puncte active";

                    } else {
                        imagineAttention.setImageResource(R.drawable.ball_cyan_small);
                        imagineAttention.setTag(5);

                        cuProbleme = true;

                        textReturnatDeFunctie = numarPuncteInitialePenalizare + " puncte se anulează la " + dataExpirare;
                    }

                    imagineAttention.setVisibility(View.VISIBLE);

                }

                break;

        }

        // Only the first flagged position is kept; later ones do not overwrite it.
        if (cuProbleme == true) {
            if (primaPozitieCuProbleme == -1) {
                primaPozitieCuProbleme = pozitieInLista;
            }
        }

        return textReturnatDeFunctie;
    }

    /**
     * Computes the overall ball and text for one alert from its entries. It works on a cloneObject
     * result, drops the dirty-3 entries, then calls setImageAttention on each entry until one is
     * flagged and keeps that entry's text. If none is flagged it starts again and keeps the first
     * non-empty text. The ball ends as set by the last call.
     */
    public void aflaStatusAlerta(CSVWrapper csvWrapper, ImageView imagineAttention, int ceVreauSaFac, int alCateazileBlocheIn, int alCateKmBlocheIn, int alCateOreBlocheIn) {

        // Reset so that a flag from a previous alert does not stop this loop at once.
        primaPozitieCuProbleme = -1;

        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("dd.MM.yyyy");

        //aici ajunge textul primei alerte cu probleme (sau, daca nu sunt probleme, primul text disponibil)
        textCuExplicatieExpirare = "";

        // Rows are removed from this result, not from the wrapper passed in.
        CSVWrapper scribelCSV = (CSVWrapper)SerializareObiecte.cloneObject(csvWrapper);

        // An empty table skips every loop and leaves the text empty.
        int nrTotalTable = scribelCSV.csv.getNrLiniiDinTable(0);

        if (nrTotalTable > 0) {

            //stergem fiecare item care are dirty = 3
            for (int z=nrTotalTable-1; z>=0; z--) {

                // The loop walks backwards so removing a row does not shift the rows still to
                // visit; dirty must parse as an integer.
                int dirtyDB = Integer.valueOf(scribelCSV.csv.getDataAtTableLineColumn(0, z, "dirty"));

                switch (dirtyDB) {

                    case 3:

                        // Entries marked dirty 3 take no part in the status or in the 'last entry'
                        // position.
                        scribelCSV.csv.removeDataRowAtTable(0, z);
                        break;

                }

            }

        }

        //recalculez numarul de linii dupa stergere
        nrTotalTable = scribelCSV.csv.getNrLiniiDinTable(0);

        if (nrTotalTable > 0) {

            for (int m=0; m<nrTotalTable; m++) {

                // Position m and the count after removal decide which entry counts as last.
                String textTemp = setImageAttention(scribelCSV.csv.getDataAtTableLineColumn(0,m,"fldValabilPanaLa"), scribelCSV.csv.getDataAtTableLineColumn(0,m,"fldPlatitLaData"), imagineAttention, m, nrTotalTable, ceVreauSaFac, alCateazileBlocheIn, alCateKmBlocheIn, alCateOreBlocheIn, scribelCSV.csv.getDataAtTableLineColumn(0,m,"fldValoarePlata"));

                // Stops at the first flagged entry, so its ball is the one left on the image.
                if (primaPozitieCuProbleme != -1) {
                    //s-a gasit prima alerta cu probleme
                    textCuExplicatieExpirare = textTemp;
                    break;
                }

            }

        }

        //nicio alerta nu are probleme
        if (textCuExplicatieExpirare.length() == 0) {

            //pun primul text disponibil
            if (nrTotalTable > 0) {
                // Second pass when nothing was flagged. Example: three paid type-2 entries return
                // '' for the first two and a text for the last, so the loop ends on the third.
                for (int m=0; m<nrTotalTable; m++) {

                    textCuExplicatieExpirare = setImageAttention(scribelCSV.csv.getDataAtTableLineColumn(0,m,"fldValabilPanaLa"), scribelCSV.csv.getDataAtTableLineColumn(0,m,"fldPlatitLaData"), imagineAttention, m, nrTotalTable, ceVreauSaFac, alCateazileBlocheIn, alCateKmBlocheIn, alCateOreBlocheIn, scribelCSV.csv.getDataAtTableLineColumn(0,m,"fldValoarePlata"));

                    // Entries with no text are skipped; if all of them are empty, the text stays
                    // empty.
                    if (textCuExplicatieExpirare.length() != 0) {
                        break;
                    }

                }

            }

        }

    }

    /**
     * Runs between Android O and P inclusive, when NavBarUtils reports the auto-hide navigation
     * bar setting as present and enabled. It shortens the three panels by the navigation bar
     * height plus 10 px and records that it did, so refaLegaturaListeFromParent can restore them.
     */
    public void rupeLegaturaListeFromParent() {

        // On other versions, or without the setting, the panels keep their layout sizes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && NavBarUtils.isSamsungAutoHideSettingPresent(getContext()) && NavBarUtils.isSamsungAutoHideEnabled(getContext())) {

            try {
                // A height of 0 means no navigation bar is known, and nothing changes.
                if (Modul.inaltimeNavigationBar != 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pnlDefinireMasina.getLayoutParams();
                    // The new height comes from the measured height. Example: 1200 px with a 96 px
                    // bar gives 1094 px.
                    layoutParams.height = pnlDefinireMasina.getHeight() - Modul.inaltimeNavigationBar - 10;
                    pnlDefinireMasina.setLayoutParams(layoutParams);

                    layoutParams = (RelativeLayout.LayoutParams) pnlDefinireAvertizari.getLayoutParams();
                    layoutParams.height = pnlDefinireAvertizari.getHeight() - Modul.inaltimeNavigationBar - 10;
                    pnlDefinireAvertizari.setLayoutParams(layoutParams);

                    layoutParams = (RelativeLayout.LayoutParams) pnlDefinireDocumente.getLayoutParams();
                    layoutParams.height = pnlDefinireDocumente.getHeight() - Modul.inaltimeNavigationBar - 10;
                    pnlDefinireDocumente.setLayoutParams(layoutParams);

                    // Only set after all three panels have been resized; any exception is ignored
                    // and leaves it false.
                    auFostRupteLegaturileLaParent = true;
                }
            } catch (Exception e) {}

        }

    }

    /**
     * Restores MATCH_PARENT in both dimensions for the three panels, but only after they were
     * shortened. The flag stays true, so later calls restore again.
     */
    public void refaLegaturaListeFromParent() {

        // Without a previous shortening there is nothing to undo.
        if (auFostRupteLegaturileLaParent) {

            try {
                if (Modul.inaltimeNavigationBar != 0) {

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pnlDefinireMasina.getLayoutParams();
                    // The width is reset as well, although rupeLegaturaListeFromParent changes
                    // only the height.
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    pnlDefinireMasina.setLayoutParams(layoutParams);

                    layoutParams = (RelativeLayout.LayoutParams) pnlDefinireAvertizari.getLayoutParams();
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    pnlDefinireAvertizari.setLayoutParams(layoutParams);

                    layoutParams = (RelativeLayout.LayoutParams) pnlDefinireDocumente.getLayoutParams();
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    pnlDefinireDocumente.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {}

        }

    }

    /**
     * When a navigation bar height is known, refreshes it from Modul.navigationBarSize.y, restores
     * the panels to full size and shortens them again after the next layout pass.
     */
    public void orientationChanged (int newOrientation) {

        // With no bar height known, the panels were never shortened and are left alone.
        if (Modul.inaltimeNavigationBar != 0) {

            // The new orientation's bar size replaces the stored height before it is used again.
            Modul.inaltimeNavigationBar = Modul.navigationBarSize.y;

            refaLegaturaListeFromParent();
            // Waits for the next global layout so getHeight returns the restored size before
            // subtracting.
            pnlMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the resize runs once per orientation change.
                    pnlMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    rupeLegaturaListeFromParent();
                }
            });
        }

        int tipDispozitiv = Modul.tipDispozitiv;
        int tableta = Modul.TABLETA;

    }

    /**
     * Marks the form as changed, shows the second centre panel, pulses OK and stores a reminder in
     * Modul.setari naming the item being added or modified, with the server date.
     * stergeDinCookieAlertaCuIncepereaSalvarii clears it on close or save.
     */
    public void pornesteAnimatieButonOK(){

        // Setting this makes the cancel listener ask about saving.
        aufostFacuteModificari = true;

        lupa_layout_buton_centru_modifica2.setVisibility(View.VISIBLE);
        Ok.startAnimation(animatieButonLocala);

        String numeDeAfisatInMesaj="";

        // Reads the live general table to find the current name.
        CSV csv = adaptorListaDefinireMasina.getCSV();

        for (int i=0; i<csv.getNrLiniiDinTable(0); i++) {

            // The loop stops at the first matching name field; type-0 rows are skipped.
            int tipInreRandul = Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "tipInreg"));

            if (tipInreRandul != 0) {

                String campBDCurent = csv.getDataAtTableLineColumn(0, i, "campBD");

                String valoareRandulCurent = csv.getDataAtTableLineColumn(0, i, "valoare").trim();

                // Vehicles are named by fldNumarulAuto and drivers by fldNumeSofer, both
                // upper-cased for the message.
                if (laCareFormaSunt == 1) {
                    if (campBDCurent.equalsIgnoreCase("fldNumarulAuto")) {
                        numeDeAfisatInMesaj = valoareRandulCurent.toUpperCase();
                        break;
                    }
                } else {
                    if (campBDCurent.equalsIgnoreCase("fldNumeSofer")) {
                        numeDeAfisatInMesaj = valoareRandulCurent.toUpperCase();
                        break;
                    }
                }
            }

        }

        String textCorect = "";

        // With no name yet, textCorect stays empty and an empty reminder is stored.
        if (numeDeAfisatInMesaj.length() != 0) {

            if (laCareFormaSunt == 1) {

                if (ceAnumeFac == 1) {

                    // The message wording varies by item kind and by add or modify, and it
                    // includes the server date.
                    textCorect = "Ultima oară când aţi folosit programul în data de " + dateDeSesiune.dataDePeServer() + ", aţi început să adăugaţi maşina cu numărul " + Modul.vbCrLf + numeDeAfisatInMesaj + ", dar nu aţi salvat datele introduse." + Modul.vbCrLf +
                            "Vă rugăm să reintroduceţi maşina, iar la final, înainte de a părăsi aplicaţia, apăsaţi butonul 'Salvează' din partea de jos a ferestrei.";

                } else {

                    textCorect = "Ultima oară când aţi folosit programul în data de " + dateDeSesiune.dataDePeServer() + ", aţi început să  modificaţi maşina cu numărul " + Modul.vbCrLf + numeDeAfisatInMesaj + ", dar nu aţi salvat datele introduse." + Modul.vbCrLf +
                            "Vă rugăm să reintroduceţi datele maşinii, iar la final, înainte de a părăsi aplicaţia, apăsaţi butonul 'Salvează' din partea de jos a ferestrei.";

                }

            } else {

                if (ceAnumeFac == 1) {

                    textCorect = "Ultima oară când aţi folosit programul în data de " + dateDeSesiune.dataDePeServer() + ", aţi început să adăugaţi şoferul cu numele " + Modul.vbCrLf + numeDeAfisatInMesaj + ", dar nu aţi salvat datele introduse." + Modul.vbCrLf +
                            "Vă rugăm să reintroduceţi şoferul, iar la final, înainte de a părăsi aplicaţia, apăsaţi butonul 'Salvează' din partea de jos a ferestrei.";

                } else {

                    textCorect = "Ultima oară când aţi folosit programul în data de " + dateDeSesiune.dataDePeServer() + ", aţi început să  modificaţi şoferul cu numele " + Modul.vbCrLf + numeDeAfisatInMesaj + ", dar nu aţi salvat datele introduse." + Modul.vbCrLf +
                            "Vă rugăm să reintroduceţi datele şoferului, iar la final, înainte de a părăsi aplicaţia, apăsaţi butonul 'Salvează' din partea de jos a ferestrei.";

                }

            }

        }

        // Vehicles and drivers keep separate reminders.
        if (laCareFormaSunt == 1) {
            Modul.setari.setSalvareMasinaDefinire(textCorect);
        } else {
            Modul.setari.setSalvareSoferDefinire(textCorect);
        }

    }

    /**
     * Empties the reminder for this item kind; doBack and onOk call it.
     */
    public void stergeDinCookieAlertaCuIncepereaSalvarii() {

        if (laCareFormaSunt == 1) {
            Modul.setari.setSalvareMasinaDefinire("");
        } else {
            Modul.setari.setSalvareSoferDefinire("");
        }

    }

    //endregion

}
