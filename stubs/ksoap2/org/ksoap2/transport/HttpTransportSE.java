/*
 * Stands for org.ksoap2.transport.HttpTransportSE of ksoap2-android: a small replacement written for
 * this project from its callers (shared/WebServices/WebServices.java). It holds only what the
 * project uses.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * Sends a SOAP envelope with an HTTP POST (HttpURLConnection) and reads the reply into the envelope.
 */
public class HttpTransportSE {

    private final String url;
    private final int timeout;

    /** Set by the callers; this replacement keeps no request/response dumps. */
    public boolean debug;

    /**
     * @param url     address of the service
     * @param timeout connect and read timeout, in milliseconds
     */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * POSTs the envelope with the given SOAPAction and headers, then parses the reply into
     * envelope.bodyIn. A 2xx reply is parsed as is; any other status is accepted only when its body
     * holds a SOAP Fault (bodyIn is then a SoapFault), otherwise an IOException is thrown.
     * Connection errors and timeouts throw as well.
     *
     * @return the reply's HTTP headers
     */
    public List<HeaderProperty> call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers) throws IOException {
        byte[] request = envelope.createRequestData();
        envelope.bodyIn = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            if (headers != null) {
                for (HeaderProperty header : headers)
                    connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setFixedLengthStreamingMode(request.length);

            OutputStream os = connection.getOutputStream();
            try {
                os.write(request);
                os.flush();
            } finally {
                os.close();
            }

            int status = connection.getResponseCode();

            List<HeaderProperty> responseHeaders = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() == null)
                    continue; // status line
                for (String value : entry.getValue())
                    responseHeaders.add(new HeaderProperty(entry.getKey(), value));
            }

            if (status >= 200 && status < 300) {
                InputStream is = connection.getInputStream();
                try {
                    envelope.parseResponse(is);
                } finally {
                    is.close();
                }
            } else {
                InputStream es = connection.getErrorStream();
                if (es != null) {
                    try {
                        envelope.parseResponse(es);
                    } catch (IOException e) {
                        // not a SOAP reply: reported below as an HTTP error
                    } finally {
                        es.close();
                    }
                }
                if (!(envelope.bodyIn instanceof SoapFault)) {
                    envelope.bodyIn = null;
                    throw new IOException("HTTP " + status + " " + connection.getResponseMessage() + " from " + url);
                }
            }
            return responseHeaders;
        } finally {
            connection.disconnect();
        }
    }
}
