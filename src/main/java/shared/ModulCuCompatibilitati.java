/*
 * Fills the given metrics with the display's real size through Display.getRealMetrics.
 */
package shared;

import android.util.DisplayMetrics;
import android.view.Display;

public class ModulCuCompatibilitati {

	public static void getRealMetricsCompat(Display d, DisplayMetrics dm)
	{
		d.getRealMetrics(dm);
	}


}
