/*
 * Builds the login screen from a layout and restores the saved account, user and password from
 * Modul.setari. The same widgets serve three modes: normal login, new-account creation (with a
 * confirmation password and an agreement checkbox) and password recovery. The constructor chooses
 * between the startup panels and the login panels, and may schedule an automatic login through
 * chained delayed main-looper posts. btnLoginClick parses the account field, where an optional
 * "##" suffix selects a server through WebServices.ipBirou and Modul.testezDeLaBirou. It then
 * either validates the input with clsLogin and calls conectareLaServerOk, or treats a "##" suffix
 * in the user field as a command about the app's unique ID. conectareLaServerOk locks the UI and
 * runs the clsLogin server calls on a background thread, and the unlock is posted back to the main
 * looper.
 */
package eu.telvivio.lupaalertemasina.login;

import PridaVik.Tooltip.TooltipView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.R;

import java.util.UUID;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WebServices;

/**
 * Registers itself as Modul.parinte.curentView in its constructor. Which widgets are shown, and
 * what btnLoginClick sends, depends on two things together: suntInModRecuperareParola and the
 * checked state of chk_contNou.
 */
public class lupa_login_view extends RelativeLayout {

    /**
     * Account field. Text of the form "account##server" (exactly two parts) switches to
     * office-server mode in btnLoginClick and in the terms handler.
     */
    public EditText text_cont = null;

    public EditText text_user = null;
    public EditText text_pass = null;
    public EditText text_pass_conf = null;
    private Button btn_login = null;
    private Button btn_login_creaza_cont = null;
    public CheckBox chk_retinDate = null;
    private ProgressBar prog_seIncarca = null;
    public TextView lbl_stare = null;

    private RelativeLayout btn_ro = null;
    private RelativeLayout btn_en = null;
    private RelativeLayout btn_hu = null;

    public CheckBox chk_contNou = null;
    private Button btn_contNou = null;

    private CheckBox chk_deAcord = null;
    private TextView lbl_deAcord = null;
    private TextView lbl_login_chk_retine_date = null;
    private TextView txtAlteDetalii = null;
    private RelativeLayout relativeLayoutContNou = null;
    private Button btn_renunta = null;
    private RelativeLayout lupa_layout_loghin= null;
    private RelativeLayout pnlRetineDatele= null;
    private RelativeLayout pnlDeAcord= null;

    private RelativeLayout lupa_layout_loghin2= null;
    private RelativeLayout lupa_layout_startup= null;
    private LinearLayout lupa_layout_startupJos= null;

    public TextView txtTermeniSiConditii = null;
    public TextView txtTermeniSiConditii2 = null;
    public TextView txtContNou = null;
    public TextView txtConectare = null;

    /**
     * Flipped only by lblRecuperareParolaClick. While it is true, the password field is hidden,
     * txtAvansatClick leaves hints alone, and conectareLaServerOk shows the email-sending status
     * instead of the login status.
     */
    private boolean suntInModRecuperareParola = false;//true=ovarlay cu ce imi trebuie pentru recuperare parola
    /**
     * Set to true only by the "user##id##save" command in the user field and never cleared here.
     * It is passed to clsLogin.aflaDacaEsteInModAdmin on the next client connection.
     */
    Boolean codulUUITtrebuieSalvat=false;

    private RelativeLayout pnlMain = null;
    /**
     * The layout's original drawables and text colours, captured by incarcaCuloriDinDesign so that
     * darkMode can restore them when the dark mode value is 0. The int fields named ...Background
     * hold text colours, not backgrounds.
     */
    private Drawable pnlMainBackground;
    private RelativeLayout pnlDrumLoghin = null;
    private Drawable pnlDrumLoghinBackground;
    private int lbl_deAcordBackground;
    private int lbl_stareBackground;
    private int txtLogoAMBackground;
    private int txtLogoAM2Background;
    private int txtTermeniSiConditiiBackground;
    public TextView txtLogoAM = null;
    public TextView txtLogoAM2 = null;

    public ImageView imgLogoAM = null;
    public ImageView imageViewDrumLoghin = null;
    private TooltipView tooltipPass;
    private TooltipView tooltipPassConf;

    /**
     * Written by the three language handlers just before Modul.parinte.setLoginView(), capturing
     * the current field text. An empty string is stored when getText() returns null.
     */
    public static String staticCont;
    public static String staticUser;
    public static String staticPass;


    /**
     * The order of calls matters. incarcaUI must run first because the later steps use the views
     * it finds. incarcaCuloriDinDesign must capture the layout colours before darkMode overwrites
     * them. incarcaTraduceri reads the account text that incarcaUI restored from settings.
     */
    public lupa_login_view(Context context, AttributeSet attributeSet) {

        super(context, attributeSet);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout with this view as the parent, so every later findViewById searches
        // the inflated children.
        inflater.inflate(R.layout.lupa_login_view, this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        Modul.parinte.curentView = this;

        Modul.parinte.banner.seteazaBackroundAlb();

        incarcaUI();
        incarcaCuloriDinDesign();
        incarcaTraduceri();

        darkMode();


        // The checkbox state and the user text were both restored from settings in incarcaUI.
        // Either one being present skips the startup panels and shows the login panels and the
        // banner; otherwise the startup panels show and the banner becomes invisible.
        if (chk_retinDate.isChecked() || text_user.getText().toString().length()!=0 ){

            lupa_layout_loghin.setVisibility(VISIBLE);
            lupa_layout_loghin2.setVisibility(VISIBLE);
            lupa_layout_startup.setVisibility(GONE);
            lupa_layout_startupJos.setVisibility(GONE);

            Modul.parinte.banner.setVisibility(VISIBLE);

        }else{
            lupa_layout_loghin.setVisibility(GONE);
            lupa_layout_loghin2.setVisibility(GONE);
            lupa_layout_startup.setVisibility(VISIBLE);
            lupa_layout_startupJos.setVisibility(VISIBLE);
            Modul.parinte.banner.setVisibility(INVISIBLE);
        }


        // When the navigation bar height is 0, the login button is disabled and autoLogin runs 400
        // ms later. autoLogin re-enables the UI through blocheazaUI(false) only when it decides
        // not to log in.
        if(Modul.navigationBarSize.y==0 ){
            btn_login.setEnabled(false);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Modul.inchideTastatura(Modul.parinte,lupa_login_view.this);
                    autoLogin();
                }
            }, 400);
        } else {

            // Auto-login is attempted only when a password was restored, which happens only when
            // the remember-data setting is on.
            if (text_pass.getText().toString().length()!=0){

                btn_login.setEnabled(false);

                // The flag lives in Modul, so the open-and-close keyboard sequence happens once
                // per process. Later constructions, such as the rebuild after a language change,
                // go straight to autoLogin.
                if (!Modul.amVerificatDejaDacaNavigationBarEsteVizibil){
                    Modul.amVerificatDejaDacaNavigationBarEsteVizibil = true;

                    // deschide si inchide tastatura, apoi logare automata
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                        public void run() {

                            text_pass.setFocusableInTouchMode(true);
                            text_pass.requestFocus();

                            Modul.deschideTastatura(Modul.parinte,text_pass);

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Modul.inchideTastatura(Modul.parinte,lupa_login_view.this);
                                    // Locks the controls and shows the progress bar during the
                                    // last wait, so the user cannot edit fields before autoLogin
                                    // reads them.
                                    blocheazaUI(true);

                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                        public void run() {

                                            autoLogin();
                                        }
                                    }, 600);
                                }
                            }, 600);
                        }
                    }, 500);

                }else{
                    autoLogin();
                }

            }else{
                // Without a saved password there is nothing to auto-login, so the check is marked
                // as done and later constructions skip the keyboard sequence.
                Modul.amVerificatDejaDacaNavigationBarEsteVizibil = true;
            }
        }
    }


    /**
     * Looks up every child view, sets the plain-login starting visibility and wires all listeners.
     * It then loads the saved account, user and password and decides whether the recovery link
     * shows.
     */
    public void incarcaUI() {
        pnlDrumLoghin = findViewById(R.id.pnlDrumLoghin);
        txtLogoAM = findViewById(R.id.txtLogoAM);
        txtLogoAM2 = findViewById(R.id.txtLogoAM2);

        imageViewDrumLoghin = findViewById(R.id.imageViewDrumLoghin);
        text_cont = findViewById(R.id.login_textView_cont);
        text_user = findViewById(R.id.login_textView_user);
        text_pass = findViewById(R.id.login_textView_pass);
        text_pass_conf = findViewById(R.id.login_textView_pass_confirmare);
        btn_login = findViewById(R.id.login_btn_login);
        btn_login_creaza_cont = findViewById(R.id.login_btn_login_creaza_cont);

        chk_retinDate = findViewById(R.id.login_chk_retine_date);
        prog_seIncarca = findViewById(R.id.login_progressbar);
        lbl_stare = findViewById(R.id.login_lbl_info);

        btn_en = findViewById(R.id.login_btn_en);
        btn_ro = findViewById(R.id.login_btn_ro);
        btn_hu = findViewById(R.id.login_btn_hu);

        chk_contNou = findViewById(R.id.login_chk_cont_nou);
        chk_deAcord = findViewById(R.id.login_chk_de_acord);
        lbl_deAcord = findViewById(R.id.lbl_login_chk_de_acord);
        txtAlteDetalii = findViewById(R.id.txtAlteDetalii);
        // lblRecuperareParola is declared further down the class, next to
        // lblRecuperareParolaClick.
        lblRecuperareParola = findViewById(R.id.lblRecuperareParola);

        relativeLayoutContNou= findViewById(R.id.relativeLayoutContNou);
        btn_renunta= findViewById(R.id.login_btn_renunta);

        lupa_layout_loghin= findViewById(R.id.lupa_layout_loghin);
        lupa_layout_loghin2= findViewById(R.id.lupa_layout_loghin2);

        pnlRetineDatele= findViewById(R.id.pnlRetineDatele);
        pnlDeAcord= findViewById(R.id.pnlDeAcord);

        lupa_layout_startup= findViewById(R.id.lupa_layout_startup);
        lupa_layout_startupJos= findViewById(R.id.lupa_layout_startupJos);


        lbl_login_chk_retine_date = findViewById(R.id.lbl_login_chk_retine_date);
        txtTermeniSiConditii = findViewById(R.id.txtTermeniSiConditii);
        txtTermeniSiConditii2 = findViewById(R.id.txtTermeniSiConditii2);
        txtContNou = findViewById(R.id.txtContNou);
        txtConectare = findViewById(R.id.txtConectare);

        pnlMain = findViewById(R.id.pnlMain);

        btn_contNou = findViewById(R.id.login_btn_cont_nou);
        imgLogoAM = findViewById(R.id.imageViewLogoLoghin2);
        tooltipPass = findViewById(R.id.tooltip_pass);
        tooltipPassConf = findViewById(R.id.tooltip_pass_confirmare);

        // Starting state is plain login. The remember panel is shown, while the agreement panel,
        // the confirmation field and the create-account button are hidden. chk_retinDate is
        // invisible, but its checked state is still read by the constructor and sent to the
        // server.
        pnlRetineDatele.setVisibility(VISIBLE);
        pnlDeAcord.setVisibility(GONE);
        
        chk_retinDate.setVisibility(INVISIBLE);
        lbl_login_chk_retine_date.setVisibility(INVISIBLE);
        text_pass_conf.setVisibility(GONE);;
        btn_login_creaza_cont.setVisibility(GONE);
        tooltipPass.setVisibility(INVISIBLE);
        tooltipPassConf.setVisibility(INVISIBLE);

        // Both tooltips show the same Modul.textTooltipPass text.
        tooltipPass.setText(Modul.textTooltipPass);
        tooltipPassConf.setText(Modul.textTooltipPass);


        //components listeners
        text_cont.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ContPus starts as true and becomes false only when the text splits into exactly
                // two parts with a blank first part. "##srv" gives ["", "srv"], so it is false and
                // the email-style hint is used. Empty text splits into one element, so ContPus
                // stays true.
                Boolean ContPus = true;
                if (s.toString().split("##").length==2){
                    //primul cuvant trebuie sa fie diferit de ""
                    if (s.toString().split("##")[0].trim().length()==0){ContPus=false;}
                }

                if (ContPus) {
                    // With an account present, the user field gets the translated hint 2036 and
                    // plain text input. Without one it gets hint 2 and the email-address input
                    // variation.
                    text_user.setHint(Traducere.traduTextulCuIDul(2036));
                    if (Build.BRAND.equalsIgnoreCase("samsung")) {
                        text_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    } else {
                        text_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    }
                }else{
                    text_user.setHint(Traducere.traduTextulCuIDul(2));
                    if (Build.BRAND.equalsIgnoreCase("samsung")) {
                        text_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    } else {
                        text_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The button and the checkbox both route to chk_contNouClick, which toggles the checkbox
        // state itself.
        btn_contNou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chk_contNouClick();
            }});

        btn_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLoginClick();
            }});

        // The create-account button is visible only in new-account mode, where it replaces
        // btn_login. Both buttons share btnLoginClick, which branches on chk_contNou.
        btn_login_creaza_cont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnLoginClick();
            }});

        btn_ro.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnROonClick(v);
            }});

        btn_en.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnENonClick(v);
            }});

        btn_hu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnHUonClick(v);
            }});

        // Returning true consumes the long press, so it goes no further up the view tree.
        lupa_layout_loghin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {//pt a nu afisa meniul atunci cand suntem in logare
                return true;
            }
        });

        chk_contNou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chk_contNouClick();
            }
        });

        chk_deAcord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Modul.inchideTastatura(getContext(), lupa_login_view.this);
                ascundeToateTooltipurileDeLaPassword();
            }
        });

        lblRecuperareParola.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lblRecuperareParolaClick();
            }
        });

        // The cancel button calls the same toggle as the recovery link, so pressing it while in
        // recovery mode returns to login mode.
        btn_renunta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lblRecuperareParolaClick();
            }
        });


        // Focus changes pass the new focus state. The text watchers below pass the field's current
        // focus, so typing re-evaluates the tooltip.
        text_pass.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                arataTooltipPassword((EditText) v,hasFocus);
            }
        });

        text_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                arataTooltipPassword(text_pass,text_pass.hasFocus());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        text_pass_conf.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                arataTooltipPassword((EditText) v,hasFocus);
            }
        });

        text_pass_conf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                arataTooltipPassword(text_pass_conf,text_pass_conf.hasFocus());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping either tooltip hides both of them.
        tooltipPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ascundeToateTooltipurileDeLaPassword();
            }
        });

        tooltipPassConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ascundeToateTooltipurileDeLaPassword();
            }
        });


        //incarca datele salvate local
        if (Modul.setari.getRetineDate()) {
            text_cont.setText(Modul.setari.getCont());
            text_user.setText(Modul.setari.getUser());
            text_pass.setText(Modul.setari.getPass());
        } else {
            text_cont.setText(Modul.setari.getCont());
            text_user.setText(Modul.setari.getUser());

        }
        chk_retinDate.setChecked(Modul.setari.getRetineDate());

        // With no saved account, only the recovery link is made visible. With a saved account, the
        // account field is shown and both the details label and the recovery link are hidden.
        if (text_cont.getText().toString().trim().length() == 0) {
            lblRecuperareParola.setVisibility(VISIBLE);
        } else {
            text_cont.setVisibility(VISIBLE);
            txtAlteDetalii.setVisibility(INVISIBLE);
            lblRecuperareParola.setVisibility(INVISIBLE);
        }

        // The same explanation id 18 is passed here and on both paths of lblRecuperareParolaClick.
        Modul.afiseazaExplicatieFereastraCurenta(18,"");

        //Inchide tastatura si tooltip
        View.OnClickListener tastaturaInchide = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ascundeToateTooltipurileDeLaPassword();
                Modul.inchideTastatura(Modul.parinte,lupa_login_view.this);
            }
        };
        this.setOnClickListener(tastaturaInchide);
        lupa_layout_loghin.setOnClickListener(tastaturaInchide);

        txtTermeniSiConditii.setText("Termeni \u015fi condi\u0163ii");
        View.OnClickListener termeniSiConditii = new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Parses the account the same way btnLoginClick does, so the terms request goes to
                // the selected server. "abc##host" sets office mode with ipBirou "host". One
                // specific alias is replaced by a fixed address. Any other split count clears
                // office mode.
                if (text_cont.getText().toString().split("##").length==2) {//avem ip si id.
                    Modul.testezDeLaBirou = true;
                    WebServices.ipBirou = text_cont.getText().toString().split("##")[1];
                    if (WebServices.ipBirou.equalsIgnoreCase("bradu")){WebServices.ipBirou="203.0.113.10:4850";}
                }else{//id lips
                    Modul.testezDeLaBirou = false;//aplicatia este cu serverul de la firma.
                }

                ascundeToateTooltipurileDeLaPassword();
                WebFunctions.aflaTermeniSiConditii();
            }};
        txtTermeniSiConditii.setOnClickListener(termeniSiConditii);
        txtTermeniSiConditii2.setOnClickListener(termeniSiConditii);

        // From the startup panel, this enters new-account mode and swaps the startup panels for
        // the login panels.
        txtContNou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chk_contNouClick();
                lupa_layout_loghin.setVisibility(VISIBLE);
                lupa_layout_loghin2.setVisibility(VISIBLE);
                lupa_layout_startup.setVisibility(GONE);
                lupa_layout_startupJos.setVisibility(GONE);
            }
        });

        txtConectare.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
             // Checking the remember box before showing the login panels means a later login sends
             // remember-data as true.
             chk_retinDate.setChecked(true);
             lupa_layout_loghin.setVisibility(VISIBLE);
             lupa_layout_loghin2.setVisibility(VISIBLE);
             lupa_layout_startup.setVisibility(GONE);
             lupa_layout_startupJos.setVisibility(GONE);
             ascundeToateTooltipurileDeLaPassword();
         }
        });


        // A long press on the logo toggles the hidden account field through txtAvansatClick.
        imgLogoAM.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                txtAvansatClick();
                return true;
            }
        });

    }


    /**
     * Sets the translated hints and the button text for the current language. The user-field hint
     * and input type follow the account text.
     */
    public void incarcaTraduceri() {
        text_cont.setHint(Traducere.traduTextulCuIDul(1));

        // Unlike the text watcher, empty text counts here as no account. "" splits into one part
        // with length 0, so the result is false. "abc" gives true. "##x" has a blank first part,
        // so the result is false.
        Boolean ContPus = false;
        if (text_cont.getText().toString().split("##").length==2){
            //primul cuvant trebuie sa fie diferit de ""
            if (text_cont.getText().toString().split("##")[0].trim().length()==0){ContPus=false;}else{ContPus=true;}
        }else{
            if (text_cont.getText().toString().length()==0){ContPus=false;}else{ContPus=true;}
        }

        if (ContPus) {
            text_user.setHint(Traducere.traduTextulCuIDul(2036));
            if (Build.BRAND.equalsIgnoreCase("samsung")) {
                text_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else {
                text_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
        }else{
            text_user.setHint(Traducere.traduTextulCuIDul(2));
            if (Build.BRAND.equalsIgnoreCase("samsung")) {
                text_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else {
                text_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            }
        }

        text_pass.setHint(Traducere.traduTextulCuIDul(3));

        btn_login.setText(Traducere.traduTextulCuIDul(4));
        // Clears any leftover status message.
        lbl_stare.setText("");

    }


    /**
     * Must run before darkMode. It records the layout's original background drawables and text
     * colours so that light mode can put them back after a dark-mode pass.
     */
    public void incarcaCuloriDinDesign(){

        pnlMainBackground=pnlMain.getBackground();
        lbl_deAcordBackground=lbl_deAcord.getCurrentTextColor();
        pnlDrumLoghinBackground=pnlDrumLoghin.getBackground();
        lbl_stareBackground=lbl_stare.getCurrentTextColor();
        txtLogoAMBackground=txtLogoAM.getCurrentTextColor();
        txtLogoAM2Background=txtLogoAM2.getCurrentTextColor();
        txtTermeniSiConditiiBackground=txtTermeniSiConditii.getCurrentTextColor();
    }


    /**
     * A Modul.tipDarkMode value of 0 restores the captured light values; any other value applies
     * dark drawables and fixed colours. Each branch also builds the HTML for the recovery link,
     * and the two branches differ only in where the coloured span ends.
     */
    public void darkMode(){

        // for lblRecuperareParola
        String htmlRecuperare;

        if (Modul.tipDarkMode == 0) {

            pnlMain.setBackground(pnlMainBackground);
            chk_deAcord.setTextColor(lbl_deAcordBackground);
            pnlDrumLoghin.setBackground(pnlDrumLoghinBackground);
            lbl_stare.setTextColor(lbl_stareBackground);
            txtLogoAM.setTextColor(txtLogoAMBackground);
            txtLogoAM2.setTextColor(txtLogoAM2Background);
            imageViewDrumLoghin.setImageResource(R.drawable.drum);
            txtTermeniSiConditii.setTextColor(txtTermeniSiConditiiBackground);

            htmlRecuperare = "<font color='#0fbf2c'>A\u0163i uitat parola?</font><br/><font color='#0fbf2c'>Ap\u0103sa\u0163i pentru</font> recuperare";
        }else{

            pnlMain.setBackground(Modul.parinte.getDrawable(R.drawable.background_activity_main_dk));
            chk_deAcord.setTextColor(Color.parseColor("#ffffff"));
            pnlDrumLoghin.setBackground(Modul.parinte.getDrawable(R.drawable.fundal_drum_dk));
            lbl_stare.setTextColor(Color.parseColor("#8CD1FB"));
            txtLogoAM.setTextColor(Color.parseColor("#ffffff"));
            txtLogoAM2.setTextColor(Color.parseColor("#DCDCDC"));
            imageViewDrumLoghin.setImageResource(R.drawable.drum_dk);
            txtTermeniSiConditii.setTextColor(Color.parseColor("#ffffff"));
            lbl_deAcord.setTextColor(Color.parseColor("#ffffff"));


            htmlRecuperare = "<font color='#0fbf2c'>A\u0163i uitat parola?</font><br/><font color='#0fbf2c'>Ap\u0103sa\u0163i pentru recuperare</font>";
        }

        // for lblRecuperareParola
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lblRecuperareParola.setText(Html.fromHtml(htmlRecuperare, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
        } else {
            setHtmlTextLegacy(lblRecuperareParola, htmlRecuperare);
        }

    }

    /**
     * Wraps the deprecated one-argument Html.fromHtml so that the deprecation is confined to this
     * call.
     */
    private void setHtmlTextLegacy(TextView textView, String htmlText) {
        //noinspection deprecation - not executed on new versions of Android
        textView.setText(Html.fromHtml(htmlText), TextView.BufferType.SPANNABLE);
    }




    /**
     * Shows or hides the progress bar and sets the inverse enabled state on the inputs, language
     * buttons, mode controls and logo. Passing true locks the UI; passing false unlocks it.
     */
    public void blocheazaUI(boolean seBlochiaza) {

        if (seBlochiaza) {
            prog_seIncarca.setVisibility(VISIBLE);
        }else {
            prog_seIncarca.setVisibility(INVISIBLE);
        }

        //blochezi unde trebuie
        chk_retinDate.setEnabled(!seBlochiaza);
        btn_login.setEnabled(!seBlochiaza);

        btn_hu.setEnabled(!seBlochiaza);
        btn_ro.setEnabled(!seBlochiaza);
        btn_en.setEnabled(!seBlochiaza);

        text_cont.setEnabled(!seBlochiaza);
        text_user.setEnabled(!seBlochiaza);
        text_pass.setEnabled(!seBlochiaza);

        btn_renunta.setEnabled(!seBlochiaza);
        btn_contNou.setEnabled(!seBlochiaza);
        chk_contNou.setEnabled(!seBlochiaza);
        chk_deAcord.setEnabled(!seBlochiaza);
        lblRecuperareParola.setEnabled(!seBlochiaza);
        imgLogoAM.setEnabled(!seBlochiaza);

    }



    /**
     * Logs in only when no manual logout is flagged and both the user and password fields are
     * non-empty. Otherwise it unlocks the UI and clears the logout flag, so a later construction
     * can auto-login again.
     */
    public void autoLogin() {//sau logare fara click

        if(!Modul.amFacutDelogareManuala && text_user.length()!=0 && text_pass.length()!= 0){
            btnLoginClick();
        }else{
            blocheazaUI(false);
            Modul.amFacutDelogareManuala=false;
        }
    }



    /**
     * Closes the keyboard and the tooltips, and splits the account text into an account and an
     * optional server. It then takes either the normal login path or the user-field command path.
     */
    public void btnLoginClick() {

        String user=text_user.getText().toString();
        Modul.inchideTastatura(getContext(), lupa_login_view.this);
        ascundeToateTooltipurileDeLaPassword();

        String cont="";

        // "abc##host" splits into exactly two parts, which sets office mode, ipBirou "host" and
        // cont "abc". "abc" or "abc##h##x" use the whole text as cont and clear office mode. One
        // specific alias in the server part is replaced by a fixed address.
        if (text_cont.getText().toString().split("##").length==2){//avem ip si id.
            Modul.testezDeLaBirou = true;
            WebServices.ipBirou = text_cont.getText().toString().split("##")[1];
            if (WebServices.ipBirou.equalsIgnoreCase("bradu")){WebServices.ipBirou="203.0.113.10:4850";}
            cont = text_cont.getText().toString().split("##")[0];
        }else{//id lips
            Modul.testezDeLaBirou = false;//aplicatia este cu serverul de la firma.
            cont = text_cont.getText().toString();
        }


        if(Modul.testezDeLaBirou
                || (this.text_user.getText().toString().split("##").length < 2
                    && !this.text_user.getText().toString().endsWith("##"))){

            Modul.deviceTokenForPushMessages.length();

            String finalCont = cont;
            // A visible account field tells the validator that an account is expected.
            Boolean amContComplet =  (text_cont.getVisibility() == VISIBLE);

            // The connection starts only when clsLogin.verificaContUserPass accepts the input.
            // Mode flags and both password fields are passed along with the values.
            if (clsLogin.verificaContUserPass(finalCont,user,text_pass.getText().toString(),text_pass_conf.getText().toString(),suntInModRecuperareParola,chk_contNou.isChecked(), text_pass, text_pass_conf, chk_deAcord.isChecked(), amContComplet)){

                // In new-account mode, a two-choice dialog first shows the typed email. Its first
                // runnable starts the connection. If showAlertBoxWith2Chices returns false, the
                // connection starts directly instead.
                if(chk_contNou.isChecked()){

                    String a = "V\u0103 rug\u0103m s\u0103 verifica\u0163i dac\u0103 email-ul este introdus corect:";
                    a += Modul.vbCrLf + Modul.vbCrLf+this.text_user.getText().toString() + Modul.vbCrLf + Modul.vbCrLf;
                    a+="Acest lucru este necesar pentru activarea contului prin trimiterea unui email de confirmare.";

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            conectareLaServerOk(false);
                        }};

                    Runnable myRunnable2 = null;

                    if (!Modul.showAlertBoxWith2Chices(a, Traducere.traduTextulCuIDul(1081),Traducere.traduTextulCuIDul(1082), myRunnable,myRunnable2)){
                        conectareLaServerOk(false);
                    }
                }else {
                    conectareLaServerOk(false);
                }
            }
        }else{//coduri speciale introduse dupa "##" in campul user
            // "user##id" stores a new random UUID as the app ID. A third part "save" then sets
            // codulUUITtrebuieSalvat, any other third part only shows an error toast, and with no
            // third part the UUID is copied to the clipboard.
            if (!this.text_user.getText().toString().endsWith("##")) {
                if (this.text_user.getText().toString().split("##")[1].equalsIgnoreCase("id")) {
                    String uuid = UUID.randomUUID().toString();
                    // The new ID is stored before the third part is checked, so an unrecognised
                    // third word still replaces the stored ID.
                    Modul.setari.setIDUnicAlAplicatiei(uuid);

                    if (this.text_user.getText().toString().split("##").length>=3){

                        if (this.text_user.getText().toString().split("##")[2].equalsIgnoreCase("save")){
                            codulUUITtrebuieSalvat=true;
                            Modul.showToast("Codul va fi salvat pe server la urmatoarea logare. Acum aplicatia este folosita doar in mod 'TRES'!",true);
                        }else{
                            Modul.showToast("Codul introdus este necunoscut: "+this.text_user.getText().toString().split("##")[2],true);
                        }

                    }else{
                        Modul.copyTextToClipboard(uuid);
                        Modul.showToast("Codul a fost copiat in Clipboard.", true);
                    }

                    // Strips the command, leaving only the part before the first "##" in the user
                    // field.
                    text_user.setText(this.text_user.getText().toString().split("##")[0]);
                } else {
                    // A second part other than "id" leaves the stored ID and the field unchanged
                    // and only reports the unknown code.
                    Modul.showToast("Codul introdus este necunoscut: "+this.text_user.getText().toString().split("##")[1],true);
                }
            } else {
                // A trailing "##" clears the stored app ID. split with limit -1 keeps empty parts,
                // so "user##" gives "user" back.
                Modul.setari.setIDUnicAlAplicatiei("");
                text_user.setText(this.text_user.getText().toString().split("##", -1)[0]);
                Modul.showToast("Acum aplicatia este folosita doar in mod 'Client'!",true);
            }
        }
    }



    /**
     * Locks the UI and sets the status text, then runs the server sequence on a new thread. The
     * account part is parsed as in btnLoginClick, but the office flag and the address are read as
     * btnLoginClick left them, not set again.
     */
    public void conectareLaServerOk(boolean forteazaSiLaBirouInregistrareaAplicatiei) {

        //tentativa de conectare pe server
        blocheazaUI(true);

        String user=this.text_user.getText().toString();
        String pass=this.text_pass.getText().toString();
        
        String cont = this.text_cont.getText().toString().split("##").length==2 ? this.text_cont.getText().toString().split("##")[0] : this.text_cont.getText().toString();

        if (!suntInModRecuperareParola){
            lbl_stare.setText(Traducere.traduTextulCuIDul(8));
        }else{
            lbl_stare.setText("Se trimite email cu noua parol\u0103...");
        }

        // Shows the first terms label and hides the second, which chk_contNouClick had swapped in
        // new-account mode.
        txtTermeniSiConditii.setVisibility(VISIBLE);
        txtTermeniSiConditii2.setVisibility(GONE);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                Modul.getTokenForPushNotification();
                // HTTPS is reset to off before the checks. In the client path,
                // clsLogin.aflaTipConexiuneHttpS runs before the remaining calls.
                WebServices.folosesteHTTPS=false;


                // In office mode, unless the caller forces registration, the app ID is cleared and
                // the mode is set to superAdmin. The client checks are skipped and execution goes
                // straight to aflaIpServerInFunctieDeContFirma.
                if (Modul.testezDeLaBirou && !forteazaSiLaBirouInregistrareaAplicatiei){//Testez aplicatia la birou

                    Modul.IDunicAplicatie = "";
                    Modul.tipModAdminSauClient=Modul.stareModAplicatie.superAdmin.getValue();

                } else {//aplicatia pentru clienti
                    // When aflaTipConexiuneHttpS returns true, the mode is chosen from whether a
                    // stored ID exists. If aflaDacaEsteInModAdmin then returns false, the UI is
                    // unlocked and the thread ends. When aflaTipConexiuneHttpS returns false,
                    // these steps are skipped.
                    if (clsLogin.aflaTipConexiuneHttpS(cont, user)) {

                        Modul.IDunicAplicatie = Modul.setari.getIDUnicAlAplicatiei();

                        if (Modul.IDunicAplicatie.length()==0){
                            Modul.tipModAdminSauClient=Modul.stareModAplicatie.faraID.getValue();
                        }else{
                            Modul.tipModAdminSauClient=Modul.stareModAplicatie.cuIDdarNeInregistrataCaTres.getValue();
                        }

                        if (!clsLogin.aflaDacaEsteInModAdmin(cont, user,codulUUITtrebuieSalvat)) {

                            // View changes must run on the main thread, so the unlock is posted to
                            // the main looper from this background thread.
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    blocheazaUI(false);
                                }
                            });
                            return;
                        }

                    }
                }
                // The final server call receives the new-account, recovery and remember-data
                // flags. There is no unlock after it on this path.
                clsLogin.aflaIpServerInFunctieDeContFirma(cont, user,pass, chk_contNou.isChecked(),suntInModRecuperareParola,chk_retinDate.isChecked());

            }
        });
        t.start();
    }




    /**
     * Stores language index 0 both in Modul and in settings and copies the field text into the
     * static fields. It then asks the parent to rebuild the login view, which re-runs the
     * constructor with the new language.
     */
    public void btnROonClick(View v) {

        Modul.limbaCurenta = 0;
        Modul.setari.setLimba((short) 0);


        staticCont = text_cont.getText()==null ? "" : text_cont.getText().toString();
        staticUser = text_user.getText()==null ? "" : text_user.getText().toString();
        staticPass = text_pass.getText()==null ? "" : text_pass.getText().toString();

        Modul.parinte.setLoginView();

    }
    /**
     * Same sequence as btnROonClick with language index 1.
     */
    public void btnENonClick(View v) {

        Modul.limbaCurenta = 1;
        Modul.setari.setLimba((short) 1);


        staticCont = text_cont.getText()==null ? "" : text_cont.getText().toString();
        staticUser = text_user.getText()==null ? "" : text_user.getText().toString();
        staticPass = text_pass.getText()==null ? "" : text_pass.getText().toString();


        Modul.parinte.setLoginView();

    }
    /**
     * Same sequence as btnROonClick with language index 2.
     */
    public void btnHUonClick(View v) {
        Modul.limbaCurenta = 2;
        Modul.setari.setLimba((short) 2);


        staticCont = text_cont.getText()==null ? "" : text_cont.getText().toString();
        staticUser = text_user.getText()==null ? "" : text_user.getText().toString();
        staticPass = text_pass.getText()==null ? "" : text_pass.getText().toString();

        Modul.parinte.setLoginView();

    }




    /**
     * Toggles the account field. It does nothing while the startup panel is visible. Hiding the
     * field clears its text, so the next login uses the default server.
     */
    public void txtAvansatClick() {

        ascundeToateTooltipurileDeLaPassword();

        if (lupa_layout_startup.getVisibility()==VISIBLE){
            return;
        }

        //afisare cont
        if (!suntInModRecuperareParola) {

            //aratam sau ascundem id-ul
            if (text_cont.getVisibility()==VISIBLE) {
                text_cont.setVisibility(INVISIBLE);
                txtAlteDetalii.setVisibility(INVISIBLE);
                text_user.requestFocus();
                if (!chk_contNou.isChecked()){
                    lblRecuperareParola.setVisibility(VISIBLE);
                }
                text_cont.setText("");

            } else {
                text_cont.setVisibility(VISIBLE);
                txtAlteDetalii.setVisibility(INVISIBLE);
                text_cont.requestFocus();
                lblRecuperareParola.setVisibility(INVISIBLE);
            }

            // Here, text without exactly two parts counts as no account only when it is empty and
            // the field is hidden. A field just shown with empty text gives true, so the
            // account-style hint appears at once.
            Boolean ContPus = false;
            if (text_cont.getText().toString().split("##").length==2){
                //primul cuvant trebuie sa fie diferit de ""
                if (text_cont.getText().toString().split("##")[0].trim().length()==0){ContPus=false;}else{ContPus=true;}
            }else{
                if (text_cont.getText().toString().length()==0 && text_cont.getVisibility()!=VISIBLE){ContPus=false;}else{ContPus=true;}
            }

            if (ContPus) {
                text_user.setHint(Traducere.traduTextulCuIDul(2036));
                if (Build.BRAND.equalsIgnoreCase("samsung")) {
                    text_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                } else {
                    text_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                }
            }else{
                text_user.setHint(Traducere.traduTextulCuIDul(2));
                if (Build.BRAND.equalsIgnoreCase("samsung")) {
                    text_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                } else {
                    text_user.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                }
            }
        }else{
            // In recovery mode, the field is only toggled and cleared; hints and the recovery link
            // are left as recovery mode set them.
            if (text_cont.getVisibility()==VISIBLE) {
                text_cont.setVisibility(INVISIBLE);
                txtAlteDetalii.setVisibility(INVISIBLE);
                text_user.requestFocus();
                text_cont.setText("");

            } else {
                text_cont.setVisibility(VISIBLE);
                txtAlteDetalii.setVisibility(INVISIBLE);
                text_cont.requestFocus();
            }
        }
    }



    /**
     * Found in incarcaUI. It is hidden whenever the account field is shown or new-account mode is
     * on.
     */
    private TextView lblRecuperareParola;

    /**
     * Switches into or out of recovery mode. Entering hides the new-account panel, the password
     * field and the account field, relabels the login button and shows the cancel button. Leaving
     * restores them and clears the flag.
     */
    public void lblRecuperareParolaClick() {
        //Aratam sau ascundem txt recuperare
        lbl_stare.setText("");
        chk_retinDate.setVisibility(INVISIBLE);
        lbl_login_chk_retine_date.setVisibility(INVISIBLE);
        ascundeToateTooltipurileDeLaPassword();

        if (!suntInModRecuperareParola){
            Modul.afiseazaExplicatieFereastraCurenta(18,"");
            txtAlteDetalii.setText("introduce\u0163i adresa de email unde va fi trimis\u0103 noua parol\u0103:");

            relativeLayoutContNou.setVisibility(INVISIBLE);

            text_pass.setVisibility(INVISIBLE);

            btn_login.setText("Recuperare");
            btn_renunta.setVisibility(VISIBLE);

            text_cont.setVisibility(INVISIBLE);
            txtAlteDetalii.setVisibility(VISIBLE);
            text_pass.requestFocus();

            text_user.setHint(Traducere.traduTextulCuIDul(2));
            lblRecuperareParola.setVisibility(INVISIBLE);

            suntInModRecuperareParola=true;
        } else{
            Modul.afiseazaExplicatieFereastraCurenta(18,"");
            relativeLayoutContNou.setVisibility(VISIBLE);
            txtAlteDetalii.setText("completa\u0163i c\u0103su\u0163ele de mai jos:");
            text_pass.setVisibility(VISIBLE);
            btn_login.setText(Traducere.traduTextulCuIDul(4));
            btn_renunta.setVisibility(INVISIBLE);

            ///ramane pt a vedea fostul cont
            if (text_cont.getText().toString().length()>0){
                text_cont.setVisibility(VISIBLE);
                txtAlteDetalii.setVisibility(INVISIBLE);
            }

            txtAlteDetalii.setVisibility(INVISIBLE);
            if (text_cont.getVisibility()!=VISIBLE) {
                lblRecuperareParola.setVisibility(VISIBLE);
            }
            suntInModRecuperareParola=false;
        }
    }



    /**
     * Flips chk_contNou in code and applies the matching mode. Both password hints are reset
     * first, and the remember-data checkbox and its label are hidden in both modes.
     */
    public void chk_contNouClick() {
        ascundeToateTooltipurileDeLaPassword();
        text_pass.setHint(Traducere.traduTextulCuIDul(3));
        text_pass_conf.setHint("confirmare parol\u0103");


        lbl_stare.setText("");
        chk_retinDate.setVisibility(INVISIBLE);
        lbl_login_chk_retine_date.setVisibility(INVISIBLE);
        chk_contNou.setChecked(!chk_contNou.isChecked());

        // Entering new-account mode clears both password fields and the agreement checkbox. It
        // swaps the remember panel for the agreement panel and btn_login for the create-account
        // button.
        if (chk_contNou.isChecked()){

            lblRecuperareParola.setVisibility(INVISIBLE);

            btn_login.setText("Adaug\u0103");
            chk_deAcord.setChecked(false);

            txtTermeniSiConditii.setVisibility(GONE);
            txtTermeniSiConditii2.setVisibility(VISIBLE);

            pnlRetineDatele.setVisibility(GONE);
            pnlDeAcord.setVisibility(VISIBLE);

            text_pass_conf.setVisibility(VISIBLE);
            btn_login_creaza_cont.setVisibility(VISIBLE);
            btn_login.setVisibility(INVISIBLE);

            text_pass.setText("");
            text_pass_conf.setText("");

            // ascunde logo-ul daca se suprapune cu butonul de cont nou
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Modul.isViewOverlapping(imgLogoAM,btn_contNou)){

                        imgLogoAM.setVisibility(GONE);
                        imageViewDrumLoghin.setVisibility(GONE);
                    }
            }}, 50);

            btn_contNou.setText("Am deja cont");

        } else{

            // Leaving new-account mode restores the login layout and the logo images. The password
            // hint colour goes back to Modul.hintColorTextPassNormal.
            btn_login.setText(Traducere.traduTextulCuIDul(4));

            pnlRetineDatele.setVisibility(VISIBLE);
            pnlDeAcord.setVisibility(GONE);

            txtTermeniSiConditii.setVisibility(VISIBLE);
            txtTermeniSiConditii2.setVisibility(GONE);

            text_pass_conf.setVisibility(GONE);
            btn_login_creaza_cont.setVisibility(GONE);
            btn_login.setVisibility(VISIBLE);

            imgLogoAM.setVisibility(VISIBLE);
            imageViewDrumLoghin.setVisibility(VISIBLE);

            btn_contNou.setText("Creeaz\u0103 cont");

            text_pass.setHint(Traducere.traduTextulCuIDul(3));
            text_pass.setHintTextColor(Modul.hintColorTextPassNormal);

            // Recovery link rule: "##srv" has a blank account, so the link is visible. Empty text
            // in a hidden field also makes it visible. "abc" or a visible empty field hide it.
            if (text_cont.getText().toString().split("##").length==2){
                if (text_cont.getText().toString().split("##")[0].trim().length()==0){
                    lblRecuperareParola.setVisibility(VISIBLE);
                }else{
                    lblRecuperareParola.setVisibility(INVISIBLE);
                }
            }else{
                if (text_cont.getText().toString().length()==0 && text_cont.getVisibility()!=VISIBLE) {
                    lblRecuperareParola.setVisibility(VISIBLE);
                }else{
                    lblRecuperareParola.setVisibility(INVISIBLE);
                }
            }
        }
    }


    /**
     * Tooltips appear only in new-account mode and only for non-empty text. The field is
     * identified by its resource entry name, the part after ":id/". Only "login_textView_pass"
     * counts as the password field; any other name, or a view without an id, counts as the
     * confirmation field.
     */
    public void arataTooltipPassword(EditText etTextBox, boolean ARATA){

        try {
            if (!chk_contNou.isChecked()) {
                ascundeToateTooltipurileDeLaPassword();
                return;
            }

            if (etTextBox.getText().toString().trim().length() == 0){
                ascundeToateTooltipurileDeLaPassword();
                return;
            }

            String valoarea1EditextView="";

            if (etTextBox.getId() != View.NO_ID) {
                valoarea1EditextView =  etTextBox.getResources().getResourceName(etTextBox.getId()).split(":id/")[1];
            }

            // On focus loss, only the tooltip of the field that lost focus is hidden, so the other
            // field's tooltip stays if it is shown.
            if (!ARATA){//la pierderea focusului se ascunde doar tooltipul campului respectiv
                if(valoarea1EditextView.equalsIgnoreCase("login_textView_pass")){
                    tooltipPass.setVisibility(INVISIBLE);
                }else{
                    tooltipPassConf.setVisibility(INVISIBLE);
                }
                return;
            }

            // With focus, the field's own tooltip is shown and the other one is hidden, so at most
            // one tooltip is visible.
            if(valoarea1EditextView.equalsIgnoreCase("login_textView_pass")){

                tooltipPass.setVisibility(VISIBLE);
                tooltipPassConf.setVisibility(INVISIBLE);


            }else{
                tooltipPass.setVisibility(INVISIBLE);
                tooltipPassConf.setVisibility(VISIBLE);
            }


        }catch (Exception ex){
            ascundeToateTooltipurileDeLaPassword();
        }
    }

    /**
     * Called by most handlers before they change mode or start a login, so no tooltip stays over a
     * field that gets hidden.
     */
    public void ascundeToateTooltipurileDeLaPassword(){
            tooltipPass.setVisibility(INVISIBLE);
            tooltipPassConf.setVisibility(INVISIBLE);
    }
}
