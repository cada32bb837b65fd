package eu.telvivio.lupaalertemasina.Map;

import org.osmdroid.util.GeoPoint;

import shared.Modul;

public class LupaMapFunctions
{
	/**
	 * Returneaza un punct GPS in format N,E
	 * @param p punctul GPS
	 * @return	ex. N47.772 E23.4  (S=sud, V=vest)
	 */
	public static String geoPointToNE(GeoPoint p)
	{
		// Only strictly positive values give N or E, so a zero latitude prints S and a zero
		// longitude prints V.
		String nord = "S", vest = "V";
		if( p.getLatitude() > 0 ) nord = "N";
		if( p.getLongitude() > 0 ) vest = "E";
		return nord + Modul.roundOff( Math.abs(p.getLatitude() ) , 6)  + " " + vest + Modul.roundOff( Math.abs(p.getLongitude() ) , 6);
	}

	/**
	 *  Returneaza un punct GPS in format grade,minute,secunde
	 * @param p punctul GPS
	 * @return	ex. N47°40'13'' V23°56'24''
	 */
	public static String geoPointToDeg( GeoPoint p )
	{
		String nord = "S", vest = "V";
		if( p.getLatitude() > 0 ) nord = "N";
		if( p.getLongitude() > 0 ) vest = "E";
		// Each step truncates and never rounds. For example, 47.6703 gives 47°, then 0.6703·60 =
		// 40.218 gives 40', then 0.218·60 = 13.08 gives 13''.
		int gradeLat = (int)  Math.abs( p.getLatitude() );
		int gradeLong = (int)  Math.abs( p.getLongitude() );

		double minuteLat =  ( Math.abs( p.getLatitude() ) - (int) Math.abs( p.getLatitude() )) * 60  ;
		int minuteLatTrunchi = (int)  minuteLat;
		double minuteLong =  (Math.abs( p.getLongitude() ) - (int) Math.abs( p.getLongitude() )) * 60 ;
		int minuteLongTrunchi = (int)  minuteLong;

		int secundeLat = (int) ( (minuteLat - minuteLatTrunchi) * 60);
		int secundeLong = (int) ( (minuteLong - minuteLongTrunchi) * 60);

		return nord + gradeLat+"°" + minuteLatTrunchi + "'" + secundeLat +"'' "+ vest + gradeLong+"°" + minuteLongTrunchi + "'" + secundeLong +"''";
	}
}
