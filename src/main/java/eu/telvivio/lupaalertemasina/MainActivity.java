/*
 * Runs the app's screens inside one Activity whose mainContainer RelativeLayout holds a base
 * screen at child index 0, with overlay views stacked above it. The set...View methods either
 * clear the container and install a new base screen, usually recorded in curentView, or append an
 * overlay on top. Screens that need server data show the HUD, fetch on a new Thread through
 * WebFunctions, then post the view swap and the HUD removal to the main looper in that order. Back
 * presses, banner clicks, lifecycle and orientation events are routed by the type of curentView or
 * of the topmost matching container child. Shared state lives in static fields of Modul,
 * dateDeSesiune, dateHarta and configFirma, and Modul.parinte must point to this activity before
 * any of them are used.
 */
package eu.telvivio.lupaalertemasina;

import PridaVik.HUD.LupaHUD;
import PridaVik.LupaDatePicker.lupaDatePicker;
import PridaVik.LupaDatePicker.lupaSpinnerPicker;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import eu.telvivio.lupaalertemasina.CAN.lupa_can_view.LupaDetaliiMasiniCuIntoarcereLaCAN;
import eu.telvivio.lupaalertemasina.CAN.lupa_can_view.clsPraguriNoteSoferi_CanBus;
import eu.telvivio.lupaalertemasina.CAN.lupa_can_view.lupa_can_view;
import eu.telvivio.lupaalertemasina.CAN.lupa_lista_masini_CAN.lupa_lista_masini_CAN;
import eu.telvivio.lupaalertemasina.GDPR.lupa_gdpr;
import eu.telvivio.lupaalertemasina.Map.traseu.ManagerTraseu;
import eu.telvivio.lupaalertemasina.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupaalertemasina.banner.lupa_banner;
import eu.telvivio.lupaalertemasina.camera.lupa_camera_view;
import eu.telvivio.lupaalertemasina.comandaGpsNou.lupa_comanda_gps_nou;
import eu.telvivio.lupaalertemasina.derulareTraseu.lupa_derulare_traseu;
import eu.telvivio.lupaalertemasina.despreNoi.lupa_despre_noi;
import eu.telvivio.lupaalertemasina.detaliiMasina.lupa_detalii_masina;
import eu.telvivio.lupaalertemasina.feedbackPtReview.lupa_feedback_pt_review;
import eu.telvivio.lupaalertemasina.grafice.lupa_grafice;
import eu.telvivio.lupaalertemasina.hartaGPS.lupa_harta_GPS;
import eu.telvivio.lupaalertemasina.hartaToateMasinile.lupa_harta_toate_masinile;
import eu.telvivio.lupaalertemasina.hugo.lupa_hu_go;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_add_modif_alimentari;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_add_modif_km;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_add_modif_reparatii;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_repar_alim_km;
import eu.telvivio.lupaalertemasina.login.lupa_login_view;
import eu.telvivio.lupaalertemasina.lupa_semnatura.lupa_semnatura;
import eu.telvivio.lupaalertemasina.masina.lupa_add_modif_alerta;
import eu.telvivio.lupaalertemasina.masina.lupa_add_modif_masina;
import eu.telvivio.lupaalertemasina.masina.lupa_enter_text;
import eu.telvivio.lupaalertemasina.masina.lupa_lista_alerte;
import eu.telvivio.lupaalertemasina.masina.lupa_select_liste_diverse;
import eu.telvivio.lupaalertemasina.masina.lupa_select_marca_masina;
import eu.telvivio.lupaalertemasina.masina.lupa_select_ora_nou;
import eu.telvivio.lupaalertemasina.mesajLogin.lupa_mesaj_login;
import eu.telvivio.lupaalertemasina.news.lupa_news;
import eu.telvivio.lupaalertemasina.notita.lupa_add_modif_notita;
import eu.telvivio.lupaalertemasina.rapoarte.lupa_rapoarte;
import eu.telvivio.lupaalertemasina.schimbareEmail.lupa_schimbare_email;
import eu.telvivio.lupaalertemasina.schimbareParola.lupa_schimbare_parola;
import eu.telvivio.lupaalertemasina.stergereCont.lupa_stergere_cont;
import eu.telvivio.lupaalertemasina.takeFoto.lupa_take_foto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Scanner;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Camera.Camera;
import shared.DeviceUtils;
import shared.KeyboardHeightProvider.KeyboardHeightProvider;
import shared.Modul;
import shared.ModulCuCompatibilitati;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WraperCSVTraseuCuOpriri;
import shared.configFirma;
import shared.dateDeSesiune;
import shared.dateHarta;
import shared.dateLista;

/**
 * Implements KeyboardHeightProvider.KeyboardHeightObserver so that onResume can register this
 * activity with keyboardHeightProvider and onPause can unregister it.
 */
public class MainActivity extends Activity implements KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * The current base screen. handleBackPress, onClickPeBanner, onResume, onPause,
     * onConfigurationChanged, onActivityResult and setDarkMode all branch on its runtime type.
     * Swap methods set it to null before clearing the container and assign the new view
     * afterwards, so a null value means no recognised base screen and those dispatchers then do
     * nothing.
     */
    public View curentView = null;
    /**
     * Holds the last dialog opened by setDespreAplicatieView, so that onResume can dismiss it when
     * the activity comes back to the foreground.
     */
    public lupa_despre_noi despreNoi;
    public lupa_banner banner = null;

    /**
     * Spacers whose heights setStatusBarContainerHeight sets from the status bar and navigation
     * bar insets. They stay null until onCreate looks them up, and the setter checks for that.
     */
    public RelativeLayout bannerPentruSpatiuSus=null;
    public RelativeLayout statusBarPentruSpatiuJos=null;

    /**
     * Background layer whose drawable setDarkModeOtherSettingGlobal switches between the light and
     * dark variants.
     */
    public RelativeLayout subforma = null;

    /**
     * Used only when non-null: onResume attaches this activity as its observer, onPause detaches
     * it and onDestroy closes it.
     */
    public KeyboardHeightProvider keyboardHeightProvider = null;    // Pentru a determina cand se afiseaza sau dispare tastatura

    /**
     * Every exit path of handleBackPress must reset this flag to false, otherwise all later back
     * presses would be ignored.
     */
    private boolean suntDejaInRutinaOnBack = false;        // Pentru a nu apela de doua ori onBackPressed()
    /**
     * System.nanoTime() stamp of the first back press in the double-press logout sequence; 0 means
     * no first press is pending. logoutProcedure also resets it, and secondBackClick holds the
     * stamp of the press being compared against it.
     */
    long firstBackClick = 0L;
    long secondBackClick = 0L;

    /**
     * Sets up the window, layout and shared Modul state, installs the inset listeners and the
     * Android 13+ back callback, then forces portrait on small screens and shows the login view.
     * The order matters: Modul.parinte is assigned before Modul.incarcaModul, detectAndRotate and
     * setLoginView, all of which reach the activity through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Daca activitatea nu este radacina task-ului si a fost pornita din launcher, o inchidem
        if (!isTaskRoot())
        {
            // When other activities already sit below this one in the task and the launcher sent a
            // MAIN/LAUNCHER intent, this instance finishes and returns before any setup. This way
            // no second copy of the UI is built on top of the existing task.
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                finish();
                return;
            }
        }

        Window w = getWindow();
        // Lets the window draw edge to edge behind the system bars. The spacers sized by
        // setStatusBarContainerHeight then supply the room the bars occupy.
        WindowCompat.setDecorFitsSystemWindows(w, false);

        setContentView(R.layout.activity_main);

        subforma = (RelativeLayout) findViewById(R.id.subforma);

        // Installs a VM policy built with no detections or penalties, which replaces any VM policy
        // already in force for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Must run before Modul.incarcaModul and every other Modul call below, since those reach
        // the activity through Modul.parinte.
        Modul.parinte = this;
        Modul.incarcaModul();

        // On ChromeOS or desktop emulators the content root is also padded so that its children
        // sit inside the system bars. API 30+ uses an insets listener for this; older versions
        // fall back to fitsSystemWindows on the root ViewGroup.
        if (DeviceUtils.isChromeOSOrDesktopEmu()) {     // Daca se ruleaza aplicatia pe ChromeOS sau pe un emulator desktop
            View rootView = findViewById(android.R.id.content);
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

                ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                    // Spatiul ocupat de barele de sistem si de decupajul ecranului
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

                    // Returning CONSUMED stops these insets from being passed on to the children
                    // of the content root, so those children are not padded a second time.
                    return WindowInsetsCompat.CONSUMED;
                });
            }
            else
            {
                if (rootView instanceof ViewGroup) {
                    ViewGroup rootViewGroup = (ViewGroup) rootView;
                    rootViewGroup.setFitsSystemWindows(true);
                }
            }
        }

        // The banner comes from the layout. Its clicks are forwarded by onClickPeBanner to
        // whichever base screen supports them.
        banner = (lupa_banner)findViewById(R.id.banner);    // initializare banner
        // Handler pentru click in banner
        banner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickPeBanner();
            }
        });

        bannerPentruSpatiuSus=(RelativeLayout)findViewById(R.id.bannerPentruSpatiuSus);
        statusBarPentruSpatiuJos=(RelativeLayout)findViewById(R.id.statusBarPentruSpatiuJos);

        // Initial navigation bar size, read before any insets arrive. The decor view listener
        // below then keeps Modul.inaltimeBaraSusCuCeas and Modul.inaltimeNavigationBar up to date.
        Modul.navigationBarSize = Modul.getNavigationBarSize(Modul.parinte);

        // Retinem inaltimea barei de status si a barei de navigare pentru a ajusta spatiile de sus si de jos
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                // A hidden bar records 0 rather than its last size, so the matching spacer
                // collapses while that bar is hidden.
                if (insets.isVisible(WindowInsetsCompat.Type.statusBars())) {
                    Modul.inaltimeBaraSusCuCeas = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                } else {
                    Modul.inaltimeBaraSusCuCeas = 0;
                }

                if (insets.isVisible(WindowInsetsCompat.Type.navigationBars())) {
                    Modul.inaltimeNavigationBar = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                } else {
                    Modul.inaltimeNavigationBar = 0;
                }
                setStatusBarContainerHeight();
                // The insets are returned unconsumed, so other views in the hierarchy still
                // receive them.
                return insets;
            }
        });

        // From Android 13, back gestures arrive through this callback. onBackPressed forwards only
        // on older versions, so handleBackPress runs once per press on either path.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            OnBackInvokedDispatcher dispatcher = getOnBackInvokedDispatcher();
            dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    new OnBackInvokedCallback() {
                        @Override
                        public void onBackInvoked() {
                            handleBackPress();
                        }
                    });
        }

        // Pe ecranele mici fortam modul portret
        detectAndRotate();

        // Functia care genereaza fereastra de login
        setLoginView();
    }

    // Functia pentru ajustarea spatiilor de sus si de jos in functie de barele de sistem
    private void setStatusBarContainerHeight() {
        // The top spacer gets half the status bar height and the bottom spacer the full navigation
        // bar height; for a 96 px status bar and a 132 px navigation bar they become 48 px and 132
        // px. Calling setLayoutParams again applies the new height. Null spacers or null layout
        // params are skipped.
        if (bannerPentruSpatiuSus != null && Modul.inaltimeBaraSusCuCeas>=0) {
            ViewGroup.LayoutParams layoutParams = bannerPentruSpatiuSus.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = Modul.inaltimeBaraSusCuCeas/2;
                bannerPentruSpatiuSus.setLayoutParams(layoutParams);
            }
        }

        if (statusBarPentruSpatiuJos != null && Modul.inaltimeNavigationBar>=0) {
            ViewGroup.LayoutParams layoutParams = statusBarPentruSpatiuJos.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = Modul.inaltimeNavigationBar;
                statusBarPentruSpatiuJos.setLayoutParams(layoutParams);
            }
        }
    }

    // Functie care trateaza ce functie sa ruleze cand se pune aplicatia in foreground
    @Override
    public void onResume() {
        // Tells a LifeCycleInterface base screen that it is back in the foreground, reattaches the
        // keyboard observer, clears the notifications and closes a leftover dialog. Any exception
        // in these steps is swallowed, so resuming itself cannot fail.
        super.onResume();
        try {
            if (curentView instanceof LifeCycleInterface)
                ((LifeCycleInterface)curentView).onForeground();

            // Partea de mai jos e pentru formele care "asculta" cand apare sau dispare tastatura
            if (keyboardHeightProvider != null) {
                keyboardHeightProvider.setKeyboardHeightObserver(this);
            }

            // NotificationManager.cancelAll removes every notification this app has posted, so
            // opening the app clears them.
            resetBadgeCounterOfPushMessages();

            // The dialog kept in despreNoi is dismissed on every resume, so it is not left open
            // over the screen the user returns to.
            if (despreNoi != null) {
                despreNoi.dismiss();
            }
        }
        catch (Exception ex){}
    }

    // Functie folosita pentru a sterge toate notificarile afisate
    private void resetBadgeCounterOfPushMessages(){
        NotificationManager nm=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if(nm != null)
            nm.cancelAll();
    }

    @Override
    public void onPause() {
        // Mirrors onResume: the base screen is told it went to the background, and the keyboard
        // observer is detached by setting it to null.
        super.onPause();
        if (curentView instanceof LifeCycleInterface)
            ((LifeCycleInterface)curentView).onBackground();

        // Partea de mai jos e pentru formele care "asculta" cand apare sau dispare tastatura
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.setKeyboardHeightObserver(null);
        }
    }

    // Functie care trateaza ce functie sa ruleze la distrugerea activitatii
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Partea de mai jos e pentru formele care "asculta" cand apare sau dispare tastatura
        if (keyboardHeightProvider != null) {
            // Closes the provider when the activity is destroyed; onPause has already detached the
            // observer.
            keyboardHeightProvider.close();
        }
    }

    /**
     * Installs a process-wide default handler for exceptions that no try/catch caught on any
     * thread, routing them to handleUncaughtException. It replaces the previous default handler
     * and does not chain to it.
     */
    public void trateazaErorileNeprevazute(){
        Thread.setDefaultUncaughtExceptionHandler (new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                handleUncaughtException (thread, e);
            }
        });
    }

    // Partea care va trata erorile neprevazute ce nu au ajuns in blocul try-catch
    public void handleUncaughtException (Thread thread, Throwable e)
    {
        // Builds a report with extractLogToFileV2 and sends it to the server log with level
        // argument 1. On the main looper it then hides the HUD and either ends the process on
        // OutOfMemoryError, or shows an apology alert and unblocks the login form. Because the
        // previous default handler is not called, errors other than OutOfMemoryError leave the
        // process running.
        e.printStackTrace(); // not all Android versions will print the stack trace automatically

        @SuppressWarnings("UnnecessaryLocalVariable")
        final String theResult=extractLogToFileV2(e);  // V2 pune si numele clasei din fisier si linia de eroare

        WebFunctions.scrieInLogPeServer(theResult,1);

        // The UI work is posted to the main looper because the crash may have happened on a
        // background thread, and views and dialogs must be touched from the main thread.
        Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                Modul.ascundeHUD();

                // System.exit(1) ends the process at once, and no alert is shown in this case.
                if (e instanceof OutOfMemoryError){   // daca imi da OutOfMemory
                    System.exit(1); // kill off the crashed app
                }
                else
                {
                    Modul.showAlertBox("Alerte Ma\u015fin\u0103","Ne cerem scuze, dar a intervenit o eroare neprevazut\u0103 \u00een aplica\u0163ie. " +
                            "V\u0103 rug\u0103m s\u0103 re\u00eencercati, iar dac\u0103 acest mesaj persist\u0103, \u00eenchide\u0163i \u015fi apoi redeschide\u0163i " +
                            "fereastra/aplica\u0163ia (functia handleUncaughtException()).");

                    // If the login form is the current screen, blocheazaUI(false) is called on it,
                    // so a crash during login does not leave it blocked.
                    if (curentView instanceof lupa_login_view)
                        ((lupa_login_view) curentView).blocheazaUI(false);
                }
            }
        });
    }

    /**
     * Builds a report header with the SDK level, the device and the app version, then appends the
     * output of logcat -d for the listed tags. If reading the process output throws IOException,
     * it closes the reader and returns null.
     */
    private String extractLogToFile() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) {
        }
        String model = Build.MODEL;
        // The manufacturer is prefixed unless the model already starts with it. For manufacturer
        // Abc and model Z1 the report shows Abc Z1, while a model string Abc Z1 is kept as it is.
        if (!model.startsWith(Build.MANUFACTURER))
        {
            model = Build.MANUFACTURER + " " + model;
        }

        InputStreamReader reader = null;
        String result;

        try
        {
            // The ##vbcrLf## marker is appended after each report line as its line break, here and
            // in extractLogToFileV2.
            String str = "EROARE FATALA##vbcrLf##";
            String eol = "##vbcrLf##";
            result = str + ("Android version: " + Build.VERSION.SDK_INT + eol);
            result += ("Device: " + model + eol);
            // On Android 9+ the 64-bit getLongVersionCode is used, and on earlier versions the int
            // versionCode field. A missing PackageInfo prints (null).
            result += ("App version: " + ((info==null) ? "(null)" : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode)) + eol);

            // Executam comanda de mai jos pentru a extrage log-ul aplicatiei
            Process process = Runtime.getRuntime().exec("logcat -d -v time MyApp:v dalvikvm:v System.err:v *:s");

            // Reads the logcat process's standard output. With -d logcat dumps the current buffer
            // and exits, so the stream ends and the read below completes.
            reader = new InputStreamReader(process.getInputStream());

            // This writes out the content in one read, without needing to use a buffer - can save some ms.
            final String id = "\\A";
            // With \A (start of input) as the delimiter, the Scanner returns the whole stream as
            // one token. For an empty stream hasNext is false and an empty string is appended.
            @SuppressWarnings("UnusedAssignment") Scanner scanner = new Scanner(reader).useDelimiter(id);

            //if there is no data return empty string else return data
            str = scanner.hasNext() ? scanner.next() : "";

            result += str;
        }
        catch (IOException e) {
            if (reader != null) try { reader.close(); } catch (IOException e1) {}
            return null;
        }

        return result;
    }

    // Construieste textul raportului de eroare (versiuni, dispozitiv si stiva de apeluri)
    private String extractLogToFileV2(Throwable e) {

        // Builds the crash report text: the same header lines as extractLogToFile, then
        // e.toString(), then one line per stack frame of e, each ending with the marker. Only the
        // thrown object's own frames are listed; its cause chain is not walked. No logcat process
        // is started here.
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String model = Build.MODEL;
        if (!model.startsWith(Build.MANUFACTURER)) {
            model = Build.MANUFACTURER + " " + model;
        }

        // construct the data here
        StringBuffer datasb = new StringBuffer();

        final String eol = "##vbcrLf##";
        datasb.append("EROARE FATALA" + eol);
        StackTraceElement[] arr = e.getStackTrace();
        datasb.append("Android version: " + Build.VERSION.SDK_INT + eol);
        datasb.append("Device: " + model + eol);
        datasb.append("App version: " + (info == null ? "(null)" : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode)) + eol);
        datasb.append(e.toString() + eol);

        for (int i=0; i<arr.length; i++) {
            datasb.append(arr[i].toString());
            datasb.append(eol);
        }

        String result="";

        result=datasb.toString();

        return result;
    }

    @Override
    public void onLowMemory(){
        // Only requests a garbage collection; the runtime decides whether one actually runs.
        System.gc();    // incearca sa faca o colectare a memoriei
    }

    // Functia calculeaza dimensiunea ecranului si, daca aceasta este sub prag, forteaza modul portret
    private void detectAndRotate(){
        // Works out the screen size in inches from pixel size and dpi, and locks portrait when
        // that size, converted to centimetres, is below 7. API 30+ reads the current window
        // bounds; older versions read the real display metrics through ModulCuCompatibilitati.
        WindowManager wm = (WindowManager) Modul.parinte.getSystemService(Context.WINDOW_SERVICE);
        double diagonalInches = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();

            DisplayMetrics metrics2 = getResources().getDisplayMetrics();
            double widthPixels = bounds.width();
            double heightPixels = bounds.height();
            double widthDpi = metrics2.xdpi;
            double heightDpi = metrics2.ydpi;
            double widthInches = widthPixels / widthDpi; //1
            double heightInches = heightPixels / heightDpi; //2
            // When the orientation is defined, the value kept in diagonalInches is the width,
            // otherwise the height. Example: a 1080 px wide window at 420 dpi gives about 2.57
            // inches, and 2.57 × 2.54 ≈ 6.5 cm is below 7, so portrait is requested.
            diagonalInches = getResources().getConfiguration().orientation!= Configuration.ORIENTATION_UNDEFINED ? widthInches : heightInches;
        }
        else {
            DisplayMetrics realMetrics = new DisplayMetrics();
            ModulCuCompatibilitati.getRealMetricsCompat(wm.getDefaultDisplay(), realMetrics);

            double widthPixels = realMetrics.widthPixels;
            double heightPixels = realMetrics.heightPixels;
            double widthDpi = realMetrics.xdpi;
            double heightDpi = realMetrics.ydpi;
            double widthInches = widthPixels / widthDpi; //1
            double heightInches = heightPixels / heightDpi; //2
            diagonalInches = getResources().getConfiguration().orientation!= Configuration.ORIENTATION_UNDEFINED ? widthInches : heightInches;
        }
        // Multiplying by 2.54 converts inches to centimetres. Only values under 7 change the
        // requested orientation; larger screens leave it untouched.
        if(diagonalInches * 2.54 < 7) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // Functia care manageriaza ce se intampla cand se da click pe banner
    public void onClickPeBanner()
    {
        // Transmitem click-ul catre forma afisata in acest moment
        if (curentView instanceof lupa_detalii_masina)
            ((lupa_detalii_masina) curentView).clickPeBanner();

        // Each check is independent, so a banner click reaches the base screen only when it is one
        // of these four types; any other screen ignores it.
        if (curentView instanceof lupa_harta_toate_masinile)
            ((lupa_harta_toate_masinile) curentView).clickPeBanner();

        if (curentView instanceof lupa_harta_GPS)
            ((lupa_harta_GPS) curentView).clickPeBanner();

        if (curentView instanceof lupa_derulare_traseu)
            ((lupa_derulare_traseu) curentView).clickPeBanner();
    }

    // Inregistram schimbarile de orientare ale telefonului pentru a forta portrait doar pe telefoane mici
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        // In landscape the height is the short side, so the height is measured; a short side under
        // 7 cm switches the app back to portrait. Example: 1080 px of height at 400 dpi is 2.7
        // inches, or 6.86 cm, so portrait is requested.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            WindowManager wm = (WindowManager) Modul.parinte.getSystemService(Context.WINDOW_SERVICE);
            double diagonalInches = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Rect bounds = getWindowManager().getCurrentWindowMetrics().getBounds();

                DisplayMetrics metrics2 = getResources().getDisplayMetrics();
                double widthPixels = bounds.width();
                double heightPixels = bounds.height();
                double widthDpi = metrics2.xdpi;
                double heightDpi = metrics2.ydpi;

                double widthInches = widthPixels / widthDpi; //1
                double heightInches = heightPixels / heightDpi; //2

                diagonalInches = heightInches;
            }
            else {
                DisplayMetrics realMetrics = new DisplayMetrics();
                ModulCuCompatibilitati.getRealMetricsCompat(wm.getDefaultDisplay(), realMetrics);
                double widthInches = realMetrics.widthPixels / realMetrics.xdpi; //1
                double heightInches = realMetrics.heightPixels / realMetrics.ydpi; //2

                diagonalInches = heightInches;
            }
            if(diagonalInches * 2.54 < 7) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // After every configuration change, a base screen that implements
        // orientationChangedInterface receives the orientation now held in the resources
        // configuration.
        if (curentView instanceof orientationChangedInterface)
            ((orientationChangedInterface)curentView).orientationChanged(getResources().getConfiguration().orientation);
    }

    // Partea de mai jos e pentru a trata butonul back de pe telefonul Android
    @Override
    public void onBackPressed() {
        // Sub Android 13 folosim vechiul mecanism onBackPressed(); de la 13 in sus se foloseste OnBackInvokedCallback
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // The system calls this method below Android 13. From 13 on, the OnBackInvokedCallback
            // registered in onCreate calls handleBackPress, so this override does nothing there.
            handleBackPress();
        }
    }

    /**
     * Routes one back press. On lupa_lista_masini with only the base screen present, it calls
     * revenireLaDesktop when pnlListaCuMasini is visible, otherwise it runs the double-press
     * logout. With overlays present, it closes the topmost recognised overlay. On other base
     * screens it calls their doBack, and on lupa_login_view it finishes the activity.
     */
    public void handleBackPress() {
        if (suntDejaInRutinaOnBack)         // fix ca sa nu apeleze de 2 ori functia
            return;

        suntDejaInRutinaOnBack = true;

        if (curentView instanceof lupa_lista_masini){
            // A child count of 1 means only the base screen is in the container, so there is no
            // overlay to close.
            if (Modul.parinte.getContainer().getChildCount()==1) {

                if (((lupa_lista_masini)curentView).pnlListaCuMasini.getVisibility()==View.VISIBLE){
                    ((lupa_lista_masini)curentView).revenireLaDesktop();
                }
                else if (!Modul.saFacutDejaClickPeButonulDeLogout) {
                    // While a server call is running, the logout sequence is refused with a toast.
                    // The flag is cleared before returning, so the next press is handled normally.
                    if (Modul.ruleazaDejaOfunctiePeServer){
                        Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 c\u00e2nd se termin\u0103 prelucrarea datelor pe server.", false);
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    // Primul click pe 'back': retinem momentul pentru a detecta al doilea click
                    if (firstBackClick == 0) {
                        // First press: the time is recorded and
                        // Modul.saFacutDejaClickPeButonulDeLogout is set, so the next press takes
                        // the else branch below and measures the interval.
                        firstBackClick = System.nanoTime();
                        secondBackClick = 0;
                        suntDejaInRutinaOnBack = false;

                        Modul.saFacutDejaClickPeButonulDeLogout = true;
                        Modul.showToast("Pentru a ie\u015fi din cont, v\u0103 rug\u0103m s\u0103 mai ap\u0103sa\u0163i o dat\u0103 pe butonul 'Back'", false);
                        return;
                    }
                }
                else {
                    // Calculeaza diferenta de timp (toate variabilele sunt in nanosecunde)
                    secondBackClick = System.nanoTime();
                    // Integer division truncates to whole seconds. Example: presses 2.9 s apart
                    // give 2,900,000,000 / 1,000,000,000 = 2, which is not greater than 2, so
                    // logoutProcedure and setLoginView run. At 3.1 s the result is 3, and the wait
                    // restarts from this press.
                    long diff = secondBackClick - firstBackClick;

                    // Transforma timpul in secunde
                    long secundeDiferentaDeTimp = diff / 1000000000;

                    if (secundeDiferentaDeTimp > 2) {
                        // a trecut prea mult timp de la primul click; resetam timpul de la click
                        firstBackClick = System.nanoTime();

                        Modul.showToast("Pentru a ie\u015fi din cont, v\u0103 rug\u0103m s\u0103 mai ap\u0103sa\u0163i o dat\u0103 pe butonul 'Back'", false);
                        suntDejaInRutinaOnBack = false;
                        return;
                    }
                    else {
                        // Al doilea click a venit la timp: iesim din cont
                        Modul.hideToast();
                        firstBackClick = 0;
                        secondBackClick = 0;

                        // Marks the logout as user-initiated before the session state is cleared.
                        Modul.amFacutDelogareManuala=true;

                        // logoutProcedure also resets Modul.saFacutDejaClickPeButonulDeLogout and
                        // firstBackClick, so the sequence starts again from a first press next
                        // time.
                        logoutProcedure();
                        setLoginView();
                    }
                }
                suntDejaInRutinaOnBack = false;
                return;
            }
            else{
                // Scans the container from the top child down and acts only on the first
                // recognised overlay, so one press closes one layer. A LupaHUD found first ends
                // the press without closing anything beneath it. Unrecognised children are
                // skipped; if nothing matches, control reaches the System.gc call at the end.
                for (int i=Modul.parinte.getContainer().getChildCount()-1; i>=0; i--){
                    if (Modul.parinte.getContainer().getChildAt(i) instanceof LupaHUD){
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_hu_go){
                        ((lupa_hu_go)Modul.parinte.getContainer().getChildAt(i)).doBack();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupaDatePicker){
                        ((lupaDatePicker)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupaSpinnerPicker){
                        ((lupaSpinnerPicker)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_select_ora_nou){
                        ((lupa_select_ora_nou)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_rapoarte){
                        ((lupa_rapoarte)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_grafice){
                        ((lupa_grafice)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_enter_text){
                        ((lupa_enter_text)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_select_marca_masina){
                        ((lupa_select_marca_masina)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_select_liste_diverse){
                        ((lupa_select_liste_diverse)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_take_foto){
                        ((lupa_take_foto)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_modif_alerta){
                        ((lupa_add_modif_alerta)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_lista_alerte){
                        ((lupa_lista_alerte)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_modif_alimentari){
                        ((lupa_add_modif_alimentari)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_modif_reparatii){
                        ((lupa_add_modif_reparatii)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_modif_km){
                        ((lupa_add_modif_km)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_lista_repar_alim_km){
                        ((lupa_lista_repar_alim_km)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_modif_notita){
                        ((lupa_add_modif_notita)Modul.parinte.getContainer().getChildAt(i)).dismiss();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    // Daca s-au facut modificari, intrebam utilizatorul daca vrea sa le salveze inainte de a inchide fereastra
                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_add_modif_masina){
                        // For lupa_add_modif_masina with aufostFacuteModificari set, a
                        // save/discard question is asked only when ceAnumeFac is 1 with
                        // alCateleaPasLaRenuntareSunt 0, or ceAnumeFac is 2 with
                        // alCateleaPasLaRenuntareSunt 1. In every other state the form closes
                        // directly through doBack.
                        final lupa_add_modif_masina tempFrm=(lupa_add_modif_masina)Modul.parinte.getContainer().getChildAt(i);
                        if (tempFrm.aufostFacuteModificari && ((tempFrm.ceAnumeFac==1 && tempFrm.alCateleaPasLaRenuntareSunt==0) || (tempFrm.ceAnumeFac==2 && tempFrm.alCateleaPasLaRenuntareSunt==1))){
                            // Before asking, the OK label gets the save-and-close text and
                            // amAjunsLaTabul3_candSuntInModAdaugare is set on the form.
                            tempFrm.lblOk.setText("Salveaz\u0103 \u015fi \u00eenchide");
                            tempFrm.amAjunsLaTabul3_candSuntInModAdaugare=true;

                            Modul.showAlertBoxWith2Chices("Dori\u0163i s\u0103 salva\u0163i datele introduse?",Traducere.traduTextulCuIDul(1081),Traducere.traduTextulCuIDul(1082), new Runnable() {
                                @Override
                                public void run() {
                                    // The first choice starts the form's button animation on its
                                    // Ok view. The second choice logs the discard to the server
                                    // and closes the form through doBack.
                                    tempFrm.animatieButonLocala=Modul.animatieButon;
                                    tempFrm.Ok.startAnimation(tempFrm.animatieButonLocala);
                            }}, new Runnable() {
                                @Override
                                public void run() {
                                    WebFunctions.scrieInLogPeServer("S-a renuntat voit la modificarile facute");
                                    tempFrm.doBack();
                                }
                            });
                        }
                        else{
                            tempFrm.doBack();
                        }
                        // The flag is cleared right after the dialog is shown, not after the user
                        // answers, so further back presses are processed while the dialog is open.
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_schimbare_parola){
                        ((lupa_schimbare_parola)Modul.parinte.getContainer().getChildAt(i)).doBack();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_schimbare_email){
                        ((lupa_schimbare_email)Modul.parinte.getContainer().getChildAt(i)).doBack();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_stergere_cont){
                        ((lupa_stergere_cont)Modul.parinte.getContainer().getChildAt(i)).doBack();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_comanda_gps_nou){
                        ((lupa_comanda_gps_nou)Modul.parinte.getContainer().getChildAt(i)).doBack();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_feedback_pt_review){
                        ((lupa_feedback_pt_review)Modul.parinte.getContainer().getChildAt(i)).doBack();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_gdpr){
                        ((lupa_gdpr)Modul.parinte.getContainer().getChildAt(i)).doBack();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_derulare_traseu){
                        ((lupa_derulare_traseu)Modul.parinte.getContainer().getChildAt(i)).doBack();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }

                    // A lupa_detalii_masina overlay may hold its own lupaDatePicker child. Back
                    // closes that picker first, and calls doBack on the overlay only when no
                    // picker is found.
                    if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_detalii_masina){
                        // Daca este afisat calendarul peste detaliile masinii, il inchidem pe acesta
                        for (int j=((lupa_detalii_masina)Modul.parinte.getContainer().getChildAt(i)).getChildCount()-1; j>=0; j--) {
                            if (((lupa_detalii_masina) Modul.parinte.getContainer().getChildAt(i)).getChildAt(j) instanceof lupaDatePicker) {
                                ((lupaDatePicker)((lupa_detalii_masina) Modul.parinte.getContainer().getChildAt(i)).getChildAt(j)).dismiss();
                                suntDejaInRutinaOnBack = false;
                                return;
                            }
                        }

                        ((lupa_detalii_masina)Modul.parinte.getContainer().getChildAt(i)).doBack();
                        suntDejaInRutinaOnBack = false;
                        return;
                    }
                }
            }
        }
        else if (curentView instanceof lupa_login_view)
            finish();

        else if (curentView instanceof LupaDetaliiMasiniCuIntoarcereLaCAN)
            ((LupaDetaliiMasiniCuIntoarcereLaCAN)curentView).doBack();

        else if (curentView instanceof lupa_detalii_masina)
            ((lupa_detalii_masina)curentView).doBack();

        else if (curentView instanceof lupa_harta_toate_masinile)
            ((lupa_harta_toate_masinile)curentView).doBack();

        else if (curentView instanceof lupa_harta_GPS)
            ((lupa_harta_GPS)curentView).doBack();

        else if (curentView instanceof lupa_lista_masini_CAN)
            ((lupa_lista_masini_CAN)curentView).doBack();

        else if (curentView instanceof lupa_can_view)
            ((lupa_can_view)curentView).doBack();

        else if (curentView instanceof lupa_derulare_traseu)
            ((lupa_derulare_traseu)curentView).doBack();

        else if (curentView instanceof lupa_camera_view)
            ((lupa_camera_view)curentView).doBack();

        // Reached after the base-screen branches and when the overlay scan matched nothing. It
        // requests a collection and then re-arms the handler.
        System.gc();
        suntDejaInRutinaOnBack = false;
    }

    /**
     * Looks up mainContainer by id on every call; it is the same container that all the set...View
     * methods fill.
     */
    public  RelativeLayout getContainer(){return (RelativeLayout)findViewById(R.id.mainContainer);}

    /**
     * Replaces everything in the container with a lupa_semnatura view at index 0 and leaves
     * curentView null.
     */
    public void setSemnaturaView() {
        RelativeLayout container = (RelativeLayout)findViewById(R.id.mainContainer);

        curentView = null;

        container.removeAllViews();
        lupa_semnatura loginView = new lupa_semnatura(getBaseContext(), null);
        container.addView(loginView,0);
    }

    /**
     * Always resets the session with logoutProcedure first, then replaces all views with a new
     * lupa_login_view and hides the banner. INVISIBLE, unlike GONE, keeps the banner's space in
     * the layout.
     */
    public void setLoginView() {
        logoutProcedure();

        RelativeLayout container = (RelativeLayout)findViewById(R.id.mainContainer);

        curentView = null;

        container.removeAllViews();
        lupa_login_view loginView = new lupa_login_view(getBaseContext(), null);
        container.addView(loginView,0);

        Modul.parinte.banner.arataTxtCuLupaGPS();
        Modul.parinte.banner.arataButonMeniu(false);
        Modul.parinte.banner.setVisibility(View.INVISIBLE);
    }

    // Functia pentru resetarea tuturor datelor de sesiune la delogare
    public void logoutProcedure() {
        // Resets the static map, session and company state so that the next login starts from
        // defaults: map sources and IP, dateDeSesiune.sucursale, map types and zones, the last
        // selected id, the HUD, keep-screen-on, the click and feedback flags, and the user and
        // company ids. Exceptions are swallowed, so if one step throws, the steps after it are
        // skipped.
        try {
            // Golim datele de configurare pentru hartile folosite
            if (dateHarta.configuratiiSurseImaginiHarta != null) {
                // The lists are cleared in place rather than replaced, so any other holder of the
                // same list objects sees them empty too.
                dateHarta.configuratiiSurseImaginiHarta.clear();
            }
            if (dateHarta.keyHartiInOrdine != null) {
                dateHarta.keyHartiInOrdine.clear();
            }
            dateHarta.ipHarti = null;

            if (dateDeSesiune.sucursale != null) {
                dateDeSesiune.sucursale.clear();
            }

            dateHarta.tipHartaSelectataDinMeniu = 0;
            dateHarta.tipHartaUtilizata = 0;

            dateHarta.IDZonaRomaniaPtAuto=0;
            dateHarta.IDZonaEuropaPtAuto=0;

            lupa_lista_masini.ultimulIDdeMasinaSelectat=0;

            Modul.afiseazaDoarProblemeleInListaCuMasini=false;      // reseteaza valoarea daca s-a deschis lista cu probleme
            Modul.estePrimaAccesareAListeiCuMasini=true;
            // Clearing amAfisatMesajele lets setListaMasiniView show the maintenance and client
            // messages again after the next login.
            dateDeSesiune.amAfisatMesajele = false;

            Modul.ascundeHUD();

            // The HUD is hidden first and only then is the reference dropped, so no reference to
            // the old HUD is kept.
            Modul.HUD = null;
            Modul.tineEcranulDeschis(false);
            Modul.saFacutDejaClickPeButon = false;
            Modul.saFacutDejaClickPeButonulDeLogout = false;
            // Together with saFacutDejaClickPeButonulDeLogout above, this restarts the
            // double-press logout sequence of handleBackPress.
            firstBackClick = 0L;
            Modul.afiseazaPasulNumarulXdinYLaFeedback=0;
            Modul.careButonSaApasatLaFeedback=0;

            configFirma.contFirma = "";
            dateDeSesiune.idUser=0;
            dateDeSesiune.idFirma=0;
            dateDeSesiune.nrDeAccesCurent=0;

            dateDeSesiune.sufixServer = "";

            dateDeSesiune.numeUser="";
        }
        catch (Exception e){}
    }

    /**
     * Replaces the container content with a new lupa_lista_masini and publishes it as
     * dateLista.listaMasiniEvents. It then schedules dialogs: the maintenance and client messages
     * once per session, and the news dialog each time configFirma.urlNoutati is set. The 200, 300
     * and 400 ms delays make them appear in that order after the list has been added.
     */
    public void setListaMasiniView() {
        curentView = null;

        RelativeLayout container = (RelativeLayout)findViewById(R.id.mainContainer);
        container.removeAllViews();
        lupa_lista_masini loginView = new lupa_lista_masini(getBaseContext(), null);
        container.addView(loginView,0);
        dateLista.listaMasiniEvents = loginView;

        if (!dateDeSesiune.amAfisatMesajele) {
            dateDeSesiune.amAfisatMesajele=true;

            // Afisam mesajele cu o mica intarziere
            if (configFirma.mesajMentenanta != null && configFirma.mesajMentenanta.length() > 0) {
                // Each dialog is created on the main looper after its delay. Creating it can throw
                // once the activity window is gone, and the catch then only logs the event to the
                // server.
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            lupa_mesaj_login dlgAlert = new lupa_mesaj_login(MainActivity.this, 2);    // 2 - mentenanta
                            dlgAlert.show();
                        } catch (Exception e) {
                            WebFunctions.scrieInLogPeServer("ATENTIE: fereastra cu mesajul de mentenanta nu a putut fi deschisa. S-a generat mesajul: android.view.WindowManager$BadTokenException: Unable to add window. Is your activity running?");
                        }
                    }
                }, 200);
            }

            if (configFirma.mesajPersonalizatClient != null && configFirma.mesajPersonalizatClient.length() > 0) {
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            lupa_mesaj_login dlgAlert = new lupa_mesaj_login(MainActivity.this, 3);    // 3 - personalizat pe client
                            dlgAlert.show();
                        } catch (Exception e) {
                            WebFunctions.scrieInLogPeServer("ATENTIE: fereastra cu mesajul personalizat pe client nu a putut fi deschisa. S-a generat mesajul: android.view.WindowManager$BadTokenException: Unable to add window. Is your activity running?");
                        }
                    }
                }, 300);
            }
        }

        // Unlike the two messages above, the news dialog is not guarded by amAfisatMesajele and is
        // scheduled on every call while configFirma.urlNoutati is non-empty.
        if (configFirma.urlNoutati != null && configFirma.urlNoutati.length() > 0) {
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        lupa_news dlgAlert = new lupa_news (MainActivity.this);
                        dlgAlert.show();
                    } catch (Exception e) {
                        WebFunctions.scrieInLogPeServer("ATENTIE: fereastra cu noutatile aplicatiei nu a putut fi deschisa. S-a generat mesajul: android.view.WindowManager$BadTokenException: Unable to add window. Is your activity running?");
                    }
                }
            }, 400);
        }
    }

    // Deschide fereastra cu detaliile masinii si ultima ei pozitie pe harta
    public void setDetaliiMasina(long idMasina)
    {
        // Requires storage permission through request code 7. Without it, the confirmation and
        // request flow of checkIfWeHavePermissionForStorage starts and the screen does not open.
        // Otherwise, the route details are fetched on a background thread, and on success with a
        // real position the container is replaced by lupa_detalii_masina.
        if (!Modul.parinte.checkIfWeHavePermissionForStorage(7,false)) {     // request access to storage
            WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la storage pentru a folosi harta (s-a deschis fereastra requestUserPermissions pentru a intreba daca utilizatorul da acces) din fereastra Vizualizara Masina pe Harta.");
            return;
        }

        // The registration number is read on the calling thread before the worker starts, by
        // mapping idMasina to its row in dateHarta.masini.
        final String nrInmatriculare = dateHarta.masini.getDataAtTableLineColumn(0, dateLista.indexulmasiniiDupaID((int) idMasina),"nrInmatriculare");

        // Afisam HUD
        Modul.arataHUD(Modul.parinte, true, null, true, false,"");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            // Partea de mai jos se ruleaza asincron
            clsDetaliiTraseu detaliiTraseu = new clsDetaliiTraseu();
            // This call fills detaliiTraseu and returns false on failure; in that case only the
            // HUD hiding below runs.
            if (WebFunctions.aflaDetaliiTraseuSiUltimaPozitieAMasiniiidMasina(idMasina,dateDeSesiune.dataSelectata,detaliiTraseu)){
                // Cazul in care am primit detaliile, dar masina nu are nicio pozitie GPS
                if (detaliiTraseu.ultimaLatitudine==0 && detaliiTraseu.ultimaLongitudine==0){
                    // Latitude and longitude both equal to 0 mean the vehicle has no position. The
                    // screen is not opened, and Traducere text 736 is shown instead.
                    Handler handler2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler2.post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(736));
                        }
                    });
                }
                else {
                    final clsDetaliiTraseu finalDetaliiTraseu = detaliiTraseu;

                    // Partea de mai jos ruleaza pe firul principal
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                            RelativeLayout container = (RelativeLayout) findViewById(R.id.mainContainer);

                            // curentView is cleared before removeAllViews and set only after the
                            // new view exists, so no dispatcher treats a removed screen as
                            // current.
                            curentView = null;

                            container.removeAllViews();

                            lupa_detalii_masina orientationSpected = new lupa_detalii_masina(getBaseContext(), null,idMasina,nrInmatriculare, finalDetaliiTraseu);

                            //adaugam forma cu detalii masina pe ecranul telefonului
                            curentView = orientationSpected;
                            container.addView(orientationSpected, 0);
                        }
                    });
                }

            }
            // Posted after the view swap on the same main looper, so the HUD is hidden only once
            // the new screen is in place. It also runs when the fetch fails.
            Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Modul.ascundeHUD();
                }
            });
        }});

        thread.start();
    }

    // Deschide fereastra cu derularea traseului masinii
    public void setDerulareTraseu(final int idMasina, final clsDetaliiTraseu detaliiTraseu)
    {
        // Afisam HUD
        Modul.arataHUD(Modul.parinte, false, null, true, false,"");

        // Fetches the route with stops on a background thread and adds lupa_derulare_traseu as an
        // overlay on top of the current screen, without replacing it. It refuses to open when the
        // passed details have no position, or when the cleaned route has at most two points.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                WraperCSVTraseuCuOpriri tempWraperCSVTraseu = new WraperCSVTraseuCuOpriri();
                // The position check uses the detaliiTraseu passed in by the caller, not the route
                // just fetched into tempWraperCSVTraseu.
                if (WebFunctions.aflaTraseuCuOpririPentruDemo(true, idMasina, tempWraperCSVTraseu)) {
                    // Cazul in care masina nu are nicio pozitie GPS
                    if (detaliiTraseu.ultimaLatitudine == 0 && detaliiTraseu.ultimaLongitudine == 0) {
                        Handler handler2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                        handler2.post(new Runnable() {
                            @Override
                            public void run() {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(736));
                            }
                        });
                    }
                    else {
                        final clsDetaliiTraseu finalDetaliiTraseu = detaliiTraseu;

                        // Daca dupa curatare traseul are cel mult 2 puncte, nu avem ce derula
                        int lungimeListaCurata=lupa_derulare_traseu.curataTraseu(ManagerTraseu.convertCSVtoListaPuncteTraseu(tempWraperCSVTraseu.Traseu)).size();

                        // Example: a cleaned list of 2 points shows Traducere text 1070, while 3
                        // or more points open the replay.
                        if (lungimeListaCurata<=2) {
                            Handler handler2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                            handler2.post(new Runnable() {
                                @Override
                                public void run() {
                                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(1070));
                                }});
                        }
                        else{
                            // Partea de mai jos ruleaza pe firul principal
                            Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // addView without an index appends the overlay above every
                                    // existing child, which is what lets handleBackPress find it
                                    // first in its top-down scan.
                                    RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);

                                    // Deschidem fereastra cu derularea traseului
                                    mainContainer.addView(new lupa_derulare_traseu(getBaseContext(), idMasina, finalDetaliiTraseu, tempWraperCSVTraseu));
                                    WebFunctions.scrieInLogPeServer("Deschidere fereastra Simulare Traseu - NavFlot");
                                }
                            });
                        }
                    }
                }
                // Hides the HUD on every outcome, including a failed fetch and the two refusal
                // messages.
                Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.ascundeHUD();
                    }
                });
            }
        });

        thread.start();

    }

    // Deschide harta cu toate masinile
    public void setHartaToateMasinile(CSV csvMasiniAutocompleteHarta)
    {
        // Synchronous swap: the container is cleared, and the lupa_harta_toate_masinile view built
        // from csvMasiniAutocompleteHarta becomes both curentView and child 0.
        RelativeLayout container = (RelativeLayout)findViewById(R.id.mainContainer);

        curentView = null;

        container.removeAllViews();
        curentView = new lupa_harta_toate_masinile(getBaseContext(), null,csvMasiniAutocompleteHarta);
        container.addView(curentView,0);
    }

    // Deschide harta GPS
    public void setHartaGPS()
    {
        // Uses the same storage gate as setDetaliiMasina, request code 7; without permission the
        // GPS map is not opened.
        if (!Modul.parinte.checkIfWeHavePermissionForStorage(7,false)) {     // request access to storage
            WebFunctions.scrieInLogPeServer("Aplicatia nu are acces la storage pentru a folosi harta (s-a deschis fereastra requestUserPermissions pentru a intreba daca utilizatorul da acces) din fereastra Unde Sunt.");
            return;
        }

        RelativeLayout container = (RelativeLayout) findViewById(R.id.mainContainer);

        curentView = null;

        container.removeAllViews();
        curentView = new lupa_harta_GPS(getBaseContext());
        container.addView(curentView, 0);
    }

    /**
     * Resets the selected date, loads the CAN vehicle list on a background thread, and on success
     * replaces the base screen with lupa_lista_masini_CAN. The HUD is hidden afterwards in either
     * case.
     */
    public void setlistaMasiniCAN() {

        dateDeSesiune.reseteazaData();

        Modul.arataHUD(Modul.parinte, true, null, true, false,"");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                CSVWrapper gpsCsvWrapper = new CSVWrapper();
                if (WebFunctions.aflaListaMasiniCAN(gpsCsvWrapper)) {
                    // Partea de mai jos ruleaza pe firul principal
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout container = (RelativeLayout) findViewById(R.id.mainContainer);

                            curentView = null;

                            container.removeAllViews();
                            lupa_lista_masini_CAN orientationSpected = new lupa_lista_masini_CAN(getBaseContext(), gpsCsvWrapper.csv);

                            //adaugam forma pe ecranul telefonului
                            curentView = orientationSpected;
                            // getContainer() returns the same mainContainer that findViewById
                            // found just above.
                            getContainer().addView(orientationSpected, 0);
                        }
                    });

                }
                Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.ascundeHUD();
                    }
                });
            }});

        thread.start();

    }

    // Deschide fereastra cu detaliile CAN ale masinii
    public void setCanView(final int idMasina, final String nrInmatriculare)
    {
        // Afisam HUD
        Modul.arataHUD(Modul.parinte, true, null, true, false,"");

        // aflaDetaliiCAN fills three holders created on the worker thread: the detail CSV, the
        // info CSV and the clsPraguriNoteSoferi_CanBus object. The main thread reads them only
        // after the post, when it builds lupa_can_view.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Partea de mai jos se ruleaza asincron
                final CSVWrapper detaliuCanCSVWrapper = new CSVWrapper();
                final CSVWrapper infoCANCSVWrapper = new CSVWrapper();
                final clsPraguriNoteSoferi_CanBus praguri = new clsPraguriNoteSoferi_CanBus();

                if (WebFunctions.aflaDetaliiCAN(idMasina,detaliuCanCSVWrapper, infoCANCSVWrapper, praguri)){
                    // Partea de mai jos ruleaza pe firul principal
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout container = (RelativeLayout) findViewById(R.id.mainContainer);

                            curentView = null;

                            container.removeAllViews();
                            lupa_can_view orientationSpected = new lupa_can_view(getBaseContext(), detaliuCanCSVWrapper.csv, infoCANCSVWrapper.csv, praguri, nrInmatriculare, idMasina);

                            //adaugam forma pe ecranul telefonului
                            curentView = orientationSpected;
                            getContainer().addView(orientationSpected, 0);
                        }
                    });
                }
                // Queued after the success post, so the HUD disappears after the new screen is in
                // place, and also when the fetch fails.
                Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Modul.ascundeHUD();
                    }});
        }});

        thread.start();
    }

    /**
     * Synchronous variant that opens LupaDetaliiMasiniCuIntoarcereLaCAN with position data already
     * known, so there is no HUD and no server call. handleBackPress calls its doBack while it is
     * curentView.
     */
    public void setDetaliiMasinaCuIntoarcereLaCan(final long idMasina, final String nrInmatriculare, final clsDetaliiTraseu ultimeleDatePozitie)
    {
        RelativeLayout container = (RelativeLayout)findViewById(R.id.mainContainer);

        curentView = null;

        container.removeAllViews();
        curentView = new LupaDetaliiMasiniCuIntoarcereLaCAN(getBaseContext(), null, idMasina, nrInmatriculare, ultimeleDatePozitie);
        container.addView(curentView,0);
    }

    /**
     * Delivers camera, image-pick and file-pick results, request codes 1, 4 and 5, to the first
     * lupa_take_foto found by scanning upward from child 0. Results are used only while
     * lupa_lista_masini is curentView. Any exception hides the HUD, shows a storage alert and logs
     * the same text to the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // With only the base screen present, no lupa_take_foto can be waiting, so the result
            // is dropped.
            if (Modul.parinte.getContainer().getChildCount() == 1) // daca nu avem niciun alt form in afara de main view
                return;

            lupa_take_foto interfataCameraInterfataGalerie = null;
            for (int i = 0; i <= Modul.parinte.getContainer().getChildCount() - 1; i++) {
                if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_take_foto) {
                    interfataCameraInterfataGalerie = (lupa_take_foto) Modul.parinte.getContainer().getChildAt(i);
                    break;
                }
            }

            // When no lupa_take_foto is in the container, an alert asks the user to take the photo
            // separately and pick it from the gallery.
            if (interfataCameraInterfataGalerie == null) {
                Modul.ascundeHUD();
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Poza nu a putut fi preluat\u0103. V\u0103 rug\u0103m s\u0103 face\u0163i poza separat cu Camera, iar apoi reveni\u0163i \u00een aplica\u0163ie \u015fi selecta\u0163i-o din Galerie.");
                return;
            }

            switch (requestCode) {
                case 1:     // Take Photo from CAMERA
                    if (resultCode == RESULT_OK) {

                        // Results are delivered only while lupa_lista_masini is the base screen;
                        // on any other base screen the result is ignored.
                        if (curentView instanceof lupa_lista_masini) {

                            // Sub Android 13 citim poza din fisier, altfel din URI-ul pregatit pentru camera
                            Uri imageUri = Build.VERSION.SDK_INT <= 32 ? Uri.parse(Camera.getCurrentPhotoPath()) : Modul.imageUriForCamera;

                            // Up to SDK 32 the camera photo's file path is parsed into a Uri, and
                            // loadBitmapFromUriSafely opens it as a plain file because
                            // isPreLollipopGallery is false. On later versions
                            // Modul.imageUriForCamera is opened through the content resolver. 1600
                            // × 1600 is the target box, and true marks the image as a text
                            // document.
                            Bitmap imageBitmap = loadBitmapFromUriSafely(getApplicationContext(), imageUri, 1600, 1600, true, false);
                            interfataCameraInterfataGalerie.gotImageFromCameraOrGallery(imageBitmap, false);
                        }
                    } else {
                        if (curentView instanceof lupa_lista_masini)
                            interfataCameraInterfataGalerie.gotCancelFromCameraOrGallery();
                    }
                    break;

                case 4:     // ChooseImage
                    if (resultCode == RESULT_OK) {

                        if (curentView instanceof lupa_lista_masini) {
                            // Gallery picks pass isPreLollipopGallery as true, so the content Uri
                            // is always opened through the content resolver, whatever the SDK
                            // level.
                            Bitmap imageBitmap = loadBitmapFromUriSafely(getApplicationContext(), data.getData(), 1600, 1600, true, true);
                            interfataCameraInterfataGalerie.gotImageFromCameraOrGallery(imageBitmap, true);
                        }
                    } else {
                        if (curentView instanceof lupa_lista_masini)
                            interfataCameraInterfataGalerie.gotCancelFromCameraOrGallery();
                    }
                    break;

                case 5:     // Choose file from GALLERY
                    if (resultCode == RESULT_OK) {

                        if (curentView instanceof lupa_lista_masini) {
                            // A null Intent or a null Uri hides the HUD and shows an alert instead
                            // of calling gotFileFromGallery.
                            if (data == null) {
                                Modul.ascundeHUD();
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Fisierul nu a putut fi preluat.");
                                return;
                            }

                            Uri selectedFile = data.getData();

                            if (selectedFile == null) {
                                Modul.ascundeHUD();
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Fisierul nu a putut fi citit.");
                                return;
                            }

                            interfataCameraInterfataGalerie.gotFileFromGallery(selectedFile);
                        }
                    } else {
                            if (curentView instanceof lupa_lista_masini)
                                interfataCameraInterfataGalerie.gotCancelFromCameraOrGallery();
                        }
                    break;
            }
        }
        catch (Exception ex){
            Modul.ascundeHUD();
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "Poza nu a putut fi preluat\u0103. V\u0103 rug\u0103m s\u0103 verificati dac\u0103 aplicatia are acces la storage (de exemplu la SD card), iar apoi re\u00eencerca\u0163i.");
            WebFunctions.scrieInLogPeServer("MainActivity.java -> onActivityResult(): Poza nu a putut fi preluat\u0103. V\u0103 rug\u0103m s\u0103 verificati dac\u0103 aplicatia are acces la storage (de exemplu la SD card), iar apoi re\u00eencerca\u0163i.");
        }
    }

    /**
     * Decodes an image in two passes. A bounds-only decode reads the size; a sample size is chosen
     * from the target box and the available heap; then the real decode runs on a reopened stream.
     * A null result falls back to attemptRecoveryDecode, and text documents may get a contrast
     * pass. Returns null for a null argument, an unreadable size, a failed recovery or any
     * exception, logging each case to the server.
     */
    public static Bitmap loadBitmapFromUriSafely(Context context, Uri uri, int reqWidth, int reqHeight, boolean isTextDocument, boolean isPreLollipopGallery) {
        if (context == null || uri == null) {
            WebFunctions.scrieInLogPeServer("loadBitmapFromUriSafely: context sau URI invalid");
            return null;
        }

        InputStream input = null;
        try {
            // Prima fază: Doar verificarea dimensiunilor (ușor pe memoria)
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeStream fill outWidth and outHeight without allocating
            // pixels, so this pass costs almost no memory even for a huge image.
            options.inJustDecodeBounds = true;

            // Pana la Android 12 inclusiv citim direct din fisier, daca imaginea nu vine din galerie
            if(Build.VERSION.SDK_INT <= 32 && !isPreLollipopGallery)
                input = new FileInputStream(new File(uri.toString()));
            else
                input = context.getContentResolver().openInputStream(uri);

            BitmapFactory.decodeStream(input, null, options);
            // A stream that cannot be decoded leaves non-positive dimensions, so input that is not
            // an image is rejected here.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                WebFunctions.scrieInLogPeServer("Nu s-au putut obtine dimensiunile imaginii din URI");
                return null;
            }

            boolean isLandscape = options.outWidth > options.outHeight;
            WebFunctions.scrieInLogPeServer(String.format("Dimensiuni imagine originala incarcata: %dx%d, orientare: %s",
                    options.outWidth, options.outHeight, isLandscape ? "landscape (peisaj)" : "portrait (portret)"));

            // Estimates 4 bytes per pixel for a full-size decode. The loop below doubles a minimum
            // sample size until the estimate, divided by its square, fits under 70% of the
            // available heap. Example: 4000 × 3000 needs 48,000,000 bytes; with 64 MiB available
            // the threshold is 46,976,204, so the minimum becomes 2 (12,000,000 bytes).
            long memoryNeeded = (long) options.outWidth * options.outHeight * 4L;
            long memoryAvailable = getAvailableMemory();
            long safeThreshold = (long)(memoryAvailable * 0.7);

            int minScaleFactor = 1;
            while (memoryNeeded / (minScaleFactor * minScaleFactor) > safeThreshold) {
                minScaleFactor *= 2;
            }

            if (minScaleFactor > 1) {
                WebFunctions.scrieInLogPeServer("Memorie disponibila: " + (memoryAvailable / (1024 * 1024)) +
                        " MB. Factor de scalare minim pentru evitare OOM: " + minScaleFactor);
            }

            // Ajustam dimensiunile ținta în funcția de orientare
            int targetWidth = isLandscape ? reqWidth : reqHeight;
            // The requested box is turned to match the image: a landscape image gets reqWidth by
            // reqHeight, a portrait image the swapped pair. With the 1600 × 1600 used by
            // onActivityResult, both are the same.
            int targetHeight = isLandscape ? reqHeight : reqWidth;

            // Calculăm factorul de scalare optim
            int inSampleSize = 1;
            // Each ratio is rounded to nearest, the larger one wins, and it is lowered to a power
            // of two. Example: 4000 × 3000 against 1600 × 1600 gives round(2.5) = 3 and
            // round(1.875) = 2; the larger, 3, becomes 2, so the image decodes at about 2000 ×
            // 1500.
            if (options.outWidth > targetWidth || options.outHeight > targetHeight) {
                final int halfWidth = options.outWidth;
                final int halfHeight = options.outHeight;

                // Calcul mai precis al factorului de scalare pentru menținerea calității
                int widthRatio = Math.round((float) halfWidth / (float) targetWidth);
                int heightRatio = Math.round((float) halfHeight / (float) targetHeight);
                inSampleSize = Math.max(widthRatio, heightRatio);

                // Pentru optimizare de memorie (putere de 2 pentru decodificare rapidă)
                inSampleSize = getLargestPowerOf2LessThanOrEqual(inSampleSize);

                // Pentru documente cu text, limităm factorul de scalare pentru a păstra lizibilitatea
                if (isTextDocument && inSampleSize > 2) {
                    // For text documents the factor is capped at 2. An 8000 × 6000 scan gives
                    // ratios 5 and 4, becomes 4, and is cut back to 2; the memory minimum applied
                    // next can still raise it again.
                    WebFunctions.scrieInLogPeServer("Factor de scalare limitat pentru lizibilitate text: " + 2);
                    inSampleSize = 2; // Limitam la 1/2 din dimensiunea originală maxim pentru text
                }
            }

            // The memory minimum takes priority over readability. In the 8000 × 6000 case the
            // estimate is 192,000,000 bytes, so with 64 MiB available the minimum is 4, and it
            // replaces the capped 2.
            inSampleSize = Math.max(inSampleSize, minScaleFactor);

            // Sugerarea garbage collectorului să elimine obiectele mari din memorie
            System.gc();

            // Faza 2: Decodificarea propriu-zisă
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            // Text documents keep 4 bytes per pixel with ARGB_8888. Other images use RGB_565 at 2
            // bytes per pixel, which halves the memory but drops alpha.
            options.inPreferredConfig = isTextDocument ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565; // ARGB_8888 mai bun pentru text

            // Pentru Android 8.0+ folosim spatiul de culoare sRGB
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 the decoder is asked for sRGB output.
                options.inPreferredColorSpace = ColorSpace.get(ColorSpace.Named.SRGB);
            }

            // Redeschidem streamul după decodificarea parțială
            if (input != null)
                input.close();
            // The first pass consumed the stream, so it is closed and opened again, using the same
            // file-or-content-resolver rule, before the real decode.
            if(Build.VERSION.SDK_INT <= 32 && !isPreLollipopGallery)
                input = new FileInputStream(new File(uri.toString()));
            else
                input = context.getContentResolver().openInputStream(uri);

            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            if (bitmap == null) {
                // A null bitmap triggers one recovery call at twice the chosen sample size. If
                // that also returns null, the method gives up and returns null.
                WebFunctions.scrieInLogPeServer("Incarcarea bitmap-ului a esuat, incercam strategii alternative");

                // Strategie de recuperare: încercăm cu factor mai mare
                bitmap = attemptRecoveryDecode(context, uri, inSampleSize * 2, isPreLollipopGallery);

                if (bitmap == null) {
                    WebFunctions.scrieInLogPeServer("Toate strategiile de recuperare au esuat");
                    return null;
                }
            }

            // Verificăm dimensiunile bitmap-ului rezultat
            int resultWidth = bitmap.getWidth();
            int resultHeight = bitmap.getHeight();
            // getAllocationByteCount gives the bytes the bitmap actually holds; the value is used
            // only for the success log, in MB.
            long bitmapSize = getBitmapSizeInBytes(bitmap);

            // Pentru documentele text, aplicăm un tratament post-procesare pentru a îmbunătăți lizibilitatea
            if (isTextDocument && resultWidth*resultHeight*8 < memoryAvailable*0.5){
                // The contrast pass needs a second bitmap of the same size, so it runs only while
                // width × height × 8 stays below half of the memory measured before decoding. A
                // result that is null or the same object leaves the original in place; otherwise
                // the original is recycled to free its pixels at once.
                try {
                    Bitmap enhancedBitmap = enhanceTextReadability(bitmap);
                    if (enhancedBitmap != null && enhancedBitmap != bitmap) {
                        bitmap.recycle(); // Eliberează memoria bitmap-ului original
                        bitmap = enhancedBitmap;
                    }
                } catch (Exception | OutOfMemoryError e) {
                    // Ignorăm eroarea de îmbunătățire, returnam bitmap-ul original
                }
            }

            WebFunctions.scrieInLogPeServer(String.format("Imagine incarcata cu succes la dimensiunea %dx%d (%.2f MB)",
                    resultWidth, resultHeight, bitmapSize / (1024.0 * 1024.0)));
            return bitmap;
        }
        catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to become
            // a null result.
            WebFunctions.scrieInLogPeServer("OutOfMemoryError la incarcarea bitmap-ului: " + e.getMessage());
            return null;
        }
        catch (Exception e) {
            WebFunctions.scrieInLogPeServer("Eroare la incarcarea bitmap-ului: " + e.getMessage());
            return null;
        }
        finally {
            // Closes whichever stream is open at the end, including the one reopened for the
            // second pass.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // Ignoram erorile de inchidere
                }
            }
        }
    }

    // Strategie de recuperare care încearcă să decodifice imaginea la o dimensiune mai mică
    private static Bitmap attemptRecoveryDecode(Context context, Uri uri, int inSampleSize, boolean isPreLollipopGallery) {
        // Decodes in a single pass with RGB_565 at the given sample size. On an exception or
        // OutOfMemoryError it calls itself with double the size while the size is below 16:
        // starting at 4 it tries 4, 8 and 16, and a failure at 16 returns null. A decode that
        // returns null without throwing is returned as it is.
        WebFunctions.scrieInLogPeServer("Incercare de recuperare cu factor de scalare: " + inSampleSize);

        InputStream input = null;
        try {
            System.gc(); // Eliberează memoria înainte de o nouă încercare

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565; // Folosim configurația cu consum mai redus

            // Pana la Android 12 inclusiv citim direct din fisier, daca imaginea nu vine din galerie
            if(Build.VERSION.SDK_INT <= 32 && !isPreLollipopGallery)
                input = new FileInputStream(new File(uri.toString()));
            else
                input = context.getContentResolver().openInputStream(uri);

            return BitmapFactory.decodeStream(input, null, options);

        } catch (Exception | OutOfMemoryError e) {
            if (inSampleSize < 16) {
                WebFunctions.scrieInLogPeServer("Eroare la recuperare (se va reincerca iar): " + e.getMessage());
                // Încercăm încă o dată cu factor și mai mare
                return attemptRecoveryDecode(context, uri, inSampleSize * 2, isPreLollipopGallery);
            }
            else
            {
                WebFunctions.scrieInLogPeServer("Eroare la recuperare (final): " + e.getMessage());
                return null;
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // Ignoram eroarea
                }
            }
        }
    }

    // Utilitar pentru calcularea dimensiunii bitmap-ului în bytes
    private static long getBitmapSizeInBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }

        return bitmap.getAllocationByteCount();
    }

    // Utilitar pentru îmbunătățirea lizibilității textului în documente
    private static Bitmap enhanceTextReadability(Bitmap source) {
        // Draws source into a new bitmap of the same size and config through a colour matrix. Each
        // RGB channel is scaled by 1.3 and shifted by -38.25, alpha is unchanged, and results are
        // clamped to 0–255. Example: 200 becomes 221.75, 50 becomes 26.75, and 127.5 stays 127.5.
        // On any exception or OutOfMemoryError it logs and returns source itself, which the caller
        // detects by identity.
        if (source == null) {
            return null;
        }

        try {
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
            android.graphics.Canvas canvas = new android.graphics.Canvas(result);
            android.graphics.Paint paint = new android.graphics.Paint();

            // Îmbunătățește contrastul pentru text mai fin
            paint.setFilterBitmap(false); // Dezactivează filtrarea bilineară pentru păstrarea detaliilor
            paint.setAntiAlias(true);
            paint.setDither(true);

            // ColorFilter pentru a îmbunătăți contrastul
            android.graphics.ColorMatrix colorMatrix = new android.graphics.ColorMatrix();
            // Creștem contrastul cu 30%
            float contrastFactor = 1.3f;
            // The offset -(1.3 - 1) × 127.5 = -38.25 keeps 127.5 fixed, so contrast grows around
            // the middle of the range instead of brightening the whole image.
            float brightnessOffset = -(contrastFactor - 1) * 127.5f;

            float[] contrastMatrix = {
                    contrastFactor, 0, 0, 0, brightnessOffset,
                    0, contrastFactor, 0, 0, brightnessOffset,
                    0, 0, contrastFactor, 0, brightnessOffset,
                    0, 0, 0, 1, 0
            };

            colorMatrix.set(contrastMatrix);
            paint.setColorFilter(new android.graphics.ColorMatrixColorFilter(colorMatrix));

            canvas.drawBitmap(source, 0, 0, paint);
            return result;
        } catch (Exception | OutOfMemoryError e) {
            WebFunctions.scrieInLogPeServer("Eroare la imbunatatirea contrastului: " + e.getMessage());
            return source; // Returnam originalul în caz de eroare
        }
    }

    // Calculează cea mai mare putere a lui 2 cel mult egală cu valoarea dată
    private static int getLargestPowerOf2LessThanOrEqual(int value) {
        // Doubles from 1 while the next power still fits: 3 gives 2, 5 gives 4 and 8 gives 8. Zero
        // or a negative value gives 1, so the result is always a usable sample size.
        if (value <= 0) {
            return 1;
        }

        int result = 1;
        while (result * 2 <= value) {
            result *= 2;
        }

        return result;
    }

    // Returnează cantitatea de memorie disponibilă în bytes
    private static long getAvailableMemory() {
        // Java heap the app can still use: free space in the current heap plus the part of
        // maxMemory not yet claimed. Example: max 256 MB, total 100 MB and free 20 MB give 20 +
        // 156 = 176 MB.
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();

        return freeMemory + (maxMemory - totalMemory);
    }

    /**
     * Returns true when CAMERA is already granted. Otherwise it starts the system request with the
     * given code and returns false, leaving the follow-up to onRequestPermissionsResult. An
     * exception while checking is treated as granted.
     */
    public boolean checkIfWeHavePermissionForCamera(int REQUEST_PERMISSIONS_CODE) {         // Request access to camera

        try {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS_CODE);
                return false;
            }
        }
        catch (Exception ex){
            return true;
        }
        return true;
    }

    /**
     * Same contract as the camera check, but for POST_NOTIFICATIONS, which is checked only on SDK
     * 33+ or when the codename contains tiramisu; on older versions it returns true at once. A
     * result with code 10 is handled in onRequestPermissionsResult.
     */
    public boolean checkIfWeHavePermissionForNotificatioin(int REQUEST_PERMISSIONS_CODE) {         // Request access to push notifications

        try {
            if (Build.VERSION.SDK_INT >= 33 || (Build.VERSION.CODENAME.toLowerCase().contains("tiramisu")))       //Android Tiramisu 33
                if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_PERMISSIONS_CODE);
                    return false;
                }
        }
        catch (Exception ex){
            return true;
        }
        return true;
    }

    /**
     * Returns whether storage or images can be read, chosen by SDK level: up to 32 both READ_ and
     * WRITE_EXTERNAL_STORAGE must be granted, 33 goes to the API33 method and 34+ to the API34
     * method. When access is missing and amFacutDejaClickPeButon is false, code 7 first shows a
     * yes/no dialog whose yes starts the request, and other codes request directly. An exception
     * is logged and counts as no access.
     */
    public boolean checkIfWeHavePermissionForStorage(int REQUEST_PERMISSIONS_CODE, boolean amFacutDejaClickPeButon) {         // request access to storage
        try {
            if (Build.VERSION.SDK_INT <= 32) {
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    return true;
                else {
                    // With amFacutDejaClickPeButon true, nothing is requested and the method
                    // simply reports false.
                    if (!amFacutDejaClickPeButon) {
                        if (REQUEST_PERMISSIONS_CODE==7) {
                            Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(2058), Traducere.traduTextulCuIDul(1081), Traducere.traduTextulCuIDul(1082), new Runnable() {
                                @Override
                                public void run() {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din afisarea masinii pe harta, functia checkIfWeHavePermissionForStorage()");
                                }
                            });
                        }
                        else
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS_CODE);
                    }
                    // Returns false even after the dialog or request has started, because the
                    // answer arrives later through onRequestPermissionsResult.
                    return false;
                }
            }
            else{
                if (Build.VERSION.SDK_INT == 33) // Android 13
                    return checkIfWeHavePermissionForStorageAPI33(REQUEST_PERMISSIONS_CODE, amFacutDejaClickPeButon);

                if (Build.VERSION.SDK_INT >= 34) // Android 14 si mai mare
                    return checkIfWeHavePermissionForStorageAPI34siMaiMare(REQUEST_PERMISSIONS_CODE, amFacutDejaClickPeButon);

                return true;
            }
        }
        catch (Exception ex){
            WebFunctions.scrieInLogPeServer("EROARE: in functia checkIfWeHavePermissionForStorage(): " + ex.toString());
            return false;
        }
    }

    /**
     * Checks READ_MEDIA_IMAGES with the same dialog-or-request rule as
     * checkIfWeHavePermissionForStorage. On any SDK level other than 33 it returns true without
     * checking.
     */
    public boolean checkIfWeHavePermissionForStorageAPI33(int REQUEST_PERMISSIONS_CODE, boolean amFacutDejaClickPeButon) {         // request access to storage
        try {
            if (Build.VERSION.SDK_INT == 33) // Android 13
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    if (!amFacutDejaClickPeButon) {
                        // API 33 Solution
                        if (REQUEST_PERMISSIONS_CODE==7) {
                            Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(2058),Traducere.traduTextulCuIDul(1081),Traducere.traduTextulCuIDul(1082), new Runnable() {
                            @Override
                            public void run() {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_PERMISSIONS_CODE);
                            }}, new Runnable() {
                                @Override
                                public void run() {
                                    WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din afisarea masinii pe harta, functia checkIfWeHavePermissionForStorageAPI33siMaiMare()");
                                }
                            });
                        }
                        else
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_PERMISSIONS_CODE);
                    }
                    return false;
                }
        } catch (Exception ex) {
            WebFunctions.scrieInLogPeServer("EROARE: in functia checkIfWeHavePermissionForStorageAPI33siMaiMare(): " + ex.toString());
            return false;
        }
        return true;
    }

    /**
     * Accepts READ_MEDIA_VISUAL_USER_SELECTED as access, so a grant limited to chosen photos is
     * enough. When it is missing, the request lists READ_MEDIA_IMAGES, with the same dialog rule
     * for code 7.
     */
    public boolean checkIfWeHavePermissionForStorageAPI34siMaiMare(int REQUEST_PERMISSIONS_CODE, boolean amFacutDejaClickPeButon) {         // request access to storage
        try {
            if (Build.VERSION.SDK_INT >= 34) // Android 14 si mai mare: se verifica accesul la imaginile selectate de utilizator
                if (checkSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED) {
                    if (!amFacutDejaClickPeButon) {
                        // API 34 Solution
                        if (REQUEST_PERMISSIONS_CODE==7) {
                            Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(2058),Traducere.traduTextulCuIDul(1081),Traducere.traduTextulCuIDul(1082), new Runnable() {
                                @Override
                                public void run() {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_PERMISSIONS_CODE);
                                }}, new Runnable() {
                                @Override
                                public void run() {
                                    WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din afisarea masinii pe harta, functia checkIfWeHavePermissionForStorageAPI33siMaiMare()");
                                }
                            });
                        }
                        else
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_PERMISSIONS_CODE);
                    }
                    return false;
                }
        } catch (Exception ex) {
            WebFunctions.scrieInLogPeServer("EROARE: in functia checkIfWeHavePermissionForStorageAPI34siMaiMare(): " + ex.toString());
            return false;
        }
        return true;
    }

    /**
     * Both fine and coarse location must be granted; otherwise both are requested and false is
     * returned. Exceptions count as granted. onRequestPermissionsResult handles codes 5 and 6 for
     * location.
     */
    public boolean checkIfWeHavePermissionForGPS(int REQUEST_PERMISSIONS_CODE) {         // request access to location

        try {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS_CODE);
                return false;
            }
        }
        catch (Exception ex){
            return true;
        }
        return true;
    }

    /**
     * Codes 1–4, 7, 8 and 9 share one branch: on a grant the topmost lupa_take_foto repeats the
     * action that asked, and on a refusal a code-specific toast and server log explain what is
     * missing. Code 5 opens the GPS map when a lupa_lista_masini is present, code 6 asks for
     * another press, and code 10 shows the list's warning whatever the answer. An empty
     * grantResults throws at index 0, and the outer catch drops it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        try {
            switch (requestCode) {
                case 8:     // Permisiunea pentru deschiderea fisierelor PDF
                case 9:     // Permisiunea pentru previzualizarea fisierului PDF
                case 4:     // Permisiunea pentru poze la camera
                case 1:     // Permisiunea de storage pentru 'trimite poza prin email'
                case 2:     // Permisiunea pentru a folosi CAMERA
                case 7:     // Permisiunea pentru a folosi harta
                case 3:     // Permisiunea pt. GALERIE
                    // Pe Android 14+ accesul doar la imaginile selectate este considerat suficient pentru galerie
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED && requestCode==3 && Build.VERSION.SDK_INT >= 34 && checkSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)==PackageManager.PERMISSION_GRANTED) {
                        // Rewriting index 0 lets the common grant branch below replay the gallery
                        // click when the user allowed only selected photos.
                        grantResults[0] = PackageManager.PERMISSION_GRANTED;
                    }
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Daca s-a dat acces, executa din nou actiunea care a cerut permisiunea
                        for (int i = Modul.parinte.getContainer().getChildCount()-1; i >=0; i--){
                            // Only the topmost lupa_take_foto is used, since the break after the
                            // inner switch stops the scan. Codes 2 and 4 both replay the camera
                            // click, and code 7 has no replay case here.
                            if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_take_foto){
                                lupa_take_foto helpWindow = (lupa_take_foto) Modul.parinte.getContainer().getChildAt(i);
                                switch (requestCode){
                                    case 1:
                                        helpWindow.buttonEmail.performClick();   // Permisiunea pt. Email
                                        break;

                                    case 2:
                                        helpWindow.pozaCamera.performClick();   // Permisiunea pt. Camera
                                        break;

                                    case 4:
                                        helpWindow.pozaCamera.performClick();   // Permisiunea pt. Poze primite de la camera
                                        break;

                                    case 3:
                                        helpWindow.pozaGalerie.performClick();   // Permisiunea pt. Galerie
                                        break;

                                    case 9:
                                        helpWindow.deschideFisierPDFptPrevizualizare();
                                        break;

                                    case 8:
                                        helpWindow.pozaPdf.performClick();
                                        break;
                                }
                                break;
                            }
                        }
                    }
                    else {
                        switch (requestCode) {
                            case 7:
                                Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la storage. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'Spa\u0163iul de stocare' din set\u0103rile telefonului pentru ca harta sa functioneze.", Toast.LENGTH_LONG).show();
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din afisarea masinii pe harta, functia onRequestPermissionsResult()");
                                break;

                            case 3:
                                Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la storage. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'Spa\u0163iul de stocare' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din deschiderea GALERIEI, functia onRequestPermissionsResult()");
                                break;

                            case 4:
                                Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la storage. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'Spa\u0163iul de stocare' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din deschiderea CAMEREI, functia onRequestPermissionsResult()");
                                break;

                            case 2:
                                Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la camera. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'Camera' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la CAMERA, functia onRequestPermissionsResult()");
                                break;

                            case 1:
                                Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la storage pentru salvarea pozei. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'Spa\u0163iul de stocare' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din trimitere poza prin email, functia onRequestPermissionsResult()");
                                break;

                            case 8:
                                Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la storage. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'Spa\u0163iul de stocare' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din deschiderea de cautare fisiere PDF, functia onRequestPermissionsResult()");
                                break;

                            case 9:
                                Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la storage pentru a salva fisierul pdf. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'Spa\u0163iul de stocare' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                                WebFunctions.scrieInLogPeServer("NU s-a dat acces la storage din previzualizare fisier PDF, functia onRequestPermissionsResult()");
                                break;
                        }
                    }
                    break;

                // Code 5: on a grant the GPS map opens only if a lupa_lista_masini is in the
                // container; a refusal shows a toast.
                case 5:     // Permisiunea GPS
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        for (int i = Modul.parinte.getContainer().getChildCount()-1; i >=0; i--){
                            if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_lista_masini){
                                Modul.parinte.setHartaGPS();
                                break;
                            }
                        }
                    else
                        Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la GPS. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'GPS' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                    break;

                case 6:     // Permisiunea GPS pentru harta
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        Toast.makeText(Modul.parinte, "V\u0103 rug\u0103m s\u0103 mai ap\u0103sa\u0163i o dat\u0103 butonul de mai jos <Selecteaz\u0103> pentru afi\u015farea pe hart\u0103", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(Modul.parinte, "Aplica\u0163ia nu are acces la GPS. V\u0103 rug\u0103m s\u0103 da\u0163i acces la 'GPS' din set\u0103rile telefonului.", Toast.LENGTH_LONG).show();
                    break;

                // Code 10 ignores the answer: afiseazaMesajAtentionare runs on the list whether
                // notifications were allowed or not.
                case 10:     // Permisiunea pentru notificari
                    for (int i = Modul.parinte.getContainer().getChildCount()-1; i >=0; i--){
                        if (Modul.parinte.getContainer().getChildAt(i) instanceof lupa_lista_masini){
                            ((lupa_lista_masini) Modul.parinte.getContainer().getChildAt(i)).afiseazaMesajAtentionare();
                            break;
                        }
                    }
                    break;

                // Codes not listed above go to the platform's default handling.
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
        catch (Exception ex){}
    }

    /**
     * Loads the report list for undeSunt and idMasina on a background thread and adds
     * lupa_rapoarte as an overlay, after clearing dateDeSesiune.textSelectat. On success the HUD
     * is hidden after the overlay is added; on failure it is only hidden.
     */
    public void setRapoarteView(final int undeSunt, final int idMasina, final String titluFereastaCuRapoarte)
    {
        // Afisam HUD
        Modul.arataHUD(Modul.parinte, false, null, true, true,"");

        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                CSVWrapper listaCsvCuRapoarte = new CSVWrapper();
                // Preiau lista cu rapoartele
                if (WebFunctions.aflaListaCuRapoarte(listaCsvCuRapoarte,undeSunt,idMasina)){
                    // Partea de mai jos ruleaza pe firul principal
                    final CSVWrapper listaNrIDRaportCuRapoarte = listaCsvCuRapoarte;

                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            dateDeSesiune.textSelectat="";

                            lupa_rapoarte ListaRapoarte = new lupa_rapoarte(Modul.parinte.getBaseContext(), null,null,null,null,listaNrIDRaportCuRapoarte.csv,"NumeRaport",undeSunt,idMasina,titluFereastaCuRapoarte);
                            Modul.parinte.getContainer().addView(ListaRapoarte);

                            Modul.ascundeHUD();
                        }
                    });
                }
                else
                {
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run(){
                            Modul.ascundeHUD();
                        }});
                }
            }});

        thread.start();
    }

    /**
     * Same flow as setRapoarteView, but for aflaListaCuGrafice and lupa_grafice, and the HUD is
     * hidden before the overlay is added rather than after.
     */
    public void setGraficeView(final int undeSunt, final int idMasina, final String titluFereastaCuRapoarte)
    {
        // Afisam HUD
        Modul.arataHUD(Modul.parinte, false, null, true, true,"");

        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                CSVWrapper listaCsvCuRapoarte = new CSVWrapper();
                // Preiau lista cu graficele
                if (WebFunctions.aflaListaCuGrafice(listaCsvCuRapoarte,undeSunt,idMasina)){
                    // Partea de mai jos ruleaza pe firul principal
                    final CSVWrapper listaNrIDRaportCuRapoarte = listaCsvCuRapoarte;

                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            dateDeSesiune.textSelectat="";

                            Modul.ascundeHUD();

                            lupa_grafice ListaRapoarte = new lupa_grafice(Modul.parinte.getBaseContext(), null,null,null,listaNrIDRaportCuRapoarte.csv,"NumeRaport",undeSunt,idMasina,titluFereastaCuRapoarte);
                            Modul.parinte.getContainer().addView(ListaRapoarte);
                        }
                    });
                }
                else
                {
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run(){
                            Modul.ascundeHUD();
                        }});
                }
            }});

            thread.start();
    }

    /**
     * Delegates to lockScreenOrientation, which passes the raw value 14 to
     * setRequestedOrientation. unlockMainScreenOrientation restores SCREEN_ORIENTATION_UNSPECIFIED
     * so the system chooses again.
     */
    public void lockMainScreenOrientation()
    {
        lockScreenOrientation(this);
    }

    public void unlockMainScreenOrientation()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static void lockScreenOrientation(Activity activity) {
        activity.setRequestedOrientation(14);
    }

    /**
     * Refused with a toast while Modul.ruleazaDejaOfunctiePeServer is set, like the other menu
     * actions that follow. Otherwise it adds lupa_schimbare_parola on top, logs the opening and
     * hides the banner's menu button.
     */
    public void setSchimbareParolaView()
    {
        if (Modul.ruleazaDejaOfunctiePeServer){
            Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 c\u00e2nd se termin\u0103 prelucrarea datelor pe server.",true);
            return;
        }

        lupa_schimbare_parola schimbaParola = new lupa_schimbare_parola(Modul.parinte.getBaseContext());
        Modul.parinte.getContainer().addView(schimbaParola);
        WebFunctions.scrieInLogPeServer("Deschidere fereastra Schimbare Parola");
        Modul.parinte.banner.arataButonMeniu(false);
    }

    /**
     * Delegates to deschideFereastraEmail with ceAnumeFac set to 1.
     */
    public void setNotificariView()
    {
        deschideFereastraEmail(1);
    }

    /**
     * Sets Modul.ruleazaDejaOfunctiePeServer before starting the background call, so other menu
     * actions are refused meanwhile, and clears it on the main thread on both success and failure.
     * On success it adds lupa_schimbare_email on top and hides the banner's menu button.
     */
    public void deschideFereastraEmail(final int ceAnumeFac)
    {
        if (Modul.ruleazaDejaOfunctiePeServer){
            Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 c\u00e2nd se termin\u0103 prelucrarea datelor pe server.",true);
            return;
        }

        Modul.ruleazaDejaOfunctiePeServer=true;

        // Afisam HUD
        Modul.arataHUD(Modul.parinte, false, null, true, true,"");

        // Cerem datele despre email-ul utilizatorului de pe server
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (WebFunctions.schimbaEmailPeServer("", "", "", false,false,false,"0","0","0",ceAnumeFac,false,false,false,false)) {

                    // Partea de mai jos ruleaza pe firul principal
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            lupa_schimbare_email notificari = new lupa_schimbare_email(Modul.parinte.getBaseContext());
                            Modul.parinte.getContainer().addView(notificari);

                            Modul.ascundeHUD();
                            Modul.ruleazaDejaOfunctiePeServer=false;
                            Modul.parinte.banner.arataButonMeniu(false);
                        }
                    });
                }
                else     // Nu am primit nimic de la server
                {
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run(){
                            Modul.ascundeHUD();
                            Modul.ruleazaDejaOfunctiePeServer=false;
                        }});
                }
            }});

        thread.start();
    }

    /**
     * Same pattern as setSchimbareParolaView, but it opens lupa_stergere_cont on top of the
     * current screen.
     */
    public void setStergereContView()
    {
        if (Modul.ruleazaDejaOfunctiePeServer){
            Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 c\u00e2nd se termin\u0103 prelucrarea datelor pe server.",true);
            return;
        }

        lupa_stergere_cont schimbaParola = new lupa_stergere_cont(Modul.parinte.getBaseContext());
        Modul.parinte.getContainer().addView(schimbaParola);
        WebFunctions.scrieInLogPeServer("Deschidere fereastra Sterge Contul");
        Modul.parinte.banner.arataButonMeniu(false);
    }

    /**
     * The dialog is kept in despreNoi so that onResume can dismiss it; a failure to create or show
     * it is swallowed.
     */
    public void setDespreAplicatieView()
    {
        if (Modul.ruleazaDejaOfunctiePeServer){
            Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 c\u00e2nd se termin\u0103 prelucrarea datelor pe server.",true);
            return;
        }

        WebFunctions.scrieInLogPeServer("Deschidere fereastra Despre Aplicatie");

        try {
            despreNoi = new lupa_despre_noi(Modul.parinte);
            despreNoi.show();
        }
        catch (Exception ex){}
    }

    /**
     * Opens configFirma.webLupaGPS in an external app with ACTION_VIEW when it is non-empty.
     */
    public void setDespreLUPAGPSView()
    {
        if (Modul.ruleazaDejaOfunctiePeServer){
            Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 c\u00e2nd se termin\u0103 prelucrarea datelor pe server.",true);
            return;
        }

        if (configFirma.webLupaGPS.length() != 0) {
            WebFunctions.scrieInLogPeServer("Deschidere site navflot.example");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(configFirma.webLupaGPS));

            // Verificam daca exista o aplicatie care poate deschide link-ul
            if (browserIntent.resolveActivity(Modul.parinte.getPackageManager()) == null) {
                // resolveActivity returns null when no installed app can handle the link, so a
                // toast is shown instead of calling startActivity, which would otherwise throw.
                Toast.makeText(Modul.parinte,"Nu s-a putut deschide pagina.",Toast.LENGTH_LONG).show();
                return;
            }
            Modul.parinte.startActivity(browserIntent);
        }
    }

    /**
     * Clears the credentials received through push notifications, marks the logout as manual and
     * resets Modul.tipDarkModeMemoInainteDeModificare. setLoginView then runs logoutProcedure for
     * the rest of the session state.
     */
    public void setIesireDinContView()
    {
        if (Modul.ruleazaDejaOfunctiePeServer){
            Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 c\u00e2nd se termin\u0103 prelucrarea datelor pe server.",true);
            return;
        }

        WebFunctions.scrieInLogPeServer("Iesire din cont (delogare)");

        Modul.contTrimisPrinPushNotification="";
        Modul.userTrimisPrinPushNotification="";
        Modul.passTrimisPrinPushNotification="";

        Modul.amFacutDelogareManuala=true;

        Modul.tipDarkModeMemoInainteDeModificare=0;

        Modul.parinte.setLoginView();
    }

    // Comuta intre modul luminos si modul intunecat
    // Parametrul "fromUser" arata daca schimbarea vine de la utilizator (doar atunci se scrie in log)
    public void setDarkMode(boolean fromUser) {

        // The server-busy guard and the logging apply only when fromUser is true.
        if (Modul.ruleazaDejaOfunctiePeServer && fromUser){
            Modul.showToast("V\u0103 rug\u0103m a\u015ftepta\u0163i p\u00e2n\u0103 c\u00e2nd se termin\u0103 prelucrarea datelor pe server.",true);
            return;
        }

        // Acts only while lupa_lista_masini is the base screen. It saves the previous mode,
        // toggles Modul.tipDarkMode between 0 and 1, applies the global colours without touching
        // the status bar, stores the mode with Modul.setari, refreshes the banner and the list,
        // and hides lupa_layout_dark_mode.
        if (curentView instanceof lupa_lista_masini){

            Modul.tipDarkModeMemoInainteDeModificare=Modul.tipDarkMode;

            if (Modul.tipDarkMode == 0){    // light mode
                Modul.tipDarkMode = 1;
                if (fromUser)
                    WebFunctions.scrieInLogPeServer("SET DARK MODE = ON");
            }
            else {    // dark mode
                Modul.tipDarkMode = 0;
                if (fromUser)
                    WebFunctions.scrieInLogPeServer("SET DARK MODE = OFF");
            }

            setDarkModeOtherSettingGlobal(false);

            Modul.setari.setDarkMode(Modul.tipDarkMode);

            Modul.parinte.banner.seteazaBackroundColorat();

            ((lupa_lista_masini)Modul.parinte.curentView).darkMode();

            ((lupa_lista_masini)Modul.parinte.curentView).lupa_layout_dark_mode.setVisibility(View.GONE);
        }
        else {
            if (fromUser)
                WebFunctions.scrieInLogPeServer("EROARE SET DARK MODE: ce ciudat, nu am gasit forma lupa_lista_masini deschisa... (in functia setDarkMode())");
        }
    }

    // Seteaza culorile globale pentru modul curent; "setareStatusBar" permite si schimbarea aspectului barei de status
    public void setDarkModeOtherSettingGlobal(boolean setareStatusBar){

        // Sets the four Modul text colours and the subforma background for the current
        // Modul.tipDarkMode, where 0 is light and any other value is dark. The status bar
        // appearance changes only when setareStatusBar is true; setDarkMode passes false.
        WindowInsetsControllerCompat windowInsetsController = null;
        if(setareStatusBar) {
            windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        }

        if(Modul.tipDarkMode == 0) {        // light mode
            Modul.textColorNormalMod=Color.parseColor("#636770");
            Modul.textColorNormalModHint=Color.parseColor("#bab6b6");
            Modul.textColorEditMod=Color.parseColor("#008720");
            Modul.textColorEditModHint=Color.parseColor("#99c9a3");

            Modul.parinte.subforma.setBackgroundResource(R.drawable.background_activity_main);

            if (windowInsetsController!=null) {
                // setAppearanceLightStatusBars(true) asks for dark status bar icons suited to a
                // light background; the false call in the dark branch asks for light icons.
                windowInsetsController.setAppearanceLightStatusBars(true);
            }
        }
        else {      // dark mode
            Modul.textColorNormalMod=Color.parseColor("#dbdbdb");
            Modul.textColorNormalModHint=Color.parseColor("#c2c2c2");
            Modul.textColorEditMod=Color.parseColor("#00c72f");
            Modul.textColorEditModHint=Color.parseColor("#8fb597");

            Modul.parinte.subforma.setBackgroundResource(R.drawable.background_activity_main_dk);

            if (windowInsetsController!=null) {
                windowInsetsController.setAppearanceLightStatusBars(false);
            }
        }
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight, int orientation) {
    }
}
