/*
 * Holds the details of one route and its vehicle as public fields, with no methods or checks.
 * Numbers start at zero and text fields at null until a caller fills them in. Odometer indexes,
 * times and positions are kept as unparsed strings.
 */
package eu.telvivio.lupaalertemasina.Map.traseu;

/**
 * Structura in care sunt stocate datele referitoare la traseu.
 */
public class clsDetaliiTraseu {
    public String marca;
    public String nrOreConduseTotal;
    public String indexKmPlecare;
    public String indexKmSosire;
    public String numeClient;
    public int vitMaximaAdmisa;
    /**
     * Two separate distance totals are kept side by side, so a reader picks whichever one it
     * needs.
     */
    public double nrKmTotali;
    public double nrKmTotaliCuMagnetul;
    public double consum;
    public double consumLaSuta;
    public int saDecuplatAlim;
    public int vitMaxima;
    public int vitActuala;
    public int unghiDinGPS;
    public int afiseazaKmCuMagnetul;
    public String ultimaPozitieLocalizare;
    public double ultimaLongitudine;
    public double ultimaLatitudine;
    public String ultimaPozitieDataSiOra;
    public String ultimaPozitieValida;
    public int idSucursala;
    public String sucursala;
    public String grupa;
    public boolean eUtilaj;
    public boolean esteInMiscare;
    public String numeSofer;
    public boolean aIesitDinZonaDeLucru;
    public String punctDeLucru;

    public int kmCorectatiAzi;
    public String inceputLaOra;
    public String sfarsitLaOra;

}
