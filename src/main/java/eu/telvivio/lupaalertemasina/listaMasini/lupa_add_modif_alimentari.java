/*
 * Shows a form for adding, editing or deleting one vehicle entry with date, time, quantity, price,
 * optional initial stock, payment type, notes and km. The constructor inflates the layout, binds
 * the controls, wires the listeners, fills the fields from its arguments and picks which panels
 * show from configFirma flags, GPS state and whether the entry is new or the last line. onOk
 * validates the fields, then on worker threads shows the HUD and sends the operation through
 * WebFunctions. On success it runs the caller's callback on the main thread, and doBack removes
 * the view and tells formaPrincipala to reload. The shared dateDeSesiune carries the picked date
 * and time and the payment-type table, and cerereInCurs stops a second submission while one is
 * running.
 */
package eu.telvivio.lupaalertemasina.listaMasini;

import PridaVik.LupaDatePicker.lupaSpinnerPicker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.masina.lupa_select_ora_nou;

import shared.DeviceUtils;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;

/**
 * RelativeLayout that the caller adds to a container and that removes itself in doBack; doBack
 * casts getParent() to RelativeLayout, so the parent must be one.
 */
public class lupa_add_modif_alimentari extends RelativeLayout {

    // //////////////////////////////////////////////////////////////////////////////
    // Variabile ecran

    // UI
    protected TextView          lblEsteInRata;
    protected TextView          lbl_titlu;
    protected TextView          lblData;
    protected TextView          txtData;
    protected TextView          lblOra;
    protected TextView          txtOra;
    protected TextView          lblCantitate;
    protected EditText          txtCantitate;
    protected TextView          lblObservatii;
    protected EditText          txtObservatii;
    protected TextView          lblStocInitial;
    protected EditText          txtStocInitial;
    protected TextView          lblPret;
    protected EditText          txtPret;
    protected ImageView         Ok;
    protected RelativeLayout    lupa_layout_butoane_jos;
    protected RelativeLayout    lupa_layout_buton_sterge;
    protected RelativeLayout    lupa_layout_buton_stanga;
    protected LinearLayout      pnlStocInitial;
    protected EditText          txtKm;
    protected TextView          lblKm;
    protected Button            btnActualizareKm;

    /**
     * Only used by darkMode, which swaps its background; it is bound in incarcaUI, so darkMode
     * must run after that.
     */
    private RelativeLayout      pnlMain = null;

    protected TextView          lblKmExplicatie;
    protected TextView          lblExplicatieActualizareKm;
    protected TextView          lblKmActualizare;
    protected LinearLayout      pnlKmExplicatie;
    protected LinearLayout      pnlActualizeazaKM;
    protected LinearLayout      pnlKmActualizare;

    protected ImageView         cancel;
    protected TextView          lblOk;

    protected TextView          lblCancel;

    protected ImageView         btnSterge;
    protected RelativeLayout    containerTexte;

    /**
     * Padding initial al containerului cu textul
     */
    protected int               paddingLeft  = 0;
    /**
     * Both paddings are captured in the constructor after incarcaUI and before the first
     * seteazaDimensiuneFereastra call; that method restores them when the tablet form is not
     * centred.
     */
    protected int               paddingRight = 0;

    /**
     * Editare sau adaugare alimentare
     */
    private boolean             esteAdaugare              = false;
    /**
     * Set true only in the success handler of onOk, just before doBack, which reads it to choose
     * between reloading the list and plain closing.
     */
    private boolean             trebuieRefresh            = false;
    /**
     * Set on the worker thread when the km value changed under the update rules; it is sent to the
     * server call and, in doBack, copied onto formaPrincipala.
     */
    private boolean             trebuieRefreshLaAlerte    = false;
    /**
     * When editing, only the last line gets the km update panel; for other edited lines the
     * km-change checks in onOk can never pass.
     */
    private boolean             esteUltimaLinie           = false;
    /**
     * Set before the worker thread starts and cleared only when the server call fails; on success
     * it stays true while the view is removed.
     */
    private boolean             cerereInCurs              = false;

    /**
     * Obiect cu runnable care va fi executat odata cu apasarea butonului ok
     */
    public Runnable             codDeExecutatLaOk         = null;

    /**
     * Obiect cu runnable care va fi executat odata cu apasarea butonului cancel
     */
    public Runnable             codDeExecutatLaCancel     = null;

    /**
     * Obiect cu runnable care va fi executat odata cu apasarea butonului delete
     */
    public Runnable             codDeExecutatLaSterge     = null;


    /**
     * Tip plata alimentare
     */
    protected Button            edit_platit_cu;
    /**
     * Holds the payment type's fldID value from the session table, not its list position; it stays
     * 1 when no table row matches the ID given.
     */
    private int                 tipPlata                  = 1;

    /**
     * Tip actualizare Km
     */
    private int                 tipActKm                  = 1;


    /**
     * ID-ul alimentarii de modificat
     */
    final int   idDeModificat;

    /**
     * Shown under the window title and passed to the server call.
     */
    private String nrMasina;


    /**
     * List form that receives the refresh flag and reload request in doBack.
     */
    lupa_lista_repar_alim_km formaPrincipala;

    /**
     * ID-ul masinii. Acesta este trimis pentru executia operatiei.
     */
    final int idMasina;


    /**
     * Km initiali memorati
     */
    private String memoKmInitiali;


    /**
     * 1 for add, 2 for edit; the OK button passes it to onOk and cancel passes it to doBack.
     * Delete uses 3 directly.
     */
    final int   ceAnumeFac;

    /**
     * Banner text saved before this form overwrites it; doBack puts it back.
     */
    private String memoTitluUndeSunt;
    /**
     * Heading line plus the vehicle number on a new line, passed to the banner.
     */
    private String titluFereastra;



    /**
     * CObstructor.
     * 
     * @param context - contextul de la care este chemat
     * @param codDeExecutatLaOk - obiect runnable cu codul ce va fi executat la apasarea butonului ok
     * @param codDeExecutatLaCancel - obiect runnable cu codul ce va fi executat la apasarea butonului cancel
     * @param codDeExecutatLaSterge - obiect runnable cu codul ce va fi executat la apasarea butonului sterge
     */
    public lupa_add_modif_alimentari(Context context, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel,
            Runnable codDeExecutatLaSterge, boolean esteAdaugare, String data, String ora, double stocInitial,
            double cantitate, double pret, int tipPlata, String observatii, int idDeModificat, String nrMasina,
            lupa_lista_repar_alim_km formaPrincipala,
            int idMasina, String kmInitiali, boolean esteUltimaLinie) {
        // The tipPlata argument is used only when editing; adding always preselects payment ID 1.
        // kmInitiali is shown in txtKm and also kept to detect a km change when saving.
        super(context);

        // Inflating with this as root puts the layout children inside this view, so the
        // findViewById calls in incarcaUI work only after this step.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_alimentari_add_modif, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;
        this.codDeExecutatLaSterge = codDeExecutatLaSterge;
        this.esteAdaugare = esteAdaugare;
        this.idDeModificat = idDeModificat;
        this.nrMasina = nrMasina;
        this.formaPrincipala = formaPrincipala;
        this.idMasina = idMasina;
        this.esteUltimaLinie = esteUltimaLinie;
        this.memoKmInitiali = kmInitiali;

        // ceAnumeFac is final and set exactly once here.
        if (esteAdaugare)
            ceAnumeFac = 1; // Adaugare alimentare
        else
            ceAnumeFac = 2; // Editare alimentare

        // Instantierea UI-ului
        incarcaUI();

        // Actualizare Design daca este darkmode
        darkMode();

        // Instantierea traducerilor din fundal
        incarcaTraduceri();

        // Memorez padding-ul initial al containerului si ajustez dimensiunea ferestrei
        paddingLeft = containerTexte.getPaddingLeft();
        // Must follow incarcaUI, which binds containerTexte, and precede
        // seteazaDimensiuneFereastra; otherwise the centred padding of a landscape start would be
        // saved as the original.
        paddingRight = containerTexte.getPaddingRight();
        // Applies tablet centring once at creation, using the current orientation.
        seteazaDimensiuneFereastra(this.getResources().getConfiguration().orientation);

        // Instantierea evenimentului de click pe butonul OK
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The boolean returned by onOk is ignored here; validation messages are shown by
                // onOk itself.
                onOk(ceAnumeFac);
            }
        });



        // Instantierea evenimentului de click pe butonul cancel
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes through dismiss, which runs the cancel callback before leaving.
                dismiss();
            }
        });

        // Instantierea evenimentului de click pe butonul sterge
        btnSterge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; only the runnable given runs onOk(3), which skips
                // all field checks. The other choice has a null callback and so does nothing.
                Modul.showAlertBoxWith2Chices("Sigur doriţi să ştergeţi alimentarea?" + Modul.vbCrLf
                        + "Datele nu vor mai putea fi recuperate!", Traducere.traduTextulCuIDul(1081),
                        Traducere.traduTextulCuIDul(1082), new Runnable() {
                            public void run() {
                                onOk(3);
                            }
                        }, null);
            }
        });


        // Instantierea evenimentului implicit de click pe txtData
        txtData.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener touch-down coordinates, compared with the touch-up point to tell a tap
            // from a drag.
            private float    startX;
            private float    startY;          // startX si startY vor tine coordonatele punctului la care se apasa
            // Maximum movement, in event coordinates, for a tap: down at (10,10) and up at
            // (150,260) moves 250 on Y, which is above 200, so no picker opens.
            private int      CLICK_ACTION_THRESHHOLD  = 200; // cat de sensibil sa fie onTouch

            // Opens the date picker on ACTION_UP only; it returns false in every case so the
            // view's own touch handling still runs.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float endX = event.getX();
                        float endY = event.getY();
                        // Dragging past the threshold on either axis, such as scrolling the form,
                        // does not open the picker.
                        if (isAClick(startX, endX, startY, endY)) {
                            Modul.inchideTastatura(Modul.parinte, v); // ascunde tastatura
                            // The picker's callbacks: on confirm, copy the shared
                            // dateDeSesiune.dataSelectata into the field; on the zero-date choice,
                            // clear the field; the default-catch case does nothing.
                            Runnable codDeExecutatLaOk = new Runnable() {
                                public void run() {
                                    txtData.setText(dateDeSesiune.dataSelectata);
                                }
                            };
                            Runnable codDeExecutatLaCatchDefault = new Runnable() {
                                public void run() {
                                }
                            };
                            Runnable codDeExecutatLaDate0 = new Runnable() {
                                public void run() {
                                    txtData.setText("");
                                }
                            };
                            // Seeds the shared date with the field's current text so the confirm
                            // callback starts from it; an empty field resets the shared date
                            // instead.
                            if (txtData.getText().toString().length() == 0)
                                dateDeSesiune.reseteazaData();
                            else
                                dateDeSesiune.dataSelectata = txtData.getText().toString();

                            // The picker is added to the main container rather than to this form,
                            // so it is laid over the whole screen area of that container.
                            lupaSpinnerPicker lupaData = new lupaSpinnerPicker(Modul.parinte.getBaseContext(), null,
                                    codDeExecutatLaOk, codDeExecutatLaCatchDefault, codDeExecutatLaDate0, true, false);
                            Modul.parinte.getContainer().addView(lupaData);
                        }
                    }
                }
                // Not consuming the event leaves other handling of the gesture to the view.
                return false;
            }

            // A tap only when both |dx| and |dy| are at most the threshold: (0,0) to (200,199) is
            // a tap, (0,0) to (201,0) is not.
            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }
        });


        // Instantierea evenimentului implicit de click pe txtOra
        txtOra.setOnTouchListener(new View.OnTouchListener() {
            private float    startX;
            private float    startY;          // startX si startY vor tine coordonatele punctului la care se apasa
            private int      CLICK_ACTION_THRESHHOLD  = 200; // cat de sensibil sa fie onTouch

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float endX = event.getX();
                        float endY = event.getY();
                        if (isAClick(startX, endX, startY, endY)) {
                            Modul.inchideTastatura(Modul.parinte, v); // ascunde tastatura
                            // On confirm, the shared selected time is copied into the field; the
                            // zero-time choice clears it.
                            Runnable codDeExecutatLaOk = new Runnable() {
                                public void run() {
                                    txtOra.setText(dateDeSesiune.timpulSelectat);
                                }
                            };
                            Runnable codDeExecutatLaCatchDefault = new Runnable() {
                                public void run() {
                                }
                            };
                            Runnable codDeExecutatLaTime0 = new Runnable() {
                                public void run() {
                                    txtOra.setText("");
                                }
                            };
                            // Preselectez ora
                            if (txtOra.getText().toString().length() == 0)
                                dateDeSesiune.timpulSelectat = dateDeSesiune.currentTimeInHourAndMinute();
                            else
                                dateDeSesiune.timpulSelectat = txtOra.getText().toString();

                            // Added to the main container like the date picker; its callbacks
                            // write back into txtOra.
                            lupa_select_ora_nou timePicker =
                                    new lupa_select_ora_nou(Modul.parinte.getBaseContext(), null, codDeExecutatLaOk,
                                            codDeExecutatLaCatchDefault, codDeExecutatLaTime0, false);
                            Modul.parinte.getContainer().addView(timePicker);
                        }
                    }
                }
                // The event is never consumed, as with the date field.
                return false;
            }

            // Same rule as the date listener: both axis differences must be 200 or less.
            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }
        });

        // Instantierea evenimentului de click pe butonul btnPlatitCu
        edit_platit_cu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the keyboard before showing the choice list.
                Modul.inchideTastatura(Modul.parinte, lupa_add_modif_alimentari.this); // ascunde tastatura

                // One entry per row of table 0 of the payment-type CSV, in row order, so the index
                // the user picks maps back to the same row in setTipPlataDupaPozitieInLista; an
                // empty table gives an empty list.
                String listaTipuriPlati[] = new String[dateDeSesiune.alimentare_tipuriPlati.csv.getNrLiniiDinTable(0)];
                for(int i=0; i<dateDeSesiune.alimentare_tipuriPlati.csv.getNrLiniiDinTable(0); i++)
                {
                    listaTipuriPlati[i] = dateDeSesiune.alimentare_tipuriPlati.csv.getDataAtTableLineColumn(0, i, "fldTipAlimentare");
                }

                Modul.showList("Selectaţi modalitatea de plată", listaTipuriPlati,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the row index of the chosen entry in the session table.
                                setTipPlataDupaPozitieInLista(which);
                            }
                        });

            }
        });


        // Must be read before arataUndeSunt below replaces the banner text.
        memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();

        // Configurez titlul fereastrei
        if (esteAdaugare) {
            // When adding, the delete button is hidden as well, since there is no record to
            // delete.
            titluFereastra = "Adăugare alimentare" + Modul.vbCrLf + nrMasina;
            lupa_layout_buton_sterge.setVisibility(View.GONE); // Ascund butonul de stergere
        } else
            titluFereastra = "Modificare alimentare" + Modul.vbCrLf + nrMasina;
        // The title shows a heading, a line break from Modul.vbCrLf and the vehicle number.
        Modul.parinte.banner.arataUndeSunt(titluFereastra);


        // Configurare prin variabile de intrare a datelor
        txtData.setText(data);
        txtOra.setText(ora);
        // A zero stock, quantity or price is shown as an empty field; other values are formatted
        // with '.' as decimal separator, the form that Double.parseDouble in onOk accepts.
        if (stocInitial == 0)
            txtStocInitial.setText("");
        else
            txtStocInitial.setText(Modul.formateazaNumarDoubleFaraZeroDupaVirgula(stocInitial, '.'));

        if (cantitate == 0)
            txtCantitate.setText("");
        else
            txtCantitate.setText(Modul.formateazaNumarDoubleFaraZeroDupaVirgula(cantitate, '.'));

        if (pret == 0)
            txtPret.setText("");
        else
            txtPret.setText(Modul.formateazaNumarDoubleFaraZeroDupaVirgula(pret, '.'));

        // Notes are shown as given; onOk escapes them again before sending.
        txtObservatii.setText(observatii);

        // setTipPlataDupaIDdinBD updates both tipPlata and the button text only when it finds a
        // matching fldID.
        if (esteAdaugare)
            setTipPlataDupaIDdinBD(1);
        else
            setTipPlataDupaIDdinBD(tipPlata);

        // The same initial km string is kept in memoKmInitiali; onOk compares the two to detect a
        // change.
        txtKm.setText(this.memoKmInitiali);

        // Ascun partea cu stoc iniţial dacă nu este cazul
        if (configFirma.firmaGenerataDeAM == 1)
            pnlStocInitial.setVisibility(View.GONE);

        // Ascund butoanele daca user-ul nu are dreptul de a adauga
        if (configFirma.readOnly || !configFirma.achizAlim) {
            // Without write rights, both the delete container and the left button container are
            // hidden, so only cancel stays reachable.
            lupa_layout_buton_sterge.setVisibility(View.GONE);
            lupa_layout_buton_stanga.setVisibility(View.GONE);
        }

        // Ascund partea cu actualizare km daca este cazul
        if (dateDeSesiune.masinaAreGPS || (!esteAdaugare && !esteUltimaLinie)) {
            // With GPS, or when editing a line other than the last, km updates are not offered;
            // tipActKm is set to 0, so the km-change checks in onOk (which need 1) cannot set the
            // alert refresh.
            pnlKmExplicatie.setVisibility(View.VISIBLE);
            pnlActualizeazaKM.setVisibility(View.GONE);
            pnlKmActualizare.setVisibility(View.GONE);
            setTipRata(0);
        } else { // Km-ii sunt introdusi de user, deci ne ocupam de actualizarea lor
            // Ascund partea cu km explicatie
            pnlKmExplicatie.setVisibility(View.GONE);
            // Km are entered by the user here, so the update panels show, the mode defaults to 1
            // and the choice button gets its listener; the listener exists only in this branch.
            pnlActualizeazaKM.setVisibility(View.VISIBLE);
            pnlKmActualizare.setVisibility(View.VISIBLE);
            setTipRata(1);
            // Instantierea evenimentului de click pe btnActualizareKm
            btnActualizareKm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Modul.inchideTastatura(Modul.parinte, lupa_add_modif_alimentari.this); // ascunde tastatura
                    Modul.showList("Actualizaţi şi alertele pe bază de km?",
                            new String[]{Traducere.traduTipRata(0), Traducere.traduTipRata(1)},
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The list has exactly two labels, so which is 0 or 1 and is
                                    // stored directly as the km update mode.
                                    setTipRata(which);
                                }
                            });
                }
            });
        }
    }


    /**
     * Leaga controalele din layout si seteaza ascunderea tastaturii la click
     */
    private void incarcaUI() {

        // Several fields are bound to IDs whose names differ from the field names, for example
        // lblOra to lblAsigurator, txtData to txtValabilPanaLa and txtCantitate to txtCost; the
        // rest of the class uses only the field names.
        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);

        lblEsteInRata = (TextView) findViewById(R.id.lblEsteInRata);
        lbl_titlu = (TextView) findViewById(R.id.lblTitluSchimbareAlerta);
        lblOra = (TextView) findViewById(R.id.lblAsigurator);
        txtOra = (TextView) findViewById(R.id.txtAsigurator);
        lblData = (TextView) findViewById(R.id.lblValabilPanaLa);
        txtData = (TextView) findViewById(R.id.txtValabilPanaLa);
        lblCantitate = (TextView) findViewById(R.id.lblCost);
        txtCantitate = (EditText) findViewById(R.id.txtCost);
        lblObservatii = (TextView) findViewById(R.id.lblObservatii);
        txtObservatii = (EditText) findViewById(R.id.txtObservatii);
        lblStocInitial = (TextView) findViewById(R.id.lblObservatii2);
        txtStocInitial = (EditText) findViewById(R.id.txtObservatii2);
        lblPret = (TextView) findViewById(R.id.lblPiese);
        txtPret = (EditText) findViewById(R.id.txtPiese);
        lblKm = (TextView) findViewById(R.id.lblKm);
        txtKm = (EditText) findViewById(R.id.txtKm);
        lblKmExplicatie = (TextView) findViewById(R.id.lblKmExplicatie);
        lblExplicatieActualizareKm = (TextView) findViewById(R.id.lblExplicatieActualizareKm);
        lblKmActualizare = (TextView) findViewById(R.id.lblKmActualizare);

        Ok = (ImageView) findViewById(R.id.btnOK);
        cancel = (ImageView) findViewById(R.id.btnCancel);
        btnSterge = (ImageView) findViewById(R.id.btnSterge);
        lblOk = (TextView) findViewById(R.id.lblOK);
        lblCancel = (TextView) findViewById(R.id.lblCancel);
        containerTexte = (RelativeLayout) findViewById(R.id.containerTexte);
        lupa_layout_butoane_jos = (RelativeLayout) findViewById(R.id.lupa_layout_butoane_jos);
        lupa_layout_buton_sterge = (RelativeLayout) findViewById(R.id.lupa_layout_buton_sterge);
        lupa_layout_buton_stanga = (RelativeLayout) findViewById(R.id.lupa_layout_buton_stanga);
        pnlStocInitial = (LinearLayout) findViewById(R.id.pnlStocInitial);

        // The payment-type button is bound to the ID lupa_add_edit_EsteInRata.
        edit_platit_cu = (Button) findViewById(R.id.lupa_add_edit_EsteInRata);

        pnlKmExplicatie = (LinearLayout) findViewById(R.id.pnlKmExplicatie);
        pnlActualizeazaKM = (LinearLayout) findViewById(R.id.pnlActualizeazaKM);
        pnlKmActualizare = (LinearLayout) findViewById(R.id.pnlKmActualizare);
        btnActualizareKm = (Button) findViewById(R.id.btnActualizareKm);

        // Pentru toate campurile care nu sunt editabile, un click ascunde tastatura
        View.OnClickListener ascundeTastatura = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Modul.inchideTastatura(Modul.parinte, lupa_add_modif_alimentari.this); // ascunde tastatura
            }
        };
        this.setOnClickListener(ascundeTastatura);
        lbl_titlu.setOnClickListener(ascundeTastatura);
        lblOra.setOnClickListener(ascundeTastatura);
        lblData.setOnClickListener(ascundeTastatura);
        lblCantitate.setOnClickListener(ascundeTastatura);
        lblObservatii.setOnClickListener(ascundeTastatura);
        lblStocInitial.setOnClickListener(ascundeTastatura);
        lblPret.setOnClickListener(ascundeTastatura);
        lblKm.setOnClickListener(ascundeTastatura);
        lblKmExplicatie.setOnClickListener(ascundeTastatura);
        containerTexte.setOnClickListener(ascundeTastatura);
        lupa_layout_butoane_jos.setOnClickListener(ascundeTastatura);
        lblExplicatieActualizareKm.setOnClickListener(ascundeTastatura);
        lblKmActualizare.setOnClickListener(ascundeTastatura);
    }


    /**
     * Alegerea designului in functie de daca este sau nu selectat darkmode
     */
    public void darkMode() {
        // Actualizarea manuala a designului in functie de darkmode
        if (Modul.tipDarkMode == 1)
        {
            // Applied only when tipDarkMode is 1; no colours are reset in the other case, so the
            // layout's defaults stay.
            this.pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));
            this.lblData.setTextColor(Color.parseColor("#ffffff"));
            this.lblOra.setTextColor(Color.parseColor("#ffffff"));
            this.lblObservatii.setTextColor(Color.parseColor("#ffffff"));
            this.lblStocInitial.setTextColor(Color.parseColor("#ffffff"));
            this.lblCantitate.setTextColor(Color.parseColor("#ffffff"));
            this.lblPret.setTextColor(Color.parseColor("#ffffff"));
            this.lblEsteInRata.setTextColor(Color.parseColor("#ffffff"));
            this.lblKm.setTextColor(Color.parseColor("#ffffff"));
            this.lblExplicatieActualizareKm.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Controalele de Ok, Delete
     * 
     * @param ceFac - 1 adauga, 2 edit, 3 sterge
     */
    public boolean onOk(int ceFac) {
        // A tap during a running request is reported as accepted and does nothing.
        if (cerereInCurs) {
            return true;
        }

        // Obvervatiile pot contine ghilimele, trebuie escape sql
        txtObservatii.setText(Modul.escapeSQL(txtObservatii.getText().toString().trim()));

        // These defaults are what a delete sends, since the checks below are skipped for 3; an
        // empty stock field also stays "0".
        String stoc_initial = "0";
        String cantitate = "0";
        String pret = "0";

        // Verificare date introduse
        if (ceFac != 3) {
            // Verificare data
            if (txtData.getText().toString().trim().length() == 0) {
                // The checks run in order date, time, quantity, price, stock; the first failure
                // shows its message and returns false without starting a request.
                Modul.showAlertBox("Alerte Maşină", "Completaţi data!");
                return false;
            }

            // Verificare ora
            if (txtOra.getText().toString().trim().length() == 0) {
                Modul.showAlertBox("Alerte Maşină", "Completaţi ora!");
                return false;
            }

            // Verificare cantitate
            if (txtCantitate.getText().toString().trim().length() == 0) {
                Modul.showAlertBox("Alerte Maşină", "Completaţi cantitatea!");
                return false;
            } else {
                // Parsing only validates; the trimmed string is kept. "12.5" passes, while "12,5"
                // throws NumberFormatException and shows the non-numeric message.
                cantitate = txtCantitate.getText().toString().trim();
                try {
                    Double.parseDouble(cantitate);
                } catch (NumberFormatException e) {
                    Modul.showAlertBox("Alerte Maşină", "Textul introdus la cantitate nu este numeric!");
                    return false;
                }
            }

            // Verificare pret
            if (txtPret.getText().toString().trim().length() == 0) {
                Modul.showAlertBox("Alerte Maşină", "Completaţi preţul!");
                return false;
            } else {
                pret = txtPret.getText().toString().trim();
                try {
                    Double.parseDouble(pret);
                } catch (NumberFormatException e) {
                    Modul.showAlertBox("Alerte Maşină", "Textul introdus la preţ nu este numeric!");
                    return false;
                }
            }

            // Stocul este optional
            if (txtStocInitial.getText().toString().trim().length() == 0) {
                // Lasam valoarea din intializare
            } else {
                // Stock is optional: empty keeps "0", while non-empty must parse like quantity and
                // price.
                stoc_initial = txtStocInitial.getText().toString().trim();
                try {
                    Double.parseDouble(stoc_initial);
                } catch (NumberFormatException e) {
                    Modul.showAlertBox("Alerte Maşină", "Textul introdus la stoc nu este numeric!");
                    return false;
                }
            }

        }
        // Final copies so the anonymous Runnables below can read the validated strings.
        final String stocInitialDeFolosit = stoc_initial;
        final String cantitateDeFolosit = cantitate;
        final String pretDeFolosit = pret;
        // Set on the main thread before any thread starts, so a second OK tap arriving meanwhile
        // hits the guard above.
        cerereInCurs = true;

        // Rulam operatia in background
        Thread fir = new Thread(new Runnable() {
            @Override
            public void run() {


                // The HUD is a UI change, so it is posted to the main looper instead of being
                // shown from the worker thread.
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        Modul.arataHUD(Modul.parinte, false, null, true, true, "");

                    }
                });

                // This inner thread does the network work; the outer thread only posts the HUD and
                // starts it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Adding without GPS, with mode 1 and a non-empty km that differs from the
                        // initial km after trimming (case ignored), marks alerts for refresh:
                        // initial "120000" and typed "120500" sets it, while typed "120000 " does
                        // not.
                        if (dateDeSesiune.masinaAreGPS    ==    false    &&    esteAdaugare == true &&
                          tipActKm == 1 && txtKm.getText().toString().trim().length()!=0 &&
                          !memoKmInitiali.trim().equalsIgnoreCase(txtKm.getText().toString().trim())) {
                            trebuieRefreshLaAlerte = true;
                        }
                        else if(dateDeSesiune.masinaAreGPS    ==    false    &&    esteAdaugare == false && esteUltimaLinie == true &&
                                tipActKm == 1 && txtKm.getText().toString().trim().length()!=0 &&
                                !memoKmInitiali.trim().equalsIgnoreCase(txtKm.getText().toString().trim())) {
                            // Same rule for editing, but only for the last line.
                            trebuieRefreshLaAlerte = true;
                        }

                        // Trimitem operatia la server
                        if (WebFunctions.actionamDupaCumEsteCazulLaAlimentari(ceFac, idDeModificat, nrMasina, idMasina,
                                txtData.getText().toString(), txtOra.getText().toString(),
                                Double.valueOf(stocInitialDeFolosit), Double.valueOf(cantitateDeFolosit),
                                Double.valueOf(pretDeFolosit), tipPlata, txtObservatii.getText().toString(),
                                txtKm.getText().toString().trim(),
                                trebuieRefreshLaAlerte)) {

                            // On success, the main thread runs the delete callback for 3 or the OK
                            // callback for add and edit, then closes the form.
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    // Preluarea codului definit in runnable pe care vrem sa ii executam
                                    if (ceFac == 3) {
                                        // Delete
                                        if (codDeExecutatLaSterge != null)
                                            codDeExecutatLaSterge.run();
                                    } else {
                                        // Add or edit
                                        if (codDeExecutatLaOk != null)
                                            codDeExecutatLaOk.run();
                                    }
                                    // Must be set before doBack, which reads it to decide on
                                    // reloading the list.
                                    trebuieRefresh = true;

                                    // Mutam fereastra
                                    doBack(ceFac);
                                }
                            });
                        } else {
                            // On failure, the guard is released and the HUD hidden so the user can
                            // retry; the form stays open with its values.
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    cerereInCurs = false;
                                    Modul.ascundeHUD();
                                }
                            });
                            // Eroare remote. Nu actionam in interfata
                        }
                    }
                }).start();


            }
        });
        // The server result arrives later through the posted Runnables.
        fir.start();
        // true means only that a request was started, not that it succeeded.
        return true;
    }


    /**
     * Mutam fereastra conform fluxului.
     * 
     * @param ceFac - 1 adauga, 2 edit, 3 sterge
     */
    public void doBack(int ceFac) {

        // Closes normally only when the main view is the vehicle list; in any other case it logs,
        // shows an error, logs out and goes back to the login screen.
        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
            // Logged on the server for every normal close, whether saved, deleted or cancelled.
            WebFunctions.scrieInLogPeServer("Inchidere fereastra alimentare pe masina");

            // Revin cu titlul memorat
            Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);
            // The keyboard is closed before the view is removed from its parent, while it is still
            // attached.
            Modul.inchideTastatura(getContext(), this); // inchid tastatura
            ((RelativeLayout) this.getParent()).removeView(this);

            // Only raises the list form's flag; the list form decides what to do with it.
            if (trebuieRefreshLaAlerte) {
                formaPrincipala.trebuieRefreshDeLaReparatiiSiAlimentari = true;
            }
            if (trebuieRefresh) {
                // Passed to the list reload: for add or edit it is the entry's date and time
                // joined by a space, for example "12.03.2024 14:30" from the two fields; for
                // delete it stays empty.
                String fromDateIntreTrebuieInteles = "";
                // Data si ora alimentarii adaugate sau editate
                if (ceFac == 1 | ceFac == 2) {
                    // Add or edit
                    fromDateIntreTrebuieInteles = txtData.getText().toString() + " " + txtOra.getText().toString();
                }

                // Reloads the list after a successful save or delete.
                formaPrincipala.aflaListeCuReparatiiAlimentariSauKM(fromDateIntreTrebuieInteles);
            } else {
                // With no reload, as on cancel, the list form is also closed when it had opened
                // this form automatically.
                if(formaPrincipala.deschideAutomatFereastraDeAdaugare == true)
                    formaPrincipala.doBack();
            }

        } else {
            // Logs the class name and the unexpected current view before forcing a fresh login.
            WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + this.getClass().getSimpleName()
                    + ".java in functia doBack(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul "
                    + Modul.parinte.curentView.toString() + ". ");
            Modul.showAlertBox("Alerte Maşină", "Ne cerem scuze, dar a intervenit o eroare neprevazută în aplicaţie. Vă rugăm să vă reautentificaţi. Dacă acest mesaj persistă, închideţi iar apoi redeschideţi aplicaţia.");
            // Logout runs first, then the login view is shown.
            Modul.parinte.logoutProcedure();
            Modul.parinte.setLoginView();
        }

    }

    /**
     * Chemata odata ce este apasat butonul de cancel
     */
    public void dismiss() {
        // Cancel logs, runs the caller's cancel code if any, then closes through doBack with the
        // form's own mode.
        WebFunctions.scrieInLogPeServer("S-a apasat butonul Renuntare din fereastra Adaugare/Modificare Alimentare");
        if (codDeExecutatLaCancel != null) {
            codDeExecutatLaCancel.run();

        }
        doBack(ceAnumeFac);
    }


    /**
     * Functie care va seta marimea ferestrei in functie de orientarea dispozitivului
     * 
     * @param orientareaDispozitivului - portrait sau landscape
     */
    public void seteazaDimensiuneFereastra(int orientareaDispozitivului) {

        // Only tablets are adjusted; on other devices the layout padding is left unchanged.
        if (Modul.tipDispozitiv == Modul.TABLETA) {
            // Toate masuratorile sunt in pixeli

            // Dimensiunea ferestrei aplicatiei
            Point taskBarShownScreenSize = DeviceUtils.getAppWindowSize();
            // w is the app window width in pixels; rw is 400dp converted to pixels.
            int w = taskBarShownScreenSize.x;

            // Latimea ferestrei afisate (400dp)
            int rw = (int) (400 * DeviceUtils.getDensity());

            // Configurez padding-ul ferestrei
            int rp = 0;
            // Centres a 400dp column in landscape or on wide windows: w=1280 and density 2 give
            // rw=800 and rp=(1280-800)/2=240 on each side.
            if (orientareaDispozitivului == Configuration.ORIENTATION_LANDSCAPE || w >= 1024) {
                // Centrez fereastra
                rp = (int) ((w - rw) / 2);
                containerTexte.setPadding(rp, 0, rp, 0);
            } else {
                // Portrait windows narrower than 1024 px get back the original paddings saved in
                // the constructor.
                containerTexte.setPadding(this.paddingLeft, 0, this.paddingRight, 0);
            }
        }
    }

    /**
     * Selecteaza tipul de plata corespunzator pozitiei elementului din lista
     */
    protected void setTipPlataDupaPozitieInLista(int pozitiaListei) {

        // Maps a list position to that row's fldID, parsed with Integer.valueOf, and shows the
        // row's fldTipAlimentare on the button.
        tipPlata = Integer.valueOf(dateDeSesiune.alimentare_tipuriPlati.csv.getDataAtTableLineColumn(0, pozitiaListei, "fldID"));
        edit_platit_cu.setText(dateDeSesiune.alimentare_tipuriPlati.csv.getDataAtTableLineColumn(0, pozitiaListei, "fldTipAlimentare"));
    }

    /**
     * Putem seta tipul din baza de date (ca id), dar apoi trebuie sa afisam textul lui
     */
    protected void setTipPlataDupaIDdinBD(int IDdinBD) {

        // Linear scan of table 0; the first row whose fldID equals the ID wins and the loop stops.
        // With no match, tipPlata and the button text keep their earlier values.
        for(int i=0; i<dateDeSesiune.alimentare_tipuriPlati.csv.getNrLiniiDinTable(0); i++)
        {
            if(Integer.valueOf(dateDeSesiune.alimentare_tipuriPlati.csv.getDataAtTableLineColumn(0, i, "fldID")) == IDdinBD)
            {
                tipPlata = Integer.valueOf(dateDeSesiune.alimentare_tipuriPlati.csv.getDataAtTableLineColumn(0, i, "fldID"));
                edit_platit_cu.setText(dateDeSesiune.alimentare_tipuriPlati.csv.getDataAtTableLineColumn(0, i, "fldTipAlimentare"));
                break;
            }
        }

    }


    /**
     * Seteaza tipul de actualizare a km-ilor si afiseaza textul lui
     */
    protected void setTipRata(int IDdinBD) {
        // Stores the km update mode (0 or 1, as used by the list and checks above) and shows its
        // translated label on the button.
        tipActKm = IDdinBD;
        btnActualizareKm.setText(Traducere.traduTipRata(IDdinBD));
    }

    // /////////////////////////////////////////////////////////////////////////////
    // Traducere
    // /////////////////////////////////////////////////////////////////////////////


    /**
     * Incarca textele din interfata cu user-ul in limba selectata.
     */
    private void incarcaTraduceri() {
    }
}
