/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * An alert field of a vehicle or driver (RCA, ITP, service, driving licence...) with its rows.
 * Its due point is the latest "valid until" among the rows: a date, or for the km / hours kinds
 * an odometer / engine-hours reading.
 */
public class Alerta {

    public static final String TIP_DATA = "data";
    public static final String TIP_KM = "km";
    public static final String TIP_ORE = "ore";

    /** Problem levels, as the app colours them (fldTipAv). */
    public static final int NIVEL_OK = 0, NIVEL_ATENTIE = 3, NIVEL_EXPIRAT = 4;

    /** Key of the field (campBD), as the forms and IR09 name it. */
    public String campBD = "";
    public String eticheta = "";
    /** TIP_DATA, TIP_KM or TIP_ORE. */
    public String tip = TIP_DATA;
    public List<RandAlerta> randuri = new ArrayList<>();

    /** The level and the line of text the lists show for one alert. */
    public static class Stare {
        public final int nivel;
        public final String text;

        public Stare(int nivel, String text) {
            this.nivel = nivel;
            this.text = text;
        }

        @Override
        public String toString() {
            return nivel + " " + text;
        }
    }

    /**
     * The alert's state on the given day, or null when no row gives a due point.
     *
     * @param km      the vehicle's current odometer reading (for TIP_KM)
     * @param ore     the current engine hours (for TIP_ORE)
     * @param zileAv  days before a date at which it becomes a warning (nrZileAv)
     * @param kmAv    km before the due reading at which it becomes a warning (nrKmAv)
     * @param oreAv   hours before the due reading at which it becomes a warning (nrOreAv)
     */
    public Stare stare(LocalDate azi, long km, long ore, int zileAv, int kmAv, int oreAv) {
        if (TIP_KM.equals(tip) || TIP_ORE.equals(tip)) {
            Long scadenta = null;
            for (RandAlerta r : randuri) {
                Long v = numar(r.fldValabilPanaLa);
                if (v != null && (scadenta == null || v > scadenta))
                    scadenta = v;
            }
            if (scadenta == null)
                return null;
            boolean laKm = TIP_KM.equals(tip);
            long acum = laKm ? km : ore;
            String unitate = laKm ? "km" : "ore";
            long ramase = scadenta - acum;
            if (ramase <= 0)
                return new Stare(NIVEL_EXPIRAT, eticheta + ": dep\u0103\u0219it (scadent la " + scadenta + " " + unitate + ", acum " + acum + " " + unitate + ")");
            if (ramase <= (laKm ? kmAv : oreAv))
                return new Stare(NIVEL_ATENTIE, eticheta + ": scadent la " + scadenta + " " + unitate + " (mai sunt " + ramase + " " + unitate + ")");
            return new Stare(NIVEL_OK, eticheta + ": scadent la " + scadenta + " " + unitate);
        }
        LocalDate scadenta = null;
        for (RandAlerta r : randuri) {
            LocalDate d = Depozit.citesteData(r.fldValabilPanaLa);
            if (d != null && (scadenta == null || d.isAfter(scadenta)))
                scadenta = d;
        }
        if (scadenta == null)
            return null;
        long zile = ChronoUnit.DAYS.between(azi, scadenta);
        String data = Depozit.scrieData(scadenta);
        if (zile < 0)
            return new Stare(NIVEL_EXPIRAT, eticheta + ": expirat pe " + data);
        if (zile <= zileAv)
            return new Stare(NIVEL_ATENTIE, eticheta + ": expir\u0103 pe " + data + (zile == 0 ? " (azi)" : " (peste " + zile + " zile)"));
        return new Stare(NIVEL_OK, eticheta + ": valabil p\u00e2n\u0103 pe " + data);
    }

    private static Long numar(String text) {
        try {
            return Math.round(Double.parseDouble(text.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
