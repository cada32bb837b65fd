/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The methods from log-in to the dashboard: IP00, IP07, IP01c, F01f, IP05 (log-in, new account,
 * password recovery, activation e-mail), I01 (company settings, vehicles, map sources, branches),
 * IR04 (dashboard counters and the lists with their problems), IR16 (log line), IR17 (server date)
 * and IP03 (terms and GDPR links). What each reads and answers: shared/analysis/protocol.md
 * sections 5 and 7, and the app's callers in login/clsLogin.java and shared/WebServices.
 */
public class MetodeLogin {

    /** Path of the account activation link the stand-in serves. */
    public static final String CALE_ACTIVARE = "/activare";

    /** Columns of the main list (IR04 p9), shared/analysis/protocol.md section 8.4. */
    public static final String[] COLOANE_LISTA = {"id", "fldTip", "fldId", "fldASR", "fldMM", "fldCateg", "fldTipAv", "fldExpAv"};

    /** Row types of the main list. */
    public static final int RAND_MASINA = 1, RAND_SOFER = 2, RAND_NOTITA = 3, RAND_WWW = -4;

    private static final String TEXT_FARA_PROBLEME = "F\u0103r\u0103 probleme";

    /**
     * Builds the rows of one IR04 list. The lists 0..3 are built here; 4..6 (repairs, refuellings,
     * km) give the vehicle rows until a group registers its own builder in LISTE.
     */
    public interface Lista {
        /**
         * @param doarProbleme the app asked for the rows with problems only
         * @return the rows, each a map column -> value (COLOANE_LISTA)
         */
        List<Map<String, String>> randuri(Depozit depozit, Depozit.Sesiune sesiune, boolean doarProbleme);
    }

    /** IR04 list builders by tipLista (p13); other groups may put theirs. */
    public static final Map<Integer, Lista> LISTE = new ConcurrentHashMap<>();

    public static void inregistreaza(ServerSOAP server) {
        server.inregistreaza("IP00", MetodeLogin::IP00);
        server.inregistreaza("IP07", MetodeLogin::IP07);
        server.inregistreaza("IP01c", MetodeLogin::IP01c);
        server.inregistreaza("F01f", MetodeLogin::F01f);
        server.inregistreaza("IP05", MetodeLogin::IP05);
        server.inregistreaza("I01", MetodeLogin::I01);
        server.inregistreaza("IR04", MetodeLogin::IR04);
        server.inregistreaza("IR16", MetodeLogin::IR16);
        server.inregistreaza("IR17", MetodeLogin::IR17);
        server.inregistreaza("IP03", MetodeLogin::IP03);

        LISTE.putIfAbsent(1, MetodeLogin::listaMasini);
        LISTE.putIfAbsent(2, MetodeLogin::listaSoferi);
        LISTE.putIfAbsent(3, MetodeLogin::listaNotite);
        for (int tip = 4; tip <= 6; tip++) {
            final int tipRand = tip;
            LISTE.putIfAbsent(tip, (d, s, doarProbleme) -> randuriMasiniSimple(s.cont, tipRand));
        }

        server.adaugaPagina(CALE_ACTIVARE, schimb -> {
            try {
                String interogare = schimb.getRequestURI().getQuery();
                String cod = "";
                if (interogare != null) {
                    for (String p : interogare.split("&")) {
                        if (p.startsWith("cod="))
                            cod = p.substring(4);
                    }
                }
                boolean activat;
                synchronized (server.getDepozit()) {
                    activat = server.getDepozit().activeaza(cod);
                }
                if (activat)
                    ServerSOAP.trimite(schimb, 200, "text/html; charset=utf-8", "<html><body><p>Contul a fost activat.</p></body></html>");
                else
                    ServerSOAP.trimite(schimb, 404, "text/html; charset=utf-8", "<html><body><p>Codul de activare nu este valabil.</p></body></html>");
            } finally {
                schimb.close();
            }
        });
    }

    // ---------------- admin service ----------------

    /** HTTPS capability: the stand-in speaks plain http only. */
    static void IP00(Cerere c, Raspuns r) {
        r.cod(1).pune("p7", "false");
    }

    /**
     * Admin/client mode of this installation (p8): -1 without an installation id (p7), 1 for an id
     * registered as a company device (p9 "1" registers it), 0 for an id not registered.
     */
    static void IP07(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        String id = c.text("p7").trim();
        int mod;
        if (id.isEmpty()) {
            mod = -1;
        } else {
            if (c.bifat("p9"))
                d.inregistreazaIdAplicatie(id);
            mod = d.esteIdAplicatieInregistrat(id) ? 1 : 0;
        }
        r.cod(1).pune("p8", Integer.toString(mod));
    }

    /**
     * Finds the account's data server (p6, p7: this stand-in), or creates an account (p10 "1"),
     * or sends a new password (p13 "1"). p1 user (e-mail), p2 account ("" = find it by the user's
     * e-mail), p11 password. Code 3 shows p8 on the login screen.
     */
    static void IP01c(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        String user = c.text("p1").trim();
        String numeCont = c.text("p2").trim();
        r.puneGoale("p6", "p7", "p8");

        if (c.bifat("p13")) {
            Cont cont = numeCont.isEmpty() ? d.gasesteContulUtilizatorului(user) : d.gasesteCont(numeCont);
            Utilizator u = cont == null ? null : cont.gasesteUtilizator(user);
            if (u == null) {
                r.cod(3).pune("p8", "Adresa " + user + " nu apar\u021bine niciunui utilizator.");
                return;
            }
            u.parola = d.parolaNoua();
            d.trimiteEmail(u.user, "Parola noua", "Noua parola pentru contul " + cont.contFirma + " este: " + u.parola);
            r.cod(1);
            return;
        }

        if (c.bifat("p10")) {
            if (d.gasesteContulUtilizatorului(user) != null) {
                r.cod(3).pune("p8", "Exist\u0103 deja un cont pentru adresa " + user + ".");
                return;
            }
            d.creeazaCont(user, c.text("p11"));
            r.cod(1).pune("p6", d.getAdresaServer()).pune("p7", d.getAdresaServer());
            return;
        }

        if (!numeCont.isEmpty()) {
            Cont cont = d.gasesteCont(numeCont);
            if (cont == null) {
                r.cod(0, "Contul " + numeCont + " nu exist\u0103.");
                return;
            }
            if (cont.gasesteUtilizator(user) == null) {
                r.cod(0, "Utilizatorul " + user + " nu exist\u0103 \u00een contul " + numeCont + ".");
                return;
            }
        } else if (d.gasesteContulUtilizatorului(user) == null) {
            r.cod(0, "Nu exist\u0103 niciun cont pentru utilizatorul " + user + ".");
            return;
        }
        r.cod(1).pune("p6", d.getAdresaServer()).pune("p7", d.getAdresaServer());
    }

    /**
     * Checks account, user and password and opens a session (p4, the session string). p1 user,
     * p2 password, p3 "module@account" (account "" = find it by the user), p6 app versionCode.
     * Code 6: account not activated (p5 goes back with IP05); code 2: app too old (p11 store page).
     */
    static void F01f(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        String user = c.text("p1").trim();
        String parola = c.text("p2");
        String p3 = c.text("p3");
        String numeCont = p3.contains("@") ? p3.substring(p3.indexOf('@') + 1).trim() : p3.trim();
        r.puneGoale("p4", "p5", "p11");

        Cont cont = numeCont.isEmpty() ? d.gasesteContulUtilizatorului(user) : d.gasesteCont(numeCont);
        Utilizator u = cont == null ? null : cont.gasesteUtilizator(user);
        if (u == null || !u.parola.equals(parola)) {
            r.cod(0, "Contul, utilizatorul sau parola nu sunt corecte.");
            return;
        }
        if (!cont.activat) {
            r.cod(6, "Contul nu a fost activat.").pune("p5", Integer.toString(cont.idFirma));
            return;
        }
        long versiune = versiune(c.text("p6"));
        if (d.generale.versiuneMinimaAplicatie > 0 && versiune < d.generale.versiuneMinimaAplicatie) {
            r.cod(2, "Este necesar\u0103 actualizarea aplica\u021biei.").pune("p11", d.generale.urlMagazin);
            return;
        }
        Depozit.Sesiune s = d.deschideSesiune(cont, u);
        r.cod(1).pune("p4", d.textSesiune(s));
    }

    /** Sends the activation e-mail again. p1 user, p2 password. */
    static void IP05(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        String user = c.text("p1").trim();
        Cont cont = d.gasesteContulUtilizatorului(user);
        Utilizator u = cont == null ? null : cont.gasesteUtilizator(user);
        if (u == null || !u.parola.equals(c.text("p2"))) {
            r.cod(0, "Utilizatorul sau parola nu sunt corecte.");
            return;
        }
        if (cont.activat) {
            r.cod(0, "Contul este deja activat.");
            return;
        }
        d.trimiteEmailActivare(cont, u);
        r.cod(1);
    }

    /** Terms and conditions (p10) and GDPR (p11) pages. */
    static void IP03(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        r.cod(1).pune("p10", d.generale.urlTermeni).pune("p11", d.generale.urlGDPR);
    }

    // ---------------- SmartPhone service ----------------

    /**
     * Settings after log-in: p7 vehicles, p9 company settings, p10 map sources, p11 maintenance
     * message, p12 new version, p13 branches, p16 company message, p17 account, p18 GPS vehicles.
     */
    static void I01(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        Cont cont = s.cont;

        TextCSV masini = new TextCSV("id", "nrInmatriculare", "sofer", "idsuc");
        boolean cuGPS = false;
        for (Masina m : cont.masini) {
            Sofer sofer = cont.gasesteSofer(m.idSofer);
            masini.rand(m.id, m.nrInmatriculare, sofer == null ? "" : sofer.nume, m.idsuc);
            cuGPS |= m.areGPS;
        }

        Map<String, String> setari = new LinkedHashMap<>();
        Map<String, String> toate = cont.setariPentru(s.utilizator);
        for (String nume : Depozit.SETARI_FIRMA)
            setari.put(nume, toate.get(nume));

        List<Map<String, String>> surse = d.cuAdresaServer(d.surseHarta);
        List<Map<String, String>> exceptii = d.cuAdresaServer(d.exceptiiHarta);
        TextCSV harti = new TextCSV("fldID", "fldDenumire", "fldIP", "fldZoomMin", "fldZoomMax", "fldOrdineAfisare", "fldIDZonaRomaniaPtAuto", "fldIDZonaEuropaPtAuto");
        for (Map<String, String> sursa : surse)
            harti.rand(sursa);
        TextCSV exceptiiHarti = new TextCSV("fldIDHarta", "fldIP", "fldZoomMin", "fldZoomMax", "fldLonStJos", "fldLatStJos", "fldLonDrSus", "fldLatDrSus");
        for (Map<String, String> e : exceptii)
            exceptiiHarti.rand(e);

        TextCSV sucursale = new TextCSV("id", "suc");
        for (Sucursala suc : cont.sucursale)
            sucursale.rand(suc.id, suc.suc);

        long versiune = versiune(c.text("p6"));
        boolean verNoua = d.generale.ultimaVersiuneAplicatie > 0 && versiune < d.generale.ultimaVersiuneAplicatie;

        r.cod(1)
                .pune("p7", masini)
                .pune("p9", setari)
                .pune("p10", TextCSV.tabele(harti, exceptiiHarti))
                .pune("p11", d.generale.mesajMentenanta)
                .pune("p12", verNoua ? "1" : "0")
                .pune("p13", sucursale)
                .pune("p16", cont.mesajFirma)
                .pune("p17", cont.contFirma)
                .pune("p18", cuGPS ? "1" : "0");
    }

    /**
     * The main list (p9) of type p13: 0 the dashboard counters (one summary row each for vehicles
     * -1, drivers -2 and notes -3: fldId the number with problems, fldTipAv the worst level),
     * 1 vehicles, 2 drivers, 3 notes, 4..6 the vehicles for repairs / refuellings / km.
     * p11 "1" asks for the rows with problems only; when there are none, all rows come back and
     * p11 says "0". p14 / p15: the user's feedback step and answer.
     */
    static void IR04(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        int tipLista = c.intreg("p13");
        boolean doarProbleme = c.bifat("p11");
        TextCSV lista = new TextCSV(COLOANE_LISTA);
        if (tipLista == 0) {
            for (Map<String, String> rand : sumar(d, s))
                lista.rand(rand);
        } else {
            Lista constructor = LISTE.get(tipLista);
            if (constructor == null) {
                r.cod(0, "Lista " + tipLista + " nu exist\u0103.");
                return;
            }
            List<Map<String, String>> randuri = constructor.randuri(d, s, doarProbleme);
            if (doarProbleme) {
                List<Map<String, String>> cuProbleme = new ArrayList<>();
                for (Map<String, String> rand : randuri) {
                    if (Integer.parseInt(rand.get("fldTip")) > 0 && Integer.parseInt(rand.get("fldTipAv")) >= Alerta.NIVEL_ATENTIE)
                        cuProbleme.add(rand);
                }
                if (cuProbleme.isEmpty())
                    doarProbleme = false;
                else
                    randuri = cuProbleme;
            }
            for (Map<String, String> rand : randuri)
                lista.rand(rand);
        }
        r.cod(1)
                .pune("p9", lista)
                .pune("p11", doarProbleme ? "1" : "0")
                .pune("p14", Integer.toString(s.utilizator.pasFeedback))
                .pune("p15", Integer.toString(s.utilizator.butonFeedback));
    }

    /** Keeps a log line (p9) with its account (p10), session date (p11) and type (p12). */
    static void IR16(Cerere c, Raspuns r) {
        Depozit.Sesiune s = c.sesiune();
        c.depozit().scrieLog(c.text("p10"), c.text("p1"), c.text("p9"), c.text("p12"), c.text("p11"), s != null);
        if (s == null)
            r.sesiuneExpirata();
        else
            r.cod(1);
    }

    /**
     * The server's date (p11). When the log-in day the app sends (p9) is not the server's day,
     * code 4: the app logs out if the date differs from its session date.
     */
    static void IR17(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        String azi = Depozit.scrieData(d.azi());
        r.pune("p11", azi);
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        if (!c.text("p9").trim().equals(azi)) {
            r.cod(4, "Ziua s-a schimbat. V\u0103 rug\u0103m s\u0103 v\u0103 autentifica\u021bi din nou.");
            return;
        }
        r.cod(1);
    }

    // ---------------- the lists ----------------

    private static List<Map<String, String>> sumar(Depozit d, Depozit.Sesiune s) {
        Cont cont = s.cont;
        Utilizator u = s.utilizator;
        LocalDate azi = d.azi();
        int zileAv = cont.setareInt(u, "nrZileAv"), kmAv = cont.setareInt(u, "nrKmAv"), oreAv = cont.setareInt(u, "nrOreAv");
        int[] masini = numara(cont.masini, azi, zileAv, kmAv, oreAv);
        int[] soferi = numara(cont.soferi, azi, zileAv, kmAv, oreAv);
        int nrNotite = 0, nivelNotite = Alerta.NIVEL_OK;
        for (Notita n : cont.notite) {
            Alerta.Stare st = n.stare(azi, zileAv);
            if (st != null && st.nivel >= Alerta.NIVEL_ATENTIE) {
                nrNotite++;
                nivelNotite = Math.max(nivelNotite, st.nivel);
            }
        }
        List<Map<String, String>> randuri = new ArrayList<>();
        randuri.add(rand(-1, -1, masini[0], "Ma\u0219ini", "", "", masini[1]));
        randuri.add(rand(-2, -2, soferi[0], "\u0218oferi", "", "", soferi[1]));
        randuri.add(rand(-3, -3, nrNotite, "Noti\u021be", "", "", nivelNotite));
        return randuri;
    }

    /** {number with problems, worst level} */
    private static int[] numara(List<? extends EntitateCuAlerte> entitati, LocalDate azi, int zileAv, int kmAv, int oreAv) {
        int nr = 0, nivel = Alerta.NIVEL_OK;
        for (EntitateCuAlerte e : entitati) {
            int n = nivel(e.stari(azi, zileAv, kmAv, oreAv));
            if (n >= Alerta.NIVEL_ATENTIE) {
                nr++;
                nivel = Math.max(nivel, n);
            }
        }
        return new int[]{nr, nivel};
    }

    private static int nivel(List<Alerta.Stare> stari) {
        int n = Alerta.NIVEL_OK;
        for (Alerta.Stare s : stari)
            n = Math.max(n, s.nivel);
        return n;
    }

    /** The problem text of a row: the lines of the alerts due or expired, worst first. */
    private static String textProbleme(List<Alerta.Stare> stari) {
        List<Alerta.Stare> probleme = new ArrayList<>();
        for (Alerta.Stare s : stari) {
            if (s.nivel >= Alerta.NIVEL_ATENTIE)
                probleme.add(s);
        }
        if (probleme.isEmpty())
            return TEXT_FARA_PROBLEME;
        probleme.sort(Comparator.comparingInt((Alerta.Stare s) -> -s.nivel));
        StringBuilder sb = new StringBuilder();
        for (Alerta.Stare s : probleme) {
            if (sb.length() > 0)
                sb.append('\n');
            sb.append(s.text);
        }
        return sb.toString();
    }

    static List<Map<String, String>> listaMasini(Depozit d, Depozit.Sesiune s, boolean doarProbleme) {
        Cont cont = s.cont;
        Utilizator u = s.utilizator;
        LocalDate azi = d.azi();
        int zileAv = cont.setareInt(u, "nrZileAv"), kmAv = cont.setareInt(u, "nrKmAv"), oreAv = cont.setareInt(u, "nrOreAv");
        List<Map<String, String>> randuri = new ArrayList<>();
        for (Masina m : cont.masini) {
            List<Alerta.Stare> stari = m.stari(azi, zileAv, kmAv, oreAv);
            randuri.add(rand(m.id, RAND_MASINA, m.id, m.nrInmatriculare, m.marcaSiModel(), textProbleme(stari), nivel(stari)));
        }
        sorteaza(randuri);
        // The basic edition gets the row that leads to the editions' page (siteAMPret / siteAM).
        if (Depozit.EDITIE_BASIC.equals(cont.setariPentru(u).get(Depozit.EDITIE)))
            randuri.add(rand(RAND_WWW, RAND_WWW, 0, "Afla\u021bi ce ofer\u0103 edi\u021bia PRO", "", "", 0));
        return randuri;
    }

    static List<Map<String, String>> listaSoferi(Depozit d, Depozit.Sesiune s, boolean doarProbleme) {
        Cont cont = s.cont;
        Utilizator u = s.utilizator;
        LocalDate azi = d.azi();
        int zileAv = cont.setareInt(u, "nrZileAv"), kmAv = cont.setareInt(u, "nrKmAv"), oreAv = cont.setareInt(u, "nrOreAv");
        List<Map<String, String>> randuri = new ArrayList<>();
        for (Sofer sofer : cont.soferi) {
            List<Alerta.Stare> stari = sofer.stari(azi, zileAv, kmAv, oreAv);
            List<String> numere = new ArrayList<>();
            for (Masina m : cont.masini) {
                if (m.idSofer == sofer.id)
                    numere.add(m.nrInmatriculare);
            }
            randuri.add(rand(sofer.id, RAND_SOFER, sofer.id, sofer.nume, String.join(", ", numere), textProbleme(stari), nivel(stari)));
        }
        sorteaza(randuri);
        return randuri;
    }

    static List<Map<String, String>> listaNotite(Depozit d, Depozit.Sesiune s, boolean doarProbleme) {
        Cont cont = s.cont;
        LocalDate azi = d.azi();
        int zileAv = cont.setareInt(s.utilizator, "nrZileAv");
        List<Map<String, String>> randuri = new ArrayList<>();
        for (Notita n : cont.notite) {
            Alerta.Stare st = n.stare(azi, zileAv);
            randuri.add(rand(n.id, RAND_NOTITA, n.id, n.categorie, n.descriereProblema, st == null ? "F\u0103r\u0103 termen" : st.text, st == null ? Alerta.NIVEL_OK : st.nivel));
        }
        sorteaza(randuri);
        return randuri;
    }

    /** The vehicles as rows of type tipRand, without problem text (lists 4..6 until a group fills them). */
    static List<Map<String, String>> randuriMasiniSimple(Cont cont, int tipRand) {
        List<Map<String, String>> randuri = new ArrayList<>();
        for (Masina m : cont.masini)
            randuri.add(rand(m.id, tipRand, m.id, m.nrInmatriculare, m.marcaSiModel(), "", Alerta.NIVEL_OK));
        randuri.sort(Comparator.comparing((Map<String, String> x) -> x.get("fldASR"), String.CASE_INSENSITIVE_ORDER));
        return randuri;
    }

    /** Worst level first, then by name. */
    private static void sorteaza(List<Map<String, String>> randuri) {
        randuri.sort(Comparator.comparingInt((Map<String, String> x) -> -Integer.parseInt(x.get("fldTipAv")))
                .thenComparing(x -> x.get("fldASR"), String.CASE_INSENSITIVE_ORDER));
    }

    /** One list row (COLOANE_LISTA). */
    public static Map<String, String> rand(int id, int fldTip, int fldId, String fldASR, String fldMM, String fldCateg, int fldTipAv) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", Integer.toString(id));
        r.put("fldTip", Integer.toString(fldTip));
        r.put("fldId", Integer.toString(fldId));
        r.put("fldASR", fldASR);
        r.put("fldMM", fldMM);
        r.put("fldCateg", fldCateg);
        r.put("fldTipAv", Integer.toString(fldTipAv));
        r.put("fldExpAv", "");
        return r;
    }

    private static long versiune(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
