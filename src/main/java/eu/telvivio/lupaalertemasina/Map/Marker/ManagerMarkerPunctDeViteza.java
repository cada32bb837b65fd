/*
 * Shows speed points as labelled dots whose bubbles stay open, each in its own overlay so every
 * label can be visible at once. refresh removes the previous overlays, then, only at zoom 15 or
 * more, builds one overlay per point that passes isInBounds and adds it to the map.
 * stergePuncteleDeViteza resets the bubble flags of those overlays and removes them. Points
 * collected with addPunctDeViteza appear only after refresh.
 */
package eu.telvivio.lupaalertemasina.Map.Marker;

import android.graphics.drawable.Drawable;

import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.DefaultInfoWindow;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.Modul;
import shared.clsPOI;

public class ManagerMarkerPunctDeViteza extends ManagerMarker
{
    public ArrayList<clsPOI> listaRawPoi = new ArrayList<clsPOI>();

    public ManagerMarkerPunctDeViteza(LupaMap lupaMap)
    {
        super(lupaMap);
    }

    /**
     * One overlay per drawn point, at the position given by iCount in refresh.
     */
    ArrayList<ItemizedOverlayWithBubble<ExtendedOverlayItem>> ovStart = new ArrayList<>();

    public void reset()
    {
        listaRawPoi.clear();
        refresh();
    }

    public void addPunctDeViteza(clsPOI poi)
    {
        listaRawPoi.add(poi);
    }

    public void refresh()
    {
        removeAllMarkers();
        // Old per-point overlays are removed first, so repeated refreshes do not stack labels.
        if (ovStart != null)  stergePuncteleDeViteza();

        // Below zoom 15 nothing is drawn; since overlays were already removed, zooming out hides
        // every point.
        if (lupaMap.mapView.getZoomLevel()  < 15)  return;

        if (listaRawPoi.size() == 0) return;

        Drawable marker = null;
        int idBubbleLayout = 0;

        // iCount counts added overlays separately from i because out-of-bounds points are skipped:
        // if only points 0 and 2 are visible, they go to overlays 0 and 1.
        int iCount = 0;
        for (int i = 0; i < listaRawPoi.size(); i++)
        {
            if (!isInBounds(new GeoPoint(listaRawPoi.get(i).coordonate.getLatitude(), listaRawPoi.get(i).coordonate.getLongitude()))) continue;

            // The drawable and bubble layout id are looked up once, at the first visible point,
            // and shared by all items.
            if (marker == null)
            {
                marker = Modul.getDrawable(R.drawable.punct_negru);
                // The layout is resolved by name at runtime; getIdentifier returns 0 if no such
                // resource exists.
                idBubbleLayout = Modul.parinte.getResources().getIdentifier("layout/lupamap_bubble_fara_background",  null, Modul.parinte.getPackageName());
            }

            ExtendedOverlayItem item = new ExtendedOverlayItem(listaRawPoi.get(i).denumire,
                    null,
                    new GeoPoint(listaRawPoi.get(i).coordonate.getLatitude(), listaRawPoi.get(i).coordonate.getLongitude()), lupaMap.mapView.getContext());

                    item.setMarker(marker);


            ArrayList<ExtendedOverlayItem> items_item = new ArrayList<>();
            items_item.add(item);
            ovStart.add(new ItemizedOverlayWithBubble<ExtendedOverlayItem>(lupaMap.mapView.getContext(), items_item,lupaMap.mapView,idBubbleLayout));
            // These flags keep the bubble open and its label fixed, and showBubbleOnItem(0) opens
            // it on the overlay's single item.
            ovStart.get(iCount).bubbleAlwaysOn = true;
            ((DefaultInfoWindow)ovStart.get(iCount).getBubble()).freezeLabel = true;
            ((DefaultInfoWindow)ovStart.get(iCount).getBubble()).alwaysOn = true;
            ovStart.get(iCount).showBubbleOnItem(0, lupaMap.mapView, false);
            lupaMap.mapView.getOverlayManager().add(ovStart.get(iCount));
            iCount++;
        }
    }

    /**
     * Clears the flags set in refresh before hiding each bubble, then detaches each overlay from
     * the map and empties it.
     */
    public void stergePuncteleDeViteza()
    {
        super.removeAllMarkers();

        if (ovStart.size() > 0)
        {
            for (int i = 0; i < ovStart.size(); i++)
            {
                ovStart.get(i).bubbleAlwaysOn = false;
                ((DefaultInfoWindow)ovStart.get(i).getBubble()).freezeLabel = false;
                ((DefaultInfoWindow)ovStart.get(i).getBubble()).alwaysOn = false;
                ovStart.get(i).hideBubble();
                lupaMap.mapView.getOverlays().remove(ovStart.get(i));
                ovStart.get(i).removeAllItems();
            }

            ovStart.removeAll (ovStart);
            ovStart = new ArrayList<>();


        }
    }

    /**
     * A point counts as in bounds when pointFromGeoPoint returns non-null for it with these
     * arguments.
     */
    public boolean isInBounds(GeoPoint geoPoint)
    {
        return lupaMap.mapView.pointFromGeoPoint(geoPoint, true, 2.0) != null;
    }
}
