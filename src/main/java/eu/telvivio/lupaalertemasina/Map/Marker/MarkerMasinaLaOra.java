/*
 * Address marker: builds the standard marker with the address as title and coordinates shown. It
 * then swaps in a pin icon anchored at its bottom centre so the tip marks the point. remove also
 * drops markMasina from the map's overlays.
 */
package eu.telvivio.lupaalertemasina.Map.Marker;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.R;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import shared.Modul;

public class MarkerMasinaLaOra extends MarkerMasina
{
    public MarkerMasinaLaOra(LupaMap lupaMap, GeoPoint locatie, String adresa)
    {
        super(lupaMap, locatie, IMAGINE_MASINA, adresa, true);
        Drawable drawable;
        drawable = ContextCompat.getDrawable(Modul.parinte, R.drawable.h_marker_cauta_poz);
        markMasina.setMarker(drawable);
        markMasina.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);
    }

    @Override
    public void remove()
    {
        super.remove();
        this.lupaMap.mapView.getOverlays().remove(markMasina);
    }
}
