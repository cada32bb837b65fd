/*
 * Static wrappers around the fleet server's SOAP operations. Each public method sets the endpoint,
 * builds one request on top of the session properties, sends it through the matching WebServices
 * call, and turns the numeric reply code into a return value. Almost everywhere code 1 is success,
 * and reply properties are then copied into caller-owned wrappers or into static fields of
 * dateDeSesiune, Modul or configFirma. Code 2 fails without a message, 0 and unknown codes post an
 * alert, and 4 posts an alert and then switches the parent activity to the login view. A null
 * reply counts as code 0 when WebServices.eroareProdusa holds a message, and as a silent failure
 * otherwise. All UI work is posted to the main looper, and scrieInLogPeServer,
 * aflaTermeniSiConditii and aflaDataDeLaServerSiDelogeaza start their own thread and return at
 * once.
 */
package shared.WebServices;
import android.os.Handler;
import eu.telvivio.lupaalertemasina.Map.traseu.clsDetaliiTraseu;
import org.ksoap2.serialization.SoapObject;
import shared.CSV.CSV;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.configFirma;
import shared.dateDeSesiune;
import android.util.Log;
import java.util.ArrayList;
import org.osmdroid.util.GeoPoint;
import shared.CSV.CSVWrapper;
import shared.clsPOI;
import shared.dateLista;
import eu.telvivio.lupaalertemasina.CAN.lupa_can_view.clsPraguriNoteSoferi_CanBus;
import eu.telvivio.lupaalertemasina.camera.detaliiCamera;
import eu.telvivio.lupaalertemasina.detaliiMasina.cautaPozitie.clsPozitieLaOra;
import shared.Camera.Camera;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Holds no instance state. Its only field is the log counter idPentruLogPeServer; everything else
 * these methods need lives in WebServices, dateDeSesiune, configFirma and Modul, which are read
 * before each request and written after a successful one.
 */
public class WebFunctions {
	
	/**
	 * Fetches route details plus the latest position of one vehicle for dataTraseu with operation
	 * I02 and fills detaliiTraseu in place. Returns true only for reply code 1. p10 goes out empty
	 * and comes back as a CSV whose first row of table 0 carries every value, keyed by short
	 * column names.
	 */
	static public boolean aflaDetaliiTraseuSiUltimaPozitieAMasiniiidMasina(long idMasina, String dataTraseu, clsDetaliiTraseu detaliiTraseu ) {
        // Every method sets host and path itself, because calls in this class alternate between
        // SmartPhone.asmx on ipServerBdGPS_Final and LupaAdministrare.asmx on ipServerCuConturi.
        // Relying on whatever the previous call left could send the request to the wrong service.
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject Request = new SoapObject(WebServices.Namespcae, "I02");
        // The object returned by incarcaDateDeSesiuneInMesaj replaces Request, so every property
        // added below goes onto that returned object, after the session properties.
        Request=dateDeSesiune.incarcaDateDeSesiuneInMesaj(Request);
        Request.addProperty("p7", String.valueOf(idMasina));
        Request.addProperty("p8", Modul.exceptiePtServerGPS);
        Request.addProperty("p9", dataTraseu);
        Request.addProperty("p10", "");
        Request.addProperty("p11", configFirma.accesModule);
        // idAsync and an empty e are appended last on every request in this class. e is read back
        // from the reply as the server's message text.
        Request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        Request.addProperty("e", "");
        SoapObject rezultat=WebServices.I02(Request);
        // A null reply means the call itself failed. When WebServices.eroareProdusa is also null,
        // false comes back with no message; otherwise that text is shown after translated text 13.
        if (rezultat==null) {
        	if (WebServices.eroareProdusa!=null) {
        		// Copied into a final local because the anonymous Runnable can only capture
        		// effectively final variables, and the alert runs later on another thread.
        		final String h=WebServices.eroareProdusa;
        		// Alerts must run on the UI thread. A Handler bound to the main looper queues the
        		// Runnable there, and this method returns without waiting for the box to appear.
        		Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
        		handler.post(new Runnable(){
						@Override
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+h);
						}
            	});
        	}
        	return false;
        }
        // Integer.valueOf throws NumberFormatException if I02Result is not a number, and the
        // exception leaves this method uncaught.
        int rezultati = Integer.valueOf(rezultat.getProperty("I02Result").toString());
        String erori = rezultat.getProperty("e").toString();
        switch (rezultati) {
	        // Code 0 is an error reported by the server; its text from e is shown after translated
	        // text 13.
	        case 0: {
	        	final String h=erori;
	        	Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
	    		handler.post(new Runnable(){
						@Override
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+h);
						}
	        	});
	        	return false;
	        }
	        // Code 1 carries the route row. Each numeric column is parsed with Double.valueOf or
	        // Integer.valueOf, so one non-numeric value throws part way and leaves the fields
	        // above it already overwritten. Text columns such as m, n, t, b and j are copied
	        // unchanged.
	        case 1: {
	        	CSV CSVTraseu = new CSV(rezultat.getProperty("p10").toString());
	        	detaliiTraseu.ultimaLatitudine = Double.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "k"));
	        	detaliiTraseu.ultimaLongitudine = Double.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "l"));
	        	detaliiTraseu.ultimaPozitieDataSiOra = CSVTraseu.getDataAtTableLineColumn(0, 0, "m");
	        	detaliiTraseu.ultimaPozitieLocalizare = CSVTraseu.getDataAtTableLineColumn(0, 0, "n");
	        	detaliiTraseu.vitMaxima = Integer.valueOf((CSVTraseu.getDataAtTableLineColumn(0, 0, "o")));
	        	detaliiTraseu.numeClient = CSVTraseu.getDataAtTableLineColumn(0, 0, "p");
	        	detaliiTraseu.vitActuala = Integer.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "r"));
	        	detaliiTraseu.kmCorectatiAzi = Integer.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "s"));
	        	detaliiTraseu.nrKmTotali = Double.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "e"));
	        	detaliiTraseu.nrKmTotaliCuMagnetul = Double.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "mgk"));
	        	detaliiTraseu.afiseazaKmCuMagnetul = Integer.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "mgka"));
	        	detaliiTraseu.nrOreConduseTotal = CSVTraseu.getDataAtTableLineColumn(0, 0, "g");
	        	detaliiTraseu.saDecuplatAlim = Integer.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "i"));
	        	detaliiTraseu.indexKmPlecare = CSVTraseu.getDataAtTableLineColumn(0, 0, "t");
	        	detaliiTraseu.inceputLaOra = CSVTraseu.getDataAtTableLineColumn(0, 0, "b");
	        	detaliiTraseu.sfarsitLaOra = CSVTraseu.getDataAtTableLineColumn(0, 0, "j");
	        	// Flags arrive as integer text and go through Modul.stringIntToBool.
	        	detaliiTraseu.esteInMiscare = Modul.stringIntToBool(CSVTraseu.getDataAtTableLineColumn(0, 0, "a"));
	        	detaliiTraseu.aIesitDinZonaDeLucru = Modul.stringIntToBool(CSVTraseu.getDataAtTableLineColumn(0, 0, "u"));
	        	detaliiTraseu.numeSofer = CSVTraseu.getDataAtTableLineColumn(0, 0, "z");
	        	detaliiTraseu.ultimaPozitieValida = CSVTraseu.getDataAtTableLineColumn(0, 0, "upv");
	        	detaliiTraseu.unghiDinGPS = Integer.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "unghi"));
	        	detaliiTraseu.indexKmSosire = CSVTraseu.getDataAtTableLineColumn(0, 0, "is");
	        	detaliiTraseu.consum =Double.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "cm"));
	        	detaliiTraseu.sucursala= CSVTraseu.getDataAtTableLineColumn(0, 0, "suc");
	        	detaliiTraseu.punctDeLucru= CSVTraseu.getDataAtTableLineColumn(0, 0, "pct");
	        	detaliiTraseu.grupa= CSVTraseu.getDataAtTableLineColumn(0, 0, "gr");
	        	detaliiTraseu.marca= CSVTraseu.getDataAtTableLineColumn(0, 0, "mc");
	        	detaliiTraseu.idSucursala=Integer.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "isuc")); 
	        	detaliiTraseu.vitMaximaAdmisa=Integer.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "va"));
	        	detaliiTraseu.eUtilaj= Modul.stringIntToBool(CSVTraseu.getDataAtTableLineColumn(0, 0, "utj"));
	        	detaliiTraseu.consumLaSuta=Double.valueOf(CSVTraseu.getDataAtTableLineColumn(0, 0, "cs"));
	        	
	        	
	        	return true;
	        }
	        // Code 2 returns false without posting anything.
	        case 2: {
	        	return false;
	        }
	        // Code 4 shows the server's text alone and then switches the parent to the login view.
	        // Both steps sit inside one Runnable, so the box is raised before the view changes.
	        case 4: {
	        	final String h=erori;
	        	Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
	    		handler.post(new Runnable(){
						@Override
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103", h);
							Modul.parinte.setLoginView();
						}
	        	});
	        	return false;
	        }
	        // Any other code shows translated text 10 followed by the server text.
	        default: {
	        	final String h=erori;
	        	Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
	    		handler.post(new Runnable(){
						@Override
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+h);
						}
	        	});
	        	return false;
	        }	        	
        }
	}
	
	/**
	 * Loads a vehicle's route, clients and stops with operation I03. p10, p11 and p12 go out empty
	 * and come back as three CSV strings. esteTraseuAzi is sent in p13 through Modul.boolToString.
	 */
	static public boolean aflaTraseuCuOpririPentruDemo(boolean esteTraseuAzi, long idMasina, WraperCSVTraseuCuOpriri traseuCuOpriri ) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject Request = new SoapObject(WebServices.Namespcae, "I03");
        Request=dateDeSesiune.incarcaDateDeSesiuneInMesaj(Request);
        Request.addProperty("p7", String.valueOf(idMasina));
        Request.addProperty("p8", Modul.exceptiePtServerGPS);
        // The date comes from session state, not from a parameter, so callers must set
        // dateDeSesiune.dataSelectata before calling.
        Request.addProperty("p9", dateDeSesiune.dataSelectata);
        Request.addProperty("p10", "");
        Request.addProperty("p11", "");
        Request.addProperty("p12", "");
        Request.addProperty("p13", Modul.boolToString(esteTraseuAzi));
        
        Request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        Request.addProperty("e", "");
        SoapObject rezultat=WebServices.I03(Request);
        if (rezultat==null) {
        	if (WebServices.eroareProdusa!=null) {
        		final String h=WebServices.eroareProdusa;
        		Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
        		handler.post(new Runnable(){
						@Override
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+h);
						}
            	});
        	}
        	return false;
        }
        // Reply handling follows the same code table as the I02 method above: 0 and unknown codes
        // alert, 2 is silent, and 4 sends the user to login.
        int rezultati = Integer.valueOf(rezultat.getProperty("I03Result").toString());
        String erori = rezultat.getProperty("e").toString();
        switch (rezultati) {
	        case 0: {
	        	final String h=erori;
	        	Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
	    		handler.post(new Runnable(){
						@Override
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+h);
						}
	        	});
	        	return false;
	        }
	        // Only code 1 replaces the three CSVs; on any other code the wrapper keeps whatever it
	        // held before the call.
	        case 1: {
	        	traseuCuOpriri.Traseu=new CSV(rezultat.getProperty("p10").toString());
	        	traseuCuOpriri.Clients=new CSV(rezultat.getProperty("p11").toString());
	        	traseuCuOpriri.Opriri=new CSV(rezultat.getProperty("p12").toString());
	        	
	        	return true;
	        }
	        case 2: {
	        	return false;
	        }
	        case 4: {
	        	final String h=erori;
	        	Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
	    		handler.post(new Runnable(){
						@Override
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103", h);
							Modul.parinte.setLoginView();
						}
	        	});
	        	return false;
	        }
	        default: {
	        	final String h=erori;
	        	Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
	    		handler.post(new Runnable(){
						@Override
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+h);
						}
	        	});
	        	return false;
	        }	        	
        }
	}

    /**
     * Updates an existing point of interest or client through operation I07 in mode 2 (see p16).
     * Returns true only on code 1, after storing the id returned in p17 back into poi.ID.
     * poi.coordonate must be set, because its longitude and latitude are read twice.
     */
    public static boolean modificaPOI(clsPOI poi) {

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject so = new SoapObject(WebServices.Namespcae, "I07");


        so = dateDeSesiune.incarcaDateDeSesiuneInMesaj(so);

        so.addProperty("p8", Modul.exceptiePtServerGPS);
        // p7 and p15 both come from poi.ePOI, but with opposite values: a POI sends p7 "2" and p15
        // "1", while a client sends p7 "1" and p15 "0".
        so.addProperty("p7", ((!poi.ePOI)?"1": "2" ));
        so.addProperty("p9", poi.denumire);
        so.addProperty("p10", poi.idImagine + "");
        so.addProperty("p11", poi.idSucursala + "");
        // Longitude is sent before latitude, here and again in p19 and p20, so the same
        // coordinates appear in two pairs of properties.
        so.addProperty("p12", poi.coordonate.getLongitude() + "");
        so.addProperty("p13", poi.coordonate.getLatitude() + "");
        so.addProperty("p14", poi.toleranta + "");
        so.addProperty("p15", ((!poi.ePOI)?"0": "1" ) ); //oprestetip
        so.addProperty("p16", "2"); // 2-actualizare
        // The existing poi.ID selects the record. It is passed as the value itself, not turned
        // into text with + "" like the other numbers.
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


        // rez and eroare are each assigned exactly once on every path that reaches the switch,
        // which keeps them effectively final so the Runnables below can capture them directly. A
        // failed call that has a message is mapped to code 0.
        int rez; String eroare;
        if (result != null  ) {
            rez = Integer.valueOf(result.getProperty("I07Result").toString());
            eroare = result.getProperty("e").toString();
        } else if (WebServices.eroareProdusa != null) {
            rez = 0;eroare=WebServices.eroareProdusa;
        }else return false;

        switch (rez) {
            // Codes 0 and 4 only post their alert and break; the method then reaches the final
            // return false.
            case 0: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + eroare);
                    }
                });
                break;
            }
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
            // The default branch has no break or return, so it also ends at the final return
            // false.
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
     * Creates a new POI or client through the same I07 operation in mode 1. On code 1 it writes
     * the server-assigned id from p17 into poi.ID, so later updates or deletes can refer to it.
     * Example: a new client is sent with p17 "0"; if the server answers p17 "154", poi.ID becomes
     * 154 and true is returned.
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
        // Gives the same value as the update path's p15, with the condition written the other way
        // round: a POI gives "1", a client gives "0".
        so.addProperty("p15", ((poi.ePOI) ? "1" : "0")); //oprestetip
        so.addProperty("p16", "1"); // 1-adaugare
        // No id exists yet on creation, so "0" is sent in place of poi.ID.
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
     * Deletes a POI or client with operation I07 in mode 3, sending the whole record including
     * poi.ID in p17. On code 1, poi.ID is still overwritten with the p17 value from the reply.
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
     * Asks for the current state of the listed vehicles with operation I09. On success it hands
     * the resulting CSV to dateLista.processRefreshData on the main thread. Returns false before
     * any network traffic when the list is empty, and returns true as soon as the processing has
     * been queued, not when it has run.
     */
    public static boolean refreshStarimasini(ArrayList<Integer> idMasiniDeVerificat) {

        if(idMasiniDeVerificat.size()<1)return false;
        // Builds a list separated by comma and space. For [12, 5, 40] the loop appends "12, " and
        // "5, ", and the last element is added afterwards without a separator, giving "12, 5, 40".
        // A single id [7] skips the loop and gives "7".
        String listaID="";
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


        // p10 to p12 go out as "0" and p13 and p15 go out empty. The vehicle ids travel in p16,
        // and the reply data comes back in p15.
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
            rez = 0;eroare=WebServices.eroareProdusa;
        }else return false;


        // Only code 1 gets past this switch. Code 4 posts the alert-and-login Runnable and then,
        // having no break, falls into default and returns false. Codes 0 and 2, including a failed
        // call mapped to 0, return false with no alert.
        switch (rez) {
            case 1: {
                break;//success
            }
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

        // The CSV is parsed on the calling thread, so the main thread only has to apply it; it is
        // final so the Runnable can capture it.
        final CSV date=new CSV(result.getProperty("p15").toString());



        Log.i("Alerte Ma\u015fin\u0103", "Primit raspuns, " + date.getNrLiniiDinTable(0) + " linii");



        // processRefreshData runs later on the main looper, so its work may not be finished when
        // this method returns true.
        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
            public void run() {
                dateLista.processRefreshData(date);
            }
        });





        return true;
    }

    /**
     * Fetches locations for all vehicles on dateDeSesiune.dataSelectata with operation I05 and
     * stores the reply's p15 CSV in data.csv. p15 goes out empty, and p10 to p12 go out as "0".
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


        // configFirma.accNET is converted with Modul.boolToString, the same conversion used for
        // every boolean sent in this class.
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


        // Every branch except 1 returns directly, so only success reaches the CSV assignment after
        // the switch. Unlike the I09 refresh, the caller is left to process data.csv itself.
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
     * Looks up clients within Raza of PozitieCurentaLaConversia through operation I10 and appends
     * one clsPOI per returned row to POIs. POIs is not cleared first, so repeated calls add to it
     * unless the caller empties the list.
     */
    public static boolean IncarcaClientiPeraza(int Raza, ArrayList<clsPOI> POIs, GeoPoint PozitieCurentaLaConversia) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject so = new SoapObject(WebServices.Namespcae, "I10");


        so = dateDeSesiune.incarcaDateDeSesiuneInMesaj(so);

        so.addProperty("p8", Modul.exceptiePtServerGPS);
        so.addProperty("p9", Raza + "");
        // The position is sent as longitude in p10 and latitude in p11, the same order the POI
        // methods use.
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




        // Rows come from the reply's p7, table 0. osmdroid's GeoPoint takes latitude first, so
        // column T is used as latitude and G as longitude. If any value fails to parse, the rows
        // before it are already in POIs and the exception leaves the method.
        final CSV csv = new CSV(result.getProperty("p7").toString());
        for (int i = 0; i < csv.getNrLiniiDinTable(0); i++) {
            final GeoPoint PozitieClient = new GeoPoint(Double.valueOf(csv.getDataAtTableLineColumn(0, i, "T")), Double.valueOf(csv.getDataAtTableLineColumn(0, i, "G")));
            POIs.add(clsPOI.Client(csv.getDataAtTableLineColumn(0, i, "D"), Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "R")), Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "S")), Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "POT")), csv.getDataAtTableLineColumn(0, i, "PC"), csv.getDataAtTableLineColumn(0, i, "TPC"), Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "I")), PozitieClient));
        }

        return true;
    }

    /**
     * Loads the POIs of one branch id with operation I04 and, on code 1, stores the p10 CSV in
     * data.csv. The selected session date goes in p12.
     */
    public static boolean incarcaPOIdinSucursala(int idSucursala, final CSVWrapper data, int ActiuneGPS) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject so = new SoapObject(WebServices.Namespcae, "I04");


        so = dateDeSesiune.incarcaDateDeSesiuneInMesaj(so);

        so.addProperty("p7", idSucursala + "");
        so.addProperty("p8", Modul.exceptiePtServerGPS);
        so.addProperty("p10", "");
        so.addProperty("p11", configFirma.accesModule);
        so.addProperty("p12", dateDeSesiune.dataSelectata);
        // ActiuneGPS is sent as decimal text; this method does not read it in any other way.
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


    /**
     * Gets the last known position of vehicle IDMasina with operation I08, sending paAutoRefresh
     * as "1" or "0" in p9. On code 1 the p10 CSV is stored in tipuriDateDinCSV.csv; every other
     * path returns false.
     */
    public static boolean AflaUltimaPozitieaMasinii_autorefresh(int IDMasina, boolean paAutoRefresh, CSVWrapper tipuriDateDinCSV) {

        String ta_EroareProdusa;
        int ta_Rezultat;

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject RequestB1 = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "I08"));
        RequestB1.addProperty("p8", Modul.exceptiePtServerGPS);
        RequestB1.addProperty("p7", IDMasina + "");
        RequestB1.addProperty("p9", (paAutoRefresh == true ? "1" : "0"));
        RequestB1.addProperty("p10", "");
        RequestB1.addProperty("idAsync", WebServices.idAsync + "");
        RequestB1.addProperty("e", "");

        final SoapObject Result = WebServices.I08(RequestB1);

        if (Result == null) {
            // fara raspuns: eroarea de comunicare se trateaza ca rezultat 0
            ta_EroareProdusa = WebServices.eroareProdusa;
            if (ta_EroareProdusa == null) {
                return false;
            }
            ta_Rezultat = 0;
        } else {
            ta_Rezultat = Integer.valueOf(Result.getProperty("I08Result").toString());
            ta_EroareProdusa = Result.getProperty("e").toString();
        }

        switch (ta_Rezultat) {
            case 0:
                // Each case copies the message into a differently named final local. Case labels
                // without braces share one block scope, so reusing a name would not compile.
                final String finalTA_EroareProdusa6 = ta_EroareProdusa;
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + finalTA_EroareProdusa6);
                    }
                });
                return false;
            case 1:
                // On any code other than 1, tipuriDateDinCSV keeps its previous csv.
                tipuriDateDinCSV.csv = new CSV(Result.getProperty("p10").toString());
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


    /**
     * Searches clients by numeClient with operation I11, one page at a time through NrPagina in
     * p10. p7 is sent empty and carries the answer.
     */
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
                // The CSV replaces Rezultat.csv only here; a failed search leaves the previous
                // page in place.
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

    /**
     * Asks for vehicle IDMasina's position at the date text Data with operation I06. On code 1,
     * Rezultat.Mesaj gets the p10 text and Rezultat.locatie gets a GeoPoint built from the
     * returned coordinates.
     */
    public static boolean aflaPozitiaMasinii(int IDMasina, String Data, clsPozitieLaOra Rezultat) {
        String ta_EroareProdusa;
        int ta_Rezultat;

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject RequestB1 = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "I06"));
        RequestB1.addProperty("p8", Modul.exceptiePtServerGPS);
        RequestB1.addProperty("p7", IDMasina + "");
        RequestB1.addProperty("p9", Data);
        RequestB1.addProperty("p10", "");
        // Both coordinates go out as "0.0" and come back filled.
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
                // Both coordinates are parsed with Double.valueOf, which throws on non-numeric
                // text after Mesaj has already been set.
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

    /**
     * Lists CAN-bus vehicles with operation I12, sending the selected session date in both p14 and
     * p15. The reply's p16 CSV is stored on code 1.
     */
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

        // Case 0 uses braces, so its final local has its own scope; the other cases still use
        // distinct names because they share the switch scope.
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

    /**
     * Loads CAN-bus details for vehicle IDMasina on the selected day with operation I13, filling
     * two CSV wrappers and the driver score thresholds. Returns true only on code 1.
     */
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
                // p11 and p14 are plain CSV strings, while p12 is a nested structure read as a
                // SoapObject. The cast throws ClassCastException if p12 comes back as a plain
                // value.
                Rezultat1.csv = new CSV(Result.getPropertyAsString("p11"));
                Rezultat2.csv = new CSV(Result.getPropertyAsString("p14"));
                SoapObject stObj = (SoapObject) Result.getProperty("p12");

                // Each threshold is read by name from that structure. Double.valueOf throws on
                // non-numeric text, leaving the earlier thresholds already set.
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

                // A zero frana_prag3_orig becomes 100, so a reply of 0 gives 100 while 35.5 stays
                // 35.5. No other threshold gets a default.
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
     * Queries the camera settings without sending a photo, by calling trimitePozaServer in case 0
     * with empty coordinates, date and path. RunCat0 runs on the main thread if the server answers
     * code 0, and RunCat3 if it answers 3.
     */
    public static int cereInformatiiServer(final detaliiCamera Camera,
                                           final Runnable RunCat0, final Runnable RunCat3) {
        return trimitePozaServer("", "", "", 0, Camera,
                "", RunCat0, RunCat3, "");
    }

    /**
     * Reports a photo in case 1 with its position, bearing, date and file path. No code-0 callback
     * is passed, so an error reply is only logged.
     */
    public static int trimitePozaCatreServer(String Lat, String Long, String Brg, String Data, final detaliiCamera Camera,
                                             final Runnable RunCat3, String CaleaPozei) {
        return trimitePozaServer(Lat, Long, Brg, 1, Camera,
                Data, null, RunCat3, CaleaPozei);
    }

    /**
     * Sends operation I15 and returns an int. It returns 1 on success, after copying the camera
     * settings from the reply into camera. It returns 3 after queueing RunCaz3, and 0 for every
     * other outcome, including a failed call with no message. Unlike most methods here, code 0
     * logs the error instead of showing an alert.
     */
    private static int trimitePozaServer(final String Lat, final String Long, final String Brg, int Cazul, final detaliiCamera camera,
                                         final String Data, final Runnable RunCaz0, final Runnable RunCaz3, String CaleaPozei) {
        String eroareProdusa;

        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject Request = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "I15"));
        Request.addProperty("p8", Modul.exceptiePtServerGPS);
        // Cazul and the zero values are added as Integer objects rather than strings, unlike the
        // text properties around them.
        Request.addProperty("p7", Integer.valueOf(Cazul));
        Integer zero = 0;
        Request.addProperty("p9", zero);
        // p10 and p20 send the camera's current TipPoza and tipRezolutieStandard; on code 1 the
        // server's values replace them.
        Request.addProperty("p10", Integer.valueOf(camera.TipPoza));
        Request.addProperty("p11", zero);
        Request.addProperty("p12", zero);
        Request.addProperty("p13", zero);
        Request.addProperty("p14", Lat);
        Request.addProperty("p15", Long);
        Request.addProperty("p16", Brg);
        // Camera here is the imported shared.Camera.Camera class, not the camera parameter. The
        // text joins free and total space with the path: 120 and 512 with /p.jpg give "120/512 |
        // /p.jpg", and in case 0 the empty path gives "120/512 | ".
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
            if (eroareProdusa == null) {
                return 0;
            }
            rezultat = 0;
        } else {
            rezultat = Integer.valueOf(Result.getProperty("I15Result").toString());
            eroareProdusa = Result.getProperty("e").toString();
        }

        // Code 0 posts a Runnable that logs the message and also runs RunCaz0 when one was
        // supplied.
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
                // Returns 0 right after queueing; the callback and the log run later on the main
                // thread.
                return 0;
            }

            case 1: {
                // Seven settings are copied. Each Integer.valueOf throws on non-numeric text,
                // leaving camera partly updated.
                camera.NrMaximPozeLuna = Integer.valueOf(Result.getPropertyAsString("p9"));
                camera.TipPoza = Integer.valueOf(Result.getPropertyAsString("p10"));
                camera.NivelCompresiePoza = Integer.valueOf(Result.getPropertyAsString("p11"));
                camera.SpatiuMinimDisponibilMB = Integer.valueOf(Result.getPropertyAsString("p12"));
                camera.StergePozaLaFinal = Modul.stringIntToBool(Result.getPropertyAsString("p13"));
                camera.NrPozeRamaseDeTrimis = Integer.valueOf(Result.getPropertyAsString("p18"));
                camera.tipRezolutieStandard = Integer.valueOf(Result.getPropertyAsString("p20"));

                // Zero means not set: a compression level of 0 becomes 50 and a minimum free space
                // of 0 becomes 30, while any non-zero value such as 80 is kept.
                if (camera.NivelCompresiePoza == 0) {
                    camera.NivelCompresiePoza = 50;
                }

                if (camera.SpatiuMinimDisponibilMB == 0) {
                    camera.SpatiuMinimDisponibilMB = 30;
                }

                return 1;
            }
            case 2: {
                return 0;
            }
            // RunCaz3 is called without a null check, so both public entry points must pass a
            // non-null Runnable.
            case 3: {
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        RunCaz3.run();
                    }
                });
                // 3 is returned while RunCaz3 is still queued, so the caller sees the code before
                // the callback runs.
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

	
	/**
	 * Sends a password change with operation IR02, with the new password in p11 and "1" in p8.
	 * Returns true only for code 1; other codes produce the usual alerts or the login redirect.
	 */
	public static boolean schimbaParolaPeServer(String parolaNoua){
		boolean modificatCorect = true;
		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		
		SoapObject gate = new SoapObject(WebServices.Namespcae, "IR02"); 
		gate = dateDeSesiune.incarcaDateDeSesiuneInMesaj(gate);
		
		gate.addProperty("p7", Modul.exceptiePtServerGPS);
		gate.addProperty("p8", "1");
		gate.addProperty("p10", "");
		gate.addProperty("p11", parolaNoua);
		gate.addProperty("idAsync", (String.valueOf(WebServices.idAsync)));
		gate.addProperty("e", "");
		
		// codRaspuns starts at 0, so a failed call with a message in WebServices.eroareProdusa
		// skips the else branch and is handled as code 0.
		int codRaspuns = 0;
		String mesajEroare = "";
		SoapObject result = WebServices.IR02(gate);
		if (result == null){ 
			mesajEroare = WebServices.eroareProdusa;
			//Eroarea a fost produsa în fct. internet.
			if (mesajEroare == null)
				return false;
			
		}
		else{
			codRaspuns = Integer.valueOf(result.getProperty("IR02Result").toString());
			mesajEroare = result.getProperty("e").toString();
		}
		
		
		// Every case sets modificatCorect, so its starting value of true never reaches the return
		// unchanged.
		switch (codRaspuns){
		case 0:		//Am primit o eroare - Vom afisa un mesaj corespunzator primit de la server
			final String finalMesajEroare = mesajEroare;	
			Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+finalMesajEroare);
				}
			});			
			modificatCorect = false;
			break;
		case 1:		//Totul a decurs perfect. Parola a fost modificata
			modificatCorect = true;
			break;
		case 2:
			modificatCorect = false;
			break;
		case 4: 	//Trebuie sa ne relogam. Vom afisa un mesaj corespunzator primit de la server
			final String finalMesajEroareAla3 = mesajEroare;			
			Handler h3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h3.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalMesajEroareAla3);
					Modul.parinte.setLoginView();
				}
			});		
			modificatCorect = false;
			break;
		default: 	//Vom afisa un mesaj corespunzator primit de la server
			final String finalMesajEroareAla2 = mesajEroare;			
			Handler h2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h2.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+finalMesajEroareAla2);
				}
			});		
			modificatCorect = false;
			break;
		}
		
		return modificatCorect;
	}
	
	/**
	 * Saves the account's e-mail address and delivery settings with operation IR03. Booleans go
	 * through Modul.boolToString and p19 goes out empty. On code 1 the reply's p19 becomes
	 * configFirma.emailTemporar.
	 */
	public static boolean schimbaEmailPeServer(String parolaCurenta,String emailNou, String numarTelefon, boolean trimitePrinEmail, boolean xml, boolean fisierSpecial, String emailServerExtern,String userServerEmail, String parolaEmailServerExtern, int portEmailServerExtern, boolean sslOnLine, boolean noBodyHTML,boolean setareCompanie, boolean setareDepartament){
		boolean modificatCorect = true;
		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		
		SoapObject gate = new SoapObject(WebServices.Namespcae, "IR03"); 
		gate = dateDeSesiune.incarcaDateDeSesiuneInMesaj(gate);
		
		gate.addProperty("p7", Modul.exceptiePtServerGPS);
		gate.addProperty("p8", parolaCurenta);
		gate.addProperty("p9", emailNou);
		gate.addProperty("p10", numarTelefon);
		gate.addProperty("p11", Integer.toString(configFirma.tipUserB2B));
		gate.addProperty("p12", Modul.boolToString(trimitePrinEmail));
		gate.addProperty("p13", Modul.boolToString(xml));
		gate.addProperty("p14", Modul.boolToString(fisierSpecial));
		gate.addProperty("p15", emailServerExtern);
		gate.addProperty("p16", userServerEmail);
		gate.addProperty("p17", parolaEmailServerExtern);
		// The port is added as an int, the only property in this request not sent as a String.
		gate.addProperty("p18", portEmailServerExtern);
		gate.addProperty("p19", "");
		gate.addProperty("p20", Modul.boolToString(sslOnLine));
		gate.addProperty("p21", Modul.boolToString(noBodyHTML));
		gate.addProperty("p22", Modul.boolToString(setareCompanie));
		gate.addProperty("p23", Modul.boolToString(setareDepartament));
		gate.addProperty("idAsync", (String.valueOf(WebServices.idAsync)));
		gate.addProperty("e", "");
		
		int codRaspuns = 0;
		String mesajEroare = "";
		SoapObject result = WebServices.IR03(gate);
		if (result == null){ 
			mesajEroare = WebServices.eroareProdusa;
			//Eroarea a fost produsa în fct. internet.
			if (mesajEroare == null)
				return false;
			
		}
		else{
			codRaspuns = Integer.valueOf(result.getProperty("IR03Result").toString());
			mesajEroare = result.getProperty("e").toString();
		}
		
		
		// Uses the same code table as the password change; only code 1 reads anything from the
		// reply.
		switch (codRaspuns){
		case 0:		//Am primit o eroare - Vom afisa un mesaj corespunzator primit de la server
			final String finalMesajEroare = mesajEroare;	
			Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+finalMesajEroare);
				}
			});			
			modificatCorect = false;
			break;
		case 1:		//Totul a decurs perfect. Email-ul a fost modificat
			modificatCorect = true;
			configFirma.emailTemporar = result.getProperty("p19").toString();//daca are valoarea "anyType{}" il golim
			if (configFirma.emailTemporar.contains("anyType{}"))
				configFirma.emailTemporar = "";
			break;
		case 2:
			modificatCorect = false;
			break;
		case 4: 	//Trebuie sa ne relogam. Vom afisa un mesaj corespunzator primit de la server
			final String finalMesajEroareAla3 = mesajEroare;			
			Handler h3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h3.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalMesajEroareAla3);
					Modul.parinte.setLoginView();
				}
			});		
			modificatCorect = false;
			break;
		default: 	//Vom afisa un mesaj corespunzator primit de la server
			final String finalMesajEroareAla2 = mesajEroare;			
			Handler h2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h2.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+finalMesajEroareAla2);
				}
			});		
			modificatCorect = false;
			break;
		}
		
		return modificatCorect;
	}
	
	/**
	 * Deletes the account with operation IP02 on the accounts service, sending the firm account,
	 * module number, trs flag and current password. Returns true only when the reply code is 1.
	 * The code is tested with an if chain that gives the same outcomes as the switch used
	 * elsewhere.
	 */
	public static boolean stergeContul(){
		boolean stergeCorect = true;
		// Switches to ipServerCuConturi and LupaAdministrare.asmx. The next SmartPhone.asmx call
		// switches back because it sets its own endpoint.
		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerCuConturi, "/LupaAdmin_1_0/LupaAdministrare.asmx");
		
		SoapObject gate = new SoapObject(WebServices.Namespcae, "IP02"); 
		gate = dateDeSesiune.incarcaDateDeSesiuneInMesaj(gate);
		
		gate.addProperty("p7", Modul.exceptiePtServerGPS);
		gate.addProperty("p8", configFirma.contFirma);
		gate.addProperty("p9", Integer.toString(Modul.careModulLupaEste));
		gate.addProperty("p10", Modul.boolToString(configFirma.trs));
		gate.addProperty("p11", configFirma.parolaActuala);
		gate.addProperty("idAsync", (String.valueOf(WebServices.idAsync)));
		gate.addProperty("e", "");
		
		// Despite its name, numarRanduri holds the reply code. It starts at 0, so a failed call
		// with a message takes the first branch.
		int numarRanduri = 0;
		String mesajEroare = "";
		SoapObject result = WebServices.IP02(gate);
		if (result == null){ 
			mesajEroare = WebServices.eroareProdusa;
			//Eroarea a fost produsa în fct. internet.
			if (mesajEroare == null)
				return false;
			
		}
		else{
			numarRanduri = Integer.valueOf(result.getProperty("IP02Result").toString());
			mesajEroare = result.getProperty("e").toString();
		}
		
		//Am primit o eroare - Vom afisa un mesaj corespunzator primit de la server
		if (numarRanduri == 0){
			final String finalMesajEroare = mesajEroare;	
			Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+finalMesajEroare);
				}
			});			
			stergeCorect = false;
		}		
		else if (numarRanduri == 2){
			stergeCorect = false;
		}
		//Trebuie sa ne relogam. Vom afisa un mesaj corespunzator primit de la server
		else if (numarRanduri == 4){
			final String finalMesajEroareAla3 = mesajEroare;			
			Handler h3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h3.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalMesajEroareAla3);
					Modul.parinte.setLoginView();
				}
			});		
			stergeCorect = false;
		}
		//Cod necunoscut. Vom afisa un mesaj corespunzator primit de la server
		else if (numarRanduri != 1){
			final String finalMesajEroareAla2 = mesajEroare;			
			Handler h2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h2.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+finalMesajEroareAla2);
				}
			});		
			stergeCorect = false;
		}
		
		// Only code 1 passes every branch untouched, so stergeCorect stays true. Any code other
		// than 0, 1, 2 and 4 got the unknown-code alert.
		return stergeCorect;
	}
	
	//* --------------------- Partea de lista cu masini si actiunile pe ea ------------------- *//
	public static boolean incarcaListaCuProbleme(CSVWrapper rezultat, boolean afisareaCuPBlockPidInLuna, boolean afisareTextActiune, int tipLista, boolean afisareFeedback){		
		// Loads the vehicle problem list with operation IR04. On code 1 it stores the p9 CSV in
		// rezultat and may update the feedback step fields in Modul. p14 and p15 go out as "0".
		boolean actionamCorect = true;
		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		
		SoapObject gate = new SoapObject(WebServices.Namespcae, "IR04"); 
		gate = dateDeSesiune.incarcaDateDeSesiuneInMesaj(gate);
		
		gate.addProperty("p7", Modul.exceptiePtServerGPS);
		gate.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		gate.addProperty("p9", "");
		gate.addProperty("p11", Modul.boolToString(afisareaCuPBlockPidInLuna));
		gate.addProperty("p12", Modul.boolToString(afisareTextActiune));
		gate.addProperty("p13", Integer.toString(tipLista));
		gate.addProperty("p14", "0");
		gate.addProperty("p15", "0");
		gate.addProperty("p16", Modul.boolToString(afisareFeedback));
		gate.addProperty("p17", Modul.boolToString(configFirma.afProbLaPornire));
		gate.addProperty("idAsync", (String.valueOf(WebServices.idAsync)));
		gate.addProperty("e", "");
		
		int codRaspuns = 0;
		String mesajEroare = "";
		// IR04 is called with 60000 as its second argument, as are IR05, IR08 and IR13; other
		// calls in this class pass a different value or none.
		SoapObject result = WebServices.IR04(gate,60000);
		if (result == null){ 
			mesajEroare = WebServices.eroareProdusa;
			//Eroarea a fost produsa în fct. internet.
			if (mesajEroare == null)
				return false;
			
		}
		else{
			codRaspuns = Integer.valueOf(result.getProperty("IR04Result").toString());
			mesajEroare = result.getProperty("e").toString();
		}
		
		switch (codRaspuns){
		case 0://Am primit o eroare - Vom afisa un mesaj corespunzator primit de la server
			actionamCorect = false;
			final String finalMesajEroare = mesajEroare;	
			Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+finalMesajEroare);
				}
			});	
			break;
		case 1://Totul a decurs perfect. Acum trebuie sa punem randurile pe locurile lor
			rezultat.csv = new CSV(result.getProperty("p9").toString());
			// afiseazaDoarProblemeleInListaCuMasini is replaced on every successful load, whatever
			// tipLista is.
			Modul.afiseazaDoarProblemeleInListaCuMasini = Modul.stringIntToBool(result.getProperty("p11").toString());
			// Feedback progress is read only for list type 0 with afisareFeedback set; p14 and p15
			// then give the step number and the pressed button. For any other combination, the
			// previous Modul values are kept.
			if (tipLista == 0){
				if (afisareFeedback){
					Modul.afiseazaPasulNumarulXdinYLaFeedback = Integer.valueOf(result.getProperty("p14").toString());
					Modul.careButonSaApasatLaFeedback = Integer.valueOf(result.getProperty("p15").toString());
				}
			}
			
			actionamCorect = true;
			break;
		case 2:
			actionamCorect = false;
			break;
		case 4://Trebuie sa ne relogam. Vom afisa un mesaj corespunzator primit de la server
			actionamCorect = false;
			final String finalMesajEroareAla3 = mesajEroare;			
			Handler h3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h3.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalMesajEroareAla3);
					Modul.parinte.setLoginView();
				}
			});			
			break;
		default://Vom afisa un mesaj corespunzator primit de la server
			actionamCorect = false;
			final String finalMesajEroareAla2 = mesajEroare;			
			Handler h2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h2.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+finalMesajEroareAla2);
				}
			});			
			break;
		}	
		
		return actionamCorect;
	}
	
	/**
	 * Runs one action on the vehicle or driver list with operation IR05, chosen by tip, and
	 * refreshes up to four result CSVs. Each wrapper argument may be null; a null wrapper skips
	 * that part of the reply.
	 */
	public static boolean actionamDupaCumEsteCazulLaMasinaSauSofer(CSVWrapper listaBD, CSVWrapper detaliiMasina, CSVWrapper listaSoferi, CSVWrapper itemiDeBifatAtunciCandeCazulLaMOdulNou, int tip, int idMasina, String cautaDupaTextulAcesta, String valoarePuneriAbs, String valorePlecariAbs, int numarAvertizari){		
		boolean actionamCorect = true;
		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		
		SoapObject gate = new SoapObject(WebServices.Namespcae, "IR05"); 
		gate = dateDeSesiune.incarcaDateDeSesiuneInMesaj(gate);
		
		gate.addProperty("p7", Modul.exceptiePtServerGPS);
		gate.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		gate.addProperty("p9", cautaDupaTextulAcesta);
		gate.addProperty("p10", valoarePuneriAbs);
		gate.addProperty("p11", Integer.toString(tip));
		gate.addProperty("p12", Integer.toString(idMasina));
		gate.addProperty("p13", valorePlecariAbs);
		gate.addProperty("p14", "");
		gate.addProperty("p15", "");
		gate.addProperty("p16", Integer.toString(numarAvertizari));
		gate.addProperty("idAsync", (String.valueOf(WebServices.idAsync)));
		gate.addProperty("e", "");
				
		int codRaspuns = 0;
		String mesajEroare = "";
		// On a failed call with a message, codRaspuns is never reassigned and the switch takes
		// case 0.
		SoapObject result = WebServices.IR05(gate,60000);
		if (result == null){ 
			mesajEroare = WebServices.eroareProdusa;
			//Eroarea a fost produsa în fct. internet.
			if (mesajEroare == null)
				return false;
			
		}
		else{
			codRaspuns = Integer.valueOf(result.getProperty("IR05Result").toString());
			mesajEroare = result.getProperty("e").toString();
		}	
		
		switch (codRaspuns){
		case 0://Am primit o eroare - Vom afisa un mesaj corespunzator primit de la server
			actionamCorect = false;
			final String finalMesajEroare = mesajEroare;	
			Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+finalMesajEroare);
				}
			});	
			break;
		case 1://Totul a decurs perfect. Acum trebuie sa punem randurile pe locurile lor
			if (listaBD != null)
				listaBD.csv = new CSV(result.getProperty("p9").toString());			
			if (detaliiMasina != null)
				detaliiMasina.csv = new CSV(result.getProperty("p14").toString());
			
			if (listaSoferi != null)
				listaSoferi.csv = new CSV(result.getProperty("p10").toString());
			
			if (itemiDeBifatAtunciCandeCazulLaMOdulNou != null)
				itemiDeBifatAtunciCandeCazulLaMOdulNou.csv = new CSV(result.getProperty("p15").toString());

			
			// For tip 1 or 2 the reply's p12 is stored as idMasinaNouSalvataDinBD; any other tip
			// resets it to 0, so the value only describes the latest call.
			if ((tip == 1) || (tip == 2))
				dateDeSesiune.idMasinaNouSalvataDinBD = Integer.valueOf(result.getProperty("p12").toString());
			else
				dateDeSesiune.idMasinaNouSalvataDinBD = 0;
			
			actionamCorect = true;
			break;
		case 2:
			actionamCorect = false;
			break;
		case 4://Trebuie sa ne relogam. Vom afisa un mesaj corespunzator primit de la server
			actionamCorect = false;
			final String finalMesajEroareAla3 = mesajEroare;			
			Handler h3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h3.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalMesajEroareAla3);
					Modul.parinte.setLoginView();
				}
			});			
			break;
		default://Vom afisa un mesaj corespunzator primit de la server
			actionamCorect = false;
			final String finalMesajEroareAla2 = mesajEroare;			
			Handler h2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h2.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+finalMesajEroareAla2);
				}
			});			
			break;
		}	
		
		return actionamCorect;
	}
	
	
	/**
	 * Operation IR08 for warnings on a vehicle or driver. Besides the optional CSVs, on code 1 it
	 * always stores the dashboard km and hours indexes returned in p10 and p13, which were sent as
	 * "0".
	 */
	public static boolean actionamDupaCumEsteCazulLaAvertizariMasinaSauSofer(CSVWrapper listaBD, CSVWrapper detaliiMasina, int tip, int idMasina, int numarAvertizari){		
		boolean actionamCorect = true;
		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		
		SoapObject gate = new SoapObject(WebServices.Namespcae, "IR08"); 
		gate = dateDeSesiune.incarcaDateDeSesiuneInMesaj(gate);
		
		gate.addProperty("p7", Modul.exceptiePtServerGPS);
		gate.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		gate.addProperty("p9", "");
		gate.addProperty("p10", "0");
		gate.addProperty("p11", Integer.toString(tip));
		gate.addProperty("p12", Integer.toString(idMasina));
		gate.addProperty("p13", "0");
		gate.addProperty("p14", "");
		gate.addProperty("p15", Integer.toString(numarAvertizari));
		gate.addProperty("idAsync", (String.valueOf(WebServices.idAsync)));
		gate.addProperty("e", "");
				
		int codRaspuns = 0;
		String mesajEroare = "";
		SoapObject result = WebServices.IR08(gate,60000);
		if (result == null){ 
			mesajEroare = WebServices.eroareProdusa;
			//Eroarea a fost produsa în fct. internet.
			if (mesajEroare == null)
				return false;
			
		}
		else{
			codRaspuns = Integer.valueOf(result.getProperty("IR08Result").toString());
			mesajEroare = result.getProperty("e").toString();
		}	
		
		switch (codRaspuns){
		case 0://Am primit o eroare - Vom afisa un mesaj corespunzator primit de la server
			actionamCorect = false;
			final String finalMesajEroare = mesajEroare;	
			Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+finalMesajEroare);
				}
			});	
			break;
		case 1://Totul a decurs perfect. Acum trebuie sa punem randurile pe locurile lor
			if (listaBD != null)
				listaBD.csv = new CSV(result.getProperty("p9").toString());			
			if (detaliiMasina != null)
				detaliiMasina.csv = new CSV(result.getProperty("p14").toString());
			//Index bord
			dateDeSesiune.indexBordKmMasina = Integer.valueOf(result.getProperty("p10").toString());
			// Both indexes are parsed even when listaBD and detaliiMasina are null. A non-numeric
			// value throws after the CSVs are already assigned.
			dateDeSesiune.indexBordOreMasina = Integer.valueOf(result.getProperty("p13").toString());
		
			actionamCorect = true;
			break;
		case 2:
			actionamCorect = false;
			break;
		case 4://Trebuie sa ne relogam. Vom afisa un mesaj corespunzator primit de la server
			actionamCorect = false;
			final String finalMesajEroareAla3 = mesajEroare;			
			Handler h3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h3.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalMesajEroareAla3);
					Modul.parinte.setLoginView();
				}
			});			
			break;
		default://Vom afisa un mesaj corespunzator primit de la server
			actionamCorect = false;
			final String finalMesajEroareAla2 = mesajEroare;			
			Handler h2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h2.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+finalMesajEroareAla2);
				}
			});			
			break;
		}	
		
		return actionamCorect;
	}
		
	
	/**
	 * Loads various lookup lists with operation IR06, passing valoareIdVehiculTipAndValoareMarca
	 * in p10. On code 1 the p9 CSV goes into rezultat.
	 */
	public static boolean aflaListeDiverse(CSVWrapper rezultat, String valoareIdVehiculTipAndValoareMarca){
		boolean actionamCorect = true;
		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		
		SoapObject gate = new SoapObject(WebServices.Namespcae, "IR06"); 
		gate = dateDeSesiune.incarcaDateDeSesiuneInMesaj(gate);
		
		gate.addProperty("p7", Modul.exceptiePtServerGPS);
		gate.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		gate.addProperty("p9", "");
		gate.addProperty("p10", valoareIdVehiculTipAndValoareMarca);
		gate.addProperty("idAsync", (String.valueOf(WebServices.idAsync)));
		gate.addProperty("e", "");
		
		int codRaspuns = 0;
		String mesajEroare = "";
		SoapObject result = WebServices.IR06(gate,20000);
		if (result == null){ 
			mesajEroare = WebServices.eroareProdusa;
			//Eroarea a fost produsa în fct. internet.
			if (mesajEroare == null)
				return false;
			
		}
		else{
			codRaspuns = Integer.valueOf(result.getProperty("IR06Result").toString());
			mesajEroare = result.getProperty("e").toString();
		}	
		
		switch (codRaspuns){
		case 0://Am primit o eroare - Vom afisa un mesaj corespunzator primit de la server
			actionamCorect = false;
			final String finalMesajEroare = mesajEroare;	
			Handler h = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+finalMesajEroare);
				}
			});	
			break;
		case 1://Totul a decurs perfect. Acum trebuie sa punem randurile pe locurile lor
			rezultat.csv = new CSV(result.getProperty("p9").toString());
			
			actionamCorect = true;
			break;
		case 2:
			actionamCorect = false;
			break;
		case 4://Trebuie sa ne relogam. Vom afisa un mesaj corespunzator primit de la server
			actionamCorect = false;
			final String finalMesajEroareAla3 = mesajEroare;			
			Handler h3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h3.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalMesajEroareAla3);
					Modul.parinte.setLoginView();
				}
			});			
			break;
		default://Vom afisa un mesaj corespunzator primit de la server
			actionamCorect = false;
			final String finalMesajEroareAla2 = mesajEroare;			
			Handler h2 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h2.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+finalMesajEroareAla2);
				}
			});			
			break;
		}	
				
		return actionamCorect;
	}


	/**
	 * Sends a photo or document, or asks for a stored one, with operation IR07. It uses the
	 * HTTP-only endpoint setter, unlike every other method here. On code 1 the reply's p11 is kept
	 * in dateDeSesiune.pozaExtrasaDinBD, emptied when it holds anyType{} or when reading it
	 * throws.
	 */
	public static boolean aflaSauSalveazaPozaPeServer(int idSofer, int idSubentitate, String serieSasiu, int idEntitate, int idSursa, String totJsonSAUb64, int tipPozaCurenta, String observatii, int semnPozaSalvata, String extensie)
	{
		WebServices.schimbaIPsiCaleServiciuFolosindDoarHTTP(
				WebServices.ipServerBdGPS_Final,
				"/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

		SoapObject response = null;
		SoapObject request = new SoapObject(WebServices.Namespcae, "IR07");
		request=dateDeSesiune.incarcaDateDeSesiuneInMesaj(request);
		request.addProperty("p7", Modul.exceptiePtServerGPS);
		request.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		request.addProperty("p9", Integer.toString(idSofer));
		request.addProperty("p10", Integer.toString(idSubentitate));
		
		// A pdf extension, compared ignoring case, sends totJsonSAUb64 unchanged. extensie must
		// not be null, since it is dereferenced here and again for p18.
		if(extensie.toString().equalsIgnoreCase("pdf"))
			request.addProperty("p11", totJsonSAUb64);
		else
		{
			// poza se comprima in WebP doar cand tipPozaCurenta este 1
			if(configFirma.salveazaWebP&&tipPozaCurenta==1)
			{
				// The string returned by Modul.compressImageToWebPBase64 replaces the original
				// payload in p11.
				String b64Final=Modul.compressImageToWebPBase64(totJsonSAUb64);
				request.addProperty("p11", b64Final);
			}else{
				request.addProperty("p11", totJsonSAUb64);
			}
		}

	    // Free-text fields pass through Modul.escapeSQL before sending; the numeric ids are sent
	    // as decimal text.
	    request.addProperty("p12", Modul.escapeSQL(serieSasiu));
	    request.addProperty("p13", Integer.toString(idEntitate));
	    request.addProperty("p14", Integer.toString(idSursa));
	    request.addProperty("p15", Integer.toString(tipPozaCurenta));
	    request.addProperty("p16", Modul.escapeSQL(observatii));
	    request.addProperty("p17", Integer.toString(semnPozaSalvata));
	    // p18 names the file type. With salveazaWebP on, an empty extensie becomes "webp" and a
	    // given one such as "jpg" is kept; with it off, extensie is sent as it is, even when
	    // empty. The inner if already has its own else, so the outer else belongs to the
	    // salveazaWebP test.
	    if(configFirma.salveazaWebP)
			if(extensie.isEmpty())
			{
				request.addProperty("p18", "webp");
			}else{
				request.addProperty("p18", extensie);
			}
		else
			request.addProperty("p18", extensie);

	    
		request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
		request.addProperty("e", "");

		int globalReasult=0;
		String globalMessage;
		
		// IR07 is called with 120000 as its second argument, the largest value passed in this
		// class.
		response = WebServices.IR07(request, 120000);
		if ((response == null)) 
		{
			globalMessage = WebServices.eroareProdusa;
			
			if (globalMessage == null) 
			{
				return false;
			}
			
		} else {
			globalReasult = Integer.valueOf(response.getProperty("IR07Result")
					.toString()).intValue();
			globalMessage = response.getProperty("e").toString();
		}
		
		switch (globalReasult) {
		case 1: {
					// Reading p11 is wrapped in a try, so a reply without usable data still counts
					// as success, with an empty pozaExtrasaDinBD.
					try {
						dateDeSesiune.pozaExtrasaDinBD =response.getProperty("p11").toString();
						if (dateDeSesiune.pozaExtrasaDinBD.contains("anyType{}"))
							dateDeSesiune.pozaExtrasaDinBD = "";
					} catch (Exception eEr) {
						dateDeSesiune.pozaExtrasaDinBD = "";
					}
			return true;
					}
		case 0: {
			new Handler(Modul.parinte.getBaseContext().getMainLooper())
					.post(new Runnable() {
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103",
									Traducere.traduTextulCuIDul(13) + globalMessage);
						}
					});
			return false;
		}

		case 2:
			return false;
		case 4:// se afiseaza mesajul si se revine la ecranul de login
		{
			new Handler(Modul.parinte.getBaseContext().getMainLooper())
					.post(new Runnable() {
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103", globalMessage);
							Modul.parinte.setLoginView();
						}
					});
			return false;
		}
		default: {
			new Handler(Modul.parinte.getBaseContext().getMainLooper())
					.post(new Runnable() {
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103",
									Traducere.traduTextulCuIDul(10) + globalMessage);
						}
					});
			return false;
		}
		}
	}

	/**
	 * Reads or saves the details of a warning with operation IR09. idObject, idStatus, note and
	 * idSectiune travel in p10, p11, p13 and p14; p12 is not sent.
	 */
	public static boolean aflaSauSalveazaDetaliileAvertizariiDePeSever(CSVWrapper codeTextAllCSV, String idObject, int idStatus, String categ, String note, int idSectiune)
	{
		WebServices.schimbaIPsiCaleServiciu(
				WebServices.ipServerBdGPS_Final,
				"/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject response = null;
		SoapObject request = new SoapObject(WebServices.Namespcae, "IR09");
		request=dateDeSesiune.incarcaDateDeSesiuneInMesaj(request);
		request.addProperty("p7", Modul.exceptiePtServerGPS);
		request.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		request.addProperty("p9", categ);
		request.addProperty("p10", idObject);
		request.addProperty("p11", String.valueOf(idStatus));
		request.addProperty("p13", note);
		request.addProperty("p14", String.valueOf(idSectiune));
		request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
		request.addProperty("e", "");

		int globalReasult=0;
		String globalMessage;
		
		response = WebServices.IR09(request, 20000);
		if ((response == null)) 
		{
			globalMessage = WebServices.eroareProdusa;
			
			if (globalMessage == null) 
			{
				return false;
			}
			
		} else {
			globalReasult = Integer.valueOf(response.getProperty("IR09Result")
					.toString()).intValue();
			globalMessage = response.getProperty("e").toString();
		}
		
		
		
		switch (globalReasult) {
		case 1: {
			// p9 went out holding categ and comes back as the CSV text, so the reply reuses the
			// request's property name.
			codeTextAllCSV.csv=new CSV(response.getProperty("p9").toString());
			return true;
					}
		case 0: {
			new Handler(Modul.parinte.getBaseContext().getMainLooper())
					.post(new Runnable() {
						
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103",
									Traducere.traduTextulCuIDul(13) + globalMessage);
						}
					});
			return false;
		}

		case 2:
			return false;
		case 4:// se afiseaza mesajul si se revine la ecranul de login
		{
			new Handler(Modul.parinte.getBaseContext().getMainLooper())
					.post(new Runnable() {
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103", globalMessage);
							Modul.parinte.setLoginView();
						}
					});
			return false;
		}
		default: {
			new Handler(Modul.parinte.getBaseContext().getMainLooper())
					.post(new Runnable() {
						
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103",
									Traducere.traduTextulCuIDul(10) + globalMessage);
						}
					});
			return false;
		}
		}
	}
	
	/**
	 * Reads, lists or saves warning notes with operation IR10, with tipOperatie deciding what is
	 * taken from the reply. The p8 to p17 locals mirror the request property names one to one.
	 */
	public static boolean actionamDupaCumEsteCazulLaAvertizariNotite(int tipOperatie, String categ, String desc, String interval, int nrZileExpirare, String shortDesc, int idNoticed, CSVWrapper notiteRecente, CSVWrapper atasamenteRecente){
		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final,
				"/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

		String p8 = String.valueOf(tipOperatie);

		String p9 = categ;

		String p10 = desc;

		String p11 = interval;
		
		String p12 = String.valueOf(nrZileExpirare);

		String p13 = shortDesc;

		String p14 = String.valueOf(idNoticed);

		String p15 = Integer.toString(configFirma.tipUserB2B);
		
		String p16 = "" ;
		String p17 = "";

		SoapObject response = null;
		SoapObject request = new SoapObject(WebServices.Namespcae, "IR10");
		request=dateDeSesiune.incarcaDateDeSesiuneInMesaj(request);

		request.addProperty("p7", Modul.exceptiePtServerGPS);
		request.addProperty("p8", p8);
		request.addProperty("p9", p9);
		request.addProperty("p10", p10);
		request.addProperty("p11", p11);
		request.addProperty("p12", p12);
		request.addProperty("p13", p13);
		request.addProperty("p14", p14);
		request.addProperty("p15", p15);
		request.addProperty("p16", p16);
		request.addProperty("p17", p17);		
		request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
		request.addProperty("e", "");

		int globalReasult = 0;
		String globalMessage;

		response = WebServices.IR10(request, 20000);
		if ((response == null)) {
			globalMessage = WebServices.eroareProdusa;

			if (globalMessage == null) {
				return false;
			}
		} else {
			globalReasult = Integer.valueOf(response.getProperty("IR10Result").toString()).intValue();
			globalMessage = response.getProperty("e").toString();
		}
		
		switch (globalReasult) {
		case 1: { 
				// tipOperatie 0: se citesc detaliile notitei
				if(tipOperatie==0)
				{
					// The category and problem text are kept as received; the resolution and
					// expiry date below are emptied when they hold anyType{}.
					dateDeSesiune.notita_categorie = response.getProperty("p9").toString();
					dateDeSesiune.notita_descriereProblema = response.getProperty("p10").toString();	
					dateDeSesiune.notita_descriereRezolvare = response.getProperty("p13").toString();
													
					if (dateDeSesiune.notita_descriereRezolvare.contains("anyType{}"))
						dateDeSesiune.notita_descriereRezolvare = "";
					dateDeSesiune.notita_valabilPanaLaData = response.getProperty("p11").toString();
					if(dateDeSesiune.notita_valabilPanaLaData.contains("anyType{}"))
						dateDeSesiune.notita_valabilPanaLaData="";
					// Integer.valueOf on p12 throws if the expiry day count is not a number, after
					// the other notita_ fields are already set.
					dateDeSesiune.notita_nrZileExpirare = Integer.valueOf(response.getProperty("p12").toString());
				}
				
				// Recent notes and attachments are refreshed for tipOperatie -1 and 0. An
				// anyType{} reply sets the wrapper's csv to null rather than an empty CSV, so
				// readers must check for null.
				if (tipOperatie == -1 || tipOperatie == 0)
				{
					if (notiteRecente != null)
					{
						if (response.getProperty("p16").toString().contains("anyType{}")) {
							notiteRecente.csv = null;
						} else {
							notiteRecente.csv = new CSV(response.getProperty("p16").toString());
						}
					}
					if (atasamenteRecente != null)
					{
						if (response.getProperty("p17").toString().contains("anyType{}")) {
							atasamenteRecente.csv = null;
						} else {
							atasamenteRecente.csv = new CSV(response.getProperty("p17").toString());
						}
					}
				}

				// tipOperatie 1 sau 2: se primeste id-ul notitei salvate
				if (tipOperatie == 1 || tipOperatie == 2) {
					dateDeSesiune.idNotitaNouSalvataDinBD = Integer.valueOf(response.getProperty("p14").toString());
				} 
				else 
				{
					// For any other tipOperatie, including 0 and -1, the saved id is reset to 0 so
					// an old id does not carry into the next call.
					dateDeSesiune.idNotitaNouSalvataDinBD = 0;
				}
				return true;
			}
			
		case 0: {
			new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + globalMessage);
				}
			});
			return false;
		}

		case 2:
			return false;
		case 4:
			// se afiseaza mesajul si se revine la ecranul de login
			{
				new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
					public void run() {
						Modul.showAlertBox("Alerte Ma\u015fin\u0103", globalMessage);
						Modul.parinte.setLoginView();
					}
				});
				return false;
			}
		default: {
			new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
				public void run() {
					
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + globalMessage);
				}
			});
			return false;
		}
		}
	}

	/**
	 * Loads repair, fuelling or km lists with operation IR11 for platforma, structCorelataNr and
	 * tipOperatie. On code 1 it stores the p9 CSV and updates dateDeSesiune with the dashboard km
	 * index, a GPS flag and the payment types.
	 */
	public static boolean aflaListaCuReparAlimSauKmDePeSever(CSVWrapper codeTextAllCSV, String platforma,
			int structCorelataNr, int tipOperatie) {

		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

		SoapObject response = null;
		SoapObject request = new SoapObject(WebServices.Namespcae, "IR11");
		request=dateDeSesiune.incarcaDateDeSesiuneInMesaj(request);

		request.addProperty("p7", Modul.exceptiePtServerGPS);
		request.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		request.addProperty("p9", "");
		request.addProperty("p10", platforma);
		request.addProperty("p11", String.valueOf(structCorelataNr));
		request.addProperty("p12", String.valueOf(tipOperatie));
		request.addProperty("p13", "0");
		request.addProperty("p14", "");
		request.addProperty("p15", "0");
		request.addProperty("p16", "");
		request.addProperty("p17", "");
		request.addProperty("p18", "");
		request.addProperty("p19", "");
		// ---p20 : true/false
		request.addProperty("p20", Modul.boolToString(false));

		request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
		request.addProperty("e", "");

		int globalReasult = 0;
		String globalMessage;

		response = WebServices.IR11(request, 20000);
		if ((response == null)) {
			globalMessage = WebServices.eroareProdusa;

			if (globalMessage == null) {
				return false;
			}

		} else {
			globalReasult = Integer.valueOf(response.getProperty("IR11Result").toString()).intValue();
			globalMessage = response.getProperty("e").toString();
		}

		switch (globalReasult) {
		case 1: {
			codeTextAllCSV.csv = new CSV(response.getProperty("p9").toString());
			// The km index is parsed with Integer.valueOf after the CSV is already assigned, so a
			// bad value throws with codeTextAllCSV updated.
			dateDeSesiune.indexBordKmMasina = Integer.valueOf(response.getProperty("p13").toString());
			// Boolean.parseBoolean gives true only for the text "true", in any case; "1", empty
			// text or anyType{} all give false.
			dateDeSesiune.masinaAreGPS = Boolean.parseBoolean(response.getProperty("p20").toString());
			// Payment types are loaded only for tipOperatie 5. For every other type
			// alimentare_tipuriPlati is set to null, so readers must check it before use.
			if (tipOperatie == 5) {
				dateDeSesiune.alimentare_tipuriPlati = new CSVWrapper();
				dateDeSesiune.alimentare_tipuriPlati.csv = new CSV(response.getProperty("p14").toString());
			} else{
				dateDeSesiune.alimentare_tipuriPlati = null;
			}
			return true;
		}
		case 0: {
			new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {

				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + globalMessage);
				}
			});
			return false;
		}

		case 2:
			return false;
		case 4:// se afiseaza mesajul si se revine la ecranul de login
		{
			new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", globalMessage);
					Modul.parinte.setLoginView();
				}
			});
			return false;
		}
		default: {
			new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + globalMessage);
				}
			});
			return false;
		}
		}
	}

	/**
	 * Reads or saves a repair with operation IR12. When idSofer is 0, a code-1 reply also fills
	 * the dateDeSesiune.reparatie_ fields; for any other idSofer, success returns true without
	 * touching session state.
	 */
	public static boolean actionamDupaCumEsteCazulLaReparatii(int idSofer, String service, String ceSaReparat,
			String dataProgramat, double sumaTot, String kmn, int idObjectMentenanta, String note, int nrLinii,
			String csvLinii, boolean fromHere) {

		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final,
				"/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

		SoapObject response = null;
		SoapObject request = new SoapObject(WebServices.Namespcae, "IR12");
		request=dateDeSesiune.incarcaDateDeSesiuneInMesaj(request);
		request.addProperty("p7", Modul.exceptiePtServerGPS);

		request.addProperty("p8", Integer.toString(idSofer));

		request.addProperty("p9", service);

		request.addProperty("p10", ceSaReparat);

		request.addProperty("p11", dataProgramat);

		// Double.toString sends 150.0 as "150.0" and switches to exponent form from ten million
		// up, so 15000000.0 goes out as "1.5E7".
		request.addProperty("p12", Double.toString(sumaTot));

		request.addProperty("p13", kmn);

		request.addProperty("p14", Integer.toString(idObjectMentenanta));

		request.addProperty("p15", Integer.toString(configFirma.tipUserB2B));

		request.addProperty("p16", note);

		request.addProperty("p17", Integer.toString(nrLinii));

		request.addProperty("p18", csvLinii);
		request.addProperty("p19", Modul.boolToString(fromHere));

		request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
		request.addProperty("e", "");

		int globalReasult = 0;
		String globalMessage;

		response = WebServices.IR12(request, 20000);
		if ((response == null)) {
			globalMessage = WebServices.eroareProdusa;

			if (globalMessage == null) {
				return false;
			}

		} else {
			globalReasult = Integer.valueOf(response.getProperty("IR12Result").toString()).intValue();
			globalMessage = response.getProperty("e").toString();
		}

		switch (globalReasult) {
		case 1: {
			// Service, repair text, km and parts are emptied when they hold anyType{}; the date is
			// copied as received.
			if (idSofer == 0) {
				dateDeSesiune.reparatie_data = response.getProperty("p11").toString();

				dateDeSesiune.reparatie_service = response.getProperty("p9").toString();

				if (dateDeSesiune.reparatie_service.contains("anyType{}"))
					dateDeSesiune.reparatie_service = "";

				dateDeSesiune.reparatie_ceSaReparat = response.getProperty("p10").toString();
				if (dateDeSesiune.reparatie_ceSaReparat.contains("anyType{}"))
					dateDeSesiune.reparatie_ceSaReparat = "";

				// Double.valueOf on p12 throws on non-numeric text after the date and text fields
				// have been set.
				dateDeSesiune.reparatie_valoare = Double.valueOf(response.getProperty("p12").toString());

				dateDeSesiune.reparatie_kmBord = response.getProperty("p13").toString();
				if (dateDeSesiune.reparatie_kmBord.contains("anyType{}"))
					dateDeSesiune.reparatie_kmBord = "";

				dateDeSesiune.reparatie_piese = response.getProperty("p18").toString();
				if (dateDeSesiune.reparatie_piese.contains("anyType{}"))
					dateDeSesiune.reparatie_piese = "";

			}

			return true;
		}
		case 0: {
			new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) + globalMessage);

				}
			});
			return false;
		}

		case 2:
			return false;
		case 4:// se afiseaza mesajul si se revine la ecranul de login
		{
			new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", globalMessage);
					Modul.parinte.setLoginView();
				}
			});
			return false;
		}
		default: {
			new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) + globalMessage);
				}
			});
			return false;
		}
		}
	}


    /**
     * Sequence number shared by every thread started from scrieInLogPeServer. It is only changed
     * inside synchronized(WebFunctions.class), so concurrent logs get distinct ids. It starts at
     * 0, so the first log line is tagged 1, and like any int it wraps to a negative value after
     * Integer.MAX_VALUE.
     */
    private static int idPentruLogPeServer = 0;

    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////
    // CONSUM CARBURANTI - web methods

    public static boolean actionamDupaCumEsteCazulLaAlimentari(
            int idMasina,
            int idAngajat,
            String inregistratLa,
            int idArondsat,
            String data,
            String ora,
            double stocInitial,
            double litriInGrafic,
            double pretulCombustibilului,
            int platindCu,
            String observatii,
            String km,
            boolean esteCorectie)
    {
        // Saves a fuelling entry through operation IR13; when idMasina is 0, a code-1 reply is
        // also read back into the dateDeSesiune.alimentare_ fields. A code-1 reply may still carry
        // a message in e, which is then shown as a plain alert.
        WebServices.schimbaIPsiCaleServiciu(
                WebServices.ipServerBdGPS_Final,
                "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject poCerere = new SoapObject(WebServices.Namespcae,"IR13");
        poCerere=dateDeSesiune.incarcaDateDeSesiuneInMesaj(poCerere);
        poCerere.addProperty("p7",Modul.exceptiePtServerGPS);
        poCerere.addProperty("p8",Integer.toString(idMasina));
        poCerere.addProperty("p9",inregistratLa);
        poCerere.addProperty("p10",Integer.toString(idArondsat));
        poCerere.addProperty("p11",Integer.toString(idAngajat));
        poCerere.addProperty("p12",Integer.toString(configFirma.tipUserB2B));
        poCerere.addProperty("p13",data);
        poCerere.addProperty("p14",ora);
        // Amounts are sent with Double.toString, so 45.5 goes out as "45.5" and 7 as "7.0".
        poCerere.addProperty("p15",Double.toString(stocInitial));
        poCerere.addProperty("p16",Double.toString(litriInGrafic));
        poCerere.addProperty("p17",Double.toString(pretulCombustibilului));
        poCerere.addProperty("p18",Integer.toString(platindCu));
        poCerere.addProperty("p19",observatii);
        poCerere.addProperty("p20",km);
        poCerere.addProperty("p21",Modul.boolToString(esteCorectie));

        poCerere.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        // e starts empty and is replaced by the reply's message or by WebServices.eroareProdusa;
        // only then is it frozen in eroareAfisare for the Runnables.
        String e = "";
        poCerere.addProperty("e",e);

        // web service
        int IR13Result = 0;
        SoapObject newSoapObject = WebServices.IR13(poCerere,60000);
        if(newSoapObject != null)
        {
            IR13Result = Integer.valueOf(newSoapObject.getProperty("IR13Result").toString());
            e = newSoapObject.getProperty("e").toString();
        }
        else
        {
            if (WebServices.eroareProdusa!=null)
            {
                // nu s-a putut accesa serviciul
                e = WebServices.eroareProdusa;
            }
            else
            {
                // timeout
                return false;
            }
        }

        // vezi cum stam
        final String eroareAfisare = e;
        switch (IR13Result)
        {
            case 0:
                // eroare la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) +  eroareAfisare);
                            }
                        });

                return false;

            case 1:
                // primim de la server datele
                if(idMasina == 0)
                {
                    dateDeSesiune.alimentare_data = newSoapObject.getProperty("p13").toString();
                    if(dateDeSesiune.alimentare_data.contains("anyType{}"))
                    {
                        dateDeSesiune.alimentare_data  = "";
                    }

                    dateDeSesiune.alimentare_ora = newSoapObject.getProperty("p14").toString();
                    if(dateDeSesiune.alimentare_ora.contains("anyType{}"))
                    {
                        dateDeSesiune.alimentare_ora  = "";
                    }

                    // The three doubles and the payment code are parsed and throw on non-numeric
                    // text, leaving the date and time already set.
                    dateDeSesiune.alimentare_stocInitial = Double.valueOf(newSoapObject.getProperty("p15").toString());
                    dateDeSesiune.alimentare_cantitate = Double.valueOf(newSoapObject.getProperty("p16").toString());
                    dateDeSesiune.alimentare_pret = Double.valueOf(newSoapObject.getProperty("p17").toString());
                    dateDeSesiune.alimentare_platitCu = Integer.valueOf(newSoapObject.getProperty("p18").toString());

                    dateDeSesiune.alimentare_locAlimentare = newSoapObject.getProperty("p19").toString();
                    if(dateDeSesiune.alimentare_locAlimentare.contains("anyType{}"))
                    {
                        dateDeSesiune.alimentare_locAlimentare  = "";
                    }

                    dateDeSesiune.alimentare_km = newSoapObject.getProperty("p20").toString();
                    if(dateDeSesiune.alimentare_km.contains("anyType{}"))
                    {
                        dateDeSesiune.alimentare_km  = "";
                    }
                }

                // On success, e is shown only when it is non-empty and does not contain anyType{};
                // for example, an e of "anyType{}" shows nothing and returns true.
                String eroareAfisare1 = "";
                if(!e.contains("anyType{}")) eroareAfisare1 = e;
                if(eroareAfisare1.length() > 0)
                {
                    final String mesajDeAfisat = eroareAfisare1;
                    new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                            new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Modul.showAlertBox("Alerte Ma\u015fin\u0103", mesajDeAfisat);
                                }
                            });
                }

                return true;

            case 2:
                // tot ce avem de spus este la e;
                // eroarea este deja intr-un mesaj
                return false;

            case 4:
                // sesiunea a expirat
                // anuntam sesiunea si
                // revenim la ecranul de login
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroareAfisare);
                                Modul.parinte.setLoginView();
                            }
                        });

                return false;

            default:
                // raspuns necunoscut de la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) +  eroareAfisare);
                            }
                        });

                return false;
        }
    }

    /**
     * Saves a km reading through operation IR14, with the odometer value sent as integer text.
     * When idMasina is 0, a code-1 reply also fills the dateDeSesiune.km_ fields.
     */
    public static boolean actionamDupaCumEsteCazulLaKM(
            int idMasina,
            int idAngajat,
            String inregistratLa,
            int idArondsat,
            String data,
            String ora,
            int odometruDinGrafic,
            String observatii)
    {
        WebServices.schimbaIPsiCaleServiciu(
                WebServices.ipServerBdGPS_Final,
                "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

        SoapObject poCerere = new SoapObject(WebServices.Namespcae,"IR14");
        poCerere=dateDeSesiune.incarcaDateDeSesiuneInMesaj(poCerere);
        poCerere.addProperty("p7",Modul.exceptiePtServerGPS);
        poCerere.addProperty("p8",Integer.toString(idMasina));
        poCerere.addProperty("p9",inregistratLa);
        poCerere.addProperty("p10",Integer.toString(idArondsat));
        poCerere.addProperty("p11",Integer.toString(idAngajat));
        poCerere.addProperty("p12",Integer.toString(configFirma.tipUserB2B));
        poCerere.addProperty("p13",data);
        poCerere.addProperty("p14",ora);
        poCerere.addProperty("p15",Integer.toString(odometruDinGrafic));
        poCerere.addProperty("p16",observatii);

        poCerere.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        String e = "";
        poCerere.addProperty("e",e);

        // web service
        int IR14Result = 0;
        SoapObject newSoapObject = WebServices.IR14(poCerere,20000);
        if(newSoapObject != null)
        {
            IR14Result = Integer.valueOf(newSoapObject.getProperty("IR14Result").toString());
            e = newSoapObject.getProperty("e").toString();
        }
        else
        {
            if (WebServices.eroareProdusa!=null)
            {
                // nu s-a putut accesa serviciul
                e = WebServices.eroareProdusa;
            }
            else
            {
                // timeout
                return false;
            }
        }

        // vezi cum stam
        final String eroareAfisare = e;
        switch (IR14Result)
        {
            case 0:
                // eroare la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) +  eroareAfisare);
                        }
                    });

                return false;

            case 1:
                // primim de la server datele
                if(idMasina == 0)
                {
                    dateDeSesiune.km_data = newSoapObject.getProperty("p13").toString();
                    dateDeSesiune.km_ora = newSoapObject.getProperty("p14").toString();
                    // km_indexBord is parsed with Integer.valueOf and throws on non-numeric text;
                    // only km_observatii is emptied when it holds anyType{}.
                    dateDeSesiune.km_indexBord = Integer.valueOf(newSoapObject.getProperty("p15").toString());
                    dateDeSesiune.km_observatii = newSoapObject.getProperty("p16").toString();
                    if(dateDeSesiune.km_observatii.contains("anyType{}"))
                    {
                        dateDeSesiune.km_observatii="";
                    }
                }

                return true;

            case 2:
                // tot ce avem de spus este la e;
                // eroarea este deja intr-un mesaj
                return false;

            case 4:
                // sesiunea a expirat
                // anuntam sesiunea si
                // revenim la ecranul de login
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroareAfisare);
                                Modul.parinte.setLoginView();
                            }
                        });

                return false;

            default:
                // raspuns necunoscut de la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) +  eroareAfisare);
                            }
                        });

                return false;
        }
    }

    /**
     * Sends a new GPS order with operation IR15. When id is 0, a code-1 reply fills three
     * descriptive texts in dateDeSesiune, each emptied when it holds anyType{}. p13, p14 and p16
     * go out empty and come back holding those texts.
     */
    public static boolean actionamDupaCumEsteCazulLaComandaNouaGPS(
            int id,
            String cod,
            String status,
            String modalitateDeLivrare,
            String notitaPentruComanda,
            String numePrenume,
            String telefon)
    {
        WebServices.schimbaIPsiCaleServiciu(
                WebServices.ipServerBdGPS_Final,
                "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        
        SoapObject poCerere = new SoapObject(WebServices.Namespcae,"IR15");
        poCerere=dateDeSesiune.incarcaDateDeSesiuneInMesaj(poCerere);
        poCerere.addProperty("p7",Modul.exceptiePtServerGPS);
        poCerere.addProperty("p8",Integer.toString(id));
        poCerere.addProperty("p9",cod);
        poCerere.addProperty("p10",status);
        poCerere.addProperty("p11",modalitateDeLivrare);
        poCerere.addProperty("p12",notitaPentruComanda);
        poCerere.addProperty("p13","");
        poCerere.addProperty("p14","");
        poCerere.addProperty("p15",Integer.toString(configFirma.tipUserB2B));
        poCerere.addProperty("p16","");
        poCerere.addProperty("p17",numePrenume);
        poCerere.addProperty("p18",telefon);
        // dateDeSesiune.sufixServer is also sent by the feedback call IR18, there in p12.
        poCerere.addProperty("p19",dateDeSesiune.sufixServer);
        
        poCerere.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        String e = "";
        poCerere.addProperty("e",e);

        // web service
        int IR15Result = 0;
        SoapObject newSoapObject = WebServices.IR15(poCerere,20000);
        if(newSoapObject != null)
        {
            IR15Result = Integer.valueOf(newSoapObject.getProperty("IR15Result").toString());
            e = newSoapObject.getProperty("e").toString();
        }
        else
        {
            if (WebServices.eroareProdusa!=null)
            {
                // nu s-a putut accesa serviciul
                e = WebServices.eroareProdusa;
            }
            else
            {
                // timeout
                return false;
            }
        }

        // vezi cum stam
        final String eroareAfisare = e;
        switch (IR15Result)
        {
            case 0:
                // eroare la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                new Runnable()
                {
                @Override
                public void run()
                {
                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) +  eroareAfisare);
                }
                });

                return false;

            case 1:
                // primim de la server datele
                if(id == 0)
                {
                    dateDeSesiune.gpsNou_descriereCapTabelSistemLUPAGPS = newSoapObject.getProperty("p13").toString();
                    if (dateDeSesiune.gpsNou_descriereCapTabelSistemLUPAGPS.contains("anyType{}")) dateDeSesiune.gpsNou_descriereCapTabelSistemLUPAGPS = "";

                    dateDeSesiune.gpsNou_descriereSfarsitTabelSistemLUPAGPS = newSoapObject.getProperty("p14").toString();
                    if (dateDeSesiune.gpsNou_descriereSfarsitTabelSistemLUPAGPS.contains("anyType{}")) dateDeSesiune.gpsNou_descriereSfarsitTabelSistemLUPAGPS = "";

                    dateDeSesiune.gpsNou_LinkPaginaWebLUPAGPS = newSoapObject.getProperty("p16").toString();
                    if (dateDeSesiune.gpsNou_LinkPaginaWebLUPAGPS.contains("anyType{}")) dateDeSesiune.gpsNou_LinkPaginaWebLUPAGPS = "";
                }

                return true;

            case 2:
                // tot ce avem de spus este la e;
                // eroarea este deja intr-un mesaj
                return false;

            case 4:
                // sesiunea a expirat
                // anuntam sesiunea si
                // revenim la ecranul de login
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", eroareAfisare);
                                Modul.parinte.setLoginView();
                            }
                        });

                return false;

            default:
                // raspuns necunoscut de la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) +  eroareAfisare);
                            }
                        });

                return false;
        }
    }
    
    /**
     * Reads the terms and GDPR links with operation IP03 from the accounts service into
     * Modul.urlTermeniSiConditii and Modul.urlGDPR, each emptied when it holds anyType{}.
     */
    public static boolean aflaLinkCuTermeniSiCondtitii(Integer tipMesajPt)
    {
        WebServices.schimbaIPsiCaleServiciu(
                WebServices.ipServerCuConturi,
                "/LupaAdmin_1_0/LupaAdministrare.asmx");

        SoapObject poCerere = new SoapObject(WebServices.Namespcae,"IP03");
        poCerere=dateDeSesiune.incarcaDateDeSesiuneInMesaj(poCerere);
        poCerere.addProperty("p7",Modul.exceptiePtServerGPS);
        poCerere.addProperty("p8",configFirma.contFirma);
        poCerere.addProperty("p9",Integer.toString(Modul.careModulLupaEste));
        poCerere.addProperty("p10","");
        poCerere.addProperty("p11","");
        poCerere.addProperty("p12",Integer.toString(tipMesajPt.intValue()));
        
        poCerere.addProperty("idAsync",String.valueOf(WebServices.idAsync));
        String e = "";
        poCerere.addProperty("e",e);
        
        // web service
        int IP03Result = 0;
        SoapObject newSoapObject = WebServices.IP03(poCerere);
        if(newSoapObject != null)
        {
            IP03Result = Integer.valueOf(newSoapObject.getProperty("IP03Result").toString());
            e = newSoapObject.getProperty("e").toString();
        }
        else
        {
            if (WebServices.eroareProdusa!=null)
            {
                // nu s-a putut accesa serviciul
                e = WebServices.eroareProdusa;
            }
            else
            {
                // timeout
                return false;
            }
        }
        
        // vezi cum stam
        final String eroareAfisare = e;
        // Only codes 0 and 1 have their own case. Codes 2 and 4 land in default like any unknown
        // code, so neither returns to the login view.
        switch (IP03Result)
        {
            case 0:
                // eroare la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) +  eroareAfisare);
                            }
                        });
                
                return false;
                
            case 1:
                // primim de la server datele
                Modul.urlTermeniSiConditii = newSoapObject.getProperty("p10").toString();
                if(Modul.urlTermeniSiConditii.contains("anyType{}")) Modul.urlTermeniSiConditii = "";

                Modul.urlGDPR = newSoapObject.getProperty("p11").toString();
                if(Modul.urlGDPR.contains("anyType{}")) Modul.urlGDPR = "";
                
                return true;
                
            default:
                // raspuns necunoscut de la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) +  eroareAfisare);
                            }
                        });

                return false;
        }
    }

    /**
     * Fetches the terms link on a new thread and opens it in a browser. Returns true at once,
     * before anything is known about the outcome. The HUD is shown first and hidden at the end
     * whatever happens.
     */
    public static boolean aflaTermeniSiConditii()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                //--- lucram la baza
                // anuntam sa intre HUD-ul;
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.arataHUD(Modul.parinte,false,null,true,false,"");
                            }
                        });

                // The SOAP call runs on the worker thread and only the UI steps are posted. The
                // main looper runs them in the order posted, so the final hide comes after the
                // page is opened, and it still runs when the lookup fails.
                if(aflaLinkCuTermeniSiCondtitii(0) == true)
                {
                    // ascundem HUD-ul si deschidem pagina
                    new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Modul.ascundeHUD();

                            // An empty link, including one emptied from anyType{}, gives a toast
                            // instead of an Intent.
                            if(Modul.urlTermeniSiConditii.length() == 0)
                            {
                                Toast.makeText(Modul.parinte, "Nu s-a putut deschide pagina cu termeni \u015fi condi\u0163ii (pagina nu este specificat\u0103).", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                // deschidem pagina web intr-o fereastra web
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(Modul.urlTermeniSiConditii));
                                // resolveActivity returns null when no installed app handles the
                                // URL; startActivity would otherwise throw
                                // ActivityNotFoundException.
                                if (intent.resolveActivity(Modul.parinte.getPackageManager()) != null)
                                {
                                    Modul.parinte.startActivity(intent);
                                }
                                else
                                {
                                    Toast.makeText(Modul.parinte, "Nu s-a putut deschide pagina cu termeni si conditii.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }

                //--- lucram la baza
                // anuntam sa se ascunda HUD-ul;
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.ascundeHUD();
                            }
                        });
            }
        }).start();

        return true;
    }
    
    /**
     * Starts an e-mail change on the accounts service with operation IP04, sending the new address
     * in p10. True means only that the server accepted the request. As with IP03, codes 2 and 4
     * fall to the unknown-code alert.
     */
    public static boolean initiazaSchimbareaDeEmail(String emailNou)
    {
        WebServices.schimbaIPsiCaleServiciu(
                WebServices.ipServerCuConturi,
                "/LupaAdmin_1_0/LupaAdministrare.asmx");

        SoapObject poCerere = new SoapObject(WebServices.Namespcae,"IP04");
        poCerere=dateDeSesiune.incarcaDateDeSesiuneInMesaj(poCerere);
        poCerere.addProperty("p7",Modul.exceptiePtServerGPS);
        poCerere.addProperty("p8",configFirma.contFirma);
        poCerere.addProperty("p9",Integer.toString(Modul.careModulLupaEste));
        poCerere.addProperty("p10",emailNou);
        
        poCerere.addProperty("idAsync",String.valueOf(WebServices.idAsync));
        String e = "";
        poCerere.addProperty("e",e);
        
        // web service
        int IP04Result = 0;
        SoapObject newSoapObject = WebServices.IP04(poCerere);
        if(newSoapObject != null)
        {
            IP04Result = Integer.valueOf(newSoapObject.getProperty("IP04Result").toString());
            e = newSoapObject.getProperty("e").toString();
        }
        else
        {
            if (WebServices.eroareProdusa!=null)
            {
                // nu s-a putut accesa serviciul
                e = WebServices.eroareProdusa;
            }
            else
            {
                // timeout
                return false;
            }
        }
        
        // vezi cum stam
        final String eroareAfisare = e;
        switch (IP04Result)
        {
            case 0:
                // eroare la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13) +  eroareAfisare);
                            }
                        });
                
                return false;
                
            case 1:
                // cererea a fost acceptata
                
                return true;
                
            default:
                // raspuns necunoscut de la server
                new android.os.Handler(Modul.parinte.getBaseContext().getMainLooper()).post(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10) +  eroareAfisare);
                            }
                        });

                return false;
        }
    }
    
    /**
     * Logs with message type 0 and always returns true, whatever happens to the log.
     */
    public static boolean scrieInLogPeServer(String textDeInregistrat)
    {
        scrieInLogPeServer(textDeInregistrat, Integer.valueOf(0));
        return true;
    }

    /**
     * Sends a log line to the server on a new thread with operation IR16 and returns true
     * immediately. The reply is ignored and every exception is swallowed, including a
     * NullPointerException from a null tipMesajPt, so a failed log is lost without any notice.
     */
    public static boolean scrieInLogPeServer(String textDeInregistrat,Integer tipMesajPt)
    {
        new Thread(new Runnable() {
            public void run() {
                try
                {
                    int idLog;
                    synchronized (WebFunctions.class) {
                        // The increment is done under the class lock because ++ on its own is not
                        // atomic; without it, two log threads starting together could get the same
                        // id.
                        idLog = ++idPentruLogPeServer;
                    }

                    WebServices.schimbaIPsiCaleServiciu(
                            WebServices.ipServerBdGPS_Final,
                            "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

                    SoapObject poCerere = new SoapObject(WebServices.Namespcae, "IR16");
                    poCerere = dateDeSesiune.incarcaDateDeSesiuneInMesaj(poCerere);
                    poCerere.addProperty("p7", Modul.exceptiePtServerGPS);
                    poCerere.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
                    // The text is escaped and then tagged with its id: "GPS off" with id 7 becomes
                    // "GPS off  [id log: 7] " after escaping.
                    poCerere.addProperty("p9", Modul.escapeSQL(textDeInregistrat)
                            + "  [id log: " + idLog + "] ");
                    poCerere.addProperty("p10", configFirma.contFirma);
                    poCerere.addProperty("p11", dateDeSesiune.dataDePeServer());
                    poCerere.addProperty("p12", Integer.toString(tipMesajPt.intValue()));

                    poCerere.addProperty("idAsync", String.valueOf(WebServices.idAsync));
                    String e = "";
                    poCerere.addProperty("e", e);

                    // web service
                    WebServices.IR16(poCerere, 3000);
                }
                catch (Exception error)
                {
                    // web service care nu se executa
                }
            }
        }).start();

        return true;
    }

    /*
     * SOAP calls to the smartphone service. Each method builds one IR17 to IR24 request, sends it, and
     * turns the numeric status into a boolean. Any alerts are posted to the main thread.
     */
	//login
	public static boolean aflaDataDeLaServerSiDelogeaza(){
		// Runs on its own thread and returns false to the caller straight away. It sends IR17 with
		// the login date and firm account. Only when the reply code is 4 and p11 holds a server
		// date that differs, ignoring case, from dateDeSesiune.dataDePeServer() is the parent
		// switched to the login view; a failed call or any other code changes nothing.
		new Thread(new Runnable() {
			public void run() {
				WebServices.schimbaIPsiCaleServiciu(
						WebServices.ipServerBdGPS_Final,
						 "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
				 SoapObject request = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "IR17"));
				
				 request.addProperty("p7", Modul.exceptiePtServerGPS);
				 
				 int status = 0; String dataLaServer = "";
				 request.addProperty("p8", ""+configFirma.tipUserB2B);
				 // configFirma.dataLogare is converted with dateDeSesiune.dataInFormatRom before
				 // sending. p11 goes out empty and is where the server's date comes back.
				 request.addProperty("p9", dateDeSesiune.dataInFormatRom(configFirma.dataLogare));
				 request.addProperty("p10", configFirma.contFirma);
				 request.addProperty("p11", "");
				 request.addProperty("idAsync",String.valueOf(WebServices.idAsync));
				 request.addProperty("e", "");
				 
				 
				 SoapObject result = WebServices.IR17(request,5*1000);
				 if(result == null){
					if(WebServices.eroareProdusa==null) 
						return;
				 }
				 else{
					 status = Integer.valueOf(result.getProperty("IR17Result").toString());	
					 // The message text is read but not kept; only the status and p11 matter here.
					 result.getProperty("e").toString();	
				 }
				 
				 //fortam logoff - testez ce a trimis
				 if(status==4){
					 dataLaServer = result.getProperty("p11").toString();
					 if(dataLaServer.contains("anyType{}"))
						 dataLaServer="";
					 if(dataLaServer.length()!=0){
						 // Equal dates leave the session alone, and so does an empty p11.
						 if(!dateDeSesiune.dataDePeServer().equalsIgnoreCase(dataLaServer)){
								new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
			        	    	    @Override
			        	    	    public void run() {
			        	    	    	Modul.parinte.setLoginView();					        	    	    	
			        	    	    }
			        	    	});
						 }
					 }
				 }				 
			}
		}).start();
		return false;
	}
	
	
	/**
	 * Sends one feedback entry with operation IR18 and returns true only for code 1.
	 */
	public static boolean actionamDupaCumEsteCazulLaFeedback(int tip, String id,String ok,String eroare){
		 WebServices.schimbaIPsiCaleServiciu(
					WebServices.ipServerBdGPS_Final,
					 "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		 SoapObject request = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "IR18"));
		 request.addProperty("p7", Modul.exceptiePtServerGPS);
		 request.addProperty("p8", Integer.toString(tip));
		 request.addProperty("p9", id);
		 request.addProperty("p10", ok);
		 request.addProperty("p11", eroare);
		 request.addProperty("p12", dateDeSesiune.sufixServer);
		 request.addProperty("p13", Integer.toString(configFirma.tipUserB2B));
		 
		 request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
		 request.addProperty("e", ""); 
		 
		 SoapObject result = WebServices.IR18(request,20*1000);
		 int status = 0; String eroareProdusa;
		 if(result == null){
			 eroareProdusa = WebServices.eroareProdusa;
			 if(eroareProdusa==null)
				 return false;
		 } 
		 else{
		  		status = Integer.valueOf(result.getProperty("IR18Result").toString());	
		  		eroareProdusa = result.getProperty("e").toString();	
		 }
		 final String mesajEroare = eroareProdusa;
	 	 // Codes 0 and 4 post their alert and break out to the trailing return false; 2 and
	 	 // unknown codes return directly.
	 	 switch(status){
		 	case 0://eroare
		 		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
		 	    	    @Override
		 	    	    public void run() {
		 	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+mesajEroare);
		 	    	    }
		 	    	});
		 	 break;
		 	case 4://Utilizator fara autorizare (date incorecte)
       	    	new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
        	    	    @Override
        	    	    public void run() {
        	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103",mesajEroare);
    	        	    	Modul.parinte.setLoginView();
        	    	    	
        	    	    }
        	    	});
       	    	break;
		 	case 1: //rezultat ok
		 		return true;
		 	case 2:
		 		return false;
		 	default:
		 		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
		 	    	    @Override
		 	    	    public void run() {
		 	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+mesajEroare);
		 	    	    }
		 	    	});
		 		return false;
        }
	 	 return false;
		
	}
	
	
	/****************************************************************************************************/
	/* Rapoarte																							*/
	/****************************************************************************************************/

	public static boolean aflaListaCuRapoarte(CSVWrapper lista, int tipRaport,int nrPaginaCautataLaServer){
		 // Loads one page of the report list for tipRaport with operation IR20. On code 1 it
		 // stores the p9 CSV, the report period from p11 and p12, and the in-app browser flag from
		 // p13.
		 WebServices.schimbaIPsiCaleServiciu(
					WebServices.ipServerBdGPS_Final,
					 "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		 SoapObject request = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "IR20"));
		 request.addProperty("p7", Modul.exceptiePtServerGPS);
		 request.addProperty("p8", String.valueOf(tipRaport));
		 request.addProperty("p9", "");
		 request.addProperty("p10", String.valueOf(nrPaginaCautataLaServer));
		 request.addProperty("p11", "");
		 request.addProperty("p12", "");
		 request.addProperty("p13", Modul.boolToString(false));
		 request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
		 request.addProperty("e", "");
		
		 SoapObject result = WebServices.IR20(request,20*1000);
		 int status = 0; String eroareProdusa;
		 if(result == null){
			 eroareProdusa = WebServices.eroareProdusa;
			 if(eroareProdusa==null)
				 return false;
		 }
		 else{
		  		status = Integer.valueOf(result.getProperty("IR20Result").toString());	
		  		eroareProdusa = result.getProperty("e").toString();	
		 }
		 final String mesajEroare = eroareProdusa;
	 	 // Follows the same code table as the feedback call, with only case 1 reading the reply.
	 	 switch(status){
		 	case 0://eroare
		 		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
		 	    	    @Override
		 	    	    public void run() {
		 	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+mesajEroare);
		 	    	    }
		 	    	});
		 	 break;
		 	case 4://Utilizator fara autorizare (date incorecte)
       	    	new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
        	    	    @Override
        	    	    public void run() {
        	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", mesajEroare);
    	        	    	Modul.parinte.setLoginView();
        	    	    	
        	    	    }
        	    	});
       	    	break;
		 	case 1: //rezultat ok
		 		lista.csv = new CSV(result.getProperty("p9").toString());
		 		dateDeSesiune.raportDataStart = result.getProperty("p11").toString();
	 			if(dateDeSesiune.raportDataStart.contains("anyType{}")) dateDeSesiune.raportDataStart="";
	 			dateDeSesiune.raportDataStop = result.getProperty("p12").toString();
	 			if(dateDeSesiune.raportDataStop.contains("anyType{}")) dateDeSesiune.raportDataStop="";
	 			// p13 went out as Modul.boolToString(false) and is read back with
	 			// Boolean.parseBoolean, which gives true only for "true" in any case.
	 			dateDeSesiune.raportDeschisInBrowserIntern = Boolean.parseBoolean(result.getPropertyAsString("p13"));
		 		return true;
		 	case 2:
		 		return false;
		 	default:
		 		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
		 	    	    @Override
		 	    	    public void run() {
		 	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+mesajEroare);
		 	    	    }
		 	    	});
		 		return false;
        }
	 return false;
	}
	
	/**
	 * Requests a report with its filters through operation IR21. On code 1 the address in p9 is
	 * stored in dateDeSesiune.urlRaport, emptied when it holds anyType{}.
	 */
	public static boolean vizualizareRaport(int idRaport, int nrPaginaCautataLaServer, int numarDeFiltru, String filtruCautare, String filtru1, String filtru2, String filtru3, String filtru4){
		 WebServices.schimbaIPsiCaleServiciu(
					WebServices.ipServerBdGPS_Final,
					 "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		 
		 SoapObject request = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "IR21"));
		 request.addProperty("p7", Modul.exceptiePtServerGPS);
		 request.addProperty("p8", ""+idRaport);
		 request.addProperty("p9", "");
		 request.addProperty("p10", String.valueOf(nrPaginaCautataLaServer));
		 request.addProperty("p11", filtru1);
		 request.addProperty("p12", filtru2);
		 request.addProperty("p13", filtru3);
		 request.addProperty("p14", filtru4);
		 request.addProperty("p15", filtruCautare);
		 request.addProperty("p16", String.valueOf(numarDeFiltru));
		 // Modul.textCuVariabileleDeSesiune and Modul.testezDeLaBirou are read from shared state
		 // when the request is built, so they must be set before the call.
		 request.addProperty("p17", Modul.textCuVariabileleDeSesiune);
		 request.addProperty("p18", Modul.boolToString(Modul.testezDeLaBirou));

		 request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
		 request.addProperty("e", "");
		 
		 SoapObject result = WebServices.IR21(request,20*1000);
		 int status = 0; String eroareProdusa;
		 if(result == null){
			 eroareProdusa = WebServices.eroareProdusa;
			 if(eroareProdusa==null)
				 return false;
		 } 
		 else{
		  		status = Integer.valueOf(result.getProperty("IR21Result").toString());	
		  		eroareProdusa = result.getProperty("e").toString();	
		 }
		 final String mesajEroare = eroareProdusa;
	 	 switch(status){
		 	case 0://eroare
		 		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
		 	    	    @Override
		 	    	    public void run() {
		 	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+mesajEroare);
		 	    	    }
		 	    	});
		 	 break;
		 	case 4://Utilizator fara autorizare (date incorecte)
       	    	new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
        	    	    @Override
        	    	    public void run() {
        	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103",mesajEroare);
    	        	    	Modul.parinte.setLoginView();
        	    	    	
        	    	    }
        	    	});
       	    	break;
		 	case 1: //rezultat ok
		 		dateDeSesiune.urlRaport = result.getProperty("p9").toString();
		 		if(dateDeSesiune.urlRaport.contains("anyType{}")) dateDeSesiune.urlRaport="";
		 		return true;
		 	case 2:
		 		return false;
		 	default:
		 		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
		 	    	    @Override
		 	    	    public void run() {
		 	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+mesajEroare);
		 	    	    }
		 	    	});
		 		return false;
        }
	 return false;
	}
	
	/****************************************************************************************************/
	/* Grafice																							*/
	/****************************************************************************************************/
	public static boolean aflaListaCuGrafice(CSVWrapper lista, int idRaport,int nrPaginaCautataLaServer){
		 // Loads one page of the chart list with operation IR22. On code 1 it stores the p9 CSV
		 // and the p11 and p12 period texts, like the report list but without the browser flag.
		 WebServices.schimbaIPsiCaleServiciu(
					WebServices.ipServerBdGPS_Final,
					 "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		 SoapObject request = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "IR22"));
		 request.addProperty("p7", Modul.exceptiePtServerGPS);
		 request.addProperty("p8", String.valueOf(idRaport));
		 request.addProperty("p9", "");
		 request.addProperty("p10", String.valueOf(nrPaginaCautataLaServer));
		 request.addProperty("p11", "");
		 request.addProperty("p12", "");
		
		 request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
		 request.addProperty("e", "");
		 
		 SoapObject result = WebServices.IR22(request,20*1000);
		 int status = 0; String eroareProdusa;
		 if(result == null){
			 eroareProdusa = WebServices.eroareProdusa;
			 if(eroareProdusa==null)
				 return false;
		 }
		 else{
		  		status = Integer.valueOf(result.getProperty("IR22Result").toString());	
		  		eroareProdusa = result.getProperty("e").toString();	
		 }
		 final String mesajEroare = eroareProdusa;
		 
	 	 switch(status){
		 	case 0://eroare
		 		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
		 	    	    @Override
		 	    	    public void run() {
		 	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+mesajEroare);
		 	    	    }
		 	    	});
		 	 break;
		 	case 4://Utilizator fara autorizare (date incorecte)
       	    	new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
        	    	    @Override
        	    	    public void run() {
        	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103",mesajEroare);
    	        	    	Modul.parinte.setLoginView();
        	    	    	
        	    	    }
        	    	});
       	    	break;
		 	case 1: //rezultat ok
		 		lista.csv = new CSV(result.getProperty("p9").toString());
		 		dateDeSesiune.raportDataStart = result.getProperty("p11").toString();
		 		if(dateDeSesiune.raportDataStart.contains("anyType{}")) dateDeSesiune.raportDataStart="";
		 		dateDeSesiune.raportDataStop = result.getProperty("p12").toString();
		 		if(dateDeSesiune.raportDataStop.contains("anyType{}")) dateDeSesiune.raportDataStop="";
		 		return true;
		 	case 2:
		 		return false;
		 	default:
		 		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
		 	    	    @Override
		 	    	    public void run() {
		 	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+mesajEroare);
		 	    	    }
		 	    	});
		 		return false;
        }
	 return false;
	}
	
	/**
	 * Requests chart data with filters through operation IR23. p17 to p23 go out as "0" or empty
	 * and come back describing how to draw the chart; on code 1 they are copied into the
	 * dateDeSesiune.grafice_ fields, and the data CSV goes into rezultatCsv.
	 */
	public static boolean vizualizareGrafic(int idRaport, int nrPaginaCautataLaServer, int numarDeFiltru, String textDeFiltrat, String filtru1, String filtru2, String filtru3, String filtru4,CSVWrapper rezultatCsv){
		 WebServices.schimbaIPsiCaleServiciu(
					WebServices.ipServerBdGPS_Final,
					 "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		 
		 SoapObject request = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "IR23"));
		 request.addProperty("p7", Modul.exceptiePtServerGPS);
		 request.addProperty("p8", String.valueOf(idRaport));
		 request.addProperty("p9", "");
		 request.addProperty("p10", String.valueOf(nrPaginaCautataLaServer));
		 request.addProperty("p11", filtru1);
		 request.addProperty("p12", filtru2);
		 request.addProperty("p13", filtru3);
		 request.addProperty("p14", filtru4);
		 request.addProperty("p15", textDeFiltrat);
		 request.addProperty("p16", String.valueOf(numarDeFiltru));
		 
		 request.addProperty("p17", "0");
		 request.addProperty("p18", "0");
		 request.addProperty("p19", "0");
		 request.addProperty("p20", "");
		 request.addProperty("p21", "");
		 request.addProperty("p22", "");
		 
		 request.addProperty("p23", "0");
		 
		 request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
		 request.addProperty("e", "");
		 
		 SoapObject result = WebServices.IR23(request,60*1000);
		 int status = 0; String eroareProdusa;
		 if(result == null){
			 eroareProdusa = WebServices.eroareProdusa;
			 if(eroareProdusa==null)
				 return false;
		 }
		 else{
		  		status = Integer.valueOf(result.getProperty("IR23Result").toString());	
		  		eroareProdusa = result.getProperty("e").toString();	
		 }
		 final String mesajEroare = eroareProdusa;
		 
	 	 switch(status){
		 	case 0://eroare
		 		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
		 	    	    @Override
		 	    	    public void run() {
		 	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+mesajEroare);
		 	    	    }
		 	    	});
		 	 break;
		 	case 4://Utilizator fara autorizare (date incorecte)
       	    	new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
        	    	    @Override
        	    	    public void run() {
        	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103",mesajEroare);
    	        	    	Modul.parinte.setLoginView();
        	    	    	
        	    	    }
        	    	});
       	    	break;
		 	case 1: //rezultat ok
		 		rezultatCsv.csv = new CSV(result.getProperty("p9").toString());
		 		// The integer settings are parsed with Integer.valueOf and throw on non-numeric
		 		// text, leaving the earlier ones set. The three field names are emptied when they
		 		// hold anyType{}.
		 		dateDeSesiune.grafice_tipRaport = Integer.valueOf(result.getProperty("p17").toString());
		 		dateDeSesiune.grafice_rotesteEticheteleDeJosInGrade = Integer.valueOf(result.getProperty("p18").toString());
		 		dateDeSesiune.grafice_cateCampuriAfiseazaInEtichete = Integer.valueOf(result.getProperty("p19").toString());
		 		dateDeSesiune.grafice_numeCamp1 = result.getProperty("p20").toString();
		 		if(dateDeSesiune.grafice_numeCamp1.contains("anyType{}")) dateDeSesiune.grafice_numeCamp1="";
		 		dateDeSesiune.grafice_numeCamp2 = result.getProperty("p21").toString();
		 		if(dateDeSesiune.grafice_numeCamp2.contains("anyType{}")) dateDeSesiune.grafice_numeCamp2="";
		 		dateDeSesiune.grafice_numeCampValoareAfisata = result.getProperty("p22").toString();
		 		if(dateDeSesiune.grafice_numeCampValoareAfisata.contains("anyType{}")) dateDeSesiune.grafice_numeCampValoareAfisata="";
		 		dateDeSesiune.grafice_cateZecimaleAfisamLaValoare = Integer.valueOf(result.getProperty("p23").toString());
		 		
		 		return true;
		 	case 2:
		 		return false;
		 	default:
		 		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
		 	    	    @Override
		 	    	    public void run() {
		 	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+mesajEroare);
		 	    	    }
		 	    	});
		 		return false;
         }
 	 return false;
	}
	
	//////////////////////////////////////////////////////////////////////////
	///>>     Alte functii diverse  >>///////////
	//////////////////////////////////////////////////////////////////////////
	public static boolean trimiteGDPR(){
	
		 // Sends operation IR24 with the user type and firm account. Returns true only for code 1,
		 // and nothing is read from the reply.
		 WebServices.schimbaIPsiCaleServiciu(
		 WebServices.ipServerBdGPS_Final,
		 "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		
		 SoapObject request = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "IR24"));
		 request.addProperty("p7", Modul.exceptiePtServerGPS);
		 request.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		 request.addProperty("p9", configFirma.contFirma);
		 
		 request.addProperty("idAsync",String.valueOf(WebServices.idAsync));
		 request.addProperty("e", "");
		
		 SoapObject result = WebServices.IR24(request,60*1000);
		 int status = 0; String eroareProdusa;
		 if(result == null){
		 	eroareProdusa = WebServices.eroareProdusa;
		 	if(eroareProdusa==null)
		 		return false;
		 }
		 else{
		  		status = Integer.valueOf(result.getProperty("IR24Result").toString());	
		  		eroareProdusa = result.getProperty("e").toString();	
		 }
		 final String mesajEroare = eroareProdusa;
		 
		 switch(status){
		 	case 0://eroare
		 		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
		 	    	    @Override
		 	    	    public void run() {
		 	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(13)+mesajEroare);
		 	    	    }
		 	    	});
		 	 break;
		 	case 4://Utilizator fara autorizare (date incorecte)
       	    	new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
        	    	    @Override
        	    	    public void run() {
        	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103",mesajEroare);
    	        	    	Modul.parinte.setLoginView();
        	    	    	
        	    	    }
        	    	});
       	    	break;
		 	case 1: //rezultat ok
		 		return true;
		 	case 2:
		 		return false;
		 	default:
		 		new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
		 	    	    @Override
		 	    	    public void run() {
		 	    	    	Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(10)+mesajEroare);
		 	    	    }
		 	    	});
		 		return false;
         }
	 return false;
	}
	
}
