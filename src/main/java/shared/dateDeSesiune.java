/*
 * Keeps the app's session state in static fields that every screen shares: the server date, the
 * user and company identity, and form values grouped by prefix such as alimentare_, reparatie_,
 * km_, notita_, alerta_ and grafice_. The date helpers store the selected date as a dd.MM.yyyy
 * string in dataSelectata and the selected time as HH:mm or HH:mm:ss in timpulSelectat. The
 * getters parse those strings back, so a setter or reset has to run before a date getter is
 * called. incarcaDateDeSesiuneInMesaj copies the identity fields into an outgoing SOAP request.
 */
package shared;

import android.graphics.Bitmap;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

import shared.CSV.CSVWrapper;

public class dateDeSesiune {

	/**
	 * Day, month and year of the server date. dataDePeServer formats them and reseteazaData copies
	 * the result into dataSelectata, so these must be filled before a reset.
	 */
	public static int ziuaPeServer = 0;
	public static int lunaPeServer = 0;
	public static int anulPeServer = 0;

	public static double alimentare_cantitate = 0;
	public static double alimentare_stocInitial = 0;
	public static double alimentare_pret = 0;

	public static String alimentare_locAlimentare = "";
	public static String alimentare_km = "";

	public static String alimentare_data = "";
	public static String alimentare_ora = "";
	public static Integer alimentare_platitCu = null;

	public static CSVWrapper alimentare_tipuriPlati = null;
	
	public static double reparatie_valoare = 0;
	public static String reparatie_data = "";
	public static String reparatie_kmBord = "";
	public static String reparatie_service = "";
	public static String reparatie_ceSaReparat = "";
	public static String reparatie_piese = "";

	public static int km_indexBord = 0;
	public static String km_data = "";
	public static String km_ora = "";
	public static String km_observatii = "";

	/**
	 * Selected date as dd.MM.yyyy; getDay, getMonth and getYear split it on dots and take parts 0,
	 * 1 and 2.
	 */
	public static String dataSelectata = "";
	/**
	 * Selected time as HH:mm or HH:mm:ss, depending on how seteazaTimpul was called.
	 */
	public static String timpulSelectat = "";

	public static String textSelectat = "";
	public static String textSelectat2 = "";
	
	public static int idTextSelectat = 0;

	public static int idFirma = 0;
	public static int idUser = 0;
	public static String numeUser = "";

	public static int portAccesDinCod = 0;
	public static String pozaExtrasaDinBD = "";
	public static int idMasinaNouSalvataDinBD = 0;
	public static int idNotitaNouSalvataDinBD = 0;



	/*      | | | |   | | | |
	  Campuri tabela Notite   v v v
 */
	public static String notita_categorie = "";
	public static String notita_descriereProblema = "";
	public static String notita_descriereRezolvare = "";
	public static int notita_nrZileExpirare = 0;
	public static String notita_valabilPanaLaData = "";

	/* ******************************** */


	/*      | | | |   | | | |
	  Campuri tabela Plati   v v v
 */
	public static String alerta_fldValabilPanaLa = "";
	public static int alerta_fldEstePlataInRate = 0;

	public static String alerta_fldAlteObservatii = "";
	public static String alerta_fldValoarePlata = "";
	public static String alerta_fldAsigurator = "";
	public static String alerta_fldPlatitLaData = "";

	public static int alerta_fldStarePlataRata = 0;

	public static String alerta_fldRataNr = "";
	public static String alerta_fldRataDin = "";

/* ******************* */


	public static String gpsNou_LinkPaginaWebLUPAGPS = "";
	public static String gpsNou_descriereCapTabelSistemLUPAGPS = "";
	public static String gpsNou_descriereSfarsitTabelSistemLUPAGPS = "";

	public static boolean masinaAreGPS = false;

	public static int grafice_tipRaport = 0;

	public static int grafice_cateCampuriAfiseazaInEtichete = 0;

	public static int grafice_rotesteEticheteleDeJosInGrade = 0;
	public static int grafice_cateZecimaleAfisamLaValoare = 0;

	public static String grafice_numeCamp1 = "";
	public static String grafice_numeCamp2 = "";
	public static String grafice_numeCampValoareAfisata = "";

	public static int esteDezvoltare = 0;

	public static String pozaDeLaCameraString = "";
	public static String pozaDeLaCameraOriginalaString = "";
	public static Bitmap pozaDeLaCamera = null;

	public static byte[] fiserPdfDeLaCamera = null;

	public static boolean raportDeschisInBrowserIntern = false;
	public static String raportDataStart = "";
	public static String raportDataStop = "";

	public static boolean amAfisatMesajele = false;

	public static String decimSymbServer = "";
	public static String grupSymbServer = "";

	public static int nrDeAccesCurent = 0;

	public static ArrayList<clsSucursala> sucursale;

	public static String sufixServer = "";

	public static String urlRaport = "";

	public static int indexBordKmMasina = 0;
	public static int indexBordOreMasina = 0;

	/**
	 * Adds the user name, user ID, company ID and current access number, then Modul's current
	 * language, program version and a Modul flag, each under a fixed property name. Numbers go in
	 * as decimal strings, and the same object is returned so the call can be chained.
	 */
	public static SoapObject incarcaDateDeSesiuneInMesaj(SoapObject mesaj) {
		mesaj.addProperty("p1", dateDeSesiune.numeUser);
		mesaj.addProperty("p2", Integer.toString(dateDeSesiune.idUser));
		mesaj.addProperty("p3", Integer.toString(dateDeSesiune.idFirma));
		mesaj.addProperty("p4", Integer.toString(dateDeSesiune.nrDeAccesCurent));

		mesaj.addProperty("p5", Integer.toString(Modul.limbaCurenta));
		mesaj.addProperty("p6", Long.toString(Modul.cfgVersiuneProgram));

		mesaj.addProperty("ph", Modul.boolToString(Modul.esteHuawei));

		return mesaj;
	}
	/* **************************************************************** */


	public static void reseteazaData() {
		dateDeSesiune.dataSelectata = dateDeSesiune.dataDePeServer();
	}

	public static void seteazaData(int day, int month, int year) {
		// Zero-pads each part: day 7 and month 3 give "07.03." followed by the year padded to four
		// digits.
		dateDeSesiune.dataSelectata = String.format("%02d.%02d.%04d", day, month, year);
	}
	public static String getFormattedDataSiOra(int ora, int minut, int secunda) {
		// Appends the given time to whatever dataSelectata holds, so the result is dd.MM.yyyy
		// HH:mm:ss only once a date has been set.
		return (dateDeSesiune.dataSelectata + " " + String.format("%02d:%02d:%02d", ora, minut, secunda));
	}
	public static int getYear() {
		// Needs dataSelectata to have three dot-separated parts; an empty or shorter string makes
		// the index out of range and throws.
		int year = Integer.valueOf(dateDeSesiune.dataSelectata.split("\\.")[2]).intValue();
		return year;
	}

	public static int getMonth() {
		int month = Integer.valueOf(dateDeSesiune.dataSelectata.split("\\.")[1]).intValue();
		return month;
	}

	public static int getDay() {
		int day = Integer.valueOf(dateDeSesiune.dataSelectata.split("\\.")[0]).intValue();
		return day;
	}

	public static void reseteazaTimpul() {
		Calendar c = Calendar.getInstance();

		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		int sec = c.get(Calendar.SECOND);

		timpulSelectat = String.format("%02d:%02d:%02d", hour, min, sec);
	}

	/**
	 * The string gets a seconds part only when afisareSiSecunde is true; getTimeMinutes still
	 * works on the shorter form because it reads only field 1.
	 */
	public static void seteazaTimpul(int hour, int min, int sec, boolean afisareSiSecunde) {
		if (afisareSiSecunde) {
			timpulSelectat = String.format("%02d:%02d:%02d", hour, min,sec);
		} else {
			timpulSelectat = String.format("%02d:%02d", hour, min);
		}

	}
	public static int getTimeHours() {
		int value = 0;
		// A null time is normalised to empty, and an empty time yields 0 instead of a parse error;
		// "09:05" gives 9 here and 5 in getTimeMinutes.
		if (timpulSelectat == null)  timpulSelectat = "";
		if (timpulSelectat.length() == 0) return value;

		String[] fields = timpulSelectat.split("\\:");
		value = Integer.valueOf(fields[0]);
		return value;
	}
	public static int getTimeMinutes() {
		int value = 0;

		if (timpulSelectat == null)  timpulSelectat = "";
		if (timpulSelectat.length() == 0) return value;

		String[] fields = timpulSelectat.split("\\:");
		value = Integer.valueOf(fields[1]);
		return value;
	}

	/**
	 * The fields are formatted as stored, and adding 0 leaves lunaPeServer unchanged, so the month
	 * prints as whatever number it holds.
	 */
	public static String dataDePeServer() {
		// data serverului, in format romanesc zz.ll.aaaa
		return (String.format("%02d.%02d.%04d", dateDeSesiune.ziuaPeServer, dateDeSesiune.lunaPeServer + 0, dateDeSesiune.anulPeServer));
	}

	public static String dataInFormatRom(Date data1) {
		// Android's DateFormat extracts day, month and year as text, which is parsed back to
		// numbers so the result uses the same zero-padded dd.MM.yyyy form as the other helpers.
		String d = DateFormat.format("dd", data1).toString();
		String m = DateFormat.format("MM", data1).toString();
		String y = DateFormat.format("yyyy", data1).toString();

		return (String.format("%02d.%02d.%04d", Integer.valueOf(d), Integer.valueOf(m), Integer.valueOf(y)));
	}

	public static String dataInFormatRom(int zi, int luna, int an) {
		return (String.format("%02d.%02d.%04d", zi, luna, an));
	}

	/**
	 * Reads the device clock, not the server date fields.
	 */
	public static String currentTimeInHourAndMinute() {

		Calendar c = Calendar.getInstance();

		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);

		return String.format("%02d:%02d", hour, min);

	}
	public static int getDayOfWeekFromDate(String date) {       // Ziua din saptamana, conform ISO 8601, intre 1 (luni) si 7 (duminica)
		int value = -1;

		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

		try {
			Date parse = sdf.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(parse);
			// Calendar numbers the days from Sunday as 1 to Saturday as 7. Subtracting 1 gives
			// Monday 1 to Saturday 6 and Sunday 0, and Sunday's 0 is then mapped to 7.
			int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

			value = dayOfWeek - 1;
			if (value == 0) {     // duminica
				value = 7;
			}

		} catch (Exception ex) {
			// A string that does not parse as dd.MM.yyyy returns -1, the same value the result
			// starts with.
			return -1;
		}
		return value;
	}


	/**
	 * Hour from 0 to 23 taken from the device clock, boxed to Integer.
	 */
	public static Integer currentHour() {

		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);

		return hour;
	}
	public static Integer currentMinute() {

		Calendar c = Calendar.getInstance();
		int minute = c.get(Calendar.MINUTE);

		return minute;
	}

}
