/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The reply to one request: <Method>Response holding <Method>Result (the result code), the output
 * properties in the order given, then <e> (always there, empty when there is no message) and, when
 * the request carried one, <idAsync> with the request's value.
 * <p>
 * A value is a string (written as XML-escaped text; null or "" give an empty element, which the
 * app reads as "anyType{}") or a Map of name -> value (written as a complex element with one child
 * per entry, as I01 p9). Nothing is ever written as nil.
 */
public class Raspuns {

    /** Message sent with code 4, after which the app goes back to the login screen. */
    public static final String MESAJ_SESIUNE_EXPIRATA = "Sesiunea a expirat. V\u0103 rug\u0103m s\u0103 v\u0103 autentifica\u021bi din nou.";

    private final String metoda;
    private int cod = 1;
    private String e = "";
    private final List<String> nume = new ArrayList<>();
    private final List<Object> valori = new ArrayList<>();

    Raspuns(String metoda) {
        this.metoda = metoda;
    }

    public String getMetoda() {
        return metoda;
    }

    public int getCod() {
        return cod;
    }

    /** The result code; 1 (success) until set. */
    public Raspuns cod(int cod) {
        this.cod = cod;
        return this;
    }

    /** The server's message, sent as <e>. */
    public Raspuns e(String mesaj) {
        this.e = mesaj == null ? "" : mesaj;
        return this;
    }

    /** Code and message at once. */
    public Raspuns cod(int cod, String mesaj) {
        return cod(cod).e(mesaj);
    }

    /** Code 4 with the session message: the app shows it and returns to the login screen. */
    public Raspuns sesiuneExpirata() {
        return cod(4, MESAJ_SESIUNE_EXPIRATA);
    }

    /** Adds (or replaces) an output property. */
    public Raspuns pune(String proprietate, Object valoare) {
        if (valoare instanceof TextCSV)
            valoare = valoare.toString();
        int i = nume.indexOf(proprietate);
        if (i >= 0) {
            valori.set(i, valoare);
        } else {
            nume.add(proprietate);
            valori.add(valoare);
        }
        return this;
    }

    /** Adds each of these output properties empty, unless already set. */
    public Raspuns puneGoale(String... proprietati) {
        for (String p : proprietati) {
            if (!nume.contains(p))
                pune(p, "");
        }
        return this;
    }

    String toXml(Cerere cerere) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
        sb.append("<soap:Body>");
        sb.append('<').append(metoda).append("Response xmlns=\"http://tempuri.org/\">");
        element(sb, metoda + "Result", Integer.toString(cod));
        for (int i = 0; i < nume.size(); i++) {
            if (nume.get(i).equals("e") || nume.get(i).equals("idAsync"))
                continue;
            element(sb, nume.get(i), valori.get(i));
        }
        element(sb, "e", e);
        if (cerere != null && cerere.are("idAsync"))
            element(sb, "idAsync", cerere.text("idAsync").trim());
        sb.append("</").append(metoda).append("Response>");
        sb.append("</soap:Body>");
        sb.append("</soap:Envelope>");
        return sb.toString();
    }

    private static void element(StringBuilder sb, String nume, Object valoare) {
        if (valoare instanceof Map) {
            Map<?, ?> copii = (Map<?, ?>) valoare;
            if (copii.isEmpty())
                throw new IllegalStateException("elementul complex " + nume + " nu are copii");
            sb.append('<').append(nume).append('>');
            for (Map.Entry<?, ?> c : copii.entrySet())
                element(sb, c.getKey().toString(), c.getValue());
            sb.append("</").append(nume).append('>');
            return;
        }
        String text = valoare == null ? "" : valoare.toString();
        if (text.isEmpty()) {
            sb.append('<').append(nume).append("/>");
        } else {
            sb.append('<').append(nume).append('>').append(escape(text)).append("</").append(nume).append('>');
        }
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default:
                    // characters XML 1.0 cannot carry are left out
                    if (c < 0x20 && c != '\n' && c != '\t')
                        break;
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
