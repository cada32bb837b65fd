package eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import eu.telvivio.lupaalertemasina.Map.Marker.ResponderToTaps;

import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * An icon overlay whose items can show one label (bubble) at a time, above the item's marker.
 * With a ResponderToTaps the taps and long taps on items go to it, and it decides about the
 * label; without one a tap on an item opens or closes the item's label. A tap on the map beside
 * the items closes the label.
 */
public class ItemizedOverlayWithBubble<Item extends OverlayItem> extends ItemizedIconOverlay<Item> {

    protected InfoWindow mBubble;
    protected Item mItemWithBubble = null;

    /**
     * While true, taps on the map beside the items leave the label open.
     */
    public boolean bubbleAlwaysOn = false;

    private ResponderToTaps responder;
    private MapView mMapView;

    /**
     * bubble null gives a DefaultInfoWindow from layoutResId, or from lupamap_bubble when it is 0.
     * laApasarePeLabel runs when the open label is tapped; responder and laApasarePeLabel may be
     * null.
     */
    public ItemizedOverlayWithBubble(Context context, List<Item> aList, MapView mapView, InfoWindow bubble,
                                     ResponderToTaps responder, Runnable laApasarePeLabel, int layoutResId) {
        super(context, aList, null);

        if (bubble == null) {
            if (layoutResId == 0)
                layoutResId = context.getResources().getIdentifier("layout/lupamap_bubble", null, context.getPackageName());
            bubble = new DefaultInfoWindow(layoutResId, mapView);
        }
        mBubble = bubble;
        mBubble.laApasarePeLabel = laApasarePeLabel;
        this.responder = responder;
        mMapView = mapView;

        // the taps on items come through the overlay's own listener
        mOnItemGestureListener = new OnItemGestureListener<Item>() {
            @Override
            public boolean onItemSingleTapUp(int index, Item item) {
                return apasarePeItem(index, item);
            }

            @Override
            public boolean onItemLongPress(int index, Item item) {
                return apasareLungaPeItem(index, item);
            }
        };
    }

    /**
     * Label from layoutResId (0 for lupamap_bubble), no responder: a tap on an item toggles its
     * label.
     */
    public ItemizedOverlayWithBubble(Context context, List<Item> aList, MapView mapView, int layoutResId) {
        this(context, aList, mapView, null, null, null, layoutResId);
    }

    public InfoWindow getBubble() {
        return mBubble;
    }

    /**
     * The item whose label is open, or null when none is.
     */
    public Item getBubbledItem() {
        return mBubble.isOpen() ? mItemWithBubble : null;
    }

    /**
     * Opens the label of item index above its marker; panIntoView also moves the map to the item.
     */
    public void showBubbleOnItem(int index, MapView mapView, boolean panIntoView) {
        Item item = getItem(index);
        mItemWithBubble = item;

        Drawable marker = item.getMarker(0);
        if (marker == null)
            marker = mDefaultMarker;

        // the label goes above the part of the marker that stands above the point
        int deasupra = 0;
        if (marker != null)
            deasupra = Math.max(0, -boundToHotspot(marker, item.getMarkerHotspot()).getBounds().top);

        mBubble.open(item, item.getPoint(), 0, deasupra);

        if (panIntoView)
            mapView.getController().animateTo(item.getPoint());

        mapView.invalidate();
    }

    /**
     * Closes the label; a label that is always on stays.
     */
    public void hideBubble() {
        mBubble.close();
    }

    /**
     * A tap on an item goes to the responder; without one it opens the item's label, or closes it
     * when it is the item's label that is open.
     */
    private boolean apasarePeItem(int index, Item item) {
        if (responder != null) {
            responder.tapOnMarker(index, item);
        } else if (mBubble.seInchideLaTap()) {
            if (getBubbledItem() == item)
                hideBubble();
            else
                showBubbleOnItem(index, mMapView, false);
        }
        return true;
    }

    /**
     * A long press on an item goes to the responder; without one the map gets it.
     */
    private boolean apasareLungaPeItem(int index, Item item) {
        if (responder == null)
            return false;
        responder.longTapOnMarker(index, item);
        return true;
    }

    /**
     * A tap that hits no item of this overlay closes its label, unless the label is held open.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, MapView mapView) {
        boolean peUnItem = super.onSingleTapConfirmed(e, mapView);
        if (!peUnItem && !bubbleAlwaysOn && mBubble.seInchideLaTap())
            hideBubble();
        return peUnItem;
    }
}
