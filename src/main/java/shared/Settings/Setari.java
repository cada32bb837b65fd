/*
 * Keeps the app's settings as strings in one private SharedPreferences file, and typed getters
 * turn them back into numbers or booleans, falling back to a default when a key is missing or
 * empty. The constructor seeds first-run defaults. Every setter goes through setData, which
 * commits each value before returning, so a later getter in the same process sees it.
 */
package shared.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Locale;

public class Setari {

	private static final String APP_SHARED_PREFS = "Setari";
	public static final String KEY_PREFS_ULTIMUL_CONT_LOGAT = "UCL";
	public static final String KEY_PREFS_ULTIMUL_USER_LOGAT = "UUL";
	public static final String KEY_PREFS_ULTIMUL_PASS_LOGAT = "UPL";
	public static final String KEY_PREFS_RETINE_LIMBA = "RL";
	public static final String KEY_PREFS_RETINE_DATE = "RD";
	public static final String KEY_PREFS_VERSIUNE_HARTA = "VMAP";
	public static final String KEY_PREFS_CATRE_POZA = "CP";
	public static final String KEY_PREFS_NU_SA_SALVAT_MASINA_DEFINIRE = "MASINA_DEFINIRE";
	public static final String KEY_PREFS_NU_SA_SALVAT_SOFER_DEFINIRE = "SOFER_DEFINIRE";

	public final static String KEY_DARK_MODE = "DARK MODE";

	public final static String KEY_ID_UNIC_APLICATIE = "ID_UNIC_APLICATIE";


	/**
	 * Reassigned on every write by setData, so it only ever holds the editor of the most recent
	 * write.
	 */
	private SharedPreferences _sharedPrefs;
	private SharedPreferences.Editor _prefsEditor;

	public Setari(Context context) {
		this._sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);

		// prima pornire se face prima dată după ce utilizatorul a instalat
		// aplicația
		// atunci setez caseta respectivă.

		if (!_sharedPrefs.contains(Setari.KEY_PREFS_RETINE_DATE)) {
			// Runs only while KEY_PREFS_RETINE_DATE is absent. setRetineDate below writes that
			// key, so after the first construction these defaults are never written again.
			setCredentiale("", "", "");
			if (Locale.getDefault().getLanguage()
					.equalsIgnoreCase("ro")) {
				setLimba((short) 0);
			} else {
				setLimba((short) 1);
			}
			setRetineDate(false);
		}
	}

	/**
	 * Limba implicită după setările locale: 0 = română, 1 = engleză.
	 *
	 * @return
	 */
	private short getDefaultLanguage() {

		// Checks the full locale string first, so "ro_RO" gives 0 and so does "en_RO", because its
		// region part contains "ro".
		boolean romanianLanguage;

		try {
			romanianLanguage = Locale.getDefault().toString().toLowerCase()
					.contains("ro");
		} catch (Exception ex) {
			Log.e("Alerte Ma\u015fin\u0103", ex.getMessage());
			try {
				// Fallback when the first check throws: it compares only the language code, and if
				// that also throws the result is English (1).
				romanianLanguage = Locale.getDefault().getLanguage()
						.equalsIgnoreCase("ro");
			} catch (Exception ex2) {
				Log.e("Alerte Ma\u015fin\u0103", ex2.getMessage());
				return 1;
			}
			if (romanianLanguage)
				return 0;
			else
				return 1;
		}
		if (romanianLanguage)
			return 0;
		else
			return 1;

	}

	private String getData(String tag) {
		// A missing key comes back as "", which every typed getter below treats as "not set".
		return _sharedPrefs.getString(tag, "");
	}

	private void setData(String tag, String data) {
		_prefsEditor = _sharedPrefs.edit();
		_prefsEditor.putString(tag, data);
		// commit writes synchronously and blocks until the value is stored.
		_prefsEditor.commit();
	}

	public String getPozaCatreCine() {
		return getData(KEY_PREFS_CATRE_POZA);
	}

	public void setPozaCatreCine(String sePoate_NUll) {
		// null is stored as "", so the getter cannot tell a null from a value that was never set.
		if (sePoate_NUll == null)
			sePoate_NUll = "";

		setData(KEY_PREFS_CATRE_POZA, sePoate_NUll);
	}

	public int getVersiuneHarta() {
		// An empty value gives 0. Any other value is parsed as an int, and a non-numeric value
		// throws NumberFormatException to the caller.
		if (getData(KEY_PREFS_VERSIUNE_HARTA).equalsIgnoreCase(""))
			return 0;
		else
			return Integer.valueOf(getData(KEY_PREFS_VERSIUNE_HARTA));
	}

	public void setVersiuneHarta(int versiune) {
		setData(KEY_PREFS_VERSIUNE_HARTA, Integer.toString(versiune));
	}

	public boolean getRetineDate() {
		// Boolean.valueOf returns true only for "true" in any letter case, so any other stored
		// text reads as false.
		if (getData(KEY_PREFS_RETINE_DATE).equalsIgnoreCase(""))
			return false;
		else
			return Boolean.valueOf(getData(KEY_PREFS_RETINE_DATE));
	}

	public void setRetineDate(boolean valoare) {
		setData(KEY_PREFS_RETINE_DATE, Boolean.toString(valoare));
	}

	public short getLimba() {
		// When nothing is stored, the default comes from the locale each time and is not saved.
		if (getData(KEY_PREFS_RETINE_LIMBA).equalsIgnoreCase("")) {
			return getDefaultLanguage();
		} else
			return Short.valueOf(getData(KEY_PREFS_RETINE_LIMBA));
	}

	public void setLimba(short limba) {
		setData(KEY_PREFS_RETINE_LIMBA, Short.toString(limba));
	}

	public void setCredentiale(String userN, String user, String pass) {
		// Three separate commits, one per key, so each value is written on its own.
		setData(KEY_PREFS_ULTIMUL_CONT_LOGAT, userN);
		setData(KEY_PREFS_ULTIMUL_USER_LOGAT, user);
		setData(KEY_PREFS_ULTIMUL_PASS_LOGAT, pass);
	}

	public String getCont() {
		return getData(KEY_PREFS_ULTIMUL_CONT_LOGAT);
	}

	public String getUser() {
		return getData(KEY_PREFS_ULTIMUL_USER_LOGAT);
	}

	public String getPass() {
		return getData(KEY_PREFS_ULTIMUL_PASS_LOGAT);
	}

	public String getSalvareMasinaDefinire() {
		return getData(KEY_PREFS_NU_SA_SALVAT_MASINA_DEFINIRE);
	}

	public void setSalvareMasinaDefinire(String masina) {
		setData(KEY_PREFS_NU_SA_SALVAT_MASINA_DEFINIRE, masina);
	}

	public String getSalvareSoferDefinire() {
		return getData(KEY_PREFS_NU_SA_SALVAT_SOFER_DEFINIRE);
	}

	public void setSalvareSoferDefinire(String sofer) {
		setData(KEY_PREFS_NU_SA_SALVAT_SOFER_DEFINIRE, sofer);
	}

	public int getDarkMode() {
		try {
			// Unlike getVersiuneHarta, an unparsable value is caught here and reads as 0, the same
			// as when nothing is stored.
			if (getData(KEY_DARK_MODE).equalsIgnoreCase(""))
				return 0;
			else
				return Integer.valueOf(getData(KEY_DARK_MODE));

		} catch (Exception ex) {
			return 0;
		}
	}

	public void setDarkMode(int flags) {
		// Stored as decimal text: 2 becomes "2", which getDarkMode parses back.
		setData(KEY_DARK_MODE, Integer.toString(flags));
	}


	public String getIDUnicAlAplicatiei(){
		try{
			// Returns "" when no id has been stored yet.
			return getData(KEY_ID_UNIC_APLICATIE);
		}
		catch (Exception ex){
			return "";
		}
	}

	public void setIDUnicAlAplicatiei(String id){
		setData(KEY_ID_UNIC_APLICATIE, id);
	}

}
