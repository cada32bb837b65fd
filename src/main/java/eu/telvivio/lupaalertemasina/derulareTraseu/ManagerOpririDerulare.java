/*
 * Manages the playback's stop flags plus separate start and end markers whose bubbles stay open.
 * setStartStopLocation must run before refresh or removeAllMarkers, since both read start, stop,
 * ovStart and ovStop. add stores a named stop and calls refresh, which clears everything, rebuilds
 * the start and end overlays at their current points, draws one flag per stop and selects the
 * newest one.
 */
package eu.telvivio.lupaalertemasina.derulareTraseu;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.Map.Marker.ManagerMarker;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.DefaultInfoWindow;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

import shared.ImageScaleConstants;
import shared.Imagini;
import shared.Modul;
import shared.Traducere.Traducere;

public class ManagerOpririDerulare extends ManagerMarker {
    /**
     * Replaced with new items on every setStartStopLocation; refresh reads their points to rebuild
     * them at the same places.
     */
    public ExtendedOverlayItem start;
    public ExtendedOverlayItem stop;

    /**
     * Stops stay in insertion order; the last one is the marker tapOnLastmarker selects.
     */
    ArrayList<clsOpririDerulare> opriri = new ArrayList<clsOpririDerulare>();

    public ManagerOpririDerulare(LupaMap parent) {
        super(parent);
    }

    public void add(String denumie, GeoPoint locatie) {
        clsOpririDerulare opr = new clsOpririDerulare();
        opr.Denumire = denumie;
        opr.locaite = locatie;
        opriri.add(opr);
        refresh();
    }

    public void refresh() {
        removeAllMarkers();
        // Must follow removeAllMarkers, which detaches the current ovStart and ovStop before new
        // ones are made here.
        setStartStopLocation(start.getPoint(), stop.getPoint());
        ArrayList<ExtendedOverlayItem> items = new ArrayList<ExtendedOverlayItem>();

        for (int i = 0; i < opriri.size(); i++) {
            ExtendedOverlayItem item = new ExtendedOverlayItem(opriri.get(i).Denumire, null, opriri.get(i).locaite, lupaMap.mapView.getContext());
            item.setMarker(Imagini.imgSteagOprire);
            items.add(item);
        }
        addMarkers(items);
        // Selects the newest stop so its bubble shows after each add.
        tapOnLastmarker();
        lupaMap.invalidate();
        ((DefaultInfoWindow) (overlays.getBubble())).freezeLabel = true;
        Log.e("OVERLAYS",""+lupaMap.mapView.getOverlayManager().size());
    }


    public void tapOnLastmarker() {
        if (opriri.size() == 0)
            return;

        // Goes to the parent's tapOnMarker, bypassing the empty override; with 3 stops it taps
        // index 2.
        super.tapOnMarker(opriri.size() - 1, items.get(opriri.size() - 1));
    }

    public ItemizedOverlayWithBubble<ExtendedOverlayItem> ovStart;
    public ItemizedOverlayWithBubble<ExtendedOverlayItem> ovStop;


    /**
     * Also undoes what setStartStopLocation turned on: always-on bubbles and frozen labels are
     * cleared, bubbles hidden, and both overlays detached and emptied.
     */
    @Override
    public void removeAllMarkers() {
        if (overlays != null)
            for (int i = 0; i < overlays.size(); ++i)
                lupaMap.mapView.getOverlays().remove(overlays.getItem(i));

        super.removeAllMarkers();
        ovStop.bubbleAlwaysOn = false;
        ovStart.bubbleAlwaysOn = false;
        ((DefaultInfoWindow) (ovStart.getBubble())).freezeLabel = false;
        ((DefaultInfoWindow) (ovStop.getBubble())).freezeLabel = false;
        ((DefaultInfoWindow) (ovStart.getBubble())).alwaysOn = false;
        ((DefaultInfoWindow) (ovStop.getBubble())).alwaysOn = false;
        ovStart.hideBubble();
        ovStop.hideBubble();

        lupaMap.mapView.getOverlays().remove(ovStart);
        lupaMap.mapView.getOverlays().remove(ovStop);
        ovStart.removeAllItems();
        ovStop.removeAllItems();
    }

    public void setStartStopLocation(GeoPoint startPunct, GeoPoint stopPunct) {
        start = new ExtendedOverlayItem(Traducere.traduTextulCuIDul(1065), null, startPunct, lupaMap.getContext());
        start.setMarker(Modul.resizePuncteDeInteres((BitmapDrawable) Imagini.imgSteagPornire, ImageScaleConstants.SCALARE_OBIECTE_IN_MEDII));
        stop = new ExtendedOverlayItem(Traducere.traduTextulCuIDul(1066), null, stopPunct, lupaMap.getContext());
        stop.setMarker(Modul.resizePuncteDeInteres((BitmapDrawable) Imagini.imgSteagOprire, ImageScaleConstants.SCALARE_OBIECTE_IN_MEDII));

        ArrayList<ExtendedOverlayItem> listStart = new ArrayList<ExtendedOverlayItem>();
        ArrayList<ExtendedOverlayItem> listStop = new ArrayList<ExtendedOverlayItem>();

        listStart.add(start);
        listStop.add(stop);


        // Separate overlays give each point its own bubble, since getBubble returns one bubble per
        // overlay, so start and end labels can show together.
        ovStart = new ItemizedOverlayWithBubble<ExtendedOverlayItem>(lupaMap.mapView.getContext(), listStart, lupaMap.mapView, 0);
        ovStop = new ItemizedOverlayWithBubble<ExtendedOverlayItem>(lupaMap.mapView.getContext(), listStop, lupaMap.mapView, 0);
        // ovStart is added after ovStop, so it sits later in the overlay list.
        lupaMap.mapView.getOverlayManager().add(ovStop);
        lupaMap.mapView.getOverlayManager().add(ovStart);
        ovStop.bubbleAlwaysOn = true;
        ovStart.bubbleAlwaysOn = true;
        ((DefaultInfoWindow) (ovStart.getBubble())).freezeLabel = true;
        ((DefaultInfoWindow) (ovStop.getBubble())).freezeLabel = true;
        ((DefaultInfoWindow) (ovStart.getBubble())).alwaysOn = true;
        ((DefaultInfoWindow) (ovStop.getBubble())).alwaysOn = true;
        ovStart.showBubbleOnItem(0, lupaMap.mapView, false);
        ovStop.showBubbleOnItem(0, lupaMap.mapView, false);

        // Negating the offset, e.g. -40 becoming 40, puts the start bubble on the opposite
        // vertical side from the end bubble, which keeps its original offset.
        MapView.LayoutParams lp = (MapView.LayoutParams) ovStart.getBubble().getView().getLayoutParams();
        lp.offsetY = -lp.offsetY;
        ovStart.getBubble().getView().setLayoutParams(lp);
    }

    /**
     * Empty, so taps routed here do nothing; tapOnLastmarker reaches the parent version through
     * super.
     */
    @Override
    public void tapOnMarker(int index, OverlayItem item) {

    }
}
