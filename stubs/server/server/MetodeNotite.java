/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Notes, repairs, refuellings and km updates: IR10 (notes load, create, save, delete), IR11 (the
 * repairs, refuellings or km updates of a vehicle with their totals), IR12 (one repair), IR13 (one
 * refuelling), IR14 (one km update), and the IR04 lists 4..6 (a chart, then the vehicles with a
 * summary of their repairs, refuellings or km). What each reads and answers:
 * shared/analysis/protocol.md section 7, and the app's callers in listaMasini/* and notita/*.
 * <p>
 * The notes are the account's (Cont.notite, shown by IR04 list 3); the records are kept on the
 * vehicles (Masina.reparatii, alimentari, actualizariKm). The records, the payment types and the
 * kinds of attachment a note may have start from stubs/server/date_notite.json ("azi-N" dates as
 * in date.json); a note's attachments are kept by IR07 (MetodeMasini, form 3).
 */
public class MetodeNotite {

    public static final String FISIER_DATE = "stubs/server/date_notite.json";

    /** A payment type of the refuellings (IR11 p14). */
    public static class TipPlata {
        public int fldID;
        public String fldTipAlimentare = "";
    }

    /** The data file: payment types, the notes' attachment kinds, and per account and vehicle the records. */
    static class DateFisier {
        List<TipPlata> tipuriPlati = new ArrayList<>();
        List<MetodeMasini.DefinitieAct> documente = new ArrayList<>();
        List<ContDate> conturi = new ArrayList<>();
    }

    static class ContDate {
        String contFirma = "";
        List<MasinaDate> masini = new ArrayList<>();
    }

    static class MasinaDate {
        int id;
        List<Reparatie> reparatii = new ArrayList<>();
        List<Alimentare> alimentari = new ArrayList<>();
        List<ActualizareKm> actualizariKm = new ArrayList<>();
    }

    public static void inregistreaza(ServerSOAP server) {
        DateFisier date = incarca(server.getDepozit());
        List<TipPlata> tipuriPlati = date.tipuriPlati;

        server.inregistreaza("IR10", (c, r) -> IR10(c, r, date.documente));
        server.inregistreaza("IR11", (c, r) -> IR11(c, r, tipuriPlati));
        server.inregistreaza("IR12", MetodeNotite::IR12);
        server.inregistreaza("IR13", (c, r) -> IR13(c, r, tipuriPlati));
        server.inregistreaza("IR14", MetodeNotite::IR14);

        MetodeLogin.LISTE.put(4, (d, s, doarProbleme) -> listaMasini(d, s, 4));
        MetodeLogin.LISTE.put(5, (d, s, doarProbleme) -> listaMasini(d, s, 5));
        MetodeLogin.LISTE.put(6, (d, s, doarProbleme) -> listaMasini(d, s, 6));
    }

    /** Reads the data file and puts its records on the store's vehicles (same account, same id). */
    private static DateFisier incarca(Depozit d) {
        JsonElement radacina;
        try (Reader r = Files.newBufferedReader(Paths.get(FISIER_DATE), StandardCharsets.UTF_8)) {
            radacina = JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        DateFisier date = new Gson().fromJson(Depozit.inlocuiesteDate(radacina, LocalDate.now()), DateFisier.class);
        synchronized (d) {
            for (ContDate cd : date.conturi) {
                Cont cont = d.gasesteCont(cd.contFirma);
                if (cont == null)
                    continue;
                for (MasinaDate md : cd.masini) {
                    Masina m = cont.gasesteMasina(md.id);
                    if (m == null)
                        continue;
                    m.reparatii.addAll(md.reparatii);
                    m.alimentari.addAll(md.alimentari);
                    m.actualizariKm.addAll(md.actualizariKm);
                }
            }
        }
        return date;
    }

    // ---------------- notes ----------------

    /**
     * A note: p8 the operation (-1 load for a new note, 0 load note p14, 1 create, 2 save, 3 delete),
     * p9 category, p10 problem, p11 valid until (dd.MM.yyyy or ""), p12 warning days, p13 resolution,
     * p14 the note's id (answered with the saved note's id). On a load, with photo access (accPoze),
     * p16 holds the note's attachments and p17 the kinds it may add, in the rows of the vehicle
     * form's documents (MetodeMasini.puneActe); without it they go back empty and the app shows no
     * attachments.
     */
    static void IR10(Cerere c, Raspuns r, List<MetodeMasini.DefinitieAct> documente) {
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        Cont cont = s.cont;
        int op = c.intreg("p8");
        r.puneGoale("p16", "p17");

        Notita n = op == -1 ? null : cont.gasesteNotita(c.intreg("p14"));
        if (op != 1 && op != -1 && n == null) {
            r.cod(0, "Noti\u021ba nu mai exist\u0103.");
            return;
        }
        if ((op == -1 || op == 0) && cont.setareInt(s.utilizator, "accPoze") == 1)
            MetodeMasini.puneActe(r, "p16", "p17", documente, n == null ? null : n.acte);
        if (op == -1) {
            r.cod(1).pune("p14", "0");
            return;
        }
        if (op == 0) {
            r.cod(1)
                    .pune("p9", n.categorie)
                    .pune("p10", n.descriereProblema)
                    .pune("p11", n.valabilPanaLa)
                    .pune("p12", Integer.toString(n.nrZileExpirare))
                    .pune("p13", n.descriereRezolvare)
                    .pune("p14", Integer.toString(n.id));
            return;
        }
        String refuz = faraDrept(cont, s.utilizator, null);
        if (refuz != null) {
            r.cod(0, refuz);
            return;
        }
        if (op == 3) {
            cont.notite.remove(n);
            r.cod(1).pune("p14", "0");
            return;
        }
        if (op != 2 && op != 1) {
            r.cod(0, "Opera\u021bia " + op + " nu exist\u0103.");
            return;
        }
        String categorie = c.text("p9").trim(), problema = c.text("p10").trim(), termen = c.text("p11").trim();
        if (categorie.isEmpty() || problema.isEmpty()) {
            r.cod(0, "Categoria \u0219i descrierea sunt obligatorii.");
            return;
        }
        if (!termen.isEmpty() && Depozit.citesteData(termen) == null) {
            r.cod(0, "Data " + termen + " nu este valid\u0103.");
            return;
        }
        Long zile = numar(c.text("p12"));
        if (zile == null || zile < 0) {
            r.cod(0, "Num\u0103rul de zile nu este valid.");
            return;
        }
        if (op == 1) {
            int max = cont.setareInt(s.utilizator, "nrNotiteMax");
            if (max > 0 && cont.notite.size() >= max) {
                r.cod(0, "A\u021bi atins num\u0103rul maxim de noti\u021be (" + max + ").");
                return;
            }
            n = new Notita();
            n.id = d.idNou();
            cont.notite.add(n);
        }
        n.categorie = categorie;
        n.descriereProblema = problema;
        n.valabilPanaLa = termen.isEmpty() ? "" : Depozit.scrieData(Depozit.citesteData(termen));
        n.nrZileExpirare = zile.intValue();
        n.descriereRezolvare = c.text("p13").trim();
        r.cod(1).pune("p14", Integer.toString(n.id));
    }

    // ---------------- the history lists ----------------

    /**
     * The records of vehicle p11 of kind p12 (4 repairs, 5 refuellings, 6 km updates), oldest first,
     * then their totals (rows with id 0): p9 the list, p13 the vehicle's odometer, p14 the payment
     * types (refuellings), p20 whether it has GPS ("true"/"false").
     */
    static void IR11(Cerere c, Raspuns r, List<TipPlata> tipuriPlati) {
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        Masina m = s.cont.gasesteMasina(c.intreg("p11"));
        if (m == null) {
            r.cod(0, "Ma\u0219ina nu mai exist\u0103.");
            return;
        }
        int tip = c.intreg("p12");
        TextCSV lista = new TextCSV("id", "index", "fldData", "fldObservatii");
        List<String[]> randuri = new ArrayList<>();
        List<String[]> totaluri = new ArrayList<>();
        switch (tip) {
            case 4:
                for (Reparatie x : reparatiiInOrdine(m)) {
                    String text = x.ceSaReparat + "\n" + x.service + "; " + numar(d, x.valoare) + " lei"
                            + (x.kmBord.trim().isEmpty() ? "" : "; " + km(d, x.kmBord) + " km")
                            + (x.piese.trim().isEmpty() ? "" : "\nPiese: " + x.piese.trim());
                    randuri.add(new String[]{Integer.toString(x.id), x.data, text});
                }
                if (!m.reparatii.isEmpty())
                    totaluri.add(new String[]{"0", "Total", sumarReparatii(d, m)});
                break;
            case 5:
                for (Alimentare x : alimentariInOrdine(m)) {
                    String text = numar(d, x.cantitate) + " l x " + numar(d, x.pret) + " lei = " + numar(d, x.valoare()) + " lei"
                            + (x.km.trim().isEmpty() ? "" : "; " + km(d, x.km) + " km")
                            + "\n" + numeTipPlata(tipuriPlati, x.platitCu)
                            + (x.loc.trim().isEmpty() ? "" : "; " + x.loc.trim());
                    randuri.add(new String[]{Integer.toString(x.id), x.data + " " + x.ora, text});
                }
                if (!m.alimentari.isEmpty()) {
                    totaluri.add(new String[]{"0", "Total", sumarAlimentari(d, m)});
                    Double consum = consumMediu(m);
                    if (consum != null)
                        totaluri.add(new String[]{"0", "Consum mediu", numar(d, consum) + " l/100 km"});
                }
                break;
            case 6:
                Long anterior = null;
                for (ActualizareKm x : kmInOrdine(m)) {
                    String text = "Index bord: " + numar(d, x.indexBord) + " km"
                            + (anterior == null ? "" : " (" + (x.indexBord >= anterior ? "+" : "") + numar(d, x.indexBord - anterior) + " km)")
                            + (x.observatii.trim().isEmpty() ? "" : "\n" + x.observatii.trim());
                    randuri.add(new String[]{Integer.toString(x.id), x.data + " " + x.ora, text});
                    anterior = x.indexBord;
                }
                if (!m.actualizariKm.isEmpty()) {
                    List<ActualizareKm> km = kmInOrdine(m);
                    ActualizareKm primul = km.get(0), ultimul = km.get(km.size() - 1);
                    totaluri.add(new String[]{"0", "Index curent", numar(d, m.km) + " km"});
                    if (km.size() > 1)
                        totaluri.add(new String[]{"0", "Total", numar(d, ultimul.indexBord - primul.indexBord) + " km parcur\u0219i din " + primul.data});
                }
                break;
            default:
                r.cod(0, "Lista " + tip + " nu exist\u0103.");
                return;
        }
        randuri.addAll(totaluri);
        for (int i = 0; i < randuri.size(); i++)
            lista.rand(randuri.get(i)[0], Integer.toString(i), randuri.get(i)[1], randuri.get(i)[2]);

        TextCSV plati = new TextCSV("fldID", "fldTipAlimentare");
        for (TipPlata t : tipuriPlati)
            plati.rand(t.fldID, t.fldTipAlimentare);

        r.cod(1)
                .pune("p9", lista)
                .pune("p13", Long.toString(m.km))
                .pune("p14", tip == 5 ? plati.toString() : "")
                .pune("p20", Boolean.toString(m.areGPS));
    }

    /** IR04 lists 4..6: a chart row, then the vehicles, each with a summary of its repairs, refuellings or km. */
    static List<Map<String, String>> listaMasini(Depozit d, Depozit.Sesiune s, int tip) {
        List<Map<String, String>> randuri = new ArrayList<>();
        for (Masina m : s.cont.masini) {
            String sumar;
            if (tip == 4)
                sumar = m.reparatii.isEmpty() ? "Nicio repara\u021bie" : sumarReparatii(d, m) + "; ultima pe " + reparatiiInOrdine(m).get(m.reparatii.size() - 1).data;
            else if (tip == 5)
                sumar = m.alimentari.isEmpty() ? "Nicio alimentare" : sumarAlimentari(d, m) + "; ultima pe " + alimentariInOrdine(m).get(m.alimentari.size() - 1).data;
            else
                sumar = "Index bord: " + numar(d, m.km) + " km" + (m.actualizariKm.isEmpty() ? "" : "; actualizat pe " + kmInOrdine(m).get(m.actualizariKm.size() - 1).data);
            randuri.add(MetodeLogin.rand(m.id, tip, m.id, m.nrInmatriculare, m.marcaSiModel(), sumar, Alerta.NIVEL_OK));
        }
        randuri.sort(Comparator.comparing((Map<String, String> x) -> x.get("fldASR"), String.CASE_INSENSITIVE_ORDER));
        randuri.add(0, randGrafic(s.cont, randuri, tip));
        return randuri;
    }

    /**
     * The chart row (fldTip -3) of lists 4..6: a bar per vehicle, in the list's order, with its
     * repairs' cost, its refuelled litres or its odometer. fldMM is the title, fldExpAv the chart's
     * CSV (NrMasina, Valoare) in base64, id the decimals shown (2, 1, 0).
     */
    private static Map<String, String> randGrafic(Cont cont, List<Map<String, String>> randuri, int tip) {
        TextCSV valori = new TextCSV("NrMasina", "Valoare");
        for (Map<String, String> rand : randuri) {
            Masina m = cont.gasesteMasina(Integer.parseInt(rand.get("fldId")));
            double v = tip == 4 ? costReparatii(m) : tip == 5 ? litri(m) : m.km;
            valori.rand(m.nrInmatriculare, scrieZecimal(v));
        }
        String titlu = tip == 4 ? "Cost repara\u021bii (lei)" : tip == 5 ? "Litri alimenta\u021bi" : "Kilometri la bord";
        Map<String, String> r = MetodeLogin.rand(tip == 4 ? 2 : tip == 5 ? 1 : 0, -3, 0, "", titlu, "", Alerta.NIVEL_OK);
        r.put("fldExpAv", Base64.getEncoder().encodeToString(valori.toString().getBytes(StandardCharsets.UTF_8)));
        return r;
    }

    private static String sumarReparatii(Depozit d, Masina m) {
        int n = m.reparatii.size();
        return n + (n == 1 ? " repara\u021bie, " : " repara\u021bii, ") + numar(d, costReparatii(m)) + " lei";
    }

    private static String sumarAlimentari(Depozit d, Masina m) {
        double total = 0;
        for (Alimentare x : m.alimentari)
            total += x.valoare();
        int n = m.alimentari.size();
        return n + (n == 1 ? " alimentare, " : " aliment\u0103ri, ") + numar(d, litri(m)) + " l, " + numar(d, total) + " lei";
    }

    private static double costReparatii(Masina m) {
        double total = 0;
        for (Reparatie x : m.reparatii)
            total += x.valoare;
        return total;
    }

    private static double litri(Masina m) {
        double litri = 0;
        for (Alimentare x : m.alimentari)
            litri += x.cantitate;
        return litri;
    }

    /**
     * Litres per 100 km from full tank to full tank: the litres of every refuelling after the first
     * one that has km, over the km between the first and the last; null with fewer than two such
     * refuellings or no distance.
     */
    static Double consumMediu(Masina m) {
        Long primii = null, ultimii = null;
        double litri = 0;
        for (Alimentare x : alimentariInOrdine(m)) {
            Long km = numar(x.km);
            if (km == null)
                continue;
            if (primii == null)
                primii = km;
            else
                litri += x.cantitate;
            ultimii = km;
        }
        if (primii == null || ultimii <= primii)
            return null;
        return litri * 100 / (ultimii - primii);
    }

    static List<Reparatie> reparatiiInOrdine(Masina m) {
        List<Reparatie> l = new ArrayList<>(m.reparatii);
        l.sort(Comparator.comparing((Reparatie x) -> moment(x.data, "")).thenComparingInt(x -> x.id));
        return l;
    }

    static List<Alimentare> alimentariInOrdine(Masina m) {
        List<Alimentare> l = new ArrayList<>(m.alimentari);
        l.sort(Comparator.comparing((Alimentare x) -> moment(x.data, x.ora)).thenComparingInt(x -> x.id));
        return l;
    }

    static List<ActualizareKm> kmInOrdine(Masina m) {
        List<ActualizareKm> l = new ArrayList<>(m.actualizariKm);
        l.sort(Comparator.comparing((ActualizareKm x) -> moment(x.data, x.ora)).thenComparingInt(x -> x.id));
        return l;
    }

    // ---------------- one record ----------------

    /**
     * One repair of vehicle p17: p8 the operation (0 load, 1 add, 2 save, 3 delete), p14 its id,
     * p9 service, p10 what was repaired, p11 date, p12 cost, p13 km at the dashboard, p18 parts;
     * p19 "1" makes the km the vehicle's odometer (for the km alerts).
     */
    static void IR12(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        Masina m = s.cont.gasesteMasina(c.intreg("p17"));
        if (m == null) {
            r.cod(0, "Ma\u0219ina nu mai exist\u0103.");
            return;
        }
        int op = c.intreg("p8");
        Reparatie x = null;
        for (Reparatie y : m.reparatii) {
            if (y.id == c.intreg("p14"))
                x = y;
        }
        if (op != 1 && x == null) {
            r.cod(0, "Repara\u021bia nu mai exist\u0103.");
            return;
        }
        if (op == 0) {
            r.cod(1)
                    .pune("p9", x.service)
                    .pune("p10", x.ceSaReparat)
                    .pune("p11", x.data)
                    .pune("p12", scrieZecimal(x.valoare))
                    .pune("p13", x.kmBord)
                    .pune("p18", x.piese);
            return;
        }
        String refuz = faraDrept(s.cont, s.utilizator, "revAchizRep");
        if (refuz != null) {
            r.cod(0, refuz);
            return;
        }
        if (op == 3) {
            m.reparatii.remove(x);
            r.cod(1);
            return;
        }
        LocalDate data = Depozit.citesteData(c.text("p11"));
        Double valoare = zecimal(c.text("p12"));
        String km = c.text("p13").trim();
        if (data == null) {
            r.cod(0, "Data " + c.text("p11") + " nu este valid\u0103.");
            return;
        }
        if (c.text("p9").trim().isEmpty() || c.text("p10").trim().isEmpty()) {
            r.cod(0, "Service-ul \u0219i ce s-a reparat sunt obligatorii.");
            return;
        }
        if (valoare == null || valoare < 0) {
            r.cod(0, "Valoarea " + c.text("p12") + " nu este valid\u0103.");
            return;
        }
        if (!km.isEmpty() && (numar(km) == null || numar(km) < 0)) {
            r.cod(0, "Km la bord (" + km + ") nu sunt un num\u0103r.");
            return;
        }
        if (op == 1) {
            x = new Reparatie();
            x.id = d.idNou();
            m.reparatii.add(x);
        }
        x.data = Depozit.scrieData(data);
        x.service = c.text("p9").trim();
        x.ceSaReparat = c.text("p10").trim();
        x.valoare = valoare;
        x.kmBord = km;
        x.piese = c.text("p18").trim();
        if (c.bifat("p19") && !km.isEmpty() && numar(km) > m.km)
            m.km = numar(km);
        r.cod(1);
    }

    /**
     * One refuelling of vehicle p10: p8 the operation (0 load, 1 add, 2 save, 3 delete), p11 its id,
     * p13 date, p14 time, p15 initial stock, p16 litres, p17 price per litre, p18 payment type,
     * p19 place, p20 km; p21 "1" makes the km the vehicle's odometer. An odometer that would go
     * back stays, and e says so (the app shows e even on success).
     */
    static void IR13(Cerere c, Raspuns r, List<TipPlata> tipuriPlati) {
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        Masina m = s.cont.gasesteMasina(c.intreg("p10"));
        if (m == null) {
            r.cod(0, "Ma\u0219ina nu mai exist\u0103.");
            return;
        }
        int op = c.intreg("p8");
        Alimentare x = null;
        for (Alimentare y : m.alimentari) {
            if (y.id == c.intreg("p11"))
                x = y;
        }
        if (op != 1 && x == null) {
            r.cod(0, "Alimentarea nu mai exist\u0103.");
            return;
        }
        if (op == 0) {
            r.cod(1)
                    .pune("p13", x.data)
                    .pune("p14", x.ora)
                    .pune("p15", scrieZecimal(x.stocInitial))
                    .pune("p16", scrieZecimal(x.cantitate))
                    .pune("p17", scrieZecimal(x.pret))
                    .pune("p18", Integer.toString(x.platitCu))
                    .pune("p19", x.loc)
                    .pune("p20", x.km);
            return;
        }
        String refuz = faraDrept(s.cont, s.utilizator, "achizAlim");
        if (refuz != null) {
            r.cod(0, refuz);
            return;
        }
        if (op == 3) {
            m.alimentari.remove(x);
            r.cod(1);
            return;
        }
        LocalDate data = Depozit.citesteData(c.text("p13"));
        LocalTime ora = ora(c.text("p14"));
        Double stoc = zecimal(c.text("p15")), litri = zecimal(c.text("p16")), pret = zecimal(c.text("p17"));
        String km = c.text("p20").trim();
        if (data == null || ora == null) {
            r.cod(0, "Data \u0219i ora (" + c.text("p13") + " " + c.text("p14") + ") nu sunt valide.");
            return;
        }
        if (litri == null || litri <= 0 || pret == null || pret < 0 || stoc == null || stoc < 0) {
            r.cod(0, "Cantitatea, pre\u021bul \u0219i stocul trebuie s\u0103 fie numere pozitive.");
            return;
        }
        if (!km.isEmpty() && (numar(km) == null || numar(km) < 0)) {
            r.cod(0, "Km la bord (" + km + ") nu sunt un num\u0103r.");
            return;
        }
        boolean tipCunoscut = false;
        for (TipPlata t : tipuriPlati)
            tipCunoscut |= t.fldID == c.intreg("p18");
        if (!tipCunoscut) {
            r.cod(0, "Modalitatea de plat\u0103 " + c.text("p18") + " nu exist\u0103.");
            return;
        }
        if (op == 1) {
            x = new Alimentare();
            x.id = d.idNou();
            m.alimentari.add(x);
        }
        x.data = Depozit.scrieData(data);
        x.ora = String.format("%02d:%02d", ora.getHour(), ora.getMinute());
        x.stocInitial = stoc;
        x.cantitate = litri;
        x.pret = pret;
        x.platitCu = c.intreg("p18");
        x.loc = c.text("p19").trim();
        x.km = km;
        r.cod(1);
        if (c.bifat("p21") && !km.isEmpty()) {
            if (numar(km) > m.km)
                m.km = numar(km);
            else if (numar(km) < m.km)
                r.e("Indexul de bord al ma\u0219inii r\u0103m\u00e2ne " + numar(d, m.km) + " km: km introdu\u0219i (" + km + ") sunt mai pu\u021bini.");
        }
    }

    /**
     * One odometer reading of vehicle p10: p8 the operation (0 load, 1 add, 2 save, 3 delete), p11
     * its id, p13 date, p14 time, p15 the reading, p16 remarks. The newest reading is the vehicle's
     * odometer.
     */
    static void IR14(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        Masina m = s.cont.gasesteMasina(c.intreg("p10"));
        if (m == null) {
            r.cod(0, "Ma\u0219ina nu mai exist\u0103.");
            return;
        }
        int op = c.intreg("p8");
        ActualizareKm x = null;
        for (ActualizareKm y : m.actualizariKm) {
            if (y.id == c.intreg("p11"))
                x = y;
        }
        if (op != 1 && x == null) {
            r.cod(0, "Actualizarea de km nu mai exist\u0103.");
            return;
        }
        if (op == 0) {
            r.cod(1)
                    .pune("p13", x.data)
                    .pune("p14", x.ora)
                    .pune("p15", Long.toString(x.indexBord))
                    .pune("p16", x.observatii);
            return;
        }
        String refuz = faraDrept(s.cont, s.utilizator, "achizCorKm");
        if (refuz != null) {
            r.cod(0, refuz);
            return;
        }
        if (op == 3) {
            m.actualizariKm.remove(x);
        } else {
            LocalDate data = Depozit.citesteData(c.text("p13"));
            LocalTime ora = ora(c.text("p14"));
            Long index = numar(c.text("p15"));
            if (data == null || ora == null) {
                r.cod(0, "Data \u0219i ora (" + c.text("p13") + " " + c.text("p14") + ") nu sunt valide.");
                return;
            }
            if (index == null || index < 0) {
                r.cod(0, "Indexul de bord (" + c.text("p15") + ") nu este valid.");
                return;
            }
            if (op == 1) {
                x = new ActualizareKm();
                x.id = d.idNou();
                m.actualizariKm.add(x);
            }
            x.data = Depozit.scrieData(data);
            x.ora = String.format("%02d:%02d", ora.getHour(), ora.getMinute());
            x.indexBord = index;
            x.observatii = c.text("p16").trim();
        }
        if (!m.actualizariKm.isEmpty()) {
            List<ActualizareKm> km = kmInOrdine(m);
            m.km = km.get(km.size() - 1).indexBord;
        }
        r.cod(1);
    }

    // ---------------- helpers ----------------

    /** Why this user may not write (read-only user, module not bought), or null. */
    private static String faraDrept(Cont cont, Utilizator u, String modul) {
        if (cont.setareInt(u, "r") != 0)
            return "Utilizatorul " + u.user + " are doar drept de citire.";
        if (modul != null && cont.setareInt(u, modul) == 0)
            return "Modulul " + modul + " nu este achizi\u021bionat.";
        return null;
    }

    private static String numeTipPlata(List<TipPlata> tipuriPlati, int id) {
        for (TipPlata t : tipuriPlati) {
            if (t.fldID == id)
                return t.fldTipAlimentare;
        }
        return "";
    }

    private static LocalDateTime moment(String data, String ora) {
        LocalDate z = Depozit.citesteData(data);
        LocalTime t = ora(ora);
        return (z == null ? LocalDate.MIN : z).atTime(t == null ? LocalTime.MIDNIGHT : t);
    }

    /** H:mm or HH:mm (seconds allowed), or null. */
    private static LocalTime ora(String text) {
        String[] p = text.trim().split(":");
        if (p.length < 2 || p.length > 3)
            return null;
        try {
            return LocalTime.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length == 3 ? Integer.parseInt(p[2]) : 0);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A whole number, or null. */
    private static Long numar(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A number with '.' for decimals, or null. */
    private static Double zecimal(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A number as the app parses it back (Double.valueOf): "450", "7.15". */
    private static String scrieZecimal(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    /** A km reading as typed, shown as a number when it is one. */
    private static String km(Depozit d, String text) {
        Long n = numar(text);
        return n == null ? text.trim() : numar(d, n);
    }

    /** A number as the lists show it, with the server's grouping and decimal symbols: "1.299,6". */
    private static String numar(Depozit d, double v) {
        DecimalFormatSymbols simboluri = new DecimalFormatSymbols();
        simboluri.setGroupingSeparator(d.generale.separatorMii.isEmpty() ? '.' : d.generale.separatorMii.charAt(0));
        simboluri.setDecimalSeparator(d.generale.separatorZecimale.isEmpty() ? ',' : d.generale.separatorZecimale.charAt(0));
        DecimalFormat f = new DecimalFormat("#,##0.##", simboluri);
        return f.format(v);
    }
}
