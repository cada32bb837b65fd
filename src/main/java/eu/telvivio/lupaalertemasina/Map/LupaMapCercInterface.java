package eu.telvivio.lupaalertemasina.Map;

import org.osmdroid.util.GeoPoint;

/**
 * Interfatza pentru comunicare MapView - MapCerc (cercul de langa locatie sa se termine si sa se deseneze pe map)
 */

public interface LupaMapCercInterface
{

	/**
	 * Ruleaza dupa ce s-a terminat desenarea animatiei pe harta
	 */
	void cercCompleted( GeoPoint latLng );
}
