package shared.NavBarUtils;

import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

/**
 *  1) Detectează dacă sistemul are bară de navigare software.
 *  2) Verifică Settings.Secure("navigationbar_hide_bar_enabled") (Samsung) la Secure sau Global.
 *  3) Expune API de observare a modificărilor în timp real (ContentObserver) ca să poți reacționa la runtime.
 */


public final class NavBarUtils
{

    private NavBarUtils() {
         // utility class, fără instanțiere
     }

     /**
     * Verifică dacă dispozitivul are hardware keys (Back/Home) și config_showNavigationBar.
     * @param context context-ul aplicației
     * @return true dacă dispozitivul are bară de navigare software
     */
    public static boolean hasSoftwareNavBar(final Context context)
        {
            // Physical Back and Home keys usually mean there is no on-screen bar. The framework
            // resource config_showNavigationBar can still force one.
            final boolean hasBack = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            final boolean hasHome = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            if (hasBack && hasHome) {
                // Dacă device-ul are Back/Home, verificăm config-ul "config_showNavigationBar"
                final int resId = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
                // getIdentifier returns 0 when the resource is absent. A missing resource counts
                // as no software bar.
                return resId > 0 && context.getResources().getBoolean(resId);
            }

            // Lipsește Back sau Home: considerăm că bara este software
            return true;
        }

    /**
     * Returnează modul de navigare (ca în Settings.Secure "navigation_mode")
     * @param context context-ul aplicației
     * @return 0 = 3 butoane, 1 = 2 butoane, 2 = gesturi
     */
    public static int getNavigationMode(final Context context)
        {
            try {
               return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode"); // poate arunca dacă nu există
               }
            catch (final Settings.SettingNotFoundException e)
                  {
                        // Fallback: config_navBarInteractionMode (0=3 butoane, 1=2 butoane, 2=fullscreen gestures)
                        try {
                             final Resources res = context.getResources();
                             // Same 0-means-absent rule as in hasSoftwareNavBar.
                             final int id = res.getIdentifier("config_navBarInteractionMode", "integer", "android");
                             if (id > 0) {
                                return res.getInteger(id);
                                        }
                        }
                        catch(final Exception ignored) { }
                   // Reached when the setting is missing and the resource is missing or throws.
                   return 0; // default: 3 butoane
                }
        }

    /**
     * Detectează setarea Samsung "navigationbar_hide_bar_enabled" (Auto-Hide).
     */
    public static boolean isSamsungAutoHideSettingPresent(final Context context) {
        // Build.MANUFACTURER is compared case-insensitively.
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) return false;

        // Dacă nu există bara software, nu căutăm setarea
        if (!hasSoftwareNavBar(context)) return false;

        // The setting counts as present if either the Secure or the Global table holds it as a
        // readable int.
        return (getIntIfExists(context, Settings.Secure.CONTENT_URI, "navigationbar_hide_bar_enabled") != null)
               ||
               (getIntIfExists(context, Settings.Global.CONTENT_URI, "navigationbar_hide_bar_enabled") != null);
        }

    /**
     * Verifică dacă Auto-Hide pe Samsung este activat acum.
     */
    public static boolean isSamsungAutoHideEnabled(final Context context)
        {
         if (!isSamsungAutoHideSettingPresent(context))  return false;
         Integer secure = getIntIfExists(context, Settings.Secure.CONTENT_URI, "navigationbar_hide_bar_enabled");
         if (secure == null) {
            secure = getIntIfExists(context, Settings.Global.CONTENT_URI, "navigationbar_hide_bar_enabled");
                            }
        // Only the exact value 1 means enabled. When both tables hold a value, Secure wins.
        return secure != null && secure == 1;
        }

    /**
     * Înregistrează un ContentObserver pe setarea Samsung Auto-Hide (dacă există).
     * Returnează observer-ul pentru a-l sterge mai tarziu.
     */
    @Nullable
    public static ContentObserver registerSamsungAutoHideObserver(final Context context, final Runnable onChange)
        {
         if (!isSamsungAutoHideSettingPresent(context)) return null;
         // The Secure URI is observed whenever it is non-null, even if the value itself was found
         // in Global.
         Uri uri = Settings.Secure.getUriFor("navigationbar_hide_bar_enabled");
         if (uri == null) {
            uri = Settings.Global.getUriFor("navigationbar_hide_bar_enabled");
                          }
        if (uri == null) return null;

        // With a null Handler, onChange runs on a binder thread, not the UI thread. The Runnable
        // must post to the UI thread itself if it needs to.
        final ContentObserver observer = new ContentObserver(null) {
        // Both overloads run the Runnable without calling super, so one change triggers it once.
        @Override
        public void onChange(boolean selfChange, @Nullable final Uri uri) {
            onChange.run();
                    }
        @Override
        public void onChange(boolean selfChange) {
            onChange.run();
                     }
                  };

         // false for notifyForDescendants: only this exact URI is watched.
         context.getContentResolver().registerContentObserver(uri, false, observer);
         return observer;
     }

    /**
     * Eliberează observer-ul înregistrat.
     */
    public static void unregisterObserver(final Context context, @Nullable final ContentObserver observer)
        {
            if (observer != null) {
               context.getContentResolver().unregisterContentObserver(observer);
            }
        }

    /**
     * Helper: citește un int dacă setarea există și nu este null, altfel null.
     */
    @Nullable
    private static Integer getIntIfExists(final Context context, final Uri baseUri, final String key)
        {
            try {
                 // Compares by identity against the CONTENT_URI constants. Any other Uri instance,
                 // even an equal one, gives null.
                 if (baseUri == Settings.Secure.CONTENT_URI) {
                    // getInt without a default throws when the key is missing or not an integer;
                    // the catch maps both cases to null.
                    return Settings.Secure.getInt(context.getContentResolver(), key);
                             }
                 else if (baseUri == Settings.Global.CONTENT_URI) {
                          return Settings.Global.getInt(context.getContentResolver(), key);
                               }
                 else  return null;
                 }
             catch (final Exception ignored){ return null; }
         }


}
