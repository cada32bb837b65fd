/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

/** A repair of a vehicle (IR11 list 4, IR12). */
public class Reparatie {

    public int id;
    /** dd.MM.yyyy */
    public String data = "";
    public String service = "";
    /** What was repaired. */
    public String ceSaReparat = "";
    /** Cost, lei. */
    public double valoare;
    /** Odometer reading at the repair, as typed ("" = none). */
    public String kmBord = "";
    public String piese = "";
}
