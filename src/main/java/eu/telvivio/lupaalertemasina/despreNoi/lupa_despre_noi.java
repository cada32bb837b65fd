/*
 * Builds the "about" dialog, whose rows are driven by static settings in configFirma and Modul.
 * Most rows are hidden when their settings string is empty or a flag excludes them. Otherwise each
 * is filled in and given a click handler that logs through WebFunctions.scrieInLogPeServer and
 * then sends an email, starts an Intent or opens another screen. All setup happens in the
 * constructor, which picks the layout before any findViewById call. getFacebookPageURL chooses the
 * Facebook link from the installed app's state, and sendSms opens a messaging app with a prefilled
 * body.
 */
package eu.telvivio.lupaalertemasina.despreNoi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import eu.telvivio.lupaalertemasina.GDPR.lupa_gdpr;
import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WebServices;
import shared.configFirma;
import shared.dateDeSesiune;

public class lupa_despre_noi extends Dialog {
/**
 * Kept so the Facebook click handler and sendSms can get the PackageManager and start activities
 * after the constructor has returned.
 */
private Context contextGeneral;

    public lupa_despre_noi(@NonNull Context context) {
        super(context);
        contextGeneral = context;

        // requestWindowFeature has to run before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Modul.tipDarkMode 0 picks the light layout and any other value the dark one. Both
        // layouts must hold every id looked up below, because the lookups are used without null
        // checks.
        if (Modul.tipDarkMode==0)
            setContentView(R.layout.lupa_despre_noi);
        else
            setContentView(R.layout.lupa_despre_noi_dk);

        Button btOK = (Button) findViewById(R.id.mesaj_btn_ok);
        // The button text is looked up in Traducere by a numeric id rather than written as a
        // literal.
        btOK.setText(Traducere.traduTextulCuIDul(1060));
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Modul.parinte.curentView instanceof lupa_lista_masini) { //daca pozitia din navigatie este pe lista masini inchid fereastra, altfel deloghez utilizatorul
                    WebFunctions.scrieInLogPeServer("Inchidere fereastra Despre Aplicatie");
                    dismiss(); //ma intorc la fereastra precedenta
                } else {
                    // The actual type of curentView goes into the server log before the user is
                    // logged out, so the unexpected state can be traced afterwards.
                    WebFunctions.scrieInLogPeServer("EROARE (am delogat si utilizatorul) in " + lupa_despre_noi.class.getSimpleName() + ".java in functia onClick(): curentView trebuia sa fie de tipul lupa_lista_masini si este de tipul " + Modul.parinte.curentView.toString() + ". ");
                    Modul.showAlertBox("Alerte Maşină","Ne cerem scuze, dar a intervenit o eroare neprevazută în aplicaţie. Vă rugăm să vă reautentificaţi. Dacă acest mesaj persistă, închideţi iar apoi redeschideţi aplicaţia.");
                    // logoutProcedure runs before setLoginView, and dismiss comes last, after the
                    // parent has already switched to the login screen.
                    Modul.parinte.logoutProcedure();
                    Modul.parinte.setLoginView();
                    dismiss();
                }
            }
        });

        TextView txtEmail = (TextView) findViewById(R.id.txtEmail);
        // An empty help address hides both the address and its label lblContact, so no caption is
        // left without a value.
        if (configFirma.adresaEmailPtAjutor.length()==0) {
            txtEmail.setVisibility(View.GONE);

            TextView lblContact = (TextView) findViewById(R.id.lblContact);
            lblContact.setVisibility(View.GONE);
        } else {
            txtEmail.setText(configFirma.adresaEmailPtAjutor);
            txtEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebFunctions.scrieInLogPeServer("Deschidere email suport din fereastra Despre Aplicatie");
                    // The subject carries the program version and the company account. For
                    // example, version "2.1" and account "123" give "... versiunea 2.1 (123)". The
                    // last two arguments are empty strings.
                    Modul.sendEmail(new String[] {configFirma.adresaEmailPtAjutor},"Mesaj din aplicatia Alerte Maşină (android), versiunea " + Modul.cfgVersiuneProgramText + " (" + configFirma.contFirma + ")", "", "");
                }
            });
        }

        TextView txtTelefon = (TextView) findViewById(R.id.txtTelefon);
        if (configFirma.telefonContact.length()==0) {
            txtTelefon.setVisibility(View.GONE);
        } else {
            // Visibility is set explicitly here, unlike the email row, which relies on the layout
            // default.
            txtTelefon.setVisibility(View.VISIBLE);
            txtTelefon.setText(configFirma.telefonContact);
            // Tapping the phone number opens the same support email as txtEmail, addressed to
            // adresaEmailPtAjutor and logged with the same text; it does not open a dialer.
            txtTelefon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebFunctions.scrieInLogPeServer("Deschidere email suport din fereastra Despre Aplicatie");
                    Modul.sendEmail(new String[] {configFirma.adresaEmailPtAjutor},"Mesaj din aplicatia Alerte Maşină (android), versiunea " + Modul.cfgVersiuneProgramText + " (" + configFirma.contFirma + ")", "", "");
                }
            });
        }

        TextView txtWWW = (TextView) findViewById(R.id.txtWWW);
        // The website row is hidden only when both siteAM and siteAMPret are empty. The label
        // looked up as lblWWW is hidden with it, even though its variable is named lblFacebook.
        if (configFirma.siteAM.length() == 0 && configFirma.siteAMPret.length() == 0) {
            txtWWW.setVisibility(View.GONE);

            TextView lblFacebook = (TextView) findViewById(R.id.lblWWW);
            lblFacebook.setVisibility(View.GONE);
        } else {
            // The shown text prefers siteAM, but the click handler below prefers siteAMPret. When
            // both are set, the label and the opened page therefore differ.
            if(configFirma.siteAM.length()!= 0 )
                txtWWW.setText(configFirma.siteAM);
            else
                txtWWW.setText(configFirma.siteAMPret);
            txtWWW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    if(configFirma.siteAMPret.length()!=0)
                    {
                        i.setData(Uri.parse(configFirma.siteAMPret));
                        WebFunctions.scrieInLogPeServer("Deschidere site preturi site-firma.example din fereastra Despre Aplicatie");
                    }
                    else
                    {
                        i.setData(Uri.parse("http://" + configFirma.siteAM));
                        WebFunctions.scrieInLogPeServer("Deschidere site site-firma.example din fereastra Despre Aplicatie");
                    }
                     // resolveActivity returns null when no installed app handles ACTION_VIEW for
                     // this URI. Calling startActivity in that case would throw, so the user gets
                     // a toast and the failure is logged instead.
                     if (i.resolveActivity(Modul.parinte.getPackageManager()) == null) {
                        Toast.makeText(Modul.parinte, "Nu s-a putut deschide pagina.", Toast.LENGTH_LONG).show();
                        WebFunctions.scrieInLogPeServer("Nu s-a putut deschide pagina (nu exista un program prestabilit de browser), din fereastra Despre Aplicatie");
                     } else {
                         Modul.parinte.startActivity(i);
                     }
                }
            });
        }


        TextView txtFacebook = (TextView) findViewById(R.id.txtFacebook);
        // The Facebook row is hidden when esteAppleAndroidHuawei is true or when any of the label,
        // URL or page id is empty. This hides the text, label and icon together.
        if (configFirma.esteAppleAndroidHuawei==true || configFirma.textPtEtichetaFacebook.length() == 0 || configFirma.FACEBOOK_URL.length() == 0 || configFirma.FACEBOOK_PAGE_ID.length() == 0) {
            txtFacebook.setVisibility(View.GONE);

            TextView lblFacebook = (TextView) findViewById(R.id.lblFacebook);
            lblFacebook.setVisibility(View.GONE);

            ImageView imgFacebook = (ImageView) findViewById(R.id.mesaj_imagine_facebook);
            imgFacebook.setVisibility(View.GONE);
        } else {
            txtFacebook.setText("/" + configFirma.textPtEtichetaFacebook);
            txtFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebFunctions.scrieInLogPeServer("Deschidere Facebook din fereastra Despre Aplicatie");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(getFacebookPageURL(contextGeneral)));
                    PackageManager manager=contextGeneral.getPackageManager();
                    if (i.resolveActivity(manager) == null) {
                        // When no app resolves the first URI, the plain web URL is tried next. If
                        // that also fails, a toast is shown and the handler returns without
                        // starting anything or logging.
                        i.setData(Uri.parse(configFirma.FACEBOOK_URL));
                        if (i.resolveActivity(manager) == null) { //nu s-a putut nici deschide facebook, nici in browser web
                            Toast.makeText(Modul.parinte, "Nu s-a putut deschide pagina de facebook.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    contextGeneral.startActivity(i);
                }
            });
        }

        TextView txtTrimiteLaEmail = (TextView) findViewById(R.id.txtTrimiteLaEmail);
        // Both share rows depend only on caleAplicatieInPlay. When it is empty, the email and SMS
        // texts and icons are all hidden, including txtTrimiteLaSMS, which is looked up again in
        // the else branch.
        if (configFirma.caleAplicatieInPlay.length()==0) {
            txtTrimiteLaEmail.setVisibility(View.GONE);
            TextView lblTrimiteLaEmail = (TextView) findViewById(R.id.lblTrimiteLaEmail);
            lblTrimiteLaEmail.setVisibility(View.GONE);
            ImageView imgTrimiteLaEmail = (ImageView) findViewById(R.id.mesaj_imagine_trimiteLaEmail);
            imgTrimiteLaEmail.setVisibility(View.GONE);
            ImageView imgTrimiteLaSMS = (ImageView) findViewById(R.id.mesaj_imagine_trimiteLaSMS);
            imgTrimiteLaSMS.setVisibility(View.GONE);
            TextView txtTrimiteLaSMS = (TextView) findViewById(R.id.txtTrimiteLaSMS);
            txtTrimiteLaSMS.setVisibility(View.GONE);

        } else {
            txtTrimiteLaEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebFunctions.scrieInLogPeServer("Deschidere trimite link-ul aplicatiei prin email din fereastra Despre Aplicatie");
                    String mesajConstructie = Modul.vbCrLf;
                    // The Android link is always included, while the Huawei and iOS links are
                    // added only when configured. Each block ends with two line breaks except the
                    // last, iOS block, which ends with one.
                    mesajConstructie = "Descarcă şi instalează 'Alerte Maşină' pentru Android de aici:" + Modul.vbCrLf  + configFirma.caleAplicatieInPlay + Modul.vbCrLf + Modul.vbCrLf;
                    if (configFirma.caleAplicatieInPlayHuawei.length() != 0) //calea aplicatiei de pe Huawei s-a setat
                        mesajConstructie += "Descarcă şi instalează 'Alerte Maşină' pentru Huawei de aici:" + Modul.vbCrLf + configFirma.caleAplicatieInPlayHuawei + Modul.vbCrLf + Modul.vbCrLf;
                    if (configFirma.caleAplicatieInStoreIOS.length() != 0) //calea aplicatiei de pe Apple s-a setat
                        mesajConstructie += "Descarcă şi instalează 'Alerte Maşină' pentru iPhone şi iPad de aici:" + Modul.vbCrLf + configFirma.caleAplicatieInStoreIOS + Modul.vbCrLf;

                     // The recipient list is a single empty string, and the same text is passed as
                     // both the third and fourth arguments of Modul.sendEmail.
                     Modul.sendEmail(new String[] {""},"Instalează aplicaţia 'Alerte Maşină'",mesajConstructie,mesajConstructie);
                 }
            });

            TextView txtTrimiteLaSMS = (TextView) findViewById(R.id.txtTrimiteLaSMS);
            txtTrimiteLaSMS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebFunctions.scrieInLogPeServer("Deschidere trimite link-ul aplicatiei prin sms din fereastra Despre Aplicatie");
                    String mesajConstructie = Modul.vbCrLf;
                    // This text is built exactly as in the email handler above, so any wording
                    // change must be made in both places.
                    mesajConstructie = "Descarcă şi instalează 'Alerte Maşină' pentru Android de aici:" + Modul.vbCrLf + configFirma.caleAplicatieInPlay + Modul.vbCrLf + Modul.vbCrLf;
                    if (configFirma.caleAplicatieInPlayHuawei.length() != 0) //calea aplicatiei de pe Huawei s-a setat
                        mesajConstructie += "Descarcă şi instalează 'Alerte Maşină' pentru Huawei de aici:" + Modul.vbCrLf + configFirma.caleAplicatieInPlayHuawei + Modul.vbCrLf + Modul.vbCrLf;
                    if (configFirma.caleAplicatieInStoreIOS.length() != 0) //calea aplicatiei de pe Apple s-a setat
                        mesajConstructie += "Descarcă şi instalează 'Alerte Maşină' pentru iPhone şi iPad de aici:" + Modul.vbCrLf + configFirma.caleAplicatieInStoreIOS + Modul.vbCrLf;

                    sendSms(mesajConstructie);
                }
            });

        }


       // Limits are shown only when esteAppleAndroidHuawei is false, and a limit of 0 reads as
       // unlimited. For example, nrMasiniMax 5 gives "Adăugare maşini: maxim 5".
       if (configFirma.esteAppleAndroidHuawei==false) {
            TextView txtNrMaximMasini = (TextView) findViewById(R.id.txtNrMaximMasini);
            if (configFirma.nrMasiniMax == 0)
                txtNrMaximMasini.setText("Adăugare maşini: nelimitat");
            else
                txtNrMaximMasini.setText("Adăugare maşini: maxim " + configFirma.nrMasiniMax);

            TextView txtNrMaximSoferi = (TextView) findViewById(R.id.txtNrMaximSoferi);
            if (configFirma.nrSoferiMax == 0)
                txtNrMaximSoferi.setText("Adăugare şoferi: nelimitat");
            else
                txtNrMaximSoferi.setText("Adăugare şoferi: maxim " + configFirma.nrSoferiMax);

            TextView txtNrMaximNotite = (TextView) findViewById(R.id.txtNrMaximNotite);
            if (configFirma.nrNotiteMax == 0)
                txtNrMaximNotite.setText("Adăugare notiţe: nelimitat");
            else
                txtNrMaximNotite.setText("Adăugare notiţe: maxim " + configFirma.nrNotiteMax);
        } else {
            // In the other branch, the licence label and all three limit rows are hidden.
            TextView txtLicentaProgram = (TextView) findViewById(R.id.lblLicentaProgram);
            txtLicentaProgram.setVisibility(View.GONE);

            TextView txtNrMaximMasini = (TextView) findViewById(R.id.txtNrMaximMasini);
            txtNrMaximMasini.setVisibility(View.GONE);

            TextView txtNrMaximSoferi = (TextView) findViewById(R.id.txtNrMaximSoferi);
            txtNrMaximSoferi.setVisibility(View.GONE);

            TextView txtNrMaximNotite = (TextView) findViewById(R.id.txtNrMaximNotite);
            txtNrMaximNotite.setVisibility(View.GONE);
        }

        TextView txtGDPR = (TextView) findViewById(R.id.txtGDPR);
        // The GDPR link appears only when afiseazaGDPR is true and tipUserB2B equals 10.
        if (configFirma.afiseazaGDPR==false || configFirma.tipUserB2B != 10) {
            txtGDPR.setVisibility(View.GONE);
        } else {
            txtGDPR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebFunctions.scrieInLogPeServer("Deschidere fereastra cu GDPR");
                    // The GDPR screen is a view added to the parent's container, not a dialog. The
                    // banner's menu button is hidden and this dialog is dismissed after the view
                    // has been added.
                    lupa_gdpr gdpr=new lupa_gdpr(Modul.parinte.getBaseContext());
                    Modul.parinte.getContainer().addView(gdpr);
                    Modul.parinte.banner.arataButonMeniu(false);
                    dismiss(); //inchid fereastra curenta
                }
            });
        }



        // The platform letter in the version line is "A", or "H" when Modul.esteHuawei is set.
        String platforma = "A";
        if (Modul.esteHuawei==true)
            platforma = "H";

        String adaugDeLaHTTPRequest = "";
        // " - https" is appended only when HTTPS is in use and the lower-cased user name contains
        // the domain substring checked here.
        if (shared.WebServices.WebServices.folosesteHTTPS==true && dateDeSesiune.numeUser.toLowerCase().indexOf("@firma.example") != -1)
            adaugDeLaHTTPRequest = " - https";

        TextView txtVersiune = (TextView) findViewById(R.id.txtVersiune);
        // contFirma is shown in parentheses only when it parses as an integer. For example,
        // version "3.4" on Android, account "17" and HTTPS give "Versiune 3.4 A (17) - https" on
        // the line after "Termeni şi condiţii".
        if (Modul.textulEsteNumarIntreg(configFirma.contFirma)==false)
            txtVersiune.setText("Termeni şi condiţii"+Modul.vbCrLf+"Versiune " + Modul.cfgVersiuneProgramText+" "+platforma + adaugDeLaHTTPRequest);
        else
            txtVersiune.setText("Termeni şi condiţii"+Modul.vbCrLf+"Versiune " + Modul.cfgVersiuneProgramText+" "+platforma+" (" + configFirma.contFirma + ")" + adaugDeLaHTTPRequest);

        // Tapping the version text opens the terms and conditions through
        // WebFunctions.aflaTermeniSiConditii after logging the action.
        txtVersiune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebFunctions.scrieInLogPeServer("Citire Termeni si Conditii");
                WebFunctions.aflaTermeniSiConditii();
            }
        });

    }

    /**
     * Returns the link used to open the company page, based on the com.facebook.katana package.
     * Enabled installs with version code 3002850 or higher get the facewebmodal form wrapping
     * FACEBOOK_URL, and lower versions get the page-id form. A disabled or missing app yields the
     * plain web URL.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info;
            // API 33 and above use the PackageInfoFlags overload, and older releases use the
            // int-flags overload.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
                info = packageManager.getPackageInfo("com.facebook.katana", PackageManager.PackageInfoFlags.of(0));
            else
                info = packageManager.getPackageInfo("com.facebook.katana",0);

            long versiuneCodPachetFacebook;

            // getLongVersionCode exists only from API 28, so older releases read the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                versiuneCodPachetFacebook=info.getLongVersionCode(); //api level 28
            else
                versiuneCodPachetFacebook=info.versionCode;

            ApplicationInfo appInfo=null;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
                appInfo = packageManager.getApplicationInfo("com.facebook.katana",PackageManager.ApplicationInfoFlags.of(0));
            else
                appInfo = packageManager.getApplicationInfo("com.facebook.katana",0);

            boolean activat = appInfo.enabled;

            if(activat)
            {
                if (versiuneCodPachetFacebook >= 3002850) { //versiunile noi deschid pagina prin fb://facewebmodal/f
                    return "fb://facewebmodal/f?href=" +  configFirma.FACEBOOK_URL;
                }
                else {
                    return "fb://page/" + configFirma.FACEBOOK_PAGE_ID;
                }
             }
            else
             return configFirma.FACEBOOK_URL;
        } catch (PackageManager.NameNotFoundException e) {
            // getPackageInfo and getApplicationInfo throw NameNotFoundException when the app is
            // not installed, which also falls back to the web URL.
            return configFirma.FACEBOOK_URL;
        }
    }

    /**
     * Opens a messaging app using the vnd.android-dir/mms-sms type, with an empty address and the
     * text in the sms_body extra. Unlike the website and Facebook handlers, there is no
     * resolveActivity check; any exception from startActivity is caught, logged to the server and
     * shown as a toast.
     */
    protected void sendSms(String mesaj) {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
            intent.putExtra("address","");
            intent.putExtra("sms_body",mesaj);
            contextGeneral.startActivity(intent);
        }
        catch (Exception ex)
        {
            WebFunctions.scrieInLogPeServer("EROARE: nu s-a putut deschide aplicatia de SMS: " + ex.toString());
            Toast.makeText(Modul.parinte, "Nu s-a putut deschide aplicatia de SMS.", Toast.LENGTH_LONG).show();
        }
    }

}
