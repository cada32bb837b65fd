/*
 * Header bar view that inflates its own layout, binds its child views into public fields and opens
 * a pop-up QuickAction menu from the menu button. The menu items shown depend on the access flags
 * stored by configureazaAccesLaMeniu, which are read each time the menu is built. Long-presses are
 * handled only while the app's current screen is the login view. Callers set the title text,
 * switch between the white and coloured backgrounds, and show or hide the GPS caption and the menu
 * button. On tablets, a change of orientation closes any open menu.
 */
package eu.telvivio.lupaalertemasina.banner;

import PridaVik.ContextMenu.ActionItem;
import PridaVik.ContextMenu.QuickAction;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.login.lupa_login_view;
import eu.telvivio.lupaalertemasina.orientationChangedInterface;

import shared.Modul;
import shared.WebServices.WebFunctions;
import shared.configFirma;

/**
 * Bara "banner" care va arata unde ne aflam.
 */
public class lupa_banner extends RelativeLayout implements orientationChangedInterface {
    public TextView titlu;
    public TextView lblUndeSunt;
    public TextView txtDoarPtLoghin;
    public TextView txtLupaGps;
    public RelativeLayout pnlBanner;
    public ImageView btnMeniu;
    public ImageView btnMeniuAscunsPtMeniuDerulant;
    public QuickAction qa;
    public boolean areAccesLaParola;
    public boolean areAccesLaNotificari;
    public boolean areAccesLaStergeContul;
    float currentSizeOfTextBanner = 0;

    public lupa_banner(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Inflates with this view as the root, so the layout's children are attached directly
        // under this RelativeLayout and findViewById below can reach them.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.lupa_banner, this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);

        // Configurare font TEXT
        try {
            // If the font asset cannot be loaded, the exception is swallowed, the title keeps its
            // default typeface and currentSizeOfTextBanner stays at 0.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/ab.ttf");
            TextView txt = (TextView) findViewById(R.id.banner_text_logo);
            txt.setTypeface(tf);
            // getTextSize returns the size in pixels, not in sp.
            currentSizeOfTextBanner = txt.getTextSize();
        } catch (Exception ex) {
        }


        titlu = (TextView) findViewById(R.id.banner_text_logo);
        lblUndeSunt = (TextView) findViewById(R.id.banner_text_unde_sunt);
        txtDoarPtLoghin = (TextView) findViewById(R.id.txtDoarPtLoghin);
        txtLupaGps = (TextView) findViewById(R.id.txtLupaGps);
        pnlBanner = (RelativeLayout) findViewById(R.id.pnlBanner);
        btnMeniu = (ImageView) findViewById(R.id.btnMeniu);
        btnMeniuAscunsPtMeniuDerulant = (ImageView) findViewById(R.id.btnMeniuAscunsPtMeniuDerulant);


        // Returning true consumes the long-press only on the login screen. On any other screen it
        // returns false, so the press is left unhandled.
        titlu.setOnLongClickListener(new OnLongClickListener() {

            public boolean onLongClick(View v) {
                if (Modul.parinte.curentView instanceof lupa_login_view) {
                    ((lupa_login_view) Modul.parinte.curentView).txtAvansatClick();
                    return true;
                }

                return false;
            }
        });

        txtLupaGps.setOnLongClickListener(new OnLongClickListener() {

            public boolean onLongClick(View v) {
                if (Modul.parinte.curentView instanceof lupa_login_view) {
                    ((lupa_login_view) Modul.parinte.curentView).txtAvansatClick();
                    return true;
                }

                return false;
            }
        });

        pnlBanner.setOnLongClickListener(new OnLongClickListener() {

            public boolean onLongClick(View v) {
                if (Modul.parinte.curentView instanceof lupa_login_view) {
                    ((lupa_login_view) Modul.parinte.curentView).txtAvansatClick();
                    return true;
                }

                return false;
            }
        });

        // Opens the menu first, then sends a log line to the server only if no server call is
        // already running.
        btnMeniu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btn_Meniu_click();
                if (!shared.Modul.ruleazaDejaOfunctiePeServer)
                    WebFunctions.scrieInLogPeServer("Deschidere meniu");
            }
        });

        // Starting state: no location label, white background and a hidden menu button. Bringing
        // the button to the front draws it above siblings that overlap it in the RelativeLayout.
        lblUndeSunt.setVisibility(View.GONE);
        seteazaBackroundAlb();
        arataButonMeniu(false);
        btnMeniu.bringToFront();
    }


    /**
     * Codes 0, 1 and 2 each set a fixed title. Any other value leaves the current title unchanged.
     */
    public void setLimba(short limba) {
        switch (limba) {
            case 2:
                titlu.setText("Flottaigazgat\u00e1si Rendszer");
                break;
            case 1:
                titlu.setText("Car Alerts");
                break;
            case 0:
                titlu.setText("Alerte Ma\u015fin\u0103");
                break;
        }
    }

    public void seteazaBackroundAlb() {
        pnlBanner.setBackgroundResource(R.drawable.lupa_panou_principal_background);
        titlu.setTextColor(ContextCompat.getColor(getContext(), R.color.verdeAlerteMasina));
    }

    /**
     * Only tipDarkMode 0 gives the light panel with black text and the dark icon. Any other value
     * picks the dark variant. seteazaBackroundAlb does not reset the button icon chosen here.
     */
    public void seteazaBackroundColorat() {
        if (Modul.tipDarkMode == 0) {
            pnlBanner.setBackgroundResource(R.drawable.lupa_panou_principal_background_colorat);
            titlu.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            btnMeniu.setImageResource(R.drawable.buton_meniu_mic);
        } else {
            pnlBanner.setBackgroundResource(R.drawable.lupa_panou_principal_background_colorat_dk);
            titlu.setTextColor(ContextCompat.getColor(getContext(), R.color.lightgray));
            btnMeniu.setImageResource(R.drawable.buton_meniu_mic_alb);
        }
    }

    public void arataButonMeniu(boolean arataSauNu) {
        if (arataSauNu == false)
            btnMeniu.setVisibility(View.GONE);
        else
            btnMeniu.setVisibility(View.VISIBLE);
    }

    /**
     * The text goes into the title, while lblUndeSunt stays hidden. getTextUndeSunt reads the same
     * title back.
     */
    public void arataUndeSunt(String txtDeArata) {
        lblUndeSunt.setVisibility(View.GONE);
        titlu.setText(txtDeArata);
    }

    public void ascundeTxtCuLupaGPS() {
        lblUndeSunt.setVisibility(View.GONE);
        txtDoarPtLoghin.setVisibility(View.GONE);
        txtLupaGps.setVisibility(GONE);
    }

    public void arataTxtCuLupaGPS() {
        // INVISIBLE keeps the login caption's space in the layout, whereas ascundeTxtCuLupaGPS
        // uses GONE and frees it.
        txtDoarPtLoghin.setVisibility(View.INVISIBLE);
        txtLupaGps.setVisibility(VISIBLE);
    }

    public String getTextUndeSunt() {
        return titlu.getText().toString();
    }

    @Override
    public void orientationChanged(int orientationOperatingSystem) {
        // Only on tablets is the open menu dismissed and the reference cleared. On other devices
        // qa keeps pointing at the last menu.
        if (shared.Modul.tipDispozitiv == shared.Modul.TABLETA) {
            if (qa != null) {
                qa.dismiss();
                qa = null;
            }
        }
    }

    public void configureazaAccesLaMeniu(boolean areAccesLaParola, boolean areAccesLaNotificari, boolean areAccesLaStergeContul) {
        this.areAccesLaParola = areAccesLaParola;
        this.areAccesLaNotificari = areAccesLaNotificari;
        this.areAccesLaStergeContul = areAccesLaStergeContul;
    }

    /**
     * Builds a fresh QuickAction on every click, so changes to the access flags or dark mode show
     * up the next time the menu opens. Items are added in this fixed order: Dark Mode, settings,
     * password, delete account, about, LUPA GPS and sign out. The Dark Mode item gets a bullet
     * when tipDarkMode is 1.
     */
    public void btn_Meniu_click() {

        qa = new QuickAction(getContext());
        if (shared.Modul.tipDarkMode == 1)
            qa.addActionItem(new ActionItem(7, "\u25cf Dark Mode", null));
        else
            qa.addActionItem(new ActionItem(7, "Dark Mode", null));
        if (areAccesLaNotificari)
            qa.addActionItem(new ActionItem(2, "Configur\u0103ri", null));
        if (areAccesLaParola)
            qa.addActionItem(new ActionItem(1, "Schimbare Parol\u0103", null));
        if (areAccesLaStergeContul)
            qa.addActionItem(new ActionItem(3, "\u015etergere Cont", null));
        qa.addActionItem(new ActionItem(4, "Despre Aplica\u0163ie", null));
        // The LUPA GPS item appears only when configFirma.esteAppleAndroidHuawei is false.
        if (!configFirma.esteAppleAndroidHuawei)
            qa.addActionItem(new ActionItem(5, "By LUPA GPS", null));
        qa.addActionItem(new ActionItem(6, "Ie\u015fire din Cont", null));

        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos,
                                    int actionId) {

                // Each numeric id given to an ActionItem above maps to one screen switch on the
                // parent. Item 7 always calls setDarkMode with true, whichever mode is active.
                switch (actionId) {
                    case 1:
                        shared.Modul.parinte.setSchimbareParolaView();
                        break;
                    case 2:
                        shared.Modul.parinte.setNotificariView();
                        break;
                    case 3:
                        shared.Modul.parinte.setStergereContView();
                        break;
                    case 4:
                        shared.Modul.parinte.setDespreAplicatieView();
                        break;
                    case 5:
                        shared.Modul.parinte.setDespreLUPAGPSView();
                        break;
                    case 6:
                        shared.Modul.parinte.setIesireDinContView();
                        break;
                    case 7:
                        shared.Modul.parinte.setDarkMode(true);
                        break;
                }
            }
        });


        // Anchors the pop-up to the hidden helper image rather than to the visible button, so the
        // menu's position follows where the layout places that helper.
        qa.show(btnMeniuAscunsPtMeniuDerulant);
    }

}
