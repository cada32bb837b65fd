/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.google.gson.Gson;

/**
 * The methods of the vehicle map and the dashboard's promo panels: I03 (a day's route with its
 * stops and the clients visited), I04 (points of interest of a branch), I07 (add, change, delete a
 * point of interest or a client), I10 (clients within a radius, nearest first), IR15 (the new GPS
 * order form: load its texts, send, delete) and IR18 (feedback answers). What each reads and
 * answers: shared/analysis/protocol.md sections 7 and 8.5.
 * <p>
 * Its data (a day of positions of the demo vehicle, the account's clients and points of interest,
 * the texts of the order form) comes from stubs/server/date_harta.json; in it a route date "azi",
 * "azi-N" is the day the file is loaded, N days back. Writes are kept for the run, beside the
 * store of the server they were made on (pentru(server)).
 */
public class MetodeHarta {

    public static final String FISIER = "stubs/server/date_harta.json";

    /** I07 p7: what the record is. */
    public static final int TIP_CLIENT = 1, TIP_POI = 2;

    private static final DateTimeFormatter ORA = DateTimeFormatter.ofPattern("HH:mm");
    private static final Map<ServerSOAP, MetodeHarta> INSTANTE = Collections.synchronizedMap(new WeakHashMap<>());

    /** One GPS position of a route. */
    public static class Pozitie {
        /** HH:mm:ss */
        public String ora = "";
        public double lat, lon;
        /** km/h */
        public int viteza;
        /** ignition on */
        public boolean contact;
        /** the "grey zone" flag */
        public boolean zonaGri;
    }

    /** A vehicle's positions on one day. */
    public static class Traseu {
        public int idMasina;
        /** "azi", "azi-N" or dd.MM.yyyy */
        public String data = "";
        public List<Pozitie> pozitii = new ArrayList<>();
    }

    /** A client or a point of interest of an account. */
    public static class Punct {
        public int id;
        /** TIP_CLIENT or TIP_POI */
        public int tip;
        public String denumire = "";
        public int idImagine;
        public int idSucursala;
        public double lat, lon;
        /** metres */
        public int toleranta;
        public int tipClient;
        public String persoanaContact = "";
        public String telefon = "";
    }

    /** A new GPS order sent with IR15. */
    public static class ComandaGPS {
        public final String contFirma, utilizator, nume, telefon, observatii, judet, oras, sufixServer;
        public final int cantitate;
        public final LocalDateTime moment = LocalDateTime.now();

        ComandaGPS(String contFirma, String utilizator, String nume, String telefon, int cantitate, String observatii, String judet, String oras, String sufixServer) {
            this.contFirma = contFirma;
            this.utilizator = utilizator;
            this.nume = nume;
            this.telefon = telefon;
            this.cantitate = cantitate;
            this.observatii = observatii;
            this.judet = judet;
            this.oras = oras;
            this.sufixServer = sufixServer;
        }
    }

    /** A feedback answer sent with IR18: the button code, and with code 7 the review. */
    public static class Feedback {
        public final String contFirma, utilizator, nume, telefon, text;
        public final int cod;

        Feedback(String contFirma, String utilizator, int cod, String nume, String telefon, String text) {
            this.contFirma = contFirma;
            this.utilizator = utilizator;
            this.cod = cod;
            this.nume = nume;
            this.telefon = telefon;
            this.text = text;
        }
    }

    /** The texts of the order form (IR15 p13, p14, p16). */
    public static class TexteComanda {
        public String textCap = "";
        public String textSfarsit = "";
        public String link = "";
    }

    /** The data file. */
    static class Fisier {
        /** The account the points belong to. */
        String contFirma = "";
        List<Traseu> trasee = new ArrayList<>();
        List<Punct> puncte = new ArrayList<>();
        TexteComanda comandaGPS = new TexteComanda();
    }

    private final Depozit depozit;
    private final List<Traseu> trasee;
    private final TexteComanda texteComanda;
    /** idFirma -> its clients and points of interest */
    private final Map<Integer, List<Punct>> puncte = new HashMap<>();
    private final List<ComandaGPS> comenzi = new ArrayList<>();
    private final List<Feedback> feedback = new ArrayList<>();

    private MetodeHarta(Depozit depozit, Fisier f) {
        this.depozit = depozit;
        this.trasee = f.trasee;
        this.texteComanda = f.comandaGPS;
        // the points belong to the file's account, when the store has it
        Cont cont = depozit.gasesteCont(f.contFirma);
        if (cont != null)
            puncte.put(cont.idFirma, f.puncte);
        LocalDate azi = LocalDate.now();
        for (Traseu t : trasee) {
            String data = t.data.trim();
            if (data.startsWith("azi"))
                t.data = Depozit.scrieData(azi.plusDays(data.length() > 3 ? Long.parseLong(data.substring(3).replace("+", "").trim()) : 0));
        }
    }

    public static void inregistreaza(ServerSOAP server) {
        Fisier f;
        try (Reader r = Files.newBufferedReader(Paths.get(FISIER), StandardCharsets.UTF_8)) {
            f = new Gson().fromJson(r, Fisier.class);
        } catch (IOException e) {
            throw new IllegalStateException(FISIER + ": " + e, e);
        }
        MetodeHarta m = new MetodeHarta(server.getDepozit(), f);
        INSTANTE.put(server, m);
        server.inregistreaza("I03", m::I03);
        server.inregistreaza("I04", m::I04);
        server.inregistreaza("I07", m::I07);
        server.inregistreaza("I10", m::I10);
        server.inregistreaza("IR15", m::IR15);
        server.inregistreaza("IR18", m::IR18);
    }

    /** This group's data on a running stand-in (for tests). */
    public static MetodeHarta pentru(ServerSOAP server) {
        return INSTANTE.get(server);
    }

    // ================= for tests =================

    /** The clients and points of interest of an account, as kept now. */
    public List<Punct> puncte(Cont cont) {
        synchronized (depozit) {
            return new ArrayList<>(puncteCont(cont));
        }
    }

    /** The GPS orders kept, oldest first. */
    public List<ComandaGPS> comenziGPS() {
        synchronized (depozit) {
            return new ArrayList<>(comenzi);
        }
    }

    /** The feedback answers received, oldest first. */
    public List<Feedback> feedback() {
        synchronized (depozit) {
            return new ArrayList<>(feedback);
        }
    }

    // ================= the methods =================

    /**
     * The route of vehicle p7 on day p9: p10 its positions, p11 the clients and points of interest
     * within their tolerance of a stop, p12 the start then every stop (a run of positions standing
     * with the ignition off). A day without positions gives the three tables with no rows.
     */
    void I03(Cerere c, Raspuns r) {
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        int idMasina = c.intreg("p7");
        if (s.cont.gasesteMasina(idMasina) == null && !areTrasee(idMasina)) {
            r.cod(0, "Vehiculul " + idMasina + " nu exist\u0103.");
            return;
        }
        TextCSV traseu = new TextCSV("G", "T", "V", "N", "S", "C");
        TextCSV clienti = new TextCSV("D", "T", "G", "N", "O", "V", "C");
        TextCSV opriri = new TextCSV("D", "T", "G");
        List<Pozitie> pozitii = pozitii(idMasina, c.text("p9").trim());
        for (Pozitie p : pozitii)
            traseu.rand(p.lon, p.lat, p.viteza, p.ora, p.zonaGri ? 1 : 0, p.contact ? 1 : 0);
        if (!pozitii.isEmpty()) {
            Pozitie prima = pozitii.get(0);
            opriri.rand("Plecare " + scurt(prima.ora), prima.lat, prima.lon);
        }
        for (int i = 1; i < pozitii.size(); i++) {
            Pozitie p = pozitii.get(i);
            if (!sta(p) || sta(pozitii.get(i - 1)))
                continue;
            int j = i;
            while (j < pozitii.size() && sta(pozitii.get(j)))
                j++;
            String interval = j < pozitii.size()
                    ? scurt(p.ora) + " - " + scurt(pozitii.get(j).ora) + " (" + durata(p.ora, pozitii.get(j).ora) + ")"
                    : "de la " + scurt(p.ora);
            opriri.rand("Oprire " + interval, p.lat, p.lon);
            for (Punct pc : puncteCont(s.cont)) {
                if (distantaMetri(p.lat, p.lon, pc.lat, pc.lon) <= pc.toleranta)
                    clienti.rand(pc.denumire, pc.lat, pc.lon, scurt(p.ora), interval, pc.denumire, pc.tip == TIP_POI ? 1 : 0);
            }
        }
        r.cod(1).pune("p10", traseu).pune("p11", clienti).pune("p12", opriri);
    }

    /** The points of interest of branch p7 (0 or less: of every branch), in p10 t0. */
    void I04(Cerere c, Raspuns r) {
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        int idSucursala = c.intreg("p7");
        TextCSV poi = new TextCSV("T", "G", "D", "P", "R", "S", "I");
        for (Punct p : puncteCont(s.cont)) {
            if (p.tip == TIP_POI && (idSucursala <= 0 || p.idSucursala == idSucursala))
                poi.rand(p.lat, p.lon, p.denumire, p.idImagine, p.toleranta, p.idSucursala, p.id);
        }
        r.cod(1).pune("p10", poi);
    }

    /**
     * Adds (p16 1) a client (p7 1) or a point of interest (p7 2), or changes (2) or deletes (3)
     * the record with id p17, whichever it is (ids are unique in the store). p17 answers the
     * record's id. Needs the module of the record's kind bought (achizClienti / achizPDI) and a
     * user who may write.
     */
    void I07(Cerere c, Raspuns r) {
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        int operatie = c.intreg("p16");
        List<Punct> lista = puncteCont(s.cont);
        Punct p = null;
        if (operatie == 1) {
            p = new Punct();
            p.tip = c.intreg("p7");
            if (p.tip != TIP_CLIENT && p.tip != TIP_POI) {
                r.cod(0, "Tip necunoscut: " + p.tip);
                return;
            }
        } else {
            int id = c.intreg("p17");
            for (Punct x : lista) {
                if (x.id == id)
                    p = x;
            }
            if (p == null || (operatie != 2 && operatie != 3)) {
                r.cod(0, p == null ? "\u00cenregistrarea " + id + " nu mai exist\u0103." : "Opera\u021bie necunoscut\u0103: " + operatie);
                return;
            }
        }
        Map<String, String> setari = s.cont.setariPentru(s.utilizator);
        if (!"1".equals(setari.get(p.tip == TIP_CLIENT ? "achizClienti" : "achizPDI"))) {
            r.cod(0, p.tip == TIP_CLIENT ? "Modulul Clien\u021bi nu este achizi\u021bionat." : "Modulul Puncte de interes nu este achizi\u021bionat.");
            return;
        }
        if ("1".equals(setari.get("r"))) {
            r.cod(0, "Utilizatorul are doar drept de citire.");
            return;
        }
        if (operatie == 3) {
            lista.remove(p);
        } else {
            if (c.text("p9").trim().isEmpty()) {
                r.cod(0, "Completa\u021bi denumirea.");
                return;
            }
            if (operatie == 1)
                p.id = depozit.idNou();
            p.denumire = c.text("p9").trim();
            p.idImagine = c.intreg("p10");
            p.idSucursala = c.intreg("p11");
            p.lon = Double.parseDouble(c.text("p12").trim());
            p.lat = Double.parseDouble(c.text("p13").trim());
            p.toleranta = c.intreg("p14");
            p.tipClient = c.intreg("p18");
            p.persoanaContact = c.text("p22").trim();
            p.telefon = c.text("p23").trim();
            if (operatie == 1)
                lista.add(p);
        }
        r.cod(1).pune("p17", Integer.toString(p.id));
    }

    /** The clients within p9 km of the point p11 (latitude), p10 (longitude), nearest first, in p7 t0. */
    void I10(Cerere c, Raspuns r) {
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        double raza = Double.parseDouble(c.text("p9").trim()) * 1000;
        double lon = Double.parseDouble(c.text("p10").trim());
        double lat = Double.parseDouble(c.text("p11").trim());
        List<Punct> gasite = new ArrayList<>();
        for (Punct p : puncteCont(s.cont)) {
            if (p.tip == TIP_CLIENT && distantaMetri(lat, lon, p.lat, p.lon) <= raza)
                gasite.add(p);
        }
        gasite.sort(Comparator.comparingDouble(p -> distantaMetri(lat, lon, p.lat, p.lon)));
        TextCSV clienti = new TextCSV("T", "G", "D", "R", "S", "POT", "PC", "TPC", "I");
        for (Punct p : gasite)
            clienti.rand(p.lat, p.lon, p.denumire, p.toleranta, p.idSucursala, p.tipClient, p.persoanaContact, p.telefon, p.id);
        r.cod(1).pune("p7", clienti);
    }

    /**
     * The new GPS order: p8 0 gives the form's texts (p13 header, p14 footer, p16 web page), 1 keeps
     * the order (p9 name, p10 phone, p11 quantity, p12 what the client wants to know, p17 county,
     * p18 town), 3 deletes the orders this user sent.
     */
    void IR15(Cerere c, Raspuns r) {
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        r.puneGoale("p13", "p14", "p16");
        switch (c.intreg("p8")) {
            case 0:
                r.cod(1).pune("p13", texteComanda.textCap).pune("p14", texteComanda.textSfarsit).pune("p16", texteComanda.link);
                return;
            case 1: {
                String[] obligatorii = {"p9", "p10", "p17", "p18", "p12"};
                for (String p : obligatorii) {
                    if (c.text(p).trim().isEmpty()) {
                        r.cod(0, "Comanda nu are toate datele (nume, telefon, jude\u021b, localitate, detalii).");
                        return;
                    }
                }
                int cantitate;
                try {
                    cantitate = c.intreg("p11");
                } catch (NumberFormatException e) {
                    r.cod(0, "Cantitatea nu este un num\u0103r: " + c.text("p11"));
                    return;
                }
                comenzi.add(new ComandaGPS(s.cont.contFirma, s.utilizator.user, c.text("p9").trim(), c.text("p10").trim(), cantitate,
                        c.text("p12").trim(), c.text("p17").trim(), c.text("p18").trim(), c.text("p19").trim()));
                r.cod(1);
                return;
            }
            case 3:
                comenzi.removeIf(x -> x.contFirma.equals(s.cont.contFirma) && x.utilizator.equalsIgnoreCase(s.utilizator.user));
                r.cod(1);
                return;
            default:
                r.cod(0, "Opera\u021bie necunoscut\u0103: " + c.text("p8"));
        }
    }

    /**
     * A feedback answer (p8): codes 1..6 are the panel's buttons and move the user's panel on one
     * step, keeping the code (IR04 p14, p15); 7 is the review form with p9 name, p10 phone and p11
     * the text, which may not be empty.
     */
    void IR18(Cerere c, Raspuns r) {
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        int cod = c.intreg("p8");
        if (cod < 0 || cod > 7) {
            r.cod(0, "R\u0103spuns necunoscut: " + cod);
            return;
        }
        if (cod == 7 && c.text("p11").trim().isEmpty()) {
            r.cod(0, "Completa\u021bi feedback-ul!");
            return;
        }
        if (cod >= 1 && cod <= 6) {
            s.utilizator.pasFeedback++;
            s.utilizator.butonFeedback = cod;
        }
        feedback.add(new Feedback(s.cont.contFirma, s.utilizator.user, cod, c.text("p9").trim(), c.text("p10").trim(), c.text("p11").trim()));
        r.cod(1);
    }

    // ================= helpers =================

    private List<Punct> puncteCont(Cont cont) {
        return puncte.computeIfAbsent(cont.idFirma, k -> new ArrayList<>());
    }

    private boolean areTrasee(int idMasina) {
        for (Traseu t : trasee) {
            if (t.idMasina == idMasina)
                return true;
        }
        return false;
    }

    private List<Pozitie> pozitii(int idMasina, String data) {
        LocalDate zi = Depozit.citesteData(data);
        for (Traseu t : trasee) {
            if (t.idMasina == idMasina && zi != null && zi.equals(Depozit.citesteData(t.data)))
                return t.pozitii;
        }
        return Collections.emptyList();
    }

    /** Standing with the ignition off. */
    private static boolean sta(Pozitie p) {
        return p.viteza == 0 && !p.contact;
    }

    private static String scurt(String ora) {
        return LocalTime.parse(ora).format(ORA);
    }

    /** hh:mm between two times of the day. */
    private static String durata(String de, String pana) {
        long minute = Duration.between(LocalTime.parse(de), LocalTime.parse(pana)).toMinutes();
        return String.format("%02d:%02d", minute / 60, minute % 60);
    }

    static double distantaMetri(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
