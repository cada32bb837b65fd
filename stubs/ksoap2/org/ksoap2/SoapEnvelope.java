/*
 * Stands for org.ksoap2.SoapEnvelope of ksoap2-android: a small replacement written for this project
 * from its callers (shared/WebServices/WebServices.java). It holds only what the project uses.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

/**
 * A SOAP envelope: the object sent in the Body and the object read back from the reply's Body.
 */
public abstract class SoapEnvelope {

    /** SOAP 1.1. */
    public static final int VER11 = 110;

    protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The first element of the reply's Body: a SoapObject, a String (text only) or a SoapFault. */
    public Object bodyIn;

    /** The object written as the request's Body. */
    public Object bodyOut;

    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The whole request envelope as UTF-8 XML. */
    public abstract byte[] createRequestData() throws IOException;

    /** Reads a reply envelope and sets bodyIn from the first element inside Body. */
    public abstract void parseResponse(InputStream in) throws IOException;
}
