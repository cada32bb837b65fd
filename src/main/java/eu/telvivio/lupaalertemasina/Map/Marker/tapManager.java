package eu.telvivio.lupaalertemasina.Map.Marker;

import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

/**
 * Callback for single and long taps; MarkerMasina forwards both, with the item as
 * ExtendedOverlayItem.
 */
public interface tapManager
{
    public void tapOnMarker(int index, ExtendedOverlayItem item);

    public void longTapOnMarker(int index, ExtendedOverlayItem item);
}
