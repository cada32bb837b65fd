/*
 * A pop-up settings panel where the user edits the company's main and alternate email, an
 * alternate user name, the email and phone notification switches, and the warning thresholds in
 * days, km and hours, all read from and saved back to configFirma. The constructor has a fixed
 * order: it looks up the widgets, saves the layout's own colors, applies dark mode and tablet
 * padding, fills the fields, then attaches listeners that track edits. It also hides panels by
 * user type and by permission. onOk validates on the UI thread, then runs the server request on a
 * background thread and posts HUD updates, config writes and closing back to the main looper,
 * while cerereInCurs blocks a second request. doBack removes the panel and refreshes the car list
 * behind it when thresholds changed.
 */
package eu.telvivio.lupaalertemasina.schimbareEmail;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;

import shared.DeviceUtils;
import shared.FireBase.MyFirebaseInstanceIdService;
import shared.GMSsauHMS;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateDeSesiune;

/**
 * Built only in code, through the single-Context constructor; the view tree comes from
 * R.layout.lupa_schimba_email, which is inflated into this layout itself.
 */
public class lupa_schimbare_email extends RelativeLayout {

    protected TextView lblTineMinteParola, lblPrimesteNotificariLaMasiniChk,lblPrimesteNotificariLaNotiteChk, lblNumarZile, lblNumarKM, lblNumarOre;
    protected TextView lblCancel, lblPrimesteNotificariLaSoferiChk,lblPrimesteEmailLaNotite, lblPrimesteEmailLaNotiteChk, lblPrimesteEmailLaMasiniChk, lblPrimesteEmailLaSoferiChk;
    protected TextView lbl_titlu, lblEmail, lblEmail2, lblNumeUser, lblOk, lblEmailUserNormal, lblPrimesteEmailLaMasini, lblPrimesteEmailLaSoferi, lblEmailExplicatie;
    protected EditText txtEmail, txtEmail2, txtNumeUser, txtEmailUserNormal, txtNumarZile, txtNumarKm, txtNumarOre;
    protected ImageView Ok, cancel;
    protected RelativeLayout lupa_layout_butoane_jos, containerTexte, pnlConfigurareAvertizari;
    protected LinearLayout pnl_1, pnl_2, pnl_3;
    protected RelativeLayout pnl_4;
    /**
     * Set by any text change or checkbox click made after the constructor's reset. The Cancel
     * button reads it to decide whether to ask before discarding changes.
     */
    protected boolean edited = false;
    /**
     * Recomputed on every onOk by comparing txtEmail, ignoring case, with
     * configFirma.emailPrincipal. The success handler reads it to decide whether to show the
     * "email changed" notice.
     */
    protected boolean saSchimbatEmailulPrincipal = false;
    /**
     * Set by the day, km and hour fields and by chkAfisezaToateProblemele. doBack reloads the list
     * behind the panel only when it is true.
     */
    protected boolean sauSchimbatNrDeZileSauKm = false;
    /**
     * Holds the container's padding from the layout, captured before seteazaDimensiuneFereastra
     * replaces it, so that portrait mode can restore it.
     */
    protected int paddingLeft = 0;
    protected int paddingRight = 0;
    public CheckBox chkPrimesteEmailLaMasini = null, chkPrimesteEmailLaSoferi = null, chkPrimesteEmailLaNotite = null;
    public CheckBox chkPrimesteNotificariLaMasini = null, chkPrimesteNotificariLaSoferi = null, chkPrimesteNotificariLaNotite = null;
    public CheckBox chkAfisezaToateProblemele = null;
    public RelativeLayout lupa_layout_mesaj_atentie;
    public ImageView btnInchideMesajAlertaDocument;
    public TextView lblMesajAtentionare;
    /**
     * Becomes true once the server has accepted a confirmation request for a new main email. The
     * next save then skips the confirmation step and sends the full change.
     */
    protected boolean amTrimisEmailDeConfirmare = false;
    /**
     * Set on the UI thread just before a worker thread starts, and cleared by a runnable that the
     * worker posts at its end. While it is true, onOk returns at once, so repeated taps on OK
     * start no second request.
     */
    private boolean cerereInCurs = false;
    public CheckBox chk_retinDate = null;

    public lupa_schimbare_email(Context context) {
        super(context);

        // Becomes true only when a push service is found and a device token exists. It decides
        // which warning, if any, is shown below.
        Boolean arePushCapability = false;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert layoutInflater != null;
        // Attaching to this makes the inflated layout this panel's child, so the findViewById
        // calls in incarcaUI search it.
        layoutInflater.inflate(R.layout.lupa_schimba_email, this);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Order matters. incarcaUI must run first because every later call uses the fields it
        // sets. incarcaCuloriDinDesign must run before darkMode, so the layout's original
        // background and text color are saved before dark mode can overwrite them.
        incarcaUI();
        incarcaCuloriDinDesign();
        incarcaTraduceri();
        darkMode();

        // Read before seteazaDimensiuneFereastra, which may overwrite the container padding on
        // tablets.
        paddingLeft = containerTexte.getPaddingLeft();
        paddingRight = containerTexte.getPaddingRight();
        seteazaDimensiuneFereastra(getResources().getConfiguration().orientation);

        // Used for the email and user-name fields; it only marks the form as edited.
        TextWatcher watchText1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edited = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Used for the threshold fields; it also marks that the list must be reloaded when the
        // panel closes.
        TextWatcher watchText2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edited = true;
                sauSchimbatNrDeZileSauKm = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Both email fields get the main email because the type check below shows only one of
        // them. The fields are filled before the watchers are attached, so this does not mark them
        // as edited.
        txtEmail.setText(configFirma.emailPrincipal);
        txtEmailUserNormal.setText(configFirma.emailPrincipal);
        txtEmail2.setText(configFirma.emailAlternativ);
        txtNumeUser.setText(configFirma.numeUserAlternativ);
        chkPrimesteEmailLaMasini.setChecked(configFirma.primesteNotificariPeEmailLaMasini);
        chkPrimesteEmailLaSoferi.setChecked(configFirma.primesteNotificariPeEmailLaSoferi);
        chkPrimesteEmailLaNotite.setChecked(configFirma.primesteNotificariPeEmailLaNotite);
        chkPrimesteNotificariLaMasini.setChecked(configFirma.primesteNotificariPeTelefonLaMasini);
        chkPrimesteNotificariLaSoferi.setChecked(configFirma.primesteNotificariPeTelefonLaSoferi);
        chkPrimesteNotificariLaNotite.setChecked(configFirma.primesteNotificariPeTelefonLaNotite);
        // Stored thresholds are ints, so the fields start with their decimal text, for example 30
        // becomes "30".
        txtNumarZile.setText(String.valueOf(configFirma.nrZileAvertizare));
        txtNumarKm.setText(String.valueOf(configFirma.nrKmAvertizare));
        txtNumarOre.setText(String.valueOf(configFirma.nrOreAvertizare));

        txtEmail.addTextChangedListener(watchText1);
        txtEmailUserNormal.addTextChangedListener(watchText1);
        txtEmail2.addTextChangedListener(watchText1);
        txtNumeUser.addTextChangedListener(watchText1);

        txtNumarZile.addTextChangedListener(watchText2);
        txtNumarKm.addTextChangedListener(watchText2);
        txtNumarOre.addTextChangedListener(watchText2);

        // Click listeners fire only on user taps. The later setChecked calls in this constructor
        // do not mark the form as edited. chk_retinDate has no listener, so toggling it alone does
        // not make Cancel ask for confirmation.
        chkPrimesteEmailLaMasini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edited = true;
            }
        });

        chkPrimesteEmailLaSoferi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edited = true;
            }
        });

        chkPrimesteEmailLaNotite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edited = true;
            }
        });

        chkPrimesteNotificariLaMasini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edited = true;
            }
        });

        chkPrimesteNotificariLaSoferi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edited = true;
            }
        });

        chkPrimesteNotificariLaNotite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edited = true;
            }
        });

        // Counts as a list-affecting change as well, because its value is sent with the thresholds
        // and stored in configFirma.afProbLaPornire.
        chkAfisezaToateProblemele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edited = true;
                sauSchimbatNrDeZileSauKm = true;
            }
        });

        // Clears all three flags, so the panel starts as unedited whatever the setup steps above
        // may have triggered.
        edited = false;
        saSchimbatEmailulPrincipal = false;
        sauSchimbatNrDeZileSauKm = false;

        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved edits, a two-choice dialog is shown. doBack is passed as the action
                // for one choice and null for the other, so only that choice closes the panel.
                // Without edits, the panel closes at once.
                if (edited) {
                    Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(1080), Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1082),
                            new Runnable() {
                                @Override
                                public void run() {
                                    doBack();
                                }
                            }, null);
                } else {
                    doBack();
                }
            }
        });

        // Only hides the warning banner and logs the action on the server. No setting is changed.
        btnInchideMesajAlertaDocument.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lupa_layout_mesaj_atentie.setVisibility(View.GONE);
                WebFunctions.scrieInLogPeServer("Inchidere mesaj atentionare de pe ecran (cel cu notificarile dezactivate din telefon pe aplicatie).");
            }
        });

        // Type 10 sees the account email, alternate email and user name panels (pnl_1 to pnl_3).
        // Every other type sees only pnl_4 with the single email field.
        if (configFirma.tipUserB2B == 10) {
            pnl_4.setVisibility(View.GONE);
        } else {
            pnl_1.setVisibility(View.GONE);
            pnl_2.setVisibility(View.GONE);
            pnl_3.setVisibility(View.GONE);
            pnl_4.setVisibility(View.VISIBLE);
        }

        // When hidden, the hours field keeps its loaded value, and onOk still validates and sends
        // it.
        if (configFirma.firmaGenerataDeAM != 0) {
            lblNumarOre.setVisibility(View.GONE);
            txtNumarOre.setVisibility(View.GONE);
        }

        // This runs after the type branch, so it can hide panels that branch showed. With
        // schimbaEmail false, onOk also skips all email validation, but the email values are still
        // sent to the server.
        if (!configFirma.schimbaEmail) {
            pnl_1.setVisibility(View.GONE);
            pnl_2.setVisibility(View.GONE);

            pnl_4.setVisibility(View.GONE);

            lblPrimesteEmailLaMasiniChk.setVisibility(View.GONE);
            chkPrimesteEmailLaMasini.setVisibility(View.GONE);

            lblPrimesteEmailLaSoferiChk.setVisibility(View.GONE);
            chkPrimesteEmailLaSoferi.setVisibility(View.GONE);

            lblPrimesteEmailLaNotiteChk.setVisibility(View.GONE);
            chkPrimesteEmailLaNotite.setVisibility(View.GONE);
        }

        Modul.afiseazaExplicatieFereastraCurenta(7, "");

        MyFirebaseInstanceIdService myFirebaseInstanceIdService = new MyFirebaseInstanceIdService();
        Boolean isEnabledPushNotificationsOnAPP = myFirebaseInstanceIdService.isAvailablePhoneNotificationOnAPP();

        // Only GOOGLE or HUAWEI services together with a token longer than one character count as
        // push-capable. Any other result leaves arePushCapability false.
        switch (GMSsauHMS.witchServicesAvailable(Modul.parinte)) {
            case GOOGLE:
            case HUAWEI:
                if (Modul.deviceTokenForPushMessages.length() > 1)
                    arePushCapability = true;
                break;
            default:
                break;
        }

        // Hidden by default. The banner appears only if at least one phone-notification preference
        // is on and either the app's notifications are off in the phone settings or the device
        // cannot receive push messages.
        lupa_layout_mesaj_atentie.setVisibility(View.GONE);
        if (arePushCapability) {
            if (!isEnabledPushNotificationsOnAPP) {
                //atentionare ca notificarile sunt dezactivate din telefon la aplicatie
                if (configFirma.primesteNotificariPeTelefonLaMasini || configFirma.primesteNotificariPeTelefonLaSoferi || configFirma.primesteNotificariPeTelefonLaNotite) {
                    lblMesajAtentionare.setText("Aţi dezactivat posibilitatea aplicaţiei să vă trimită notificări (din configurarea telefonului). Reactivarea se face accesând meniul din telefon Setări -> Aplicaţii -> Alerte Maşină -> Notificări.");
                    lupa_layout_mesaj_atentie.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Telefonul nu are capabilitate de notificari (fara servicii google/huawei sau fara token)
            if (configFirma.primesteNotificariPeTelefonLaMasini || configFirma.primesteNotificariPeTelefonLaSoferi || configFirma.primesteNotificariPeTelefonLaNotite) {
                //atentionare ca nu sunt disponibile notificarile pe telefon
                lblMesajAtentionare.setText("Configurarea telefonului dvs. nu permite aplicaţiei să vă trimită notificări.");
                lupa_layout_mesaj_atentie.setVisibility(View.VISIBLE);
            }
        }

        // setChecked does not fire the click listeners, so restoring these two boxes after the
        // reset leaves edited false.
        chk_retinDate.setChecked(Modul.setari.getRetineDate());
        chkAfisezaToateProblemele.setChecked(configFirma.afProbLaPornire);
    }

    /**
     * Looks up every widget by id in the inflated layout; the rest of the class assumes none of
     * them is null. It also makes taps on the background and labels close the soft keyboard.
     */
    private void incarcaUI() {
        // pnlMain is a field declared further down the class; field order does not matter in Java.
        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);

        lblTineMinteParola = (TextView) findViewById(R.id.lblTineMinteParola);

        lblPrimesteNotificariLaMasiniChk = (TextView) findViewById(R.id.lblPrimesteNotificariLaMasiniChk);
        lblPrimesteNotificariLaSoferiChk = (TextView) findViewById(R.id.lblPrimesteNotificariLaSoferiChk);
        lblPrimesteNotificariLaNotiteChk = (TextView) findViewById(R.id.lblPrimesteNotificariLaNotiteChk);

        lblPrimesteEmailLaMasini = (TextView) findViewById(R.id.lblPrimesteEmailLaMasini);
        lblPrimesteEmailLaSoferi = (TextView) findViewById(R.id.lblPrimesteEmailLaSoferi);
        lblPrimesteEmailLaNotite = (TextView) findViewById(R.id.lblPrimesteEmailLaNotite);

        lblNumarZile = (TextView) findViewById(R.id.lblNumarZile);
        lblNumarKM = (TextView) findViewById(R.id.lblNumarKM);

        lblEmailUserNormal = (TextView) findViewById(R.id.lblEmailUserNormal);
        lblEmailExplicatie = (TextView) findViewById(R.id.lblEmailExplicatie);

        lbl_titlu = (TextView) findViewById(R.id.lblTitluSchimbareEmail);
        lblEmail = (TextView) findViewById(R.id.lblEmail);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        lblEmail2 = (TextView) findViewById(R.id.lblEmail2);
        txtEmail2 = (EditText) findViewById(R.id.txtEmail2);

        lblNumeUser = (TextView) findViewById(R.id.lblNumeUser);
        txtNumeUser = (EditText) findViewById(R.id.txtNumeUser);

        txtEmailUserNormal = (EditText) findViewById(R.id.txtEmailUserNormal);

        txtNumarZile = (EditText) findViewById(R.id.txtNumarZile);
        txtNumarKm = (EditText) findViewById(R.id.txtNumarKm);
        txtNumarOre = (EditText) findViewById(R.id.txtNumarOre);
        lblNumarOre = (TextView) findViewById(R.id.lblNumarOre);

        lblPrimesteEmailLaMasiniChk = (TextView) findViewById(R.id.lblPrimesteEmailLaMasiniChk);

        lblPrimesteEmailLaSoferiChk = (TextView) findViewById(R.id.lblPrimesteEmailLaSoferiChk);

        lblPrimesteEmailLaNotiteChk = (TextView) findViewById(R.id.lblPrimesteEmailLaNotiteChk);

        Ok = (ImageView) findViewById(R.id.btnOK);
        cancel = (ImageView) findViewById(R.id.btnCancel);
        lblOk = (TextView) findViewById(R.id.lblOK);
        lblCancel = (TextView) findViewById(R.id.lblCancel);

        containerTexte = (RelativeLayout) findViewById(R.id.containerTexte);

        lupa_layout_butoane_jos = (RelativeLayout) findViewById(R.id.lupa_layout_butoane_jos);

        pnl_1 = (LinearLayout) findViewById(R.id.pnl_1);
        pnl_2 = (LinearLayout) findViewById(R.id.pnl_2);
        pnl_3 = (LinearLayout) findViewById(R.id.pnl_3);
        pnl_4 = (RelativeLayout) findViewById(R.id.pnl_4);
        pnlConfigurareAvertizari = (RelativeLayout) findViewById(R.id.pnlConfigurareAvertizari);

        chkPrimesteEmailLaMasini = (CheckBox) findViewById(R.id.chkPrimesteEmailLaMasini);
        chkPrimesteEmailLaSoferi = (CheckBox) findViewById(R.id.chkPrimesteEmailLaSoferi);
        chkPrimesteEmailLaNotite = (CheckBox) findViewById(R.id.chkPrimesteEmailLaNotite);
        chkPrimesteNotificariLaMasini = (CheckBox) findViewById(R.id.chkPrimesteNotificariLaMasini);
        chkPrimesteNotificariLaSoferi = (CheckBox) findViewById(R.id.chkPrimesteNotificariLaSoferi);
        chkPrimesteNotificariLaNotite = (CheckBox) findViewById(R.id.chkPrimesteNotificariLaNotite);
        btnInchideMesajAlertaDocument = (ImageView) findViewById(R.id.btnInchideMesajDocument);

        lupa_layout_mesaj_atentie = (RelativeLayout) findViewById(R.id.lupa_layout_mesaj_atentie);
        lblMesajAtentionare = (TextView) findViewById(R.id.lblMesajAtentionare);

        chk_retinDate = (CheckBox) findViewById(R.id.chk_retinDate);

        chkAfisezaToateProblemele = (CheckBox) findViewById(R.id.chkAfisezaToateProblemele);

        // One shared listener closes the keyboard for the whole panel, wherever the user taps
        // outside an input.
        OnClickListener oc = new OnClickListener() {
            public void onClick(View v) {
                Modul.inchideTastatura(Modul.parinte, lupa_schimbare_email.this);
            }
        };

        this.setOnClickListener(oc);              //HIDE KEYBORD
        lbl_titlu.setOnClickListener(oc);
        lblEmail.setOnClickListener(oc);
        lblEmail2.setOnClickListener(oc);
        lblNumeUser.setOnClickListener(oc);
        containerTexte.setOnClickListener(oc);
        lupa_layout_butoane_jos.setOnClickListener(oc);
    }

    /**
     * Only the Cancel label is translated at runtime; the other texts come from the layout.
     */
    private void incarcaTraduceri() {
        lblCancel.setText(Traducere.traduTextulCuIDul(1077));
    }

    /**
     * pnlMainBackground and lblEmailBackground keep the design's light-mode look so that darkMode
     * can restore it after switching away.
     */
    private RelativeLayout pnlMain = null;
    private Drawable pnlMainBackground;
    private int lblEmailBackground;

    /**
     * Must run before the first darkMode call. Otherwise the saved values would already be the
     * dark drawable and white text.
     */
    public void incarcaCuloriDinDesign() {
        pnlMainBackground = pnlMain.getBackground();
        // Despite its name, this stores lblEmail's text color as an ARGB int. darkMode uses it as
        // the light-mode color for all labels.
        lblEmailBackground = lblEmail.getCurrentTextColor();
    }

    /**
     * A tipDarkMode of 0 restores the saved drawable and color. Any other value applies the dark
     * window drawable and white text. It can be called again after a theme change, because the
     * light values are never overwritten.
     */
    public void darkMode() {
        if (Modul.tipDarkMode == 0) {
            pnlMain.setBackground(pnlMainBackground);

            lblEmail.setTextColor(lblEmailBackground);
            lblEmail2.setTextColor(lblEmailBackground);
            lblEmailUserNormal.setTextColor(lblEmailBackground);
            lblEmailExplicatie.setTextColor(lblEmailBackground);
            lblTineMinteParola.setTextColor(lblEmailBackground);
            lblPrimesteEmailLaMasiniChk.setTextColor(lblEmailBackground);
            lblPrimesteEmailLaSoferiChk.setTextColor(lblEmailBackground);
            lblPrimesteEmailLaNotiteChk.setTextColor(lblEmailBackground);
            lblPrimesteNotificariLaMasiniChk.setTextColor(lblEmailBackground);
            lblPrimesteNotificariLaSoferiChk.setTextColor(lblEmailBackground);
            lblPrimesteNotificariLaNotiteChk.setTextColor(lblEmailBackground);
            lblPrimesteEmailLaMasini.setTextColor(lblEmailBackground);
            lblPrimesteEmailLaSoferi.setTextColor(lblEmailBackground);
            lblPrimesteEmailLaNotite.setTextColor(lblEmailBackground);
            lblNumarZile.setTextColor(lblEmailBackground);
            lblNumarKM.setTextColor(lblEmailBackground);
            lblNumarOre.setTextColor(lblEmailBackground);
        } else {
            pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_ferestre_dk));

            lblEmail.setTextColor(Color.parseColor("#ffffff"));
            lblEmail2.setTextColor(Color.parseColor("#ffffff"));
            lblEmailUserNormal.setTextColor(Color.parseColor("#ffffff"));
            lblEmailExplicatie.setTextColor(Color.parseColor("#ffffff"));
            lblTineMinteParola.setTextColor(Color.parseColor("#ffffff"));
            lblPrimesteEmailLaMasiniChk.setTextColor(Color.parseColor("#ffffff"));
            lblPrimesteEmailLaSoferiChk.setTextColor(Color.parseColor("#ffffff"));
            lblPrimesteEmailLaNotiteChk.setTextColor(Color.parseColor("#ffffff"));
            lblPrimesteNotificariLaMasiniChk.setTextColor(Color.parseColor("#ffffff"));
            lblPrimesteNotificariLaSoferiChk.setTextColor(Color.parseColor("#ffffff"));
            lblPrimesteNotificariLaNotiteChk.setTextColor(Color.parseColor("#ffffff"));
            lblPrimesteEmailLaMasini.setTextColor(Color.parseColor("#ffffff"));
            lblPrimesteEmailLaSoferi.setTextColor(Color.parseColor("#ffffff"));
            lblPrimesteEmailLaNotite.setTextColor(Color.parseColor("#ffffff"));
            lblNumarZile.setTextColor(Color.parseColor("#ffffff"));
            lblNumarKM.setTextColor(Color.parseColor("#ffffff"));
            lblNumarOre.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Returns false after showing an alert when validation fails. It returns true when a request
     * is already running or has just been started. The save result arrives later, through
     * runnables posted to the main thread.
     */
    public boolean onOk() {
        if (cerereInCurs) {
            return true;
        }

        // Email rules apply only when the user may change emails. Type 10 checks the account and
        // alternate emails; other types check the single email field.
        if (configFirma.schimbaEmail) {
            if (configFirma.tipUserB2B == 10) {

                // Trimmed before checking, so "   " counts as empty and is rejected.
                if (txtEmail.getText().toString().trim().length() == 0) {
                    Modul.showAlertBox("Alerte Maşină", "Completaţi emailul (cont login)!");
                    return false;
                }

                if (!Modul.textulEsteNumaiAsciiSiCuEscapeSQL(txtEmail.getText().toString())) {
                    Modul.showAlertBox("Alerte Maşină", "La email (cont) sunt permise numai caracterele A-Z, 0-9, @, .(punct) si - (minus) (alte caractere nu sunt acceptate).");
                    return false;
                }

                if (!(Modul.isValidEmail(txtEmail.getText().toString()))) {
                    Modul.showAlertBox("Alerte Maşină", "Email-ul de la cont nu este valid!");
                    return false;
                }

                // The alternate email is optional. Empty text skips both checks, and non-empty
                // text is trimmed before the character and format checks.
                if (txtEmail2.getText().toString().length() != 0) {

                    if (!(Modul.textulEsteNumaiAsciiSiCuEscapeSQL(txtEmail2.getText().toString().trim()))) {
                        Modul.showAlertBox("Alerte Maşină", "La email (alternativ) sunt permise numai caracterele A-Z, 0-9, @, .(punct) si - (minus) (alte caractere nu sunt acceptate).");
                        return false;
                    }

                    if (!(Modul.isValidEmail(txtEmail2.getText().toString().trim()))) {
                        Modul.showAlertBox("Alerte Maşină", "Email-ul alternativ nu este valid!");
                        return false;
                    }
                }

                // The escaped name is written back into the field, so the server call and the
                // value later saved to configFirma both use the escaped text.
                txtNumeUser.setText(Modul.escapeSQL(txtNumeUser.getText().toString().trim()));

            } else {

                if (!(Modul.textulEsteNumaiAsciiSiCuEscapeSQL(txtEmailUserNormal.getText().toString()))) {
                    Modul.showAlertBox("Alerte Maşină", "La email sunt permise numai caracterele A-Z, 0-9, @, .(punct) si - (minus) (alte caractere nu sunt acceptate).");
                    return false;
                }

                txtEmailUserNormal.setText(txtEmailUserNormal.getText().toString().replace(",", ";").replace(" ", ""));
            }
        }

        // Days and km reject empty text and the exact text "0".
        if ((txtNumarZile.getText().toString().trim().length() == 0) || (txtNumarZile.getText().toString().trim().equalsIgnoreCase("0"))) {
            Modul.showAlertBox("Alerte Maşină", "Completaţi căsuţa cu câte zile înainte de expirare primiţi alerte!");
            return false;
        }

        if ((txtNumarKm.getText().toString().trim().length() == 0) || (txtNumarKm.getText().toString().trim().equalsIgnoreCase("0"))) {
            Modul.showAlertBox("Alerte Maşină", "Completaţi căsuţa cu câţi km înainte de expirare primiţi alerte!");
            return false;
        }

        // Hours reject only empty text, so "0" is accepted here, unlike days and km.
        String nrOre = txtNumarOre.getText().toString().trim();

        if (nrOre.equalsIgnoreCase("")) {
            Modul.showAlertBox("Alerte Maşină", "Completaţi căsuţa cu câte ore înainte de expirare primiţi alerte!");
            return false;
        }

        if (configFirma.emailPrincipal.equalsIgnoreCase(txtEmail.getText().toString().trim())) {
            saSchimbatEmailulPrincipal = false;
        } else {
            saSchimbatEmailulPrincipal = true;
        }
        // Set before either worker thread starts, so a second tap during the request returns at
        // the top of onOk.
        cerereInCurs = true;

        if (saSchimbatEmailulPrincipal && !amTrimisEmailDeConfirmare && (configFirma.tipUserB2B == 10) && !configFirma.emailTemporar.equalsIgnoreCase(txtEmail.getText().toString().trim())) {
            Runnable mythread = new Runnable() {
                public void run() {
                    // UI work is posted to the main looper because this runnable runs on a plain
                    // Thread.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            Modul.arataHUD(Modul.parinte, false, null, true, true,"");
                        }
                    });

                    // On failure nothing is shown here and the confirmation flag stays false, so
                    // the next OK tries the confirmation again.
                    if (WebFunctions.initiazaSchimbareaDeEmail(txtEmail.getText().toString().trim())) {
                        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                            public void run() {
                                amTrimisEmailDeConfirmare = true;
                                Modul.showAlertBox("Alerte Maşină", "Pentru a schimba emailul (contul) este necesară confirmarea noii adrese. Un email a fost trimis la " + txtEmail.getText().toString().trim() + ". Verificaţi emailul primit si activaţi noua adresă (dacă emailul nu apare, verificaţi şi in folderul 'SPAM')." + Modul.vbCrLf + "După activare, reveniţi in aplicaţie şi apăsaţi iar butonul 'Salvează'.");
                                Modul.ascundeHUD();
                            }
                        });
                    }

                    // Always posted after the request, on success or failure. Both runnables go to
                    // the same main-looper queue, so this one runs after the success alert and
                    // clears cerereInCurs.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            cerereInCurs = false;
                            Modul.ascundeHUD();
                        }
                    });
                }
            };
            Thread fir1 = new Thread(mythread);
            fir1.start();

            return true;
        }

        // The full save path: it sends every field and, if the server accepts, copies them into
        // configFirma.
        Runnable mythread = new Runnable() {
            public void run() {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.arataHUD(Modul.parinte, false, null, true, true,"");
                    }
                });

                String emailPrincipal;
                // Picks the email field that the type branch in the constructor left visible.
                if (configFirma.tipUserB2B == 10) {
                    emailPrincipal = txtEmail.getText().toString().trim();
                } else {
                    emailPrincipal = txtEmailUserNormal.getText().toString().trim();
                }

                if (WebFunctions.schimbaEmailPeServer(emailPrincipal, txtEmail2.getText().toString().trim(), txtNumeUser.getText().toString().trim(),
                        chkPrimesteEmailLaMasini.isChecked(), chkPrimesteEmailLaSoferi.isChecked(), chkPrimesteEmailLaNotite.isChecked(),
                        txtNumarZile.getText().toString().trim(), txtNumarKm.getText().toString().trim(), txtNumarOre.getText().toString().trim(), 0,
                        chkPrimesteNotificariLaMasini.isChecked(), chkPrimesteNotificariLaSoferi.isChecked(), chkPrimesteNotificariLaNotite.isChecked(), chkAfisezaToateProblemele.isChecked())) {
                    // configFirma is updated only after the server accepts the change. On failure,
                    // the panel stays open with the user's edits and the stored config is
                    // unchanged.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            configFirma.emailAlternativ = txtEmail2.getText().toString().trim();
                            configFirma.numeUserAlternativ = txtNumeUser.getText().toString().trim();
                            configFirma.primesteNotificariPeEmailLaMasini = chkPrimesteEmailLaMasini.isChecked();
                            configFirma.primesteNotificariPeEmailLaSoferi = chkPrimesteEmailLaSoferi.isChecked();
                            configFirma.primesteNotificariPeEmailLaNotite = chkPrimesteEmailLaNotite.isChecked();
                            configFirma.primesteNotificariPeTelefonLaMasini = chkPrimesteNotificariLaMasini.isChecked();
                            configFirma.primesteNotificariPeTelefonLaSoferi = chkPrimesteNotificariLaSoferi.isChecked();
                            configFirma.primesteNotificariPeTelefonLaNotite = chkPrimesteNotificariLaNotite.isChecked();
                            // The threshold fields are parsed to ints only here, after validation
                            // and the server's acceptance.
                            configFirma.nrZileAvertizare = Integer.valueOf(txtNumarZile.getText().toString().trim());
                            configFirma.nrKmAvertizare = Integer.valueOf(txtNumarKm.getText().toString().trim());
                            configFirma.nrOreAvertizare = Integer.valueOf(txtNumarOre.getText().toString().trim());
                            configFirma.afProbLaPornire = chkAfisezaToateProblemele.isChecked();
                            Modul.setari.setRetineDate(chk_retinDate.isChecked());

                            // For type 10 the session user name follows the new main email, and
                            // emailTemporar is cleared so that a later change needs a fresh
                            // confirmation.
                            if (configFirma.tipUserB2B == 10) {
                                configFirma.emailPrincipal = txtEmail.getText().toString().trim();
                                dateDeSesiune.numeUser = configFirma.emailPrincipal;
                                configFirma.emailTemporar = "";

                                if (saSchimbatEmailulPrincipal) {
                                    Modul.showAlertBox("Alerte Maşină", "Email-ul a fost schimbat." + Modul.vbCrLf +
                                            "Când vă reautentificaţi, nu uitaţi să folosiţi noul email.");
                                }
                            } else {
                                configFirma.emailPrincipal = txtEmailUserNormal.getText().toString().trim();
                            }

                            // The check box takes precedence. If chk_retinDate is checked, the
                            // account, user and current password are stored. If not, but
                            // tineMinteUserul is set, only the account and user are kept, with an
                            // empty password. Otherwise all stored credentials are cleared.
                            if (chk_retinDate.isChecked()) {
                                Modul.setari.setCredentiale(Modul.setari.getCont(), dateDeSesiune.numeUser, configFirma.parolaActuala);
                            } else if (configFirma.tineMinteUserul) {
                                Modul.setari.setCredentiale(Modul.setari.getCont(), dateDeSesiune.numeUser, "");
                            } else {
                                Modul.setari.setCredentiale("", "", "");
                            }

                            // Closes the panel only on a successful save. The cleanup runnable
                            // posted next still runs afterwards.
                            doBack();
                        }
                    });
                }

                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        cerereInCurs = false;
                        Modul.ascundeHUD();
                    }
                });
            }
        };
        Thread fir = new Thread(mythread);
        fir.start();

        return true;
    }

    /**
     * Expects the screen under this panel to be the car list. In that case it logs the close and
     * any phone-notification problem, removes itself, and refreshes the list. Otherwise it logs an
     * error, shows an apology and returns to login.
     */
    public void doBack() {

        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
            WebFunctions.scrieInLogPeServer("S-a inchis fereastra Schimbare Email");

            String statusNotificariTelefon = Modul.statusNotificariTelefon();
            if (statusNotificariTelefon.length() != 0) {
                WebFunctions.scrieInLogPeServer("ATENTIE: " + statusNotificariTelefon);
            }

            Modul.afiseazaExplicatieFereastraCurenta(0, "");
            Modul.inchideTastatura(getContext(), this);
            ((RelativeLayout) this.getParent()).removeView(this);

            lupa_lista_masini clm = (lupa_lista_masini) Modul.parinte.curentView;

            // The full reload runs only when thresholds or chkAfisezaToateProblemele changed.
            // Otherwise only the list's warning message is refreshed.
            if (sauSchimbatNrDeZileSauKm) {
                clm.incarcaListaCuMasiniSauSoferi(true, true, 0);
            }

            //atentionare mesaj lista
            clm.afiseazaMesajAtentionare();

            Modul.parinte.banner.arataButonMeniu(true);

        } else {
            WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + this.getClass().getSimpleName() + ".java in functia doBack(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ");
            Modul.showAlertBox("Alerte Maşină", "Ne cerem scuze, dar a intervenit o eroare neprevazută în aplicaţie. Vă rugăm să vă reautentificaţi. Dacă acest mesaj persistă, închideţi iar apoi redeschideţi aplicaţia.");
            Modul.parinte.logoutProcedure();
            Modul.parinte.setLoginView();
        }
    }

    /**
     * Affects tablets only: it centers a content column 400 dp wide. Example: with density 2.0 the
     * column is 800 px, and in a 1280 px window each side gets (1280 - 800) / 2 = 240 px of
     * padding. In portrait with a window narrower than 1024 px, the padding from the layout is
     * restored.
     */
    public void seteazaDimensiuneFereastra(int orientation) {
        if (Modul.tipDispozitiv == Modul.TABLETA) {
            int widthx = DeviceUtils.getAppWindowSize().x;
            int width = (int) (400 * DeviceUtils.getDensity());

            if ((orientation == Configuration.ORIENTATION_LANDSCAPE) || (widthx >= 1024)) {
                int paddingInitial = (widthx - width) / 2;
                containerTexte.setPadding(paddingInitial, 0, paddingInitial, 0);
            } else {
                containerTexte.setPadding(paddingLeft, 0, paddingRight, 0);
            }
        }
    }
}
