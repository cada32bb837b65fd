package shared.WebServices;
import android.os.Handler;
import eu.telvivio.lupaalertemasina.Map.traseu.clsDetaliiTraseu;

import org.ksoap2.serialization.SoapObject;

import shared.CSV.CSV;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.configFirma;
import shared.dateDeSesiune;

public class WebFunctions {
	private static int idPentruLogPeServer = 0;
	
	/**
	 * Asks the server (request I02) for the route details and last known position of vehicle
	 * idMasina on dataTraseu. It fills detaliiTraseu and returns true only when the result code is
	 * 1. Every other outcome returns false, usually after posting an alert.
	 */
	static public boolean aflaDetaliiTraseuSiUltimaPozitieAMasiniiidMasina(long idMasina, String dataTraseu, clsDetaliiTraseu detaliiTraseu ) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject Request = new SoapObject(WebServices.Namespcae, "I02");
        Request=dateDeSesiune.incarcaDateDeSesiuneInMesaj(Request);
        Request.addProperty("p7", String.valueOf(idMasina));
        Request.addProperty("p8", Modul.exceptiePtServerGPS);
        Request.addProperty("p9", dataTraseu);
        // Sent empty. The reply's p10 carries the CSV read in case 1.
        Request.addProperty("p10", "");
        Request.addProperty("p11", configFirma.accesModule);
        Request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
        Request.addProperty("e", "");
        SoapObject rezultat=WebServices.I02(Request);
        // With no result and no eroareProdusa, the method returns false without telling the user
        // anything.
        if (rezultat==null) {
        	if (WebServices.eroareProdusa!=null) {
        		// Copied into a final local so the Runnable shows the error as it was when posted,
        		// not a later value of the static field.
        		final String h=WebServices.eroareProdusa;
        		// Alerts are posted to the main looper so they run on the UI thread, whichever
        		// thread calls this method.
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
        int rezultati = Integer.valueOf(rezultat.getProperty("I02Result").toString());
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
	        case 1: {
	        	// Only line 0 of table 0 is read, each column by its key. Integer.valueOf and
	        	// Double.valueOf throw on an empty or non-numeric cell. The fields assigned before
	        	// that point stay overwritten, so detaliiTraseu can be left partly updated.
	        	// Double.valueOf always expects a '.' decimal separator, whatever the device
	        	// locale.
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
	        // Code 2 fails silently, with no alert.
	        case 2: {
	        	return false;
	        }
	        // The server text is shown untranslated, then the login view is set. Both run on the
	        // UI thread, in that order.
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
	        // Codes other than 0, 1, 2 and 4 get the message with text ID 10 in front instead of
	        // 13.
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
	 * Same flow as the I02 call, but for request I03. The date comes from
	 * dateDeSesiune.dataSelectata, not from a parameter. On code 1 three CSV tables are stored in
	 * traseuCuOpriri. On any other outcome traseuCuOpriri is left untouched.
	 */
	static public boolean aflaTraseuCuOpriri(boolean esteTraseuAzi, long idMasina, WraperCSVTraseuCuOpriri traseuCuOpriri ) {
        WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
        SoapObject Request = new SoapObject(WebServices.Namespcae, "I03");
        Request=dateDeSesiune.incarcaDateDeSesiuneInMesaj(Request);
        Request.addProperty("p7", String.valueOf(idMasina));
        Request.addProperty("p8", Modul.exceptiePtServerGPS);
        Request.addProperty("p9", dateDeSesiune.dataSelectata);
        // p10 to p12 are sent empty, and the reply returns the three tables under the same names.
        Request.addProperty("p10", "");
        Request.addProperty("p11", "");
        Request.addProperty("p12", "");
        // esteTraseuAzi goes out as text through Modul.boolToString.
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
	        case 1: {
	        	// Each table is parsed before the next is assigned. If a later parse throws, the
	        	// earlier fields are already replaced.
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
}
