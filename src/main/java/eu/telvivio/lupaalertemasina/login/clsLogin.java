/*
 * Runs the app's sign-in against SOAP services and fills the shared session, firm and map settings
 * from the replies. Each network method points WebServices at a host and service path, sends one
 * call, and turns the returned code into label text or dialogs. Those updates are posted to the
 * main looper, so the methods are meant to run on a worker thread while the login view is showing.
 * A sign-in runs in this order: aflaIpServerInFunctieDeContFirma stores the data-server IPs,
 * VerificaInAdminContUserPass loads the session string, and aflaAlteSetari, on a new thread, fills
 * configFirma and dateHarta and builds the map sources. verificaContUserPass only checks the typed
 * input and makes no network call.
 */
package eu.telvivio.lupaalertemasina.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.Map.MapSource.LupaMapSource;
import eu.telvivio.lupaalertemasina.Map.MapSource.clsExceptiiConfigSursaImaginiHarta;

import java.sql.Date;
import java.util.Collections;
import java.util.Comparator;

import org.ksoap2.serialization.SoapObject;

import shared.CSV.CSV;
import shared.DeviceUtils;
import shared.Modul;
import shared.NavBarUtils.NavBarUtils;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WebServices;
import shared.clsSucursala;
import shared.configFirma;
import shared.dateDeSesiune;
import shared.dateHarta;

/**
 * Holds only static methods and no fields of its own. Every result ends up in shared statics of
 * Modul, WebServices, configFirma, dateDeSesiune and dateHarta, or in widgets of the current
 * lupa_login_view.
 */
public class clsLogin
{
    /**
     * Validates the login form locally and returns true only when every check for the chosen mode
     * passes. There are three modes: plain login (both flags false), email check (verificaEmail)
     * and account creation (esteCreareCont). Setting both flags runs the email block and then the
     * creation block, which share one result. Each failure shows one alert through
     * Modul.showAlertBox, so this must be called on the main thread. The EditText arguments are
     * used only in creation mode.
     */
    public static boolean verificaContUserPass(String cont, String user, String pass, String user2, boolean verificaEmail, boolean esteCreareCont, EditText text_pass, EditText confirmNewPassword, boolean acceptatTermeni, boolean esteEmailFolosit)
    {
        // Only cont and user are trimmed, and only in these local copies; pass and user2 keep any
        // spaces, so the password checks see them as typed. For example, "  firma1 " is checked as
        // "firma1", while the caller's strings keep their spaces.
        cont = cont.trim(); //fara spatii
        user = user.trim();
        // The four character checks run in every mode, before any mode-specific rule. The first
        // one that fails shows its alert and returns false at once, so at most one of them is ever
        // reported.
        if(!Modul.textulEsteNumaiAsciiSiCuEscapeSQL(cont))
        {
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "La cont (numele firmei) sunt permise numai caracterele A-Z, 0-9, @, .(punct) si - (minus) (alte caractere nu sunt acceptate).");
            return false;
        }
        if(!Modul.textulEsteNumaiAsciiSiCuEscapeSQL(user))
        {
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "La utilizator (email) sunt permise numai caracterele A-Z, 0-9, @, .(punct) si - (minus) (alte caractere nu sunt acceptate).");
            return false;
        }
        if(!Modul.textulEsteNumaiAsciiSiCuEscapeSQL_PentruParola(pass))
        {
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "La parola sunt permise numai caracterele A-Z, 0-9, !@.#$-% (alte caractere nu sunt acceptate).");
            return false;
        }
        // user2 goes through the same password character check as pass because, in creation mode,
        // it carries the repeated password.
        if(!Modul.textulEsteNumaiAsciiSiCuEscapeSQL_PentruParola(user2))
        {
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "La parola sunt permise numai caracterele A-Z, 0-9, !@.#$-% (alte caractere nu sunt acceptate).");
            return false;
        }
        // cuRezultat records the first failure, and most later checks are guarded by it, so one
        // call shows a single alert. For example, an empty user together with an empty password
        // shows only the user alert.
        boolean cuRezultat = true;
        // Plain login mode: the user must be non-empty and then the password must be non-empty. No
        // email format check is made in this mode.
        if(!verificaEmail && !esteCreareCont)
        {
            if(user.equalsIgnoreCase(""))
            {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(6));
                cuRezultat = false;
            }
            // Comparing with equalsIgnoreCase("") is just an emptiness test, because only the
            // empty string matches "". The cuRezultat guard stops a second alert after an empty
            // user.
            if(pass.equalsIgnoreCase("") && cuRezultat)
            {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(5));
                return false;
            }
            return cuRezultat;
        }
        // In email mode the user must be non-empty and must pass Modul.isValidEmail. This block
        // does not return, so with esteCreareCont also set, execution continues into the creation
        // checks carrying the same cuRezultat.
        if(verificaEmail)
        {
            if(user.equalsIgnoreCase(""))
            {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(6));
                cuRezultat = false;
            }
            if(!Modul.isValidEmail(user) && cuRezultat)
            {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(2035));
                cuRezultat = false;
            }
        }
        // Creation mode checks in this order: user, then the esteEmailFolosit rule, then password,
        // confirmation, equality of the two passwords, and finally the terms checkbox. Focus moves
        // only for the fields that caused the failure.
        if(esteCreareCont)
        {
            if(user.equalsIgnoreCase("") && cuRezultat)
            {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(6));
                cuRezultat = false;
            }
            // When esteEmailFolosit is false, the user must look like an email. When it is true, a
            // fixed alert fails the check unless Modul.testezDeLaBirou is true, in which case no
            // format rule is applied here.
            if(!esteEmailFolosit)
            {
                if(!Modul.isValidEmail(user) && cuRezultat)
                {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(2035));
                    cuRezultat = false;
                }
            }
            else if(cuRezultat && Modul.testezDeLaBirou == false)
            {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Numele firmei (contul) nu trebuie s\u0103 fie completat (sterge\u0163i valorea din c\u0103su\u0163\u0103).");
                cuRezultat = false;
            }
            if(pass.equalsIgnoreCase("") && cuRezultat)
            {
                // Focus is requested before the alert is shown, so the password field is selected
                // once the user closes it.
                text_pass.requestFocus();
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(5));
                cuRezultat = false;
            }
            if(user2.equalsIgnoreCase("") && cuRezultat)
            {
                confirmNewPassword.requestFocus();
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Nu a\u0163i introdus confirmarea parolei!");
                cuRezultat = false;
            }
            // This comparison is case-sensitive, so "Abc" and "abc" count as different and fail
            // here even though both fields are filled.
            if(cuRezultat && !pass.equals(user2)) //parolele nu sunt identice
            {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Parolele introduse nu sunt identice. V\u0103 rug\u0103m s\u0103 le introduce\u0163i din nou!");
                // Both password fields are cleared and focus returns to the first one, so the user
                // has to type both again rather than correct only one.
                text_pass.setText("");
                confirmNewPassword.setText("");
                text_pass.requestFocus();
                cuRezultat = false;
            }
            // The terms flag is looked at only after every other check has passed. Its return
            // false has the same effect as setting cuRezultat.
            if(acceptatTermeni == false && cuRezultat)
            {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Pentru a putea ad\u0103uga un cont nou trebuie s\u0103 confirma\u0163i c\u0103 a\u0163i citit \u015fi sunte\u0163i de acord cu termenii \u015fi condi\u0163iile de utilizare ale programului.");
                return false;
            }
        }
        return cuRezultat;
    }
    /**
     * Asks the accounts server (call IP00) whether later traffic should use HTTPS and stores the
     * answer in WebServices.folosesteHTTPS. It returns true only when the code is 1 and the login
     * view is current. pass goes in p1 and user2 in p2. Failures are written to the login label
     * and the UI is unblocked through a main-looper post. It makes a blocking network call and
     * must not run on the main thread.
     */
    public static boolean aflaTipConexiuneHttpS(String user2, String pass)
    {
        // Switches the shared WebServices host and path to the accounts service. Every later call
        // reuses this setting until another method switches it again.
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerCuConturi, "/LupaAdmin_1_0/LupaAdministrare.asmx");
        SoapObject params = new SoapObject(WebServices.Namespcae, "IP00");
        params.addProperty("p1", pass);
        params.addProperty("p2", user2);
        params.addProperty("p3",  Long.toString(Modul.cfgVersiuneProgram));
        params.addProperty("p4",  Integer.toString(Modul.limbaCurenta));
        params.addProperty("p6",  Integer.toString(Modul.careModulLupaEste));
        params.addProperty("p8",  Integer.toString(android.os.Build.VERSION.SDK_INT));
        params.addProperty("ph", Modul.boolToString(Modul.esteHuawei));
        params.addProperty("e", "");
        // When WebServices.IP00 returns null, cod stays 0 and the failure branch shows translated
        // text 11 as the error.
        SoapObject rez = WebServices.IP00(params);
        int cod= 0;
        String eroareProdusa = "";
        if(rez != null)
        {
            // Integer.valueOf throws NumberFormatException if the result is not numeric text. That
            // exception is not caught here.
            cod = Integer.valueOf(rez.getProperty("IP00Result").toString());
            eroareProdusa = rez.getProperty("e").toString();
        }
        else
        {
            eroareProdusa = Traducere.traduTextulCuIDul(11);
        }
        // The server result is applied only while the login view is current. Otherwise a generic
        // alert is posted and false is returned, even when the server answered 1, so
        // folosesteHTTPS keeps its old value.
        if(Modul.parinte.curentView instanceof lupa_login_view)
        {
            switch(cod)
            {
                case 0: //esec
                    // A final copy is needed because the anonymous Runnable below can only capture
                    // effectively final locals, and eroareProdusa is assigned in two places.
                    final String finalEroareProdusa = eroareProdusa;
                    // Widgets may only be touched on the main thread, so the label update and
                    // unblocking are posted to the main looper. The label reads translated text 13
                    // followed by the server's error text.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(13) + finalEroareProdusa);
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return false;
                case 1: //reusit
                    // Boolean.parseBoolean gives true only for "true" in any letter case. Any
                    // other value of p7, including "1", turns HTTPS off.
                    WebServices.folosesteHTTPS = Boolean.parseBoolean(rez.getProperty("p7").toString());
                    return true;
                // Catches every code other than 0 and 1, for example 5, and shows translated text
                // 10 instead of the server's error text.
                default:
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(10));
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return false;
            }
        }
        else
        {
            // Another view replaced the login screen while the call was running. Unlike the later
            // methods, this branch does not switch back to the login view.
            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                }
            });
            return false;
        }
    }
    /**
     * Asks the accounts server (call IP07) which admin/client mode applies and stores it in
     * Modul.tipModAdminSauClient. It follows the same result handling as aflaTipConexiuneHttpS and
     * returns true only for code 1 while the login view is current.
     */
    public static boolean aflaDacaEsteInModAdmin(String user2, String pass, boolean logareCrdForum)
    {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerCuConturi, "/LupaAdmin_1_0/LupaAdministrare.asmx");
        SoapObject params = new SoapObject(WebServices.Namespcae, "IP07");
        params.addProperty("p1", pass);
        params.addProperty("p2", user2);
        params.addProperty("p3",  Long.toString(Modul.cfgVersiuneProgram));
        params.addProperty("p4",  Integer.toString(Modul.limbaCurenta));
        params.addProperty("p6",  Integer.toString(Modul.careModulLupaEste));
        // The app's unique ID and the logareCrdForum flag go only in this call. ph is fixed at "0"
        // here, while the other calls send Modul.esteHuawei.
        params.addProperty("p7", Modul.IDunicAplicatie);
        params.addProperty("p9", Modul.boolToString(logareCrdForum));
        params.addProperty("ph", "0");
        params.addProperty("e", "");
        // A null reply leaves cod at 0 and reports translated text 11 through the failure branch.
        SoapObject rez = WebServices.IP07(params);
        int cod= 0;
        String eroareProdusa = "";
        if(rez != null)
        {
            cod = Integer.valueOf(rez.getProperty("IP07Result").toString());
            eroareProdusa = rez.getProperty("e").toString();
        }
        else
        {
            eroareProdusa = Traducere.traduTextulCuIDul(11);
        }
        if(Modul.parinte.curentView instanceof lupa_login_view)
        {
            switch (cod)
            {
                case 0: //esec
                    final String finalEroareProdusa = eroareProdusa;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(13) + finalEroareProdusa);
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return false;
                case 1: //reusit
                    // VerificaInAdminContUserPass sends this value as p22, so this call has to
                    // finish before sign-in. parseInt throws if p8 is not numeric.
                    Modul.tipModAdminSauClient = Integer.parseInt(rez.getProperty("p8").toString());
                    return true;
                default:
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(10));
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return false;
            }
        }
        else
        {
            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                }
            });
            return false;
        }
    }
    /**
     * Sends the account and user to the accounts server (call IP01c), which returns the
     * data-server IPs or starts account creation or password recovery. On code 1 for a normal
     * login it calls VerificaInAdminContUserPass on the same thread. Codes 0, 2, 3 and others each
     * set a label and unblock the UI. It returns nothing; all outcomes are shown through posted UI
     * updates.
     */
    public static void aflaIpServerInFunctieDeContFirma(String cont, String user, String pass, boolean esteCreareCont, boolean esteRecuperareParola, boolean esteBifatTineMinteUserSiParola)
    {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerCuConturi, "/LupaAdmin_1_0/LupaAdministrare.asmx");
        SoapObject params = new SoapObject(WebServices.Namespcae, "IP01c");
        // User and password go through Modul.encryptDecrypt here, while F01f and IP05 send them
        // exactly as given.
        params.addProperty("p1", Modul.encryptDecrypt(user));
        params.addProperty("p2", cont);
        params.addProperty("p3", Long.toString(Modul.cfgVersiuneProgram));
        params.addProperty("p4", Integer.toString(Modul.careModulLupaEste));
        params.addProperty("p5", Integer.toString(Modul.limbaCurenta));
        params.addProperty("p6", "");
        params.addProperty("p7", "");
        params.addProperty("p8", "");
        // Any '#' is removed from the device name so that "##" only ever appears as the separator.
        // For example, a name "A#B" is sent as "AB##" followed by the device info.
        params.addProperty("p9", DeviceUtils.getDeviceName().replace("#", "") + "##" + DeviceUtils.genereazaInfoDevice());
        params.addProperty("p10", Modul.boolToString(esteCreareCont));
        params.addProperty("p11", Modul.encryptDecrypt(pass));
        // p12 is always "0", and p6 to p8 are sent empty; the reply fills p6 to p8.
        params.addProperty("p12", Integer.toString(0));
        params.addProperty("p13", Modul.boolToString(esteRecuperareParola));
        params.addProperty("ph", Modul.boolToString(Modul.esteHuawei));
        params.addProperty("e", "");
        SoapObject rez = WebServices.IP01c(params);
        int cod= 0;
        String eroareProdusa="";
        String mesajGeneral="";
        // p8 is read even on failure codes because code 3 shows it directly as the label text.
        if(rez != null)
        {
            cod = Integer.valueOf(rez.getProperty("IP01cResult").toString());
            mesajGeneral = rez.getProperty("p8").toString();
            eroareProdusa = rez.getProperty("e").toString();
        }
        else
        {
            eroareProdusa = Traducere.traduTextulCuIDul(11);
        }

        if(Modul.parinte.curentView instanceof lupa_login_view)
        {

            switch (cod)
            {
                case 0: //esec
                    final String finalEroareProdusa = eroareProdusa;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(13) + finalEroareProdusa);
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return;
                case 1: //reusit
                    // Code 1 means different things in the two modes: in recovery mode a new
                    // password was sent, otherwise the server returned the data-server IPs.
                    if (!esteRecuperareParola)
                    {
                        // These two IPs are global. VerificaInAdminContUserPass and aflaAlteSetari
                        // switch to ipServerBdGPS_Final, and retrimiteEmailActivareCont sends both
                        // back, so they must be set before those calls.
                        WebServices.ipServerBdGPS_Final=rez.getProperty("p6").toString();
                        WebServices.ipServerBdGPS_Rapoarte_Final=rez.getProperty("p7").toString();
                        // After account creation there is no sign-in. The form leaves creation
                        // mode, remember-me is ticked, and the user is told to activate the
                        // account first.
                        if(esteCreareCont)
                        {
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    ((lupa_login_view) Modul.parinte.curentView).chk_contNouClick();
                                    ((lupa_login_view) Modul.parinte.curentView).chk_retinDate.setChecked(true);
                                    ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText("");
                                    ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Contul a fost creat. V\u0103 rug\u0103m verifica\u0163i emailul de activare trimis la adresa " + user + " \u015fi accesati link-ul de activare al contului de acolo (dac\u0103 emailul nu apare, verifica\u0163i \u015fi in folderul 'SPAM'). Apoi autentifica\u0163i-v\u0103 \u00een aplica\u0163ie.");
                                }
                            });
                            return;
                        }
                        //verifica cont user pass in ADMIN
                        VerificaInAdminContUserPass(cont, user, pass, esteBifatTineMinteUserSiParola);
                        // VerificaInAdminContUserPass has run synchronously on this worker thread
                        // by now, so its network call is done and its UI updates are posted.
                        return;
                    }
                    // Recovery result: the form leaves recovery mode and the password field is
                    // cleared.
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lblRecuperareParolaClick();
                            ((lupa_login_view) Modul.parinte.curentView).text_pass.setText("");
                            // Because the password field was cleared just above, credentials saved
                            // here with remember-me ticked always carry an empty password.
                            if (((lupa_login_view) Modul.parinte.curentView).chk_retinDate.isChecked())
                            {
                                Modul.setari.setCredentiale(((lupa_login_view) Modul.parinte.curentView).text_cont.getText().toString(), ((lupa_login_view) Modul.parinte.curentView).text_user.getText().toString(), ((lupa_login_view) Modul.parinte.curentView).text_pass.getText().toString());
                            }
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText("");
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Noua parol\u0103 a fost trimis\u0103 la adresa de email specificat\u0103. Dac\u0103 nu primi\u0163i email-ul, verifica\u0163i dac\u0103 a\u0163i completat adresa corect sau dac\u0103 s-a dus \u00een folderul 'SPAM'");
                        }
                    });
                    return;
                // Code 2 shows translated text 996 and leaves the server's p8 and e unused.
                case 2:
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(996));
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return;
                // The server supplies the whole message in p8, shown as is without the translated
                // prefix.
                case 3: //mesajul vine de la server
                    final String MesajGeneral = mesajGeneral;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(MesajGeneral);
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return;
                // Any code outside 0 to 3, for example 7, is shown as translated text 10.
                default: //esec
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(10));
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return;
            }
        }
        else
        {
            // If the view changed during the call, the result is dropped, a generic alert is shown
            // and the app returns to the login view.
            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                    Modul.parinte.setLoginView();
                }
            });
        }
    }

    /**
     * Signs the user in on the data server (call F01f) and acts on the result. Code 1 loads the
     * session string, then fetches the rest of the settings on a new thread and saves credentials.
     * Code 2 offers an app update, code 6 offers to resend the activation email, and others show
     * an error. It needs WebServices.ipServerBdGPS_Final and Modul.tipModAdminSauClient set by the
     * earlier calls.
     */
    public static void VerificaInAdminContUserPass(String cont, String user, String pass, boolean esteBifatTineMinteUserSiParola)
    {
        SoapObject params;
        // Uses the data-server IP stored by aflaIpServerInFunctieDeContFirma with the admin
        // service path.
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaAdmin_1_0/LupaAdministrare.asmx");
        params = new SoapObject(WebServices.Namespcae, "F01f");
        params.addProperty("p1", user);
        params.addProperty("p2", pass);
        // Module number and account are joined with '@'. For example, module 3 and account
        // "firma1" give "3@firma1".
        params.addProperty("p3", Modul.careModulLupaEste + "@" + cont);
        params.addProperty("p4", "");
        params.addProperty("p5", "");
        params.addProperty("p6", Long.toString(Modul.cfgVersiuneProgram));
        params.addProperty("p7", "0");
        params.addProperty("p8", "0");
        params.addProperty("p11", "");
        // The two branches cover both values of the flag, so p14 and p15 are always added, both
        // "ANDROID" or both "HUAWEI".
        if(Modul.esteHuawei == false)
        {
            params.addProperty("p14", "ANDROID");
            params.addProperty("p15", "ANDROID");
        }
        else if(Modul.esteHuawei)
        {
            params.addProperty("p14", "HUAWEI");
            params.addProperty("p15", "HUAWEI");
        }
        // Same device string as in IP01c: '#' is stripped from the name so "##" stays a separator.
        params.addProperty("p16", DeviceUtils.getDeviceName().replace("#", "") + "##" + DeviceUtils.genereazaInfoDevice());
        params.addProperty("p17", Short.toString(Modul.limbaCurenta));
        params.addProperty("p21", DeviceUtils.getAPIlevel());
        // Sends the mode stored by aflaDacaEsteInModAdmin. If that call did not run, whatever
        // value Modul.tipModAdminSauClient already held is sent.
        params.addProperty("p22", Integer.toString(Modul.tipModAdminSauClient));
        params.addProperty("p23", Modul.IDunicAplicatie);

        params.addProperty("p24", "1");
        params.addProperty("ph", Modul.boolToString(Modul.esteHuawei));

        params.addProperty("e", "");
        SoapObject rez = WebServices.F01f(params);
        int rezultatConectare=0;
        String eroareProdusa;

        if(rez != null)
        {
            // A null reply leaves rezultatConectare at 0, which is the error case, and keeps the
            // previous Modul.textCuVariabileleDeSesiune.
            rezultatConectare = Integer.valueOf(rez.getProperty("F01fResult").toString());
            eroareProdusa =(rez.getProperty("e").toString());
            // The session string is stored before the view check, so it changes even when the
            // result is then dropped because another view is current.
            Modul.textCuVariabileleDeSesiune = rez.getProperty("p4").toString();
        }
        else
            eroareProdusa = Traducere.traduTextulCuIDul(11);
        // One final copy serves every posted Runnable below, including the error and activation
        // branches.
        final String finalEroareProdusa = eroareProdusa;
        if(Modul.parinte.curentView instanceof lupa_login_view)
        {
            // Java matches case labels regardless of where they are written, so code 6 reaches its
            // own branch even though it comes after default.
            switch(rezultatConectare)
            {
                case 0: //EROARE
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(13) + finalEroareProdusa);
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return;
                case 1: //CORECT (case reusit)
                    // Captures the session string at post time, so the Runnable parses exactly
                    // what this reply returned.
                    final String finalTextCuVariabileleDeSesiune = Modul.textCuVariabileleDeSesiune;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText("");
                            // A success may still carry a warning in e. It is shown unless it
                            // contains anyType{}, which is how ksoap2 prints an empty element.
                            if (finalEroareProdusa != null)
                            {
                                if (!finalEroareProdusa.contains("anyType{}"))
                                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + finalEroareProdusa);
                            }
                            // If the session string has fewer than 13 fields, sign-in stops here
                            // with the label already cleared and the UI unblocked.
                            if (incarcaDateleDeSesiune(finalTextCuVariabileleDeSesiune) == false)
                            {
                                ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                                return;
                            }
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(9));
                            // The notification permission check runs on the main thread before the
                            // settings fetch starts.
                            Modul.parinte.checkIfWeHavePermissionForNotificatioin(10);
                            (new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // aflaAlteSetari makes a blocking network call, which Android
                                    // does not allow on the main thread, so it runs on a new
                                    // thread. The remember-me flag is passed as its notifPush
                                    // argument and is sent as p19.
                                    boolean sa = aflaAlteSetari(esteBifatTineMinteUserSiParola);
                                    // On failure, aflaAlteSetari has already written any label
                                    // text, so only the UI is unblocked here.
                                    if (sa == false)
                                    {
                                        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                                            }
                                        });
                                    }
                                    else
                                    {
                                        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                // The password is kept in configFirma only after the
                                                // settings fetch has succeeded.
                                                configFirma.parolaActuala = pass;
                                                //tratare erori neprevazute
                                                if (configFirma.trateazaErorileNeprevazute == 1)
                                                {
                                                    // This flag was filled by aflaAlteSetari a moment
                                                    // earlier, so it reflects the settings just
                                                    // received.
                                                    Modul.parinte.trateazaErorileNeprevazute();
                                                }
                                                // The remember choice is saved first, then the
                                                // credentials below, so the read-back check sees
                                                // both.
                                                Modul.setari.setRetineDate(esteBifatTineMinteUserSiParola);

                                                // The account text is read from the view field, not
                                                // from the cont argument.
                                                String contText = ((lupa_login_view) Modul.parinte.curentView).text_cont.getText().toString();
                                                // Without remember-me, the password is never stored.
                                                // Account and user are kept only when the server's
                                                // tineMinteUserul is set; otherwise all three are
                                                // cleared.
                                                if (esteBifatTineMinteUserSiParola == false)
                                                {
                                                    WebFunctions.scrieInLogPeServer("Remember pass: utilizatorul NU ARE bifata casuta Remember");
                                                    if (configFirma.tineMinteUserul == true)
                                                        Modul.setari.setCredentiale(contText, user, "");
                                                    else
                                                        Modul.setari.setCredentiale("", "", "");
                                                }
                                                else
                                                {
                                                    // With remember-me, all three values are saved and
                                                    // then read back to check that both user and
                                                    // password are non-empty.
                                                    Modul.setari.setCredentiale(contText, user, pass);

                                                    if (Modul.setari.getRetineDate() == true && Modul.setari.getUser().length() != 0 && Modul.setari.getPass().length() != 0)
                                                        WebFunctions.scrieInLogPeServer("Remember pass: utilizatorul ARE are bifata casuta Remember");
                                                    else
                                                    {
                                                        //a doua incercare de salvare
                                                        Modul.setari.setRetineDate(true);
                                                        // A second save is tried after setting the remember
                                                        // flag again. The outcome is only logged on the
                                                        // server; sign-in continues either way.
                                                        Modul.setari.setCredentiale(contText, user, pass);

                                                        if (Modul.setari.getRetineDate() == true && Modul.setari.getUser().length() != 0 && Modul.setari.getPass().length() != 0)
                                                        {
                                                            WebFunctions.scrieInLogPeServer("Remember pass: utilizatorul ARE are bifata casuta Remember (din incercarea de a salva a doua oara)");
                                                        } else
                                                        {
                                                            // The log carries only the remember flag and the
                                                            // lengths of the user and password, not their
                                                            // values.
                                                            WebFunctions.scrieInLogPeServer("EROARE: datele de Remeber Pass nu se salveaza in cache (AM INCERCAT DE DOUA ORI). S-au gasit urmatoarele valori dupa salvare (casuta Remeber Pass a fost bifata de catre utilizator): Modul.setari.getRetineDate = " + Modul.setari.getRetineDate() + ", Modul.setari.getUser.length() = " + String.valueOf(Modul.setari.getUser().length()) + ", Modul.setari.getPass.length() = " + String.valueOf(Modul.setari.getPass().length()));
                                                        }
                                                    }
                                                }
                                                //am terminat cu salvarea parolei si userului
                                                Modul.parinte.setListaMasiniView();
                                                //Initializam elementele de top
                                                Modul.parinte.banner.ascundeTxtCuLupaGPS();
                                                // The main list view is shown first and the banner
                                                // made visible after credentials are saved, so
                                                // leaving the login view does not skip the saving.
                                                Modul.parinte.banner.setVisibility(View.VISIBLE);
                                                /// SAMSUNG BUG NAVIGATION BAR
                                                if(Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT <= 28 && NavBarUtils.isSamsungAutoHideSettingPresent(Modul.parinte) && NavBarUtils.isSamsungAutoHideEnabled(Modul.parinte) && Modul.inaltimeNavigationBar != 0)
                                                {
                                                    WebFunctions.scrieInLogPeServer("ATENTIE: NavigationBar devine VIZIBL cand se deschide tastatura si se redimensioneaza toata aplicatia");
                                                }
                                            }
                                        });
                                    }
                                }
                            })).start();
                        }
                    });
                    return;
                // Code 2 asks for an app update. The dialog's message text depends on
                // Modul.esteHuawei.
                case 2: //se cere actualizarea aplicatiei
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            String MsgEroareActualizaApp = "";
                            // The two branches cover both flag values, so the message is always
                            // one of translated texts 1074 or 2065.
                            if(Modul.esteHuawei == false) MsgEroareActualizaApp = Traducere.traduTextulCuIDul(1074);
                            else if(Modul.esteHuawei == true) MsgEroareActualizaApp = Traducere.traduTextulCuIDul(2065);
                            // Any exception while building or showing the dialog is swallowed, so
                            // the label is still cleared and the UI unblocked below.
                            try
                            {
                                AlertDialog alert = new AlertDialog.Builder(Modul.parinte).setTitle("Alerte Ma\u015fin\u0103").setMessage(MsgEroareActualizaApp).setPositiveButton(Traducere.traduTextulCuIDul(1075), new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // The store path comes from p11 of the F01f reply and is
                                        // read only when the button is pressed. Without the flag,
                                        // caleAplicatieInStore gets the value and
                                        // caleAplicatieInPlay is cleared before redirecting.
                                        if(!Modul.esteHuawei)
                                        {
                                            configFirma.caleAplicatieInStore = rez.getProperty("p11").toString();
                                            // An empty element prints as anyType{}, so such a
                                            // value becomes an empty path.
                                            if(configFirma.caleAplicatieInStore.contains("anyType{}"))
                                            {
                                                configFirma.caleAplicatieInStore = "";
                                            }
                                            configFirma.caleAplicatieInPlay = "";
                                        }
                                        else
                                        {
                                            configFirma.caleAplicatieInPlayHuawei = rez.getProperty("p11").toString();
                                            if(configFirma.caleAplicatieInPlayHuawei.contains("anyType{}"))
                                            {
                                                configFirma.caleAplicatieInPlayHuawei = "";
                                            }
                                        }
                                        // Redirects using the path fields just set, so the
                                        // assignments above must come first.
                                        Modul.redirectAndroidMarket(false);
                                    }
                                }).setNegativeButton(Traducere.traduTextulCuIDul(1077), new DialogInterface.OnClickListener()
                                {
                                    // The cancel button only closes the dialog; the UI is
                                    // unblocked regardless by the lines after the try.
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                    }
                                }).create();
                                // Touching outside does not close the dialog, so the user has to
                                // choose a button.
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }
                            catch(Exception e)
                            {
                            }
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText("");
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return;
                default:
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(10));
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return;
                // Code 6: the account exists but is not activated. The dialog offers to resend the
                // activation email, and the label shows the error text behind it.
                case 6: //cont neactivat
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Runs when the resend button is pressed. The network call goes to a
                            // new thread so it does not block the main thread.
                            DialogInterface.OnClickListener actiuneRetrimitere = new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    (new Thread(()->
                                    {
                                        // The label update and UI lock are posted before the call
                                        // starts. retrimiteEmailActivareCont unblocks the UI again
                                        // when it posts its result.
                                        new Handler(Modul.parinte.getMainLooper()).post(()->
                                        {
                                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText("Se retrimite emailul de activare al contului...");
                                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(true);
                                        });
                                        // p5 of the F01f reply is passed on as indiceURLServer and
                                        // sent to the accounts server as p7.
                                        retrimiteEmailActivareCont(rez.getProperty("p5").toString(), user, pass);
                                    })).start();
                                }
                            };
                            AlertDialog alert = new AlertDialog.Builder(Modul.parinte).setTitle("Alerte Ma\u015fin\u0103").setMessage("Nu a\u0163i activat contul. V\u0103 rug\u0103m verifica\u0163i emailul de activare primit." + Modul.vbCrLf +
                                    "Dac\u0103 dori\u021bi retrimiterea lui, ap\u0103sa\u0163i butonul 'Retrimite email'.")
                                    .setPositiveButton("Retrimite email", actiuneRetrimitere)
                                    .setNegativeButton(Traducere.traduTextulCuIDul(1077), new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int whichButton)
                                        {
                                        }
                                    }).create();
                            // As in the update dialog, the user must pick a button because
                            // touching outside does not close it.
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(13) + finalEroareProdusa);
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return;
            }
        }
        else
        {
            // If the view changed during sign-in, the result is dropped and the app returns to the
            // login view.
            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                    Modul.parinte.setLoginView();
                }
            });
            return;
        }
    }

    /**
     * Parses the semicolon-separated session string from F01f into the static fields of
     * dateDeSesiune. Returns false, changing nothing, when fewer than 13 fields are present.
     * Otherwise it writes the fields and returns true. aflaAlteSetari later sends these fields
     * through dateDeSesiune.incarcaDateDeSesiuneInMesaj.
     */
    public static boolean incarcaDateleDeSesiune(String textCuVariabileleDeSesiune)
    {
        // String.split drops trailing empty fields, so a string ending in ";;" counts fewer fields
        // and can fall below 13.
        String[] variabile = textCuVariabileleDeSesiune.split(";");
        // At least 13 fields are needed because indexes 0 to 12 are read. Extra fields after index
        // 12 are ignored, and 12 fields return false.
        if(variabile.length >= 13)
        {
            dateDeSesiune.sufixServer = variabile[0];
            dateDeSesiune.numeUser = variabile[1];
            // Integer.valueOf throws on non-numeric text. Fields assigned before the bad one keep
            // their new values, because the method assigns them one by one.
            dateDeSesiune.ziuaPeServer = Integer.valueOf(variabile[2]);
            dateDeSesiune.lunaPeServer = Integer.valueOf(variabile[3]);
            dateDeSesiune.anulPeServer = Integer.valueOf(variabile[4]);
            dateDeSesiune.nrDeAccesCurent = Integer.valueOf(variabile[5]);
            dateDeSesiune.grupSymbServer = variabile[6];
            dateDeSesiune.decimSymbServer = variabile[7];
            dateDeSesiune.idFirma = Integer.valueOf(variabile[8]);
            dateDeSesiune.idUser = Integer.valueOf(variabile[9]);
            // Index 11 is the last but one field read; index 10 is not read by this method.
            dateDeSesiune.portAccesDinCod = Integer.valueOf(variabile[11]);
            dateDeSesiune.esteDezvoltare = Integer.valueOf(variabile[12]);
            // Day and month are padded to two digits and the year to four, joined with dots. For
            // example, day 5 and month 3 give "05.03." followed by the four-digit year.
            dateDeSesiune.dataSelectata = (String.format("%02d.%02d.%04d", dateDeSesiune.ziuaPeServer, dateDeSesiune.lunaPeServer, dateDeSesiune.anulPeServer));
            return true;
        }
        else
            return false;
    }

    /**
     * Fetches the remaining account settings (call I01) from the data server and writes them into
     * configFirma, dateHarta, dateDeSesiune and Modul. It then builds the map tile sources. It
     * returns true only for code 1 while the login view is current. It needs the session fields
     * loaded by incarcaDateleDeSesiune and blocks on the network. On failure it may only set the
     * label, leaving the caller to unblock the UI.
     */
    public static boolean aflaAlteSetari(final boolean notifPush)
    {
        // Uses the same data-server IP as F01f but a different service path.
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject params = new SoapObject(WebServices.Namespcae, "I01");
        // The params start from the session fields loaded by incarcaDateleDeSesiune, so that
        // method must have succeeded before this call.
        params = dateDeSesiune.incarcaDateDeSesiuneInMesaj(params);
        params.addProperty("p7", "");
        params.addProperty("p8", Modul.exceptiePtServerGPS);
        params.addProperty("p9", "");
        params.addProperty("p10", "");
        params.addProperty("p11", "");
        params.addProperty("p12", "0");
        params.addProperty("p13", "");
        params.addProperty("p14", DeviceUtils.genereazaInfoDevice());
        params.addProperty("p15", DeviceUtils.getDeviceName());
        params.addProperty("p16", "");
        params.addProperty("p17", "");
        params.addProperty("p18", "0");
        // Boolean.toString sends exactly "true" or "false".
        params.addProperty("p19", Boolean.toString(notifPush));
        // p20 to p24 carry the push token, phone notification status, install referrer and push
        // service from Modul.
        params.addProperty("p20", Modul.deviceTokenForPushMessages); //token-ul necesar pentru trimitere mesaje push
        params.addProperty("p21", Modul.statusNotificariTelefon());
        params.addProperty("p22", "");
        params.addProperty("p23", Modul.installReferrerAppOnDevice);
        params.addProperty("p24", Modul.devicePushService);
        params.addProperty("p25", DeviceUtils.getAPIlevel());
        params.addProperty("p26", "" + Modul.tipDarkMode);
        // idAsync is sent as an Integer object, not as text like the other fields.
        params.addProperty("idAsync", Integer.valueOf(WebServices.idAsync));
        params.addProperty("e", "");
        SoapObject rez = WebServices.I01(params);
        int cod = 0;
        String eroareProdusa;
        // On a null reply the error text comes from WebServices.eroareProdusa rather than a
        // translated text, and cod stays 0.
        if(rez == null)
        {
            eroareProdusa = WebServices.eroareProdusa;
        }
        else
        {
            cod = Integer.valueOf(rez.getProperty("I01Result").toString());
            eroareProdusa = rez.getProperty("e").toString();
        }
        if(Modul.parinte.curentView instanceof lupa_login_view)
        {
            switch(cod)
            {
                // The failure branches only set the label and do not unblock the UI;
                // VerificaInAdminContUserPass does that when this returns false.
                case 0: //esec
                    final String finalEroareProdusa = eroareProdusa;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(13) + finalEroareProdusa);
                        }
                    });
                    break;
                case 1: //reusit
                    // p7 holds the vehicle list as CSV text and is parsed into dateHarta.masini.
                    dateHarta.masini = new CSV(rez.getProperty("p7").toString());
                    // p9 is a nested SoapObject holding the firm's settings. All fields below
                    // starting with sfirma come from it.
                    SoapObject sfirma = (SoapObject) rez.getProperty("p9");
                    // Optional text fields follow one pattern: a missing property or one that
                    // prints as anyType{} becomes an empty string. This way a value from an
                    // earlier login never survives.
                    if(sfirma.hasProperty("dn_contact") == true)
                    {
                        configFirma.adresaEmailPtAjutor = sfirma.getProperty("dn_contact").toString();
                        if(configFirma.adresaEmailPtAjutor.contains("anyType{}"))
                        {
                            configFirma.adresaEmailPtAjutor = "";
                        }
                    } else
                        configFirma.adresaEmailPtAjutor = ("");

                    if(sfirma.hasProperty("dn_fb_lblText") == true)
                    {
                        configFirma.textPtEtichetaFacebook = sfirma.getProperty("dn_fb_lblText").toString();
                        if(configFirma.textPtEtichetaFacebook.contains("anyType{}"))
                        {
                            configFirma.textPtEtichetaFacebook = "";
                        }
                    } else
                        configFirma.textPtEtichetaFacebook = ("");

                    if(sfirma.hasProperty("dn_fb_url") == true)
                    {
                        configFirma.FACEBOOK_URL = sfirma.getProperty("dn_fb_url").toString();
                        if(configFirma.FACEBOOK_URL.contains("anyType{}"))
                        {
                            configFirma.FACEBOOK_URL = "";
                        }
                    } else
                        configFirma.FACEBOOK_URL = ("");

                    if(sfirma.hasProperty("dn_fb_page_id") == true)
                    {
                        configFirma.FACEBOOK_PAGE_ID = sfirma.getProperty("dn_fb_page_id").toString();
                        if(configFirma.FACEBOOK_PAGE_ID.contains("anyType{}"))
                        {
                            configFirma.FACEBOOK_PAGE_ID = "";
                        }
                    } else
                        configFirma.FACEBOOK_PAGE_ID = ("");

                    if(sfirma.hasProperty("dn_cale_store_iOS") == true)
                    {
                        configFirma.caleAplicatieInStoreIOS = sfirma.getProperty("dn_cale_store_iOS").toString();
                        if(configFirma.caleAplicatieInStoreIOS.contains("anyType{}")) configFirma.caleAplicatieInStoreIOS = "";
                    }
                    else configFirma.caleAplicatieInStoreIOS = "";

                    if(sfirma.hasProperty("dn_cale_play") == true)
                    {
                        configFirma.caleAplicatieInPlay = sfirma.getProperty("dn_cale_play").toString();
                        if(configFirma.caleAplicatieInPlay.contains("anyType{}"))
                        {
                            configFirma.caleAplicatieInPlay = "";
                        }
                    } else
                        configFirma.caleAplicatieInPlay = ("");

                    if(sfirma.hasProperty("dn_cale_store") == true)
                    {
                        configFirma.caleAplicatieInStore = sfirma.getProperty("dn_cale_store").toString();
                        if(configFirma.caleAplicatieInStore.contains("anyType{}"))
                        {
                            configFirma.caleAplicatieInStore = "";
                        }
                    } else
                        configFirma.caleAplicatieInStore = ("");


                    if(sfirma.hasProperty("dn_cale_play_huawei") == true)
                    {
                        configFirma.caleAplicatieInPlayHuawei = sfirma.getProperty("dn_cale_play_huawei").toString();
                        if(configFirma.caleAplicatieInPlayHuawei.contains("anyType{}"))
                        {
                            configFirma.caleAplicatieInPlayHuawei = "";
                        }
                    } else
                        configFirma.caleAplicatieInPlayHuawei = ("");


                    if(sfirma.hasProperty("dn_cale_store_huawei") == true)
                    {
                        configFirma.caleAplicatieInStoreHuawei = sfirma.getProperty("dn_cale_store_huawei").toString();
                        if(configFirma.caleAplicatieInStoreHuawei.contains("anyType{}"))
                        {
                            configFirma.caleAplicatieInStoreHuawei = "";
                        }
                    } else
                        configFirma.caleAplicatieInStoreHuawei = ("");


                    if(sfirma.hasProperty("recLicenta") == true)
                    {
                        configFirma.recLicenta = sfirma.getProperty("recLicenta").toString();
                        if(configFirma.recLicenta.contains("anyType{}")) configFirma.recLicenta = "";
                    }
                    else configFirma.recLicenta = "";

                    if(sfirma.hasProperty("webLupaGPS") == true)
                    {
                        configFirma.webLupaGPS = sfirma.getProperty("webLupaGPS").toString();
                        if(configFirma.webLupaGPS.contains("anyType{}"))
                        {
                            configFirma.webLupaGPS = "";
                        }
                    } else
                        configFirma.webLupaGPS = ("");

                    if(sfirma.hasProperty("dn_telefon") == true)
                    {
                        configFirma.telefonContact = sfirma.getProperty("dn_telefon").toString();
                        if(configFirma.telefonContact.contains("anyType{}"))
                        {
                            configFirma.telefonContact = "";
                        }
                    } else
                        configFirma.telefonContact = ("");



                    if(sfirma.hasProperty("siteAM") == true)
                    {
                        configFirma.siteAM = sfirma.getProperty("siteAM").toString();
                        if(configFirma.siteAM.contains("anyType{}"))
                        {
                            configFirma.siteAM = "";
                        }
                    } else
                        configFirma.siteAM = "";

                    if(sfirma.hasProperty("siteAMPret") == true)
                    {
                        configFirma.siteAMPret = sfirma.getProperty("siteAMPret").toString();
                        if(configFirma.siteAMPret.contains("anyType{}"))
                        {
                            configFirma.siteAMPret = "";
                        }
                    } else
                        configFirma.siteAMPret = "";

                    // From here on, fields are read without a hasProperty check, so the reply must
                    // contain them. Integer.valueOf throws if the value is not numeric.
                    configFirma.memorieMinima = Integer.valueOf(sfirma.getProperty("avertizareMemorieLiberaMinima").toString());

                    // Flags come through Modul.stringIntToBool and counts through
                    // Modul.stringToint, both given the raw property object.
                    configFirma.readOnly = Modul.stringIntToBool(sfirma.getProperty("r"));
                    configFirma.demo = Modul.stringIntToBool(sfirma.getProperty("d"));
                    configFirma.trs = Modul.stringIntToBool(sfirma.getProperty("trs"));
                    configFirma.accNET = Modul.stringIntToBool(sfirma.getProperty("accNET"));
                    configFirma.timpRalanti = Modul.stringToint(sfirma.getProperty("timpRalanti"));
                    configFirma.tipEdLupa = Modul.stringToint(sfirma.getProperty("tipEdLupa"));
                    configFirma.faraProcentConsum = Modul.stringIntToBool(sfirma.getProperty("faraProcCons"));
                    configFirma.esteSuspect = Modul.stringIntToBool(sfirma.getProperty("esteSuspect"));
                    configFirma.dataSuspect = sfirma.getProperty("dataSuspect").toString();
                    configFirma.nrZileRamaseSuspect = Modul.stringToint(sfirma.getProperty("nrZileRamaseSuspect"));
                    configFirma.razaMetri = Modul.stringToint(sfirma.getProperty("razaMetri"));
                    configFirma.consum = Modul.stringIntToBool(sfirma.getProperty("consum"));
                    configFirma.perimetrare = Modul.stringIntToBool(sfirma.getProperty("perimetrare"));
                    configFirma.achizClienti = Modul.stringIntToBool(sfirma.getProperty("achizClienti"));
                    configFirma.achizPOI = Modul.stringIntToBool(sfirma.getProperty("achizPDI"));
                    configFirma.primeleCateMasiniPtStare = Modul.stringToint(sfirma.getProperty("primeleCateMasiniPtStare"));
                    configFirma.noteSoferi = Modul.stringIntToBool(sfirma.getProperty("noteSoferi"));
                    configFirma.santiere = Modul.stringIntToBool(sfirma.getProperty("santiere"));
                    configFirma.accesModule = sfirma.getPropertyAsString("accesModule");
                    // This is derived from two flags, so it must come after both santiere and
                    // perimetrare are set.
                    configFirma.santiereSauPerimerte = configFirma.santiere || configFirma.perimetrare;


                    // These two fields may be missing from the reply; a failure is only printed.
                    // If accPoze fails, accUndeMaAflu is not updated either.
                    try
                    {
                        configFirma.accPoze = Modul.stringIntToBool(sfirma.getProperty("accPoze"));
                        configFirma.accUndeMaAflu = Modul.stringIntToBool(sfirma.getProperty("accUndeMaAflu"));
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    // p11 and p16 come from the outer reply, not from p9. An empty element becomes
                    // an empty message.
                    configFirma.mesajMentenanta = rez.getProperty("p11").toString();
                    if(configFirma.mesajMentenanta.contains("anyType{}")) configFirma.mesajMentenanta = "";

                    configFirma.mesajPersonalizatClient = rez.getProperty("p16").toString();
                    if(configFirma.mesajPersonalizatClient.contains("anyType{}"))
                    {
                        configFirma.mesajPersonalizatClient = "";
                    }
                    // LupaMap.CheckVer runs only when versiuneHarti parses. Any failure here is
                    // ignored, and configFirma.versiuneHarti keeps its old value.
                    try
                    {
                        configFirma.versiuneHarti = Integer.valueOf(sfirma.getProperty("versiuneHarti").toString());
                        LupaMap.CheckVer();
                    }
                    catch (Exception e)
                    {
                    }

                    //SURSE IMAGINI HARTA
                    dateHarta.ipHarti = new CSV(rez.getProperty("p10").toString());
                    // Copies the trs flag set above into Modul, so the assignment from p9 must
                    // come first.
                    Modul.trs = configFirma.trs;
                    Modul.verNoua = Modul.stringIntToBool(rez.getProperty("p12"));

                    // p13 is branch CSV text turned into dateDeSesiune.sucursale.
                    dateDeSesiune.sucursale = clsSucursala.genereazaListaDinCSV(new CSV(rez.getProperty("p13").toString()));
                    // The map sources are built from the ipHarti CSV stored just above. They rely
                    // on WebServices.folosesteHTTPS from aflaTipConexiuneHttpS.
                    incarcaConfiguratiiImaginiHartainArray(dateHarta.ipHarti);

                    configFirma.schimbaPass = Modul.stringIntToBool(sfirma.getProperty("schimbaPass"));
                    configFirma.achizMasini = Modul.stringIntToBool(sfirma.getProperty("achizMasini"));
                    configFirma.achizUtilaje = Modul.stringIntToBool(sfirma.getProperty("achizUtilaje"));
                    configFirma.achizRemorci = Modul.stringIntToBool(sfirma.getProperty("achizRemorci"));
                    configFirma.achizPersonal = Modul.stringIntToBool(sfirma.getProperty("achizPersonal"));
                    configFirma.schimbaEmail = Modul.stringIntToBool(sfirma.getProperty("schimbaEmail"));

                    // parseInt throws NumberFormatException on anything that is not numeric,
                    // including empty text.
                    configFirma.tipUserB2B = Integer.parseInt(sfirma.getProperty("tipUserB2B").toString());

                    configFirma.emailPrincipal = sfirma.getProperty("em").toString();
                    if(configFirma.emailPrincipal.contains("anyType{}"))
                    {
                        configFirma.emailPrincipal = "";
                    }

                    configFirma.emailAlternativ = sfirma.getProperty("em2").toString();
                    if(configFirma.emailAlternativ.contains("anyType{}"))
                    {
                        configFirma.emailAlternativ = "";
                    }

                    configFirma.numeUserAlternativ = sfirma.getProperty("usr2").toString();
                    if(configFirma.numeUserAlternativ.contains("anyType{}"))
                    {
                        configFirma.numeUserAlternativ = "";
                    }

                    configFirma.emailTemporar = sfirma.getProperty("emailTemp").toString();
                    if(configFirma.emailTemporar.contains("anyType{}"))
                    {
                        configFirma.emailTemporar = "";
                    }

                    // p17 and p18 come from the outer reply, not from p9.
                    configFirma.stergeContul = Modul.stringIntToBool(sfirma.getProperty("stf"));
                    configFirma.contFirma = rez.getProperty("p17").toString();
                    configFirma.existaMasiniCuGPS = Modul.stringIntToBool(rez.getProperty("p18"));

                    configFirma.revAchizPers = Modul.stringIntToBool(sfirma.getProperty("revAchizPers"));
                    configFirma.revAchizRep = Modul.stringIntToBool(sfirma.getProperty("revAchizRep"));
                    configFirma.revAchizRev = Modul.stringIntToBool(sfirma.getProperty("revAchizRev"));

                    configFirma.primesteNotificariPeEmailLaMasini = Modul.stringIntToBool(sfirma.getProperty("notifM"));
                    configFirma.primesteNotificariPeEmailLaSoferi = Modul.stringIntToBool(sfirma.getProperty("notifS"));
                    configFirma.primesteNotificariPeEmailLaNotite = Modul.stringIntToBool(sfirma.getProperty("notifN"));

                    configFirma.primesteNotificariPeTelefonLaMasini = Modul.stringIntToBool(sfirma.getProperty("pushM"));
                    configFirma.primesteNotificariPeTelefonLaSoferi = Modul.stringIntToBool(sfirma.getProperty("pushS"));
                    configFirma.primesteNotificariPeTelefonLaNotite = Modul.stringIntToBool(sfirma.getProperty("pushN"));

                    // Warning limits in days, km and hours are whole numbers; parseInt rejects
                    // decimals such as "2.5".
                    configFirma.nrZileAvertizare = Integer.parseInt(sfirma.getProperty("nrZileAv").toString());
                    configFirma.nrKmAvertizare = Integer.parseInt(sfirma.getProperty("nrKmAv").toString());
                    configFirma.nrOreAvertizare = Integer.parseInt(sfirma.getProperty("nrOreAv").toString());

                    configFirma.achizAlim = Modul.stringIntToBool(sfirma.getProperty("achizAlim"));
                    configFirma.achizCorKm = Modul.stringIntToBool(sfirma.getProperty("achizCorKm"));

                    configFirma.nrMasiniMax = Integer.parseInt(sfirma.getProperty("nrMasiniMax").toString());
                    configFirma.nrSoferiMax = Integer.parseInt(sfirma.getProperty("nrSoferiMax").toString());
                    configFirma.nrNotiteMax = Integer.parseInt(sfirma.getProperty("nrNotiteMax").toString());

                    configFirma.dataArhivare = sfirma.getProperty("dataArhiv").toString();
                    if(configFirma.dataArhivare.contains("anyType{}"))
                    {
                        configFirma.dataArhivare = "";
                    }

                    configFirma.firmaGenerataDeAM = Integer.parseInt(sfirma.getProperty("firmaGenDeAM").toString());
                    configFirma.trateazaErorileNeprevazute = Integer.parseInt(sfirma.getProperty("trateazaErorileNeprevazute").toString());

                    configFirma.tineMinteUserul = Modul.stringIntToBool(sfirma.getProperty("tineMinteUserul"));
                    configFirma.afMesajPushNotif = Modul.stringIntToBool(sfirma.getProperty("afMesajPushNotif"));

                    configFirma.afiseazaGDPR = Modul.stringIntToBool(sfirma.getProperty("afiseazaGDPR"));

                    configFirma.esteAppleAndroidHuawei = Modul.stringIntToBool(sfirma.getProperty("esteAppleAndroidHuawei"));
                    configFirma.afMesajDarkMode = Modul.stringIntToBool(sfirma.getProperty("afMesajDarkMode"));
                    configFirma.afMesajLicenta = Modul.stringIntToBool(sfirma.getProperty("afMesajLicenta"));
                    configFirma.afProbLaPornire = Modul.stringIntToBool(sfirma.getProperty("afProbLaPornire"));
                    configFirma.salveazaWebP = Modul.stringIntToBool(sfirma.getProperty("salveazaWebP"));

                    configFirma.dimPDFinMB = Integer.parseInt(sfirma.getProperty("dimPDFinMB").toString());

                    configFirma.nrLuniExpirarePunctePenalizare = Integer.parseInt(sfirma.getProperty("nrLuniExpirarePunctePenalizare").toString());

                    configFirma.urlNoutati = sfirma.getProperty("urlNoutati").toString();
                    if(configFirma.urlNoutati.contains("anyType{}"))
                    {
                        configFirma.urlNoutati = "";
                    }

                    configFirma.urlNoutatiTitlu = sfirma.getProperty("urlNoutatiTitlu").toString();
                    if(configFirma.urlNoutatiTitlu.contains("anyType{}"))
                    {
                        configFirma.urlNoutatiTitlu = "";
                    }

                    // The login time is taken on the device clock as a java.sql.Date, not from the
                    // server.
                    configFirma.dataLogare = new Date(System.currentTimeMillis());
                    configFirma.recLupaGPS = Modul.stringIntToBool(sfirma.getProperty("recLupaGPS"));

                    configFirma.arataHUGO = Integer.parseInt(sfirma.getProperty("arataHUGO").toString());
                    configFirma.textHUGO = sfirma.getProperty("textHugo").toString();
                    if(configFirma.textHUGO.contains("anyType{}"))
                    {
                        configFirma.textHUGO = "";
                    }
                    // This is the only path that returns true, after every field above has been
                    // set.
                    return true;
                // Code 2 breaks without any label text and the method returns false.
                case 2:
                    break;
                // Any other code, for example 4, shows translated text 10.
                default:
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(10));
                        }
                    });
                    break;
            }
            return false;
        }
        else
        {
            // When another view is current, the reply is ignored: no settings are written and the
            // app returns to the login view.
            new Handler(Modul.parinte.getMainLooper()).post(() ->
            {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                Modul.parinte.setLoginView();
            });
            return false;
        }
    }

    /**
     * Turns the map-source CSV into LupaMapSource entries keyed by map ID, orders the keys by
     * display order, and picks defaults. Table 0 holds one row per source and table 1 holds
     * per-source exception rows. The two zone IDs get fallbacks and the first ordered key becomes
     * the selected map. It reads WebServices.folosesteHTTPS and the display density.
     */
    private static void incarcaConfiguratiiImaginiHartainArray(CSV ipHarti)
    {
        // Tile size is 256 scaled by screen density, capped at 450. For example, density 1.5 gives
        // 384, while density 2.0 gives 512, which is cut to 450.
        int dimensiuneTileMaxima = (int) (Modul.parinte.getResources().getDisplayMetrics().density * 256.0F);
        if(dimensiuneTileMaxima > 450)
            dimensiuneTileMaxima = 450;
        // Sources are read only when the CSV has more than one table; with a single table nothing
        // is added here.
        if(ipHarti.getNrTabele() > 1)
        {
            for(int codHarta = 0; codHarta < ipHarti.getNrLiniiDinTable(0); codHarta++)
            {
                String ip = ipHarti.getDataAtTableLineColumn(0, codHarta, "fldIP");
                // String.replace changes every "http:" to "https:". A value already using "https:"
                // stays the same, because it does not contain "http:".
                if(WebServices.folosesteHTTPS == true)
                    ip = ip.replace("http:", "https:");
                // Each source is built from the row's fldDenumire, fldZoomMin and fldZoomMax, the
                // tile size, a ".png" suffix and the URL.
                LupaMapSource cfgSursaLupa = new LupaMapSource(ipHarti.getDataAtTableLineColumn(0, codHarta, "fldDenumire"), null, Integer.valueOf(ipHarti.getDataAtTableLineColumn(0, codHarta, "fldZoomMin")), Integer.valueOf(ipHarti.getDataAtTableLineColumn(0, codHarta, "fldZoomMax")), dimensiuneTileMaxima, ".png", ip);
                cfgSursaLupa.tipHarta = Integer.valueOf(ipHarti.getDataAtTableLineColumn(0, codHarta, "fldID"));
                cfgSursaLupa.OrdineAfisare = Integer.valueOf(ipHarti.getDataAtTableLineColumn(0, codHarta, "fldOrdineAfisare"));
                // The row with ID 0 only supplies the two zone IDs. Every other row collects its
                // matching exceptions from table 1.
                if(cfgSursaLupa.tipHarta == 0)
                {
                    dateHarta.IDZonaRomaniaPtAuto = Integer.valueOf(ipHarti.getDataAtTableLineColumn(0, codHarta, "fldIDZonaRomaniaPtAuto"));
                    dateHarta.IDZonaEuropaPtAuto = Integer.valueOf(ipHarti.getDataAtTableLineColumn(0, codHarta, "fldIDZonaEuropaPtAuto"));
                }
                else
                {
                    if(ipHarti.getNrLiniiDinTable(1) > 0)
                    {
                        // All of table 1 is scanned again for each source row. Exceptions are
                        // matched by fldIDHarta equal to the source's ID.
                        for(int indiceExceptii = 0; indiceExceptii < ipHarti.getNrLiniiDinTable(1); indiceExceptii++)
                        {
                            if(cfgSursaLupa.tipHarta == Integer.valueOf(ipHarti.getDataAtTableLineColumn(1, indiceExceptii, "fldIDHarta")).intValue())
                            {
                                clsExceptiiConfigSursaImaginiHarta cfgExceptie = new clsExceptiiConfigSursaImaginiHarta();
                                // Each {S} placeholder in the exception URL is replaced by "a".
                                cfgExceptie.uriFormat = ipHarti.getDataAtTableLineColumn(1, indiceExceptii, "fldIP").replace("{S}", "a");
                                cfgExceptie.zoomMin = Integer.valueOf(ipHarti.getDataAtTableLineColumn(1, indiceExceptii, "fldZoomMin"));
                                cfgExceptie.zoomMax = Integer.valueOf(ipHarti.getDataAtTableLineColumn(1, indiceExceptii, "fldZoomMax"));
                                //POS JOS (x = longitudine, y = latitudine)
                                PointF coordStangaJos = new PointF();
                                coordStangaJos.x = Float.valueOf(ipHarti.getDataAtTableLineColumn(1, indiceExceptii, "fldLonStJos"));
                                coordStangaJos.y = Float.valueOf(ipHarti.getDataAtTableLineColumn(1, indiceExceptii, "fldLatStJos"));
                                //POS SUS (x = longitudine, y = latitudine)
                                PointF coordDreaptaSus = new PointF();
                                coordDreaptaSus.x = Float.valueOf(ipHarti.getDataAtTableLineColumn(1, indiceExceptii, "fldLonDrSus"));
                                coordDreaptaSus.y = Float.valueOf(ipHarti.getDataAtTableLineColumn(1, indiceExceptii, "fldLatDrSus"));
                                cfgExceptie.coordStJos = coordStangaJos;
                                cfgExceptie.coordDrSus = coordDreaptaSus;
                                // All four corners being zero means the exception applies
                                // everywhere. Any non-zero corner limits it to the rectangle.
                                if(coordDreaptaSus.x == 0 && coordDreaptaSus.y == 0 && coordStangaJos.x == 0 && coordStangaJos.y == 0)
                                    cfgExceptie.limitatDeCoodonate = false;
                                else
                                    cfgExceptie.limitatDeCoodonate = true;
                                cfgSursaLupa.exceptii.add(cfgExceptie);
                            }
                        }
                    }
                }
                // Keyed by the ID as a string. Two rows with the same fldID leave one map entry,
                // from the later row, but two keys in the list.
                dateHarta.configuratiiSurseImaginiHarta.put(String.valueOf(cfgSursaLupa.tipHarta), cfgSursaLupa);
                dateHarta.keyHartiInOrdine.add(String.valueOf(cfgSursaLupa.tipHarta));
            }
        }
        //Ordonare harti
        Collections.sort(dateHarta.keyHartiInOrdine, new Comparator<String>()
        {
            @Override
            public int compare(String frstId, String scdId)
            {
                // Keys are ordered by OrdineAfisare ascending. Collections.sort is stable, so
                // equal orders keep their row order.
                return Integer.compare(dateHarta.configuratiiSurseImaginiHarta.get(frstId).OrdineAfisare, dateHarta.configuratiiSurseImaginiHarta.get(scdId).OrdineAfisare);
            }
        });

        //daca zona nu e setata sau nu exista in lista, se ia prima harta cu ID diferit de 0
        if(dateHarta.IDZonaRomaniaPtAuto == 0 || dateHarta.keyHartiInOrdine.contains(String.valueOf(dateHarta.IDZonaRomaniaPtAuto)) == false)
            for(int quickSearch = 0; quickSearch < dateHarta.keyHartiInOrdine.size(); quickSearch++)
                if(Integer.valueOf(dateHarta.keyHartiInOrdine.get(quickSearch)) != 0)
                {
                    // For example, with ordered keys "0", "7", "3" and a zone ID of 0, the zone ID
                    // becomes 7. If every key is "0", it stays unchanged.
                    dateHarta.IDZonaRomaniaPtAuto = Integer.valueOf(dateHarta.keyHartiInOrdine.get(quickSearch));
                    break;
                }
        // Same fallback for the second zone ID, using the same first non-zero key in display
        // order.
        if(dateHarta.IDZonaEuropaPtAuto == 0 || dateHarta.keyHartiInOrdine.contains(String.valueOf(dateHarta.IDZonaEuropaPtAuto)) == false)
            for(int quickSearch = 0; quickSearch < dateHarta.keyHartiInOrdine.size(); quickSearch++)
                if(Integer.valueOf(dateHarta.keyHartiInOrdine.get(quickSearch)) != 0)
                {
                    dateHarta.IDZonaEuropaPtAuto = Integer.valueOf(dateHarta.keyHartiInOrdine.get(quickSearch));
                    break;
                }
        // The first key in display order becomes the menu selection. An empty key list makes
        // get(0) throw IndexOutOfBoundsException.
        dateHarta.tipHartaSelectataDinMeniu = Integer.valueOf(dateHarta.keyHartiInOrdine.get(0));
    }

    /**
     * Asks the accounts server (call IP05) to resend the activation email and shows the result on
     * the login view. It runs on the thread started by the resend button in
     * VerificaInAdminContUserPass and blocks on the network. It returns nothing.
     */
    public static void retrimiteEmailActivareCont(String indiceURLServer, String user, String pass)
    {
        // Switches WebServices back to the accounts server, which F01f had replaced with the data
        // server.
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerCuConturi, "/LupaAdmin_1_0/LupaAdministrare.asmx");
        SoapObject params = new SoapObject(WebServices.Namespcae, "IP05");
        params.addProperty("p1", user);
        params.addProperty("p2", pass);
        params.addProperty("p3", Long.toString(Modul.cfgVersiuneProgram));
        params.addProperty("p4", Short.toString(Modul.limbaCurenta));
        params.addProperty("p5", DeviceUtils.getDeviceName().replace("#", "") + "##" + DeviceUtils.genereazaInfoDevice());
        params.addProperty("p6", Integer.valueOf(Modul.careModulLupaEste));
        // indiceURLServer is p5 from the F01f reply. p8 and p9 send back the data-server IPs
        // stored by aflaIpServerInFunctieDeContFirma.
        params.addProperty("p7", indiceURLServer);
        params.addProperty("p8", WebServices.ipServerBdGPS_Final);
        params.addProperty("p9", WebServices.ipServerBdGPS_Rapoarte_Final);
        params.addProperty("e", "");
        SoapObject rez = WebServices.IP05(params);
        String eroareProdusa = "";
        // A null reply keeps code 0, so it is reported through the failure branch with translated
        // text 11.
        int cod=0; //eroare default
        if(rez != null)
        {
            cod = Integer.valueOf(rez.getProperty("IP05Result").toString());
            eroareProdusa = rez.getProperty("e").toString();
        }
        else
        {
            eroareProdusa = Traducere.traduTextulCuIDul(11);
        }
        if(Modul.parinte.curentView instanceof lupa_login_view)
        {
            // Every branch unblocks the UI that the resend action locked before calling this.
            switch(cod)
            {
                case 0: //esec
                    final String finalEroareProdusa = eroareProdusa;
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(13) + finalEroareProdusa);
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return;
                // Success clears the label and shows an alert naming the user's address.
                case 1: //reusit
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText("");
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "V\u0103 rug\u0103m verifica\u0163i emailul de activare retrimis la adresa " + user + " \u015fi accesa\u0163i link-ul de activare al contului de acolo (dac\u0103 emailul nu apare, verifica\u0163i \u015fi in folderul 'SPAM'). Apoi autentifica\u0163i-v\u0103 \u00een aplica\u0163ie.");
                        }
                    });
                    return;
                // Any code other than 0 or 1 shows translated text 10.
                default:
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((lupa_login_view) Modul.parinte.curentView).lbl_stare.setText(Traducere.traduTextulCuIDul(10));
                            ((lupa_login_view) Modul.parinte.curentView).blocheazaUI(false);
                        }
                    });
                    return;
            }
        }
        else
        {
            // If the view changed while resending, the result is dropped and the app returns to
            // the login view.
            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. V\u0103 rug\u0103m s\u0103 v\u0103 reautentifica\u0163i. Dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i iar apoi redeschide\u0163i aplica\u0163ia.");
                    Modul.parinte.setLoginView();
                }
            });
            return;
        }
    }
}
