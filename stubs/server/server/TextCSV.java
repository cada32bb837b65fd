/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Builds the CSV text the app reads with shared.CSV.CSV (shared/analysis/protocol.md section 6):
 * "N##|##col1#;col2#;...#;val#;val..." with tables joined by "##tabel##".
 * <p>
 * The header is always written, so a table with no rows still has its columns. A value may not
 * hold the separators ("#;", "##|##", "##tabel##"); they are turned into spaces, the way the app
 * itself cleans its text (Modul.escapeSQL). A null value is written empty.
 */
public class TextCSV {

    private final List<String> coloane;
    private final List<String[]> randuri = new ArrayList<>();

    public TextCSV(String... coloane) {
        if (coloane.length == 0)
            throw new IllegalArgumentException("un tabel CSV are cel putin o coloana");
        this.coloane = Arrays.asList(coloane);
    }

    public List<String> getColoane() {
        return coloane;
    }

    public int getNrRanduri() {
        return randuri.size();
    }

    /** Adds a row with one value per column, in column order. */
    public TextCSV rand(Object... valori) {
        if (valori.length != coloane.size())
            throw new IllegalArgumentException("randul are " + valori.length + " valori, tabelul are " + coloane.size() + " coloane " + coloane);
        String[] r = new String[valori.length];
        for (int i = 0; i < valori.length; i++)
            r[i] = curata(valori[i]);
        randuri.add(r);
        return this;
    }

    /** Adds a row from a map column -> value; a column missing from the map is written empty. */
    public TextCSV rand(Map<String, ?> valori) {
        Object[] r = new Object[coloane.size()];
        for (int i = 0; i < r.length; i++)
            r[i] = valori.get(coloane.get(i));
        return rand(r);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(coloane.size()).append("##|##");
        boolean primul = true;
        for (String c : coloane) {
            if (!primul)
                sb.append("#;");
            sb.append(curata(c));
            primul = false;
        }
        for (String[] r : randuri) {
            for (String v : r)
                sb.append("#;").append(v);
        }
        return sb.toString();
    }

    /** Several tables in one text, table 0 first. */
    public static String tabele(TextCSV... tabele) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabele.length; i++) {
            if (i > 0)
                sb.append("##tabel##");
            sb.append(tabele[i]);
        }
        return sb.toString();
    }

    private static String curata(Object valoare) {
        if (valoare == null)
            return "";
        return valoare.toString().replace("##|##", " ").replace("##tabel##", " ").replace("#;", " ");
    }
}
