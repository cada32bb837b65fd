package eu.telvivio.lupaalertemasina.Map.traseu;

import org.osmdroid.util.GeoPoint;

/**
 * In fiecare obiect "punctTraseu" se stocheaza o pozitie GPS din traseu.
 */


public class punctTraseu {
    public double Latitudine;
    public double Longitudine;
    public int Viteza;
    public String Data;
    public boolean ZonaGri;
    public boolean Contact;

    /**
     * Returns a new GeoPoint on each call, with latitude passed before longitude.
     */
    public GeoPoint toGeoPoint() {
        return new GeoPoint(Latitudine,Longitudine);
    }
}
