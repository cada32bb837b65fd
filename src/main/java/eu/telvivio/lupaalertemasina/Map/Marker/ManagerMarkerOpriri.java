/*
 * Handles taps on stop markers. After the base handling, if the info bubble is open, it merges the
 * first title lines of every stop within 50 m into one bubble title and keeps the last line of the
 * tapped stop's title. It then replaces any bottom menu on the map with a new one. Its two actions
 * open forms that add a client or a point of interest at the tapped stop's coordinates, read from
 * the item's Tag as an opriri.
 */
package eu.telvivio.lupaalertemasina.Map.Marker;

import eu.telvivio.lupaalertemasina.Adaugare_Modificare.Clienti.LupaAdaugaClientLaLocatie;
import eu.telvivio.lupaalertemasina.Adaugare_Modificare.MeniuJos.LupaClientiPOIMeniuJos;
import eu.telvivio.lupaalertemasina.Adaugare_Modificare.POI.LupaAdaugaPOILaLocatie;
import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.Map.traseu.opriri;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.DefaultInfoWindow;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import shared.Modul;

public class ManagerMarkerOpriri extends ManagerMarker
{
    public ManagerMarkerOpriri(LupaMap lupaMap)
    {
        super(lupaMap);
    }

    @Override
    public void tapOnMarker(final int index, final OverlayItem item)
    {
        super.tapOnMarker(index, item);
        // The previous menu view is removed before a new one is assigned, so only one bottom menu
        // stays attached to the map.
        if (lupaMap.meniuJos != null) lupaMap.removeView(lupaMap.meniuJos);

        // Merging runs only when the bubble is open after super.tapOnMarker has handled the tap.
        if (overlays.getBubble().isOpen())
        {
            String s = "";

            int iCount = 0;

            // Gather the titles of all stops within 50 m of the tapped one
            for (int i = 0; i < items.size(); i++)
            {
                // distanceTo is in metres. The tapped stop
                // is at distance 0 and is always counted.
                if (items.get(i).getPoint().distanceTo(items.get(index).getPoint()) <= 50)
                {
                    // Only the first line of each title is kept, with a newline before every title
                    // but the first. Example: "Stop A\n10:00" and "Stop B\n10:05" within 50 m give
                    // s = "Stop A\nStop B".
                    s += (s.equals("") ? "" : "\n") + items.get(i).getTitle().toString().split("\n")[0];
                    iCount++;
                }
            }

            String sFinal = items.get(index).getTitle().toString();
            String []aSfinal = sFinal.split("\n");

            // The tapped title's last line is appended: tapping Stop A in the example gives "Stop
            // A\nStop B\n10:00".
            sFinal = s + "\n" +  aSfinal[aSfinal.length - 1];

            // When only the tapped stop was counted (iCount 1), the bubble keeps its original
            // title.
            if (iCount > 1) ((DefaultInfoWindow)overlays.getBubble()).setTitle(sFinal);
        }
        lupaMap.meniuJos = new LupaClientiPOIMeniuJos(lupaMap, true, new Runnable()
            {
                @Override
                public void run()
                {
                    // The Tag must be an opriri on an ExtendedOverlayItem, or this cast fails when
                    // the action runs.
                    GeoPoint geoPoint = new GeoPoint(((opriri)((ExtendedOverlayItem)item).Tag).Latitudine, ((opriri)((ExtendedOverlayItem)item).Tag).Longitudine);
                    new LupaAdaugaClientLaLocatie(Modul.parinte.getBaseContext(), null, geoPoint, lupaMap.sucursalaCurenta, lupaMap);
                }
            }, new Runnable()
            {
                @Override
                public void run()
                {
                    GeoPoint geoPoint = new GeoPoint(((opriri)((ExtendedOverlayItem)item).Tag).Latitudine, ((opriri)((ExtendedOverlayItem)item).Tag).Longitudine);
                    new LupaAdaugaPOILaLocatie(Modul.parinte.getBaseContext(), geoPoint, lupaMap.sucursalaCurenta, lupaMap);
                }
            });
    }
}
