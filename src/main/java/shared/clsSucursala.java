/*
 * Holds an id and name pair and builds a list of such pairs, in row order, from the id and suc
 * columns of table 0 of a CSV.
 */
package shared;

import java.util.ArrayList;

import shared.CSV.CSV;

public class clsSucursala {
	
	public int ID;
	public String Sucursala;

	public clsSucursala(int id, String nume)
	{
		this.ID=id;
		this.Sucursala=nume;
	}
	
	public static ArrayList<clsSucursala> genereazaListaDinCSV(CSV csv)
	{
		ArrayList<clsSucursala> suc=new ArrayList<clsSucursala>();
		
		int i;
		for(i=0;i<csv.getNrLiniiDinTable(0);i++)
		{
			suc.add(new clsSucursala(Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "id")),
					csv.getDataAtTableLineColumn(0, i, "suc")));
		}
		
		return suc;
	}
	
	
}
