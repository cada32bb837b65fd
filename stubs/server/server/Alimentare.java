/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

/** A refuelling of a vehicle (IR11 list 5, IR13). */
public class Alimentare {

    public int id;
    /** dd.MM.yyyy */
    public String data = "";
    /** HH:mm */
    public String ora = "";
    /** Litres in the tank before filling (optional, 0 = not given). */
    public double stocInitial;
    /** Litres filled. */
    public double cantitate;
    /** Price per litre, lei. */
    public double pret;
    /** Payment type (fldID of the payment types, IR11 p14). */
    public int platitCu = 1;
    /** Place / remarks. */
    public String loc = "";
    /** Odometer reading at the refuelling, as typed ("" = none). */
    public String km = "";

    /** What the refuelling cost, lei. */
    public double valoare() {
        return cantitate * pret;
    }
}
