/*
 * Plain holder for one stop's display name and map position.
 */
package eu.telvivio.lupaalertemasina.derulareTraseu;

import org.osmdroid.util.GeoPoint;

public class clsOpririDerulare {
    public String Denumire;
    public GeoPoint locaite;

}
