/*
 * Pairs a message with a map point; lupa_select_ora passes an empty instance to the position
 * lookup, then hands it to its delegate.
 */
package eu.telvivio.lupaalertemasina.detaliiMasina.cautaPozitie;

import org.osmdroid.util.GeoPoint;

public class clsPozitieLaOra {
    public GeoPoint locatie;
    public String Mesaj;

    public clsPozitieLaOra(){ }

    public clsPozitieLaOra(String mesaj, GeoPoint locatie ){

        this.Mesaj = mesaj;
        this.locatie = locatie;
    }
}
