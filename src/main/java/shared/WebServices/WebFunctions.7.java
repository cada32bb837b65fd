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
 * SOAP calls to the smartphone service. Each method builds one IR17 to IR24 request, sends it, and
 * turns the numeric status into a boolean. Any alerts are posted to the main thread.
 */
public class WebFunctions {
	//login
	public static boolean aflaDataDeLaServerSiDelogeaza(){
		// The request runs on its own thread, so the caller is not held up waiting for the server.
		new Thread(new Runnable() {
			public void run() {
				// Every call in this class targets the same server and path, and each sets them
				// again before building its request.
				WebServices.schimbaIPsiCaleServiciu(
						WebServices.ipServerBdGPS_Final,
						 "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
				 SoapObject request = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "IR17"));
				
				 request.addProperty("p7", Modul.exceptiePtServerGPS);
				 
				 int status = 0; String dataLaServer = "";
				 request.addProperty("p8", ""+configFirma.tipUserB2B);
				 request.addProperty("p9", dateDeSesiune.dataInFormatRom(configFirma.dataLogare));
				 request.addProperty("p10", configFirma.contFirma);
				 request.addProperty("p11", "");
				 request.addProperty("idAsync",String.valueOf(WebServices.idAsync));
				 request.addProperty("e", "");
				 
				 
				 // The shortest timeout in this class, 5*1000 = 5000, against 20*1000 or 60*1000
				 // for the other calls.
				 SoapObject result = WebServices.IR17(request,5*1000);
				 // With no result and no error text, the thread just ends. With error text set,
				 // status stays 0, which is not 4, so nothing further happens and result is never
				 // dereferenced.
				 if(result == null){
					if(WebServices.eroareProdusa==null) 
						return;
				 }
				 else{
					 // The IR17Result field must hold a plain integer, or Integer.valueOf throws
					 // NumberFormatException.
					 status = Integer.valueOf(result.getProperty("IR17Result").toString());	
					 result.getProperty("e").toString();	
				 }
				 
				 //fortam logoff - testez ce a trimis
				 if(status==4){
					 // Only reached on status 4, which can only come from a non-null result, so
					 // result is set here.
					 dataLaServer = result.getProperty("p11").toString();
					 // ksoap2 renders an empty or nil element as "anyType{}", so such a value is
					 // treated as an empty string.
					 if(dataLaServer.contains("anyType{}"))
						 dataLaServer="";
					 if(dataLaServer.length()!=0){
						 // The login view is shown only when the server sent a non-empty date that
						 // differs, ignoring case, from the one held in the session. An equal or
						 // empty date leaves the user logged in.
						 if(!dateDeSesiune.dataDePeServer().equalsIgnoreCase(dataLaServer)){
								// setLoginView touches the UI, so it is posted to the main looper
								// instead of running on this worker thread.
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
		// Always returns false, and returns straight away. The server check runs on the thread
		// started above and finishes later, so callers cannot learn the outcome from this value.
		return false;
	}
	
	
	/**
	 * The call runs on the calling thread and waits up to the 20*1000 timeout below. tip, id, ok
	 * and eroare go out as p8 to p11.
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
		 // A null result with WebServices.eroareProdusa set leaves status at 0, so the case 0
		 // alert shows that error text. With neither, the method returns false without any alert.
		 if(result == null){
			 eroareProdusa = WebServices.eroareProdusa;
			 if(eroareProdusa==null)
				 return false;
		 } 
		 else{
		  		status = Integer.valueOf(result.getProperty("IR18Result").toString());	
		  		eroareProdusa = result.getProperty("e").toString();	
		 }
		 // The alert runnables run later on the main thread and can capture only a final local,
		 // hence this copy.
		 final String mesajEroare = eroareProdusa;
	 	 // Status rules shared by every call in this class. 1 is success and returns true. 2
	 	 // returns false silently. 0 shows the text with id 13 plus the error. 4 shows the error
	 	 // and switches to the login view. Anything else shows the text with id 10 plus the error.
	 	 // Only status 1 returns true.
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
	 	 // Reached after the breaks in cases 0 and 4. The alert is only queued, so false comes
	 	 // back before it appears.
	 	 return false;
		
	}
	
	
	/****************************************************************************************************/
	/* Rapoarte																							*/
	/****************************************************************************************************/

	public static boolean aflaListaCuRapoarte(CSVWrapper lista, int tipRaport,int nrPaginaCautataLaServer){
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
		 		// lista is replaced only on status 1. On any other outcome the caller's previous
		 		// CSV stays in place.
		 		lista.csv = new CSV(result.getProperty("p9").toString());
		 		dateDeSesiune.raportDataStart = result.getProperty("p11").toString();
	 			if(dateDeSesiune.raportDataStart.contains("anyType{}")) dateDeSesiune.raportDataStart="";
	 			dateDeSesiune.raportDataStop = result.getProperty("p12").toString();
	 			if(dateDeSesiune.raportDataStop.contains("anyType{}")) dateDeSesiune.raportDataStop="";
	 			// Boolean.parseBoolean yields true only for "true" in any letter case, so
	 			// "anyType{}" or any other text reads as false.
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
		 		// urlRaport is overwritten only on success. A failed call keeps the URL from the
		 		// previous report.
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
	 * rezultatCsv receives the chart data, and the chart settings land in the grafice_ fields of
	 * dateDeSesiune. Both change only on status 1.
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
		 
		 // p17 to p23 go out as defaults, "0" or empty. On status 1 the same keys are read back as
		 // chart settings.
		 request.addProperty("p17", "0");
		 request.addProperty("p18", "0");
		 request.addProperty("p19", "0");
		 request.addProperty("p20", "");
		 request.addProperty("p21", "");
		 request.addProperty("p22", "");
		 
		 request.addProperty("p23", "0");
		 
		 request.addProperty("idAsync", String.valueOf(WebServices.idAsync));
		 request.addProperty("e", "");
		 
		 // Chart data gets 60*1000 = 60000, three times the 20*1000 used for lists and reports.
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
		 		// These four fields must arrive as integers. Unlike the name fields below, they
		 		// get no "anyType{}" mapping, and Integer.valueOf throws NumberFormatException on
		 		// anything else.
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
	
		 WebServices.schimbaIPsiCaleServiciu(
		 WebServices.ipServerBdGPS_Final,
		 "/LupaServer_1_0_LupaReviziiSmartPhone/SmartPhone.asmx");
		
		 SoapObject request = dateDeSesiune.incarcaDateDeSesiuneInMesaj(new SoapObject(WebServices.Namespcae, "IR24"));
		 request.addProperty("p7", Modul.exceptiePtServerGPS);
		 request.addProperty("p8", Integer.toString(configFirma.tipUserB2B));
		 request.addProperty("p9", configFirma.contFirma);
		 
		 request.addProperty("idAsync",String.valueOf(WebServices.idAsync));
		 request.addProperty("e", "");
		
		 // The consent call shares the 60*1000 = 60000 timeout with chart data. It sends only the
		 // user type and company account beyond the session fields.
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
