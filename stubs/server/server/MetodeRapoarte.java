/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;

/**
 * Reports, charts and the account: IR20 (list of reports), IR21 (runs a report: builds its page
 * from the store, serves it under /rapoarte/ and answers its URL), IR22 (list of charts), IR23
 * (chart data computed from the store), IR02 (change password), IR03 (read or save the e-mail and
 * notification settings), IP04 (start an e-mail change: a confirmation link is e-mailed to the new
 * address), IP02 (delete the account) and IR24 (GDPR export: a zip of the account's data, linked
 * in an e-mail). What each reads and answers: shared/analysis/protocol.md section 7.
 * <p>
 * The reports and charts come from what the store holds: vehicles, drivers, their documents
 * (alert rows) and km.
 */
public class MetodeRapoarte {

    public static final String CALE_RAPOARTE = "/rapoarte/";
    public static final String CALE_CONFIRMARE_EMAIL = "/confirmare-email";
    public static final String CALE_GDPR = "/gdpr/";

    /** A report or chart and the lists (undeSunt: 1 vehicles, 2 drivers, 4 repairs, 5 refuellings, 6 km) that offer it. */
    static class Definitie {
        final int id;
        final String nume;
        final int[] unde;

        Definitie(int id, String nume, int... unde) {
            this.id = id;
            this.nume = nume;
            this.unde = unde;
        }

        boolean oferitaIn(int undeSunt) {
            return Arrays.stream(unde).anyMatch(u -> u == undeSunt);
        }
    }

    static final int RAPORT_DOCUMENTE_MASINI = 1, RAPORT_KM = 2, RAPORT_DOCUMENTE_SOFERI = 3, RAPORT_SOFERI = 4;
    static final int GRAFIC_KM = 11, GRAFIC_DOCUMENTE_PE_LUNI = 12;

    static final List<Definitie> RAPOARTE = Arrays.asList(
            new Definitie(RAPORT_DOCUMENTE_MASINI, "Documentele ma\u0219inilor care expir\u0103 \u00een perioad\u0103", 1),
            new Definitie(RAPORT_KM, "Kilometri \u0219i revizii", 1, 4, 5),
            new Definitie(RAPORT_DOCUMENTE_SOFERI, "Documentele \u0219oferilor care expir\u0103 \u00een perioad\u0103", 2),
            new Definitie(RAPORT_SOFERI, "\u0218oferi \u0219i ma\u0219inile lor", 2));

    static final List<Definitie> GRAFICE = Arrays.asList(
            new Definitie(GRAFIC_KM, "Kilometri pe ma\u0219in\u0103", 4, 5, 6),
            new Definitie(GRAFIC_DOCUMENTE_PE_LUNI, "Documente care expir\u0103, pe luni", 4, 5, 6));

    /** A pending e-mail change (IP04) and whether its link was opened. */
    private static class SchimbareEmail {
        final Utilizator utilizator;
        final String email;
        boolean confirmata;

        SchimbareEmail(Utilizator utilizator, String email) {
            this.utilizator = utilizator;
            this.email = email;
        }
    }

    /** Report pages by code (IR21), GDPR archives by code (IR24), e-mail changes by code (IP04). */
    private final Map<String, String> pagini = new ConcurrentHashMap<>();
    private final Map<String, byte[]> arhive = new ConcurrentHashMap<>();
    private final Map<String, SchimbareEmail> schimbari = new ConcurrentHashMap<>();

    public static void inregistreaza(ServerSOAP server) {
        MetodeRapoarte m = new MetodeRapoarte();
        server.inregistreaza("IR20", MetodeRapoarte::IR20);
        server.inregistreaza("IR21", m::IR21);
        server.inregistreaza("IR22", MetodeRapoarte::IR22);
        server.inregistreaza("IR23", MetodeRapoarte::IR23);
        server.inregistreaza("IR02", MetodeRapoarte::IR02);
        server.inregistreaza("IR03", m::IR03);
        server.inregistreaza("IP04", m::IP04);
        server.inregistreaza("IP02", MetodeRapoarte::IP02);
        server.inregistreaza("IR24", m::IR24);

        server.adaugaPagina(CALE_RAPOARTE, schimb -> {
            try {
                String pagina = dupaCale(m.pagini, schimb, CALE_RAPOARTE, ".html");
                if (pagina != null)
                    ServerSOAP.trimite(schimb, 200, "text/html; charset=utf-8", pagina);
                else
                    ServerSOAP.trimite(schimb, 404, "text/html; charset=utf-8", "<html><body><p>Raportul nu exist\u0103.</p></body></html>");
            } finally {
                schimb.close();
            }
        });
        server.adaugaPagina(CALE_GDPR, schimb -> {
            try {
                byte[] arhiva = dupaCale(m.arhive, schimb, CALE_GDPR, ".zip");
                if (arhiva == null) {
                    ServerSOAP.trimite(schimb, 404, "text/plain; charset=utf-8", "Arhiva nu exist\u0103.");
                    return;
                }
                schimb.getResponseHeaders().set("Content-Type", "application/zip");
                schimb.sendResponseHeaders(200, arhiva.length);
                try (OutputStream out = schimb.getResponseBody()) {
                    out.write(arhiva);
                }
            } finally {
                schimb.close();
            }
        });
        server.adaugaPagina(CALE_CONFIRMARE_EMAIL, schimb -> {
            try {
                String interogare = schimb.getRequestURI().getQuery();
                SchimbareEmail s = interogare != null && interogare.startsWith("cod=") ? m.schimbari.get(interogare.substring(4)) : null;
                if (s == null) {
                    ServerSOAP.trimite(schimb, 404, "text/html; charset=utf-8", "<html><body><p>Codul de confirmare nu este valabil.</p></body></html>");
                    return;
                }
                synchronized (server.getDepozit()) {
                    s.confirmata = true;
                }
                ServerSOAP.trimite(schimb, 200, "text/html; charset=utf-8", "<html><body><p>Adresa " + html(s.email) + " a fost confirmat\u0103.</p></body></html>");
            } finally {
                schimb.close();
            }
        });
    }

    private static <T> T dupaCale(Map<String, T> dupaCod, HttpExchange schimb, String prefix, String sufix) {
        String cale = schimb.getRequestURI().getPath();
        String cod = cale.substring(Math.min(prefix.length(), cale.length()));
        if (!cod.endsWith(sufix))
            return null;
        return dupaCod.get(cod.substring(0, cod.length() - sufix.length()));
    }

    // ---------------- reports ----------------

    /** The reports of list p8 (undeSunt) in p9, with the pickers' default period p11..p12. */
    static void IR20(Cerere c, Raspuns r) {
        if (c.sesiune() == null) {
            r.sesiuneExpirata();
            return;
        }
        LocalDate azi = c.depozit().azi();
        r.cod(1)
                .pune("p9", lista(RAPOARTE, c.intreg("p8")))
                .pune("p11", Depozit.scrieData(azi.withDayOfMonth(1)))
                .pune("p12", Depozit.scrieData(azi))
                .pune("p13", "false");
    }

    /**
     * Runs report p16 of list p8 for vehicle p10 (0 = all) over the period p11 p13 .. p12 p14: the
     * page is built now from the store and served under CALE_RAPOARTE; p9 is its URL.
     */
    void IR21(Cerere c, Raspuns r) {
        r.puneGoale("p9");
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        Definitie raport = gaseste(RAPOARTE, c.intreg("p16"), c.intreg("p8"));
        if (raport == null) {
            r.cod(0, "Raportul ales nu exist\u0103.");
            return;
        }
        LocalDate de = Depozit.citesteData(c.text("p11")), panaLa = Depozit.citesteData(c.text("p12"));
        String eroare = verificaPerioada(de, panaLa);
        if (eroare != null) {
            r.cod(0, eroare);
            return;
        }
        int idMasina = c.intreg("p10");
        List<String[]> randuri = new ArrayList<>();
        String[] cap;
        switch (raport.id) {
            case RAPORT_DOCUMENTE_MASINI:
            case RAPORT_DOCUMENTE_SOFERI:
                cap = new String[]{raport.id == RAPORT_DOCUMENTE_MASINI ? "Ma\u0219ina" : "\u0218oferul", "Documentul", "Emitent", "Valabil p\u00e2n\u0103 la", "Stare"};
                List<? extends EntitateCuAlerte> entitati = raport.id == RAPORT_DOCUMENTE_MASINI ? masini(s.cont, idMasina) : s.cont.soferi;
                List<Object[]> documente = new ArrayList<>();
                for (EntitateCuAlerte e : entitati) {
                    for (Alerta a : e.alerte) {
                        if (!Alerta.TIP_DATA.equals(a.tip))
                            continue;
                        for (RandAlerta ra : a.randuri) {
                            LocalDate data = Depozit.citesteData(ra.fldValabilPanaLa);
                            if (data != null && !data.isBefore(de) && !data.isAfter(panaLa))
                                documente.add(new Object[]{data, new String[]{nume(e), a.eticheta, ra.fldAsigurator, Depozit.scrieData(data), stare(d.azi(), data)}});
                        }
                    }
                }
                documente.sort(Comparator.comparing(x -> (LocalDate) x[0]));
                for (Object[] x : documente)
                    randuri.add((String[]) x[1]);
                break;
            case RAPORT_KM: {
                cap = new String[]{"Ma\u0219ina", "Marca \u0219i modelul", "Km", "Revizie"};
                Cont cont = s.cont;
                int zileAv = cont.setareInt(s.utilizator, "nrZileAv"), kmAv = cont.setareInt(s.utilizator, "nrKmAv"), oreAv = cont.setareInt(s.utilizator, "nrOreAv");
                for (Masina m : masini(cont, idMasina)) {
                    List<String> revizii = new ArrayList<>();
                    for (Alerta a : m.alerte) {
                        Alerta.Stare st = Alerta.TIP_KM.equals(a.tip) ? a.stare(d.azi(), m.km, m.ore, zileAv, kmAv, oreAv) : null;
                        if (st != null)
                            revizii.add(st.text);
                    }
                    randuri.add(new String[]{m.nrInmatriculare, m.marcaSiModel(), Long.toString(m.km), String.join("; ", revizii)});
                }
                break;
            }
            default: {
                cap = new String[]{"\u0218oferul", "Telefon", "Ma\u0219ini"};
                for (Sofer sofer : s.cont.soferi) {
                    List<String> numere = new ArrayList<>();
                    for (Masina m : s.cont.masini) {
                        if (m.idSofer == sofer.id)
                            numere.add(m.nrInmatriculare);
                    }
                    randuri.add(new String[]{sofer.nume, sofer.telefon, String.join(", ", numere)});
                }
                break;
            }
        }
        String cod = UUID.randomUUID().toString();
        String perioada = c.text("p11") + " " + c.text("p13") + " - " + c.text("p12") + " " + c.text("p14");
        pagini.put(cod, pagina(raport.nume, s.cont.contFirma, perioada, cap, randuri));
        r.cod(1).pune("p9", "http://" + d.getAdresaServer() + CALE_RAPOARTE + cod + ".html");
    }

    private static String pagina(String titlu, String cont, String perioada, String[] cap, List<String[]> randuri) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(html(titlu)).append("</title></head><body>");
        sb.append("<h1>").append(html(titlu)).append("</h1>");
        sb.append("<p>Cont: ").append(html(cont)).append("<br>Perioada: ").append(html(perioada)).append("</p>");
        if (randuri.isEmpty()) {
            sb.append("<p>Nu exist\u0103 date \u00een perioada selectat\u0103.</p>");
        } else {
            sb.append("<table border=\"1\"><tr>");
            for (String c : cap)
                sb.append("<th>").append(html(c)).append("</th>");
            sb.append("</tr>");
            for (String[] r : randuri) {
                sb.append("<tr>");
                for (String v : r)
                    sb.append("<td>").append(html(v)).append("</td>");
                sb.append("</tr>");
            }
            sb.append("</table>");
        }
        sb.append("</body></html>");
        return sb.toString();
    }

    // ---------------- charts ----------------

    /** The charts of list p8 (undeSunt) in p9, with the pickers' default period p11..p12 (a year from this month). */
    static void IR22(Cerere c, Raspuns r) {
        if (c.sesiune() == null) {
            r.sesiuneExpirata();
            return;
        }
        LocalDate luna = c.depozit().azi().withDayOfMonth(1);
        r.cod(1)
                .pune("p9", lista(GRAFICE, c.intreg("p8")))
                .pune("p11", Depozit.scrieData(luna))
                .pune("p12", Depozit.scrieData(luna.plusMonths(12).minusDays(1)));
    }

    /**
     * The data of chart p16 of list p8 for vehicle p10 (0 = all) over the period p11..p12: p9 the
     * rows, p17 the kind (1 bar, 2 line), p18 the label angle, p19..p21 the label columns, p22 the
     * value column, p23 the decimals.
     */
    static void IR23(Cerere c, Raspuns r) {
        r.puneGoale("p9", "p20", "p21", "p22");
        r.pune("p17", "0").pune("p18", "0").pune("p19", "0").pune("p23", "0");
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        Definitie grafic = gaseste(GRAFICE, c.intreg("p16"), c.intreg("p8"));
        if (grafic == null) {
            r.cod(0, "Graficul ales nu exist\u0103.");
            return;
        }
        LocalDate de = Depozit.citesteData(c.text("p11")), panaLa = Depozit.citesteData(c.text("p12"));
        String eroare = verificaPerioada(de, panaLa);
        if (eroare != null) {
            r.cod(0, eroare);
            return;
        }
        List<Masina> masini = masini(s.cont, c.intreg("p10"));
        if (grafic.id == GRAFIC_KM) {
            TextCSV date = new TextCSV("NrMasina", "Km");
            for (Masina m : masini)
                date.rand(m.nrInmatriculare, m.km);
            r.cod(1).pune("p9", date).pune("p17", "1").pune("p18", "45").pune("p19", "1")
                    .pune("p20", "NrMasina").pune("p22", "Km");
            return;
        }
        // the documents of the vehicles (and, for the whole fleet, of the drivers) by the month they run out
        List<EntitateCuAlerte> entitati = new ArrayList<>(masini);
        if (c.intreg("p10") == 0)
            entitati.addAll(s.cont.soferi);
        TextCSV date = new TextCSV("Luna", "An", "NrDocumente");
        for (YearMonth luna = YearMonth.from(de); !luna.isAfter(YearMonth.from(panaLa)); luna = luna.plusMonths(1)) {
            int nr = 0;
            for (EntitateCuAlerte e : entitati) {
                for (Alerta a : e.alerte) {
                    if (!Alerta.TIP_DATA.equals(a.tip))
                        continue;
                    for (RandAlerta ra : a.randuri) {
                        LocalDate data = Depozit.citesteData(ra.fldValabilPanaLa);
                        if (data != null && YearMonth.from(data).equals(luna) && !data.isBefore(de) && !data.isAfter(panaLa))
                            nr++;
                    }
                }
            }
            date.rand(String.format("%02d", luna.getMonthValue()), luna.getYear(), nr);
        }
        r.cod(1).pune("p9", date).pune("p17", "2").pune("p19", "2")
                .pune("p20", "Luna").pune("p21", "An").pune("p22", "NrDocumente");
    }

    // ---------------- the account ----------------

    /** Sets the session user's password to p11. */
    static void IR02(Cerere c, Raspuns r) {
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        String parola = c.text("p11");
        if (parola.trim().isEmpty()) {
            r.cod(0, "Parola nou\u0103 lipse\u0219te.");
            return;
        }
        s.utilizator.parola = parola;
        r.cod(1);
    }

    /**
     * p18 1: reads the pending e-mail address (p19). p18 0: saves the user's settings: p8 e-mail
     * (for the account's owner, tipUserB2B 10, also the login name, and a new one only once its
     * confirmation link was opened), p9 / p10 alternate e-mail and name, p12..p14 e-mail and
     * p20..p22 push on vehicle / driver / note alerts, p15..p17 warning days / km / hours, p23
     * show all problems at start.
     */
    void IR03(Cerere c, Raspuns r) {
        r.puneGoale("p19");
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        Utilizator u = s.utilizator;
        if (c.intreg("p18") == 1) {
            r.cod(1).pune("p19", s.cont.setariPentru(u).get("emailTemp"));
            return;
        }
        for (String p : new String[]{"p15", "p16", "p17"}) {
            if (!c.text(p).trim().matches("\\d+")) {
                r.cod(0, "Valorile de avertizare (zile, km, ore) trebuie s\u0103 fie numere.");
                return;
            }
        }
        String email = c.text("p8").trim();
        String emailActual = s.cont.setariPentru(u).get("em");
        boolean proprietar = c.intreg("p11") == 10;
        if (proprietar && !email.equalsIgnoreCase(emailActual)) {
            if (!confirmata(u, email)) {
                r.cod(0, "Adresa " + email + " nu a fost confirmat\u0103. Accesa\u021bi link-ul din e-mailul trimis la ea.");
                return;
            }
            if (d.gasesteContulUtilizatorului(email) != null) {
                r.cod(0, "Adresa " + email + " este deja folosit\u0103.");
                return;
            }
            u.user = email;
            u.setari.put("emailTemp", "");
        }
        u.setari.put("em", email);
        u.setari.put("em2", c.text("p9").trim());
        u.setari.put("usr2", c.text("p10").trim());
        u.setari.put("notifM", bit(c, "p12"));
        u.setari.put("notifS", bit(c, "p13"));
        u.setari.put("notifN", bit(c, "p14"));
        u.setari.put("nrZileAv", Integer.toString(Integer.parseInt(c.text("p15").trim())));
        u.setari.put("nrKmAv", Integer.toString(Integer.parseInt(c.text("p16").trim())));
        u.setari.put("nrOreAv", Integer.toString(Integer.parseInt(c.text("p17").trim())));
        u.setari.put("pushM", bit(c, "p20"));
        u.setari.put("pushS", bit(c, "p21"));
        u.setari.put("pushN", bit(c, "p22"));
        u.setari.put("afProbLaPornire", bit(c, "p23"));
        r.cod(1).pune("p19", s.cont.setariPentru(u).get("emailTemp"));
    }

    private boolean confirmata(Utilizator u, String email) {
        for (SchimbareEmail s : schimbari.values()) {
            if (s.utilizator == u && s.confirmata && s.email.equalsIgnoreCase(email))
                return true;
        }
        return false;
    }

    /** Starts changing the user's e-mail to p10: keeps it as pending and e-mails it a confirmation link. */
    void IP04(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        String email = c.text("p10").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            r.cod(0, "Adresa " + email + " nu este valid\u0103.");
            return;
        }
        if (d.gasesteContulUtilizatorului(email) != null) {
            r.cod(0, "Adresa " + email + " este deja folosit\u0103.");
            return;
        }
        String cod = UUID.randomUUID().toString();
        schimbari.put(cod, new SchimbareEmail(s.utilizator, email));
        s.utilizator.setari.put("emailTemp", email);
        d.trimiteEmail(email, "Confirmarea adresei de e-mail",
                "Pentru confirmarea noii adrese accesati: http://" + d.getAdresaServer() + CALE_CONFIRMARE_EMAIL + "?cod=" + cod);
        r.cod(1);
    }

    /** Deletes the session's account, with all its data, when p11 is the user's password and the account may be deleted (stf). */
    static void IP02(Cerere c, Raspuns r) {
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        if (s.cont.setareInt(s.utilizator, "stf") == 0) {
            r.cod(0, "\u0218tergerea contului nu este permis\u0103.");
            return;
        }
        if (!s.utilizator.parola.equals(c.text("p11"))) {
            r.cod(0, "Parola nu este corect\u0103.");
            return;
        }
        c.depozit().conturi.remove(s.cont);
        r.cod(1);
    }

    /** GDPR export: a zip of the account's data, served under CALE_GDPR and linked in an e-mail to the user's address. */
    void IR24(Cerere c, Raspuns r) throws IOException {
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        String email = s.cont.setariPentru(s.utilizator).get("em");
        if (email == null || email.trim().isEmpty()) {
            r.cod(0, "Contul nu are o adres\u0103 de e-mail.");
            return;
        }
        String cod = UUID.randomUUID().toString();
        arhive.put(cod, arhivaGDPR(s));
        d.trimiteEmail(email.trim(), "Datele dvs. personale",
                "Datele dvs. pot fi descarcate de la: http://" + d.getAdresaServer() + CALE_GDPR + cod + ".zip");
        r.cod(1);
    }

    private static byte[] arhivaGDPR(Depozit.Sesiune s) throws IOException {
        Cont cont = s.cont;
        StringBuilder utilizator = new StringBuilder("cont;utilizator;nume\n")
                .append(cont.contFirma).append(';').append(s.utilizator.user).append(';').append(s.utilizator.nume).append('\n');
        StringBuilder masini = new StringBuilder("nrInmatriculare;marca;model;km;document;valabilPanaLa\n");
        for (Masina m : cont.masini) {
            masini.append(m.nrInmatriculare).append(';').append(m.marca).append(';').append(m.model).append(';').append(m.km).append(";;\n");
            documente(masini, m.nrInmatriculare + ";;;;", m);
        }
        StringBuilder soferi = new StringBuilder("nume;telefon;document;valabilPanaLa\n");
        for (Sofer sofer : cont.soferi) {
            soferi.append(sofer.nume).append(';').append(sofer.telefon).append(";;\n");
            documente(soferi, sofer.nume + ";;", sofer);
        }
        StringBuilder notite = new StringBuilder("categorie;problema;rezolvare;valabilPanaLa\n");
        for (Notita n : cont.notite)
            notite.append(n.categorie).append(';').append(n.descriereProblema).append(';').append(n.descriereRezolvare).append(';').append(n.valabilPanaLa).append('\n');

        ByteArrayOutputStream octeti = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(octeti)) {
            String[][] fisiere = {{"utilizator.csv", utilizator.toString()}, {"masini.csv", masini.toString()},
                    {"soferi.csv", soferi.toString()}, {"notite.csv", notite.toString()}};
            for (String[] f : fisiere) {
                zip.putNextEntry(new ZipEntry(f[0]));
                zip.write(f[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return octeti.toByteArray();
    }

    /** One line per document row: the owner's columns (prefix, ending in ';'), the document and its term. */
    private static void documente(StringBuilder sb, String prefix, EntitateCuAlerte e) {
        for (Alerta a : e.alerte) {
            for (RandAlerta ra : a.randuri)
                sb.append(prefix).append(a.eticheta).append(';').append(ra.fldValabilPanaLa).append('\n');
        }
    }

    // ---------------- helpers ----------------

    private static TextCSV lista(List<Definitie> definitii, int undeSunt) {
        TextCSV lista = new TextCSV("id", "NumeRaport");
        for (Definitie d : definitii) {
            if (d.oferitaIn(undeSunt))
                lista.rand(d.id, d.nume);
        }
        return lista;
    }

    private static Definitie gaseste(List<Definitie> definitii, int id, int undeSunt) {
        for (Definitie d : definitii) {
            if (d.id == id && d.oferitaIn(undeSunt))
                return d;
        }
        return null;
    }

    private static String verificaPerioada(LocalDate de, LocalDate panaLa) {
        if (de == null || panaLa == null)
            return "Alege\u021bi data de \u00eenceput \u0219i data de sf\u00e2r\u0219it.";
        if (de.isAfter(panaLa))
            return "Data de \u00eenceput este dup\u0103 data de sf\u00e2r\u0219it.";
        return null;
    }

    /** The account's vehicles, or only vehicle idMasina when it is not 0. */
    private static List<Masina> masini(Cont cont, int idMasina) {
        List<Masina> rez = new ArrayList<>();
        for (Masina m : cont.masini) {
            if (idMasina == 0 || m.id == idMasina)
                rez.add(m);
        }
        return rez;
    }

    private static String nume(EntitateCuAlerte e) {
        return e instanceof Masina ? ((Masina) e).nrInmatriculare : ((Sofer) e).nume;
    }

    private static String stare(LocalDate azi, LocalDate data) {
        long zile = ChronoUnit.DAYS.between(azi, data);
        if (zile < 0)
            return "expirat";
        return zile == 0 ? "expir\u0103 azi" : "expir\u0103 peste " + zile + " zile";
    }

    private static String bit(Cerere c, String p) {
        return c.bifat(p) ? "1" : "0";
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
