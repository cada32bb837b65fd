/*
 * A single type models both points of interest and clients, with ePOI telling them apart. Objects
 * come either from the two factories or row by row from table 0 of a CSV. Client fixes idImagine
 * at 33, the id that Imagini's lookups map to the client marker. Fields a builder does not set
 * keep Java defaults, so Sucursala and Adresa are null unless a row comes through
 * genereazaListaclsClienti.
 */
package shared;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.CSV.CSV;

public class clsPOI {

	// comune
	public String denumire;
	/**
	 * Latitude first, then longitude, as the loaders build it from the T and G columns.
	 */
	public GeoPoint coordonate; // lat si long
	public int idImagine;
	public int toleranta;
	public int idSucursala;
	public int ID;
	public boolean ePOI;

	// din clienti
	public int TipClient;
	public String Contact;
	public String nrTelefon;

	// din clienti
	public String Sucursala;
	public String Adresa;

	public static clsPOI Client(String den, int toler, int idSucur, int idTipClient, String inf, String tel, int idUser, GeoPoint coord)
	{
		clsPOI loc=new clsPOI();
		loc.idImagine=33;
		loc.denumire=den;
		loc.toleranta=toler;
		loc.idSucursala=idSucur;
		loc.TipClient=idTipClient;
		loc.Contact=inf;
		loc.nrTelefon=tel;
		loc.ID=idUser;
		loc.coordonate = coord;
		loc.ePOI=false;
		return loc;
	}

	public static clsPOI Poi(String den, int idImag, int toler, int idSucur, int idPOI, GeoPoint coord)
	{
		clsPOI loc=new clsPOI();
		loc.denumire=den;
		loc.idImagine=idImag;
		loc.toleranta=toler;
		loc.idSucursala=idSucur;
		loc.TipClient=0;
		loc.Contact="";
		loc.nrTelefon="";
		loc.ID=idPOI;
		loc.coordonate=coord;
		loc.ePOI=true;
		return loc;
	}

	public static ArrayList<clsPOI> genereazaListaclsPOI(CSV csv)
	{
		clsPOI loc;
		ArrayList<clsPOI> listaLoc=new ArrayList<clsPOI>();
		int i;
		for(i=0;i<csv.getNrLiniiDinTable(0);i++)
		{
			GeoPoint g=new GeoPoint(
			Double.valueOf(csv.getDataAtTableLineColumn(0, i, "T")), // X,latitudine
			Double.valueOf(csv.getDataAtTableLineColumn(0, i, "G"))); // Y,Longitudine


			loc=new clsPOI();
			loc.denumire=csv.getDataAtTableLineColumn(0, i, "D");
			loc.coordonate=g;
			loc.idImagine=Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "P"));
			loc.toleranta=Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "R"));
			loc.idSucursala=Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "S"));
			loc.ID=Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "I"));
			loc.ePOI=true;

			listaLoc.add(loc);
		}
		return listaLoc;
	}

	/**
	 * Unlike the POI loader, this one takes ePOI from the TIP column through
	 * Modul.stringIntToBool, so the list can hold POI rows too. It also reads idImagine from P
	 * instead of fixing it at 33 as Client does.
	 */
	public static ArrayList<clsPOI> genereazaListaclsClienti(CSV csv)
	{
		clsPOI loc;
		ArrayList<clsPOI> listaLoc=new ArrayList<clsPOI>();
		int i;
		for(i=0;i<csv.getNrLiniiDinTable(0);i++)
		{
			GeoPoint g=new GeoPoint(Double.valueOf(csv.getDataAtTableLineColumn(0, i, "T")), // X,latitudine
			Double.valueOf(csv.getDataAtTableLineColumn(0, i, "G")));

			loc=new clsPOI();
			loc.denumire=csv.getDataAtTableLineColumn(0, i, "D");
			loc.toleranta=Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "R"));
			loc.idSucursala=Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "S"));
			loc.coordonate=g;
			loc.idImagine=Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "P"));
			loc.ID=Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "I"));
			loc.TipClient=Integer.valueOf(csv.getDataAtTableLineColumn(0, i, "POT"));
			loc.Contact=csv.getDataAtTableLineColumn(0, i, "PC");
			loc.nrTelefon=csv.getDataAtTableLineColumn(0, i, "TPC");
			loc.ePOI=Modul.stringIntToBool(csv.getDataAtTableLineColumn(0, i, "TIP"));
			loc.Sucursala=csv.getDataAtTableLineColumn(0, i, "SUC");
			loc.Adresa=csv.getDataAtTableLineColumn(0, i, "ADR");

			listaLoc.add(loc);
		}
		return listaLoc;
	}
}
