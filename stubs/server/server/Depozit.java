/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * The stand-in's store. It starts from the data file (stubs/server/date.json, or the file named by
 * the system property "server.date"), answers reads from it and keeps every write for the rest of
 * the run; nothing is written back to the file.
 * <p>
 * In the data file a text "azi", "azi+N" or "azi-N" is a date N days from the day the file is
 * loaded, written dd.MM.yyyy, so the alerts stay due or expired whenever the tests run.
 * <p>
 * Purchases and the edition always start unpaid (every module not bought, the basic edition),
 * whatever the file says, and nothing here buys; only the tests' own code sets a module as bought.
 * <p>
 * The methods marked "for tests" are for test code only. The SOAP handlers run one at a time on
 * this object's lock.
 */
public class Depozit {

    public static final String FISIER_IMPLICIT = "stubs/server/date.json";
    /** System property naming another data file. */
    public static final String PROPRIETATE_FISIER = "server.date";

    /** Every company setting the app reads from I01 p9 (clsLogin.aflaAlteSetari). */
    public static final List<String> SETARI_FIRMA = Collections.unmodifiableList(Arrays.asList(
            "r", "d", "trs", "accNET", "timpRalanti", "tipEdLupa", "faraProcCons", "esteSuspect",
            "dataSuspect", "nrZileRamaseSuspect", "razaMetri", "consum", "perimetrare", "achizClienti",
            "achizPDI", "primeleCateMasiniPtStare", "noteSoferi", "santiere", "accesModule", "accPoze",
            "accUndeMaAflu", "versiuneHarti", "avertizareMemorieLiberaMinima", "schimbaPass",
            "achizMasini", "achizUtilaje", "achizRemorci", "achizPersonal", "schimbaEmail", "tipUserB2B",
            "em", "em2", "usr2", "emailTemp", "stf", "revAchizPers", "revAchizRep", "revAchizRev",
            "notifM", "notifS", "notifN", "pushM", "pushS", "pushN", "nrZileAv", "nrKmAv", "nrOreAv",
            "achizAlim", "achizCorKm", "nrMasiniMax", "nrSoferiMax", "nrNotiteMax", "dataArhiv",
            "firmaGenDeAM", "trateazaErorileNeprevazute", "tineMinteUserul", "afMesajPushNotif",
            "afiseazaGDPR", "esteAppleAndroidHuawei", "afMesajDarkMode", "afMesajLicenta",
            "afProbLaPornire", "salveazaWebP", "dimPDFinMB", "nrLuniExpirarePunctePenalizare",
            "urlNoutati", "urlNoutatiTitlu", "recLupaGPS", "arataHUGO", "textHugo",
            "dn_contact", "dn_fb_lblText", "dn_fb_url", "dn_fb_page_id", "dn_cale_store_iOS",
            "dn_cale_play", "dn_cale_store", "dn_cale_play_huawei", "dn_cale_store_huawei",
            "recLicenta", "webLupaGPS", "dn_telefon", "siteAM", "siteAMPret"));

    /** Bought modules (0 = not bought); the app's p9 name achizPDI is the POI module. */
    public static final List<String> MODULE = Collections.unmodifiableList(Arrays.asList(
            "achizMasini", "achizPersonal", "achizAlim", "achizClienti", "achizCorKm", "achizPDI",
            "achizRemorci", "achizUtilaje", "revAchizRev", "revAchizPers", "revAchizRep"));

    /** The edition setting, and its values (configFirma.ED_LUPA_EditieBasic / EditiePro). */
    public static final String EDITIE = "tipEdLupa";
    public static final String EDITIE_BASIC = "5", EDITIE_PRO = "1";

    private static final DateTimeFormatter FORMAT_DATA = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final Pattern AZI = Pattern.compile("azi\\s*(?:([+-])\\s*(\\d+))?");

    /** Server-wide values of the data file. */
    public static class Generale {
        /** Field 0 of the session string. */
        public String sufixServer = "test";
        /** Grouping and decimal symbols of the session string. */
        public String separatorMii = ".";
        public String separatorZecimale = ",";
        /** Maintenance message shown after log-in (I01 p11); "" = none. */
        public String mesajMentenanta = "";
        /** Newest app versionCode; an app below it is told a new version exists (I01 p12). 0 = none. */
        public long ultimaVersiuneAplicatie;
        /** Lowest versionCode allowed to log in (F01f code 2). 0 = any. */
        public long versiuneMinimaAplicatie;
        /** Store page handed out with F01f code 2. */
        public String urlMagazin = "";
        /** Terms and conditions and GDPR pages (IP03 p10, p11). */
        public String urlTermeni = "";
        public String urlGDPR = "";
    }

    /** An open session (F01f): the numbers the app sends back as p1..p4 on every call. */
    public static class Sesiune {
        public final int nrAcces;
        public final Cont cont;
        public final Utilizator utilizator;
        /** The server's day when the session was opened. */
        public final LocalDate data;

        Sesiune(int nrAcces, Cont cont, Utilizator utilizator, LocalDate data) {
            this.nrAcces = nrAcces;
            this.cont = cont;
            this.utilizator = utilizator;
            this.data = data;
        }
    }

    /** A log line the app sent (IR16). */
    public static class LinieLog {
        public final LocalDateTime moment;
        public final String cont;
        public final String utilizator;
        public final String text;
        public final String tip;
        /** The session date the app sent with it. */
        public final String dataSesiune;
        /** Whether it came with a valid session. */
        public final boolean inSesiune;

        LinieLog(LocalDateTime moment, String cont, String utilizator, String text, String tip, String dataSesiune, boolean inSesiune) {
            this.moment = moment;
            this.cont = cont;
            this.utilizator = utilizator;
            this.text = text;
            this.tip = tip;
            this.dataSesiune = dataSesiune;
            this.inSesiune = inSesiune;
        }

        @Override
        public String toString() {
            return moment + " [" + cont + "/" + utilizator + "] " + text;
        }
    }

    /** An e-mail the server "sent" (activation, new password, ...). */
    public static class EmailTrimis {
        public final String catre;
        public final String subiect;
        public final String text;

        EmailTrimis(String catre, String subiect, String text) {
            this.catre = catre;
            this.subiect = subiect;
            this.text = text;
        }

        @Override
        public String toString() {
            return catre + ": " + subiect;
        }
    }

    // ---- from the data file ----
    public Generale generale = new Generale();
    /** Map tile sources (I01 p10 table 0), CSV column -> value; "{server}" in fldIP is this server. */
    public List<Map<String, String>> surseHarta = new ArrayList<>();
    /** Per-zoom / per-area exceptions of the map sources (I01 p10 table 1). */
    public List<Map<String, String>> exceptiiHarta = new ArrayList<>();
    public List<Cont> conturi = new ArrayList<>();

    // ---- kept for the run ----
    private transient String adresaServer = "127.0.0.1";
    private transient LocalDate dataServer;
    private transient Map<String, String> setariContNou = new LinkedHashMap<>();
    private transient Map<Integer, Sesiune> sesiuni = new HashMap<>();
    private transient int urmatorulAcces = 5001;
    private transient int urmatorulId = 1000;
    private transient Set<String> iduriAplicatie = new HashSet<>();
    private transient List<LinieLog> log = new ArrayList<>();
    private transient List<EmailTrimis> emailuri = new ArrayList<>();
    private transient Random aleator = new Random();

    private Depozit() {
    }

    /** Loads the data file named by the system property "server.date", or stubs/server/date.json. */
    public static Depozit incarca() throws IOException {
        return incarca(Paths.get(System.getProperty(PROPRIETATE_FISIER, FISIER_IMPLICIT)));
    }

    public static Depozit incarca(Path fisier) throws IOException {
        JsonElement radacina;
        try (Reader r = Files.newBufferedReader(fisier, StandardCharsets.UTF_8)) {
            radacina = JsonParser.parseReader(r);
        }
        LocalDate azi = LocalDate.now();
        radacina = inlocuiesteDate(radacina, azi);
        Depozit d = new Gson().fromJson(radacina, Depozit.class);
        d.pregateste(fisier);
        return d;
    }

    private void pregateste(Path fisier) {
        if (conturi.isEmpty())
            throw new IllegalStateException(fisier + ": nu are niciun cont");
        for (Cont c : conturi) {
            List<String> lipsa = new ArrayList<>();
            for (String s : SETARI_FIRMA) {
                if (!c.setari.containsKey(s))
                    lipsa.add(s);
            }
            if (!lipsa.isEmpty())
                throw new IllegalStateException(fisier + ": contul " + c.contFirma + " nu are setarile " + lipsa);
            neplatit(c.setari);
            for (Utilizator u : c.utilizatori) {
                for (String m : MODULE)
                    u.setari.remove(m);
                u.setari.remove(EDITIE);
            }
        }
        setariContNou = new LinkedHashMap<>(conturi.get(0).setari);
    }

    private static void neplatit(Map<String, String> setari) {
        for (String m : MODULE)
            setari.put(m, "0");
        setari.put(EDITIE, EDITIE_BASIC);
    }

    /** Replaces every text "azi", "azi+N", "azi-N" with that date. */
    static JsonElement inlocuiesteDate(JsonElement e, LocalDate azi) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String cheie : new ArrayList<>(o.keySet()))
                o.add(cheie, inlocuiesteDate(o.get(cheie), azi));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++)
                a.set(i, inlocuiesteDate(a.get(i), azi));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = AZI.matcher(e.getAsString().trim());
            if (m.matches()) {
                long zile = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
                if ("-".equals(m.group(1)))
                    zile = -zile;
                return new JsonPrimitive(scrieData(azi.plusDays(zile)));
            }
        }
        return e;
    }

    // ================= for tests =================

    /**
     * For tests only: sets one company setting (I01 p9) of the data file's account, e.g.
     * afMesajDarkMode, arataHUGO, recLupaGPS. Modules and the edition are refused.
     */
    public synchronized void seteazaSetare(String nume, String valoare) {
        if (MODULE.contains(nume) || nume.equals("achizPOI") || nume.equals(EDITIE))
            throw new IllegalArgumentException(nume + " este o achizitie: nu se cumpara aici");
        if (!SETARI_FIRMA.contains(nume))
            throw new IllegalArgumentException("nu este o setare I01 p9: " + nume);
        conturi.get(0).setari.put(nume, valoare == null ? "" : valoare);
    }

    /** For tests only: the maintenance message shown after log-in ("" = none, the default). */
    public synchronized void seteazaMesajMentenanta(String mesaj) {
        generale.mesajMentenanta = mesaj == null ? "" : mesaj;
    }

    /** For tests only: the data file's account's own message shown after log-in ("" = none). */
    public synchronized void seteazaMesajFirma(String mesaj) {
        conturi.get(0).mesajFirma = mesaj == null ? "" : mesaj;
    }

    /** For tests only: the news page opened after log-in (url "" = none, the default). */
    public synchronized void seteazaNoutati(String url, String titlu) {
        Cont c = conturi.get(0);
        c.setari.put("urlNoutati", url == null ? "" : url);
        c.setari.put("urlNoutatiTitlu", titlu == null ? "" : titlu);
    }

    /**
     * For tests only: the payment restriction of the data file's account (off by default). With
     * nrZileRamase > 0 the app shows a warning, otherwise a partial restriction.
     */
    public synchronized void seteazaRestrictionare(boolean esteSuspect, String dataSuspect, int nrZileRamase) {
        Cont c = conturi.get(0);
        c.setari.put("esteSuspect", esteSuspect ? "1" : "0");
        c.setari.put("dataSuspect", dataSuspect == null ? "" : dataSuspect);
        c.setari.put("nrZileRamaseSuspect", Integer.toString(nrZileRamase));
    }

    /** For tests only: the newest app versionCode (0 = no newer version, the default). */
    public synchronized void seteazaUltimaVersiuneAplicatie(long versiune) {
        generale.ultimaVersiuneAplicatie = versiune;
    }

    /** For tests only: the server's day (null = the real today, the default). */
    public synchronized void seteazaDataServer(LocalDate data) {
        dataServer = data;
    }

    /** The log lines the app sent (IR16), oldest first. */
    public synchronized List<LinieLog> liniiLog() {
        return new ArrayList<>(log);
    }

    /** The e-mails the server sent, oldest first. */
    public synchronized List<EmailTrimis> emailuriTrimise() {
        return new ArrayList<>(emailuri);
    }

    /** The data file's account (the first one). */
    public Cont getContPrincipal() {
        return conturi.get(0);
    }

    // ================= for the handlers =================

    /** "127.0.0.1:port" of the running stand-in. */
    public String getAdresaServer() {
        return adresaServer;
    }

    void setAdresaServer(String adresa) {
        adresaServer = adresa;
    }

    /** The server's day. */
    public synchronized LocalDate azi() {
        return dataServer != null ? dataServer : LocalDate.now();
    }

    public static String scrieData(LocalDate data) {
        return data.format(FORMAT_DATA);
    }

    /** A dd.MM.yyyy date (d.M.yyyy accepted), or null when the text is not one. */
    public static LocalDate citesteData(String text) {
        if (text == null)
            return null;
        String[] p = text.trim().split("\\.");
        if (p.length != 3)
            return null;
        try {
            return LocalDate.of(Integer.parseInt(p[2].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[0].trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A new id, unique in the store for the run (the data file uses ids below 1000). */
    public synchronized int idNou() {
        return urmatorulId++;
    }

    public synchronized Cont gasesteCont(String contFirma) {
        for (Cont c : conturi) {
            if (c.contFirma.equalsIgnoreCase(contFirma.trim()))
                return c;
        }
        return null;
    }

    /** The account of a user found by login name (e-mail) across all accounts, or null. */
    public synchronized Cont gasesteContulUtilizatorului(String user) {
        for (Cont c : conturi) {
            if (c.gasesteUtilizator(user) != null)
                return c;
        }
        return null;
    }

    /** Opens a session for a user who gave the right password. */
    public synchronized Sesiune deschideSesiune(Cont cont, Utilizator u) {
        Sesiune s = new Sesiune(urmatorulAcces++, cont, u, azi());
        sesiuni.put(s.nrAcces, s);
        return s;
    }

    /**
     * The open session with this access number, if the other session numbers match it and its
     * account and user still exist; otherwise null.
     */
    public synchronized Sesiune gasesteSesiune(String numeUser, int idUser, int idFirma, int nrAcces) {
        Sesiune s = sesiuni.get(nrAcces);
        if (s == null || s.utilizator.idUser != idUser || s.cont.idFirma != idFirma || !s.utilizator.user.equalsIgnoreCase(numeUser.trim()))
            return null;
        if (!conturi.contains(s.cont) || !s.cont.utilizatori.contains(s.utilizator))
            return null;
        return s;
    }

    /** The session string the app parses (F01f p4; shared/analysis/protocol.md section 5). */
    public String textSesiune(Sesiune s) {
        int port = 0;
        int i = adresaServer.lastIndexOf(':');
        if (i >= 0)
            port = Integer.parseInt(adresaServer.substring(i + 1));
        return String.join(";",
                generale.sufixServer,
                s.utilizator.user,
                Integer.toString(s.data.getDayOfMonth()),
                Integer.toString(s.data.getMonthValue()),
                Integer.toString(s.data.getYear()),
                Integer.toString(s.nrAcces),
                generale.separatorMii,
                generale.separatorZecimale,
                Integer.toString(s.cont.idFirma),
                Integer.toString(s.utilizator.idUser),
                "0",
                Integer.toString(port),
                "0");
    }

    public synchronized void inregistreazaIdAplicatie(String id) {
        iduriAplicatie.add(id);
    }

    public synchronized boolean esteIdAplicatieInregistrat(String id) {
        return iduriAplicatie.contains(id);
    }

    public synchronized void scrieLog(String cont, String utilizator, String text, String tip, String dataSesiune, boolean inSesiune) {
        log.add(new LinieLog(LocalDateTime.now(), cont, utilizator, text, tip, dataSesiune, inSesiune));
    }

    public synchronized void trimiteEmail(String catre, String subiect, String text) {
        emailuri.add(new EmailTrimis(catre, subiect, text));
    }

    /** A new password made only of characters the app accepts. */
    public synchronized String parolaNoua() {
        return "P" + (100000 + aleator.nextInt(900000));
    }

    /**
     * Creates a new, not yet activated account for this e-mail and password, with the settings a
     * new account gets (those of the data file's account as loaded, unpaid), and sends the
     * activation e-mail. The account's name is the e-mail.
     */
    public synchronized Cont creeazaCont(String email, String parola) {
        Cont c = new Cont();
        c.idFirma = idNou();
        c.contFirma = email;
        c.activat = false;
        c.codActivare = UUID.randomUUID().toString();
        c.setari = new LinkedHashMap<>(setariContNou);
        neplatit(c.setari);
        c.setari.put("em", email);
        Utilizator u = new Utilizator();
        u.idUser = idNou();
        u.user = email;
        u.parola = parola;
        u.nume = email;
        c.utilizatori.add(u);
        conturi.add(c);
        trimiteEmailActivare(c, u);
        return c;
    }

    public synchronized void trimiteEmailActivare(Cont c, Utilizator u) {
        trimiteEmail(u.user, "Activarea contului",
                "Pentru activarea contului accesati: " + linkActivare(c));
    }

    /** The activation link of an account, served by this stand-in. */
    public String linkActivare(Cont c) {
        return "http://" + adresaServer + MetodeLogin.CALE_ACTIVARE + "?cod=" + c.codActivare;
    }

    /** Activates the account with this activation code; false when no account has it. */
    public synchronized boolean activeaza(String cod) {
        for (Cont c : conturi) {
            if (!c.codActivare.isEmpty() && c.codActivare.equals(cod)) {
                c.activat = true;
                return true;
            }
        }
        return false;
    }

    /** Copies of these map source rows with "{server}" in fldIP set to this stand-in's address. */
    public synchronized List<Map<String, String>> cuAdresaServer(List<Map<String, String>> surse) {
        List<Map<String, String>> rez = new ArrayList<>();
        for (Map<String, String> s : surse) {
            Map<String, String> copie = new LinkedHashMap<>(s);
            String ip = copie.get("fldIP");
            if (ip != null)
                copie.put("fldIP", ip.replace("{server}", adresaServer));
            rez.add(copie);
        }
        return rez;
    }
}
