package shared;

/**
 * processRefreshData calls this only when the implementer is Modul.parinte.curentView.
 */
public interface refreshListaInterface {
	void gotListRefreshed(); /* call this after we finished updating dateLista.listaStarimasini & dateLista.noInternet */
}
