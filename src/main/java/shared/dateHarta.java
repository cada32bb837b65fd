/*
 * Holds shared map state in static fields: map source configurations keyed by string, their key
 * order, the selected map type and CSV tables.
 */
package shared;

import eu.telvivio.lupaalertemasina.Map.MapSource.LupaMapSource;

import java.util.ArrayList;
import java.util.HashMap;

import shared.CSV.CSV;

public class dateHarta {
	public static CSV ipHarti = null;

	public static int tipHartaSelectataDinMeniu = 0;

	public static HashMap<String, LupaMapSource> configuratiiSurseImaginiHarta = new HashMap<>();

	public static int IDZonaRomaniaPtAuto = 0;
	public static int IDZonaEuropaPtAuto = 0;
	
	/**
	 * Vehicle table; dateLista maps list indices to IDs and back through its rows.
	 */
	public static CSV masini = null;
	

	public static ArrayList<String> keyHartiInOrdine = new ArrayList<>();

	public static int tipHartaUtilizata;

}
