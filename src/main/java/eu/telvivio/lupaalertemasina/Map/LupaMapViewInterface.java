package eu.telvivio.lupaalertemasina.Map;

import android.view.MotionEvent;

/**
 * Interfatza pentru evenimentele de atingere ale hartii
 */

public interface LupaMapViewInterface
{
	/**
	 * Callbacks for touch input on the map: a long press, and each touch event.
	 */
	void onLongPress(MotionEvent e);
	void onMapTouchEvent(MotionEvent event);
}
