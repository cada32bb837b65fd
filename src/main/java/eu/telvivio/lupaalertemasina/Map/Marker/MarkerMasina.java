/*
 * Draws one vehicle or GPS marker in its own bubble overlay and reacts to taps on it. The
 * constructor builds a single item at the given location with an icon from getImageId, puts it in
 * a new overlay that reports taps back to this object, and adds the overlay to the map. A tap
 * toggles the bubble unless labels are frozen and forwards to an optional tapManager. When the
 * configuration allows, it also replaces the bottom menu with one for adding a client or POI at
 * the stored location. Long taps are only forwarded.
 */
package eu.telvivio.lupaalertemasina.Map.Marker;

import android.graphics.drawable.BitmapDrawable;

import eu.telvivio.lupaalertemasina.Adaugare_Modificare.Clienti.LupaAdaugaClientLaLocatie;
import eu.telvivio.lupaalertemasina.Adaugare_Modificare.MeniuJos.LupaClientiPOIMeniuJos;
import eu.telvivio.lupaalertemasina.Adaugare_Modificare.POI.LupaAdaugaPOILaLocatie;
import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.DefaultInfoWindow;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ItemizedOverlayWithBubble;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import shared.ImageScaleConstants;
import shared.Modul;
import shared.configFirma;

public class MarkerMasina extends ResponderToTaps
{
    /**
     * Image kinds; getImageId maps each to a drawable, and unknown values fall back to
     * IMAGINE_MASINA's drawable.
     */
    public final static int IMAGINE_MASINA = 0;
    public final static int IMAGINE_MASINA_STOP = 1;
    public final static int IMAGINE_MASINA_OUTDATED = 2;
    public final static int IMAGINE_MASINA_2 = 3;
    public final static int IMAGINE_MASINA_2_STOP = 4;
    public final static int IMAGINE_MASINA_2_OUTDATED = 5;
    public final static int IMAGINE_GPS = 6;
    public final static int IMAGINE_GPS_STOP = 7;
    public final static int IMAGINE_GPS_NO_SIGNAL = 8;

    /**
     * Holds only markMasina, so index 0 always refers to it.
     */
    public ArrayList<ExtendedOverlayItem> items = new ArrayList<>();
    public ItemizedOverlayWithBubble<ExtendedOverlayItem>  overlays;
    public tapManager tapMan = null;
    private boolean freezeLabels = false;
    public ExtendedOverlayItem markMasina = null;
    /**
     * Kept so setRotation can redraw the same image kind.
     */
    private int tipImg = 0;
    private boolean bubbleShown = false;
    /**
     * When true, taps never open the bottom menu.
     */
    public boolean ignoraMeniuJos = false;

    /**
     * The local flag, read by tapOnMarker, and the bubble's flag are set together so they agree.
     */
    public void setFreezeLabels(boolean val)
    {
        freezeLabels = val;
        ((DefaultInfoWindow)overlays.getBubble()).freezeLabel = val;

    }

    /**
     * Removing and re-adding puts the overlay at the end of the overlay list, so it is drawn above
     * the others.
     */
    public void bringToFront()
    {
        lupaMap.mapView.getOverlayManager().remove(overlays);
        lupaMap.mapView.getOverlayManager().add(overlays);
    }

    public void setRotation(final float rotation)
    {
        // Rebuilds the icon from tipImg scaled by SCALARE_MASINA and rotated, not with the
        // constructor's resizePuncteDeInteres scaling.
        markMasina.setMarker(Modul.resizeAndRotate(ImageScaleConstants.SCALARE_MASINA, ImageScaleConstants.SCALARE_MASINA, rotation, (BitmapDrawable)Modul.getDrawable(getImageId(tipImg))));
    }

    public GeoPoint getLocatie()
    {
        return locatie;
    }

    /**
     * Position given at construction; the menu actions add clients and POIs here.
     */
    private GeoPoint locatie;

    public void changeLocation(final GeoPoint location)
    {
    }

    public void chnageText(String text)
    {
    }

    public void showBubble()
    {
        overlays.showBubbleOnItem(0, lupaMap.mapView, false);
    }

    public void hideBubble()
    {
        overlays.hideBubble();
    }

    public void remove()
    {
        // The bubble is hidden before the overlay is detached, so it does not stay on the map.
        overlays.hideBubble();
        lupaMap.mapView.getOverlayManager().remove(overlays);
    }

    public LupaMap lupaMap;

    public MarkerMasina(final LupaMap lupaMap, GeoPoint location, int tipImagine, String titlu, boolean mostreazaPozitia)
    {
        this.lupaMap = lupaMap;

        // With mostreazaPozitia the snippet shows the formatted coordinates; otherwise there is no
        // snippet.
        if (mostreazaPozitia)
            markMasina = new ExtendedOverlayItem(titlu, ManagerMarker.markerHelper.formatLatLong(location), location, this.lupaMap.getContext());
        else markMasina = new ExtendedOverlayItem(titlu, null, location, this.lupaMap.getContext());

        tipImg = tipImagine;
        locatie = location;

        markMasina.setMarker(Modul.resizePuncteDeInteres((BitmapDrawable)Modul.getDrawable(getImageId(tipImagine)), ImageScaleConstants.SCALARE_OBIECTE_IN_MICI));
        // CENTER hotspot centres the icon on the position.
        markMasina.setMarkerHotspot(OverlayItem.HotspotPlace.CENTER);
        items.add(markMasina);

        // Passes this as the tap responder, plus a Runnable that dismisses the bottom menu.
        overlays  = new ItemizedOverlayWithBubble<>(this.lupaMap.mapView.getContext(), items, this.lupaMap.mapView, null, this, new Runnable()
		{
			@Override
			public void run()
			{
				if (MarkerMasina.this.lupaMap.meniuJos != null) MarkerMasina.this.lupaMap.meniuJos.dismiss();
			}
		},0);

        this.lupaMap.mapView.getOverlayManager().add(overlays);
    }

    public static int getImageId(int poz)
    {
        switch (poz)
        {
            case IMAGINE_MASINA:
                return R.drawable.h_sageata_incercuita;
            case IMAGINE_MASINA_STOP:
                return R.drawable.h_car3_32;
            case IMAGINE_MASINA_OUTDATED:
                return R.drawable.h_car4_32;
            case IMAGINE_MASINA_2:
                return R.drawable.h_sageata_masina2;
            case IMAGINE_MASINA_2_STOP:
                return R.drawable.h_stationeaza_masina2;
            case IMAGINE_MASINA_2_OUTDATED:
                return R.drawable.h_poz_veche_masina2;
            case IMAGINE_GPS:
                return R.drawable.gps_arrow;
            case IMAGINE_GPS_STOP:
                return R.drawable.gps_circle;
            case  IMAGINE_GPS_NO_SIGNAL:
                return R.drawable.gps_no_signal;

            default:
                return R.drawable.h_sageata_incercuita;
        }
    }

    @Override
    public void tapOnMarker(final int index, final OverlayItem item)
    {
        if (!freezeLabels)
        {
            // The bubble opens when no item is bubbled and closes otherwise.
            if (overlays.getBubbledItem() == null) overlays.showBubbleOnItem(index, lupaMap.mapView, false);
            else overlays.hideBubble();
        }

        if (tapMan != null) tapMan.tapOnMarker(index, (ExtendedOverlayItem)item);

        bubbleShown = !bubbleShown;

        // Returns when ignoraMeniuJos, accNET or readOnly is true, or when both achizPOI and
        // achizClienti are false. Example: all three false and achizPOI true lets the menu be
        // built.
        if (!(!ignoraMeniuJos && !configFirma.accNET && !configFirma.readOnly) || (!configFirma.achizPOI && !configFirma.achizClienti)) return;

        if (lupaMap.meniuJos != null)  lupaMap.removeView(lupaMap.meniuJos);

        lupaMap.meniuJos = new LupaClientiPOIMeniuJos(lupaMap, true, new Runnable()
        {
            @Override
            public void run()
            {
                // Uses the stored locatie, not the tapped item's point.
                new LupaAdaugaClientLaLocatie(Modul.parinte.getBaseContext(), null, locatie, lupaMap.sucursalaCurenta, lupaMap);
            }
        }, new Runnable()
        {
            @Override
            public void run()
            {
                new LupaAdaugaPOILaLocatie(Modul.parinte.getBaseContext(), locatie, lupaMap.sucursalaCurenta, lupaMap);
            }
        });
    }

    @Override
    public void longTapOnMarker(int index, OverlayItem item)
    {
        if (tapMan != null) tapMan.longTapOnMarker(index, (ExtendedOverlayItem)item);
    }
}
