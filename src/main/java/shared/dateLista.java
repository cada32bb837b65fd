/*
 * Tracks refresh state for a vehicle list, with one stareMasina per row of dateHarta.masini in the
 * same order, so list indices and table rows line up. resetRefreshList builds the entries.
 * compileRequestRefreshData picks indices around the visible range that are neither set nor
 * requested, marks them requested and returns their vehicle IDs. processRefreshData writes the
 * returned CSV rows back, marks them set and notifies the registered listener. masiniNeactualizare
 * counts the entries not yet requested.
 */
package shared;

import java.util.ArrayList;

import shared.CSV.CSV;

public class dateLista {
	public static boolean noInternet = false;
	public static ArrayList<stareMasina> listaStarimasini = new ArrayList<stareMasina>();
	private static int masiniNeactualizare;
	public static refreshListaInterface listaMasiniEvents = null; 

	public static ArrayList<Integer> compileRequestRefreshData(int first, int last) {
		ArrayList<Integer> ret = null;
		// Both ends at zero means there is no visible range, so nothing is requested and null is
		// returned.
		if (first == 0 && last == 0 && first == last)
			return null;
		// compilam o lista de indici de la first->last + buffer in jos/sus pe 25
		ArrayList<Integer> listaIDuri = new ArrayList<Integer>();
		// For first 10 and last 20 over 100 vehicles, this adds 10..20, then -15..9 and 21..45.
		// Dropping out-of-range indices leaves 0..45, which is 46 entries, before already handled
		// ones are removed.
		for (int i = first; i <= last; i++)
			listaIDuri.add(i);
		for (int i = first - 25; i < first; i++)
			listaIDuri.add(i);
		for (int i = last + 1; i <= last + 25; i++)
			listaIDuri.add(i);
		// stergem indicii din afara listei
		for (int i = listaIDuri.size() - 1; i >= 0; i--)
			if (listaIDuri.get(i) < 0 || listaIDuri.get(i) >= listaStarimasini.size())
				listaIDuri.remove(i);
		// stergem mai departe si masinile care sunt deja actualizate sau cerute
		for (int i = listaIDuri.size() - 1; i >= 0; i--)
			if (listaStarimasini.get(listaIDuri.get(i)).requested || listaStarimasini.get(listaIDuri.get(i)).setat)
				listaIDuri.remove(i);
		// verificam daca lista scurta merita trimisa
		if (listaIDuri.size() < 18 && listaIDuri.size() != masiniNeactualizare) {
			// A batch under 18 that is not the final remainder is sent only when it fills a gap
			// between handled entries. Filtered indices are never set or requested, so these
			// checks just require the batch to avoid index 0 and the last index, which keeps the
			// neighbour lookups below in bounds.
			if (!listaIDuri.contains(0) || listaStarimasini.get(0).setat || listaStarimasini.get(0).requested)
				if (!listaIDuri.contains(listaStarimasini.size() - 1) || listaStarimasini.get(listaStarimasini.size() - 1).setat || listaStarimasini.get(listaStarimasini.size() - 1).requested) {
					// sortam crescator
					for (int i = 0; i < listaIDuri.size() - 1; i++)
						for (int j = i + 1; j < listaIDuri.size(); j++)
							if (listaIDuri.get(i) > listaIDuri.get(j)) {
								Integer aux = listaIDuri.get(i);
								listaIDuri.set(i, listaIDuri.get(j));
								listaIDuri.set(j, aux);
							}
					// nu trimitem daca vecinul dinaintea primului sau cel de dupa ultimul nu e deja actualizat sau cerut
					if (listaIDuri.size() <= 0
							|| !(listaStarimasini.get(listaIDuri.get(0) - 1).setat || listaStarimasini.get(listaIDuri.get(0) - 1).requested)
							|| !(listaStarimasini.get(listaIDuri.get(listaIDuri.size() - 1) + 1).setat || listaStarimasini.get(listaIDuri.get(listaIDuri.size() - 1) + 1).requested))
						return ret;
				}
		}
		if (listaIDuri.size() == 0)
			return ret;
		ret = new ArrayList<Integer>();
		// transpunem din indici in ID-uri
		for (int i = 0; i < listaIDuri.size(); i++) {
			// Each index becomes a vehicle ID through its table row. The entry is marked requested
			// so later calls skip it until processRefreshData clears the flag.
			ret.add(dateLista.IDmasiniiDupaIndex(listaIDuri.get(i)));
			listaStarimasini.get(listaIDuri.get(i)).requested = true;
		}
		masiniNeactualizare -= listaIDuri.size();
		return ret;
	}

	public static int indexulmasiniiDupaID(int id) {
		for (int i = 0; i < dateHarta.masini.getNrLiniiDinTable(0); i++)
			if (Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, i, "id")) == id)
				return i;
		// Falls back to 0 when no row has the ID, so the result then points at the first row.
		return 0;
	}

	public static int IDmasiniiDupaIndex(int i) {
		return Integer.valueOf(dateHarta.masini.getDataAtTableLineColumn(0, i, "id"));
	}

	public static String NrInmatDupaID(int id) {
		int ro = indexulmasiniiDupaID(id);
		return dateHarta.masini.getDataAtTableLineColumn(0, ro, "nrInmatriculare");
	}

	public static class stareMasina {
		public boolean setat;
		public boolean requested;
		public int id;
		public String loc;
		public int info;

		public stareMasina(int id, String loc, int info) {
			this.id = id;
			this.loc = loc;
			this.info = info;
			// A nonzero info counts as already loaded; resetRefreshList passes 0, so every new
			// entry starts unset.
			if (info != 0)
				this.setat = true;
		}
	}

	public static void processRefreshData(CSV output) {
		for (int i = 0; i < output.getNrLiniiDinTable(0); i++) {
			// The CSV columns i, loc and s supply the ID, location and info, and each field update
			// repeats the linear ID lookup.
			int id = Integer.parseInt(output.getDataAtTableLineColumn(0, i, "i"));
			dateLista.listaStarimasini.get(indexulmasiniiDupaID(id)).requested = false;
			dateLista.listaStarimasini.get(indexulmasiniiDupaID(id)).setat = true;
			dateLista.listaStarimasini.get(indexulmasiniiDupaID(id)).id = id;
			dateLista.listaStarimasini.get(indexulmasiniiDupaID(id)).loc = output.getDataAtTableLineColumn(0, i, "loc");
			dateLista.listaStarimasini.get(indexulmasiniiDupaID(id)).info = Integer.parseInt(output.getDataAtTableLineColumn(0, i, "s"));
		}
		// The listener is notified only when it is the same object as Modul.parinte.curentView.
		if (listaMasiniEvents != null)
			if (listaMasiniEvents == Modul.parinte.curentView)
				listaMasiniEvents.gotListRefreshed();
	}

	public static void resetRefreshList() {
		dateLista.listaStarimasini.clear();
		for (int i = 0; i < dateHarta.masini.getNrLiniiDinTable(0); i++)
			dateLista.listaStarimasini.add(new stareMasina(Integer.valueOf(dateHarta.masini.getDataAtTableLineColumn(0, i, "id")), "", 0));
		// Every row starts as not yet requested; compileRequestRefreshData subtracts each batch it
		// returns from this count.
		masiniNeactualizare = dateHarta.masini.getNrLiniiDinTable(0);
	}

	public static void setRefreshDataForID(int id, String location, int info) {
		// Updates only the first matching entry and leaves its set and requested flags unchanged.
		for (int i = 0; i < dateLista.listaStarimasini.size(); i++)
			if (dateLista.listaStarimasini.get(i).id == id) {
				dateLista.listaStarimasini.get(i).loc = location;
				dateLista.listaStarimasini.get(i).info = info;
				break;
			}
	}

	public static stareMasina getRefreshDataAtIndex(int i) {
		return dateLista.listaStarimasini.get(i);
	}

	public static stareMasina getRefreshDataAtID(int id) {
		for (int i = 0; i < dateLista.listaStarimasini.size(); i++) {
			if (dateLista.listaStarimasini.get(i).id == id)
				return dateLista.listaStarimasini.get(i);
		}
		// No entry with that ID gives null.
		return null;
	}
}
