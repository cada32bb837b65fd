/*
 * Photo settings: the format code (JPEG 0, PNG 1, JPEG by default), photo counts, compression
 * level, minimum free space in MB and whether the photo is deleted at the end.
 */
package eu.telvivio.lupaalertemasina.camera;

public class detaliiCamera {

    public static final int TIP_POZA_JPEG = 0;
    public static final int TIP_POZA_PNG = 1;
    public int NrMaximPozeLuna=0;
    public int NrPozeRamaseDeTrimis=0;
    public int TipPoza = TIP_POZA_JPEG;
    public int NivelCompresiePoza = 0;
    public int SpatiuMinimDisponibilMB = 0;
    public boolean StergePozaLaFinal = false;
    public int tipRezolutieStandard = 1;

}
