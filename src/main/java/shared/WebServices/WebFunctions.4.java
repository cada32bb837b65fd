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
 * Static wrappers around the SOAP methods IR02 to IR08 and IP02. Every method follows the same
 * reply convention. Code 0 shows the server message after translated text 13. Code 1 is success.
 * Code 2 fails without any message. Code 4 shows the message and then opens the login view. Any
 * other code shows the message after translated text 10.
 */
public class WebFunctions {				  				  
	
	/**
	 * Sends the new password to the server. Returns true only when the reply code is 1.
	 */
	public static boolean schimbaParolaPeServer(String parolaNoua){
		boolean modificatCorect = true;
		// This changes the shared service address, so it must come before the IR02 call. Every
		// later call goes to this address until another method switches it.
		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		
		SoapObject gate = new SoapObject(WebServices.Namespcae, "IR02"); 
		gate = dateDeSesiune.incarcaDateDeSesiuneInMesaj(gate);
		
		gate.addProperty("p7", Modul.exceptiePtServerGPS);
		gate.addProperty("p8", "1");
		gate.addProperty("p10", "");
		gate.addProperty("p11", parolaNoua);
		gate.addProperty("idAsync", (String.valueOf(WebServices.idAsync)));
		gate.addProperty("e", "");
		
		int codRaspuns = 0;
		String mesajEroare = "";
		SoapObject result = WebServices.IR02(gate);
		// When there is no reply, a null WebServices.eroareProdusa makes the method return false
		// with no alert. Otherwise codRaspuns stays 0, so that error text is shown through the
		// case 0 alert.
		if (result == null){ 
			mesajEroare = WebServices.eroareProdusa;
			//Eroarea a fost produsa în fct. internet.
			if (mesajEroare == null)
				return false;
			
		}
		else{
			// Integer.valueOf throws NumberFormatException if the returned text is not a plain
			// integer, and nothing here catches it.
			codRaspuns = Integer.valueOf(result.getProperty("IR02Result").toString());
			mesajEroare = result.getProperty("e").toString();
		}
		
		
		switch (codRaspuns){
		case 0:		//Am primit o eroare - Vom afisa un mesaj corespunzator primit de la server
			// This final copy is needed because the anonymous Runnable can only capture final
			// locals, and mesajEroare is reassigned above.
			final String finalMesajEroare = mesajEroare;	
			// The alert is posted to the main looper so it runs on the UI thread whatever thread
			// called this. The method returns without waiting for the alert to appear.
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
		// Code 2 returns false without showing anything to the user.
		case 2:
			modificatCorect = false;
			break;
		case 4: 	//Trebuie sa ne relogam. Vom afisa un mesaj corespunzator primit de la server
			final String finalMesajEroareAla3 = mesajEroare;			
			Handler h3 = new Handler(Modul.parinte.getBaseContext().getMainLooper());
			h3.post(new Runnable() {
				public void run() {
					Modul.showAlertBox("Alerte Ma\u015fin\u0103", finalMesajEroareAla3);
					// The login view is opened in the same Runnable, right after the alert, so
					// both run on the UI thread in this order.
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
	 * Sends the new e-mail settings together with the current password. Returns true only for
	 * reply code 1. On success it also refreshes configFirma.emailTemporar.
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
		// The port is added as an int, while every other field is sent as a string.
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
			// ksoap2 renders an empty element as text containing anyType{}. That value is
			// therefore stored as an empty string, never as the literal text.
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
	 * Deletes the account through the administration service, which is on a different server from
	 * the other calls in this class.
	 */
	public static boolean stergeContul(){
		boolean stergeCorect = true;
		// Every later call in this class switches back to the GPS server first, so leaving this
		// address set does not affect them.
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
		
		return stergeCorect;
	}
	
	//* --------------------- Partea de lista cu masini si actiunile pe ea ------------------- *//
	public static boolean incarcaListaCuProbleme(CSVWrapper rezultat, boolean afisareaCuPBlockPidInLuna, boolean afisareTextActiune, int tipLista, boolean afisareFeedback){		
		// Loads the problem list into rezultat.csv. On success it also updates the display flags
		// kept in Modul.
		boolean actionamCorect = true;
		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		
		SoapObject gate = new SoapObject(WebServices.Namespcae, "IR04"); 
		gate = dateDeSesiune.incarcaDateDeSesiuneInMesaj(gate);
		
		gate.addProperty("p7", Modul.exceptiePtServerGPS);
		gate.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		// p9, p14 and p15 are sent empty or as "0". The reply returns data under the same property
		// names, and those values are read when the code is 1.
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
		// This call passes an explicit 60000 as the second argument. aflaListeDiverse passes 20000
		// instead.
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
			// On success rezultat.csv is always replaced. On any other code the wrapper is left
			// untouched.
			rezultat.csv = new CSV(result.getProperty("p9").toString());
			Modul.afiseazaDoarProblemeleInListaCuMasini = Modul.stringIntToBool(result.getProperty("p11").toString());
			// The feedback step values are read only for list type 0 with feedback enabled.
			// Otherwise Modul keeps its previous values.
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
	 * One request covers the list, the vehicle details, the drivers and the items to tick. Pass
	 * null for any wrapper the caller does not need, and it is skipped.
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
			// Each non-null wrapper is overwritten on success. A null wrapper leaves its reply
			// field unread.
			if (listaBD != null)
				listaBD.csv = new CSV(result.getProperty("p9").toString());			
			if (detaliiMasina != null)
				detaliiMasina.csv = new CSV(result.getProperty("p14").toString());
			
			if (listaSoferi != null)
				listaSoferi.csv = new CSV(result.getProperty("p10").toString());
			
			if (itemiDeBifatAtunciCandeCazulLaMOdulNou != null)
				itemiDeBifatAtunciCandeCazulLaMOdulNou.csv = new CSV(result.getProperty("p15").toString());

			
			// Only types 1 and 2 return a stored vehicle id in p12. For any other type the id is
			// reset to 0, so an earlier id is not carried over.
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
	 * Same flow as the IR05 call, but it also refreshes the dashboard indexes stored in
	 * dateDeSesiune.
	 */
	public static boolean actionamDupaCumEsteCazulLaAvertizariMasinaSauSofer(CSVWrapper listaBD, CSVWrapper detaliiMasina, int tip, int idMasina, int numarAvertizari){		
		boolean actionamCorect = true;
		WebServices.schimbaIPsiCaleServiciu(WebServices.ipServerBdGPS_Final, "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		
		SoapObject gate = new SoapObject(WebServices.Namespcae, "IR08"); 
		gate = dateDeSesiune.incarcaDateDeSesiuneInMesaj(gate);
		
		gate.addProperty("p7", Modul.exceptiePtServerGPS);
		gate.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		gate.addProperty("p9", "");
		// p10 and p13 go out as "0" and come back holding the km index and the hours index.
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
			// Both indexes are overwritten on every successful reply. A non-numeric value throws
			// before actionamCorect is set.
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
	 * Fetches an auxiliary list filtered by the combined vehicle type and make value. The list
	 * lands in rezultat.csv only when the code is 1.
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
			// rezultat must not be null here, because it is dereferenced without a check, unlike
			// the wrappers in the IR05 and IR08 methods.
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
}
