package eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * The label of a map item from a bubble layout (lupamap_bubble, or lupamap_bubble_fara_background
 * for the speed points): the item's title in bubble_title and its description, when it has one,
 * in bubble_description. The items carry no sub-description or image, so bubble_subdescription
 * and bubble_image stay hidden. The ids are looked up by name.
 */
public class DefaultInfoWindow extends InfoWindow {

    /**
     * While true, taps on the marker, on the label or on the map neither close nor move the label.
     */
    public boolean freezeLabel = false;

    /**
     * While true the label stays visible: nothing closes it, not even hideBubble.
     */
    public boolean alwaysOn = false;

    private TextView lblTitlu;
    private TextView lblDescriere;
    private View lblSubdescriere;
    private View imgBubble;

    public DefaultInfoWindow(int layoutResId, MapView mapView) {
        super(layoutResId, mapView);

        lblTitlu = (TextView) mView.findViewById(idDupaNume(mapView.getContext(), "bubble_title"));
        lblDescriere = (TextView) mView.findViewById(idDupaNume(mapView.getContext(), "bubble_description"));
        lblSubdescriere = mView.findViewById(idDupaNume(mapView.getContext(), "bubble_subdescription"));
        imgBubble = mView.findViewById(idDupaNume(mapView.getContext(), "bubble_image"));
    }

    private static int idDupaNume(Context context, String nume) {
        return context.getResources().getIdentifier("id/" + nume, null, context.getPackageName());
    }

    @Override
    protected void onOpen(Object item) {
        OverlayItem overlayItem = (OverlayItem) item;

        String titlu = overlayItem.getTitle();
        lblTitlu.setText(titlu == null ? "" : titlu);

        String descriere = overlayItem.getSnippet();
        if (descriere == null || descriere.equals("")) {
            lblDescriere.setVisibility(View.GONE);
        } else {
            lblDescriere.setText(descriere);
            lblDescriere.setVisibility(View.VISIBLE);
        }

        // not every bubble layout has these two
        if (lblSubdescriere != null)
            lblSubdescriere.setVisibility(View.GONE);
        if (imgBubble != null)
            imgBubble.setVisibility(View.GONE);
    }

    /**
     * Replaces the title shown, until the label opens again.
     */
    public void setTitle(String titlu) {
        lblTitlu.setText(titlu);
        actualizeazaPozitia();
    }

    @Override
    public void close() {
        if (alwaysOn)
            return;
        super.close();
    }

    @Override
    protected boolean seInchideLaTap() {
        return !freezeLabel && !alwaysOn;
    }
}
