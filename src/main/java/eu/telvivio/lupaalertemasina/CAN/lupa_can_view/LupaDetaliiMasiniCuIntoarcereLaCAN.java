/*
 * Overrides only back navigation of the vehicle detail view, and passes construction straight to
 * the superclass. Going back stops the running auto-refresh, closes the keyboard and clears the
 * keep-screen flag before switching the parent activity to the CAN vehicle list.
 */
package eu.telvivio.lupaalertemasina.CAN.lupa_can_view;

import android.content.Context;
import android.util.AttributeSet;

import eu.telvivio.lupaalertemasina.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupaalertemasina.detaliiMasina.lupa_detalii_masina;

import shared.Modul;

/**
 * Se diferenteaza de clasa lupa_detalii_masina prin functia doBack.
 */
public class LupaDetaliiMasiniCuIntoarcereLaCAN extends lupa_detalii_masina {

    public LupaDetaliiMasiniCuIntoarcereLaCAN(Context context, AttributeSet attrs, long idVehicul, String nrInmatriculare, clsDetaliiTraseu trasee) {
        super(context, attrs, idVehicul, nrInmatriculare, trasee);
    }

    @Override
    public void doBack() {

        // Guarded by isStarted, so stop is called only on a refresh that is actually running.
        if (_autorefresh.isStarted()) {
            _autorefresh.stop();
        }

        // These cleanup calls run before the view switch, while this view is still attached and
        // can serve as the keyboard target.
        Modul.inchideTastatura(getContext(), this);
        Modul.tineEcranulDeschis(false);

        // revine la lista masinilor CAN
        Modul.parinte.setlistaMasiniCAN();
    }
}
