/*
 * Holds three CSV tables together: stops, route and clients.
 */
package shared.WebServices;

import shared.CSV.CSV;

public class WraperCSVTraseuCuOpriri {

	public CSV Opriri;
	public CSV Traseu;
	public CSV Clients;

}
