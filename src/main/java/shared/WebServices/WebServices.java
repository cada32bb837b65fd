package shared.WebServices;

import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import shared.Modul;
import shared.Traducere.Traducere;

public class WebServices {

    /**
     * When true, it forces a plain HTTP prefix and turns on ksoap2's transport debug capture.
     */
    public static final boolean debugPeHTTP = false;
    public static String Namespcae = "http://tempuri.org/";
    /**
     * Compared with the idAsync property of each protected response. Set it to a new value before
     * a request so that replies to earlier requests are discarded.
     */
    public static int idAsync;
    // adresa care se schimbă

    public static String ipServerCuConturi = "www.trackgps.example";
    public static String ipBirou = "172.16.17.1";
    public static String ipServerBdGPS_Final = "",
            ipServerBdGPS_Rapoarte_Final = "";

    /**
     * Used only by schimbaIPsiCaleServiciu, and ignored in office test mode.
     */
    public static boolean folosesteHTTPS = false;

    public static final String caleServiciuGPS = "/TrackServer_1_0_TrackReviziiSmartPhone/SmartPhone.asmx";
    public static final String caleServiciuAdministrare = "/TrackAdmin_1_0/TrackAdministrare.asmx";

    /**
     * Shared by every call. It holds the last URL built, whichever thread built it.
     */
    public static String urlCurent;

    public static String eroareProdusa; // daca metoda Web e null și am setat
    // eroareProdusa, atunci a eșuat

    public static void schimbaIPsiCaleServiciu(String IPserver, String CaleServiciu) {
        // HTTPS is used only when folosesteHTTPS is on and office test mode is off. For example,
        // with HTTPS on and office mode off, the URL is the https prefix, then IPserver, then
        // CaleServiciu.
        String prefix;
        if (folosesteHTTPS && !Modul.testezDeLaBirou)
            prefix = "https://";
        else
            prefix = "http://";
        if (debugPeHTTP)
            prefix = "http://";

        // In office test mode the given IPserver is ignored and ipBirou is used as the host.
        if (Modul.testezDeLaBirou) {
            urlCurent = prefix + ipBirou + CaleServiciu;
        } else {
            urlCurent = prefix + IPserver + CaleServiciu;
        }
    }

    public static void schimbaIPsiCaleServiciuFolosindDoarHTTP(String IPserver, String CaleServiciu) {

        // Same host choice as schimbaIPsiCaleServiciu, but the prefix is always HTTP whatever
        // folosesteHTTPS holds.
        if (Modul.testezDeLaBirou) {
            urlCurent = "http://" + ipBirou + CaleServiciu;
        } else {
            urlCurent = "http://" + IPserver + CaleServiciu;
        }
    }

    private static SoapObject callWS(SoapObject request, String NameMetoda, String IdForEroare, int timeout) {

        // Network work on the UI thread only shows an alert naming the method. The request still
        // goes ahead.
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
            Modul.showAlertBox("Alerte Ma\u015fin\u0103", "EROARE: CEVA CARE FOLOSESTE RETEAUA RULEAZA PE MAIN THREAD, FUNCTIA CHEMATA ESTE " + NameMetoda + "()");
        // Cleared first so that, after this call, eroareProdusa describes only this request.
        eroareProdusa = null;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // implicitTypes leaves out xsi:type attributes, and dotNet makes ksoap2 qualify parameters
        // with the namespace, as ASP.NET services expect.
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // The timeout is in milliseconds, for example 20000 for most wrappers and 10000 for IP00.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(urlCurent,
                timeout);

        androidHttpTransport.debug = debugPeHTTP;
        List<HeaderProperty> headers = new ArrayList<>();
        headers.add(new HeaderProperty("Content-Type", "text/xml; charset=utf-8"));

        try {
            // The SOAPAction is the namespace followed by the method name. Errors are caught, so
            // the method never throws from here.
            androidHttpTransport.call(Namespcae + NameMetoda, envelope, headers);

        } catch (Exception e) {

            // A null exception message is replaced with fixed text in the log.
            Log.e("Alerte Ma\u015fin\u0103", e.getMessage() == null ? "Unknown net error"
                    : e.getMessage());

            eroareProdusa = Traducere.traduTextulCuIDul(11) + " " + IdForEroare
                    + " ";
        }
        // The body decides the result even after an exception, because a failed call normally
        // leaves bodyIn unset and so reaches the last branch.
        if (envelope.bodyIn instanceof SoapObject) {
            return (SoapObject) envelope.bodyIn;
        } else if (envelope.bodyIn instanceof SoapFault) {
            // The error text joins translated message 11, the wrapper's tag such as "(2)", and the
            // fault's string form.
            eroareProdusa = Traducere.traduTextulCuIDul(11) + " "
                    + IdForEroare + " "
                    + ((SoapFault) (envelope.bodyIn)).toString();
            return null;
        } else {
            // Covers a missing or unrecognised body: the result is null and the error text carries
            // only the tag.
            eroareProdusa = Traducere.traduTextulCuIDul(11) + " " + IdForEroare
                    + " ";
            return null;
        }
    }

    private static SoapObject callWithAsyncProtection(SoapObject request,
                                                     String NameMetoda, String IdForEroare, int timeout) {
        SoapObject resSoap = callWS(request, NameMetoda, IdForEroare, timeout);

        // A response whose idAsync does not match is discarded as null while eroareProdusa stays
        // null. This is how a dropped stale reply differs from a failure.
        if (resSoap != null
                && Integer
                .valueOf(resSoap.getProperty("idAsync").toString()) == WebServices.idAsync) {
            return resSoap;
        } else {
            return null;
        }
    }

    public static SoapObject IP00(SoapObject request) {
        // The IP and F01f wrappers return the body without the idAsync check, so their responses
        // need no idAsync property.
        return callWS(request, "IP00", "(0)", 10000);
    }

    public static SoapObject IP01c(SoapObject request) {
        return callWS(request, "IP01c", "(2)", 20000);
    }

    public static SoapObject IP02(SoapObject request) {
        return callWS(request, "IP02", "(19)", 20000);
    }

    public static SoapObject IP03(SoapObject request) {
        return callWS(request, "IP03", "(32)", 20000);
    }

    public static SoapObject IP04(SoapObject request) {
        return callWS(request, "IP04", "(33)", 20000);
    }

    public static SoapObject IP05(SoapObject request) {
        return callWS(request, "IP05", "(-1)", 20000);
    }

    public static SoapObject IP07(SoapObject request) {
        return callWS(request, "IP07", "(3)", 20000);
    }

    public static SoapObject F01f(SoapObject request) {
        return callWS(request, "F01f", "(1)", 20000);
    }

    // ########################################################################################
    // ########## Functiile care se fac cu async
    public static SoapObject I01(SoapObject request) {
        return callWithAsyncProtection(request, "I01", "(3)", 20000);
    }

    public static SoapObject I02(SoapObject request) {
        return callWithAsyncProtection(request, "I02", "(4)", 20000);
    }

    public static SoapObject I03(SoapObject request) {
        return callWithAsyncProtection(request, "I03", "(5)", 20000);
    }

    public static SoapObject I04(SoapObject request) {
        return callWithAsyncProtection(request, "I04", "(6)", 20000);
    }

    public static SoapObject I05(SoapObject request) {
        return callWithAsyncProtection(request, "I05", "(7)", 20000);
    }

    public static SoapObject I09(SoapObject request) {
        return callWithAsyncProtection(request, "I09", "(8)", 20000);
    }

    public static SoapObject I07(SoapObject request) {
        return callWithAsyncProtection(request, "I07", "(9)", 20000);
    }

    public static SoapObject I10(SoapObject request) {
        return callWithAsyncProtection(request, "I10", "(10)", 20000);
    }

    public static SoapObject I08(SoapObject request) {
        return callWithAsyncProtection(request, "I08", "(11)", 20000);
    }

    public static SoapObject I11(SoapObject request) {
        return callWithAsyncProtection(request, "I11", "(12)", 20000);
    }

    public static SoapObject I06(SoapObject request) {
        return callWithAsyncProtection(request, "I06", "(13)", 20000);
    }

    public static SoapObject I12(SoapObject request) {
        return callWithAsyncProtection(request, "I12", "(14)", 20000);
    }

    public static SoapObject I13(SoapObject request) {
        return callWithAsyncProtection(request, "I13", "(15)", 20000);
    }

    public static SoapObject I15(SoapObject request) {
        return callWithAsyncProtection(request, "I15", "(16)", 20000);
    }

    public static SoapObject IR02(SoapObject request) {
        return callWithAsyncProtection(request, "IR02", "(17)", 20000);
    }

    public static SoapObject IR03(SoapObject request) {
        return callWithAsyncProtection(request, "IR03", "(18)", 20000);
    }

    public static SoapObject IR04(SoapObject request, int timeout) {

        // The IR wrappers take the timeout from the caller, in milliseconds, and also apply the
        // idAsync check.
        return callWithAsyncProtection(request, "IR04", "(20)", timeout);
    }

    public static SoapObject IR05(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR05", "(21)", timeout);
    }

    public static SoapObject IR06(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR06", "(22)", timeout);
    }

    public static SoapObject IR07(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR07", "(23)", timeout);
    }

    public static SoapObject IR08(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR08", "(24)", timeout);
    }

    public static SoapObject IR09(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR09", "(25)", timeout);
    }

    public static SoapObject IR10(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR10", "(26)", timeout);
    }

    public static SoapObject IR11(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR11", "(27)", timeout);
    }

    public static SoapObject IR12(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR12", "(28)", timeout);
    }

    public static SoapObject IR13(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR13", "(29)", timeout);
    }

    public static SoapObject IR14(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR14", "(30)", timeout);
    }

    public static SoapObject IR15(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR15", "(31)", timeout);
    }

    public static SoapObject IR16(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR16", "(34)", timeout);
    }

    public static SoapObject IR17(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR17", "(35)", timeout);
    }

    public static SoapObject IR18(SoapObject request, int timeout) {

        return callWithAsyncProtection(request, "IR18", "(36)", timeout);
    }

    public static SoapObject IR20(SoapObject request, int timeout) {
        return callWithAsyncProtection(request, "IR20", "(38)", timeout);
    }

    public static SoapObject IR21(SoapObject request, int timeout) {
        return callWithAsyncProtection(request, "IR21", "(39)", timeout);
    }

    public static SoapObject IR22(SoapObject request, int timeout) {
        return callWithAsyncProtection(request, "IR22", "(40)", timeout);
    }

    public static SoapObject IR23(SoapObject request, int timeout) {
        return callWithAsyncProtection(request, "IR23", "(41)", timeout);
    }

    public static SoapObject IR24(SoapObject request, int timeout) {
        // Like the other IR wrappers, it returns null on a failure or on an idAsync mismatch.
        return callWithAsyncProtection(request, "IR24", "(42)", timeout);
    }

}
