package shared;

/**
 * Size multipliers for the map icons. They are passed as valoareResize to
 * Modul.resizePuncteDeInteres and Modul.resizeAndRotate, which scale by 1.5 times the value, so a
 * value below 1 shrinks the icon (0.5 gives 0.75 of the drawable size). The fields start with the
 * phone values because several maps build markers without Imagini.loadImages (and so init) having
 * run; a value of 0 would make Bitmap.createBitmap throw.
 */
public class ImageScaleConstants {

    public static float SCALARE_MASINA = 0.6f;              // iconita masinii pe harta
    public static float SCALARE_OBIECTE_IN_MICI = 0.5f;     // iconite mici (masina / GPS fara rotire)
    public static float SCALARE_OBIECTE_IN_MEDII = 0.7f;    // iconite medii (steag pornire/oprire, clienti la derulare)
    public static float SCALARE_SAGEATA_TRASEU = 0.5f;      // sageata de directie de pe traseu

    /**
     * Sets the multipliers for the kind of device: tablets get icons a quarter larger than phones
     * (the drawables are already scaled for density). Modul.tipDispozitiv is known after
     * Modul.incarcaModul.
     */
    public static void init() {
        if (Modul.tipDispozitiv == Modul.TABLETA) {
            SCALARE_MASINA = 0.75f;
            SCALARE_OBIECTE_IN_MICI = 0.625f;
            SCALARE_OBIECTE_IN_MEDII = 0.875f;
            SCALARE_SAGEATA_TRASEU = 0.625f;
        } else {
            SCALARE_MASINA = 0.6f;
            SCALARE_OBIECTE_IN_MICI = 0.5f;
            SCALARE_OBIECTE_IN_MEDII = 0.7f;
            SCALARE_SAGEATA_TRASEU = 0.5f;
        }
    }
}
