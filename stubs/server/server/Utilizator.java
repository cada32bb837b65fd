/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/** A user of a company account. */
public class Utilizator {

    public int idUser;
    /** Login name (an e-mail address). */
    public String user = "";
    public String parola = "";
    public String nume = "";
    /** This user's values of company settings (I01 p9), over the account's: r, em, ... */
    public Map<String, String> setari = new LinkedHashMap<>();
    /** Feedback panel step (IR04 p14) and the answer given (IR04 p15); 0 = no panel. */
    public int pasFeedback;
    public int butonFeedback;
}
