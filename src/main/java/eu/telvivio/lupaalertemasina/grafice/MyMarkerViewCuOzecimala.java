package eu.telvivio.lupaalertemasina.grafice;

import android.content.Context;

import java.text.DecimalFormat;

/**
 * The pop-up over a touched point of the line chart: its value with one decimal in tvContent of
 * the layout given (custom_marker_view, or custom_marker_view_dk in dark mode). It sits centred
 * above the point.
 */
public class MyMarkerViewCuOzecimala extends MyMarkerView {

    // o zecimala, cu separatorul de mii: 1234.56 da "1,234.6" (dupa setarile locale)
    public MyMarkerViewCuOzecimala(Context context, int layoutResource) {
        super(context, layoutResource, new DecimalFormat("###,###,##0.0"));
    }
}
