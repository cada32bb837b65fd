/*
 * Builds tile URLs for an osmdroid XY tile source from a URL template holding {Z}, {X} and {Y}
 * placeholders. The constructor stores the first base URL with its {S} subdomain placeholder set
 * to "a". For each tile, getTileURLString walks the exceptii list and uses the template of the
 * first exception whose zoom range holds the tile and, when it is limited by coordinates, whose
 * box covers the tile. To test the box, its corners are turned into tile indices with the Web
 * Mercator tile formula.
 */
package eu.telvivio.lupaalertemasina.Map.MapSource;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.floor;
import static java.lang.Math.log;
import static java.lang.Math.pow;
import static java.lang.Math.tan;

import java.util.ArrayList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.XYTileSource;

public class LupaMapSource extends XYTileSource {

    public int tipHarta;
    public String Denumire;
    public String url;
    public int OrdineAfisare;
    public String uniqueTilecacheKey;
    /**
     * Ordered override rules. Earlier entries win, because getTileURLString stops at the first
     * match; when the list is empty the default url is always used.
     */
    public ArrayList<clsExceptiiConfigSursaImaginiHarta> exceptii = new ArrayList<>();


    /**
     * Integer IDs for map choices. Auto (0) lets zonaRomania pick a Romania or Europe map from the
     * visible area.
     */
    public static class tipHartaSelectata{
        public static final int Auto = 0 ;
        public static final int Romania = 1 ;
        public static final int Europa_Lupa = 2 ;
        public static final int EuropaOSM = 3 ;
        public static final int EuropaOsmarender = 4 ;
        public static final int HartaTest = 5 ;
        public static final int HartaOptional = 6 ;
        public static final int HartaOptional_2 = 7 ;
        public static final int HartaOptional_3 = 8 ;
        public static final int HartaOptional_4 = 9 ;
        public static final int HartaOptional_5 = 10 ;
        public static final int HartaOptional_6 = 11 ;
        public static final int HartaOptional_7 = 12 ;
        public static final int HartaOptional_8 = 13 ;
        public static final int HartaOptional_9 = 14 ;
        public static final int HartaOptional_10 = 15 ;
        public static final int HartaOptional_11 = 16 ;
        public static final int HartaOptional_12 = 17 ;
        public static final int HartaOptional_13 = 18 ;
        public static final int HartaOptional_14 = 19 ;
        public static final int HartaOptional_15 = 20 ;
    }

    /**
     * baseUrl must hold at least one entry, since baseUrl[0] becomes url. The name is used both as
     * the display name and as the tile cache key.
     */
    public LupaMapSource(String name, ResourceProxy.string aResourceId,
                         int zoomMinLevel, int zoomMaxLevel, int tileSizePixels, String aImageFilenameEnding,
                         String... baseUrl) {
        super(name, aResourceId, zoomMinLevel, zoomMaxLevel, tileSizePixels, aImageFilenameEnding, baseUrl);

        //inlocuiesc {S} din link cu subdomeniul a
        this.url = baseUrl[0].replace("{S}","a");
        this.Denumire = name;
        uniqueTilecacheKey = name;

    }

    /**
     * Converts a longitude and latitude in degrees to tile indices, with zoom being the tile count
     * per axis (2^z). It writes x into cadran[0] and y into cadran[1]. Example: longitude 0,
     * latitude 0, zoom 2 gives x = floor(180/360*2) = 1 and y = floor((1 - log(0+1)/PI)/2*2) = 1.
     */
    private void calculeazaCadranulNecesarCuProiectieMercator(double longitudine, double latitudine, double zoom, int[] cadran){
        //cadranul[0] = Xcadranul ; cadranul[1] = Ycadranul
        cadran[0] = (int)floor( (longitudine + 180.0) / 360.0 * zoom);

        double latRad = latitudine *PI/180.0;
        cadran[1] = (int)floor( (1.0 - ((log( (tan(latRad) + (1.0/cos(latRad))) ) / PI)))/ 2.0 * zoom );
    }

    @Override
    public String getTileURLString(final MapTile tile) {
        String url = this.url;
        if(exceptii.size()>0){
            for (int i =0; i<exceptii.size(); i++ ) {
                clsExceptiiConfigSursaImaginiHarta exceptie = exceptii.get(i);
                if(exceptie.zoomMin <= tile.getZoomLevel() && tile.getZoomLevel() <= exceptie.zoomMax){
                    if(!exceptie.limitatDeCoodonate) {
                        url = exceptie.uriFormat;
                        break;
                    }
                    int[] cadran = {0,0};
                    // The north and east edges come from coordDrSus. Because tile y grows
                    // southward, that corner gives the largest x and the smallest y of the box.
                    calculeazaCadranulNecesarCuProiectieMercator(exceptie.coordDrSus.x,exceptie.coordDrSus.y,pow(2,tile.getZoomLevel()),cadran);
                    int XcadranNV = cadran[0];
                    int YCadranNV = cadran[1];
                    cadran[0] = 0;
                    cadran[1] = 0;
                    calculeazaCadranulNecesarCuProiectieMercator(exceptie.coordStJos.x,exceptie.coordStJos.y,pow(2,tile.getZoomLevel()),cadran);
                    // Both ends are inclusive, so a tile on the box edge also takes the exception.
                    if(cadran[0] <= tile.getX() && tile.getX() <= XcadranNV && YCadranNV <= tile.getY() && tile.getY() <= cadran[1]) {
                        url = exceptie.uriFormat;
                        break;
                    }
                }
            }
        }
        // Placeholders are case-sensitive, and every occurrence of each one is replaced.
        return url.replace("{Z}", String.valueOf(tile.getZoomLevel()))
                .replace("{X}", String.valueOf(tile.getX()))
                .replace("{Y}", String.valueOf(tile.getY()));

    }
}
