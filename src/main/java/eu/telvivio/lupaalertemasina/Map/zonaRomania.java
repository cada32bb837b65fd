/*
 * Decides whether the map view lies wholly inside a fixed polygon of longitude/latitude points, so
 * that the Auto map choice resolves to a Romania or Europe map ID. zonaVizibilaPeRomania turns the
 * four screen corners into coordinates and tests each one with PointInPolygon. That test sums the
 * signed angles each polygon edge subtends at the point, built from dot and cross products.
 */
package eu.telvivio.lupaalertemasina.Map;

import android.graphics.PointF;
import android.graphics.Rect;

import eu.telvivio.lupaalertemasina.Map.MapSource.LupaMapSource;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;

import shared.dateHarta;

public class zonaRomania{
    /**
     * Vertex count passed to PointInPolygon. Vertices 0 to 28 form the ring, closed from vertex 28
     * back to vertex 0.
     */
    private static int nrPuncteInPoligonulRomaniei = 29;
    //  (longitudine/latitudine)
    static PointF[] poligonRomania = {
            new PointF(26.76165f ,48.26311f),
            new PointF(27.17089f ,48.00281f),
            new PointF(28.0855f  ,47.00276f),
            new PointF(28.26953f ,46.45113f),
            new PointF(28.28326f ,45.45823f),
            new PointF(29.52883f ,45.42547f),
            new PointF(29.63398f ,44.86018f),
            new PointF(28.6974f  ,44.32624f),
            new PointF(28.6768f  ,43.98138f),
            new PointF(28.57929f ,43.73780f),
            new PointF(28.2497f  ,43.75069f),
            new PointF(27.99702f ,43.83099f),
            new PointF(27.40238f ,44.00905f),
            new PointF(25.40699f ,43.61563f),
            new PointF(24.18468f ,43.67778f),
            new PointF(22.87182f ,43.83351f),
            new PointF(22.11239f ,44.47493f),
            new PointF(21.37356f ,44.78084f),
            new PointF(21.04534f ,45.30675f),
            new PointF(20.25432f ,46.12368f),
            new PointF(20.76244f ,46.27481f),
            new PointF(21.32549f ,46.63244f),
            new PointF(22.02587f ,47.53387f),
            new PointF(22.31289f ,47.76792f),
            new PointF(23.16707f ,48.12208f),
            new PointF(24.56920f ,47.97244f),
            new PointF(26.05648f ,47.98990f),
            new PointF(26.33114f ,48.18896f),
            new PointF(26.75136f ,48.25941f),
            new PointF(26.75136f ,48.25941f)
    };

    /**
     * Any choice other than Auto is returned unchanged. Auto yields the Romania ID only when all
     * four screen corners are inside the polygon.
     */
    public static int stebilesteTipHartaLaAuto(MapView mapView){
        if(dateHarta.tipHartaSelectataDinMeniu == LupaMapSource.tipHartaSelectata.Auto){
            if(zonaRomania.zonaVizibilaPeRomania(mapView))
                return dateHarta.IDZonaRomaniaPtAuto;
            else
                return dateHarta.IDZonaEuropaPtAuto;
        }
        else
            return dateHarta.tipHartaSelectataDinMeniu;
    }
    /**
     * Treats (x, y) as a pixel offset from the world center at the current zoom, since half the
     * world size is added to each. For example, (0, 0) gives latitude 0, longitude 0.
     */
    public static GeoPoint fromPixels(int x, int y,MapView mapView) {
        Rect leftTop = new Rect(0, 0, mapView.getWidth(), mapView.getHeight());
        int worldSize_2 = TileSystem.MapSize(mapView.getZoomLevel()) / 2;
        return TileSystem.PixelXYToLatLong(leftTop.left + x + worldSize_2, leftTop.top + y + worldSize_2, mapView.getZoomLevel(), null);
    }

    /**
     * Stops at the first corner outside the polygon. Only the corners are tested, not the screen
     * edges between them.
     */
    public static boolean zonaVizibilaPeRomania(MapView mapView){
        IGeoPoint coordSt_Sus = mapView.getProjection().fromPixels(0,0);
        if(!PointInPolygon(poligonRomania,nrPuncteInPoligonulRomaniei,coordSt_Sus.getLongitude(),coordSt_Sus.getLatitude()))
            return false;
        IGeoPoint coordSt_jos = mapView.getProjection().fromPixels(0,mapView.getHeight());
        if(!PointInPolygon(poligonRomania,nrPuncteInPoligonulRomaniei,coordSt_jos.getLongitude(),coordSt_jos.getLatitude()))
            return false;
        IGeoPoint coordDr_Sus = mapView.getProjection().fromPixels(mapView.getWidth(),0);
        if(!PointInPolygon(poligonRomania,nrPuncteInPoligonulRomaniei,coordDr_Sus.getLongitude(),coordDr_Sus.getLatitude()))
            return false;
        IGeoPoint coordDr_jos = mapView.getProjection().fromPixels(mapView.getWidth(),mapView.getHeight());
        if(!PointInPolygon(poligonRomania,nrPuncteInPoligonulRomaniei,coordDr_jos.getLongitude(),coordDr_jos.getLatitude()))
            return false;
        return true;
    }

    /**
     * Returns the signed angle at the query point from the vector toward (X1,Y1) to the vector
     * toward (X2,Y2). The result is in -PI..PI, taken as atan2 of the cross and dot products.
     */
    private static double GetAngle(double X1, double Y1, double longitudine, double latitudine, double X2, double Y2) {

        double dotProduct = DotProduct(X1, Y1, longitudine, latitudine, X2, Y2);
        double crossProductLength = CrossProductLenght(X1, Y1, longitudine, latitudine, X2, Y2);

        return Math.atan2(crossProductLength, dotProduct);
    }

    /**
     * Inside the polygon the angles sum to about plus or minus 2*PI (6.283); outside they sum to
     * about 0, and the threshold 6 leaves room for rounding. Example: the center of a square sees
     * four 90-degree edges, which sum to 2*PI, so it counts as inside. Coordinates are treated as
     * flat x/y.
     */
    private static boolean PointInPolygon(PointF[] Pol, int count, double longitudine, double latitudine) {

        double angle = 0d;
        angle +=GetAngle(Pol[count - 1].x,Pol[count - 1].y, longitudine, latitudine, Pol[0].x,Pol[0].y);
        for (int i = 0; i < count - 1; i++) {
            angle += GetAngle(Pol[i].x, Pol[i].y, longitudine, latitudine, Pol[i + 1].x, Pol[i + 1].y);
        }
        return Math.abs(angle) >= 6D;
    }

    /**
     * Signed z component of BA x BC, with B as the vertex; it is positive when C lies
     * counterclockwise of A as seen from B.
     */
    private static double CrossProductLenght(double Ax, double Ay, double Bx, double By, double Cx, double Cy) {
        double BAx = Ax - Bx;
        double BAy = Ay - By;
        double BCx = Cx - Bx;
        double BCy = Cy - By;

        return (BAx * BCy - BAy * BCx);
    }

    /**
     * Dot product of BA and BC; it is positive when the angle at B is under 90 degrees.
     */
    private static double DotProduct(double Ax, double Ay, double Bx, double By, double Cx, double Cy) {
        double BAx = Ax - Bx;
        double BAy = Ay - By;
        double BCx = Cx - Bx;
        double BCy = Cy - By;

        return (BAx * BCx + BAy * BCy);
    }
}
