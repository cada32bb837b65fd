/*
 * Holds one client visit of a replayed route; compuneLista turns each row of CSV table 0 into one,
 * reading columns D, T, G, N and C.
 */
package eu.telvivio.lupaalertemasina.derulareTraseu;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.CSV.CSV;
import shared.Modul;

public class clsClientDerulare {
    public String Denumire;
    public double Latitudine;
    public double Longitudine;
    public boolean ePOI;
    /**
     * Hour:minute time the playback matches to a stop's time within one minute.
     */
    public String Data;

    public GeoPoint toGeoPoint() {
        return new GeoPoint(Latitudine, Longitudine);
    }

    public static ArrayList<clsClientDerulare> compuneLista(CSV csv) {
        ArrayList<clsClientDerulare> lista = new ArrayList<clsClientDerulare>();

        for (int i = 0; i < csv.getNrLiniiDinTable(0); i++) {
            clsClientDerulare c = new clsClientDerulare();
            c.Denumire = csv.getDataAtTableLineColumn(0, i, "D");
            // A non-numeric cell throws NumberFormatException and aborts the whole list.
            c.Latitudine = Double.valueOf(csv.getDataAtTableLineColumn(0, i, "T"));
            c.Longitudine = Double.valueOf(csv.getDataAtTableLineColumn(0, i, "G"));
            c.Data = csv.getDataAtTableLineColumn(0, i, "N");
            c.ePOI = Modul.stringIntToBool(csv.getDataAtTableLineColumn(0, i, "C"));
            lista.add(c);
        }

        return lista;
    }
}
