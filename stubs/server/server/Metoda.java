/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

/**
 * One SOAP method of the stand-in. It reads the request's properties from the Cerere and writes
 * its result code and output properties into the Raspuns. An exception becomes a SOAP Fault.
 */
public interface Metoda {

    void trateaza(Cerere cerere, Raspuns raspuns) throws Exception;
}
