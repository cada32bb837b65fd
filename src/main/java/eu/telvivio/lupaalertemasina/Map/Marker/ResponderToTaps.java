package eu.telvivio.lupaalertemasina.Map.Marker;

import org.osmdroid.views.overlay.OverlayItem;

/**
 * Abstract receiver for single and long taps on a marker, given the index and item.
 */
public abstract class ResponderToTaps
{
    public abstract void tapOnMarker(int index, OverlayItem item);

    public abstract void longTapOnMarker(int index, OverlayItem item);
}
