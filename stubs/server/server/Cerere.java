/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.util.Collections;
import java.util.Map;

/**
 * One SOAP request as the app sends it: the method name (the Body's first element) and its child
 * elements by local name, in the order sent. A property sent as null (an empty or nil element)
 * reads as "". When a name repeats, the first one counts.
 */
public class Cerere {

    private final ServerSOAP server;
    private final String metoda;
    private final String cale;
    private final Map<String, String> proprietati;

    Cerere(ServerSOAP server, String metoda, String cale, Map<String, String> proprietati) {
        this.server = server;
        this.metoda = metoda;
        this.cale = cale;
        this.proprietati = Collections.unmodifiableMap(proprietati);
    }

    public ServerSOAP server() {
        return server;
    }

    public Depozit depozit() {
        return server.getDepozit();
    }

    public String getMetoda() {
        return metoda;
    }

    /** The URL path the request came on. */
    public String getCale() {
        return cale;
    }

    public Map<String, String> getProprietati() {
        return proprietati;
    }

    public boolean are(String nume) {
        return proprietati.containsKey(nume);
    }

    /** The property's text, "" when it is missing or empty. */
    public String text(String nume) {
        String v = proprietati.get(nume);
        return v == null ? "" : v;
    }

    /** The property as an integer; missing or blank gives 0, other text throws. */
    public int intreg(String nume) {
        String v = text(nume).trim();
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** "1" (or any non-zero number) and "true" are true; missing or blank is false. */
    public boolean bifat(String nume) {
        String v = text(nume).trim();
        if (v.isEmpty())
            return false;
        if (v.equalsIgnoreCase("true"))
            return true;
        if (v.equalsIgnoreCase("false"))
            return false;
        return Integer.parseInt(v) != 0;
    }

    /**
     * The open session named by the session properties p1..p4 (user name, idUser, idFirma, access
     * number), or null when they name none: never logged in, another user's number, or an account
     * or user that no longer exists.
     */
    public Depozit.Sesiune sesiune() {
        int idUser, idFirma, nrAcces;
        try {
            idUser = intreg("p2");
            idFirma = intreg("p3");
            nrAcces = intreg("p4");
        } catch (NumberFormatException e) {
            return null;
        }
        return depozit().gasesteSesiune(text("p1"), idUser, idFirma, nrAcces);
    }

    @Override
    public String toString() {
        return metoda + " " + proprietati;
    }
}
