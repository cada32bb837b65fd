/*
 * Turns table 0 of a vehicle-position CSV into one object per row, reading each column by a short
 * key and converting numbers and flags. The map screen uses the resulting list both for the
 * initial markers and after every refresh.
 */
package eu.telvivio.lupaalertemasina.hartaToateMasinile;

import java.util.ArrayList;

import shared.CSV.CSV;
import shared.Modul;

public class lupa_harta_toate_masinile_clsMasina {

    public String nrInmatriculare;
    public String ora;
    public String sofer;
    public String client;
    public String adresa;
	public String marcaAuto;
    public int viteza;
    public int unghiMasina;
    public double latitudine;
    public double longitudine;
    /**
     * Read from column "m"; the map screen shows the moving icon when this is true and the stopped
     * icons when it is false.
     */
    public boolean stationeazaSauMerge;
    public boolean pozitieDeAzi;
    public int idMasina;

    /**
     * Row order is kept, and an empty table gives an empty list. Rows with both coordinates zero
     * are kept here; callers filter them. Columns i, v and u are parsed with Integer.valueOf, lt
     * and lg with Double.valueOf, and m and az through Modul.stringIntToBool.
     */
    public static ArrayList<lupa_harta_toate_masinile_clsMasina> genereazaListaDinCSV(CSV masini) {


        ArrayList<lupa_harta_toate_masinile_clsMasina> result = new ArrayList<lupa_harta_toate_masinile_clsMasina>();
        //iteruiesc prin CSV si parsez continutul
        for (int i = 0; i < masini.getNrLiniiDinTable(0); i++) {

            lupa_harta_toate_masinile_clsMasina masinaNoua = new lupa_harta_toate_masinile_clsMasina();
            masinaNoua.idMasina = Integer.valueOf(masini.getDataAtTableLineColumn(0,i,"i"));
            masinaNoua.sofer = masini.getDataAtTableLineColumn(0,i,"sf");
            masinaNoua.nrInmatriculare = masini.getDataAtTableLineColumn(0,i,"an");
            masinaNoua.ora = masini.getDataAtTableLineColumn(0,i,"o");
            masinaNoua.adresa = masini.getDataAtTableLineColumn(0,i,"st");
            masinaNoua.client = masini.getDataAtTableLineColumn(0,i,"c");
            masinaNoua.viteza = Integer.valueOf(masini.getDataAtTableLineColumn(0,i,"v"));
            masinaNoua.latitudine = Double.valueOf(masini.getDataAtTableLineColumn(0,i,"lt"));
            masinaNoua.longitudine = Double.valueOf(masini.getDataAtTableLineColumn(0,i,"lg"));
            masinaNoua.stationeazaSauMerge = Modul.stringIntToBool(masini.getDataAtTableLineColumn(0,i,"m"));
            masinaNoua.marcaAuto = masini.getDataAtTableLineColumn(0,i,"ma");
            masinaNoua.unghiMasina = Integer.valueOf(masini.getDataAtTableLineColumn(0,i,"u"));
            masinaNoua.pozitieDeAzi = Modul.stringIntToBool(masini.getDataAtTableLineColumn(0,i,"az"));

            result.add(masinaNoua);
        }

        return result;
    }

}
