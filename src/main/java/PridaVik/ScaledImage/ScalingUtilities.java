package PridaVik.ScaledImage;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * Redimensionarea pozelor (poza de la camera ajunge 256x256 inainte de trimitere).
 */
public class ScalingUtilities {

    /**
     * Cum se potriveste poza in marimea ceruta. CROP: umple toata marimea pastrand proportiile,
     * ce iese in afara se taie egal din ambele parti (taiere pe centru).
     */
    public enum ScalingLogic {
        CROP
    }

    /**
     * Poza de dstWidth x dstHeight; sursa nu se recicleaza.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        // extractThumbnail scaleaza cu pastrarea proportiilor si taie pe centru
        return ThumbnailUtils.extractThumbnail(unscaledBitmap, dstWidth, dstHeight);
    }
}
