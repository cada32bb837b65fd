/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

/** An odometer reading entered for a vehicle (IR11 list 6, IR14). */
public class ActualizareKm {

    public int id;
    /** dd.MM.yyyy */
    public String data = "";
    /** HH:mm */
    public String ora = "";
    /** The odometer reading, km. */
    public long indexBord;
    public String observatii = "";
}
