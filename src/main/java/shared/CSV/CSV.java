/*
 * Splits a server reply on "##tabel##" into TabelCSV tables and forwards row and cell operations
 * to the table picked by index. The table count is fixed at construction. An index outside
 * 0..nrTabele-1 makes ArrayList.get throw IndexOutOfBoundsException.
 */
package shared.CSV;

import java.util.ArrayList;
import java.util.HashMap;

public class CSV
{
    private ArrayList<TabelCSV> tabele;
    private int nrTabele = 0;

    public CSV(String data)
    {
        // A null reply, "anyType{}" in any letter case, or text without '|' is treated as empty;
        // splitting "" yields one element, so the result holds one empty table rather than none.
        if (data == null || data.equalsIgnoreCase("anyType{}") || data.contains("|") == false) data = "";
        String[] tabeleSplitted = data.split("##tabel##");

        this.nrTabele = tabeleSplitted.length;
        this.tabele = new ArrayList<TabelCSV>();
        for (int index = 0; index < this.nrTabele; index++) this.tabele.add(new TabelCSV(tabeleSplitted[index]));
    }

    public int getNrTabele() {
        return this.nrTabele;
    }

    public ArrayList<TabelCSV> getTabele() {
        return tabele;
    }

    public int getNrLiniiDinTable(int index)
    {
        return this.tabele.get(index).getNrLinii();
    }

    public String getDataAtTableLineColumn(int index_tabel, int index_linie, String numeColoana)
    {
        // Returns null for a column name the row lacks; on an empty table the call throws because
        // there are no rows to read.
        return this.tabele.get(index_tabel).DataAtLineAndColumn(index_linie, numeColoana);
    }

    public void setDataAtTableLineColumn(int index_tabel, int index_linie, String numeColoana, String data)
    {
        this.tabele.get(index_tabel).DataSetToLineAndColumn(index_linie, numeColoana, data);
    }

    public void addNewEmptyDataRowAtTable(int index_tabel)
    {
        this.tabele.get(index_tabel).DataAddNewEmptyLine();
    }

    public void addNewLineDataRowAtTable(int index_tabel, HashMap<String, String> line)
    {
        this.tabele.get(index_tabel).AddLine(line);
    }

    public void removeDataRowAtTable(int index_tabel, int index_linie)
    {
        this.tabele.get(index_tabel).DataRemoveLine(index_linie);
    }

    public void removeAllRowAtTable(int index_tabel)
    {
        this.tabele.get(index_tabel).DataRemoveAllRows();
    }

    public HashMap<String, String> returnDataRowAtTable(int index_tabel, int index_linie)
    {
        return this.tabele.get(index_tabel).ReturnLine(index_linie);
    }

    public String toString()
    {
        String to_return = "";
        // Each table's text is followed by three newlines, including after the last table.
        for (int index = 0; index < this.nrTabele; index++) to_return += this.tabele.get(index).toString() + "\n\n\n";

        return to_return;
    }
}
