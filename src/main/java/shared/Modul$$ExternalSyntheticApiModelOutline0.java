/*
 * Two static helpers that each make one platform call: one returns a MainActivity's
 * back-invocation dispatcher, the other sets the preferred color space on bitmap decode options.
 */
package shared;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.window.OnBackInvokedDispatcher;

import eu.telvivio.lupaalertemasina.MainActivity;

public final class Modul$$ExternalSyntheticApiModelOutline0 {
    public static OnBackInvokedDispatcher m(MainActivity mainActivity) {
        return mainActivity.getOnBackInvokedDispatcher();
    }

    public static void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }
}
