package eu.telvivio.lupaalertemasina.Map;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * Harta osmdroid 4.3 cu membrii pe care ii folosesc ecranele cu harta.
 */
public class LupaMapView extends MapView {

    /**
     * Set when one of two fingers lifts: the rest of that gesture's moves are ignored, so the map
     * does not jump. Cleared on the next down, pointer down or final up.
     */
    public static boolean cancelTouchEvents = false;

    public LupaMapView(Context context, int tileSizePixels) {
        super(context, tileSizePixels);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (cancelTouchEvents && ev.getActionMasked() == MotionEvent.ACTION_MOVE)
            return true;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Screen position of geoPoint, or null when onlyIfOnScreen is set and the point lies outside
     * the screen grown screenScale times around its centre.
     */
    public Point pointFromGeoPoint(GeoPoint geoPoint, boolean onlyIfOnScreen, double screenScale) {
        Point p = getProjection().toPixels(geoPoint, null);
        if (onlyIfOnScreen) {
            double marginX = getWidth() * (screenScale - 1) / 2;
            double marginY = getHeight() * (screenScale - 1) / 2;
            if (p.x < -marginX || p.x > getWidth() + marginX || p.y < -marginY || p.y > getHeight() + marginY)
                return null;
        }
        return p;
    }
}
