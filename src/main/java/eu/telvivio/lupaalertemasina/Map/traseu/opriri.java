/*
 * Builds stop records, each with a description and a map position, from the rows of a CSV table.
 */
package eu.telvivio.lupaalertemasina.Map.traseu;

import java.util.ArrayList;

import shared.CSV.CSV;

public class opriri {
    public String Descriere;
    public double Latitudine;
    public double Longitudine;

    /**
     * Reads each row of table 0 in order. Column D becomes the description, T the latitude and G
     * the longitude. An empty table gives an empty list. Coordinate text that is not a number
     * makes Double.valueOf throw, and then no list is returned.
     */
    public static ArrayList<opriri> fromCSV(CSV mCSV) {
        ArrayList<opriri> mReturn = new ArrayList<>();
        for (int nrPart = 0; nrPart < mCSV.getNrLiniiDinTable(0); nrPart++)
        {
            opriri oprire = new opriri();
            oprire.Descriere = mCSV.getDataAtTableLineColumn(0, nrPart, "D");
            oprire.Latitudine = Double.valueOf(mCSV.getDataAtTableLineColumn(0, nrPart, "T"));
            oprire.Longitudine = Double.valueOf(mCSV.getDataAtTableLineColumn(0, nrPart, "G"));
            mReturn.add(oprire);
        }

        return mReturn;
    }
}
