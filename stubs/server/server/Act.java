/*
 * Part of the server stand-in (see ServerSOAP): a small working replacement of the company's SOAP
 * server, written for this project's tests and runs.
 */
package server;

/**
 * A document of a vehicle or driver (a scan, photo or PDF of the registration certificate, the
 * driving licence...) or an attachment of a note: what IR07 saves and reads back.
 */
public class Act {

    /** Document type (a number as text), as the forms and IR07 p14 name it. */
    public String campBD = "";
    public String eticheta = "";
    /** "pdf" for a PDF, "" (or an image type such as "webp") for a photo. */
    public String extensie = "";
    /** The file, base64. */
    public String continut = "";

    public boolean estePdf() {
        return "pdf".equalsIgnoreCase(extensie);
    }
}
