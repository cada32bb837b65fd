/*
 * Holds named points read from a CSV, each with a coordinate and several text fields, one object
 * per table row.
 */
package eu.telvivio.lupaalertemasina.Map.traseu;

import java.util.ArrayList;

import shared.CSV.CSV;

public class clientReadOnly extends Object {
    public String Denumire;
    public double Latitudine;
    public double Longitudine;
    public String Data;
    public String textMultiplu;
    public String NumeMultiplu;

    /**
     * Reads table 0 row by row: D is the name, T latitude, G longitude, and N, O and V text
     * fields; a non-numeric T or G throws NumberFormatException.
     */
    public static ArrayList<clientReadOnly> fromCSV(CSV c){
        ArrayList<clientReadOnly> lst = new ArrayList<>();
        for(int i = 0; i < c.getNrLiniiDinTable(0); i++){
            clientReadOnly cro = new clientReadOnly();
            cro.Denumire = c.getDataAtTableLineColumn(0, i, "D");
            cro.Latitudine = Double.valueOf(c.getDataAtTableLineColumn(0, i, "T"));
            cro.Longitudine = Double.valueOf(c.getDataAtTableLineColumn(0, i, "G"));
            cro.Data = c.getDataAtTableLineColumn(0, i, "N");
            cro.textMultiplu = c.getDataAtTableLineColumn(0, i, "O");
            cro.NumeMultiplu = c.getDataAtTableLineColumn(0, i, "V");
            lst.add(cro);
        }
        return lst;
    }
}
