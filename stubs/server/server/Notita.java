/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;

/** A note of a company account, with the date it is valid until. */
public class Notita {

    public int id;
    public String categorie = "";
    public String descriereProblema = "";
    public String descriereRezolvare = "";
    /** dd.MM.yyyy, or "" for a note without a term. */
    public String valabilPanaLa = "";
    /** Days before the term at which the note becomes a warning; 0 = the account's nrZileAv. */
    public int nrZileExpirare;
    /** Attachments (photos, PDFs) by campBD (IR07, form 3). */
    public Map<String, Act> acte = new LinkedHashMap<>();

    /** The note's state on the given day, or null when it has no term. */
    public Alerta.Stare stare(LocalDate azi, int zileAv) {
        if (nrZileExpirare > 0)
            zileAv = nrZileExpirare;
        LocalDate termen = Depozit.citesteData(valabilPanaLa);
        if (termen == null)
            return null;
        long zile = ChronoUnit.DAYS.between(azi, termen);
        String data = Depozit.scrieData(termen);
        if (zile < 0)
            return new Alerta.Stare(Alerta.NIVEL_EXPIRAT, "Termen dep\u0103\u0219it: " + data);
        if (zile <= zileAv)
            return new Alerta.Stare(Alerta.NIVEL_ATENTIE, "Termen: " + data + (zile == 0 ? " (azi)" : " (peste " + zile + " zile)"));
        return new Alerta.Stare(Alerta.NIVEL_OK, "Termen: " + data);
    }
}
