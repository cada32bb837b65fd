package eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;

/**
 * A label shown on the map at a point. Its view is a child of the MapView, placed there with
 * MapView.LayoutParams, so the map moves it with the point. Subclasses fill the view in onOpen.
 */
public abstract class InfoWindow {

    /**
     * While false, opening a label closes the other labels open on the same map that a tap could
     * close (not frozen, not always on), so one label is shown at a time. lupa_detalii_masina sets
     * it true while two cars are followed, so both labels stay open.
     */
    public static boolean ignoreMultiplaLabels = false;

    protected View mView;
    protected MapView mMapView;
    protected boolean mIsVisible = false;

    /**
     * Pixels between the point and the label's nearest edge: the part of the marker above its
     * hotspot. The label's centre sits that far plus half its height from the point.
     */
    private int distantaPanaLaMarker = 0;

    /**
     * Runs when the open label is tapped; set by the overlay that owns the label.
     */
    Runnable laApasarePeLabel = null;

    /**
     * The view is inflated once, from layoutResId, and kept for every opening. Its tag points back
     * here, so the labels open on a map can be found among the map's children.
     */
    public InfoWindow(int layoutResId, MapView mapView) {
        mMapView = mapView;
        mView = LayoutInflater.from(mapView.getContext()).inflate(layoutResId, mapView, false);
        mView.setTag(this);

        // The label takes its own touches, so a tap on it does not reach the map below.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP)
                    apasarePeLabel();
                return true;
            }
        });
    }

    /**
     * Fills the view for item before it is shown.
     */
    protected abstract void onOpen(Object item);

    /**
     * Whether a tap (on the label or on the map) may close this label.
     */
    protected boolean seInchideLaTap() {
        return true;
    }

    /**
     * Shows the label for item at position, centred offsetX pixels to the side and above the
     * point, clear of the top distantaPanaLaMarker pixels (the marker). An open label is moved to
     * the new item.
     */
    public void open(Object item, IGeoPoint position, int offsetX, int distantaPanaLaMarker) {
        inchide();
        if (!ignoreMultiplaLabels)
            inchideCelelalteLabeluri();

        onOpen(item);
        this.distantaPanaLaMarker = distantaPanaLaMarker;

        MapView.LayoutParams lp = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                position, MapView.LayoutParams.CENTER, offsetX, -(distantaPanaLaMarker + inaltimeLabel() / 2));
        mMapView.addView(mView, lp);
        mIsVisible = true;
    }

    public void close() {
        inchide();
    }

    public boolean isOpen() {
        return mIsVisible;
    }

    public View getView() {
        return mView;
    }

    /**
     * After the content changed height: keeps the label on its side of the point (above, or below
     * when a caller turned offsetY around) and clear of the marker.
     */
    protected void actualizeazaPozitia() {
        if (!mIsVisible || !(mView.getLayoutParams() instanceof MapView.LayoutParams))
            return;

        MapView.LayoutParams lp = (MapView.LayoutParams) mView.getLayoutParams();
        int distanta = distantaPanaLaMarker + inaltimeLabel() / 2;
        lp.offsetY = lp.offsetY > 0 ? distanta : -distanta;
        mView.setLayoutParams(lp);
    }

    private void inchide() {
        if (!mIsVisible)
            return;
        mIsVisible = false;
        if (mView.getParent() != null)
            ((ViewGroup) mView.getParent()).removeView(mView);
    }

    private void inchideCelelalteLabeluri() {
        for (int i = mMapView.getChildCount() - 1; i >= 0; i--) {
            Object tag = mMapView.getChildAt(i).getTag();
            if (tag instanceof InfoWindow && tag != this && ((InfoWindow) tag).seInchideLaTap())
                ((InfoWindow) tag).close();
        }
    }

    private void apasarePeLabel() {
        if (laApasarePeLabel != null)
            laApasarePeLabel.run();
        if (seInchideLaTap())
            close();
    }

    /**
     * The label's height for its present content, at most as wide as the map.
     */
    private int inaltimeLabel() {
        int latime = mMapView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(mMapView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mView.measure(latime, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return mView.getMeasuredHeight();
    }
}
