/*
 * Keeps the markers of one LupaMap in an items list, shown through a single overlay that can show
 * bubbles. Each add or remove call detaches the current overlay, changes items, then builds a
 * fresh overlay over the same list and attaches it, so overlays always reflects items;
 * removeAllMarkers leaves overlays null until the next add. Marker taps arrive through the
 * ResponderToTaps callbacks. They open a bubble unless freezeLabels is set and are then passed on
 * to tapMan. The shown flag records whether the overlay should be on the map.
 */
package eu.telvivio.lupaalertemasina.Map.Marker;

import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import shared.Modul;

public class ManagerMarker extends ResponderToTaps {
    public LupaMap lupaMap;
    public ItemizedOverlayWithBubble<ExtendedOverlayItem> overlays;
    /**
     * Shared by reference with every overlay built here; its order gives the index passed to the
     * tap callbacks.
     */
    public ArrayList<ExtendedOverlayItem> items= new ArrayList<>();
    /**
     * Optional receiver of tap callbacks; when null, taps only drive bubbles.
     */
    public tapManager tapMan = null;
    /**
     * When true, tapping a marker leaves the bubbles as they are.
     */
    public boolean freezeLabels = false;
    /**
     * Starts true while the constructor does not attach the overlay, so arataMarkere does nothing
     * until scoateMarkere has run once.
     */
    public boolean shown = true;

    /**
     * Builds an empty overlay. The Runnable passed in dismisses the bottom menu when a bubble
     * label is tapped.
     */
    public ManagerMarker(LupaMap lupaMap) {
        this.lupaMap = lupaMap;
        this.overlays = new ItemizedOverlayWithBubble<>(this.lupaMap.mapView.getContext(),items, this.lupaMap.mapView, null,this,new Runnable() {
            @Override
            public void run() {
                //cand se apasa pe label
                if(ManagerMarker.this.lupaMap.meniuJos!=null)
                    ManagerMarker.this.lupaMap.meniuJos.dismiss();
            }
        }, 0);
    }
    public void arataMarkere(){
        if(shown)
            return;
        shown = true;
        lupaMap.mapView.getOverlayManager().add(overlays);
    }
    /**
     * Bubbles are closed before the overlay is detached, so none stays open for a hidden overlay.
     */
    public void scoateMarkere(){
        if(!shown)  // daca nu sunt afisate nu mai apelam ca ele erau sterse anterior
            return;
        shown = false;
        hideLabels();
        lupaMap.mapView.getOverlayManager().remove(overlays);
    }
    /**
     * The hotspot is centered so the marker image sits centered on its point. The new overlay is
     * attached only while shown is true.
     */
    public void addMarker(ExtendedOverlayItem newOverlay){

        if( overlays != null ){
            lupaMap.mapView.getOverlays().remove(overlays);
        }
        overlays = null;
        newOverlay.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
        items.add(newOverlay);

        //recreez overlay-ul
        overlays = new ItemizedOverlayWithBubble<>(lupaMap.mapView.getContext(),items, lupaMap.mapView, null,this,new Runnable() {
            @Override
            public void run() {
                //cand se apasa pe label
                if(lupaMap.meniuJos!=null)
                    lupaMap.meniuJos.dismiss();
            }
        }, 0);
        if(shown)
            lupaMap.mapView.getOverlayManager().add(overlays);

    }
    /**
     * Works like addMarker but rebuilds the overlay once for the whole batch; an empty list still
     * rebuilds it.
     */
    public void addMarkers(List<ExtendedOverlayItem> newOverlays){
        if( overlays != null ){
            lupaMap.mapView.getOverlays().remove(overlays);
        }
        overlays = null;
        for(int i=0; i<newOverlays.size(); i++){
            newOverlays.get(i).setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
            items.add(newOverlays.get(i));
        }
        overlays = new ItemizedOverlayWithBubble<>(lupaMap.mapView.getContext(),items, lupaMap.mapView, null,this,new Runnable() {
            @Override
            public void run() {
                //cand se apasa pe label
                if(lupaMap.meniuJos!=null)
                    lupaMap.meniuJos.dismiss();
            }
        }, 0);
        if(shown)
            lupaMap.mapView.getOverlayManager().add(overlays);
    }
    /**
     * Removes the item by equality. If the item is absent, the overlay is still rebuilt and
     * attached.
     */
    public void removeMarker( ExtendedOverlayItem itemToDelete ){

        if( overlays != null ){
            lupaMap.mapView.getOverlays().remove(overlays);
        }
        overlays = null;

        items.remove(itemToDelete);

        //recreez overlay-ul
        overlays = new ItemizedOverlayWithBubble<>(lupaMap.mapView.getContext(),items, lupaMap.mapView, null,this,new Runnable() {
            @Override
            public void run() {
                //cand se apasa pe label
                if(lupaMap.meniuJos!=null)
                    lupaMap.meniuJos.dismiss();
            }
        }, 0);
        lupaMap.mapView.getOverlayManager().add(overlays);

    }
    /**
     * index must lie in 0..items.size()-1, otherwise ArrayList.remove throws.
     */
    public void removeMarker( int index ){

        if( overlays != null ){
            lupaMap.mapView.getOverlays().remove(overlays);
        }
        overlays = null;

        items.remove(index);

        //recreez overlay-ul
        overlays = new ItemizedOverlayWithBubble<ExtendedOverlayItem>(lupaMap.mapView.getContext(),items, lupaMap.mapView, null,this,new Runnable() {
            @Override
            public void run() {
                //cand se apasa pe label
                if(lupaMap.meniuJos!=null)
                    lupaMap.meniuJos.dismiss();
            }
        }, 0);
        lupaMap.mapView.getOverlayManager().add(overlays);

    }
    /**
     * Does nothing when overlays is already null. Otherwise it closes the bubble, detaches the
     * overlay and empties items, leaving overlays null, which hideLabels, tapOnMarker and
     * getMarkerBox dereference.
     */
    public void removeAllMarkers(){
        if(overlays == null)
            return;

        overlays.hideBubble();

        if( overlays != null ){
            lupaMap.mapView.getOverlays().remove(overlays);
        }
        overlays = null;
        items.clear();
    }
    /**
     * Only rescales the existing items; items added later keep their own scale.
     */
    public void setScaleInFunctieDeZoom(float scale){

        for(int i=0; i<items.size(); i++){
            items.get(i).setScale(scale);
        }
    }
    public void hideLabels() {
        overlays.hideBubble();
    }
    /**
     * The old bubble is hidden before the tapped item's bubble opens, so at most one is shown. The
     * item is cast to ExtendedOverlayItem for tapMan.
     */
    @Override
    public void tapOnMarker(int index, OverlayItem item){
        if(!freezeLabels) {
            overlays.hideBubble();
            overlays.showBubbleOnItem(index,lupaMap.mapView,false);
        }
        if (tapMan != null)
            tapMan.tapOnMarker(index,(ExtendedOverlayItem)item);
    }
    @Override
    public void longTapOnMarker(int index, OverlayItem item){
        if (tapMan != null)
            tapMan.longTapOnMarker(index,(ExtendedOverlayItem)item);
    }

    public void tapOnLabel(){

        if( lupaMap.meniuJos != null ){
            lupaMap.meniuJos.dismiss();
        }
    }
    /**
     * Scans the overlay's items for the extreme coordinates and returns them as north, east,
     * south, west. With no items the bounds stay at plus or minus Double.MAX_VALUE.
     */
    public BoundingBoxE6 getMarkerBox(){

        double minLong = Double.MAX_VALUE;
        double maxLong = -Double.MAX_VALUE;
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;

        for(int i=0; i<overlays.size(); i++){
            if(overlays.getItem(i).getPoint().getLongitude()<minLong)
                minLong = overlays.getItem(i).getPoint().getLongitude();
            if(overlays.getItem(i).getPoint().getLongitude()>maxLong)
                maxLong = overlays.getItem(i).getPoint().getLongitude();
            if(overlays.getItem(i).getPoint().getLatitude()<minLat)
                minLat = overlays.getItem(i).getPoint().getLatitude();
            if(overlays.getItem(i).getPoint().getLatitude()>maxLat)
                maxLat = overlays.getItem(i).getPoint().getLatitude();
        }
        BoundingBoxE6 markerBox = new BoundingBoxE6(maxLat,maxLong,minLat,minLong);

        return markerBox;

    }

    public static class markerHelper{

        /**
         * The hemisphere letters come from the sign, so a latitude of exactly 0 gives S and a
         * longitude of 0 gives V. The two parts are joined by two spaces.
         */
        public static String formatLatLong(GeoPoint gpLocalitate){
            return (gpLocalitate.getLatitude()>0?"N":"S")+ Modul.ABS(Modul.roundOff(gpLocalitate.getLatitude(), 4))+"  "+(gpLocalitate.getLongitude()>0?"E":"V")+Modul.ABS(Modul.roundOff(gpLocalitate.getLongitude(), 4));
        }
    }
}
