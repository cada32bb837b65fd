/*
 * Holds one tile-URL override: its template, its zoom range and its optional south-west and
 * north-east corners.
 */
package eu.telvivio.lupaalertemasina.Map.MapSource;

import android.graphics.PointF;

public class clsExceptiiConfigSursaImaginiHarta{

    public String uriFormat;
    public PointF coordStJos;
    public PointF coordDrSus;
    public int zoomMin;
    public int zoomMax;
    public boolean limitatDeCoodonate;
}
