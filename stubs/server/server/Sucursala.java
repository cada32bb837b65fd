/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

/** A branch of a company account (I01 p13: columns id, suc). */
public class Sucursala {

    public int id;
    public String suc = "";
}
