package shared.WebServices;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.osmdroid.util.GeoPoint;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.clsPOI;
import shared.configFirma;
import shared.dateDeSesiune;
import shared.dateLista;

/**
 * Static wrappers around the SOAP calls I04, I05, I07, I09 and I10. Each one points WebServices at
 * the GPS server, builds the request, makes the call and maps the numeric result code to a
 * boolean. Alerts are shown along the way where needed.
 */
public class WebFunctions {
    /**
     * Sends an I07 update (p16 = "2") for an existing POI or client. Returns true only when the
     * server answers with code 1.
     */
    public static boolean modificaPOI(clsPOI poi) {

        // This sets shared static state in WebServices, so it must run before the request is sent.
        // Another call made in between could redirect this one.
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject so = new SoapObject(WebServices.Namespcae, "I07");


        // The helper returns the message it fills in, so the reassignment is needed.
        so = dateDeSesiune.incarcaDateDeSesiuneInMesaj(so);

        so.addProperty("p8", Modul.exceptiePtServerGPS);
        // p7 and p15 both come from ePOI but map it in opposite ways. For a POI, p7 is "2" and p15
        // is "1"; for a non-POI, p7 is "1" and p15 is "0".
        so.addProperty("p7", ((!poi.ePOI)?"1": "2" ));
        so.addProperty("p9", poi.denumire);
        so.addProperty("p10", poi.idImagine + "");
        so.addProperty("p11", poi.idSucursala + "");
        so.addProperty("p12", poi.coordonate.getLongitude() + "");
        so.addProperty("p13", poi.coordonate.getLatitude() + "");
        so.addProperty("p14", poi.toleranta + "");
        so.addProperty("p15", ((!poi.ePOI)?"0": "1" ) ); //oprestetip
        so.addProperty("p16", "2"); // 2-actualizare
        // The ID of the record being changed. adaugaPOI sends "0" here instead.
        so.addProperty("p17", poi.ID);
        so.addProperty("p18", poi.TipClient);
        // The same longitude and latitude are sent a second time, again longitude first.
        so.addProperty("p19", poi.coordonate.getLongitude() + "");
        so.addProperty("p20", poi.coordonate.getLatitude() + "");
        so.addProperty("p21", "");
        so.addProperty("p22", poi.Contact);
        so.addProperty("p23", poi.nrTelefon);


        // this is the actual part that will call the webservice
        so.addProperty("idAsync", WebServices.idAsync + "");
        // Empty placeholder; the server returns its error text in "e".
        so.addProperty("e", "");
        SoapObject result = WebServices.I07(so);


        int rez; String eroare;
        // A null result with eroareProdusa set is handled as code 0, so the transport error is
        // shown as an alert. A null result with no recorded error returns false silently.
        if (result != null  ) {
            // Throws NumberFormatException if the result is not an integer.
            rez = Integer.valueOf(result.getProperty("I07Result").toString());
            eroare = result.getProperty("e").toString();
        } else if (WebServices.eroareProdusa != null) {
            rez = 0;eroare=WebServices.eroareProdusa;
        }else return false;

        // Codes 0, 4 and anything else show an alert and end in the final return false. Code 2
        // returns false with no alert.
        switch (rez) {
            case 0: {
                // UI work is posted to the main looper so it can be triggered from the thread
                // making the blocking SOAP call. eroare is captured here, which is why it is
                // assigned exactly once in each branch above.
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + eroare);
                    }
                });
                break;
            }
            // The server echoes the record ID in p17, and it is written back into poi.
            case 1: {
                //post reusit,returnat
                poi.ID=Integer.valueOf(result.getProperty("p17").toString());
                return true;
            }

            case 2: {
                return false;
            }
            // Code 4 shows the message and then sends the user back to the login view.
            case 4: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroare);
                        Modul.parinte.setLoginView();
                    }
                });
                break;
            }
            default: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + eroare);
                    }
                });
            }

        }




        return false;
    }

    /**
     * Same I07 request as modificaPOI, but with p16 = "1" (add).
     */
    public static boolean adaugaPOI(clsPOI poi) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject so = new SoapObject(WebServices.Namespcae, "I07");


        so = dateDeSesiune.incarcaDateDeSesiuneInMesaj(so);

        so.addProperty("p8", Modul.exceptiePtServerGPS);
        so.addProperty("p7", ((!poi.ePOI) ? "1" : "2"));
        so.addProperty("p9", poi.denumire);
        so.addProperty("p10", poi.idImagine + "");
        so.addProperty("p11", poi.idSucursala + "");
        so.addProperty("p12", poi.coordonate.getLongitude() + "");
        so.addProperty("p13", poi.coordonate.getLatitude() + "");
        so.addProperty("p14", poi.toleranta + "");
        so.addProperty("p15", ((poi.ePOI) ? "1" : "0")); //oprestetip
        so.addProperty("p16", "1"); // 1-adaugare
        // "0" here, with the ID assigned by the server coming back in p17 on success.
        so.addProperty("p17", "0");
        so.addProperty("p18", poi.TipClient);
        so.addProperty("p19", poi.coordonate.getLongitude() + "");
        so.addProperty("p20", poi.coordonate.getLatitude() + "");
        so.addProperty("p21", "");
        so.addProperty("p22", poi.Contact);
        so.addProperty("p23", poi.nrTelefon);


        // this is the actual part that will call the webservice
        so.addProperty("idAsync", WebServices.idAsync + "");
        so.addProperty("e", "");
        SoapObject result = WebServices.I07(so);


        int rez; String eroare;
        if (result != null  ) {
            rez = Integer.valueOf(result.getProperty("I07Result").toString());
            eroare = result.getProperty("e").toString();
        } else if (WebServices.eroareProdusa != null) {
            rez = 0;eroare=WebServices.eroareProdusa;
        }else return false;

        switch (rez) {
            case 0: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + eroare);
                    }
                });
                break;
            }
            // Only here does poi receive its server-side ID. Before this, poi.ID is whatever the
            // caller set.
            case 1: {
                //post reusit,returnat
                poi.ID=Integer.valueOf(result.getProperty("p17").toString());
                return true;
            }

            case 2: {
                return false;
            }
            case 4: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroare);
                        Modul.parinte.setLoginView();
                    }
                });
                break;
            }
            default: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + eroare);
                    }
                });
            }

        }




        return false;
    }

    /**
     * Same I07 request as modificaPOI, but with p16 = "3" (delete). It still sends every field,
     * not just the ID.
     */
    public static boolean stergePOI(clsPOI poi) {

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject so = new SoapObject(WebServices.Namespcae, "I07");


        so = dateDeSesiune.incarcaDateDeSesiuneInMesaj(so);

        so.addProperty("p8", Modul.exceptiePtServerGPS);
        so.addProperty("p7", ((!poi.ePOI) ? "1" : "2"));
        so.addProperty("p9", poi.denumire);
        so.addProperty("p10", poi.idImagine + "");
        so.addProperty("p11", poi.idSucursala + "");
        so.addProperty("p12", poi.coordonate.getLongitude() + "");
        so.addProperty("p13", poi.coordonate.getLatitude() + "");
        so.addProperty("p14", poi.toleranta + "");
        so.addProperty("p15", ((!poi.ePOI) ? "0" : "1")); //oprestetip
        so.addProperty("p16", "3");// 3-stergere
        so.addProperty("p17", poi.ID);
        so.addProperty("p18", poi.TipClient);
        so.addProperty("p19", poi.coordonate.getLongitude() + "");
        so.addProperty("p20", poi.coordonate.getLatitude() + "");
        so.addProperty("p21", "");
        so.addProperty("p22", poi.Contact);
        so.addProperty("p23", poi.nrTelefon);


        // this is the actual part that will call the webservice
        so.addProperty("idAsync", WebServices.idAsync + "");
        so.addProperty("e", "");
        SoapObject result = WebServices.I07(so);


        int rez; String eroare;
        if (result != null  ) {
            rez = Integer.valueOf(result.getProperty("I07Result").toString());
            eroare = result.getProperty("e").toString();
        } else if (WebServices.eroareProdusa != null) {
            rez = 0;eroare=WebServices.eroareProdusa;
        }else return false;

        switch (rez) {
            case 0: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + eroare);
                    }
                });
                break;
            }
            // On success poi.ID is overwritten with the p17 value echoed by the server.
            case 1: {
                //post reusit,returnat
                poi.ID=Integer.valueOf(result.getProperty("p17").toString());
                return true;
            }

            case 2: {
                return false;
            }
            case 4: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroare);
                        Modul.parinte.setLoginView();
                    }
                });
                break;
            }
            default: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + eroare);
                    }
                });
            }

        }




        return false;
    }

    /**
     * Requests fresh status for the given vehicle IDs through I09 and hands the CSV to dateLista
     * on the main thread. An empty list returns false without any network call.
     */
    public static boolean refreshStarimasini(ArrayList<Integer> idMasiniDeVerificat) {

        if(idMasiniDeVerificat.size()<1)return false;
        String listaID="";
        // Joins the IDs with ", " and appends the last one after the loop, so there is no trailing
        // separator. For example, [3, 7, 12] becomes "3, 7, 12".
        for (int i=0;i<idMasiniDeVerificat.size()-1;i++)
        {
            listaID+=String.valueOf(idMasiniDeVerificat.get(i))+", ";

        }
        listaID+=String.valueOf(idMasiniDeVerificat.get(idMasiniDeVerificat.size()-1));

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject so = new SoapObject(WebServices.Namespcae, "I09");


        so = dateDeSesiune.incarcaDateDeSesiuneInMesaj(so);

        so.addProperty("p8", Modul.exceptiePtServerGPS);
        so.addProperty("p9", dateDeSesiune.dataSelectata);


        so.addProperty("p10", "0");
        so.addProperty("p11", "0");
        so.addProperty("p12", "0");
        so.addProperty("p13", "");
        so.addProperty("p15", "");
        so.addProperty("p16", listaID);
        so.addProperty("p17", configFirma.accesModule);
        // this is the actual part that will call the webservice

        so.addProperty("idAsync", WebServices.idAsync + "");
        so.addProperty("e", "");

        SoapObject result = WebServices.I09(so);


        int rez;
        String eroare;
        if (result != null  ) {
            rez = Integer.valueOf(result.getProperty("I09Result").toString());
            eroare = result.getProperty("e").toString();
        } else if (WebServices.eroareProdusa != null) {
            // Unlike the other methods, code 0 here returns false with no alert, even when it came
            // from eroareProdusa.
            rez = 0;eroare=WebServices.eroareProdusa;
        }else return false;


        // Only code 1 continues to the CSV parsing below. Every other code returns false.
        switch (rez) {
            case 1: {
                break;//success
            }
            // There is no break here, so after posting the alert and the switch to the login view
            // this falls through to default and returns false.
            case 4: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroare);
                        Modul.parinte.setLoginView();
                    }
                });
            }
            default: {
                return false;
            }

        }

        // The refreshed data comes back in p15.
        final CSV date=new CSV(result.getProperty("p15").toString());



        Log.i("Alerte Ma\u015fin\u0103", "Primit raspuns, " + date.getNrLiniiDinTable(0) + " linii");



        // Processing is only posted, so true is returned before dateLista has seen the data.
        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
            public void run() {
                dateLista.processRefreshData(date);
            }
        });





        return true;
    }

    /**
     * Loads the locations of all vehicles through I05 into data.csv. data is changed only when the
     * call succeeds with code 1.
     */
    public static boolean aflaLocatiiToateMasinile( CSVWrapper data) {



        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject so = new SoapObject(WebServices.Namespcae, "I05");


        so = dateDeSesiune.incarcaDateDeSesiuneInMesaj(so);

        so.addProperty("p8", Modul.exceptiePtServerGPS);
        so.addProperty("p9", dateDeSesiune.dataSelectata);


        so.addProperty("p10", "0");
        so.addProperty("p11", "0");
        so.addProperty("p12", "0");
        so.addProperty("p13", "");


        // accNET is sent as a string through Modul.boolToString.
        so.addProperty("p14", Modul.boolToString(configFirma.accNET));
        so.addProperty("p15", "");

        // this is the actual part that will call the webservice
        so.addProperty("idAsync", WebServices.idAsync + "");
        so.addProperty("e", "");

        SoapObject result = WebServices.I05(so);


        int rez;
        String eroare;
        if (result != null) {
            rez = Integer.valueOf(result.getProperty("I05Result").toString());
            eroare = result.getProperty("e").toString();
        } else if (WebServices.eroareProdusa != null) {
            rez = 0;
            eroare = WebServices.eroareProdusa;
        } else return false;


        switch (rez) {
            // Every code other than 1 returns false directly here, so nothing after the switch
            // runs.
            case 0: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + eroare);
                    }
                });
                return false;
            }
            case 1: {
                break;//success
            }
            case 2: {
                return false;
            }
            case 4: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroare);
                        Modul.parinte.setLoginView();
                    }
                });
                return false;
            }
            default: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + eroare);
                    }
                });
                return false;
            }

        }


        final CSV date = new CSV(result.getProperty("p15").toString());
        data.csv = date;


        return true;
    }

    /**
     * Fetches clients within Raza around the given point through I10 and appends them to POIs. The
     * list is not cleared first.
     */
    public static boolean IncarcaClientiPeraza(int Raza, ArrayList<clsPOI> POIs, GeoPoint PozitieCurentaLaConversia) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject so = new SoapObject(WebServices.Namespcae, "I10");


        so = dateDeSesiune.incarcaDateDeSesiuneInMesaj(so);

        so.addProperty("p8", Modul.exceptiePtServerGPS);
        so.addProperty("p9", Raza + "");
        // Longitude goes in p10 and latitude in p11.
        so.addProperty("p10", PozitieCurentaLaConversia.getLongitude() + "");
        so.addProperty("p11", PozitieCurentaLaConversia.getLatitude() + "");
        so.addProperty("p12", ("0"));
        so.addProperty("p13", ("0"));

        // this is the actual part that will call the webservice
        so.addProperty("idAsync", WebServices.idAsync + "");
        so.addProperty("e", "");
        SoapObject result = WebServices.I10(so);

        int rez;
        String eroare;
        if (result != null) {
            rez = Integer.valueOf(result.getProperty("I10Result").toString());
            eroare = result.getProperty("e").toString();
        } else if (WebServices.eroareProdusa != null) {
            rez = 0;
            eroare = WebServices.eroareProdusa;
        } else return false;

        switch (rez) {
            case 0: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + eroare);
                    }
                });
                return false;
            }
            case 1: {
                //post reusit,returnat
                break;
            }

            case 2: {
                return false;
            }
            case 4: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroare);
                        Modul.parinte.setLoginView();
                    }
                });
                return false;
            }
            default: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + eroare);
                    }
                });
                return false;
            }

        }




        // Client rows come back in p7 and are read from table 0.
        final CSV csv = new CSV(result.getProperty("p7").toString());
        for (int i = 0; i < csv.getNrLiniiDinTable(0); i++) {
            // GeoPoint takes latitude first, so column T is read as latitude and G as longitude.
            final GeoPoint PozitieClient = new GeoPoint(Double.valueOf(csv.getDataAtTableLineColumn(0, i, "T")), Double.valueOf(csv.getDataAtTableLineColumn(0, i, "G")));
            // A value that does not parse throws partway through the loop, leaving POIs with only
            // the rows added so far.
            POIs.add(clsPOI.Client(csv.getDataAtTableLineColumn(0, i, "D"), Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "R")), Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "S")), Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "POT")), csv.getDataAtTableLineColumn(0, i, "PC"), csv.getDataAtTableLineColumn(0, i, "TPC"), Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "I")), PozitieClient));
        }

        return true;
    }

    /**
     * Loads POIs for one branch through I04 into data.csv. data is set only on code 1; every other
     * code returns false with data unchanged.
     */
    public static boolean incarcaPOIdinSucursala(int idSucursala, final CSVWrapper data, int ActiuneGPS) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject so = new SoapObject(WebServices.Namespcae, "I04");


        so = dateDeSesiune.incarcaDateDeSesiuneInMesaj(so);

        // p7 here carries the branch ID, unlike I07 where it carries the POI/client kind.
        so.addProperty("p7", idSucursala + "");
        so.addProperty("p8", Modul.exceptiePtServerGPS);
        so.addProperty("p10", "");
        so.addProperty("p11", configFirma.accesModule);
        so.addProperty("p12", dateDeSesiune.dataSelectata);
        so.addProperty("p13", ActiuneGPS + "");

        // this is the actual part that will call the webservice
        so.addProperty("idAsync", WebServices.idAsync + "");
        so.addProperty("e", "");
        SoapObject result = WebServices.I04(so);


        int rez;
        String eroare;
        if (result != null  ) {

            rez = Integer.valueOf(result.getProperty("I04Result").toString());
            eroare = result.getProperty("e").toString();
        } else if (WebServices.eroareProdusa != null) {
            rez = 0;eroare=WebServices.eroareProdusa;
        }else return false;

        switch (rez) {
            case 0: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + eroare);
                    }
                });
                return false;
            }
            case 1: {
                // The same p10 that was sent empty carries the CSV in the response.
                data.csv = new CSV(result.getProperty("p10").toString());
                return true;
            }

            case 2: {
                return false;
            }
            case 4: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroare);
                        Modul.parinte.setLoginView();
                    }
                });
                return false;
            }
            default: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + eroare);
                    }
                });
                return false;
            }

        }
    }
}
