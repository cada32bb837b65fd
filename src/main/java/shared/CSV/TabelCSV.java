/*
 * Parses one table written as "<column count>##|##<fields joined by #;>". The first nrColoane
 * fields are column names, and the rest are values taken row by row, each row kept as a
 * column-name to value HashMap. nrLinii is kept in step with linii by the add and remove methods.
 * Null or empty input leaves numeColoane and linii null with zero counts.
 */
package shared.CSV;

import java.util.ArrayList;
import java.util.HashMap;

public class TabelCSV
{
    private int nrLinii = 0;
    private int nrColoane = 0;
    private String[] numeColoane;
    private ArrayList<HashMap<String, String>> linii;

    public TabelCSV(String data)
    {
        if (data == null || data.equalsIgnoreCase("") == true)
        {
            this.nrLinii = 0;
            this.nrColoane = 0;
            return;
        }

        //imi fac vectorul cu toate straibule - pe primul slot e nr de coloane
        String[] allData = data.split("##[|]##");
        this.nrColoane = Integer.valueOf(allData[0]);

        //imi fac vectorul de coloane - aplit la fiecare #;
        String[] dataFields = allData[1].split("#;", -1);
        ArrayList<String> tempArrayString = new ArrayList<String>();
        for (int index = 0; index < this.nrColoane; index++) tempArrayString.add(dataFields[index]);
        this.numeColoane = tempArrayString.toArray(new String[tempArrayString.size()]);

        //dupa ce imi iau coloanele, aflu liniile: (TOTAL - nrColoane) / nrColoane

        //incep sa creez liniile - fac inca un ArrayList pt ca nu am idee cate linii pot fi
        ArrayList<HashMap<String, String>> tempArrayLinii = new ArrayList<HashMap<String, String>>();
        // Example: 2 columns and fields a#;b#;1#;2#;3#;4 give (6-2)/2 = 2 rows, {a=1,b=2} and
        // {a=3,b=4}. Integer division drops an incomplete last row, and a column count of 0 throws
        // ArithmeticException.
        this.nrLinii = (dataFields.length - this.nrColoane) / this.nrColoane;

        for (int indexLinie = 0; indexLinie < this.nrLinii; indexLinie++) //definitie: pt fiecare linie
        {
            HashMap<String, String> hashMap = new HashMap<String, String>();

            //pt fiecare linie se parcurg coloanele + asignarea valorilor
            for (int indexColoana = 1; indexColoana <= this.nrColoane; indexColoana++)
            {
                //valorile incep dupa numele coloanelor
                int offset_valori = this.nrColoane + (this.nrColoane * indexLinie);
                hashMap.put(this.numeColoane[indexColoana -1], dataFields[offset_valori + (indexColoana - 1)]);
            }

            tempArrayLinii.add(hashMap);
        }

        this.linii = tempArrayLinii;
    }

    public int getNrLinii()
    {
        return this.nrLinii;
    }

    public int getNrColoane()
    {
        return this.nrColoane;
    }

    public String[] getNumeColoane()
    {
        return this.numeColoane;
    }

    public ArrayList<HashMap<String, String>> getLinii() { return this.linii; }

    public String DataAtLineAndColumn(int index_Linie, String numeColoana)
    {
        return this.linii.get(index_Linie).get(numeColoana);
    }

    public void DataSetToLineAndColumn(int index_Linie, String numeColoana, String data)
    {
        this.linii.get(index_Linie).remove(numeColoana);
        this.linii.get(index_Linie).put(numeColoana, data);
    }

    public void DataAddNewEmptyLine()
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        for (int index = 1; index <= this.nrColoane; index++)
        {
            hashMap.put(this.numeColoane[index -1], "");
        }

        this.linii.add(hashMap);
        this.nrLinii++;
    }

    public void DataRemoveLine(int index_linie)
    {
        this.linii.remove(index_linie);
        this.nrLinii--;
    }

    public void DataRemoveAllRows()
    {
        if (this.nrLinii > 0 && this.linii != null)
        {
            // Removing the list from itself empties it; a table with no rows is left as it is.
            this.linii.removeAll(this.linii);
            this.nrLinii = 0;
        }
    }

    public HashMap<String, String> ReturnLine(int index_linie)
    {
        return this.linii.get(index_linie);
    }

    public void AddLine(HashMap<String, String> line)
    {
        // The map is stored without checking that its keys match the column names.
        this.nrLinii++; this.linii.add(line);
    }

    public String toString()
    {
        String to_return = "";
        for (int index = 0; index < this.nrColoane; index++) to_return += this.numeColoane[index] + "##|##";
        to_return += "\n";

        for (int index = 0; index < this.nrLinii; index++)
        {
            for (int jindex = 0; jindex < this.nrColoane; jindex++)
            {
                // A column missing from a row's map is printed as "null".
                to_return += this.linii.get(index).get(this.numeColoane[jindex]) + "##|##";
            }
            to_return += "\n";
        }

        return to_return;
    }
}
