package eu.telvivio.lupaalertemasina;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's own shadow of ZoomButtonsController skips the real constructor, which leaves its
 * zoom controls null; osmdroid's MapView calls setZoomInEnabled on them at every zoom change.
 * This shadow takes its place and shadows nothing, so the real controller is built.
 */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButonHarta {
}
