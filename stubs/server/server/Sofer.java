/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

/** A driver (person) of a company account. */
public class Sofer extends EntitateCuAlerte {

    public String nume = "";
    public String telefon = "";
}
