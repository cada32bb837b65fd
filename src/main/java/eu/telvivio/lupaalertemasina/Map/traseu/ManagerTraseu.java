/*
 * Draws a vehicle route on an osmdroid map and keeps its overlays in step with zoom and panning.
 * initTraseu takes the parsed points, computes the bounding box and lays one yellow line over the
 * whole route. It then adds red runs where speed exceeds the allowed maximum (joined by orange
 * segments), gray runs for points flagged as gray zone, speed markers and direction arrows. The
 * interval lists record, index for index, which point range each colored overlay covers, so
 * _redraw can re-add only the colored overlays near the screen and rebuild the yellow line from
 * on-screen pieces. resetTraseu clears all of this, while initTraseu only adds.
 */
package eu.telvivio.lupaalertemasina.Map.traseu;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.Map.LupaMapView;
import eu.telvivio.lupaalertemasina.Map.Marker.ManagerMarker;
import eu.telvivio.lupaalertemasina.Map.Marker.ManagerMarkerPunctDeViteza;
import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import java.util.ArrayList;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.PathOverlay;

import shared.CSV.CSV;
import shared.ImageScaleConstants;
import shared.Modul;
import shared.clsPOI;

public class ManagerTraseu {

    private LupaMapView mapView;
    /**
     * Yellow overlays for the route; initTraseu adds a single one over every point, and
     * _redraw_galben replaces it with one overlay per visible stretch.
     */
    private ArrayList<PathOverlay> traseuGalben = new ArrayList<>();
    private ArrayList<PathOverlay> listaTraseeGri = new ArrayList<>();
    private ArrayList<PathOverlay> listaTraseeRosii = new ArrayList<>();
    private ArrayList<PathOverlay> listaTraseePortocalii = new ArrayList<>();

    private ManagerMarker managerMarkerSageti = null;
    private ManagerMarker mark = null;
    /**
     * Inclusive point ranges behind each gray, orange and red overlay; entry k of each list
     * matches entry k of the overlay list of the same color, which _redraw_extra relies on when it
     * re-adds overlays by index.
     */
    private ArrayList<interval> intervaleTresauGri = new ArrayList<>();
    private ArrayList<interval> intervaleTresauPortocalii = new ArrayList<>();
    private ArrayList<interval> intervaleTresauRosii = new ArrayList<>();

    public BoundingBoxE6 boundingBox;
    /**
     * The route as last passed to initTraseu; _redraw_galben and the hit tests index into it.
     */
    public ArrayList<punctTraseu> listaTraseuOriginal = new ArrayList<>();

    public boolean traseuVizibil = true;
    /**
     * Stroke widths in pixels for low, middle and high zoom, chosen by
     * actualizeazLatimeaInFunctieDeInaltime.
     */
    public int latimeZoomMic = (int)Modul.DPtoPX(5), latimeZoomIntermediar = (int)Modul.DPtoPX(7), latimeZoomMare = (int)Modul.DPtoPX(11);
    public ManagerMarkerPunctDeViteza markerPunctDeViteza;
    public int nrPuncteTraseu = 0;

    /**
     * Width given to newly built overlays; stays at the low-zoom width until the first zoom
     * update.
     */
    private int latimeFolosita = latimeZoomMic;
    public clsDetaliiTraseu detaliiTraseu;

    /**
     * Reads table 0 of the CSV, one row per point: column G is longitude, T latitude, V speed, N
     * the time text, S the gray-zone flag and C the contact flag. A non-numeric G, T or V makes
     * Double.valueOf or Integer.valueOf throw NumberFormatException, and no list is returned.
     */
    public static ArrayList<punctTraseu> convertCSVtoListaPuncteTraseu(CSV CSVTraseu){

        ArrayList<punctTraseu> lst = new ArrayList<>();

        for(int i = 0; i < CSVTraseu.getNrLiniiDinTable(0); i++){
            punctTraseu punct = new punctTraseu();
            punct.Longitudine = Double.valueOf(CSVTraseu.getDataAtTableLineColumn(0, i, "G"));
            punct.Latitudine = Double.valueOf(CSVTraseu.getDataAtTableLineColumn(0, i, "T"));
            punct.Viteza = Integer.valueOf(CSVTraseu.getDataAtTableLineColumn(0, i, "V"));
            punct.Data = CSVTraseu.getDataAtTableLineColumn(0, i, "N");
            punct.ZonaGri = Modul.stringIntToBool(CSVTraseu.getDataAtTableLineColumn(0, i, "S"));
            punct.Contact = Modul.stringIntToBool(CSVTraseu.getDataAtTableLineColumn(0, i, "C"));
            lst.add(punct);
        }

        return  lst;
    }

    /**
     * Shares the map view of the given LupaMap and creates the arrow and speed-point marker
     * managers once; reset and init reuse them.
     */
    public ManagerTraseu(LupaMap lm){
        mapView = lm.mapView;
        managerMarkerSageti = new ManagerMarker(lm);
        markerPunctDeViteza = new ManagerMarkerPunctDeViteza(lm);
    }

    public void ascundeSageti(){
        managerMarkerSageti.scoateMarkere();
    }

    public void arataSageti(){
        managerMarkerSageti.arataMarkere();
    }

    /**
     * Takes the overlays off the map if shown, then clears every path, overlay list, marker and
     * interval so initTraseu starts from nothing. listaTraseuOriginal and boundingBox keep their
     * values, but with traseuVizibil false the redraw methods return at once.
     */
    public void resetTraseu(){
        if(traseuVizibil)
            ascundeTraseu();

        for(PathOverlay pathOverlay : traseuGalben)
            pathOverlay.clearPath();
        traseuGalben.clear();

        for(PathOverlay pathOverlay : listaTraseeGri) {
            pathOverlay.clearPath();
        }
        listaTraseeGri.clear();

        for(PathOverlay pathOverlay : listaTraseeRosii) {
            pathOverlay.clearPath();
        }
        listaTraseeRosii.clear();

        for(PathOverlay pathOverlay : listaTraseePortocalii) {
            pathOverlay.clearPath();
        }
        listaTraseePortocalii.clear();

        managerMarkerSageti.removeAllMarkers();
        markerPunctDeViteza.removeAllMarkers();
        markerPunctDeViteza.reset();

        intervaleTresauGri.clear();
        intervaleTresauPortocalii.clear();
        intervaleTresauRosii.clear();

        traseuVizibil = false;
    }

    /**
     * Removes the yellow overlays and also clears their paths, so a later arataTraseu puts back
     * empty yellow lines until _redraw_galben rebuilds them; the colored overlays keep their
     * points and are only removed.
     */
    public void ascundeTraseu(){
        for(int i = 0; i < traseuGalben.size(); i++){
            mapView.getOverlayManager().remove(traseuGalben.get(i));
            traseuGalben.get(i).clearPath();
        }
        managerMarkerSageti.scoateMarkere();
        markerPunctDeViteza.reset();

        ascundeZoneExtra();

        traseuVizibil = false;
        mapView.invalidate();
    }

    /**
     * Puts the four overlay lists on the map in the order yellow, gray, orange, red, then shows
     * arrows and speed markers.
     */
    public void arataTraseu(){
        traseuVizibil = true;
        mapView.getOverlayManager().addAll(traseuGalben);
        mapView.getOverlayManager().addAll(listaTraseeGri);
        mapView.getOverlayManager().addAll(listaTraseePortocalii);
        mapView.getOverlayManager().addAll(listaTraseeRosii);

        managerMarkerSageti.arataMarkere();
        markerPunctDeViteza.arataMarkere();
    }

    /**
     * Builds one PathOverlay over points _start through _stop, both included, turning degrees into
     * integer microdegrees by multiplying by 1e6 and truncating: latitude 44.4268 becomes
     * 44426800. An index outside listaCompleta throws IndexOutOfBoundsException.
     */
    public PathOverlay traseuIntreIsiJdeCuloare(int _start, int _stop, int Culoare, ArrayList<punctTraseu> listaCompleta){
        PathOverlay pt = new PathOverlay(Culoare, mapView.getContext());

        for(int i = _start; i <= _stop; i++){
            pt.addPoint((int)(listaCompleta.get(i).Latitudine * 1e6), (int)(listaCompleta.get(i).Longitudine * 1e6));
        }

        return pt;
    }

    /**
     * Inclusive range of indexes into the route list.
     */
    public class interval{
        public int _start, _stop;

        public interval(int s, int e){
            this._start = s;
            this._stop = e;
        }
    }

    /**
     * Stores the route, draws it and builds every overlay and marker; nothing already on the map
     * is removed first. The bounding box comes from the minimum and maximum latitude and longitude
     * over all points.
     */
    public void initTraseu(ArrayList<punctTraseu> lstTT, clsDetaliiTraseu det){

        detaliiTraseu = det;
        listaTraseuOriginal = lstTT;
        double minL_ = Double.MAX_VALUE, maxL_ = -Double.MAX_VALUE;
        double minLA = Double.MAX_VALUE, maxLA = -Double.MAX_VALUE;

        for(int i = 0; i < lstTT.size(); i++){
            if(lstTT.get(i).Longitudine < minL_)
                minL_ = lstTT.get(i).Longitudine;
            if(lstTT.get(i).Longitudine > maxL_)
                maxL_ = lstTT.get(i).Longitudine;

            if(lstTT.get(i).Latitudine < minLA)
                minLA = lstTT.get(i).Latitudine;
            if(lstTT.get(i).Latitudine > maxLA)
                maxLA = lstTT.get(i).Latitudine;
        }


        // Arguments are north, east, south, west.
        this.boundingBox =  new BoundingBoxE6(maxLA, maxL_, minLA, minL_);

        // Whole route as one yellow line at the current width, with any path effect cleared so it
        // draws solid.
        traseuGalben.add(traseuIntreIsiJdeCuloare(0, lstTT.size() - 1, Color.YELLOW, lstTT));
        Paint p = traseuGalben.get(0).getPaint();
        p.setStrokeWidth(latimeFolosita);
        p.setPathEffect(null);
        traseuGalben.get(0).setPaint(p);
        mapView.getOverlayManager().addAll(traseuGalben);
        traseuVizibil = true;

        nrPuncteTraseu = lstTT.size();

        // Scans for runs of consecutive points above vitMaximaAdmisa. For speeds 50, 90, 95, 60
        // with a maximum of 80: i=1, j stops at 3, stop=2, so red covers 1–2 and orange covers 0–1
        // and 2–3, then i moves on to 3. A run at the very start or end gets no orange segment on
        // that side.
        int i = 0;
        while(i < lstTT.size() && lstTT.size() > 1){
            if(lstTT.get(i).Viteza > detaliiTraseu.vitMaximaAdmisa){
                int j = i;
                while(j < lstTT.size() && lstTT.get(j).Viteza > detaliiTraseu.vitMaximaAdmisa)
                    j++;

                int stop = j - 1;

                if(i > 0) {
                    listaTraseePortocalii.add(traseuIntreIsiJdeCuloare(i-1, i, Color.argb(255,255, 127, 0), lstTT));
                    intervaleTresauPortocalii.add(new interval(i-1, i));
                }

                if(stop < lstTT.size() - 1) {
                    listaTraseePortocalii.add(traseuIntreIsiJdeCuloare(stop, j, Color.argb(255, 255, 127, 0), lstTT));
                    intervaleTresauPortocalii.add(new interval(stop, j));
                }

                listaTraseeRosii.add(traseuIntreIsiJdeCuloare(i, stop, Color.RED, lstTT));
                intervaleTresauRosii.add(new interval(i, stop));
                // Setting i to stop lets the i++ below resume at the first point after the run.
                i = stop;
            }
            i++;
        }

        if(lstTT.size() > 0) {
            for(int ii = 0; ii < lstTT.size(); ii++){
                // Each point at or above the limit gets a marker labelled with its speed, such as
                // "92 km/h".
                if(lstTT.get(ii).Viteza >= detaliiTraseu.vitMaximaAdmisa) {
                    GeoPoint geo = new GeoPoint(lstTT.get(ii).Latitudine, lstTT.get(ii).Longitudine);
                    clsPOI poi = clsPOI.Poi(lstTT.get(ii).Viteza + " km/h", 25, 0, 0, 0, geo);
                    markerPunctDeViteza.addPunctDeViteza(poi);
                }
            }
        }

        for(i = 0; i < listaTraseeRosii.size(); i++){
            Paint p_ = listaTraseeRosii.get(i).getPaint();
            p_.setStrokeWidth(latimeFolosita);
            listaTraseeRosii.get(i).setPaint(p_);
            mapView.getOverlayManager().add(listaTraseeRosii.get(i));
        }

        for(i = 0; i < listaTraseePortocalii.size(); i++){
            Paint p_ = listaTraseePortocalii.get(i).getPaint();
            p_.setStrokeWidth(latimeFolosita);
            listaTraseePortocalii.get(i).setPaint(p_);
            mapView.getOverlayManager().add(listaTraseePortocalii.get(i));
        }

        // Gray runs are found the same way, but the scan starts at 1, so point 0 never begins a
        // run and the i > 0 test always holds: each run gets a gray segment from the point before
        // it and none after it.
        i = 1;
        while(i < lstTT.size() && lstTT.size() > 1){
            if(lstTT.get(i).ZonaGri){
                int j = i;
                while(j < lstTT.size() && lstTT.get(j).ZonaGri)
                    j++;

                int stop = j - 1;

                if(i > 0) {
                    listaTraseeGri.add(traseuIntreIsiJdeCuloare(i-1, i, Color.GRAY, lstTT));
                    intervaleTresauGri.add(new interval(i-1, i));
                }
                listaTraseeGri.add(traseuIntreIsiJdeCuloare(i, stop, Color.GRAY, lstTT));
                intervaleTresauGri.add(new interval(i, stop));

                i = stop;
            }
            i++;
        }

        for(i = 0; i < listaTraseeGri.size(); i++){
            Paint p_ = listaTraseeGri.get(i).getPaint();
            p_.setStrokeWidth(latimeFolosita);
            listaTraseeGri.get(i).setPaint(p_);
            mapView.getOverlayManager().add(listaTraseeGri.get(i));
        }

        // Arrows go on every nrEch-th segment, about a tenth of the point count: 25 points give
        // nrEch 2 and arrows on segments 1, 3, ..., 23. Below 10 points the product truncates to
        // 0, which is forced to 1 so the loop advances.
        Drawable sageata = Modul.getDrawable(R.drawable.h_t_sageata);
        int nrEch = (int)(lstTT.size() * 0.1);
        if(nrEch == 0) nrEch = 1;

        // direction arrows placed at the middle of every nrEch-th segment
        ArrayList<ExtendedOverlayItem> lstSageti = new ArrayList<>();
        for(i = 1; i < lstTT.size(); i += nrEch){
            // Angle of the vector from point i back to point i-1, shifted by 3π/2, converted to
            // degrees with 57.29578 and mirrored by 360 minus. A segment heading due east gives
            // atan2(0, negative) = π, then 2.5π, 450 degrees, -90, and the marker is rotated by 0.
            double unghi = Math.atan2(lstTT.get(i-1).Latitudine - lstTT.get(i).Latitudine, lstTT.get(i-1).Longitudine - lstTT.get(i).Longitudine);
            float unghiGRD = (float) (unghi + (Math.PI / 2) + Math.PI);
            unghiGRD = unghiGRD * 57.29578F;
            unghiGRD = 360 - unghiGRD;
            // Arrow sits at the midpoint of the segment.
            GeoPoint mijloc = new GeoPoint((lstTT.get(i).Latitudine + lstTT.get(i-1).Latitudine) / 2, (lstTT.get(i).Longitudine + lstTT.get(i-1).Longitudine) / 2);
            ExtendedOverlayItem item = new ExtendedOverlayItem(null, null, mijloc, null);
            item.setMarker(Modul.resizeAndRotate(ImageScaleConstants.SCALARE_SAGEATA_TRASEU, ImageScaleConstants.SCALARE_SAGEATA_TRASEU, unghiGRD + 90, (BitmapDrawable)sageata));
            lstSageti.add(item);
        }


        managerMarkerSageti.addMarkers(lstSageti);
        managerMarkerSageti.arataMarkere();
        managerMarkerSageti.freezeLabels = true;

        markerPunctDeViteza.arataMarkere();
        markerPunctDeViteza.freezeLabels = true;
    }

    /**
     * Scale passed to pointFromGeoPoint in every visibility test here.
     */
    private final double NEW_SCREEN_SCALE_HITBOX = 2d;

    /**
     * Widths are updated first because _redraw_galben builds its new overlays with latimeFolosita;
     * colored overlays are re-added before the yellow ones, then speed markers refresh.
     */
    public void _redraw(int prevZoom) {
        actualizeazLatimeaInFunctieDeInaltime(prevZoom);
        _redraw_extra();
        _redraw_galben();
        markerPunctDeViteza.refresh();
    }

    /**
     * True as soon as any point of the range gets a non-null result from pointFromGeoPoint;
     * otherwise every point is checked and the answer is false.
     */
    private boolean _redraw_hitTest_interval(interval toTest){
        for(int p = toTest._start; p <= toTest._stop; p++){
            Point
                    onScreen = mapView.
                    pointFromGeoPoint(
                            listaTraseuOriginal.
                                    get(p).
                                    toGeoPoint(),
                    true,
                    NEW_SCREEN_SCALE_HITBOX);
            if(onScreen != null ){
                return true;
            }
        }
        return false;
    }

    private void _redraw_extra(){
        // A hidden route, or one under 4 points, keeps whatever overlays it already has.
        if(!traseuVizibil || listaTraseuOriginal.size() < 4) return;

        // All colored overlays are removed, then only those whose range passes the hit test are
        // re-added; index 0 puts them ahead of every other overlay in the list.
        for(int i = 0; i < listaTraseeGri.size(); i++){
            mapView.getOverlays().remove(listaTraseeGri.get(i));
        }
        for(int i = 0; i < listaTraseePortocalii.size(); i++){
            mapView.getOverlays().remove(listaTraseePortocalii.get(i));
        }
        for(int i = 0; i < listaTraseeRosii.size(); i++){
            mapView.getOverlays().remove(listaTraseeRosii.get(i));
        }

        for(int i = 0; i < intervaleTresauGri.size(); i++){
            if(_redraw_hitTest_interval(intervaleTresauGri.get(i))){
                mapView.getOverlays().add(0, listaTraseeGri.get(i));
            }
        }

        // Orange and red come back only above zoom level 10; gray comes back at any zoom.
        if(mapView.getZoomLevel() > 10) {
            for (int i = 0; i < intervaleTresauPortocalii.size(); i++) {
                if (_redraw_hitTest_interval(intervaleTresauPortocalii.get(i))) {
                    mapView.getOverlays().add(0, listaTraseePortocalii.get(i));
                }
            }

            for (int i = 0; i < intervaleTresauRosii.size(); i++) {
                if (_redraw_hitTest_interval(intervaleTresauRosii.get(i))) {
                    mapView.getOverlays().add(0, listaTraseeRosii.get(i));
                }
            }
        }
    }

    private void _redraw_galben(){
        if(!traseuVizibil || listaTraseuOriginal.size() < 4) return;

        for(int i = 0; i < traseuGalben.size(); i++){
            mapView.getOverlays().remove(traseuGalben.get(i));
            traseuGalben.get(i).clearPath();
        }
        traseuGalben.clear();

        // keep only points at least 5 pixels apart on screen
        punctTraseu curent = listaTraseuOriginal.get(listaTraseuOriginal.size() - 1);
        ArrayList<punctTraseu> toRedraw = new ArrayList<>();
        // Walks from the last point toward the first, so toRedraw is in reverse route order. Point
        // i is kept when point i-1 lies at least 5 pixels from the last kept point, and then
        // becomes the new reference; point 0 is always appended after the loop.
        for(int i = listaTraseuOriginal.size() - 1; i >= 1; i--){
            Point p1 = mapView.getProjection().toPixels(new GeoPoint(curent.Latitudine, curent.Longitudine), null);
            Point p2 = mapView.getProjection().toPixels(new GeoPoint(listaTraseuOriginal.get(i - 1).Latitudine, listaTraseuOriginal.get(i - 1).Longitudine), null);
            double d = Math.hypot(p1.x - p2.x, p1.y - p2.y);
            if(d < 5) continue;

            curent = listaTraseuOriginal.get(i);
            toRedraw.add(listaTraseuOriginal.get(i));
        }
        toRedraw.add(listaTraseuOriginal.get(0));

        // One flag per kept point, filled from the end of toRedraw, so the flags are in route
        // order: flag k belongs to toRedraw[size-1-k].
        ArrayList<Boolean> visibelTuple = new ArrayList<>();
        if(mapView.getProjection() != null)
            for(int i = toRedraw.size() - 1; i >= 0; i--){
                if(mapView.pointFromGeoPoint(new GeoPoint(toRedraw.get(i).Latitudine, toRedraw.get(i).Longitudine), true, NEW_SCREEN_SCALE_HITBOX) != null){
                    visibelTuple.add(true);
                }else visibelTuple.add(false);
            }
        // widen the visible ranges by two neighbours on each side
        if(visibelTuple.size() > 0){
            // Each pass reads the previous flags and copies both ends unchanged: F F F T F F F
            // becomes F F T T T F F, then F T T T T T F.
            for(int iii = 1; iii <= 2; iii++) {
                ArrayList<Boolean> visibelTuple2 = new ArrayList<>();
                visibelTuple2.add(visibelTuple.get(0));
                for (int i = 1; i < toRedraw.size() - 1; i++) {
                    if (visibelTuple.get(i).booleanValue())
                        visibelTuple2.add(true);
                    else if (visibelTuple.get(i).booleanValue() == false && (visibelTuple.get(i - 1).booleanValue() == true || visibelTuple.get(i + 1).booleanValue() == true)) {
                        visibelTuple2.add(true);
                    } else visibelTuple2.add(false);
                }
                visibelTuple2.add(visibelTuple.get(toRedraw.size() - 1));
                visibelTuple.clear();
                visibelTuple = visibelTuple2;
            }
        }

        // Cuts the kept points into yellow overlays: visible points extend the current line, and
        // each hidden point closes it and starts a new one, so consecutive hidden points also
        // leave empty overlays. toRedraw runs from route end to start, hence the mirrored index
        // into visibelTuple.
        PathOverlay toAdd = new PathOverlay(Color.YELLOW,
                mapView.getContext());
        Paint pB = toAdd.getPaint();
        pB.setStrokeWidth(latimeFolosita);
        pB.setPathEffect(null);
        toAdd.setPaint(pB);
        for(int i = 0; i < toRedraw.size(); i++){
            if(visibelTuple.get(toRedraw.size() - i - 1).booleanValue()){
                toAdd.addPoint(new GeoPoint(toRedraw.get(i).Latitudine, toRedraw.get(i).Longitudine));
            }else {
                traseuGalben.add(toAdd);
                mapView.getOverlays().add(0, toAdd);

                toAdd = new PathOverlay(Color.YELLOW,
                        mapView.getContext());
                Paint p = toAdd.getPaint();
                p.setStrokeWidth(latimeFolosita);
                p.setPathEffect(null);
                toAdd.setPaint(p);
            }
        }
        // The last open line is added as well, even when empty.
        traseuGalben.add(toAdd);
        mapView.getOverlays().add(0, toAdd);
        mapView.invalidate();
    }

    /**
     * Only takes the colored overlays off the map; their paths and intervals stay, so
     * arataZoneExtra can add them back unchanged.
     */
    public void ascundeZoneExtra(){
        for(int i = 0; i < listaTraseeGri.size(); i++){
            mapView.getOverlayManager().remove(listaTraseeGri.get(i));
        }

        for(int i = 0; i < listaTraseePortocalii.size(); i++){
            mapView.getOverlayManager().remove(listaTraseePortocalii.get(i));
        }

        for(int i = 0; i < listaTraseeRosii.size(); i++){
            mapView.getOverlayManager().remove(listaTraseeRosii.get(i));
        }
    }

    public void arataZoneExtra(){
        mapView.getOverlayManager().addAll(listaTraseeGri);
        mapView.getOverlayManager().addAll(listaTraseePortocalii);
        mapView.getOverlayManager().addAll(listaTraseeRosii);
    }

    /**
     * Picks the width from prevZoom: up to 13 the low width, 14 and 15 the middle one, above 15
     * the high one; at zoom 16 both tests pass and the later one wins. It changes the paint of
     * every existing overlay in place and updates latimeFolosita for overlays built later.
     */
    public void actualizeazLatimeaInFunctieDeInaltime(int prevZoom){
        int removed = latimeZoomMic;
        if(prevZoom > 13){
            removed = latimeZoomIntermediar;
        }
        if(prevZoom > 15){
            removed = latimeZoomMare;
        }
        latimeFolosita = removed;

        for(int i = 0; i < traseuGalben.size(); i++) {
            Paint p = traseuGalben.get(i).getPaint();
            p.setStrokeWidth(removed);
        }

        for(int i = 0; i < listaTraseeRosii.size(); i++) {
            Paint p = listaTraseeRosii.get(i).getPaint();
            p.setStrokeWidth(removed);
        }

        for(int i = 0; i < listaTraseePortocalii.size(); i++) {
            Paint p = listaTraseePortocalii.get(i).getPaint();
            p.setStrokeWidth(removed);
        }

        for(int i = 0; i < listaTraseeGri.size(); i++) {
            Paint p = listaTraseeGri.get(i).getPaint();
            p.setStrokeWidth(removed);
        }
    }
}
