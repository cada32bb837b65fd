/*
 * Stands for org.ksoap2.SoapFault of ksoap2-android: a small replacement written for this project
 * from its callers (shared/WebServices/WebServices.java). It holds only what the project uses.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP 1.1 Fault read from the reply's Body; it becomes the envelope's bodyIn.
 */
public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
