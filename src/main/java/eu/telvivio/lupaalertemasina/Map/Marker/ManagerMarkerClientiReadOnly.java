/*
 * Shows read-only client markers. When a tapped marker's bubble opens, its title is rewritten to
 * list every client within 10 m of it.
 */
package eu.telvivio.lupaalertemasina.Map.Marker;

import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.Map.traseu.clientReadOnly;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.DefaultInfoWindow;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import org.osmdroid.views.overlay.OverlayItem;

public class ManagerMarkerClientiReadOnly extends ManagerMarker {
    public ManagerMarkerClientiReadOnly(LupaMap lupaMap) {
        super(lupaMap);

    }
    /**
     * The tapped item is 0 m from itself, so the count is at least 1 and the title changes only
     * when another client is nearby. Example: two markers 5 m apart give a count of 2 and the
     * title "textA\ntextB\nName", with the tapped item's NumeMultiplu last.
     */
    @Override
    public void tapOnMarker(int index, OverlayItem item){
        super.tapOnMarker(index,item);
        if(overlays.getBubble().isOpen()) {
            // adun textele clientilor aflati la cel mult 10 m de markerul apasat
            String textClientiLaMarker="";
            int nrClientiLaMarker=0;
            for(int i=0;i<items.size(); i++){
                if( items.get(i).getPoint().distanceTo(items.get(index).getPoint()) <= 10 ) {
                    textClientiLaMarker += (textClientiLaMarker.equals("")?"":"\n") + ((clientReadOnly) overlays.getItem(i).Tag).textMultiplu;
                    nrClientiLaMarker++;
                }
            }
            textClientiLaMarker += "\n"+((clientReadOnly) ((ExtendedOverlayItem) item).Tag).NumeMultiplu;

            if(nrClientiLaMarker>1)
                ((DefaultInfoWindow)(overlays.getBubble())).setTitle(textClientiLaMarker);
        }
    }

}
