/*
 * Builds one perimeter outline from a CSV: row line of table 1 gives its colour and the range of
 * table 2 rows that hold its vertices, kept both as a path overlay and as points for the view
 * test.
 */
package eu.telvivio.lupaalertemasina.Map.perimetre;

import android.graphics.Color;
import android.graphics.Paint;

import eu.telvivio.lupaalertemasina.Map.LupaMap;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

import shared.CSV.CSV;
import shared.Modul;

public class clsPerimetru {

    public int R,G,B;
    private ArrayList<GeoPoint> points;
    public boolean Vizibil;
    private LupaMap map;

    private int _start, _len;

    public PathOverlay traseu;

    public clsPerimetru(LupaMap m, int line, CSV data) {

        points = new ArrayList<GeoPoint>();
        Vizibil = true;

        R = Integer.valueOf(data.getDataAtTableLineColumn(1, line, "R"));
        G = Integer.valueOf(data.getDataAtTableLineColumn(1, line, "G"));
        B = Integer.valueOf(data.getDataAtTableLineColumn(1, line, "B"));

        map = m;

        // S is the first vertex row in table 2 and L the count, so S=10, L=3 reads rows 10, 11 and
        // 12; a non-integer value throws NumberFormatException.
        _start = Integer.valueOf(data.getDataAtTableLineColumn(1, line, "S"));
        _len = Integer.valueOf(data.getDataAtTableLineColumn(1, line, "L"));

        // INIT PATH OVERLAY
        traseu = new PathOverlay(Color.rgb(R, G, B), map.getContext());
        Paint p = traseu.getPaint();
        p.setStrokeWidth(Modul.DPtoPX(3));
        p.setPathEffect(null);
        traseu.setPaint(p);

        for (int i = _start; i < _start + _len; i++) {
            // Column T is passed to GeoPoint as latitude and G as longitude.
            GeoPoint tempPoint = new GeoPoint(Double.valueOf(data.getDataAtTableLineColumn(2, i, "T")), Double.valueOf(data.getDataAtTableLineColumn(2, i, "G")));
            traseu.addPoint(tempPoint);
            points.add(tempPoint);
        }

    }

    public boolean isInBounds() {

        for (int i = 0; i < points.size(); i++) {
            // Returns true at the first vertex for which pointFromGeoPoint gives a screen point;
            // with no vertices the result is false.
            android.graphics.Point tmp = map.mapView.pointFromGeoPoint(points.get(i), true, (double) 2);
            if (tmp != null)
                return true;
        }
        return false;
    }
}
