/*
 * Draws one map marker per stored client, in list order, with a scaled active-client icon; adddata
 * appends clients and redraws through refresh, and showBobbleForIndex opens a bubble by list
 * position.
 */
package eu.telvivio.lupaalertemasina.derulareTraseu;

import android.graphics.drawable.BitmapDrawable;

import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.Map.Marker.ManagerMarker;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import java.util.ArrayList;

import shared.ImageScaleConstants;
import shared.Imagini;
import shared.Modul;

public class ManagerMarkerClientiDerulare extends ManagerMarker {
    /// Lista de clienti;
    ArrayList<clsClientDerulare> clienti = new ArrayList<clsClientDerulare>();

    public ManagerMarkerClientiDerulare(LupaMap parent) {
        super(parent);
    }

    public void adddata(ArrayList<clsClientDerulare> items) {
        clienti.addAll(items);
        refresh();
    }

    public void refresh() {
        // Clearing first makes each refresh rebuild the whole set; an empty list returns right
        // after, skipping invalidate.
        removeAllMarkers();

        if (clienti.size() == 0)
            return;

        ArrayList<ExtendedOverlayItem> items = new ArrayList<ExtendedOverlayItem>();

        for (int i = 0; i < clienti.size(); i++) {
            ExtendedOverlayItem item = new ExtendedOverlayItem(clienti.get(i).Denumire, null, clienti.get(i).toGeoPoint(), lupaMap.mapView.getContext());
            item.setMarker(Modul.resizePuncteDeInteres((BitmapDrawable) Imagini.imgClientActiv, ImageScaleConstants.SCALARE_OBIECTE_IN_MEDII));
            items.add(item);
        }
        addMarkers(items);
        lupaMap.invalidate();
    }

    /**
     * The index follows clienti order, e.g. 2 opens the third client's bubble.
     */
    public void showBobbleForIndex(int index) {
        overlays.showBubbleOnItem(index, lupaMap.mapView, false);
    }
}
