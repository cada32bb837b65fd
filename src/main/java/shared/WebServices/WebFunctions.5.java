package shared.WebServices;
import android.os.Handler;

import org.ksoap2.serialization.SoapObject;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.configFirma;
import shared.dateDeSesiune;

/**
 * Client calls to the SmartPhone.asmx service. Every method builds one request, sends it, and maps
 * the numeric result code. 1 is success and the only code that returns true. 0 shows an alert with
 * text 13. 2 fails silently. 4 shows the message and returns to login. Any other code shows an
 * alert with text 10.
 */
public class WebFunctions {

	public static boolean aflaSauSalveazaPozaPeServer(int idSofer, int idSubentitate, String serieSasiu, int idEntitate, int idSursa, String totJsonSAUb64, int tipPozaCurenta, String observatii, int semnPozaSalvata, String extensie)
	{
		// This is the only call in the class that switches the service address through the
		// HTTP-only variant.
		WebServices.schimbaIPsiCaleServiciuFolosindDoarHTTP(
				WebServices.ipServerBdGPS_Final,
				"/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

		SoapObject response = null;
		SoapObject request = new SoapObject(WebServices.Namespcae, "IR07");
		// The returned object is assigned back to request, so every later property goes on the
		// object that carries the session data.
		request=dateDeSesiune.incarcaDateDeSesiuneInMesaj(request);
		request.addProperty("p7", Modul.exceptiePtServerGPS);
		request.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		request.addProperty("p9", Integer.toString(idSofer));
		request.addProperty("p10", Integer.toString(idSubentitate));
		
		// extensie must not be null, or this line throws. The "pdf" check ignores case, and a PDF
		// payload is always sent unchanged.
		if(extensie.toString().equalsIgnoreCase("pdf"))
			request.addProperty("p11", totJsonSAUb64);
		else
		{
			// poza se comprima in WebP doar cand tipPozaCurenta este 1
			if(configFirma.salveazaWebP&&tipPozaCurenta==1)
			{
				String b64Final=Modul.compressImageToWebPBase64(totJsonSAUb64);
				request.addProperty("p11", b64Final);
			}else{
				request.addProperty("p11", totJsonSAUb64);
			}
		}

	    // Only the chassis series and the notes go through escapeSQL. The other text fields are
	    // sent as they are.
	    request.addProperty("p12", Modul.escapeSQL(serieSasiu));
	    request.addProperty("p13", Integer.toString(idEntitate));
	    request.addProperty("p14", Integer.toString(idSursa));
	    request.addProperty("p15", Integer.toString(tipPozaCurenta));
	    request.addProperty("p16", Modul.escapeSQL(observatii));
	    request.addProperty("p17", Integer.toString(semnPozaSalvata));
	    // When salveazaWebP is on, an empty extension is sent as "webp" for every tipPozaCurenta,
	    // not only for type 1. A non-empty extension is always sent as given.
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

		// Starting at 0 matters. A null response with a non-null error message skips the parse, so
		// it falls into case 0 and the alert shows that message.
		int globalReasult=0;
		String globalMessage;
		
		// The timeout here is six times the 20000 used by the other calls in this class.
		response = WebServices.IR07(request, 120000);
		if ((response == null)) 
		{
			globalMessage = WebServices.eroareProdusa;
			
			// A null response with no error message returns false with no alert at all.
			if (globalMessage == null) 
			{
				return false;
			}
			
		} else {
			// A result that is not numeric throws NumberFormatException out of this method,
			// because it is not caught here.
			globalReasult = Integer.valueOf(response.getProperty("IR07Result")
					.toString()).intValue();
			globalMessage = response.getProperty("e").toString();
		}
		
		switch (globalReasult) {
		case 1: {
					try {
						// With ksoap2, an empty or nil element prints as "anyType{}". That text is
						// turned into an empty string so callers never see it as image data.
						dateDeSesiune.pozaExtrasaDinBD =response.getProperty("p11").toString();
						if (dateDeSesiune.pozaExtrasaDinBD.contains("anyType{}"))
							dateDeSesiune.pozaExtrasaDinBD = "";
					} catch (Exception eEr) {
						dateDeSesiune.pozaExtrasaDinBD = "";
					}
			return true;
					}
		case 0: {
			// The alert is posted to the main looper because Android dialogs must be shown on the
			// UI thread. This method can return false before the alert appears.
			new Handler(Modul.parinte.getBaseContext().getMainLooper())
					.post(new Runnable() {
						public void run() {
							Modul.showAlertBox("Alerte Ma\u015fin\u0103",
									Traducere.traduTextulCuIDul(13) + globalMessage);
						}
					});
			return false;
		}

		// Code 2 returns false without any message to the user.
		case 2:
			return false;
		// The login view is set inside the same posted task, so it always follows the alert on the
		// UI thread.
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
	 * On code 1, the reply's p9 replaces the caller's CSV in codeTextAllCSV. On any other code the
	 * wrapper is left as it was.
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
			// The wrapper's csv is replaced only on success. The caller must pass a non-null
			// codeTextAllCSV.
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
		
		// p16 and p17 go out empty. The reply fills them with the recent notes and attachments.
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
					dateDeSesiune.notita_categorie = response.getProperty("p9").toString();
					dateDeSesiune.notita_descriereProblema = response.getProperty("p10").toString();	
					dateDeSesiune.notita_descriereRezolvare = response.getProperty("p13").toString();
													
					if (dateDeSesiune.notita_descriereRezolvare.contains("anyType{}"))
						dateDeSesiune.notita_descriereRezolvare = "";
					dateDeSesiune.notita_valabilPanaLaData = response.getProperty("p11").toString();
					if(dateDeSesiune.notita_valabilPanaLaData.contains("anyType{}"))
						dateDeSesiune.notita_valabilPanaLaData="";
					dateDeSesiune.notita_nrZileExpirare = Integer.valueOf(response.getProperty("p12").toString());
				}
				
				// For tipOperatie -1 and 0, the recent notes and attachments lists are refreshed.
				// A null wrapper is skipped. An empty reply sets csv to null, not to an empty CSV.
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

	public static boolean aflaListaCuReparAlimSauKmDePeSever(CSVWrapper codeTextAllCSV, String platforma,
			int structCorelataNr, int tipOperatie) {

		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");

		SoapObject response = null;
		SoapObject request = new SoapObject(WebServices.Namespcae, "IR11");
		request=dateDeSesiune.incarcaDateDeSesiuneInMesaj(request);

		request.addProperty("p7", Modul.exceptiePtServerGPS);
		request.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		// p9, p13 and p14 go out as empty placeholders. The reply fills them with the list, the
		// dashboard km index and the payment types.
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
			// p13 must come back numeric, or Integer.valueOf throws even though the result code
			// was 1.
			dateDeSesiune.indexBordKmMasina = Integer.valueOf(response.getProperty("p13").toString());
			// parseBoolean yields true only for "true" in any letter case. Any other reply,
			// including "anyType{}", gives false.
			dateDeSesiune.masinaAreGPS = Boolean.parseBoolean(response.getProperty("p20").toString());
			// Payment types are loaded only for tipOperatie 5. For any other operation they are
			// set to null, so callers can check for null to tell whether they were loaded.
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

		// Double.toString renders the sum in its Java form, for example 1500.0 for 1500.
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
			// The repair details are copied into the session only when idSofer is 0. For any other
			// driver id, success just returns true.
			if (idSofer == 0) {
				// Unlike the fields below, the date is not checked for "anyType{}". An empty reply
				// is stored as that literal text.
				dateDeSesiune.reparatie_data = response.getProperty("p11").toString();

				dateDeSesiune.reparatie_service = response.getProperty("p9").toString();

				if (dateDeSesiune.reparatie_service.contains("anyType{}"))
					dateDeSesiune.reparatie_service = "";

				dateDeSesiune.reparatie_ceSaReparat = response.getProperty("p10").toString();
				if (dateDeSesiune.reparatie_ceSaReparat.contains("anyType{}"))
					dateDeSesiune.reparatie_ceSaReparat = "";

				// p12 must parse as a double, or Double.valueOf throws.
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

}//class
