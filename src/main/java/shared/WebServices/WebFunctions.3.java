package shared.WebServices;
import android.os.Handler;
import android.util.Log;

import eu.telvivio.lupaalertemasina.CAN.lupa_can_view.clsPraguriNoteSoferi_CanBus;
import eu.telvivio.lupaalertemasina.camera.detaliiCamera;
import eu.telvivio.lupaalertemasina.detaliiMasina.cautaPozitie.clsPozitieLaOra;

import org.ksoap2.serialization.SoapObject;
import org.osmdroid.util.GeoPoint;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Camera.Camera;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateDeSesiune;

/**
 * Static wrappers for SOAP calls to the GPS server. Each one builds the request on top of the
 * session data, sends it and maps the numeric result. Code 1 fills the caller's output objects and
 * returns true. Code 0 alerts with text 13 plus the error, and code 2 returns false silently. Code
 * 4 alerts and goes back to login, and any other code alerts with text 10. Output objects are only
 * written on code 1.
 */
public class WebFunctions {

    public static boolean AflaUltimaPozitieaMasinii_autorefresh(int IDMasina, boolean paAutoRefresh, CSVWrapper tipuriDateDinCSV) {

        String ta_EroareProdusa;
        int ta_Rezultat;

        // The host and path are set before every call, since WebServices holds the target as
        // shared static state rather than per request.
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        // Session fields go in first and the numbered properties follow. Output properties, like
        // p10 here, are sent empty and read back by the same name on success.
        SoapObject RequestB1 = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "I08"));
        RequestB1.addProperty("p8", Modul.exceptiePtServerGPS);
        RequestB1.addProperty("p7", IDMasina + "");
        // The auto-refresh flag travels as the string "1" or "0".
        RequestB1.addProperty("p9", (paAutoRefresh == true ? "1" : "0"));
        RequestB1.addProperty("p10", "");
        RequestB1.addProperty("idAsync", WebServices.idAsync + "");
        // "e" is sent empty and comes back holding the server's error text.
        RequestB1.addProperty("e", "");

        final SoapObject Result = WebServices.I08(RequestB1);

        if (Result == null) {
            // fara raspuns: eroarea de comunicare se trateaza ca rezultat 0
            ta_EroareProdusa = WebServices.eroareProdusa;
            // If no error text was recorded either, give up quietly with false and no alert. This
            // branch can only yield code 0, so case 1 below can read Result without a null check.
            if (ta_EroareProdusa == null) {
                return false;
            }
            ta_Rezultat = 0;
        } else {
            // Integer.valueOf throws NumberFormatException on a non-numeric code. It is not caught
            // here and reaches the caller.
            ta_Rezultat = Integer.valueOf(Result.getProperty("I08Result").toString());
            ta_EroareProdusa = Result.getProperty("e").toString();
        }

        switch (ta_Rezultat) {
            case 0:
                // ta_EroareProdusa is assigned in two branches, so it is copied into a final local
                // before the Runnable captures it.
                final String finalTA_EroareProdusa6 = ta_EroareProdusa;
                // UI work is posted to the main looper so this method can run on a worker thread
                // while it waits for the SOAP reply. post returns at once, so false is returned
                // before the alert appears.
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + finalTA_EroareProdusa6);
                    }
                });
                return false;
            case 1:
                tipuriDateDinCSV.csv = new CSV(Result.getProperty("p10").toString());
                return true;
            case 2:
                return false;
            // Code 4 shows the server text as is, with no translated prefix, and switches the
            // parent to the login view.
            case 4:
                final String finalTA_EroareProdusa4 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalTA_EroareProdusa4);
                        Modul.parinte.setLoginView();
                    }
                });
                return false;
            default:
                final String finalTA_EroareProdusa1 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + finalTA_EroareProdusa1);
                    }
                });
                return false;
        }
    }


    public static boolean aflaClientiDupaNume(String numeClient, int NrPagina, CSVWrapper Rezultat) {
        String ta_EroareProdusa;
        int ta_Rezultat;

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject RequestB1 = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "I11"));
        RequestB1.addProperty("p8", Modul.exceptiePtServerGPS);
        RequestB1.addProperty("p7", "");
        RequestB1.addProperty("p9", numeClient);
        RequestB1.addProperty("p10", NrPagina + "");
        RequestB1.addProperty("idAsync", WebServices.idAsync + "");
        RequestB1.addProperty("e", "");

        final SoapObject Result = WebServices.I11(RequestB1);

        if (Result == null) {
            // fara raspuns: eroarea de comunicare se trateaza ca rezultat 0
            ta_EroareProdusa = WebServices.eroareProdusa;
            if (ta_EroareProdusa == null) {
                return false;
            }
            ta_Rezultat = 0;
        } else {
            ta_Rezultat = Integer.valueOf(Result.getProperty("I11Result").toString());
            ta_EroareProdusa = Result.getProperty("e").toString();
        }

        switch (ta_Rezultat) {
            case 0:
                final String finalTA_EroareProdusa6 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + finalTA_EroareProdusa6);
                    }
                });
                return false;
            case 1:
                // The reply is read from p7, which the request sent empty. p9 carries the name and
                // p10 the page number as text.
                Rezultat.csv = new CSV(Result.getProperty("p7").toString());
                return true;
            case 2:
                return false;
            case 4:
                final String finalTA_EroareProdusa4 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalTA_EroareProdusa4);
                        Modul.parinte.setLoginView();
                    }
                });
                return false;
            default:
                final String finalTA_EroareProdusa1 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + finalTA_EroareProdusa1);
                    }
                });
                return false;
        }
    }

    public static boolean aflaPozitiaMasinii(int IDMasina, String Data, clsPozitieLaOra Rezultat) {
        String ta_EroareProdusa;
        int ta_Rezultat;

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject RequestB1 = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "I06"));
        RequestB1.addProperty("p8", Modul.exceptiePtServerGPS);
        RequestB1.addProperty("p7", IDMasina + "");
        RequestB1.addProperty("p9", Data);
        RequestB1.addProperty("p10", "");
        // p11 and p12 are sent as "0.0" and come back holding the coordinates read in case 1.
        RequestB1.addProperty("p11", "0.0");
        RequestB1.addProperty("p12", "0.0");
        RequestB1.addProperty("idAsync", WebServices.idAsync + "");
        RequestB1.addProperty("e", "");

        final SoapObject Result = WebServices.I06(RequestB1);

        if (Result == null) {
            // fara raspuns: eroarea de comunicare se trateaza ca rezultat 0
            ta_EroareProdusa = WebServices.eroareProdusa;
            if (ta_EroareProdusa == null) {
                return false;
            }
            ta_Rezultat = 0;
        } else {
            ta_Rezultat = Integer.valueOf(Result.getProperty("I06Result").toString());
            ta_EroareProdusa = Result.getProperty("e").toString();
        }

        switch (ta_Rezultat) {
            case 0:
                final String finalTA_EroareProdusa6 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + finalTA_EroareProdusa6);
                    }
                });
                return false;
            case 1:
                Rezultat.Mesaj = Result.getPropertyAsString("p10");
                // p12 = latitudine, p11 = longitudine
                Rezultat.locatie = new GeoPoint(Double.valueOf(Result.getProperty("p12").toString()), Double.valueOf(Result.getProperty("p11").toString()));
                return true;
            case 2:
                return false;
            case 4:
                final String finalTA_EroareProdusa4 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalTA_EroareProdusa4);
                        Modul.parinte.setLoginView();
                    }
                });
                return false;
            default:
                final String finalTA_EroareProdusa1 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + finalTA_EroareProdusa1);
                    }
                });
                return false;
        }
    }

    public static boolean aflaListaMasiniCAN(CSVWrapper Rezultat) {
        String ta_EroareProdusa;
        int ta_Rezultat;

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject RequestB1 = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "I12"));
        RequestB1.addProperty("p8", Modul.exceptiePtServerGPS);
        RequestB1.addProperty("p10", "0");
        RequestB1.addProperty("p11", "0");
        RequestB1.addProperty("p12", "0");
        RequestB1.addProperty("p13", "");
        RequestB1.addProperty("p14", dateDeSesiune.dataSelectata);
        RequestB1.addProperty("p15", dateDeSesiune.dataSelectata);
        RequestB1.addProperty("p16", "");
        RequestB1.addProperty("idAsync", WebServices.idAsync + "");
        RequestB1.addProperty("e", "");

        final SoapObject Result = WebServices.I12(RequestB1);

        if (Result == null) {
            // fara raspuns: eroarea de comunicare se trateaza ca rezultat 0
            ta_EroareProdusa = WebServices.eroareProdusa;
            if (ta_EroareProdusa == null) {
                return false;
            }
            ta_Rezultat = 0;
        } else {
            ta_Rezultat = Integer.valueOf(Result.getProperty("I12Result").toString());
            ta_EroareProdusa = Result.getProperty("e").toString();
        }

        switch (ta_Rezultat) {
            case 0:
            {
                final String finalTA_EroareProdusa1 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + finalTA_EroareProdusa1);
                    }
                });
                return false;
            }
            case 1:
                // The list comes back in p16, which was sent empty above.
                Rezultat.csv = new CSV(Result.getPropertyAsString("p16"));
                return true;
            case 2:
                return false;
            case 4:
                final String finalTA_EroareProdusa4 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalTA_EroareProdusa4);
                        Modul.parinte.setLoginView();
                    }
                });
                return false;
            default:
                final String finalTA_EroareProdusa2 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + finalTA_EroareProdusa2);
                    }
                });
                return false;
        }
    }

    public static boolean aflaDetaliiCAN(final int IDMasina, CSVWrapper Rezultat1, CSVWrapper Rezultat2, clsPraguriNoteSoferi_CanBus clsPraguriNoteSoferi) {
        String ta_EroareProdusa;
        int ta_Rezultat;

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject RequestB1 = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "I13"));
        RequestB1.addProperty("p8", Modul.exceptiePtServerGPS);
        RequestB1.addProperty("p7", IDMasina + ""); // idMasina
        RequestB1.addProperty("p9", dateDeSesiune.dataSelectata);
        RequestB1.addProperty("p10", dateDeSesiune.dataSelectata);
        RequestB1.addProperty("p11", "");
        RequestB1.addProperty("p12", "");
        RequestB1.addProperty("p13", "0");
        RequestB1.addProperty("p14", "");
        RequestB1.addProperty("idAsync", WebServices.idAsync + "");
        RequestB1.addProperty("e", "");

        final SoapObject Result = WebServices.I13(RequestB1);

        if (Result == null) {
            // fara raspuns: eroarea de comunicare se trateaza ca rezultat 0
            ta_EroareProdusa = WebServices.eroareProdusa;
            if (ta_EroareProdusa == null) {
                return false;
            }
            ta_Rezultat = 0;
        } else {
            ta_Rezultat = Integer.valueOf(Result.getProperty("I13Result").toString());
            ta_EroareProdusa = Result.getProperty("e").toString();
        }

        switch (ta_Rezultat) {
            case 0:
            {
                final String finalTA_EroareProdusa1 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + finalTA_EroareProdusa1);
                    }
                });
                return false;
            }
            case 1:
                // p11 goes to Rezultat1 and p14 to Rezultat2. Both were sent empty in the request.
                Rezultat1.csv = new CSV(Result.getPropertyAsString("p11"));
                Rezultat2.csv = new CSV(Result.getPropertyAsString("p14"));
                // p12 is a nested SoapObject holding the named thresholds. A reply where p12 is
                // not an object fails this cast with ClassCastException.
                SoapObject stObj = (SoapObject) Result.getProperty("p12");

                // The fields are assigned one at a time, and Rezultat1 and Rezultat2 are already
                // replaced. If any value is missing or not a number, the exception leaves the
                // thresholds partly updated.
                clsPraguriNoteSoferi.ralanti_prag1    = Double.valueOf(stObj.getPropertyAsString("ralanti_prag1"));
                clsPraguriNoteSoferi.ralanti_prag2    = Double.valueOf(stObj.getPropertyAsString("ralanti_prag2"));
                clsPraguriNoteSoferi.ralanti_prag3    = Double.valueOf(stObj.getPropertyAsString("ralanti_prag3"));

                clsPraguriNoteSoferi.rpm_prag1        = Double.valueOf(stObj.getPropertyAsString("rpm_prag1"));
                clsPraguriNoteSoferi.rpm_prag2        = Double.valueOf(stObj.getPropertyAsString("rpm_prag2"));
                clsPraguriNoteSoferi.rpm_prag3        = Double.valueOf(stObj.getPropertyAsString("rpm_prag3"));

                clsPraguriNoteSoferi.viteza_prag1   = Double.valueOf(stObj.getPropertyAsString("viteza_prag1"));
                clsPraguriNoteSoferi.viteza_prag2   = Double.valueOf(stObj.getPropertyAsString("viteza_prag2"));
                clsPraguriNoteSoferi.viteza_prag3   = Double.valueOf(stObj.getPropertyAsString("viteza_prag3"));

                clsPraguriNoteSoferi.frana_prag1      = Double.valueOf(stObj.getPropertyAsString("frana_prag1"));
                clsPraguriNoteSoferi.frana_prag2      = Double.valueOf(stObj.getPropertyAsString("frana_prag2"));
                clsPraguriNoteSoferi.frana_prag3      = Double.valueOf(stObj.getPropertyAsString("frana_prag3"));
                clsPraguriNoteSoferi.frana_prag3_orig = Double.valueOf(stObj.getPropertyAsString("frana_prag3_orig"));

                // A zero from the server is replaced by 100, so after a successful call this field
                // is never left at 0.
                if(clsPraguriNoteSoferi.frana_prag3_orig == 0) clsPraguriNoteSoferi.frana_prag3_orig = 100;

                return true;
            case 2:
                return false;
            case 4:
                final String finalTA_EroareProdusa4 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalTA_EroareProdusa4);
                        Modul.parinte.setLoginView();
                    }
                });
                return false;
            default:
                final String finalTA_EroareProdusa2 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + finalTA_EroareProdusa2);
                    }
                });
                return false;
        }
    }


    /**
     * This is a Cazul 0 request with no position, date or photo path. It only refreshes the camera
     * settings. RunCat0 runs on the main thread if the server answers code 0.
     */
    public static int cereInformatiiServer(final detaliiCamera Camera,
                                           final Runnable RunCat0, final Runnable RunCat3) {
        return trimitePozaServer("", "", "", 0, Camera,
                "", RunCat0, RunCat3, "");
    }

    /**
     * This is a Cazul 1 request carrying position, bearing, date and path. No code 0 callback is
     * passed, so that failure is only logged.
     */
    public static int trimitePozaCatreServer(String Lat, String Long, String Brg, String Data, final detaliiCamera Camera,
                                             final Runnable RunCat3, String CaleaPozei) {
        return trimitePozaServer(Lat, Long, Brg, 1, Camera,
                Data, null, RunCat3, CaleaPozei);
    }

    /**
     * Returns 1 when the camera settings were updated and 3 after posting RunCaz3. Every other
     * case returns 0, including no reply. Unlike the boolean methods, code 0 is logged, not shown
     * in an alert.
     */
    private static int trimitePozaServer(final String Lat, final String Long, final String Brg, int Cazul, final detaliiCamera camera,
                                         final String Data, final Runnable RunCaz0, final Runnable RunCaz3, String CaleaPozei) {
        String eroareProdusa;

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject Request = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "I15"));
        Request.addProperty("p8", Modul.exceptiePtServerGPS);
        // Numeric fields go out as Integer objects here, not strings as in the other calls. p9,
        // p11 to p13 and p18 are sent as zero and read back from the reply on code 1.
        Request.addProperty("p7", Integer.valueOf(Cazul));
        Integer zero = 0;
        Request.addProperty("p9", zero);
        // The current TipPoza and tipRezolutieStandard (p20) are sent, then overwritten by the
        // server's values on code 1.
        Request.addProperty("p10", Integer.valueOf(camera.TipPoza));
        Request.addProperty("p11", zero);
        Request.addProperty("p12", zero);
        Request.addProperty("p13", zero);
        Request.addProperty("p14", Lat);
        Request.addProperty("p15", Long);
        Request.addProperty("p16", Brg);
        // Camera here is the shared.Camera.Camera class, not the camera parameter. The value is
        // free MB, a slash, total MB, then " | " and the path, e.g. "120/4096 | /sdcard/p.jpg".
        // cereInformatiiServer sends an empty path, giving "120/4096 | ".
        Request.addProperty("p17", Camera.getMBFreeSpace() + "/" + Camera.getMBTotalSpace() + " | " + CaleaPozei);
        Request.addProperty("p18", zero);
        Request.addProperty("p19", Data);
        Request.addProperty("p20", Integer.valueOf(camera.tipRezolutieStandard));
        Request.addProperty("idAsync", WebServices.idAsync + "");
        Request.addProperty("e", "");

        final SoapObject Result = WebServices.I15(Request);

        int rezultat;
        if (Result == null) {
            // fara raspuns: eroarea de comunicare se trateaza ca rezultat 0
            eroareProdusa = WebServices.eroareProdusa;
            // With no reply and no error text, return 0 without logging anything.
            if (eroareProdusa == null) {
                return 0;
            }
            rezultat = 0;
        } else {
            rezultat = Integer.valueOf(Result.getProperty("I15Result").toString());
            eroareProdusa = Result.getProperty("e").toString();
        }

        switch (rezultat) {
            case 0: {
                final String finalTA_EroareProdusa = eroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Log.e("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + finalTA_EroareProdusa);
                        if (RunCaz0 != null) {
                            RunCaz0.run();

                            Log.e("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + finalTA_EroareProdusa);
                        }
                        else {
                            Log.e("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + finalTA_EroareProdusa);
                        }
                    }
                });
                return 0;
            }

            case 1: {
                camera.NrMaximPozeLuna = Integer.valueOf(Result.getPropertyAsString("p9"));
                camera.TipPoza = Integer.valueOf(Result.getPropertyAsString("p10"));
                camera.NivelCompresiePoza = Integer.valueOf(Result.getPropertyAsString("p11"));
                camera.SpatiuMinimDisponibilMB = Integer.valueOf(Result.getPropertyAsString("p12"));
                camera.StergePozaLaFinal = Modul.stringIntToBool(Result.getPropertyAsString("p13"));
                camera.NrPozeRamaseDeTrimis = Integer.valueOf(Result.getPropertyAsString("p18"));
                camera.tipRezolutieStandard = Integer.valueOf(Result.getPropertyAsString("p20"));

                // A zero from the server is replaced by 50, so code 1 never leaves the compression
                // level at 0.
                if (camera.NivelCompresiePoza == 0) {
                    camera.NivelCompresiePoza = 50;
                }

                // A zero minimum free space is likewise replaced by 30 MB.
                if (camera.SpatiuMinimDisponibilMB == 0) {
                    camera.SpatiuMinimDisponibilMB = 30;
                }

                return 1;
            }
            case 2: {
                return 0;
            }
            case 3: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        // RunCaz3 is run without a null check, so both public entry points need a
                        // non-null RunCat3. A null one throws on the main thread after 3 has
                        // already been returned.
                        RunCaz3.run();
                    }
                });
                return 3;
            }

            case 4: {
                final String finalTA_EroareProdusa_1 = eroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalTA_EroareProdusa_1);
                        Modul.parinte.setLoginView();
                    }
                });
                return 0;
            }

            default: {
                final String finalTA_EroareProdusa2 = eroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103",
                                Traducere.traduTextulCuIDul(10) + finalTA_EroareProdusa2);
                    }
                });
                return 0;
            }
        }
    }
}
