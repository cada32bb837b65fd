/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

/**
 * The vehicle and driver forms: IR05 (form definitions, load, save, delete), IR06 (pick lists and
 * car makes), IR07 (read and save a document's photo or PDF), IR08 (alert definitions) and IR09
 * (the rows of one alert). The form definitions, pick lists and makes come from
 * stubs/server/date_masini.json (or the file named by the system property "server.date.masini");
 * the vehicles and drivers are the store's own (Cont.masini, Cont.soferi), so what is saved here is
 * what IR04 lists. What each reads and answers: shared/analysis/protocol.md sections 7 and
 * 8.6-8.7, and the app's callers in masina/lupa_add_modif_masina.java and
 * masina/adaptor_definire_masina.java.
 */
public class MetodeMasini {

    public static final String FISIER_IMPLICIT = "stubs/server/date_masini.json";
    /** System property naming another data file. */
    public static final String PROPRIETATE_FISIER = "server.date.masini";

    /** The forms (laCareFormaSunt): vehicles and drivers; notes (MetodeNotite) only send their attachments. */
    public static final int FORMA_MASINA = 1, FORMA_SOFER = 2, FORMA_NOTITA = 3;

    /** Columns of the form definitions (IR05 p9/p10/p14/p15, IR08 p9/p14), protocol.md 8.6. */
    public static final String[] COLOANE_FORMULAR = {"id", "tipInreg", "esteOblig", "eticheta", "maxL", "tipItems", "campBD", "dirty",
            "tipAvertizare", "tipAvertizare2", "tag", "tag2", "hint", "valoare", "valoare2"};
    /** Columns of an alert's rows (IR09 p9), protocol.md 8.7. */
    public static final String[] COLOANE_ALERTE = {"id", "index", "dirty", "fldAsigurator", "fldValabilPanaLa", "fldPlatitLaData",
            "fldValoarePlata", "fldAlteObservatii", "fldRataNr", "fldRataDin", "fldEstePlataInRate"};

    /** The fields that are the entity's own values; every other field is kept in its campuri. */
    public static final String CAMP_NUMAR = "fldNumarulAuto", CAMP_MARCA = "fldMarcaModel", CAMP_KM = "fldKm",
            CAMP_ORE = "fldOreFunctionare", CAMP_NUME = "fldNumeSofer", CAMP_TELEFON = "fldTelefon";

    /** Field kinds (tipInreg) of the documents and the alerts. */
    static final int TIP_DOCUMENT = 11, TIP_ALERTA = 12;
    /** Level of an alert without rows (blue). */
    static final int NIVEL_FARA_RANDURI = 2;

    /** Separators of the save request (IR05 p9 and p13) and of a make and its model. */
    private static final String SEP_INTRARE = "#;", SEP_VALOARE = "#=", SEP_RAND = "##rand##", SEP_PERECHE = "#>>#",
            SEP_CHEIE = "#<<#", SEP_MARCA = " - ";

    /** One general field of a form. */
    public static class Camp {
        public int id;
        public String campBD = "";
        public String eticheta = "";
        public int tipInreg = 1;
        public int esteOblig;
        public int maxL = 50;
        /** 0 free text, 1 pick list (IR06 "item"), 2 car makes (IR06 MA/MO). */
        public int tipItems;
        public String hint = "";
        /** Shown on a new form; otherwise a field without value waits in the list of fields to add. */
        public boolean implicit;
    }

    /** A document type a form offers. */
    public static class DefinitieAct {
        public String campBD = "";
        public String eticheta = "";
    }

    /** An alert a form offers. */
    public static class DefinitieAlerta {
        public String campBD = "";
        public String eticheta = "";
        /** Alerta.TIP_DATA, TIP_KM or TIP_ORE. */
        public String tip = Alerta.TIP_DATA;
        /** The app's kind of alert: 1 date, 2 policy, 3 km, 4 engine hours, 5 permits. */
        public int tipRevizie = 1;
        public int apareAsigurator;
        public int estePolita;
        public String hint = "";
    }

    public static class Formular {
        public List<Camp> campuri = new ArrayList<>();
        public List<DefinitieAct> documente = new ArrayList<>();
        public List<DefinitieAlerta> alerte = new ArrayList<>();
    }

    /** A car make and model (IR06 MA, MO). */
    public static class Marca {
        public String MA = "";
        public String MO = "";
    }

    /** A document an entity starts with. */
    public static class ActInitial extends Act {
        public int forma;
        public int id;
    }

    /** The data file. */
    public static class DateMasini {
        public Formular masina = new Formular();
        public Formular sofer = new Formular();
        public Map<String, List<String>> liste = new LinkedHashMap<>();
        public List<Marca> marci = new ArrayList<>();
        public List<ActInitial> acte = new ArrayList<>();
    }

    private final DateMasini date;

    private MetodeMasini(DateMasini date) {
        this.date = date;
    }

    public static void inregistreaza(ServerSOAP server) {
        DateMasini date;
        try {
            date = incarca(Paths.get(System.getProperty(PROPRIETATE_FISIER, FISIER_IMPLICIT)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MetodeMasini m = new MetodeMasini(date);
        Depozit d = server.getDepozit();
        synchronized (d) {
            for (ActInitial a : date.acte) {
                EntitateCuAlerte e = entitate(d.getContPrincipal(), a.forma, a.id);
                if (e == null)
                    throw new IllegalStateException("date_masini.json: nu exista entitatea " + a.forma + "/" + a.id);
                Act act = new Act();
                act.campBD = a.campBD;
                act.eticheta = a.eticheta;
                act.extensie = a.extensie;
                act.continut = a.continut;
                e.acte.put(act.campBD, act);
            }
        }
        server.inregistreaza("IR05", m::IR05);
        server.inregistreaza("IR06", m::IR06);
        server.inregistreaza("IR07", m::IR07);
        server.inregistreaza("IR08", m::IR08);
        server.inregistreaza("IR09", m::IR09);
    }

    public static DateMasini incarca(Path fisier) throws IOException {
        try (Reader r = Files.newBufferedReader(fisier, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, DateMasini.class);
        }
    }

    // ---------------- the methods ----------------

    /**
     * The form of a vehicle or driver (p16: 1 / 2). p11 -1 loads a new form, -2 the form of p12:
     * p9 the general fields shown, p14 the fields to add, p10 the documents, p15 the documents to
     * add. p11 1 adds, 2 saves p12 from p9 (campBD#=value#;...) and p13 (the alerts,
     * campBD#=tipItems#=label#=rows#;) and answers the saved id in p12; 3 deletes p12.
     */
    void IR05(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        int forma = c.intreg("p16");
        Formular f = formular(forma);
        if (f == null) {
            r.cod(0, "Formularul " + forma + " nu exist\u0103.");
            return;
        }
        Cont cont = s.cont;
        int tip = c.intreg("p11");
        int id = c.intreg("p12");
        r.puneGoale("p9", "p10", "p14", "p15").pune("p12", Integer.toString(id));
        EntitateCuAlerte e = null;
        if (tip != -1 && tip != 1) {
            e = entitate(cont, forma, id);
            if (e == null) {
                r.cod(0, negasit(forma));
                return;
            }
        }
        switch (tip) {
            case -1:
            case -2:
                incarcaFormular(r, f, e);
                return;
            case 1:
            case 2:
                salveaza(c, r, d, cont, f, forma, e);
                return;
            case 3:
                if (forma == FORMA_MASINA) {
                    cont.masini.remove(e);
                } else {
                    cont.soferi.remove(e);
                    for (Masina m : cont.masini) {
                        if (m.idSofer == e.id)
                            m.idSofer = 0;
                    }
                }
                r.cod(1).pune("p12", "0");
                return;
            default:
                r.cod(0, "Opera\u021bia " + tip + " nu exist\u0103.");
        }
    }

    /** The pick list of field p10 (p9): the car makes (id, MA, MO) or the items of a list (item). */
    void IR06(Cerere c, Raspuns r) {
        if (c.sesiune() == null) {
            r.sesiuneExpirata();
            return;
        }
        String campBD = c.text("p10").trim();
        if (esteCampDeMarci(campBD)) {
            TextCSV marci = new TextCSV("id", "MA", "MO");
            for (int i = 0; i < date.marci.size(); i++)
                marci.rand(i + 1, date.marci.get(i).MA, date.marci.get(i).MO);
            r.cod(1).pune("p9", marci);
            return;
        }
        TextCSV lista = new TextCSV("item");
        List<String> itemi = date.liste.get(campBD);
        if (itemi != null) {
            for (String item : itemi)
                lista.rand(item);
        }
        r.cod(1).pune("p9", lista);
    }

    /**
     * A document (p14) of the vehicle, driver or note p13 (form p17). p15 0 reads it (p11, base64);
     * 1 saves p11 (its extension p18, its label p16), where a text of one character keeps the
     * file already saved and changes the label only; 3 deletes it.
     */
    void IR07(Cerere c, Raspuns r) {
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        r.puneGoale("p11");
        int forma = c.intreg("p17");
        Formular f = formular(forma);
        if (f == null && forma != FORMA_NOTITA) {
            r.cod(0, "Formularul " + forma + " nu exist\u0103.");
            return;
        }
        Map<String, Act> acte = acte(s.cont, forma, c.intreg("p13"));
        if (acte == null) {
            r.cod(0, negasit(forma));
            return;
        }
        String campBD = Integer.toString(c.intreg("p14"));
        Act act = acte.get(campBD);
        switch (c.intreg("p15")) {
            case 0:
                r.cod(1).pune("p11", act == null ? "" : act.continut);
                return;
            case 1:
                if (act == null) {
                    act = new Act();
                    act.campBD = campBD;
                    act.eticheta = f == null ? campBD : etichetaAct(f, campBD);
                    acte.put(campBD, act);
                }
                if (!c.text("p16").trim().isEmpty())
                    act.eticheta = c.text("p16").trim();
                String continut = c.text("p11").trim();
                if (continut.length() > 1) {
                    act.continut = continut;
                    act.extensie = c.text("p18").trim();
                }
                r.cod(1);
                return;
            case 3:
                acte.remove(campBD);
                r.cod(1);
                return;
            default:
                r.cod(0, "Opera\u021bia " + c.intreg("p15") + " nu exist\u0103.");
        }
    }

    /**
     * The alerts of the vehicle or driver p12 (form p15; p11 1 a new one): p9 its alerts, p14 the
     * alerts to add, p10 its odometer reading, p13 its engine hours.
     */
    void IR08(Cerere c, Raspuns r) {
        Depozit d = c.depozit();
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        int forma = c.intreg("p15");
        Formular f = formular(forma);
        if (f == null) {
            r.cod(0, "Formularul " + forma + " nu exist\u0103.");
            return;
        }
        EntitateCuAlerte e = null;
        if (c.intreg("p11") != 1) {
            e = entitate(s.cont, forma, c.intreg("p12"));
            if (e == null) {
                r.cod(0, negasit(forma));
                return;
            }
        }
        Cont cont = s.cont;
        Utilizator u = s.utilizator;
        int zileAv = cont.setareInt(u, "nrZileAv"), kmAv = cont.setareInt(u, "nrKmAv"), oreAv = cont.setareInt(u, "nrOreAv");
        LocalDate azi = d.azi();
        TextCSV alerte = new TextCSV(COLOANE_FORMULAR);
        TextCSV alerteLibere = new TextCSV(COLOANE_FORMULAR);
        List<String> folosite = new ArrayList<>();
        if (e != null) {
            for (Alerta a : e.alerte) {
                DefinitieAlerta def = definitieAlerta(f, a.campBD, a.tip);
                Alerta.Stare st = a.stare(azi, e.kmCurenti(), e.oreCurente(), zileAv, kmAv, oreAv);
                String text = st == null ? "" : st.text;
                if (text.startsWith(a.eticheta + ": "))
                    text = text.substring(a.eticheta.length() + 2);
                alerte.rand(randAlerta(f, def, a.eticheta, st == null ? NIVEL_FARA_RANDURI : st.nivel, text, zileAv, kmAv, oreAv));
                folosite.add(a.campBD);
            }
        }
        for (DefinitieAlerta def : f.alerte) {
            if (!folosite.contains(def.campBD))
                alerteLibere.rand(randAlerta(f, def, def.eticheta, NIVEL_FARA_RANDURI, "", zileAv, kmAv, oreAv));
        }
        r.cod(1)
                .pune("p9", alerte)
                .pune("p14", alerteLibere)
                .pune("p10", Long.toString(e == null ? 0 : e.kmCurenti()))
                .pune("p13", Long.toString(e == null ? 0 : e.oreCurente()));
    }

    /** The rows (p9) of alert p10 of the vehicle or driver p11 (form p14; 0 a new one). */
    void IR09(Cerere c, Raspuns r) {
        Depozit.Sesiune s = c.sesiune();
        if (s == null) {
            r.sesiuneExpirata();
            return;
        }
        int forma = c.intreg("p14");
        if (formular(forma) == null) {
            r.cod(0, "Formularul " + forma + " nu exist\u0103.");
            return;
        }
        TextCSV randuri = new TextCSV(COLOANE_ALERTE);
        int id = c.intreg("p11");
        if (id != 0) {
            EntitateCuAlerte e = entitate(s.cont, forma, id);
            if (e == null) {
                r.cod(0, negasit(forma));
                return;
            }
            Alerta a = gasesteAlerta(e, c.text("p10").trim());
            if (a != null) {
                for (RandAlerta ra : a.randuri)
                    randuri.rand(ra.id, ra.index, 0, ra.fldAsigurator, ra.fldValabilPanaLa, ra.fldPlatitLaData, ra.fldValoarePlata,
                            ra.fldAlteObservatii, ra.fldRataNr, ra.fldRataDin, ra.fldEstePlataInRate);
            }
        }
        r.cod(1).pune("p9", randuri);
    }

    // ---------------- the form ----------------

    private void incarcaFormular(Raspuns r, Formular f, EntitateCuAlerte e) {
        TextCSV campuri = new TextCSV(COLOANE_FORMULAR), campuriLibere = new TextCSV(COLOANE_FORMULAR);
        for (Camp camp : f.campuri) {
            String valoare = e == null ? "" : valoare(e, camp.campBD);
            boolean arata = camp.esteOblig > 0 || (e == null ? camp.implicit : !valoare.isEmpty());
            (arata ? campuri : campuriLibere).rand(rand(camp.id, camp.tipInreg, camp.esteOblig, camp.eticheta, camp.maxL,
                    camp.tipItems, camp.campBD, 0, "", camp.eticheta, camp.hint, valoare, ""));
        }
        r.cod(1).pune("p9", campuri).pune("p14", campuriLibere);
        puneActe(r, "p10", "p15", f.documente, e == null ? null : e.acte);
    }

    /**
     * The documents of a form: in pActe those the entity has (acte; null for a new one), in
     * pLibere the others it may add. The notes' form (IR10 p16 / p17) reads them the same way.
     */
    static void puneActe(Raspuns r, String pActe, String pLibere, List<DefinitieAct> definitii, Map<String, Act> acteEntitate) {
        TextCSV acte = new TextCSV(COLOANE_FORMULAR), acteLibere = new TextCSV(COLOANE_FORMULAR);
        for (DefinitieAct def : definitii) {
            Act act = acteEntitate == null ? null : acteEntitate.get(def.campBD);
            int id = Integer.parseInt(def.campBD);
            // valoare tells a PDF from a photo, valoare2 "1" a file kept here, "0" none
            if (act != null)
                acte.rand(rand(id, TIP_DOCUMENT, 0, act.eticheta, 50, 1, def.campBD, 0, "", def.eticheta, "", act.estePdf() ? "pdf" : "", "1"));
            else
                acteLibere.rand(rand(id, TIP_DOCUMENT, 0, def.eticheta, 50, 1, def.campBD, 0, "", def.eticheta, "", "", "0"));
        }
        r.pune(pActe, acte).pune(pLibere, acteLibere);
    }

    private void salveaza(Cerere c, Raspuns r, Depozit d, Cont cont, Formular f, int forma, EntitateCuAlerte e) {
        Map<String, String> valori = new HashMap<>();
        for (String intrare : c.text("p9").split(SEP_INTRARE)) {
            String[] p = intrare.split(SEP_VALOARE, 2);
            if (p.length == 2)
                valori.put(p[0].trim(), p[1].trim());
        }
        for (Camp camp : f.campuri) {
            String v = valori.getOrDefault(camp.campBD, "");
            if (camp.esteOblig > 0 && v.isEmpty()) {
                r.cod(0, "C\u0103su\u021ba '" + camp.eticheta + "' trebuie completat\u0103.");
                return;
            }
            if ((camp.campBD.equals(CAMP_KM) || camp.campBD.equals(CAMP_ORE)) && !v.isEmpty() && !v.matches("\\d+")) {
                r.cod(0, "Valoarea din c\u0103su\u021ba '" + camp.eticheta + "' trebuie s\u0103 fie numeric\u0103.");
                return;
            }
        }
        if (e == null) {
            e = forma == FORMA_MASINA ? new Masina() : new Sofer();
            e.id = d.idNou();
            e.idsuc = cont.sucursale.isEmpty() ? 0 : cont.sucursale.get(0).id;
            if (forma == FORMA_MASINA)
                cont.masini.add((Masina) e);
            else
                cont.soferi.add((Sofer) e);
        }
        // a field the form no longer holds is emptied
        for (Camp camp : f.campuri)
            seteazaValoare(e, camp.campBD, valori.getOrDefault(camp.campBD, ""));
        aplicaAlerte(d, f, e, c.text("p13"));
        r.cod(1).pune("p12", Integer.toString(e.id));
    }

    private static String valoare(EntitateCuAlerte e, String campBD) {
        if (e instanceof Masina) {
            Masina m = (Masina) e;
            switch (campBD) {
                case CAMP_NUMAR:
                    return m.nrInmatriculare;
                case CAMP_MARCA:
                    return m.model.isEmpty() ? m.marca : m.marca + SEP_MARCA + m.model;
                case CAMP_KM:
                    return m.km == 0 ? "" : Long.toString(m.km);
                case CAMP_ORE:
                    return m.ore == 0 ? "" : Long.toString(m.ore);
            }
        } else if (e instanceof Sofer) {
            Sofer s = (Sofer) e;
            switch (campBD) {
                case CAMP_NUME:
                    return s.nume;
                case CAMP_TELEFON:
                    return s.telefon;
            }
        }
        String v = e.campuri.get(campBD);
        return v == null ? "" : v;
    }

    private static void seteazaValoare(EntitateCuAlerte e, String campBD, String valoare) {
        if (e instanceof Masina) {
            Masina m = (Masina) e;
            switch (campBD) {
                case CAMP_NUMAR:
                    m.nrInmatriculare = valoare;
                    return;
                case CAMP_MARCA:
                    int i = valoare.indexOf(SEP_MARCA);
                    m.marca = i < 0 ? valoare : valoare.substring(0, i).trim();
                    m.model = i < 0 ? "" : valoare.substring(i + SEP_MARCA.length()).trim();
                    return;
                case CAMP_KM:
                    m.km = valoare.isEmpty() ? 0 : Long.parseLong(valoare);
                    return;
                case CAMP_ORE:
                    m.ore = valoare.isEmpty() ? 0 : Long.parseLong(valoare);
                    return;
            }
        } else if (e instanceof Sofer) {
            Sofer s = (Sofer) e;
            switch (campBD) {
                case CAMP_NUME:
                    s.nume = valoare;
                    return;
                case CAMP_TELEFON:
                    s.telefon = valoare;
                    return;
            }
        }
        if (valoare.isEmpty())
            e.campuri.remove(campBD);
        else
            e.campuri.put(campBD, valoare);
    }

    // ---------------- the alerts ----------------

    /**
     * Applies the alerts of a save: an alert sent with tipItems 1 is kept (added when new, with
     * its label when one is sent) and its rows applied; one sent with 0 is taken off.
     */
    private void aplicaAlerte(Depozit d, Formular f, EntitateCuAlerte e, String text) {
        for (String intrare : text.split(SEP_INTRARE)) {
            if (intrare.trim().isEmpty())
                continue;
            String[] p = intrare.split(SEP_VALOARE, 4);
            String campBD = p[0].trim();
            Alerta a = gasesteAlerta(e, campBD);
            if (p.length < 2 || !p[1].trim().equals("1")) {
                if (a != null)
                    e.alerte.remove(a);
                continue;
            }
            if (a == null) {
                DefinitieAlerta def = definitieAlerta(f, campBD, Alerta.TIP_DATA);
                a = new Alerta();
                a.campBD = campBD;
                a.eticheta = def.eticheta;
                a.tip = def.tip;
                e.alerte.add(a);
            }
            if (p.length > 2 && !p[2].trim().isEmpty())
                a.eticheta = p[2].trim();
            if (p.length > 3)
                aplicaRanduri(d, a, p[3]);
        }
    }

    /** Rows id#<<#..#>>#dirty#<<#..#>>#field#<<#value...##rand##: dirty 3 deletes, other values add or change. */
    private static void aplicaRanduri(Depozit d, Alerta a, String text) {
        for (String rand : text.split(SEP_RAND)) {
            if (rand.trim().isEmpty())
                continue;
            Map<String, String> v = new HashMap<>();
            for (String pereche : rand.split(SEP_PERECHE)) {
                int i = pereche.indexOf(SEP_CHEIE);
                if (i >= 0)
                    v.put(pereche.substring(0, i).trim(), pereche.substring(i + SEP_CHEIE.length()).trim());
            }
            int id = intreg(v.get("id"));
            RandAlerta ra = null;
            for (RandAlerta x : a.randuri) {
                if (id != 0 && x.id == id)
                    ra = x;
            }
            if (intreg(v.get("dirty")) == 3) {
                if (ra != null)
                    a.randuri.remove(ra);
                continue;
            }
            if (ra == null) {
                ra = new RandAlerta();
                ra.id = d.idNou();
                ra.index = Integer.toString(a.randuri.size() + 1);
                a.randuri.add(ra);
            }
            ra.fldAsigurator = v.getOrDefault("fldAsigurator", "");
            ra.fldValabilPanaLa = v.getOrDefault("fldValabilPanaLa", "");
            ra.fldPlatitLaData = v.getOrDefault("fldPlatitLaData", "");
            ra.fldValoarePlata = v.getOrDefault("fldValoarePlata", "");
            ra.fldAlteObservatii = v.getOrDefault("fldAlteObservatii", "");
            ra.fldRataNr = v.getOrDefault("fldRataNr", "");
            ra.fldRataDin = v.getOrDefault("fldRataDin", "");
            ra.fldEstePlataInRate = intreg(v.get("fldEstePlataInRate"));
        }
    }

    /** A type-12 row of an alert; tipAvertizare2 is "tipRevizie,days,km,hours,insurer shown,policy". */
    private static Map<String, String> randAlerta(Formular f, DefinitieAlerta def, String eticheta, int nivel, String text, int zileAv, int kmAv, int oreAv) {
        String tipAvertizare2 = def.tipRevizie + "," + zileAv + "," + kmAv + "," + oreAv + "," + def.apareAsigurator + "," + def.estePolita;
        return rand(100 + f.alerte.indexOf(def), TIP_ALERTA, 0, eticheta, 50, 1, def.campBD, nivel, tipAvertizare2, def.eticheta, def.hint, text, "");
    }

    private static Alerta gasesteAlerta(EntitateCuAlerte e, String campBD) {
        for (Alerta a : e.alerte) {
            if (a.campBD.equals(campBD))
                return a;
        }
        return null;
    }

    /** The form's definition of an alert; one made from its kind when the form has none. */
    private static DefinitieAlerta definitieAlerta(Formular f, String campBD, String tip) {
        for (DefinitieAlerta def : f.alerte) {
            if (def.campBD.equals(campBD))
                return def;
        }
        DefinitieAlerta def = new DefinitieAlerta();
        def.campBD = campBD;
        def.eticheta = campBD;
        def.tip = tip;
        def.tipRevizie = Alerta.TIP_KM.equals(tip) ? 3 : Alerta.TIP_ORE.equals(tip) ? 4 : 1;
        return def;
    }

    // ---------------- helpers ----------------

    private Formular formular(int forma) {
        return forma == FORMA_MASINA ? date.masina : forma == FORMA_SOFER ? date.sofer : null;
    }

    private static EntitateCuAlerte entitate(Cont cont, int forma, int id) {
        return forma == FORMA_MASINA ? cont.gasesteMasina(id) : forma == FORMA_SOFER ? cont.gasesteSofer(id) : null;
    }

    /** The documents of the vehicle, driver or note, or null when it is gone. */
    private static Map<String, Act> acte(Cont cont, int forma, int id) {
        if (forma == FORMA_NOTITA) {
            Notita n = cont.gasesteNotita(id);
            return n == null ? null : n.acte;
        }
        EntitateCuAlerte e = entitate(cont, forma, id);
        return e == null ? null : e.acte;
    }

    private static String negasit(int forma) {
        return forma == FORMA_MASINA ? "Ma\u0219ina nu mai exist\u0103." : forma == FORMA_NOTITA ? "Noti\u021ba nu mai exist\u0103." : "\u0218oferul nu mai exist\u0103.";
    }

    private boolean esteCampDeMarci(String campBD) {
        for (Formular f : new Formular[]{date.masina, date.sofer}) {
            for (Camp camp : f.campuri) {
                if (camp.campBD.equals(campBD) && camp.tipItems == 2)
                    return true;
            }
        }
        return false;
    }

    private static String etichetaAct(Formular f, String campBD) {
        for (DefinitieAct def : f.documente) {
            if (def.campBD.equals(campBD))
                return def.eticheta;
        }
        return campBD;
    }

    private static int intreg(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One form row (COLOANE_FORMULAR); dirty is always 0 and tag2 empty. */
    static Map<String, String> rand(int id, int tipInreg, int esteOblig, String eticheta, int maxL, int tipItems, String campBD,
                                    int tipAvertizare, String tipAvertizare2, String tag, String hint, String valoare, String valoare2) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", Integer.toString(id));
        r.put("tipInreg", Integer.toString(tipInreg));
        r.put("esteOblig", Integer.toString(esteOblig));
        r.put("eticheta", eticheta);
        r.put("maxL", Integer.toString(maxL));
        r.put("tipItems", Integer.toString(tipItems));
        r.put("campBD", campBD);
        r.put("dirty", "0");
        r.put("tipAvertizare", Integer.toString(tipAvertizare));
        r.put("tipAvertizare2", tipAvertizare2);
        r.put("tag", tag);
        r.put("tag2", "");
        r.put("hint", hint);
        r.put("valoare", valoare);
        r.put("valoare2", valoare2);
        return r;
    }
}
