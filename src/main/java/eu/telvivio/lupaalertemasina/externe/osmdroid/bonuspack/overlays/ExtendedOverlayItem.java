package eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * A map item whose label (bubble) shows its title and description. The title can change after
 * construction, Tag carries the caller's object (clsPOI, clientReadOnly, opriri...) and the marker
 * can be scaled for the map's zoom level.
 */
public class ExtendedOverlayItem extends OverlayItem {

    /**
     * Free slot for the object the marker stands for; the map code reads it back on taps.
     */
    public Object Tag;

    /**
     * OverlayItem keeps its title in a final field, so the changeable title lives here.
     */
    private String titlu;

    /**
     * The marker as the caller gave it; the scaled copies are always made from it.
     */
    private Drawable markerOriginal;
    private float scara = 1f;

    /**
     * Title, description and context may be null; the description is the label's second line.
     */
    public ExtendedOverlayItem(String aTitle, String aDescription, GeoPoint aGeoPoint, Context context) {
        super(aTitle, aDescription, aGeoPoint);
        titlu = aTitle;
    }

    @Override
    public String getTitle() {
        return titlu;
    }

    public void setTitle(String aTitle) {
        titlu = aTitle;
    }

    /**
     * The point given at construction, as the GeoPoint it was.
     */
    @Override
    public GeoPoint getPoint() {
        return (GeoPoint) mGeoPoint;
    }

    /**
     * Keeps the marker as given and shows it at the scale of the last setScale.
     */
    @Override
    public void setMarker(Drawable marker) {
        markerOriginal = marker;
        super.setMarker(scaleaza(marker));
    }

    /**
     * zoom is the map's zoom level. The steps follow the route's line widths (ManagerTraseu):
     * up to 13 the marker is shown at 0.6 of its size, at 14 and 15 at 0.8, above 15 whole.
     */
    public void setScale(float zoom) {
        float scaraNoua = 1f;
        if (zoom <= 15)
            scaraNoua = 0.8f;
        if (zoom <= 13)
            scaraNoua = 0.6f;

        if (scaraNoua == scara)
            return;
        scara = scaraNoua;

        if (markerOriginal != null)
            super.setMarker(scaleaza(markerOriginal));
    }

    /**
     * Only bitmaps are resized; at scale 1, or for other drawables, the marker is used as it is.
     * The copy's density is its bitmap's, so it is drawn at exactly the new pixel size.
     */
    private Drawable scaleaza(Drawable marker) {
        if (scara == 1f || !(marker instanceof BitmapDrawable))
            return marker;

        Bitmap bitmap = ((BitmapDrawable) marker).getBitmap();
        int latime = Math.max(1, Math.round(marker.getIntrinsicWidth() * scara));
        int inaltime = Math.max(1, Math.round(marker.getIntrinsicHeight() * scara));

        Bitmap redimensionat = Bitmap.createScaledBitmap(bitmap, latime, inaltime, true);
        BitmapDrawable bd = new BitmapDrawable((Resources) null, redimensionat);
        bd.setTargetDensity(redimensionat.getDensity());
        return bd;
    }
}
