/*
 * Static helpers that classify the running device (Chrome OS, tablet, desktop-like, emulator,
 * attached pointer or hardware keyboard) and report screen size, density, memory and a one-line
 * summary string. init stores the application context and registers configuration,
 * activity-lifecycle and input-device listeners that clear the cached Boolean answers, and
 * shutdown unregisters them and clears the context again. Most public methods that need the
 * context go through ensureInitOrWarn, which returns false before init and, once per process,
 * shows a dialog on a resolved activity or a toast. Most failures are logged and become neutral
 * defaults such as false, 0, -1 or a zero Point, not exceptions.
 */
package shared;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.Surface;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Shown in the log, in the alert dialog and in the toast fallback, so the three paths give the
     * same text.
     */
    private static final String INIT_WARNING_MSG =
            "DeviceUtils.init(Context) nu a fost apelat. Unele funcții vor folosi valori implicite.";

    private static final String TAG = "DeviceUtils";

    // ---- Cache-uri ----
    private static volatile Boolean sIsChromeOS = null;
    /**
     * Each of these Boolean caches uses null to mean "not computed yet"; resetCaches sets them
     * back to null and the next query recomputes.
     */
    private static volatile Boolean sIsTablet = null;
    /**
     * Cleared on every configuration change and also by any input device being added, removed or
     * changed, because a desktop answer can depend on attached hardware.
     */
    private static volatile Boolean sIsDesktopLike = null;
    private static volatile Boolean sIsChromeOSOrDesktopEmu = null;
    /**
     * Reset by resetCaches like the others, even though isEmulator reads only Build constants.
     */
    private static volatile Boolean sIsEmulator = null;

    /**
     * Holds the summary text; resetCaches leaves it alone, so a summary built before a rotation or
     * resize keeps reporting the old resolution.
     */
    private static String dGenereazaInfoDevice = null;
    /**
     * Filled by getDeviceName or loadStuffASync and never cleared by resetCaches or shutdown.
     */
    private static String dGetDeviceName = null;

    // ---- Context + callbacks (WeakRef unde are sens) ----
    private static Context sAppCtx = null;  // Application context

    // evită spam
    private static volatile boolean sWarnedNoInit = false;

    // callbacks înregistrate în init()
    private static ComponentCallbacks2 sConfigCallbacks = null;
    /**
     * Kept so shutdown can unregister exactly the same instance that init registered.
     */
    private static Application.ActivityLifecycleCallbacks sActCallbacks = null;
    /**
     * Registered with a null handler in init, so Android delivers callbacks on the main looper.
     */
    private static InputManager.InputDeviceListener sInputListener = null;

    // track activitate top (doar referință slabă; nu ţinem Activity strongly)
    private static WeakReference<Activity> sTopActivity = null;

    // ========= API de inițializare / shutdown =========

    /**
     * Apelează o singură dată la pornire (ex: Application.onCreate()).
     * Nu ține strong Activity; folosește Application context.
     */
    public static void init(Context ctx) {
        // Only a non-null context marks init as done. If ctx is null, getApplicationContext
        // throws, the catch logs it and sAppCtx stays null, so a later call can retry. If a later
        // registration throws, sAppCtx is already set and init will not run again.
        if (sAppCtx != null) return; // idempotent
        try {
            // The application context is held, never the passed Activity, so the static field
            // cannot keep an Activity alive.
            sAppCtx = ctx.getApplicationContext();

            // ComponentCallbacks -> reset caches
            sConfigCallbacks = new ComponentCallbacks2() {
                // Any configuration change (rotation, resize, keyboard attached, UI mode) can
                // change tablet and desktop answers, so all five Boolean caches are dropped.
                @Override public void onConfigurationChanged(Configuration newConfig) { resetCaches(); }
                @Override public void onLowMemory() { /* no-op */ }
                @Override public void onTrimMemory(int level) { /* no-op */ }
            };
            // These callbacks exist only after init succeeds; answers computed before init stay
            // cached until resetCaches is called by hand.
            sAppCtx.registerComponentCallbacks(sConfigCallbacks);

            // Dacă OS-ul/alt cod are un Activity top, îl ținem *weak*
            if (sAppCtx instanceof Application) {
                Application app = (Application) sAppCtx;
                sActCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override public void onActivityResumed(Activity act) {
                        // Only the most recently resumed activity is remembered, wrapped weakly,
                        // so a destroyed activity can still be collected.
                        sTopActivity = new WeakReference<>(act);
                    }
                    @Override public void onActivityCreated(Activity a, Bundle b) {}
                    @Override public void onActivityStarted(Activity a) {}
                    @Override public void onActivityPaused(Activity a) {}
                    @Override public void onActivityStopped(Activity a) {}
                    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                    @Override public void onActivityDestroyed(Activity a) {}
                };
                app.registerActivityLifecycleCallbacks(sActCallbacks);
            }

            // InputDevice listener -> invalidează cache-urile ce țin de input
            InputManager im = (InputManager) sAppCtx.getSystemService(Context.INPUT_SERVICE);
            if (im != null) {
                sInputListener = new InputManager.InputDeviceListener() {
                    // Only the desktop cache depends on input hardware, so only it is invalidated
                    // here; hasMouse and hasHardwareKeyboard are never cached.
                    @Override public void onInputDeviceAdded(int deviceId) { sIsDesktopLike = null; }
                    @Override public void onInputDeviceRemoved(int deviceId) { sIsDesktopLike = null; }
                    @Override public void onInputDeviceChanged(int deviceId) { sIsDesktopLike = null; }
                };
                im.registerInputDeviceListener(sInputListener, null);
            }
        } catch (Throwable t) {
            Log.w(TAG, "init() a eșuat: " + t.getMessage(), t);
        }
    }

    /**
     * Apelează la închiderea procesului (ex: Application.onTerminate – rar apelat).
     */
    public static void shutdown() {
        // Each unregister is guarded, so shutdown can run after a partial init or twice in a row.
        try {
            if (sAppCtx != null && sConfigCallbacks != null) {
                sAppCtx.unregisterComponentCallbacks(sConfigCallbacks);
            }
            if (sAppCtx instanceof Application && sActCallbacks != null) {
                ((Application) sAppCtx).unregisterActivityLifecycleCallbacks(sActCallbacks);
            }
            if (sAppCtx != null && sInputListener != null) {
                InputManager im = (InputManager) sAppCtx.getSystemService(Context.INPUT_SERVICE);
                if (im != null) im.unregisterInputDeviceListener(sInputListener);
            }
        } catch (Throwable t) {
            Log.w(TAG, "shutdown() a eșuat: " + t.getMessage(), t);
        } finally {
            // The finally block clears every reference even if an unregister throws, so init can
            // register fresh listeners afterwards. The Boolean caches and sWarnedNoInit are not
            // cleared here.
            sConfigCallbacks = null;
            sActCallbacks = null;
            sInputListener = null;
            sTopActivity = null;
            sAppCtx = null;
        }
    }

    /**
     * Resetează cache-urile la config/device change.
     */
    public static void resetCaches() {
        // Setting the caches to null is enough; the next call to each getter recomputes from the
        // current configuration.
        sIsChromeOS = null;
        sIsTablet = null;
        sIsDesktopLike = null;
        sIsChromeOSOrDesktopEmu = null;
        sIsEmulator = null;
        // (nu resetăm dGenereazaInfoDevice / dGetDeviceName)
    }

    // ========= 1. DISPOZITIV / UI =========

    /** Detectează Chrome OS – cache */
    public static boolean isChromeOS() {
        if (sIsChromeOS != null) return sIsChromeOS;
        boolean ok;
        try {
            // Without init the feature check is skipped by short-circuit and only the Build-string
            // test below decides.
            ok = ensureInitOrWarn()
                    && (hasFeature("org.chromium.arc") || hasFeature("org.chromium.arc.device_management"));

            if (!ok) {
                // This fallback reads only Build constants, so it works before init too; "cheets"
                // in either DEVICE or PRODUCT counts as Chrome OS.
                final String DEVICE = safeString(Build.DEVICE);
                final String PRODUCT = safeString(Build.PRODUCT);
                ok = DEVICE.contains("cheets") || PRODUCT.contains("cheets");
            }
        } catch (Throwable t) {
            ok = false;
            Log.w(TAG, "isChromeOS() a eșuat: " + t.getMessage(), t);
        }
        // A failed check is cached as false like any other result.
        sIsChromeOS = ok;
        return ok;
    }

    /** True pentru tablete (>=600dp sau large/xlarge, fără TV/ceas) – cache */
    public static boolean isTablet() {
        if (sIsTablet != null) return sIsTablet;
        boolean tablet;
        try {
            // Before init false is cached, and since no configuration listener exists yet it stays
            // false until resetCaches runs.
            if (!ensureInitOrWarn()) { sIsTablet = false; return false; }
            Resources res = sAppCtx.getResources();
            Configuration c = (res != null) ? res.getConfiguration() : null;
            if (c == null) {
                Log.w(TAG, "isTablet(): configuration este null");
                sIsTablet = false;
                return false;
            }
            int typeMask = c.uiMode & Configuration.UI_MODE_TYPE_MASK;
            // TV and watch UI modes are excluded first, so a large TV screen never counts as a
            // tablet.
            if (typeMask == Configuration.UI_MODE_TYPE_TELEVISION || typeMask == Configuration.UI_MODE_TYPE_WATCH) {
                sIsTablet = false;
                return false;
            }
            // Either signal is enough. For example smallestScreenWidthDp 411 with a NORMAL layout
            // gives false; 800 gives true; an undefined width with a LARGE or XLARGE layout also
            // gives true.
            tablet = (c.smallestScreenWidthDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED &&
                    c.smallestScreenWidthDp >= 600)
                    || ((c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        } catch (Throwable t) {
            tablet = false;
            Log.w(TAG, "isTablet() a eșuat: " + t.getMessage(), t);
        }
        sIsTablet = tablet;
        return tablet;
    }

    /**
     * Detectează „desktop-like” – cache.
     */
    public static boolean isDesktopLike() {
        if (sIsDesktopLike != null) return sIsDesktopLike;
        boolean result = false;
        try {
            if (!ensureInitOrWarn()) { sIsDesktopLike = false; return false; }
            Resources res = sAppCtx.getResources();
            Configuration c = (res != null) ? res.getConfiguration() : null;

            // Any one of four signals makes the device desktop-like: the PC feature, freeform
            // window support, the DESK UI mode type or a smallest width of at least 1000 dp.
            boolean pcFeat = hasFeature(PackageManager.FEATURE_PC);
            boolean ffwFeat = hasFeature("android.software.freeform_window_management");
            // With no configuration the UI type is treated as NORMAL and the smallest width as 0,
            // so only the two feature flags can still give true.
            int uiType = (c != null) ? (c.uiMode & Configuration.UI_MODE_TYPE_MASK) : Configuration.UI_MODE_TYPE_NORMAL;
            boolean uiTypeDesk = (uiType == Configuration.UI_MODE_TYPE_DESK);
            int smallestDp = (c != null) ? c.smallestScreenWidthDp : 0;
            boolean bigEnough = (smallestDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) && (smallestDp >= 1000);

            result = pcFeat || ffwFeat || uiTypeDesk || bigEnough;
        } catch (Throwable t) {
            result = false;
            Log.w(TAG, "isDesktopLike() a eșuat: " + t.getMessage(), t);
        }
        sIsDesktopLike = result;
        return result;
    }

    /**
     * True dacă există un dispozitiv de „pointer” – NU cache.
     */
    public static boolean hasMouse() {
        try {
            if (!ensureInitOrWarn()) return false;
            InputManager im = (InputManager) sAppCtx.getSystemService(Context.INPUT_SERVICE);
            if (im == null) return false;

            int[] ids = im.getInputDeviceIds();
            if (ids == null || ids.length == 0) return false;

            // Stops at the first device that reports mouse or touchpad input; devices that vanish
            // between listing and lookup come back null and are skipped.
            for (int id : ids) {
                InputDevice dev = safeGetInputDevice(im, id);
                if (dev == null) continue;
                if (safeSupportsPointer(dev)) return true;
            }
            return false;
        } catch (Throwable t) {
            Log.w(TAG, "hasMouse() a eșuat: " + t.getMessage(), t);
            return false;
        }
    }

    /** True dacă utilizatorul are tastatură hardware – NU cache. */
    public static boolean hasHardwareKeyboard() {
        try {
            if (!ensureInitOrWarn()) return false;
            Resources res = sAppCtx.getResources();
            Configuration c = (res != null) ? res.getConfiguration() : null;
            if (c == null) return false;
            // Both conditions are needed: a QWERTY keyboard that is present but hidden counts as
            // absent.
            return (c.keyboard == Configuration.KEYBOARD_QWERTY) &&
                    (c.keyboardHidden == Configuration.KEYBOARDHIDDEN_NO);
        } catch (Throwable t) {
            Log.w(TAG, "hasHardwareKeyboard() a eșuat: " + t.getMessage(), t);
            return false;
        }
    }

    /**
     * True on Chrome OS, or on a debuggable build running in an emulator that shows desktop
     * signals; a release build on a desktop-like emulator gives false.
     */
    public static boolean isChromeOSOrDesktopEmu() {
        if (sIsChromeOSOrDesktopEmu != null) return sIsChromeOSOrDesktopEmu;
        boolean val = false;
        try {
            val = isChromeOS() || (isDebuggable() && isDesktopEmulator());
        } catch (Throwable t) {
            Log.w(TAG, "isChromeOSOrDesktopEmu() a eșuat: " + t.getMessage(), t);
        }
        // Cached, so the inner isChromeOS and isEmulator answers are not consulted again until
        // resetCaches.
        sIsChromeOSOrDesktopEmu = val;
        return val;
    }

    // ========= Helperi interni pentru Chrome OS / emulator =========

    private static boolean isDesktopEmulator() {
        // Unlike isDesktopLike it needs an emulator first and ignores the DESK UI mode; the PC
        // feature is checked by its string name here.
        try {
            if (!isEmulator()) return false;
            if (!ensureInitOrWarn()) return false;
            Resources res = sAppCtx.getResources();
            Configuration c = (res != null) ? res.getConfiguration() : null;

            boolean pcFeat = hasFeature("android.hardware.type.pc");
            boolean ffwFeat = hasFeature("android.software.freeform_window_management");
            int smallestDp = (c != null) ? c.smallestScreenWidthDp : 0;
            // An undefined smallest width never counts as big enough, and a missing configuration
            // gives 0, which also fails.
            boolean bigEnough = (smallestDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) && smallestDp >= 1000;

            return pcFeat || ffwFeat || bigEnough;
        } catch (Throwable t) {
            Log.w(TAG, "isDesktopEmulator() a eșuat: " + t.getMessage(), t);
            return false;
        }
    }

    // ======== INIT GUARD + ALERT ========
    private static boolean ensureInitOrWarn() {
        // Every context-dependent getter calls this first and returns its default on false.
        if (sAppCtx != null) return true;
        // The flag makes the log, dialog or toast happen only once per process; shutdown does not
        // reset it, so a later missing init stays silent.
        if (!sWarnedNoInit) {
            sWarnedNoInit = true;
            Log.w(TAG, INIT_WARNING_MSG);
            Activity act = resolveAnyActivity();
            if (act != null) {
                // Dialogs and toasts must be built on the main thread, and this guard can be
                // reached from any thread, including the loadStuffASync thread.
                runOnMainThread(() -> {
                    try {
                        new AlertDialog.Builder(act)
                                .setTitle("Eroare inițializare")
                                .setMessage(INIT_WARNING_MSG)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    } catch (Throwable t) { Log.w(TAG, "AlertDialog a eșuat: " + t.getMessage(), t); }
                });
            } else {
                // With no activity a toast is the fallback, using an application context found by
                // reflection, since sAppCtx is null here by definition.
                Context app = resolveAppContext();
                if (app != null) {
                    runOnMainThread(() -> {
                        try { Toast.makeText(app.getApplicationContext(), INIT_WARNING_MSG, Toast.LENGTH_LONG).show(); }
                        catch (Throwable t) { Log.w(TAG, "Toast fallback a eșuat: " + t.getMessage(), t); }
                    });
                }
            }
        }
        // Always false: reaching this line means init has not run.
        return false;
    }

    private static void runOnMainThread(Runnable r) {
        try {
            // Runs inline when already on the main looper so the UI appears at once; otherwise it
            // is queued on a Handler bound to the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) r.run();
            else new Handler(Looper.getMainLooper()).post(r);
        } catch (Throwable t) {
            Log.w(TAG, "runOnMainThread() a eșuat: " + t.getMessage(), t);
        }
    }

    private static Activity resolveAnyActivity() {
        // 1) ultimul top cunoscut
        Activity a = (sTopActivity != null) ? sTopActivity.get() : null;
        // A finishing activity cannot show a dialog, so it is passed over in favour of the
        // reflective search.
        if (a != null && !a.isFinishing()) return a;

        // 2) fallback: explorăm ActivityThread (non-ideal, dar funcțional)
        try {
            // Reads the activity records kept by the framework's ActivityThread through
            // reflection; any missing class, method or field ends in the catch and null.
            Class<?> at = Class.forName("android.app.ActivityThread");
            Object threadInstance = at.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = at.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object activitiesObj = activitiesField.get(threadInstance);

            Activity chosen = null;
            if (activitiesObj instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) activitiesObj;
                for (Object record : map.values()) {
                    Class<?> recordClass = record.getClass();
                    Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity candidate = (Activity) activityField.get(record);
                    // Records whose activity is null or finishing are skipped.
                    if (candidate == null || candidate.isFinishing()) continue;

                    boolean paused = false;
                    try {
                        Field pausedField = recordClass.getDeclaredField("paused");
                        pausedField.setAccessible(true);
                        // If a record type has no paused field it is treated as not paused, so the
                        // first usable record wins.
                        paused = pausedField.getBoolean(record);
                    } catch (NoSuchFieldException ignored) {}

                    // The first non-paused activity wins at once; otherwise the last non-finishing
                    // paused one seen is returned, or null when none qualifies.
                    if (!paused) { chosen = candidate; break; }
                    chosen = candidate;
                }
            }
            return chosen;
        } catch (Throwable t) {
            Log.w(TAG, "resolveAnyActivity() a eșuat: " + t.getMessage(), t);
            return null;
        }
    }

    private static Context resolveAppContext() {
        // After init the stored context is returned directly, without reflection.
        if (sAppCtx != null) return sAppCtx;
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            // Asks ActivityThread for the current Application; a non-Context result or any
            // reflection failure returns null.
            Object app = at.getDeclaredMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return ((Context) app).getApplicationContext();
            }
        } catch (Throwable ignored) {}
        return null;
    }
    // =================================

    /** Wrapper pentru verificarea feature-urilor de sistem – NU cache. */
    private static boolean hasFeature(String featureName) {
        try {
            // Before init this answers false without the warning path, so callers that need the
            // warning call ensureInitOrWarn themselves.
            if (sAppCtx == null || featureName == null) return false;
            PackageManager pm = sAppCtx.getPackageManager();
            return pm != null && pm.hasSystemFeature(featureName);
        } catch (Throwable t) {
            Log.w(TAG, "hasSystemFeature(" + featureName + ") a eșuat: " + t.getMessage(), t);
            return false;
        }
    }

    /** Wrapper ca să nu crape dacă ID-ul e invalid la momentul apelului – NU cache. */
    private static InputDevice safeGetInputDevice(InputManager im, int id) {
        try {
            return (im != null) ? im.getInputDevice(id) : null;
        } catch (Throwable t) {
            Log.w(TAG, "getInputDevice(" + id + ") a eșuat: " + t.getMessage(), t);
            return null;
        }
    }

    /** Detectează „pointer” robust (Mouse/Touchpad) – NU cache. */
    private static boolean safeSupportsPointer(InputDevice dev) {
        if (dev == null) return false;
        try {
            // A touchpad counts as a pointer as well as a mouse.
            if (dev.supportsSource(InputDevice.SOURCE_MOUSE)) return true;
            return dev.supportsSource(InputDevice.SOURCE_TOUCHPAD);
        } catch (Throwable t) {
            Log.w(TAG, "supportsSource(pointer) a eșuat: " + t.getMessage(), t);
            return false;
        }
    }

    /**
     * Turns a null Build field into an empty string so contains and startsWith can be called
     * without a null check.
     */
    private static String safeString(String s) { return (s != null) ? s : ""; }

    // ---- Emulator – cu cache ----
    private static boolean isEmulator() {
        if (sIsEmulator != null) return sIsEmulator;
        boolean result;
        try {
            String fingerprint = safeString(Build.FINGERPRINT);
            String model = safeString(Build.MODEL);
            String product = safeString(Build.PRODUCT);
            String brand = safeString(Build.BRAND);
            String device = safeString(Build.DEVICE);
            String manufacturer = safeString(Build.MANUFACTURER);
            String hardware = safeString(Build.HARDWARE);

            // Any single match marks an emulator; the generic brand test needs both brand and
            // device to start with "generic".
            result = fingerprint.startsWith("generic")
                    || fingerprint.startsWith("unknown")
                    || model.contains("Emulator")
                    || model.contains("Android SDK built for")
                    || manufacturer.contains("Genymotion")
                    || (brand.startsWith("generic") && device.startsWith("generic"))
                    || "google_sdk".equals(product)
                    || product.startsWith("sdk_gphone")
                    || "ranchu".equals(hardware)
                    || "goldfish".equals(hardware);
        } catch (Throwable t) {
            result = false;
            Log.w(TAG, "isEmulator() a eșuat: " + t.getMessage(), t);
        }
        // Build values cannot change while the process runs, so this answer only changes when
        // resetCaches clears it.
        sIsEmulator = result;
        return result;
    }

    private static boolean isDebuggable() {
        try {
            if (sAppCtx == null) return false;
            ApplicationInfo ai = sAppCtx.getApplicationInfo();
            // Reads the debuggable flag from the app's own manifest info; false before init.
            return ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable t) {
            Log.w(TAG, "isDebuggable() a eșuat: " + t.getMessage(), t);
            return false;
        }
    }

    // Precalculează pe un fir separat informațiile despre dispozitiv
    public static void loadStuffASync() {
        (new Thread(new Runnable() {
            // Runs on a new named thread on each call; each step has its own try, so a failure in
            // the summary does not stop the device name from being computed.
            @Override
            public void run() {
                try {
                    // genereazaInfoDevice already caches a successful result; when it fails it
                    // returns its error text, and this assignment stores that text, so later calls
                    // return it as well.
                    dGenereazaInfoDevice = genereazaInfoDevice();
                } catch (Throwable t) {
                    Log.w(TAG, "loadStuffASync(): genereazaInfoDevice a eșuat", t);
                }

                try {
                    dGetDeviceName = getDeviceName();
                } catch (Throwable t) {
                    Log.w(TAG, "loadStuffASync(): getDeviceName a eșuat", t);
                }
            }
        }, "DeviceUtils-Init")).start();
    }

    public static boolean setClipBoard(String TarBasa) {
        try {
            // Before init nothing is copied and the caller gets false.
            if (!ensureInitOrWarn()) return false;
            ClipboardManager clipboard = (ClipboardManager) sAppCtx.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) return false;
            // The text goes in as plain text under the label "Copied Text", replacing the current
            // primary clip.
            ClipData clip = ClipData.newPlainText("Copied Text", TarBasa);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "setClipBoard() a eșuat: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Tries three sources in order: the display mode, then getRealSize, then getSize, the last two
     * through reflection. If getMode throws, (0,0) is returned at once and the caller then falls
     * back to that display's metrics.
     */
    private static Point tf_getDisplayPixelsCompat(Display d) {
        try {
            Display.Mode m = d.getMode();
            // The mode's physical width and height are read in the display's natural orientation,
            // so the caller swaps them for rotated displays.
            if (m != null) return new Point(m.getPhysicalWidth(), m.getPhysicalHeight());
        } catch (Throwable ignored) { return new Point(0, 0); }
        try {
            Point p = new Point();
            d.getClass().getMethod("getRealSize", Point.class).invoke(d, p);
            return p;
        } catch (Throwable ignored) { }
        try {
            Point p = new Point();
            d.getClass().getMethod("getSize", Point.class).invoke(d, p);
            return p;
        } catch (Throwable ignored) { }
        try { return new Point(0,0); } catch (Throwable ignored) { }
        return new Point(0,0);
    }

    /**
     * Picks the display with the largest pixel area and reports its size in the current rotation;
     * before init it returns (0,0).
     */
    public static Point getPhysicalScreenSize() {
        if (!ensureInitOrWarn()) return new Point(0, 0);
        try {
            DisplayManager dm = (DisplayManager) sAppCtx.getSystemService(Context.DISPLAY_SERVICE);
            if (dm == null) throw new IllegalStateException("DisplayManager null");
            Display[] displays = dm.getDisplays();
            // With no displays listed it falls back to the app context's metrics, which give the
            // app's view of the default display.
            if (displays == null || displays.length == 0) {
                DisplayMetrics dmMetrics = sAppCtx.getResources().getDisplayMetrics();
                return new Point(dmMetrics.widthPixels, dmMetrics.heightPixels);
            }
            Display best = null; Point bestSize = null; int maxArea = -1;
            for (Display d : displays) {
                try {
                    Point s = tf_getDisplayPixelsCompat(d);
                    // A zero or negative size from the compat lookup is replaced by the metrics of
                    // a context created for that display.
                    if (s == null || s.x<=0 || s.y<=0) {
                        Context dc = sAppCtx.createDisplayContext(d);
                        DisplayMetrics dm2 = dc.getResources().getDisplayMetrics();
                        s = new Point(dm2.widthPixels, dm2.heightPixels);
                    }
                    int area = s.x * s.y;
                    // Strictly greater, so on equal areas the first display listed is kept.
                    if (area > maxArea) { maxArea = area; best = d; bestSize = s; }
                } catch (Throwable ignored) { }
            }
            // Reached when every display threw inside the loop.
            if (bestSize == null) {
                DisplayMetrics dmMetrics = sAppCtx.getResources().getDisplayMetrics();
                return new Point(dmMetrics.widthPixels, dmMetrics.heightPixels);
            }
            int rot = (best != null) ? best.getRotation() : Surface.ROTATION_0;
            // For example a mode of 1080x2400 with rotation 90 returns (2400, 1080), matching what
            // the user sees.
            if (rot == Surface.ROTATION_90 || rot == Surface.ROTATION_270) return new Point(bestSize.y, bestSize.x);
            return bestSize;
        } catch (Throwable t) {
            Log.w(TAG, "getPhysicalScreenSize() a eșuat: " + t.getMessage(), t);
            DisplayMetrics dmMetrics = sAppCtx.getResources().getDisplayMetrics();
            return new Point(dmMetrics.widthPixels, dmMetrics.heightPixels);
        }
    }

    /**
     * Returns the current window size minus system bars; before init it returns (0,0).
     */
    public static Point getAppWindowSize() {
        if (!ensureInitOrWarn()) return new Point(0, 0);
        try {
            WindowManager wm = (WindowManager) sAppCtx.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) throw new IllegalStateException("WindowManager null");
            // WindowMetrics exists only from API 30; earlier versions use the display metrics of
            // the application context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics wmMetrics = wm.getCurrentWindowMetrics();
                Rect bounds = wmMetrics.getBounds();
                try {
                    WindowInsets insets = wmMetrics.getWindowInsets();
                    Insets bars = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                    // Bars are subtracted ignoring visibility, so hidden bars still count. For
                    // example bounds 1080x2400 with a 63 px top bar and a 126 px bottom bar give
                    // 1080x2211.
                    int w = Math.max(0, bounds.width() - bars.left - bars.right);
                    int h = Math.max(0, bounds.height() - bars.top - bars.bottom);
                    // If insets would leave nothing, or reading them throws, the raw bounds are
                    // returned.
                    if (w > 0 && h > 0) return new Point(w, h);
                } catch (Throwable ignored) { }
                return new Point(bounds.width(), bounds.height());
            } else {
                DisplayMetrics dmMetrics = sAppCtx.getResources().getDisplayMetrics();
                return new Point(dmMetrics.widthPixels, dmMetrics.heightPixels);
            }
        } catch (Throwable t) {
            Log.w(TAG, "getAppWindowSize() a eșuat: " + t.getMessage(), t);
            DisplayMetrics dmMetrics = sAppCtx.getResources().getDisplayMetrics();
            return new Point(dmMetrics.widthPixels, dmMetrics.heightPixels);
        }
    }

    /**
     * Returns 0 before init, which getScreenInCm and the summary treat as "unknown".
     */
    public static int getDPI() {
        if (!ensureInitOrWarn()) return 0;
        return sAppCtx.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Returns 0 before init.
     */
    public static float getDensity() {
        if (!ensureInitOrWarn()) return 0f;
        return sAppCtx.getResources().getDisplayMetrics().density;
    }

    public static PointF getScreenInCm() {
        // Chrome OS and desktop emulators use the full physical display; other devices use the app
        // window, so system bars are left out of the size.
        Point screenPx = isChromeOSOrDesktopEmu() ? getPhysicalScreenSize() : getAppWindowSize();
        int dpi = getDPI();
        if (dpi <= 0) return new PointF(0, 0);
        // Pixels divided by dots per inch gives inches, times 2.54 gives centimetres. For example
        // 1080 px at 420 dpi gives 1080 / 420 × 2.54 ≈ 6.53 cm.
        float widthCm = (screenPx.x / (float) dpi) * 2.54f;
        float heightCm = (screenPx.y / (float) dpi) * 2.54f;
        return new PointF(widthCm, heightCm);
    }

    // ========= INFO SUMAR =========
    public static String genereazaInfoDevice() {
        // Cache: doar dacă nu a fost vreodată calculat SUCCESS
        if (dGenereazaInfoDevice != null) return dGenereazaInfoDevice;

        // Each section is added only when its value is known; the screen sections have their own
        // try blocks, so one failure drops only that section.
        try {
            StringBuilder sb = new StringBuilder(160);

            // Android version & SDK
            String rel = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "?";
            // The codename is shown only for preview builds; "REL" marks a release build.
            String preview = (Build.VERSION.CODENAME != null && !"REL".equals(Build.VERSION.CODENAME))
                    ? (" " + Build.VERSION.CODENAME) : "";
            int api = Build.VERSION.SDK_INT;
            sb.append("Android ").append(rel).append(preview).append(" (api ").append(api).append(")");

            // Chrome OS / Desktop
            if (isChromeOSOrDesktopEmu()) sb.append(", Chrome OS");

            // Security patch
            String sp = Build.VERSION.SECURITY_PATCH;
            // A patch value of "0" is treated as absent.
            if (sp != null && !"0".equals(sp)) {
                sb.append(", security patch ").append(sp);
            }

            // Memorie (MB)
            appendIfPositive(sb, ", RAM Liber ", getFreeMem(), " MB");
            appendIfPositive(sb, ", RAM aplicatie ", getAppMemUsage(), " MB");
            appendIfPositive(sb, ", RAM total ", getTotalRAM(), " MB");
            appendIfPositive(sb, ", VM RAM ", getVMRam(), " MB");

            // Rezoluție ecran
            try {
                Point physical = isChromeOSOrDesktopEmu() ? getPhysicalScreenSize() : getAppWindowSize();
                if (physical != null && physical.x > 0 && physical.y > 0) {
                    sb.append(", Rez. ").append(physical.x).append("x").append(physical.y);
                }
            } catch (Throwable t) { Log.w(TAG, "getScreenSize() a eșuat: " + t.getMessage()); }

            // DPI
            try {
                int dpi = getDPI();
                if (dpi > 0) sb.append(", DPI ").append(dpi);
            } catch (Throwable t) { Log.w(TAG, "getDPI() a eșuat: " + t.getMessage()); }

            // Dimensiuni (cm)
            try {
                PointF cm = getScreenInCm();
                if (cm != null && cm.x > 0 && cm.y > 0) {
                    sb.append(", cm ").append(String.format(Locale.US, "%.2f", cm.x)).append("x").append(String.format(Locale.US, "%.2f", cm.y));
                }
            } catch (Throwable t) { Log.w(TAG, "getScreenInCm() a eșuat: " + t.getMessage()); }

            // Cached only on this success path; a thrown error returns the text below without
            // storing it.
            dGenereazaInfoDevice = sb.toString();
            return dGenereazaInfoDevice;

        } catch (Throwable t) {
            Log.w(TAG, "genereazaInfoDevice() a eșuat", t);
            // The message part falls back to an empty string when the exception has no message.
            return "A aparut o eroare in genereazaInfoDevice(): "
                    + t.getClass().getSimpleName() + " - " + (t.getMessage() != null ? t.getMessage() : "");
        }
    }

    private static void appendIfPositive(StringBuilder sb, String label, long value, String unit) {
        // Zero and negative values are skipped, so the -1 failure value never shows up in the
        // summary.
        if (value > 0) sb.append(label).append(value).append(unit);
    }
    // ======================================

    public static ActivityManager.MemoryInfo getmemInfo() {
        // Before init an empty MemoryInfo is returned, whose availMem of 0 makes getFreeMem report
        // 0.
        if (!ensureInitOrWarn()) return new ActivityManager.MemoryInfo();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager =
                (ActivityManager) sAppCtx.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) activityManager.getMemoryInfo(mi);
        return mi;
    }

    public static int getVMRam() {
        // Divides the heap limit in bytes by 1 MiB and rounds up. For example 268435456 bytes
        // gives 256, and one byte more gives 257.
        return (int) Math.ceil((Runtime.getRuntime().maxMemory() / (1024.0 * 1024.0)));
    }

    public static int getAPIlevel() { return Build.VERSION.SDK_INT; }

    public static long getFreeMem() {
        try {
            ActivityManager.MemoryInfo memoryInfo = getmemInfo();
            // Bytes are divided by 1024 twice; integer division drops the remainder, so 1572863999
            // bytes gives 1499 MB.
            return memoryInfo.availMem / 1024 / 1024;
        } catch (Throwable t) {
            Log.w(TAG,"getFreeMem() a eșuat: " + t.getMessage(), t);
            return -1;
        }
    }

    public static long getTotalRAM() {
        // Only the first line of the file is read and its first run of digits is taken as
        // kilobytes. For example "MemTotal: 3921444 kB" gives 3921444 / 1024 = 3829 MB.
        try (RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r")) {
            String load = reader.readLine();
            if (load == null) return -1;
            Matcher m = Pattern.compile("(\\d+)").matcher(load);
            if (!m.find()) return -1;
            long totMemKB = Long.parseLong(m.group(1));
            return totMemKB / 1024;
        } catch (IOException e) {
            Log.w(TAG,"getTotalRAM() a eșuat: " + e.getMessage(), e);
            return -1;
        } catch (Throwable t) {
            Log.w(TAG,"getTotalRAM() a eșuat: " + t.getMessage(), t);
            return -1;
        }
    }

    public static int getAppMemUsage() {
        try {
            // This method skips the init guard; before init the null context throws here, the
            // catch logs it and -1 is returned.
            ActivityManager am = (ActivityManager) sAppCtx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return -1;
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            if (pids == null) return -1;

            // The TreeMap keeps one entry per pid and walks them in ascending pid order.
            Map<Integer, String> pidMap = new TreeMap<>();
            for (ActivityManager.RunningAppProcessInfo info : pids) {
                pidMap.put(info.pid, info.processName);
            }
            Set<Integer> keys = pidMap.keySet();
            for (int key : keys) {
                // Each pid is queried alone, so the single result can be matched back to its name
                // by that pid.
                int pids2[] = new int[1];
                pids2[0] = key;
                Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(pids2);
                for (Debug.MemoryInfo pidMem : memoryInfoArray) {
                    String proc = pidMap.get(pids2[0]);
                    // Returns for the first process whose name equals the package name ignoring
                    // case; helper processes with a suffixed name do not match, and with no match
                    // the method returns -1.
                    if (proc != null && proc.equalsIgnoreCase(sAppCtx.getPackageName())) {
                        // PSS values are in kB, and dividing by 1024 gives MB. For example,
                        // totalPss 120000 gives 117.
                        int nativeHeapSize = pidMem.getTotalPss() / 1024;
                        return nativeHeapSize;
                    }
                }
            }
        } catch (Throwable t) {
            Log.w(TAG,"getAppMemUsage() a eșuat: " + t.getMessage(), t);
        }
        return -1;
    }

    public static String getDeviceName() {
        if (dGetDeviceName != null) return dGetDeviceName;

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String result;
        // The prefix test is case-sensitive. For example manufacturer "abc" with model "abc 5"
        // gives "Abc 5", while manufacturer "abc" with model "Z5" gives "Abc Z5".
        if (model != null && manufacturer != null && model.startsWith(manufacturer)) {
            result = capitalize(model);
        } else {
            // String concatenation turns a null model into the text "null", and a null
            // manufacturer becomes an empty string from capitalize.
            result = capitalize(manufacturer) + " " + model;
        }
        // result is never null here because both branches build a String, so the empty string case
        // is not reached in practice.
        dGetDeviceName = (result != null) ? result : "";
        return dGetDeviceName;
    }

    private static String capitalize(String s) {
        if (s == null || s.length() == 0) return "";
        char first = s.charAt(0);
        // Only the first character is changed; the rest of the string keeps its case.
        if (Character.isUpperCase(first)) return s;
        return Character.toUpperCase(first) + s.substring(1);
    }

    /**
     * Depth first, so children are deleted before their directory, which is then empty. A null
     * argument does nothing.
     */
    public static void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) return;
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            // listFiles returns null when the directory cannot be read, and then only the
            // directory itself is attempted.
            if (children != null) {
                for (File child : children) DeleteRecursive(child);
            }
        }
        try {
            // The boolean result of delete is not checked, so an undeletable file is left in place
            // without a log line.
            fileOrDirectory.delete();
        } catch (Throwable t) {
            Log.w(TAG,"DeleteRecursive() a eșuat: " + t.getMessage(), t);
        }
    }

}
