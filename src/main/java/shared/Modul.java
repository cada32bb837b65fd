/*
 * Process-wide static toolkit that holds shared configuration, session flags and UI singletons. It
 * offers helpers for dialogs, toasts, the keyboard, bitmaps, text checks, screen metrics, files,
 * store redirects and the loading HUD. Almost every helper reaches the UI through the static
 * parinte activity, so parinte must be assigned before incarcaModul and before most other calls.
 * incarcaModul reads version info and the device kind, creates Setari and builds the shared
 * animations, and later code reads these static fields. Server-backed helpers show the HUD and run
 * a WebFunctions call on a new thread. They then post back to the main looper to hide the HUD, add
 * a view to the activity container and clear busy flags.
 */
package shared;

import PridaVik.HUD.LupaHUD;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import eu.telvivio.lupaalertemasina.MainActivity;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_repar_alim_km;
import eu.telvivio.lupaalertemasina.takeFoto.lupa_take_foto;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.osmdroid.util.GeoPoint;

import shared.CSV.CSVWrapper;
import shared.FireBase.MyFirebaseInstanceIdService;
import shared.Settings.Setari;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WebServices;

public class Modul {


    public static final String TAG = "Alerte Maşină";

    /**
     * Device-kind codes stored in tipDispozitiv and careModulLupaEste; incarcaModul picks one of
     * the two from the DeviceUtils checks.
     */
    public static int TABLETA=17;
    public static int TELEFON=16;
    public static final int InvervalRefreshLista = 50;
    public static final int InvervalBufferRefreshLista = 36;

    public static final int cfgCazCriptare = 1;

    /**
     * Platform line separator, read once when the class loads; afiseazaExplicatieFereastraCurenta
     * uses it to split one banner title over two lines.
     */
    public static final String vbCrLf = System.getProperty("line.separator"); //vbcrlf

    /**
     * Filled by incarcaModul from the package info; -1 and "Eroare" mean the package lookup
     * failed.
     */
    public static long cfgVersiuneProgram = 0;
    public static String cfgVersiuneProgramText = "";

    public static final int CULOARE_VERDE=0;
    public static final int CULOARE_ALBASTRA=2;
    public static final int CULOARE_GALBEN=3;
    public static final int CULOARE_ROSU=4;
    public static final int CULOARE_CYAN = 5;

    public static final int TARGET_CAMARA_FOTO_WIDTH=1600;
    public static final int TARGET_CAMARA_FOTO_HEIGHT=1600;
    public static final int REQUEST_FOR_CAMERA = 2;
    public static final int REQUEST_FOR_GPS_UNDE_MA_AFLU = 5;
    public static final int REQUEST_FOR_GPS_SECOND_CAR = 6;
    public static final int REQUEST_STORGE_FOR_EMAIL = 1;
    public static final int REQUEST_STORGE_FOR_CAMERA = 4;
    public static final int REQUEST_STORGE_FOR_GALERIE = 3;
    public static final int REQUEST_STORGE_FOR_MAPS = 7;
    public static final int REQUEST_STORGE_FOR_FIND_PDF_FlLES = 8;
    public static final int REQUEST_STORGE_FOR_PREVIEW_PDF_FlLES = 9;
    public static final int REQUEST_FOR_NOTIFICATION_PERMISSION = 10;

    public static int careModulLupaEste=0;

    /**
     * Set by incarcaModul to exceptieTABLETA or exceptieTELEFON, matching the detected device
     * kind.
     */
    public static String exceptiePtServerGPS = "";
    public static String exceptieTABLETA = "androidpad";
    public static String exceptieTELEFON = "androidphone";

    public static boolean trs = true;

    public static boolean verNoua = false;

    public static int mShortAnimationDuration = 0;
    public static int mLongAnimationDuration = 0;


    /**
     * Built in incarcaModul and null until then, so nothing may apply them before that call.
     */
    public static Animation animatieButon = null;
    public static Animation animatieButonFaraAnimatie = null;

    /**
     * Field, row and table markers of the server text format; escapeSQL replaces each of them with
     * a space in user text.
     */
    public static final String separatorColoane = "#;";
    public static final String separatorNrColoane = "##[|]##";
    public static final String separatorTabele = "##tabel##";
    public static final String separatorValoriCampuriBD = "#=";
    public static final String separatorDetaliiAlerte = "#>>#";
    public static final String separatorDetaliiAlerteCampuriBD = "#<<#";
    public static final String separatorRand = "##rand##";

    public static boolean afiseazaDoarProblemeleInListaCuMasini = false;

    public static boolean estePrimaAccesareAListeiCuMasini = true;

    /**
     * Stays TELEFON until incarcaModul has classified the device.
     */
    public static int tipDispozitiv = TELEFON;

    public static short limbaCurenta = 0;


    public static String IDunicAplicatie = "";
    /**
     * Starts as faraID, whose code is -1.
     */
    public static int tipModAdminSauClient = stareModAplicatie.faraID.getValue();
    public static String ultimaMasinaSauSoferModificat = "";
    public static boolean ultimaMasinaModificataAFostModificata = false;
    public static boolean ultimaMasinaModificataAFostModificataLaAlerte = false; //marcam ca s-a modificat o masina

    /**
     * Guard against repeated taps; aflaPozaDinBD sets it back to false on each of its exits.
     */
    public static boolean saFacutDejaClickPeButon = false;
    public static boolean saFacutDejaClickPeButonulDeLogout = false;;
    public static String urlTermeniSiConditii = "";
    public static String urlGDPR = "";





    public static String deviceTokenForPushMessages = "";
    public static String devicePushService = "";
    public static String eroarePushService = "";
    public static String installReferrerAppOnDevice = "";
    public static String contTrimisPrinPushNotification = "";
    public static String userTrimisPrinPushNotification = "";
    public static String passTrimisPrinPushNotification = "";




    /**
     * The one activity every helper works through; it must be set before incarcaModul and before
     * nearly any other method here, since they dereference it without a null check.
     */
    public static MainActivity parinte = null;

    /**
     * Created in incarcaModul from the activity's base context.
     */
    public static Setari setari = null;

    /**
     * One shared Toast, reused by showToast and cancelled by hideToast.
     */
    private static Toast toast = null;

    public static int hintColorTextPassNormal = Color.parseColor("#B2B2B2");
    public static int hintColorTextPassConfirmare = Color.parseColor("#ff7500");
    public static Boolean testezDeLaBirou = false;

    public static int inaltimeNavigationBar = 0;
    public static int inaltimeBaraSusCuCeas = 0;

    public static boolean amVerificatDejaDacaNavigationBarEsteVizibil = false;
    public static boolean amFacutDelogareManuala = false;

    public static int afiseazaPasulNumarulXdinYLaFeedback = 0;
    public static int careButonSaApasatLaFeedback = 0;

    public static String textCuVariabileleDeSesiune = "";

    public static File fisierPDFselectat = null;
    public static int IDultimulfisierPDFselectat = -1;

    public static Point navigationBarSize = null;

    public static boolean blocheazaRotireaPeTableta = false;

    /**
     * Busy flag for server work; aflaListeCuReparatiiAlimentariSauKM clears it when its request
     * ends, whether it succeeded or not.
     */
    public static boolean ruleazaDejaOfunctiePeServer = false;

    public static int tipDarkMode = 0;
    public static int tipDarkModeMemoInainteDeModificare = 0;

    public static String textTooltipPass = "Caractere acceptate:\n" +
            "A-Z, 0-9, !@.#$-%";

    public static Uri imageUriForCamera;

    public static int textColorNormalModHint;
    public static int textColorNormalMod;
    public static int textColorEditModHint;
    public static int textColorEditMod;

    /**
     * Single loading overlay shared by arataHUDInForma, ascundeHUD and esteVizibilHUD; null until
     * the first show.
     */
    public static LupaHUD HUD = null;

    /**
     * Run once at start-up, after parinte is set. It initialises DeviceUtils, reads the version,
     * classifies the device, loads settings, applies the window format and builds the shared
     * animations.
     */
    public static void incarcaModul() {
        DeviceUtils.init(Modul.parinte);
        DeviceUtils.loadStuffASync();
        PackageManager pm = Modul.parinte.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Package info for the running app; if the package cannot be found, the catch leaves
            // the version as -1 and "Eroare".
            packageInfo = pm.getPackageInfo(Modul.parinte.getPackageName(), 1);
            // getLongVersionCode exists only from API 28, so older releases read the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= 28) {
                cfgVersiuneProgram = packageInfo.getLongVersionCode();
            } else {
                cfgVersiuneProgram = packageInfo.versionCode;
            }
            cfgVersiuneProgramText = packageInfo.versionName;
            // A version name containing H sets esteHuawei, which redirectAndroidMarket reads
            // later. The marker letter (H, or A otherwise) and all spaces are then stripped, so
            // "3.2.1 H" becomes "3.2.1".
            if (cfgVersiuneProgramText.contains("H")) {
                esteHuawei = true;
                cfgVersiuneProgramText = cfgVersiuneProgramText.replace("H", "").replace(" ", "").trim();
            } else {
                esteHuawei = false;
                cfgVersiuneProgramText = cfgVersiuneProgramText.replace("A", "").replace(" ", "").trim();
            }
        } catch (PackageManager.NameNotFoundException e) {
            cfgVersiuneProgram = -1;
            cfgVersiuneProgramText = "Eroare";
            e.printStackTrace();
        }
        // Tablets and ChromeOS or desktop emulators share the tablet settings, including setting
        // the rotation lock flag.
        if (DeviceUtils.isTablet() || DeviceUtils.isChromeOSOrDesktopEmu()) {
            exceptiePtServerGPS = exceptieTABLETA;
            tipDispozitiv = TABLETA;
            careModulLupaEste = tipDispozitiv;
            blocheazaRotireaPeTableta = true;
        } else {
            exceptiePtServerGPS = exceptieTELEFON;
            tipDispozitiv = TELEFON;
            careModulLupaEste = tipDispozitiv;
            blocheazaRotireaPeTableta = false;
        }
        setari = new Setari(Modul.parinte.getBaseContext());
        tipDarkMode = setari.getDarkMode(); //il incarcam dupa ce am detectat daca noptiera este tableta sau telefon
        limbaCurenta = setari.getLimba();



        Modul.parinte.setDarkModeOtherSettingGlobal(true);
        // Requests a 32-bit RGBA surface for the activity window.
        Modul.parinte.getWindow().setFormat(PixelFormat.RGBA_8888);

        // System short and long animation durations in milliseconds, cached for later fades.
        mShortAnimationDuration = Modul.parinte.getResources().getInteger(android.R.integer.config_shortAnimTime);
        mLongAnimationDuration = Modul.parinte.getResources().getInteger(android.R.integer.config_longAnimTime);


        // Blinking effect: alpha goes from 1 to 0.2 over 800 ms, then runs in reverse, repeating
        // forever.
        animatieButon = new AlphaAnimation(1f, 0.2f);
        animatieButon.setDuration(800);
        animatieButon.setInterpolator(new LinearInterpolator());
        animatieButon.setRepeatCount(Animation.INFINITE);
        animatieButon.setRepeatMode(Animation.REVERSE);

        // Same setup with alpha fixed at 1 and zero duration, so applying it leaves the view fully
        // opaque.
        animatieButonFaraAnimatie = new AlphaAnimation(1f, 1f);
        animatieButonFaraAnimatie.setDuration(0);
        animatieButonFaraAnimatie.setInterpolator(new LinearInterpolator());
        animatieButonFaraAnimatie.setRepeatCount(Animation.INFINITE);
        animatieButonFaraAnimatie.setRepeatMode(Animation.REVERSE);

    }

    /**
     * The view that currently has focus, when there is one, is used instead of the view passed in;
     * the keyboard is then requested with SHOW_IMPLICIT.
     */
    public static void deschideTastatura(Context v, View focusCurent) {
        InputMethodManager imm;
        if (parinte.getCurrentFocus() != null)
            focusCurent = parinte.getCurrentFocus();
        imm = (InputMethodManager) v.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(focusCurent, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the soft keyboard for the focused view, or for the given view if nothing has focus.
     * Any failure, such as both views being null, is swallowed.
     */
    public static void inchideTastatura(Context v, View focusCurent) {
        try {
            InputMethodManager imm;
            if (parinte.getCurrentFocus() != null)
                focusCurent = parinte.getCurrentFocus();
            imm = (InputMethodManager) v.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusCurent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ignored) {
        }
    }

    /**
     * Masks screenLayout with SCREENLAYOUT_SIZE_MASK and accepts only the large and xlarge size
     * classes, so small and normal screens give false.
     */
    public static boolean isTablet() {
        boolean xlarge = ((Modul.parinte.getBaseContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((Modul.parinte.getBaseContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Titled list dialog; the listener receives the index of the tapped item, and tapping outside
     * the dialog does not dismiss it.
     */
    public static void showList(String mesaj, String[] mesaje, DialogInterface.OnClickListener metodaOnClick) {
        AlertDialog alertDialog = new AlertDialog.Builder(Modul.parinte)
                .setTitle(mesaj)
                .setItems(mesaje, metodaOnClick)
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Informational dialog whose Ok button only closes it; any error while building or showing it
     * is ignored.
     */
    public static void showAlertBox(String titlu, String mesaj) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(Modul.parinte)
                    .setTitle(titlu)
                    .setMessage(mesaj)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                }
                            }).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception ignored) {
        }
    }


    /**
     * Yes/no dialog that runs the Runnable matching the tapped button, skipping a null one. The
     * return value only tells whether the dialog was shown, not which button was tapped.
     */
    public static boolean showAlertBoxWith2Chices(String mesajPeBox, String mesajYES, String mesajNO,
                                                  final Runnable oFunctiePeCareoRulamDacaApasatPeYes,
                                                  final Runnable oFunctiePeCareoRulamDacaApasatPeNo) {
        // One listener serves both buttons; the which code tells the positive button from the
        // negative one.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (oFunctiePeCareoRulamDacaApasatPeYes != null) {
                            oFunctiePeCareoRulamDacaApasatPeYes.run();
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        if (oFunctiePeCareoRulamDacaApasatPeNo != null) {
                            oFunctiePeCareoRulamDacaApasatPeNo.run();
                        }
                        break;
                }
            }
        };

        try {
            AlertDialog alertDialog = new AlertDialog.Builder(Modul.parinte)
                    .setMessage(mesajPeBox)
                    .setPositiveButton(mesajYES, dialogClickListener)
                    .setNegativeButton(mesajNO, dialogClickListener).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * durataLunga picks LENGTH_LONG or LENGTH_SHORT on every call, including when the existing
     * toast is reused; errors are ignored.
     */
    public static void showToast(String mesaj, boolean durataLunga) {
        try {
            if (toast == null) {
                //nuaam mesaj afisat
                toast = Toast.makeText(parinte.getBaseContext(), mesaj, durataLunga ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            } else {
                //aici daca se da din nou mesaj de aratat din alta parte cpdul, atunci primul este resetat
                toast.setText(mesaj);
                toast.setDuration(durataLunga ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception ignored) {
        }
    }//end Toast

    public static void hideToast() {
        try {
            if (toast != null) {
                toast.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Parses the argument's toString() as a decimal int. Null throws NullPointerException, and
     * text such as "1.5" or " 3" throws NumberFormatException.
     */
    public static int stringToint(Object oString) {
        return Integer.valueOf(oString.toString());
    }

    /**
     * Blank text is trimmed before the check; other text must parse as an int, and any non-zero
     * value gives true: "0" gives false, "-2" gives true, "abc" throws NumberFormatException.
     */
    public static boolean stringIntToBool(Object oString) {
        //sa intelegeti ca NULL e egal cu fals
        if (oString == null) {
            return false; //conditie logica
        }
        //sa intelegeti ca String cu spatii NU e egal cu 1 sau true
        if (oString.toString().trim().equals("")) {
            return false; //conditie logica
        }
        return intToBool(Integer.valueOf(oString.toString()));
    }

    /**
     * Any non-zero value, negative included, counts as true.
     */
    public static boolean intToBool(long iInt) {
        return iInt != 0;
    }

    /**
     * Writes booleans as "1" or "0", the form that stringIntToBool reads back.
     */
    public static String boolToString(boolean bBool) {
        if (bBool) {
            return "1";
        }
        return "0";
    }

    /**
     * Set by incarcaModul from the version name.
     */
    public static boolean esteHuawei = false;
    /**
     * Opens the app's store page. AppGallery is used when esteHuawei is set, unless Google
     * services are present and the flag asks for Play anyway. With esteHuawei, GOOGLE and true the
     * result is Play; with esteHuawei and false it is AppGallery; without esteHuawei it is Play.
     */
    public static void redirectAndroidMarket(boolean mereaInPlayIndiferentDeTipulTelefonului) {
        GMSsauHMS.GMSsauHMSSupportServices serviciuDetectatPeTelefon = GMSsauHMS.witchServicesAvailable(parinte);
        boolean estePePlay = serviciuDetectatPeTelefon == GMSsauHMS.GMSsauHMSSupportServices.GOOGLE;
        if (esteHuawei && !(estePePlay && mereaInPlayIndiferentDeTipulTelefonului)) {
            //daca userul are instalat servicii Google, nu ne intereseaza pe ce gen de telefon este pornit programul,
            // mereand direct in Google Play
            if (configFirma.caleAplicatieInPlayHuawei.length() == 0) {
                // An empty configured store path only shows a long toast asking for a manual
                // install.
                showToast("Calea din Huawei AppGallery nu este definită. Vă rugăm instalaţi manual aplicaţia direct din Huawei AppGallery.", true);
            } else {
                startHuaweiAppGallery();
            }
        } else {
            if (configFirma.caleAplicatieInStore.length() == 0) {
                showToast("Calea din Google Play nu este definită. Vă rugăm instalaţi manual aplicaţia direct din Google Play.", true);
            } else {
                startGooglePlay();
            }
        }
    }

    /**
     * Looks for an activity of com.huawei.appmarket that can VIEW the configured AppGallery URI
     * and starts it. When none matches, a long toast says so and nothing is launched.
     */
    private static void startHuaweiAppGallery() {
        Uri caleSpreHuawei=Uri.parse(configFirma.caleAplicatieInStoreHuawei);
        final Intent intent=new Intent(Intent.ACTION_VIEW,caleSpreHuawei);
        // Only activities able to handle this VIEW intent are listed, so the loop can match only
        // an installed app that accepts the URI.
        List<ResolveInfo> resInfo=parinte.getPackageManager().queryIntentActivities(intent,0);
        boolean hasHandleRedirectToHuawei=false;
        if(resInfo!=null){
            //enumerate the app market to check that device has which one
            for(ResolveInfo resolveInfo:resInfo) {
                String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                String className = resolveInfo.activityInfo.name;
                if(packageName.equals("com.huawei.appmarket")){
                    hasHandleRedirectToHuawei=true;
                    ComponentName component = new ComponentName(packageName, className);
                    // The intent is pinned to that store component and started in a new task,
                    // clearing any activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setComponent(component);
                    parinte.startActivity(intent);
                    break;
                }
            }
        }
        if(!hasHandleRedirectToHuawei){
            Toast.makeText(parinte,"Nu s-a putut deschide Huawei AppGallery.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads a drawable resource through ContextCompat using the activity as context.
     */
    public static Drawable getDrawable(int idImagine) {
        return ContextCompat.getDrawable(Modul.parinte, idImagine);
    }

    /**
     * Prefers the Play Store app, com.android.vending, for the store URI. If it is not among the
     * resolvers, the web URL caleAplicatieInPlay opens in whatever handles VIEW.
     */
    private static void startGooglePlay() {
        Uri caleSpreAMLUPA=Uri.parse(configFirma.caleAplicatieInStore);
        final Intent intent=new Intent(Intent.ACTION_VIEW,caleSpreAMLUPA);
        List<ResolveInfo> resInfo=parinte.getPackageManager().queryIntentActivities(intent,0);
        if(resInfo!=null){
            //enumerate the app market to check that device has which one
            for(ResolveInfo resolveInfo:resInfo){
                String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                String className = resolveInfo.activityInfo.name;
                if(packageName.equals("com.android.vending")){
                    //here you can get google play components
                    ComponentName component = new ComponentName(packageName, className);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setComponent(component);
                    parinte.startActivity(intent);
                    // Returning here skips the browser fallback below.
                    return;
                }
            }
        }
        // Crează Intent de deschidere in browser
        Intent browserIntent = new Intent(
                Intent.ACTION_VIEW, Uri.parse(configFirma.caleAplicatieInPlay)
        );
        parinte.startActivity(browserIntent);

    }

    /**
     * Rounds to the given number of decimal places with Math.round, where halves go up:
     * roundOff(3.14159, 2) gives 314.159, which rounds to 314, divided by 100 gives 3.14.
     */
    public static double roundOff(double value, int places) {
        double precision = Math.pow(10, places);

        //return on base precision
        return (double) Math.round(value * precision) / (float) precision;
    }

    //directia este calculata intre cele 2 puncte primite.
    //ne ducem de la cordinata curenta la cea vizata (ex: pozitia curenta si pozitia punctului vizat)
    public static double unghiDintre2Coordonate(GeoPoint p1, GeoPoint p2) {
        // Planar angle in degrees from p1 to p2, computed as atan2 of the longitude change over
        // the latitude change. Due north gives 0, due east 90, due west -90 and due south 180.
        // Coordinates are narrowed to float first.
        float lon1 = (float) p1.getLongitude();
        float lon2 = (float) p2.getLongitude();
        float lat1 = (float) p1.getLatitude();
        float lat2 = (float) p2.getLatitude();

        double brng = (float) Math.atan2(lon2 - lon1, lat2 - lat1);

        return brng * 180.0 / Math.PI % 360.0;
    }


    /**
     * Rotates by gradeRotire and then scales by 1.5, because preRotate puts the rotation first.
     * The source is cropped to the drawable's minimum width and height, and the drawable must be a
     * BitmapDrawable or the cast throws.
     */
    @Deprecated
    public static Drawable rotateDrawable(Drawable bImagine, float gradeRotire) {

        Matrix matrix = new Matrix();
        matrix.setScale(1.5f, 1.5f);
        matrix.preRotate(gradeRotire);

        Bitmap source = ((BitmapDrawable)bImagine).getBitmap();
        Bitmap rotated = Bitmap.createBitmap(source , 0, 0,  bImagine.getMinimumWidth(),  bImagine.getMinimumHeight(), matrix, true);

        return new BitmapDrawable(rotated);

    }


    /**
     * Rotates by angle degrees into a new transparent ARGB bitmap whose sides are powers of two at
     * least as large as the rotated bounding box, with the result centred inside it. Each target
     * pixel is filled by mapping it back into the source.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        double W = (source.getWidth());
        double H = (source.getHeight());
        double unghiRad = angle * 0.017453292519943295; // grade -> radiani
        double sinA = Math.sin(unghiRad);
        double cosA = Math.cos(unghiRad);
        // colturile imaginii dupa rotatie (coltul din origine ramane in 0,0)
        double xLatime = W * cosA;
        // The corners after rotation are (W cos, W sin), (-H sin, H cos) and their sum, with the
        // origin corner fixed. For 90 degrees on a 100x60 bitmap, x spans -60..0 and y spans
        // 0..100, so deltaW is 60 and deltaH is 100.
        double xDiagonala = xLatime - H * sinA;
        double xInaltime = -H * sinA;
        double yInaltime = H * cosA;
        double yLatime = W * sinA;
        double yDiagonala = yInaltime + yLatime;
        int minX = (int) Math.min(0.0, Math.min(xLatime, Math.min(xDiagonala, xInaltime)));
        int minY = (int) Math.min(0.0, Math.min(yInaltime, Math.min(yDiagonala, yLatime)));
        int maxX = (int) Math.max(xLatime, Math.max(xDiagonala, xInaltime));
        int maxY = (int) Math.max(yInaltime, Math.max(yDiagonala, yLatime));
        int deltaW = Math.abs(maxX) - minX;
        int deltaH = Math.abs(maxY) - minY;
        int nW, nH, newX, newY, startX, startY;
        // Each side starts at 2 and doubles until it covers the box: 60 becomes 64 and 100 becomes
        // 128 in the 90-degree example.
        nH = nW = 2;
        // find out new bitmap dimension (power of 2) after rotation
        while (nW < deltaW) nW *= 2;
        while (nH < deltaH) nH *= 2;
        // centram imaginea rotita in noul bitmap
        startX = nW > deltaW ? (int) ((nW - deltaW) / 2.0F + 0.5F) : 0;
        // Together with startX this centres the box, rounding the half gap: (64-60)/2+0.5 gives 2
        // for x and (128-100)/2+0.5 gives 14 for y.
        startY = nH > deltaH ? (int) ((nH - deltaH) / 2.0F + 0.5F) : 0;

        // Draw rotated bitmap in new Bitmap which has new scale
        Bitmap rotated = Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_8888);
        // Set transparent to whole bitmap
        rotated.eraseColor(Color.TRANSPARENT);

        // Draw rotated bitmap into `rotated` bitmap
        for(int j=0;j<deltaW;j++){
            for(int i=0;i<deltaH;i++){
                // x and y are the target pixel in rotated coordinates. Rotating them back by the
                // angle gives the source pixel, truncated to int, and target pixels that fall
                // outside the source stay transparent.
                double x = j + minX;
                double y = i + minY;
                newX=(int) (x*cosA+y*sinA);
                newY=(int) (y*cosA-x*sinA);
                if(newX>=0 && newX<W && newY>=0 && newY <H){
                    rotated.setPixel(j + startX, i + startY, source.getPixel(newX, newY));
                }

            }
        }

        return rotated;

    }


    /**
     * Scales the drawable's bitmap to exactly latime by inaltime pixels without bilinear
     * filtering, ignoring aspect ratio, and wraps the result with the given resources.
     */
    public static Drawable resize(int latime, int inaltime, BitmapDrawable bitmap, Resources r)
    {
        // Get the bitmap from the drawable
        Bitmap b = bitmap.getBitmap();

        Bitmap bitmapResized = Bitmap.createScaledBitmap(b, latime, inaltime, false);

        // Create a drawable from the new bitmap
        Drawable d = new BitmapDrawable(r, bitmapResized);

        return d;
    }


    /**
     * Bitmap-only variant of the same unfiltered scale to an exact size.
     */
    public static Bitmap resize(int latime, int inaltime, Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, latime, inaltime, false);

    }
    /**
     * setScale followed by preScale multiplies the factors, so the overall size is 1.5 times
     * valoareResize: 0.5 gives 0.75 of the source size.
     */
    public static Drawable resizePuncteDeInteres(BitmapDrawable bitmap, float valoareResize) {
        Matrix matrix = new Matrix();

        matrix.setScale(1.5f, 1.5f);
        matrix.preScale(valoareResize, valoareResize); //asta este marimea (cu cat e mai mica, cu atat e mai mica si imaginea
        Bitmap source = bitmap.getBitmap();
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0,  bitmap.getBitmap().getWidth(),
                bitmap.getBitmap().getHeight(), matrix, true);





        Resources res = Modul.parinte.getResources();
        BitmapDrawable bd = new BitmapDrawable(res, rotated);
        // Matching the target density to the bitmap's own density stops BitmapDrawable from
        // rescaling it again when drawn.
        bd.setTargetDensity(rotated.getDensity());
        return bd;


    }

    /**
     * The matrix is the 1.5 scale times the rotation times the W/H scale, and points pass through
     * the last factor first. The source is therefore stretched by valoareResizeW and
     * valoareResizeH, rotated by unghiRotatie, then scaled by 1.5, and createBitmap grows the
     * output to fit.
     */
    public static Drawable resizeAndRotate(float valoareResizeW, float valoareResizeH, float unghiRotatie, BitmapDrawable bitmap) {

        Matrix matrix = new Matrix();
        matrix.setScale(1.5f, 1.5f);
        matrix.preRotate(unghiRotatie);
        matrix.preScale(valoareResizeW, valoareResizeH); //asta este marimea (cu cat e mai mica, cu atat e mai mica si imaginea
        Bitmap source = bitmap.getBitmap();
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0,  bitmap.getBitmap().getWidth(),
                bitmap.getBitmap().getHeight(), matrix, true);



        Resources res = Modul.parinte.getResources();
        BitmapDrawable bd = new BitmapDrawable(res, rotated);
        bd.setTargetDensity(rotated.getDensity());
        return bd;

    }


    /**
     * Logarithm of value in the given base by change of base: log2(8, 2) is 3 and log2(100, 10) is
     * 2. A value of zero or less yields -Infinity or NaN.
     */
    public static double log2(double value, double base) {
        return Math.log(value) / Math.log(base);
    }


    /**
     * Multiplies by the display density and adds 0.5 so that a later int cast rounds: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static float DPtoPX(float dp) {
        Resources resources = Modul.parinte.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * metrics.density + 0.5f;
    }

    /**
     * Divides by the density and also adds 0.5: 100 px at density 2.0 gives 50.5.
     */
    public static float PXtoDP(float px) {
        Resources resources = Modul.parinte.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / metrics.density + 0.5f;
    }

    /**
     * Sets or clears FLAG_KEEP_SCREEN_ON on the activity window; errors are ignored.
     */
    public static void tineEcranulDeschis(boolean tineEcraninulDeschis) {
        try {
            if (tineEcraninulDeschis) {
                parinte.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                parinte.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * The two separators that contain < or > must be replaced before those characters become
     * parentheses, or they would no longer match. Single quotes are then dropped, double quotes
     * become * and the result is trimmed: ab'c#;d" becomes abc d*. Null input throws.
     */
    public static String escapeSQL(String textAsEscape) {
        textAsEscape = textAsEscape
                .replace(separatorColoane, " ")
                .replace(separatorNrColoane, " ")
                .replace(separatorTabele, " ")
                .replace(separatorValoriCampuriBD, " ")
                .replace(separatorDetaliiAlerte, " ")
                .replace(separatorDetaliiAlerteCampuriBD, " ")
                .replace(separatorRand, " ")
                .replace("'", "")
                .replace("\"", "*")
                .replace("<", "(")
                .replace(">", ")");
        textAsEscape = textAsEscape.trim();
        return textAsEscape;
    }

    /**
     * True only if every character is in the allowed set of letters, digits, . @ - ; _ and space;
     * with commons-lang3, null gives false and "" gives true.
     */
    public static Boolean textulEsteNumaiAsciiSiCuEscapeSQL(String cineml) {


        return StringUtils.containsOnly(cineml, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890.@-;_ ");
    }

    /**
     * Same check with ! # $ % also allowed, for password text.
     */
    public static Boolean textulEsteNumaiAsciiSiCuEscapeSQL_PentruParola(String cineml) {


        return StringUtils.containsOnly(cineml, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890.@-;_!#$% ");

    }

    /**
     * Null gives false; otherwise the whole text must match Android's EMAIL_ADDRESS pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The trimmed text must parse as a Java int: " 42 " gives true, "4.2" gives false, and
     * "2147483648" gives false because it exceeds the int range.
     */
    public static boolean textulEsteNumarIntreg(CharSequence target) {
        if (target == null)
            return false;
        else
        {
            try {
                CharSequence NewText = target.toString().trim();
                if(NewText.length() == 0)
                    return false;
                Integer.parseInt(NewText.toString());
                return true;
            }
            catch (java.lang.NumberFormatException ignored)
            {
                //nu a fost numar
                return false;
            }
        }
    }
    /**
     * The trimmed text must parse with Double.parseDouble, which also accepts forms such as "1e3",
     * "NaN" and "Infinity"; a comma decimal such as "1,5" gives false.
     */
    public static boolean textulEsteNumarDouble(CharSequence target) {

        if (target == null)
            return false;
        else
        {
            try {
                CharSequence NewText = target.toString().trim();
                if(NewText.length() == 0)
                    return false;
                Double.parseDouble(NewText.toString());
                return true;
            }
            catch (java.lang.NumberFormatException ignored)
            {
                //nu a fost numar
                return false;
            }
        }
    }

    /**
     * Strict dd.MM.yyyy check: with lenient parsing off, impossible dates such as "31.02.2024" are
     * rejected instead of rolling over into March.
     */
    public static boolean isValidDate(String dateStr) {
        if (dateStr == null)
            return false;

        CharSequence NewText = dateStr.toString().trim();
        if (NewText.length() == 0)
            return false;

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        sdf.setLenient(false);
        try {
            sdf.parse(NewText.toString());
        } catch (ParseException e) {
            return false; // return false if parse fails
        }
        return true;
    }

    /**
     * Strict 24-hour check, HH:mm:ss when CuSecunde is true and HH:mm otherwise; non-lenient
     * parsing rejects out-of-range fields such as "12:60".
     */
    public static boolean isValidTime(String timeStr, boolean CuSecunde) {
        if (timeStr == null)
            return false;

        CharSequence NewText = timeStr.toString().trim();
        if (NewText.length() == 0)
            return false;

        SimpleDateFormat sdf;
        if (CuSecunde)
            sdf = new SimpleDateFormat("HH:mm:ss");
        else
            sdf = new SimpleDateFormat("HH:mm");

        sdf.setLenient(false);

        try {
            sdf.parse(NewText.toString());
        } catch (ParseException e) {
            return false; // return false if parse fails
        }
        return true;
    }

    /**
     * Converts separated string to byte array
     * @param textCuNUMEREseparate ex: 1,25,18,57,48,65,56
     * @param separator ex: ","
     * @return byte[] returns NULL form parameters OR empty string
     */
    public static byte[] convertSeparatedStringToByteArray(String textCuNUMEREseparate, String separator) {

        if (textCuNUMEREseparate == null)
            return null;

        if (textCuNUMEREseparate.length() == 0)
            return null;

        // split treats the separator as a regular expression, so characters such as . or | need
        // escaping. Each piece is parsed as an int and narrowed to a byte, so "200" becomes -56,
        // and a piece that is not a number throws NumberFormatException.
        String[] TodateStringuri = textCuNUMEREseparate.split(separator);
        byte[] ListaDeByteuri = new byte[TodateStringuri.length];
        int x = 0;
        for (String s : TodateStringuri) {
            ListaDeByteuri[x++] = (byte) Integer.valueOf(s).intValue();
        }

        return ListaDeByteuri;

    }

    /**
     * Writes each signed byte followed by the separator, including after the last: {1, -2} with
     * "," gives "1,-2,". String.split drops trailing empty pieces, so
     * convertSeparatedStringToByteArray reads this back as {1, -2}; null gives "".
     */
    public static String convertByteArrayToSeparatedString(byte[] listaDeByteuri, String separator) {
        if (listaDeByteuri == null)
            return "";

        StringBuilder TOConvertToString = new StringBuilder();

        for (int x=0;x<listaDeByteuri.length;x++) {
            TOConvertToString.append(listaDeByteuri[x]);
            TOConvertToString.append(separator);
        }
        return TOConvertToString.toString();
    }

    /**
     * Paints a grey circle at the bitmap's centre, with a radius based on density. It then draws
     * the bitmap with SRC_IN so only the part inside the circle survives, and strokes a 6 px ring
     * on the same circle. The output keeps the source's size and has transparent corners.
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.GRAY;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        int radius=getRadiusfromDensity();
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        //draw inner circle
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, paint);

        return output;
    }

    /**
     * Radius in pixels chosen by density band: 4.0 and above gives 125, from 1.5 up to below 4.0
     * gives 110, and below 1.5 gives 90.
     */
    private static int getRadiusfromDensity() {
        double density=parinte.getBaseContext().getResources().getDisplayMetrics().density;
        if(density>=4.0){
           return 125;
        }else if(density>=3.0){
            return 110;
        }else if(density>=2.0){
            return 110;
        }else if(density>=1.5){
            return 110;
        }else{
            return 90;
        }
    }

    /**
     * Fetches a stored picture or PDF on a background thread and, for windows 1 and 2, opens it in
     * a lupa_take_foto view; every exit path clears saFacutDejaClickPeButon on the main thread.
     */
    public static void aflaPozaDinBD(final Runnable codOK, final Runnable codCancel, final Runnable codSterge, final ProgressBar lupa_hud_spinner, final int dinCeFereastraDeschidem, final int idPozaDinBD, final String explicatiePentruLogPeServer, final boolean tipulMasinei, final String pozaMica, final int idMasina, final int idTipPozaDocument, final String cineADeschisFereastra, final boolean suntInModModificare, final ImageView pozaDocument, final boolean arataButonStergerePoza, final int laCareFormaSunt, final boolean ascundeButonPDF, final boolean esteFisierPDF, final boolean afiseazaCerculPentruProfil)
    {

        // The full-screen HUD is shown only when tipulMasinei is true; the optional spinner takes
        // the picture's place while loading.
        if (tipulMasinei) {
            arataHUD(Modul.parinte,false,null,false,false,"");
        }

        // memoram daca poza era vizibila, ca sa o reafisam dupa incarcare
        final Boolean pozapoi = pozaDocument.getVisibility() == View.VISIBLE;

        if (lupa_hud_spinner != null) {
            lupa_hud_spinner.setVisibility(View.VISIBLE);
            pozaDocument.setVisibility(View.INVISIBLE);
        }

        Thread terd = new Thread(new Runnable() {

            @Override
            public void run() {

                // Cleared before the server call so text left by an earlier call cannot be taken
                // for this one.
                dateDeSesiune.pozaExtrasaDinBD = "";




                // All UI work goes back to the main looper through a Handler, since views may not
                // be touched from this worker thread.
                if (WebFunctions.aflaSauSalveazaPozaPeServer(dinCeFereastraDeschidem, idPozaDinBD, explicatiePentruLogPeServer, idMasina, idTipPozaDocument, "", 0, "", laCareFormaSunt, "")) {


                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            ascundeHUD();
                            if (lupa_hud_spinner!=null)
                                lupa_hud_spinner.setVisibility(View.INVISIBLE);
                            if (pozapoi) {
                                pozaDocument.setVisibility(View.VISIBLE);
                            }

                            if (dinCeFereastraDeschidem == 1 || dinCeFereastraDeschidem == 2) {

                                String BlobDePeServer;
                                // Text from the server wins; the caller's pozaMica is the fallback
                                // when the server text is empty.
                                if (dateDeSesiune.pozaExtrasaDinBD.length() != 0) {
                                    BlobDePeServer = dateDeSesiune.pozaExtrasaDinBD;
                                } else {
                                    BlobDePeServer = pozaMica;
                                }

                                byte[] BLOB = null;
                                Bitmap Bimg = null;

                                if (BlobDePeServer.length() != 0) {
                                    try {
                                        BLOB = Base64.decode(BlobDePeServer.getBytes(), Base64.DEFAULT);
                                        // Pictures are decoded to a Bitmap and their bytes are
                                        // dropped; for PDFs the raw bytes are kept and no Bitmap
                                        // is made. If both sources are empty, the view receives
                                        // null for both.
                                        if (!esteFisierPDF) {
                                            Bimg = BitmapFactory.decodeByteArray(BLOB, 0, BLOB.length);
                                            BLOB = null;
                                        }
                                    } catch (Exception e) {
                                        // Bad Base64 or a decode error shows a toast, writes a
                                        // server log line and leaves without opening the view.
                                        Modul.showToast("Ne pare rău, dar poza nu s-a descărcat corect. Vă rugăm să mai incercaţi o dată", true);
                                        WebFunctions.scrieInLogPeServer("Ne pare rău, dar poza nu s-a descarcat corect. Vă rugăm să mai incercaţi o dată (in functia aflaPozaDinBD()).");
                                        saFacutDejaClickPeButon = false;
                                        return; //nu facem nimic
                                    }
                                }

                                // The view receives the caller's callbacks and flags plus either
                                // the Bitmap or the PDF bytes, and is added on top of the activity
                                // container.
                                lupa_take_foto ceva = new lupa_take_foto(Modul.parinte.getBaseContext(), null, codOK, codCancel, codSterge, Bimg, cineADeschisFereastra, suntInModModificare, arataButonStergerePoza, cineADeschisFereastra, BLOB, esteFisierPDF, ascundeButonPDF, afiseazaCerculPentruProfil);
                                Modul.parinte.getContainer().addView(ceva);
                            }
                            saFacutDejaClickPeButon = false;
                        }
                    });

                    return;

                }


                // Failure path: hides the HUD and the spinner, restores the picture only when a
                // spinner was used, and releases the click guard.
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        ascundeHUD();
                        if (lupa_hud_spinner!=null) {
                            lupa_hud_spinner.setVisibility(View.INVISIBLE);
                            if (pozapoi) {
                                pozaDocument.setVisibility(View.VISIBLE);
                            }
                        }
                        saFacutDejaClickPeButon = false;
                    }
                });

            }
        });

        terd.start();

    }

    /**
     * Whole days from data1 to data2, rounding the milliseconds divided by 86,400,000: 36 hours
     * gives 1.5, which rounds to 2. The result is negative when data2 is earlier, and -1 when
     * either date is null.
     */
    public static long getDayCount(Date data1, Date data2){
        try {
            long perioada=data2.getTime() - data1.getTime();
            return Math.round(perioada / 8.64E7);//8.64E7 = o zi in milisecunde
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Maps a window state code to its banner title plus the optional suffix: (3, "pas 2") gives
     * "Alerte maşini pas 2". Codes 5 and 14 share a title, and 17 spans two lines. Any unlisted
     * code, 10 included, shows the default title without the suffix.
     */
    public static void afiseazaExplicatieFereastraCurenta(int stareFereastra, String pasulOunde) {
        if (pasulOunde.length() != 0)
            pasulOunde = " " + pasulOunde; //adaugam un spatiu in fata textului
        switch (stareFereastra) {
            case 0:
                parinte.banner.arataUndeSunt("Panoul de bord" + pasulOunde);
                break;
            case 1:
                parinte.banner.arataUndeSunt("Adăugare maşină nouă" + pasulOunde);
                break;
            case 2:
                parinte.banner.arataUndeSunt("Vizualizare maşină" + pasulOunde);
                break;
            case 3:
                parinte.banner.arataUndeSunt("Alerte maşini" + pasulOunde);
                break;
            case 4:
                parinte.banner.arataUndeSunt("Alerte şoferi" + pasulOunde);
                break;
            case 5:
                parinte.banner.arataUndeSunt("Alerte notiţe" + pasulOunde);
                break;

            case 6:
                parinte.banner.arataUndeSunt("Schimbare parolă" + pasulOunde);
                break;

            case 7:
                parinte.banner.arataUndeSunt("Configurare notificări" + pasulOunde);
                break;

            case 8:
                parinte.banner.arataUndeSunt("Ştergere ori Dezinstalare" + pasulOunde);
                break;

            case 9:
                parinte.banner.arataUndeSunt("Editaţi maşina" + pasulOunde);
                break;

            case 11:
                parinte.banner.arataUndeSunt("Adăugare şofer nou" + pasulOunde);
                break;

            case 12:
                parinte.banner.arataUndeSunt("Vizualizare şofer" + pasulOunde);
                break;

            case 13:
                parinte.banner.arataUndeSunt("Editaţi şoferul" + pasulOunde);
                break;

            case 14:
                parinte.banner.arataUndeSunt("Alerte notiţe" + pasulOunde);
                break;

            case 15:
                parinte.banner.arataUndeSunt("Reparaţii maşini" + pasulOunde);
                break;
            case 16:
                parinte.banner.arataUndeSunt("Alimentări carburant" + pasulOunde);
                break;
            case 17:
                parinte.banner.arataUndeSunt("Actualizare km bord" + Modul.vbCrLf + "influenţează alertele pe bază de km" + pasulOunde);
                break;
            case 18:
                parinte.banner.arataUndeSunt("Alerte Maşină" + pasulOunde);
                break;
            case 19:
                parinte.banner.arataUndeSunt("GDPR" + pasulOunde);
                break;
            default:
                parinte.banner.arataUndeSunt("Alerte maşină");
                break;
        }

    }

    /**
     * Width in pixels at a fixed 64 px text size with a default Paint, so it does not reflect any
     * view's text size; empty text gives 0 and null throws.
     */
    public static float masoaraLungimeaInPixeliAunuiText(String txt) {
        if (txt.length() == 0)
            return 0;

        final String text = txt;
        final Paint textPaint = new Paint();
        textPaint.setTextSize(64f);
        final float textWidth = textPaint.measureText(text,0, text.length());
        return textWidth;
    }

    /**
     * Default DecimalFormat with the chosen decimal character, no grouping and no trailing decimal
     * point: 3.0 gives "3", and 1234.5 with ',' gives "1234,5".
     */
    public static String formateazaNumarDoubleFaraZeroDupaVirgula(double value, char zecimala) {
        DecimalFormat df = new DecimalFormat();
        DecimalFormatSymbols simboluri = new DecimalFormatSymbols();
        simboluri.setDecimalSeparator(zecimala);
        df.setDecimalFormatSymbols(simboluri);
        df.setDecimalSeparatorAlwaysShown(false);
        df.setGroupingUsed(false);
        return df.format(value);
    }

    /**
     * Builds a diagnostic text about push readiness from the detected services, the stored
     * eroarePushService and the app's notification switch. An empty result means no problem was
     * found, and two problems are joined with " si ".
     */
    public static String statusNotificariTelefon() {
        MyFirebaseInstanceIdService mFireB = new MyFirebaseInstanceIdService();
        String GooglePlayStatus = "";
        String NotificationsStatus = "";
        Boolean NotificationsAquired = mFireB.isAvailablePhoneNotificationOnAPP();
        // GOOGLE and HUAWEI report a problem only when eroarePushService holds an error text.
        switch (GMSsauHMS.witchServicesAvailable(parinte)) {
            case NONE:
                GooglePlayStatus = "serviciile Google Play sau Huawei NU SUNT instalate (notificarile nu pot fi receptione de telefon)";
                break;
            case GOOGLE:
                if (Modul.eroarePushService.length() > 0)
                    GooglePlayStatus += "NU s-a putut obtinere Token Android, ERROR: " + Modul.eroarePushService;
                break;
            case HUAWEI:
                if (Modul.eroarePushService.length() > 0)
                    GooglePlayStatus += "NU s-a putut obtinere Token Huawei, ERROR: " + Modul.eroarePushService;
                break;
        }
        if (!NotificationsAquired)
            NotificationsStatus = "utilizatorul a DEZACTIVAT notificarile aplicatiei din setarile telefonului (notificarile nu pot fi receptione de telefon)";

        if ((GooglePlayStatus.length() == 0) && (NotificationsStatus.length() == 0))
        {
            return "";
        } else {
            if (GooglePlayStatus.length() == 0)
                return NotificationsStatus;
            else {
                if (NotificationsStatus.length() == 0)
                    return GooglePlayStatus;
                else
                    return GooglePlayStatus + " si " + NotificationsStatus;
            }
        }
    }


    /**
     * Name and size of the file behind a Uri; fileName stays null and fileSize 0 when
     * getFileDetailFromUri cannot find them.
     */
    public static class FileDetail {
        public String fileName;
        public long fileSize;
    }





    /**
     * Infers the navigation bar from the gap between the real and the usable screen size, checking
     * the side first. A real size of 1080x2400 with a usable size of 1080x2274 gives (1080, 126),
     * and no gap gives (0, 0).
     */
    public static Point getNavigationBarSize (Context context) {
        Point appUsableSize = getAppUsableScreenSize(context);
        Point realScreenSize = getRealScreenSize(context);

        // navigation bar on the right
        if (appUsableSize.x < realScreenSize.x) {
            // A width gap means a bar on the side: its width is the gap and its height is reported
            // as 0.
            return new Point(realScreenSize.x - appUsableSize.x, 0);
        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            // Bottom bar: the full usable width and the height gap.
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        // navigation bar is not present
        return new Point();
    }

    /**
     * From API 30 this is the window bounds minus the navigation bar insets; older releases use
     * Display.getSize.
     */
    public static Point getAppUsableScreenSize (Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            // getInsetsIgnoringVisibility counts the bar even while it is hidden, so hiding the
            // bar does not change the result.
            Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars());
            return new Point(bounds.width() - insets.left - insets.right, bounds.height() - insets.top - insets.bottom);
        } else {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size;
        }
    }

    /**
     * Window bounds from API 30, and Display.getRealSize on older releases.
     */
    public static Point getRealScreenSize (Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            return new Point(bounds.width(), bounds.height());
        } else {
            Display display = windowManager.getDefaultDisplay();
            display.getRealSize(size);
        }

        return size;
    }
    /**
     * Opens a chooser for an HTML mail with recipients, subject and both plain and HTML bodies; if
     * starting it throws, a long toast is shown.
     */
    public static void sendEmail(String[] addresses, String subject, String text,String htmlText){
        try{
            final Intent email = new Intent(Intent.ACTION_SEND);
            email.setData(Uri.parse("mailto:"));
            email.setType("text/html");
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            email.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            email.putExtra(Intent.EXTRA_EMAIL,addresses);
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            email.putExtra(Intent.EXTRA_TEXT, text);
            email.putExtra(Intent.EXTRA_HTML_TEXT, htmlText);
            parinte.startActivity(Intent.createChooser(email, "Trimiteţi"));
        } catch (Exception e) {
            Toast.makeText(parinte, "Nu exista client de email instalat.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decodes Base64 and turns the bytes into text with the platform default charset; invalid
     * Base64 throws IllegalArgumentException.
     */
    public static String decodeStringFromBase64(String asDecodat) {
        byte[] data = Base64.decode(asDecodat, Base64.NO_WRAP);
        return new String(data);
    }
    /**
     * Reads the stream to its end in 1 KB chunks held in memory; the stream is left open for the
     * caller to close.
     */
    public static byte[] getBytesFromImputStream(InputStream is) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        byte[] bytes = byteBuffer.toByteArray();
        return bytes;
    }

    /**
     * Allocates an array of the file's length, cast to int, and fills it with readFully, which
     * throws EOFException if fewer bytes arrive; the stream is closed in finally.
     */
    public static byte[] getBytesFromFile(File file) throws IOException {
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
        DataInputStream dis = new DataInputStream(buf);
        try {
            dis.readFully(bytes);
        } finally {
            dis.close();
        }
        return bytes;
    }

    /**
     * For file: URIs the name and size come from the File. For content: URIs they come from the
     * OpenableColumns DISPLAY_NAME and SIZE of the first row. Other schemes or a null Uri leave
     * the FileDetail empty.
     */
    public static FileDetail getFileDetailFromUri(final Context context, final Uri uri) {
        FileDetail fileDetail = new FileDetail();
        if (uri != null) {
            if ("file".equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                fileDetail.fileName = file.getName();
                fileDetail.fileSize = file.length();
            } else if ("content".equals(uri.getScheme())) {
                Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
                // No rows means moveToFirst returns false and the details stay empty; the cursor
                // is still closed below.
                if (returnCursor != null && returnCursor.moveToFirst()) {
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    fileDetail.fileName = returnCursor.getString(nameIndex);
                    fileDetail.fileSize = returnCursor.getLong(sizeIndex);
                }
                if (returnCursor != null)
                    returnCursor.close();
            }
        }
        return fileDetail;
    }

    /**
     * Calendar.add clamps to the last day of the month, so 31 January plus 1 gives the last day of
     * February; negative increments go back.
     */
    public static Date addMonthToDate (Date initialDate,int increment){
        Calendar c = Calendar.getInstance();
        c.setTime(initialDate);
        c.add(Calendar.MONTH,increment);
        return c.getTime();
    }

    /**
     * LineNumberReader counts line terminators while skipping to the end, and one is added for the
     * last line. "a\nb" gives 2, "a\n" also gives 2, and null or "" gives 0.
     */
    public static int countLines(String str) throws IOException {
        if(str == null || str.isEmpty()) return 0;
        LineNumberReader lnr = new LineNumberReader(new StringReader(str));
        lnr.skip(Long.MAX_VALUE);
        return lnr.getLineNumber() + 1;
    }
    /**
     * Shows the HUD and loads repair, fuel or km records for a car into a CSVWrapper on a worker
     * thread. On the main thread it then adds a lupa_lista_repar_alim_km view.
     * ruleazaDejaOfunctiePeServer is cleared and the HUD hidden on both success and failure.
     */
    public static void aflaListeCuReparatiiAlimentariSauKM(final int idMasina, final String nrMasina, final int ceAnumeVizualizez, final boolean deschideAutomatFereastraDeAdaugare) {

            Modul.arataHUD(Modul.parinte, false, null, true, true,"");

            new Thread(new Runnable() {
                public void run() {
                    final CSVWrapper csvCuDate = new CSVWrapper();

                    // csvCuDate is passed to the server call and handed to the list view only when
                    // the call returns true.
                    if (WebFunctions.aflaListaCuReparAlimSauKmDePeSever(csvCuDate, nrMasina, idMasina, ceAnumeVizualizez)) {
                        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                lupa_lista_repar_alim_km nouLista = new lupa_lista_repar_alim_km(Modul.parinte.getBaseContext(), null, null, null, nrMasina, csvCuDate, idMasina, ceAnumeVizualizez, deschideAutomatFereastraDeAdaugare);
                                Modul.parinte.getContainer().addView(nouLista);
                                Modul.ruleazaDejaOfunctiePeServer = false;

                                // The add form is opened only after the list view has been
                                // attached to the container.
                                Modul.ascundeHUD();
                                if (deschideAutomatFereastraDeAdaugare)
                                    nouLista.deschideFereastraDeAdaugare();


                            }
                        });
                        return;
                    }
                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Modul.ruleazaDejaOfunctiePeServer = false;
                            Modul.ascundeHUD();
                        }
                    });

                }
            }).start();



    }

    /**
     * Records which push service is present. HUAWEI sets only the service name, and GOOGLE asks
     * Firebase for a token unless messaging is unavailable. NONE, or GOOGLE with messaging
     * unavailable, stores the token as "0".
     */
    public static void getTokenForPushNotification() {
        switch (GMSsauHMS.witchServicesAvailable(parinte)) {
            case HUAWEI:
                Modul.devicePushService = "HUAWEI";
                return;
            case GOOGLE:
                //pt GooGle se cere totdeauna token-ul
                Modul.devicePushService = "GOOGLE";

                MyFirebaseInstanceIdService mFireB = new MyFirebaseInstanceIdService();
                if (!mFireB.isInstantMessagingAvailableOnPhone()) {
                    Modul.deviceTokenForPushMessages = "0";
                } else
                    mFireB.getToken();
                return;
            case NONE:
                Modul.devicePushService = "NONE";
                Modul.deviceTokenForPushMessages = "0";
                return;
        }
    }

    /**
     * Compares the two views' on-screen boxes, built from their locations and measured sizes;
     * Rect.intersect needs a real overlap, so views that only share an edge give false.
     */
    public static boolean isViewOverlapping(View firstView, View secondView) {
        int[] firstPosition = new int[2];
        int[] secondPosition = new int[2];

        firstView.getLocationOnScreen(firstPosition);
        secondView.getLocationOnScreen(secondPosition);

        Rect rectFirstView = new Rect(firstPosition[0], firstPosition[1],
                firstPosition[0] + firstView.getMeasuredWidth(), firstPosition[1] + firstView.getMeasuredHeight());
        Rect rectSecondView = new Rect(secondPosition[0], secondPosition[1],
                secondPosition[0] + secondView.getMeasuredWidth(), secondPosition[1] + secondView.getMeasuredHeight());

        return rectFirstView.intersect(rectSecondView);
    }

    // Method to copy text to clipboard
    public static void copyTextToClipboard(String text) {
        // Puts the text on the system clipboard as plain text under a fixed label.
        ClipboardManager clipboard = (ClipboardManager) parinte.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("ALERTE MASINA (" + "key):",  text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Shows the HUD inside the activity's main container.
     */
    public static void arataHUD(Context mDialogContext, boolean arataButonCareEaUndeva, final Runnable codCandEsteApasatPeButon, boolean imiArataMieRotitorul, boolean arataNuOBornEnormaCuOpacitate, String mesajulCeSeVede) {
        arataHUDInForma(mDialogContext, arataButonCareEaUndeva, codCandEsteApasatPeButon, imiArataMieRotitorul, arataNuOBornEnormaCuOpacitate, mesajulCeSeVede, Modul.parinte.getContainer());

    }

    /**
     * A HUD that is already visible is reconfigured in place. Otherwise a new LupaHUD replaces the
     * reference, is configured the same way, shown in lCareImiDaUnParinte and brought to the front
     * of the main container. The optional button runs its callback, increments
     * WebServices.idAsync, then hides the HUD.
     */
    public static void arataHUDInForma(Context mDialogContext, final boolean arataButonCareEaUndeva, final Runnable codCandEsteApasatPeButon, boolean imiArataMieRotitorul, boolean arataNuOBornEnormaCuOpacitate, String mesajulCeSeVede, ViewGroup lCareImiDaUnParinte) {

        if (HUD != null) {
            if (HUD.isVisible()) {
                //daca este deja vizibil, doar ii actualizam continutul

                if (arataButonCareEaUndeva) {
                    HUD.setButton(Traducere.traduTextulCuIDul(1010), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (codCandEsteApasatPeButon != null) {
                                codCandEsteApasatPeButon.run();
                            }
                            WebServices.idAsync++;
                            ascundeHUD();
                        }
                    });
                    HUD.setButtonVisibility(true);
                } else {
                    HUD.setButtonVisibility(false);
                }

                HUD.setProgressBarVisibility(imiArataMieRotitorul);
                HUD.arataBackground(arataNuOBornEnormaCuOpacitate);
                HUD.afiseazaSiMesajul(mesajulCeSeVede);

                return;

            }
        }

        //otherwise
        HUD = new LupaHUD(mDialogContext, null);
        if (arataButonCareEaUndeva) {
            HUD.setButton(Traducere.traduTextulCuIDul(1010), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (codCandEsteApasatPeButon != null) {
                        codCandEsteApasatPeButon.run();
                    }
                    WebServices.idAsync++;
                    ascundeHUD();
                }
            });
            HUD.setButtonVisibility(true);
        } else {
            HUD.setButtonVisibility(false);
        }

        HUD.setProgressBarVisibility(imiArataMieRotitorul);
        HUD.arataBackground(arataNuOBornEnormaCuOpacitate);
        HUD.afiseazaSiMesajul(mesajulCeSeVede);

        // Shown only after every setting is applied, so it first appears already configured.
        HUD.show(lCareImiDaUnParinte);

        // Brought to the front of the main container so it draws over views added before it.
        parinte.getContainer().bringChildToFront(HUD);
    }

    /**
     * Dismisses the shared HUD if one was ever created, ignoring errors.
     */
    public static void ascundeHUD() {
        try {
            if (HUD != null)
                HUD.dismiss();
        } catch (Exception ignored) {
        }

    }

    /**
     * False when no HUD exists or its state cannot be read.
     */
    public static boolean esteVizibilHUD() {
        try {
            if (HUD != null)
                return HUD.isVisible();
            else
                return false;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Decodes Base64 to a Bitmap and re-encodes it as lossy WebP at quality 40, using WEBP_LOSSY
     * from API 30 and the older WEBP constant before. The result is Base64 with the DEFAULT flag,
     * which wraps lines. Null or empty input gives "", and undecodable image bytes show a toast
     * and give "".
     */
    public static String compressImageToWebPBase64(String initialBase64) {
        if (initialBase64 == null || initialBase64.isEmpty()) {
            return "";
        } else {
            // Invalid Base64 makes decode throw IllegalArgumentException, which this method does
            // not catch.
            byte[] byteArray = Base64.decode(initialBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            if (bitmap == null) {
                Modul.showToast("Nu s-a putut incarca imaginea in memorie - compressImageToWebPBase64()", true);
                return "";
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 40, byteArrayOutputStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 40, byteArrayOutputStream);
            }

            byte[] byteArray1 = byteArrayOutputStream.toByteArray();

            return Base64.encodeToString(byteArray1, Base64.DEFAULT);
        }
    }

    /**
     * Absolute value by sign test: ABS(-2.5) gives 2.5.
     */
    public static double ABS(double X) {
        return X >= 0.0 ? X : -X;
    }

    public static String encryptDecrypt(String input) {
        return input;
    }

    /**
     * Inline conditional in which both a and b are evaluated before the call, unlike with the ?:
     * operator.
     */
    public static <T> T iif(boolean baza, T a, T b) {
        return (baza)? a: b;
    }

    // portret: unghi intre 270-360 sau 0-90 grade
    public static boolean isPortrait(int unghi) {
        // Inclusive bounds: 300 and 45 give true, 180 gives false, and negative values or values
        // above 360 give false.
        return unghi >= 270 && unghi <= 360 || unghi >= 0 && unghi <= 90;
    }

    /**
     * Access modes with the int codes stored in tipModAdminSauClient; getValue returns the code,
     * so admin gives 1 and faraID gives -1.
     */
    public enum stareModAplicatie {
        faraID(-1),
        cuIDdarNeInregistrataCaTres(0),
        admin(1),
        superAdmin(2),
        faraRestrictie(3),
        clientCuID(4);

        private final int value;

        stareModAplicatie(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
