/*
 * Shows a modal form, laid over the current screen, for creating, editing or deleting one note: a
 * category text, its description, a date chosen through a spinner picker, a numeric field and a
 * second observation text. The constructor inflates the layout, fills the fields from its
 * arguments, wires the listeners and selects the general tab. A second tab lists document rows
 * held in CSV tables, and the user can extend that list through adaugaCampNou. Ok and the delete
 * confirmation both lead to onOk, which calls WebFunctions on a worker thread and may upload dirty
 * document rows; then, on the main thread, it runs the caller's callback and doBack, which removes
 * the view and reloads the list on lupa_lista_masini. The form shares state with the rest of the
 * app through the static Modul, dateDeSesiune and configFirma members, and the picker, the
 * selection list and the web calls exchange their results there.
 */
package eu.telvivio.lupaalertemasina.notita;

import PridaVik.LupaDatePicker.lupaSpinnerPicker;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;
import eu.telvivio.lupaalertemasina.masina.lupa_select_liste_diverse;

import java.util.HashMap;

import shared.CSV.CSV;
import shared.DeviceUtils;
import shared.Modul;
import shared.SerializareObiecte;
import shared.SynchronousTasks.SynchronousTasks;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;

/**
 * Extends RelativeLayout so it can be added to and removed from the app's container like any other
 * view; doBack casts its parent to RelativeLayout before removing it, so it must be attached to
 * one.
 */
public class lupa_add_modif_notita extends RelativeLayout {

    protected ImageView Ok;
    protected ImageView cancel;
    protected ImageView btnSterge;
    protected ImageView btnAdaugaCampNou;

    protected TextView lbl_titlu;
    protected TextView lblAsigurator;
    protected EditText txtAsigurator;
    protected TextView lblValabilPanaLa;
    protected TextView txtValabilPanaLa;
    protected TextView lblCost;
    protected EditText txtCost;
    protected TextView lblObservatii;
    protected EditText txtObservatii;
    protected TextView lblObservatii2;
    protected EditText txtObservatii2;
    public Button btnDateGenerale;
    public Button btnConfiguratiDocumente;
    protected TextView lblOk;
    protected TextView lblCancel;
    public ListView listaDefinireDocumente;
    public RelativeLayout pnlDefinireDocumente;
    public RelativeLayout lupa_layout_buton_poza;
    public RelativeLayout lupa_layout_buton_act_nou;
    protected ImageView btnInchideMesajAlertaDocument;
    protected TextView lblMesajAdaugareDocumente;
    protected TextView lblAdaugaCampNou;

    protected RelativeLayout containerTexte;
    protected RelativeLayout lupa_layout_butoane_jos;
    protected RelativeLayout lupa_layout_buton_sterge;
    protected RelativeLayout lupa_layout_buton_stanga;
    private LinearLayout lupa_layout_sus = null;
    private ScrollView scrollViewContinut = null;
    private RelativeLayout pnlMain = null;

    protected int paddingLeft = 0;
    protected int paddingRight = 0;
    protected int paddingLeftPnlButoane = 0;
    protected int paddingRightPnlButoane = 0;

    /**
     * True when the form creates a new note; it picks ceFac 1 over 2 in the Ok handler, hides the
     * delete button and sets the window title.
     */
    private boolean esteAdaugare = false;

    /**
     * When true, the next edit of txtObservatii2 leaves the date and numeric fields alone; the
     * watcher sets it back to false after every change, so one bypass covers exactly one change.
     */
    private boolean bypassLaEvenimentTextChange = false;

    /**
     * Set only after a successful server call in onOk; doBack reads it to decide whether the
     * parent list must be reloaded, so Cancel closes without a reload.
     */
    private boolean trebuieRefresh = false;
    /**
     * Guards onOk against a second tap while a request runs; it is cleared only on the failure
     * path, because on success the view is removed.
     */
    private boolean cerereInCurs = false;

    /**
     * True only when both document CSVs were passed in; it shows the tab bar and allows document
     * rows to be uploaded after a save.
     */
    private boolean areAccesLaPozePeCont = false;

    /**
     * Read by ascundePanoulCuEditareaInregistrarii and activeazaDezactiveazaModificarea; the
     * constructor sets it to true before either of them runs.
     */
    public boolean suntInModModificare = false;

    /**
     * 1 for add, 2 for modify, set once in the constructor.
     */
    public int ceAnumeFac = 0;
    public int undeSunt = 0;  // 1 - date generale,  3 - documente

    /**
     * Marker written into column tag2 of each row added through adaugaCampNou and into that row
     * view's tag; onOk skips rows of the second CSV whose tag2 equals it, compared
     * case-insensitively.
     */
    public String textAdaugarePozaNoua = "1";
    public String numeItemDinBDFinal = "";
    /**
     * Passed unchanged to every WebFunctions.aflaSauSalveazaPozaPeServer call in onOk.
     */
    public int laCareFormaSunt = 3;
    /**
     * Caller callbacks: Ok runs after a create or save, Sterge after a delete, Cancel from
     * dismiss. Any of them may be null and is then skipped.
     */
    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Runnable codDeExecutatLaSterge = null;


    final int idNotita;
    private lupa_lista_masini formaPrincipala;

    /**
     * Filled with deep clones in the constructor, so edits here do not reach the caller's CSVs.
     * csvDefinireDocumente2 holds the rows still offered in the selection list, and adaugaCampNou
     * moves rows out of it.
     */
    public CSV csvDefinireDocumente;
    public CSV csvDefinireDocumente2;
    /**
     * A second clone of the same input as csvDefinireDocumente2, taken before any row is moved out
     * of that table.
     */
    public CSV csvDefinireDocumente2Orig;

    /**
     * Banner text that was showing when the form opened; doBack puts it back.
     */
    private String memoTitluUndeSunt;
    private String titluFereastra;

    /**
     * Wraps the document rows shown on the documents tab; onOk and adaugaCampNou read and change
     * its table through getCSV().
     */
    public adaptor_definire_notita adaptorListaDocumenteMasina;


    /**
     * Builds and fills the form. A cost of 0 is shown as an empty field; idNotita is sent with the
     * server call in onOk, and numeItemDinBDFinal fills txtAsigurator and is added to each upload
     * description. The two CSV arguments may be null, and then the document tab bar is hidden and
     * no uploads happen. Modul.parinte must already be set, since the banner, keyboard, picker and
     * container calls all go through it.
     */
    public lupa_add_modif_notita(Context context, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel, Runnable codDeExecutatLaSterge, boolean esteAdaugare, String numeItemDinBDFinal, String valabilLa, String obsOK, int cost, String obsInitiale, int idNotita, lupa_lista_masini formaPrincipala, CSV csvDefinireDocumenteMasina, CSV csvDefinireDocumenteMasina2) {

        super(context);

        // Inflating into this makes the layout's views children of this view, so findViewById in
        // incarcaUI finds them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_notita_add_modif, this);

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaSterge = codDeExecutatLaSterge;
        this.esteAdaugare = esteAdaugare;

        this.idNotita = idNotita;
        this.formaPrincipala = formaPrincipala;
        this.numeItemDinBDFinal = numeItemDinBDFinal;

        // Both CSVs are needed; if either is null, neither is cloned and the three clone fields
        // stay null.
        if ((csvDefinireDocumenteMasina != null) && (csvDefinireDocumenteMasina2 != null)) {
            areAccesLaPozePeCont = true;
            this.csvDefinireDocumente = (CSV) SerializareObiecte.cloneObject(csvDefinireDocumenteMasina);
            this.csvDefinireDocumente2 = (CSV) SerializareObiecte.cloneObject(csvDefinireDocumenteMasina2);
            this.csvDefinireDocumente2Orig = (CSV) SerializareObiecte.cloneObject(csvDefinireDocumenteMasina2);
        }

        // Set before incarcaUI and activeazaDezactiveazaModificarea, which both branch on it.
        suntInModModificare = true;

        if (esteAdaugare) {
            ceAnumeFac = 1;
        } else {
            ceAnumeFac = 2;
        }

        // incarcaUI must run first, because darkMode and every line below use the view fields it
        // assigns.
        incarcaUI();
        darkMode();
        incarcaTraduceri();

        if (areAccesLaPozePeCont) {
            lupa_layout_sus.setVisibility(VISIBLE);
        } else {
            lupa_layout_sus.setVisibility(GONE);
        }

        // The original paddings are saved here so seteazaDimensiuneFereastra can restore them in
        // the narrow portrait case; reading them after a resize would save the changed values.
        paddingLeft = containerTexte.getPaddingLeft();
        paddingRight = containerTexte.getPaddingRight();

        paddingLeftPnlButoane = lupa_layout_sus.getPaddingLeft();
        paddingRightPnlButoane = lupa_layout_sus.getPaddingRight();

        seteazaDimensiuneFereastra(getResources().getConfiguration().orientation);


        Ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                int ceFac;

                // Mirrors ceAnumeFac: 2 saves changes to an existing note, 1 creates one.
                if (!esteAdaugare)
                    ceFac = 2;
                else
                    ceFac = 1;

                onOk(ceFac);
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel makes no server request; dismiss runs the cancel callback and closes.
                dismiss();

            }
        });


        btnSterge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The delete happens only through the first button of this two-choice alert; the
                // second choice has no action.
                String mesaj = "Sigur dori\u0163i s\u0103 \u015fterge\u0163i noti\u0163a?" + Modul.vbCrLf + "Datele nu vor mai putea fi recuperate!";
                String btn1Text = Traducere.traduTextulCuIDul(1081);
                String btn2Text = Traducere.traduTextulCuIDul(1082);

                Runnable btn1 = new Runnable() {
                    @Override
                    public void run() {
                        // 3 makes onOk skip field validation and run the delete callback on
                        // success.
                        int ceFac = 3; //stergere
                        onOk(ceFac);
                    }
                };

                Modul.showAlertBoxWith2Chices(mesaj, btn1Text, btn2Text, btn1, null);

            }
        });

        // Treats a short tap on the date field as a request to open the date picker; a movement
        // wider than the threshold is not a tap, so scrolling across the field does not open it.
        txtValabilPanaLa.setOnTouchListener(new OnTouchListener() {
            private float startX;
            private float startY;
            // Largest movement on each axis, in pixels, between ACTION_DOWN and ACTION_UP that
            // still counts as a tap.
            private int CLICK_ACTION_THRESHHOLD = 200;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float endY = event.getY();
                        if (isAClick(startX, endX, startY, endY)) {

                            //rulez pe click
                            Modul.inchideTastatura(Modul.parinte, v);

                            Runnable setDateAction = new Runnable() {
                                public void run() {
                                    // The picker leaves its choice in dateDeSesiune.dataSelectata;
                                    // this copies it back into the field.
                                    txtValabilPanaLa.setText(dateDeSesiune.dataSelectata);
                                }
                            };

                            Runnable setNoneAction = new Runnable() {
                                public void run() {
                                    //nu facem nimic, s-a inchis
                                }
                            };

                            Runnable setNoneDateAction = new Runnable() {
                                public void run() {
                                    // Chosen when the user clears the date; leaves the field
                                    // empty.
                                    txtValabilPanaLa.setText("");
                                }
                            };

                            boolean setariOK;

                            // The picker starts from dateDeSesiune.dataSelectata. An empty field
                            // resets the session date and tells the picker that no date is set;
                            // otherwise the current text seeds it.
                            if (txtValabilPanaLa.getText().toString().length() == 0) {
                                setariOK = false;
                                dateDeSesiune.reseteazaData();
                            } else {
                                setariOK = true;
                                dateDeSesiune.dataSelectata = txtValabilPanaLa.getText().toString();
                            }


                            // The picker is a view added to the app container, not a dialog; its
                            // three callbacks run when the user picks a date, closes it, or clears
                            // the date.
                            lupaSpinnerPicker pickerData = new lupaSpinnerPicker(Modul.parinte.getBaseContext(), null,
                                    setDateAction, setNoneAction, setNoneDateAction, true, setariOK);

                            Modul.parinte.getContainer().addView(pickerData);

                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's default touch
                // handling still runs.
                return false;
            }

            // Example: DOWN at (40, 60) and UP at (190, 90) give differences of 150 and 30, both
            // within 200, so this is a click; UP at (300, 60) gives 260 on x, so it is not.
            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }
        });

        // Saved before the banner is replaced with the form title, so doBack can restore the
        // previous text.
        memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();

        if (esteAdaugare) {
            titluFereastra = "Ad\u0103ugare noti\u0163\u0103";

            // In add mode there is nothing to delete; doPageChanged also leaves this hidden in add
            // mode.
            lupa_layout_buton_sterge.setVisibility(GONE);

        } else {
            titluFereastra = "Modificare noti\u0163\u0103";
        }

        // The title stays in the banner until doBack restores memoTitluUndeSunt.
        Modul.parinte.banner.arataUndeSunt(titluFereastra);


        txtAsigurator.setText(numeItemDinBDFinal);
        txtObservatii.setText(obsInitiale);
        txtValabilPanaLa.setText(valabilLa);

        // 0 is shown as an empty field so the hint below is visible; onOk turns an empty field
        // back into "0".
        if (cost == 0)
            txtCost.setText("");
        else
            txtCost.setText(String.valueOf(cost));

        // The hint shows the company default from configFirma.nrZileAvertizare, e.g. "implicit 30
        // zile" when it is 30.
        txtCost.setHint("implicit " + configFirma.nrZileAvertizare + " zile");
        // Set before the watcher is attached further down, so filling the field here does not
        // clear the date and numeric field.
        txtObservatii2.setText(obsOK);

        // Read-only accounts lose the delete button and the left bottom button; doPageChanged also
        // checks readOnly before showing delete again.
        if (configFirma.readOnly) {
            lupa_layout_buton_sterge.setVisibility(GONE);
            lupa_layout_buton_stanga.setVisibility(GONE);

        }

        // Opens on the general tab; false keeps this first selection out of the server log.
        undeSunt = 1;
        doPageChanged(undeSunt, false);


        btnDateGenerale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                undeSunt = 1;
                doPageChanged(undeSunt, true);

            }
        });

        btnConfiguratiDocumente.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                undeSunt = 3;
                doPageChanged(undeSunt, true);

            }
        });

        btnInchideMesajAlertaDocument.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                lupa_layout_buton_act_nou.setVisibility(GONE);

            }
        });

        lupa_layout_buton_act_nou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                lupa_layout_buton_act_nou.setVisibility(GONE);

            }
        });


        // Any edit to the second observation clears the date and the numeric field unless
        // bypassLaEvenimentTextChange was set just before.
        TextWatcher txtTextChanged = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!bypassLaEvenimentTextChange) {
                    txtValabilPanaLa.setText("");
                    txtCost.setText("");
                }

                bypassLaEvenimentTextChange = false;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };

        txtObservatii2.addTextChangedListener(txtTextChanged);


        // The adapter receives the csvDefinireDocumenteMasina argument itself, and onOk later
        // reads the rows to upload back through adaptorListaDocumenteMasina.getCSV().
        adaptorListaDocumenteMasina = new adaptor_definire_notita(csvDefinireDocumenteMasina, this, 3);
        listaDefinireDocumente.setAdapter(adaptorListaDocumenteMasina);
        adaptorListaDocumenteMasina.notifyDataSetChanged();

        // Row taps are not handled here; this class toggles the rows' own panels (pnlPtEditare,
        // pnlPtEditareButoane) directly.
        listaDefinireDocumente.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        listaDefinireDocumente.setOnScrollListener(new AbsListView.OnScrollListener() {

            private void isScrollCompleted() {
                ascundePanoulCuEditareaInregistrarii();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a finger scroll collapses any row whose edit buttons are open.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                    isScrollCompleted();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        // Runs after the adapter is set, so getCount reflects the document rows; getChildCount may
        // still be 0 here because the list has not been laid out yet.
        activeazaDezactiveazaModificarea(true);

        Handler handlerReferinta = new Handler(Looper.getMainLooper());
        Runnable fortareActualizareDataCurenta = new Runnable() {
            @Override
            public void run() {

                rupeLegaturaListeFromParent();

            }
        };

        // Delayed 500 ms so the documents panel has been laid out and getHeight returns its real
        // size before it is shortened.
        handlerReferinta.postDelayed(fortareActualizareDataCurenta, 500);
    }

    /**
     * Looks up every view from the inflated layout and adds the listeners that do not depend on
     * constructor arguments. The add icon and its label both open the same selection list, and
     * taps on labels, containers and the form background close the soft keyboard.
     */
    private void incarcaUI() {

        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);

        lbl_titlu = (TextView) findViewById(R.id.lblTitluSchimbareAlerta);
        lblAsigurator = (TextView) findViewById(R.id.lblAsigurator);
        txtAsigurator = (EditText) findViewById(R.id.txtAsigurator);
        lblValabilPanaLa = (TextView) findViewById(R.id.lblValabilPanaLa);
        txtValabilPanaLa = (TextView) findViewById(R.id.txtValabilPanaLa);
        lblCost = (TextView) findViewById(R.id.lblCost);
        txtCost = (EditText) findViewById(R.id.txtCost);
        lblObservatii = (TextView) findViewById(R.id.lblObservatii);
        txtObservatii = (EditText) findViewById(R.id.txtObservatii);
        lblObservatii2 = (TextView) findViewById(R.id.lblObservatii2);
        txtObservatii2 = (EditText) findViewById(R.id.txtObservatii2);

        Ok = (ImageView) findViewById(R.id.btnOK);
        cancel = (ImageView) findViewById(R.id.btnCancel);
        btnSterge = (ImageView) findViewById(R.id.btnSterge);

        lblOk = (TextView) findViewById(R.id.lblOK);
        lblCancel = (TextView) findViewById(R.id.lblCancel);

        containerTexte = (RelativeLayout) findViewById(R.id.containerTexte);
        lupa_layout_butoane_jos = (RelativeLayout) findViewById(R.id.lupa_layout_butoane_jos);
        lupa_layout_buton_sterge = (RelativeLayout) findViewById(R.id.lupa_layout_buton_sterge);
        lupa_layout_buton_stanga = (RelativeLayout) findViewById(R.id.lupa_layout_buton_stanga);
        lupa_layout_sus = (LinearLayout) findViewById(R.id.lupa_layout_sus);
        scrollViewContinut = (ScrollView) findViewById(R.id.scrollViewContinut);
        pnlDefinireDocumente = (RelativeLayout) findViewById(R.id.pnl_definire_documente);
        btnDateGenerale = (Button) findViewById(R.id.btnDateGenerale);
        btnConfiguratiDocumente = (Button) findViewById(R.id.btnConfiguratiDocumente);
        listaDefinireDocumente = (ListView) findViewById(R.id.lupa_lista_definire_documente);
        lblMesajAdaugareDocumente = (TextView) findViewById(R.id.lblMesajAdaugareDocumente);
        lupa_layout_buton_act_nou = (RelativeLayout) findViewById(R.id.pnl_modificare_document);
        btnInchideMesajAlertaDocument = (ImageView) findViewById(R.id.btnInchideMesajDocument);
        lupa_layout_buton_poza = (RelativeLayout) findViewById(R.id.lupa_layout_buton_poza);
        btnAdaugaCampNou = (ImageView) findViewById(R.id.btnPoza);
        lblAdaugaCampNou = (TextView) findViewById(R.id.lblPoza);

        lblAdaugaCampNou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adaugaCampNou();
            }
        });

        btnAdaugaCampNou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adaugaCampNou();
            }
        });


        OnClickListener oclBtnInchideTastatura = new OnClickListener() {
            @Override
            public void onClick(View v) {

                Modul.inchideTastatura(Modul.parinte, lupa_add_modif_notita.this);
            }
        };

        this.setOnClickListener(oclBtnInchideTastatura);

        lbl_titlu.setOnClickListener(oclBtnInchideTastatura);
        lblAsigurator.setOnClickListener(oclBtnInchideTastatura);
        lblValabilPanaLa.setOnClickListener(oclBtnInchideTastatura);
        lblCost.setOnClickListener(oclBtnInchideTastatura);
        lblObservatii.setOnClickListener(oclBtnInchideTastatura);
        lblObservatii2.setOnClickListener(oclBtnInchideTastatura);
        containerTexte.setOnClickListener(oclBtnInchideTastatura);
        lupa_layout_butoane_jos.setOnClickListener(oclBtnInchideTastatura);
    }


    /**
     * Only tipDarkMode 1 changes anything: it sets the dark background and white text on the five
     * labels; other values keep the layout's own colours.
     */
    public void darkMode() {

        if (Modul.tipDarkMode == 1) {
            pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));
            lblAsigurator.setTextColor(Color.parseColor("#ffffff"));
            lblObservatii.setTextColor(Color.parseColor("#ffffff"));
            lblValabilPanaLa.setTextColor(Color.parseColor("#ffffff"));
            lblCost.setTextColor(Color.parseColor("#ffffff"));
            lblObservatii2.setTextColor(Color.parseColor("#ffffff"));
        }

    }


    /**
     * Validates the fields and sends one create (1), modify (2) or delete (3) request. It returns
     * false only when a required field is empty; true means the request was started or one was
     * already running, not that it succeeded. The server work runs on worker threads, and the
     * result is handled back on the main looper.
     */
    public boolean onOk(int ceFac) {
        // A second tap while a request runs is ignored.
        if (cerereInCurs) {
            return true;
        }


        // Captured as finals before the worker threads start, so the threads read these CSV
        // objects directly.
        final CSV csvDefinireDocumenteMasina = adaptorListaDocumenteMasina.getCSV();
        final CSV csvDefinireDocumenteMasina2 = this.csvDefinireDocumente2;


        // The trimmed, escaped text is written back into the fields, because the worker thread
        // reads the category and description from them rather than from locals.
        txtAsigurator.setText(Modul.escapeSQL(txtAsigurator.getText().toString().trim()));
        txtObservatii.setText(Modul.escapeSQL(txtObservatii.getText().toString().trim()));

        final String obserOK = Modul.escapeSQL(txtObservatii2.getText().toString().trim());

        //daca trebuie stearsa notita, inseamna ca nu mai e nevoie sa mai verific continutul campurilor
        if (ceFac == 3) {
            //e stergere
        } else {
            //inseamna ca e salvare

            if (txtAsigurator.getText().toString().trim().length() == 0) {
                // Only creation and modification require a category and a description; a delete
                // skips these checks.
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Completa\u0163i categoria!");
                return false;

            }

            if (txtObservatii.getText().toString().trim().length() == 0) {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Completa\u0163i descrierea categoriei!");
                return false;
            }
        }

        // An empty numeric field is sent as 0, matching the constructor, which shows 0 as empty.
        String costNotita = "0";

        if (txtCost.length() == 0) {
            costNotita = "0";
        } else {
            costNotita = txtCost.getText().toString().trim();
        }

        final String costNotitaTemp = costNotita;
        //ceFac 1 = creare, 2 = salvare modificare, 3 = stergere
        final int formaCeAnumeFac = ceFac;
        // Set on the main thread before any thread starts, so a quick second tap already sees it.
        cerereInCurs = true;

        // The outer thread only posts the HUD to the main thread and starts the inner thread,
        // which makes the network calls.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                Handler refresh = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                refresh.post(new Runnable() {
                    public void run() {

                        Modul.arataHUD(Modul.parinte, false, null, true, true, "");

                    }
                });

                Thread t = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        // Cleared first so that a non-zero value below can come only from the call
                        // that follows; document uploads need that id.
                        dateDeSesiune.idNotitaNouSalvataDinBD = 0;

                        // Returns whether the server accepted the request; success and failure
                        // each end in a post to the main looper.
                        if (WebFunctions.actionamDupaCumEsteCazulLaAvertizariNotite(formaCeAnumeFac, txtAsigurator.getText().toString(), txtObservatii.getText().toString(), txtValabilPanaLa.getText().toString(), Integer.valueOf(costNotitaTemp), obserOK, idNotita, null, null)) {

                            // Uploads run only when document CSVs were given and the server
                            // reported a note id.
                            if ((areAccesLaPozePeCont) && (dateDeSesiune.idNotitaNouSalvataDinBD != 0)) {

                                //trebuie sa salvez pe server pozele:
                                int nrDeSalvat = 0;

                                // This first pass only counts, so the progress text can show "n
                                // din total". Rows with tipInreg 0 never count; in the first table
                                // every other row with dirty 1 counts. Example: two such rows here
                                // and one in the second table give nrDeSalvat 3.
                                for (int i = 0; i < csvDefinireDocumenteMasina.getNrLiniiDinTable(0); i++) {

                                    int codTipInreg = Integer.valueOf(csvDefinireDocumenteMasina.getDataAtTableLineColumn(0, i, "tipInreg"));

                                    //trebuie sa bag in baza de date doar liniile care nu sunt predefinite & au dirty salvat
                                    if (codTipInreg != 0) {

                                        int dirty = Integer.valueOf(csvDefinireDocumenteMasina.getDataAtTableLineColumn(0, i, "dirty"));

                                        if (dirty == 1) {
                                            nrDeSalvat += 1;
                                        }
                                    }
                                }

                                //salvez si din CSV-ul cu definirile de documente:
                                for (int i = 0; i < csvDefinireDocumenteMasina2.getNrLiniiDinTable(0); i++) {

                                    // The second table is counted the same way, but rows whose
                                    // tag2 equals textAdaugarePozaNoua are also skipped.
                                    int codTipInreg = Integer.valueOf(csvDefinireDocumenteMasina2.getDataAtTableLineColumn(0, i, "tipInreg"));

                                    //trebuie sa bag in baza de date doar liniile care nu sunt predefinite & au dirty salvat
                                    if (codTipInreg != 0) {

                                        int dirty = Integer.valueOf(csvDefinireDocumenteMasina2.getDataAtTableLineColumn(0, i, "dirty"));

                                        final String valoare2Temp = csvDefinireDocumenteMasina2.getDataAtTableLineColumn(0, i, "tag2");

                                        if ((dirty == 1) && (!valoare2Temp.equalsIgnoreCase(textAdaugarePozaNoua))) {
                                            nrDeSalvat += 1;
                                        }
                                    }
                                }

                                // With nothing to upload, the HUD is left as it is and the close
                                // path below follows directly.
                                if (nrDeSalvat > 0) {

                                    // The general HUD is hidden so each upload can show its own
                                    // progress message.
                                    Handler refresh = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                                    refresh.post(new Runnable() {
                                        public void run() {

                                            Modul.ascundeHUD();

                                        }
                                    });


                                    // Each upload is wrapped in a Runnable and queued here;
                                    // st.run() further down starts them once all are added.
                                    SynchronousTasks st = new SynchronousTasks();

                                    // One counter is shared across both tables, so numbering
                                    // continues: for example 1 and 2 from the first table, then 3
                                    // from the second.
                                    int nrCurIn = 0;

                                    for (int i = 0; i < csvDefinireDocumenteMasina.getNrLiniiDinTable(0); i++) {

                                        int codTipInreg = Integer.valueOf(csvDefinireDocumenteMasina.getDataAtTableLineColumn(0, i, "tipInreg"));

                                        //trebuie sa bag in baza de date doar liniile care nu sunt predefinite & au dirty salvat
                                        if (codTipInreg != 0) {

                                            int dirty = Integer.valueOf(csvDefinireDocumenteMasina.getDataAtTableLineColumn(0, i, "dirty"));

                                            if (dirty == 1) {

                                                nrCurIn += 1;

                                                // Loop values are copied into finals because the
                                                // Runnable runs later and needs this row's index and
                                                // counts.
                                                final int lineNr = i;

                                                final int nrCurInFinal = nrCurIn;
                                                final int nrDeSalvatFinal = nrDeSalvat;

                                                Runnable dataRunnable = new Runnable() {
                                                    public void run() {

                                                        Handler refresh = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                                                        refresh.post(new Runnable() {
                                                            public void run() {

                                                                Modul.arataHUD(Modul.parinte, false, null, true, false, "Se salveaz\u0103 documentul '" + csvDefinireDocumenteMasina.getDataAtTableLineColumn(0, lineNr, "eticheta") + "' (" + nrCurInFinal + " din " + nrDeSalvatFinal + ")");

                                                            }
                                                        });

                                                        // Type code sent with the row: 3 when valoare2 is
                                                        // empty after trimming, otherwise 1.
                                                        int codTipInregLinie = Integer.valueOf(csvDefinireDocumenteMasina.getDataAtTableLineColumn(0, lineNr, "valoare2").trim().length() == 0 ? 3 : 1);

                                                        // Saves one document row for the note id reported by
                                                        // the server; the description joins the row's tag
                                                        // with numeItemDinBDFinal, and campBD must hold an
                                                        // integer.
                                                        WebFunctions.aflaSauSalveazaPozaPeServer(2, 0, csvDefinireDocumenteMasina.getDataAtTableLineColumn(0, lineNr, "tag") + " pentru notita " + numeItemDinBDFinal, dateDeSesiune.idNotitaNouSalvataDinBD, Integer.valueOf(csvDefinireDocumenteMasina.getDataAtTableLineColumn(0, lineNr, "campBD")), csvDefinireDocumenteMasina.getDataAtTableLineColumn(0, lineNr, "valoare2").trim(), codTipInregLinie, csvDefinireDocumenteMasina.getDataAtTableLineColumn(0, lineNr, "eticheta").trim(), laCareFormaSunt, csvDefinireDocumenteMasina.getDataAtTableLineColumn(0, lineNr, "valoare").trim());


                                                    }
                                                };

                                                st.add(dataRunnable);
                                            }
                                        }
                                    }

                                    // In the second table, dirty rows whose tag2 is not the marker
                                    // are sent with type code 3, and the progress text says the
                                    // document is being deleted.
                                    for (int i = 0; i < csvDefinireDocumenteMasina2.getNrLiniiDinTable(0); i++) {

                                        int codTipInreg = Integer.valueOf(csvDefinireDocumenteMasina2.getDataAtTableLineColumn(0, i, "tipInreg"));

                                        //trebuie sa bag in baza de date doar liniile care nu sunt predefinite & au dirty salvat
                                        if (codTipInreg != 0) {

                                            int dirty = Integer.valueOf(csvDefinireDocumenteMasina2.getDataAtTableLineColumn(0, i, "dirty"));

                                            final String valoare2Temp = csvDefinireDocumenteMasina2.getDataAtTableLineColumn(0, i, "tag2");


                                            if ((dirty == 1) && (!valoare2Temp.equalsIgnoreCase(textAdaugarePozaNoua))) {

                                                nrCurIn += 1;
                                                final int lineNr = i;

                                                final int nrCurInFinal = nrCurIn;
                                                final int nrDeSalvatFinal = nrDeSalvat;

                                                Runnable dataRunnable3 = new Runnable() {
                                                    public void run() {

                                                        Handler refresh = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                                                        refresh.post(new Runnable() {
                                                            public void run() {

                                                                Modul.arataHUD(Modul.parinte, false, null, true, false, "Se sterge documentul " + nrCurInFinal + " din " + nrDeSalvatFinal + "...");

                                                            }
                                                        });

                                                        // Unlike the first table, the description uses
                                                        // eticheta, and valoare is passed both in the label
                                                        // position and in the last position.
                                                        WebFunctions.aflaSauSalveazaPozaPeServer(2, 0, csvDefinireDocumenteMasina2.getDataAtTableLineColumn(0, lineNr, "eticheta") + " pentru notita " + numeItemDinBDFinal, dateDeSesiune.idNotitaNouSalvataDinBD, Integer.valueOf(csvDefinireDocumenteMasina2.getDataAtTableLineColumn(0, lineNr, "campBD")), csvDefinireDocumenteMasina2.getDataAtTableLineColumn(0, lineNr, "valoare2").trim(), 3, csvDefinireDocumenteMasina2.getDataAtTableLineColumn(0, lineNr, "valoare").trim(), laCareFormaSunt, csvDefinireDocumenteMasina2.getDataAtTableLineColumn(0, lineNr, "valoare").trim());
                                                    }
                                                };

                                                st.add(dataRunnable3);

                                            }
                                        }
                                    }

                                    // Starts the queued uploads from this worker thread; the close
                                    // below is posted only after this call returns.
                                    st.run();
                                }
                            }

                            // Back on the main thread, this runs the delete or OK callback
                            // according to formaCeAnumeFac, marks the list for reload and closes
                            // the form.
                            Handler refresh = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                            refresh.post(new Runnable() {
                                public void run() {

                                    if (formaCeAnumeFac == 3) { //stergere
                                        if (codDeExecutatLaSterge != null) {
                                            codDeExecutatLaSterge.run();
                                        }
                                    } else {
                                        if (codDeExecutatLaOk != null) {
                                            codDeExecutatLaOk.run();
                                        }
                                    }

                                    trebuieRefresh = true;
                                    formaPrincipala.inchideCautareRapida();

                                    // doBack reads trebuieRefresh, so the flag must be set before
                                    // this call.
                                    doBack();

                                }
                            });


                        } else {
                            // On failure the form stays open: the guard is released so Ok can be
                            // tapped again, and the HUD is hidden.
                            Handler refresh = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                            refresh.post(new Runnable() {
                                public void run() {
                                    cerereInCurs = false;

                                    Modul.ascundeHUD();

                                }
                            });
                        }
                    }
                });

                t.start();
            }
        });

        t.start();

        // Returned before the request finishes.
        return true;
    }

    /**
     * Closes the form and, after a successful request, reloads the list. It expects
     * Modul.parinte.curentView to be a lupa_lista_masini; any other view is logged as an error,
     * and the user is logged out and sent to the login view.
     */
    public void doBack() {

        if (Modul.parinte.curentView instanceof lupa_lista_masini) {

            WebFunctions.scrieInLogPeServer("Inchidere fereastra Notite");
            // The keyboard is closed before the view is detached so it does not stay open over the
            // list.
            Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);

            Modul.inchideTastatura(getContext(), this);

            // The parent must be a RelativeLayout; the cast fails otherwise.
            RelativeLayout r2 = (RelativeLayout) this.getParent();
            r2.removeView(this);

            //post chestii
            if (trebuieRefresh) {

                lupa_lista_masini curentView = (lupa_lista_masini) Modul.parinte.curentView;

                // If pnlListaCuMasini is visible, the list is reloaded in mode 3 with the edited
                // name recorded in Modul.ultimaMasinaSauSoferModificat; otherwise it is reloaded
                // with the arguments true, true, 0, and its own refresh flag is cleared.
                if (curentView.pnlListaCuMasini.getVisibility() == VISIBLE) { //suntem in lista de masini

                    curentView.trebuieRefresh = true;
                    curentView.ceAnumeVizualizez = 3;

                    // After a save, txtAsigurator holds the trimmed, escaped text that onOk wrote
                    // back.
                    Modul.ultimaMasinaSauSoferModificat = txtAsigurator.getText().toString().trim();
                    curentView.incarcaListaCuMasiniSauSoferi(false, false, curentView.ceAnumeVizualizez);

                    Modul.afiseazaDoarProblemeleInListaCuMasini = true;
                    Modul.estePrimaAccesareAListeiCuMasini = true;

                } else {

                    curentView.trebuieRefresh = false;

                    curentView.incarcaListaCuMasiniSauSoferi(true, true, 0);

                }

            }

        } else {

            // The log line names the unexpected view type, so it appears in the server log before
            // the logout.
            WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + this.getClass().getSimpleName() + ".java in functia doBack(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ");

            String mesaj = "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.";
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", mesaj);
            Modul.parinte.logoutProcedure();
            Modul.parinte.setLoginView();
        }
    }


    /**
     * The Cancel path logs the tap, runs the cancel callback if one is set, then closes. doBack
     * reloads the list only if a successful onOk has set trebuieRefresh.
     */
    public void dismiss() {

        WebFunctions.scrieInLogPeServer("S-a apasat butonul Renuntare din fereastra Adaugare/Modificare Notite");

        if (codDeExecutatLaCancel != null) {
            codDeExecutatLaCancel.run();
        }

        doBack();
    }


    /**
     * Acts only on tablets: it pads containerTexte so the content is centred and about 400 dp
     * wide. Narrow portrait windows (width under 1024 px and orientation other than 2, which is
     * Configuration.ORIENTATION_LANDSCAPE) get back the paddings saved in the constructor.
     */
    public void seteazaDimensiuneFereastra(int orientareDispozitiv) {

        if (Modul.tipDispozitiv == Modul.TABLETA) {

            android.graphics.Point dimensiuneAplicatie = DeviceUtils.getAppWindowSize();

            int padding = 0;

            int latimeCouVolxi = 400;
            int latimeFerestra = (int) (DeviceUtils.getDensity() * latimeCouVolxi);

            //in portret, pe ecrane inguste, pastrez padding-ul initial; altfel centrez continutul
            if (orientareDispozitiv != 2 && dimensiuneAplicatie.x < 1024) {
                padding = 0;
                containerTexte.setPadding(paddingLeft, padding, paddingRight, padding);

            } else {
                // Example: a window 1280 px wide at density 2 gives latimeFerestra 800, so the
                // padding is (1280 - 800) / 2 = 240 on each side.
                padding = (dimensiuneAplicatie.x - latimeFerestra) / 2;
                containerTexte.setPadding(padding, 0, padding, 0);

            }
        }
    }

    /**
     * Switches between the general tab (1) and the documents tab (3); any other id only closes the
     * keyboard and collapses open rows. With schimbareManuala true, the switch is also logged to
     * the server.
     */
    public void doPageChanged(int idPagina, boolean schimbareManuala) {

        Modul.inchideTastatura(Modul.parinte, this);

        // Collapses any row left open, so it is not shown mid-edit when the user returns to the
        // tab.
        ascundePanoulCuEditareaInregistrarii();

        switch (idPagina) {
            case 1:
                btnDateGenerale.setBackgroundResource(R.drawable.tab_button_pressed);
                btnDateGenerale.setTextColor(Color.parseColor("#003C43"));
                btnConfiguratiDocumente.setBackgroundResource(R.drawable.tab_button_normal);
                btnConfiguratiDocumente.setTextColor(Color.parseColor("#ffffff"));

                scrollViewContinut.setVisibility(View.VISIBLE);
                pnlDefinireDocumente.setVisibility(View.INVISIBLE);

                // Delete is offered only on the general tab, and only when an existing note is
                // being edited on a writable account.
                if (!esteAdaugare && !configFirma.readOnly) {
                    lupa_layout_buton_sterge.setVisibility(VISIBLE);
                }

                lupa_layout_buton_poza.setVisibility(GONE);

                if (schimbareManuala) {
                    WebFunctions.scrieInLogPeServer("Selectare tab 'General' prin click");
                }

                undeSunt = 1;

                break;
            case 3:
                btnDateGenerale.setBackgroundResource(R.drawable.tab_button_normal);
                btnDateGenerale.setTextColor(Color.parseColor("#ffffff"));
                btnConfiguratiDocumente.setBackgroundResource(R.drawable.tab_button_pressed);
                btnConfiguratiDocumente.setTextColor(Color.parseColor("#003C43"));

                scrollViewContinut.setVisibility(View.INVISIBLE);
                pnlDefinireDocumente.setVisibility(View.VISIBLE);

                // In add mode the button is already gone, so only modify mode needs to hide it
                // here.
                if (!esteAdaugare) {
                    lupa_layout_buton_sterge.setVisibility(GONE);
                }

                // The add-field button is visible only on the documents tab; adaugaCampNou also
                // checks that undeSunt is 3.
                lupa_layout_buton_poza.setVisibility(View.VISIBLE);

                if (schimbareManuala) {

                    WebFunctions.scrieInLogPeServer("Selectare tab 'Documente' prin click");
                }

                undeSunt = 3;

                break;
        }
    }

    /**
     * Returns every attached list row whose edit buttons are open to the closed state. Only rows
     * currently attached as children are visited, so rows scrolled off screen are not touched.
     */
    public void ascundePanoulCuEditareaInregistrarii() {

        if (suntInModModificare) {

            for (int i = 0; i < listaDefinireDocumente.getChildCount(); i++) {
                RelativeLayout pnlPtEditare = listaDefinireDocumente.getChildAt(i).findViewById(R.id.pnlPtEditare);

                if (pnlPtEditare != null) {
                    RelativeLayout pnlPtEditareButoane = listaDefinireDocumente.getChildAt(i).findViewById(R.id.pnlPtEditareButoane);

                    if (pnlPtEditareButoane.getVisibility() == VISIBLE) {

                        //inchidem ce a ramas deschis
                        RelativeLayout pnlTotRandul = listaDefinireDocumente.getChildAt(i).findViewById(R.id.pnlTotRandul);
                        // Removing the layout transition first makes the switch instant instead of
                        // animated.
                        pnlTotRandul.setLayoutTransition(null);

                        pnlPtEditare.setVisibility(View.VISIBLE);
                        pnlPtEditareButoane.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * Sets the text colours and panel visibility on the document rows and the empty-list message.
     * With suntInModModificare true, as the constructor leaves it, the normal-mode colours are
     * used, pnlPtEditare is made visible on editable rows, and the message appears only when the
     * list is empty.
     */
    public void activeazaDezactiveazaModificarea(boolean faModificari) {

        int coloareEditare = 0;
        int coloareEditareHint = 0;

        if (!suntInModModificare) {
            coloareEditare = Modul.textColorEditMod;
            coloareEditareHint = Modul.textColorEditModHint;

            if (listaDefinireDocumente.getCount() > 0) {
                lupa_layout_buton_act_nou.setVisibility(VISIBLE);
                lblMesajAdaugareDocumente.setVisibility(GONE);
            } else {
                lblMesajAdaugareDocumente.setVisibility(VISIBLE);
            }

            suntInModModificare = true;

        } else {
            coloareEditare = Modul.textColorNormalMod;
            coloareEditareHint = Modul.textColorNormalModHint;

            if (listaDefinireDocumente.getCount() > 0) {
                lblMesajAdaugareDocumente.setVisibility(GONE);
            } else {
                lblMesajAdaugareDocumente.setVisibility(VISIBLE);
                lupa_layout_buton_act_nou.setVisibility(GONE);
            }

            suntInModModificare = true;
        }


        // Works only on attached row views; each of them must carry its field type as an integer
        // in txtTipCamp.
        for (int i = 0; i < listaDefinireDocumente.getChildCount(); i++) {
            TextView txtTipCamp = (TextView) listaDefinireDocumente.getChildAt(i).findViewById(R.id.txtTipCamp);

            if (txtTipCamp != null) {
                int tipCamp = Integer.valueOf(txtTipCamp.getText().toString());

                // Types -1, 7 and 8 are not edited through pnlPtEditare; type 8 only gets the hint
                // colour on its lblAdaugatiPoza label.
                if ((tipCamp != -1) && (tipCamp != 7) && (tipCamp != 8)) {

                    RelativeLayout pnlPtEditare = listaDefinireDocumente.getChildAt(i).findViewById(R.id.pnlPtEditare);

                    if (pnlPtEditare != null) {

                        if (!suntInModModificare) {
                            pnlPtEditare.setVisibility(View.INVISIBLE);
                        } else {
                            pnlPtEditare.setVisibility(View.VISIBLE);
                        }
                    }

                    TextView txtValoareCamp = (TextView) listaDefinireDocumente.getChildAt(i).findViewById(R.id.txtValoareCamp);

                    if (txtValoareCamp != null) {
                        txtValoareCamp.setTextColor(coloareEditare);
                        txtValoareCamp.setHintTextColor(coloareEditareHint);
                    }

                } else if (tipCamp == 8) {
                    TextView lblAdaugatiPoza = (TextView) listaDefinireDocumente.getChildAt(i).findViewById(R.id.lblAdaugatiPoza);

                    if (lblAdaugatiPoza != null) {
                        lblAdaugatiPoza.setTextColor(coloareEditareHint);
                    }
                }
            }
        }

        // The HUD is hidden 200 ms later, through the main looper.
        Handler handlerReferinta = new Handler(Looper.getMainLooper());
        Runnable fortareActualizareDataCurenta = new Runnable() {
            @Override
            public void run() {

                Modul.ascundeHUD();

            }
        };

        handlerReferinta.postDelayed(fortareActualizareDataCurenta, 200);
    }


    /**
     * Opens the selection list of rows still in csvDefinireDocumente2. When one is picked, it
     * moves that row into the adapter's table as a new dirty row and opens its editor. This works
     * only on the documents tab.
     */
    public void adaugaCampNou() {


        // Runs when the user picks an item; it reads the picked row index from
        // dateDeSesiune.idTextSelectat and its text from dateDeSesiune.textSelectat.
        Runnable rezultatSelectie = new Runnable() {
            @Override
            public void run() {

                //se adauga doar daca suntem pe tab-ul cu documente
                if (undeSunt != 3) {
                    // The tab may have changed while the list was open; in that case nothing is
                    // added.
                    return;
                }

                lblMesajAdaugareDocumente.setVisibility(GONE);
                lupa_layout_buton_act_nou.setVisibility(GONE);

                Handler handlerReferinta = new Handler(Looper.getMainLooper());
                Runnable fortareActualizareDataCurenta = new Runnable() {
                    @Override
                    public void run() {

                        HashMap<String, String> liniaCurenta = new HashMap<>();

                        // The row is copied before the removal below, which takes it out of the
                        // second table so the list no longer offers it.
                        liniaCurenta = csvDefinireDocumente2.returnDataRowAtTable(0, dateDeSesiune.idTextSelectat);

                        //adaugam in adaptor noul camp
                        adaptorListaDocumenteMasina.getCSV().addNewLineDataRowAtTable(0, liniaCurenta);

                        //setam campurile pentru randul nou!
                        adaptorListaDocumenteMasina.getCSV().setDataAtTableLineColumn(0, adaptorListaDocumenteMasina.getCSV().getNrLiniiDinTable(0) - 1, "eticheta", dateDeSesiune.textSelectat);

                        //ca sa se stearga si din CSV-ul exceptie
                        csvDefinireDocumente2.removeDataRowAtTable(0, dateDeSesiune.idTextSelectat);

                        // dirty 1 makes onOk count and upload this row.
                        adaptorListaDocumenteMasina.getCSV().setDataAtTableLineColumn(0, adaptorListaDocumenteMasina.getCSV().getNrLiniiDinTable(0) - 1, "dirty", "1"); //ca sa ramana in BD

                        // Marks the row as added in this form; the same marker is put on the row
                        // view's tag further down.
                        adaptorListaDocumenteMasina.getCSV().setDataAtTableLineColumn(0, adaptorListaDocumenteMasina.getCSV().getNrLiniiDinTable(0) - 1, "tag2", textAdaugarePozaNoua);


                        // The list is refreshed before the posted scroll, so the new last row
                        // exists when the scroll runs.
                        adaptorListaDocumenteMasina.notifyDataSetChanged();

                        listaDefinireDocumente.post(new Runnable() {
                            @Override
                            public void run() {

                                // Scrolls to the new row; its view is looked up 500 ms later, once
                                // the list has laid it out.
                                listaDefinireDocumente.setSelection(adaptorListaDocumenteMasina.getCount() - 1); //scroll la ultimul item din lista

                                Handler handlerReferinta = new Handler(Looper.getMainLooper());
                                Runnable fortareActualizareDataCurenta = new Runnable() {
                                    @Override
                                    public void run() {

                                        // Relies on the new row being the last attached child
                                        // after the scroll to the end.
                                        int adp = listaDefinireDocumente.getChildCount() - 1;

                                        RelativeLayout pnlPtEditare = listaDefinireDocumente.getChildAt(adp).findViewById(R.id.pnlPtEditare);

                                        if (pnlPtEditare != null) {
                                            RelativeLayout pnlTotRandul = listaDefinireDocumente.getChildAt(adp).findViewById(R.id.pnlTotRandul);
                                            pnlTotRandul.setLayoutTransition(null);

                                            RelativeLayout pnlPtEditareButoane = listaDefinireDocumente.getChildAt(adp).findViewById(R.id.pnlPtEditareButoane);

                                            pnlPtEditare.setVisibility(GONE);
                                            pnlPtEditareButoane.setVisibility(View.VISIBLE);

                                            listaDefinireDocumente.setSelection(listaDefinireDocumente.getCount() - 1); //setez inca odata selectia pe item-ul adaugat

                                            Button btnEditareValori = listaDefinireDocumente.getChildAt(adp).findViewById(R.id.btnEditareValori);

                                            // Opens the value editor for the new row as if the
                                            // user had tapped its edit button.
                                            btnEditareValori.performClick();

                                            pnlTotRandul.setTag(textAdaugarePozaNoua);

                                        }

                                        // With exactly one row, the new-document hint panel is
                                        // shown; otherwise it is hidden.
                                        if (adaptorListaDocumenteMasina.getCount() == 1) {

                                            lupa_layout_buton_act_nou.setVisibility(VISIBLE);
                                            lblMesajAdaugareDocumente.setVisibility(GONE);


                                        } else {
                                            lupa_layout_buton_act_nou.setVisibility(GONE);

                                        }

                                    }
                                };

                                handlerReferinta.postDelayed(fortareActualizareDataCurenta, 500);
                            }
                        });
                        // Logs the label of the last row, which is the one just added.
                        WebFunctions.scrieInLogPeServer("Selectare si adaugare din lista a elementului " + adaptorListaDocumenteMasina.getCSV().getDataAtTableLineColumn(0, adaptorListaDocumenteMasina.getCSV().getNrLiniiDinTable(0) - 1, "eticheta"));
                    }
                };


                // The copy runs 200 ms after the pick, on the main looper.
                handlerReferinta.postDelayed(fortareActualizareDataCurenta, 200);
            }
        };

        // Only logs; closing the list adds nothing.
        Runnable actiuneInchidere = new Runnable() {
            @Override
            public void run() {

                WebFunctions.scrieInLogPeServer("Inchidere lista pentru " + lblAdaugaCampNou.getText().toString());
            }
        };

        Runnable actiuneTotal = new Runnable() {
            @Override
            public void run() {
            }
        };

        // Outside the documents tab nothing opens, but the attempt is still logged below.
        if (undeSunt == 3) {

            lupa_layout_buton_act_nou.setVisibility(GONE);
            lblMesajAdaugareDocumente.setVisibility(GONE);

            // The list shows column eticheta of csvDefinireDocumente2 and receives the add label's
            // text; like the date picker, it is added to the app container.
            lupa_select_liste_diverse lupa_select_liste_diverse = new lupa_select_liste_diverse(Modul.parinte.getBaseContext(), null, rezultatSelectie, actiuneInchidere, actiuneTotal, this.csvDefinireDocumente2, 9, "eticheta", lblAdaugaCampNou.getText().toString(), true);

            Modul.parinte.getContainer().addView(lupa_select_liste_diverse);

        }

        WebFunctions.scrieInLogPeServer("Deschidere lista cu elemente predefinite pentru " + lblAdaugaCampNou.getText().toString());
    }


    /**
     * Shortens the documents panel by the navigation bar height plus 10 px. Example: a laid-out
     * height of 1600 with a bar of 96 gives 1494. Nothing changes when the stored bar height is 0,
     * and any exception is ignored.
     */
    public void rupeLegaturaListeFromParent() {

        try {

            if (Modul.inaltimeNavigationBar != 0) {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pnlDefinireDocumente.getLayoutParams();
                params.height = pnlDefinireDocumente.getHeight() - Modul.inaltimeNavigationBar - 10;
                pnlDefinireDocumente.setLayoutParams(params);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Undoes the shortening by returning the panel to MATCH_PARENT in both directions, so the next
     * rupeLegaturaListeFromParent measures from the full height.
     */
    public void refaLegaturaListeFromParent() {

        try {

            if (Modul.inaltimeNavigationBar != 0) {

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pnlDefinireDocumente.getLayoutParams();

                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;

                pnlDefinireDocumente.setLayoutParams(params);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the stored bar height from Modul.navigationBarSize.y, restores the full panel
     * size, then shortens the panel again 500 ms later. Does nothing when the stored height is 0.
     */
    public void orientationChanged(int orientareDispozitiv) {

        if (Modul.inaltimeNavigationBar != 0) {
            //ne asiguram ca avem inaltimea de navigationBar corecta
            Modul.inaltimeNavigationBar = Modul.navigationBarSize.y;

            refaLegaturaListeFromParent();

            // Delayed as in the constructor, so the reset height has been laid out first.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    rupeLegaturaListeFromParent();
                }
            }, 500);
        }
    }

    private void incarcaTraduceri() {

    }

    public void pornesteAnimatieButonOK() {

    }
}
