/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What vehicles and drivers share: an id, a branch, their form fields and their alerts. */
public abstract class EntitateCuAlerte {

    public int id;
    /** Branch (sucursala) id. */
    public int idsuc;
    /** Other form fields, campBD -> value. */
    public Map<String, String> campuri = new LinkedHashMap<>();
    public List<Alerta> alerte = new ArrayList<>();
    /** Documents (scans, photos, PDFs) by campBD (IR07). */
    public Map<String, Act> acte = new LinkedHashMap<>();

    /** Odometer reading the km alerts are measured against (0 for drivers). */
    public long kmCurenti() {
        return 0;
    }

    /** Engine hours the hour alerts are measured against (0 for drivers). */
    public long oreCurente() {
        return 0;
    }

    /** The state of every alert that has a due point, in field order. */
    public List<Alerta.Stare> stari(LocalDate azi, int zileAv, int kmAv, int oreAv) {
        List<Alerta.Stare> stari = new ArrayList<>();
        for (Alerta a : alerte) {
            Alerta.Stare s = a.stare(azi, kmCurenti(), oreCurente(), zileAv, kmAv, oreAv);
            if (s != null)
                stari.add(s);
        }
        return stari;
    }
}
