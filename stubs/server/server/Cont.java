/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A company account with its users, settings and data. */
public class Cont {

    public int idFirma;
    /** Account name typed on the login screen (configFirma.contFirma). */
    public String contFirma = "";
    /** A new account stays inactive until its activation link is opened. */
    public boolean activat = true;
    public String codActivare = "";
    /** Company message shown after log-in (I01 p16); "" = none. */
    public String mesajFirma = "";
    /** Company settings, I01 p9 name -> value, in the order sent. */
    public Map<String, String> setari = new LinkedHashMap<>();
    public List<Utilizator> utilizatori = new ArrayList<>();
    public List<Sucursala> sucursale = new ArrayList<>();
    public List<Masina> masini = new ArrayList<>();
    public List<Sofer> soferi = new ArrayList<>();
    public List<Notita> notite = new ArrayList<>();

    public Utilizator gasesteUtilizator(String user) {
        for (Utilizator u : utilizatori) {
            if (u.user.equalsIgnoreCase(user.trim()))
                return u;
        }
        return null;
    }

    public Masina gasesteMasina(int id) {
        for (Masina m : masini) {
            if (m.id == id)
                return m;
        }
        return null;
    }

    public Sofer gasesteSofer(int id) {
        for (Sofer s : soferi) {
            if (s.id == id)
                return s;
        }
        return null;
    }

    public Notita gasesteNotita(int id) {
        for (Notita n : notite) {
            if (n.id == id)
                return n;
        }
        return null;
    }

    /** The settings as this user gets them: the account's, with the user's own values over them. */
    public Map<String, String> setariPentru(Utilizator u) {
        Map<String, String> s = new LinkedHashMap<>(setari);
        if (u != null)
            s.putAll(u.setari);
        return s;
    }

    /** One setting as this user gets it, as an integer (0 when missing or blank). */
    public int setareInt(Utilizator u, String nume) {
        String v = setariPentru(u).get(nume);
        if (v == null || v.trim().isEmpty())
            return 0;
        return Integer.parseInt(v.trim());
    }
}
