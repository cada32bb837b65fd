/*
 * Wraps an osmdroid map in a layout that adds zoom buttons, a touch overlay, a long-press circle
 * with context menus, and helpers that pick the tile source and fit the view to points or boxes.
 * The constructor inflates the layout and calls setUpMap, which builds the map view, wires the
 * buttons and listeners, creates the client, POI and perimeter marker managers, and sets the first
 * tile source and view. Touches reach the overlay, which forwards them to onMapTouchEvent and the
 * events listener and cancels the circle. A long press creates the circle, and cercCompleted then
 * shows a menu of actions for that point. The selected and in-use tile types are shared through
 * dateHarta, and schimbaHarta is the one place that changes them.
 */
package eu.telvivio.lupaalertemasina.Map;

import PridaVik.ContextMenu.ActionItem;
import PridaVik.ContextMenu.QuickAction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.Adaugare_Modificare.Clienti.LupaAdaugaClientLaLocatie;
import eu.telvivio.lupaalertemasina.Adaugare_Modificare.MeniuJos.LupaClientiPOIMeniuJos;
import eu.telvivio.lupaalertemasina.Adaugare_Modificare.POI.LupaAdaugaPOILaLocatie;
import eu.telvivio.lupaalertemasina.Map.Marker.ManagerMarkerClienti;
import eu.telvivio.lupaalertemasina.Map.Marker.ManagerMarkerClientiReadOnly;
import eu.telvivio.lupaalertemasina.Map.Marker.ManagerMarkerOpriri;
import eu.telvivio.lupaalertemasina.Map.Marker.ManagerMarkerPOI;
import eu.telvivio.lupaalertemasina.Map.Marker.MarkerMasina;
import eu.telvivio.lupaalertemasina.Map.perimetre.ManagerPerimetru;
import eu.telvivio.lupaalertemasina.Map.traseu.ManagerTraseu;
import eu.telvivio.lupaalertemasina.R;

import java.util.ArrayList;

import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import shared.DeviceUtils;
import shared.Modul;
import shared.ModulCuCompatibilitati;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateHarta;

/**
 * Acts as the delegate for its own long-press circle, and passes touch and long-press events on to
 * the optional events listener.
 */
public class LupaMap extends RelativeLayout implements LupaMapViewInterface, LupaMapCercInterface {

    public LupaMapView mapView; //frame harta
    public RelativeLayout ContainerHarta;
    public IMapController mapController;
    public TextView textJos;
    public MarkerMasina markerMasina; //marker masina


    //Clienti:
    public boolean suppressAdaugareClientiSiPOI;
    public ManagerMarkerClienti managerMarkerClienti;
    public ManagerMarkerClientiReadOnly managerMarkerClientiReadOnly;
    public ManagerMarkerPOI managerMarkerPOI;

    public ManagerMarkerOpriri managerMarkerOpriri;
    public ManagerPerimetru managerPerimetru;
    /**
     * Route manager; this class only reads it and null-checks it before redrawing, scaling or
     * centering on it.
     */
    public ManagerTraseu managerTraseu;  //cel afisat pe harta.



    /**
     * Passed to the add-client and add-POI dialogs opened from the long-press menu.
     */
    public int sucursalaCurenta;

    /**
     * Optional listener that receives each long press and map touch after this class has handled
     * it.
     */
    public LupaMapViewInterface events; //de aici putem afla despre ce evenime raporteaza mapview catre interfata

    /**
     * The long-press circle currently shown, or null before the first long press; a new long press
     * replaces it.
     */
    public LupaMapCercHarta cerc;
    public int idMasina;

    public  LupaClientiPOIMeniuJos meniuJos;

    /**
     * The layout is inflated with this view as its root, so setUpMap can find the container and
     * zoom buttons by id.
     */
    public LupaMap(Context context, AttributeSet attrs, int idmasina) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mapView = inflater.inflate(R.layout.lupamap_view, this);
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ContainerHarta = (RelativeLayout)this.findViewById(R.id.lupamap_map_container);

        setUpMap(idmasina);
    }

    public void setTileSource(XYTileSource customTileSource) {
        mapView.setTileSource(customTileSource);
    }

    /**
     * Deletes the whole osmdroid tile cache directory from storage.
     */
    public static void clearMapCache(){
        DeviceUtils.DeleteRecursive(OpenStreetMapTileProviderConstants.OSMDROID_PATH);
    }

    /**
     * Runs only when the configured map version is nonzero and differs from the stored one. It
     * then clears the tile cache on a new thread and saves the new version so the next check skips
     * it.
     */
    public static void CheckVer(){

        if (configFirma.versiuneHarti != 0 && configFirma.versiuneHarti != Modul.setari.getVersiuneHarta()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // If clearing the cache throws, the new version is not saved, so the cache is
                    // cleared again on the next call; the exception is swallowed.
                    try {
                        LupaMap.clearMapCache();
                        Modul.setari.setVersiuneHarta(configFirma.versiuneHarti);
                    } catch (Exception ex) {

                    }

                }
            }).start();
        }

    }
    /**
     * Builds the map, adds it under the zoom buttons, attaches the listeners and overlay, and
     * creates the managers before the first call to afterMapZoom.
     */
    private void setUpMap(int idmasina){
        MapView.LayoutParams params;

        RelativeLayout lh = (RelativeLayout)this.findViewById(R.id.lupamap_map_container);

        mapView = new LupaMapView(getContext(), 256);
        mapController = mapView.getController();




        idMasina = idmasina;

        ImageView bp = (ImageView)findViewById(R.id.lupamap_map_zoom_plus);
        ImageView bm = (ImageView)findViewById(R.id.lupamap_map_zoom_minus);

        bp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mapController.zoomIn();

                mapView.invalidate();

            }
        });
        bm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mapController.zoomOut();


                mapView.invalidate();

            }
        });
        // Resets the in-use tile type so that the first schimbaHarta call reaches the tile-setting
        // code unless the resolved type is also 0.
        dateHarta.tipHartaUtilizata = 0;
        params = new MapView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, null, 0, 0, 0);

        //dezactivam controalele (+-) native
        mapView.setBuiltInZoomControls(false);


        //activam MT
        mapView.setMultiTouchControls(true);
        mapView.setBackgroundColor(Color.rgb(252, 249, 236));


        //aduagare mapview in layout
        lh.addView(mapView, params); //adaugat la harta



        bp.bringToFront();
        bm.bringToFront();
        // Scrolling only cancels the long-press circle. Zooming runs afterMapZoom, which can
        // switch tiles, rescale markers and redraw the overlays.
        mapView.setMapListener(new MapListener() {
            @Override
            public boolean onScroll(ScrollEvent event) {

                if (cerc!=null)
                    cerc.cancel();


                return true;
            }

            @Override
            public boolean onZoom(ZoomEvent event) {
                afterMapZoom(event);
                return true;
            }
        });
         // Draws nothing; it exists only to catch touches, flings and long presses on the map.
         MapOverlay _overlays = new MapOverlay(getContext());

        mapView.getOverlays().add(_overlays);





        managerMarkerClienti = new ManagerMarkerClienti(this);

        managerMarkerPOI = new ManagerMarkerPOI(this, idmasina);

        managerPerimetru  = new ManagerPerimetru(this);


        // Called with null so the tile source is set without rescaling, because no zoom event
        // exists yet.
        afterMapZoom(null);



        // Starting view: zoom 6 centred on 45.80, 25.00.
        mapView.getController().setZoom(6);
        GeoPoint gPt = new GeoPoint(45.80, 25.00);
        mapView.getController().setCenter(gPt);
    }

    // Sets the center with the added projection based on zoom level
    public void setMapCenterCuActualizareProiectie(GeoPoint gp) {

        // Reads the current zoom first and applies it again after centering, so the view ends at
        // the same level it started at.
        int actualZoom = mapView.getZoomLevel();
        mapView.getController().setCenter(gp);
        mapView.getController().setZoom(actualZoom);
    }

    /**
     * When the menu selection is 0, the tile source is worked out again, since the choice may
     * depend on the visible area. Perimeters and the route are redrawn afterwards so they stay on
     * top.
     */
    private void afterMapZoom(ZoomEvent e){

        if (dateHarta.tipHartaSelectataDinMeniu == 0)
            schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);


        // A null event comes from setUpMap; only real zoom events rescale the objects.
        if (e!= null) {

            scaleazaObiectele(e.getZoomLevel());

        }


        // ensure these are always on top of things
        if (managerPerimetru != null) {
            managerPerimetru.redraw();
        }
        if (managerTraseu != null) {
            managerTraseu._redraw(mapView.getZoomLevel());
        }

    }
    /**
     * The route width uses the zoom passed in, while the marker managers read the map's current
     * zoom level.
     */
    public void scaleazaObiectele(int zoom){

        if (managerTraseu != null) {
            managerTraseu.actualizeazLatimeaInFunctieDeInaltime(zoom);
        }

        if (managerMarkerClientiReadOnly != null) {
            managerMarkerClientiReadOnly.setScaleInFunctieDeZoom(mapView.getZoomLevel());
        }


        if (managerMarkerOpriri != null) {
            managerMarkerOpriri.setScaleInFunctieDeZoom(mapView.getZoomLevel());
        }

        if (managerMarkerPOI != null) {
            managerMarkerPOI.setScaleInFunctieDeZoom(mapView.getZoomLevel());
        }

    }

    /**
     * Lets callers re-run the selection-0 tile choice outside a zoom or touch.
     */
    public  void forceMapChange(){
        if (dateHarta.tipHartaSelectataDinMeniu == 0)
            schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);
    }

    /**
     * Runs on finger-up. It repeats the selection-0 tile check and the overlay redraws from
     * afterMapZoom, then cancels the circle if it is attached to a parent.
     */
    private void afterMapTouch(MotionEvent e){

        if (dateHarta.tipHartaSelectataDinMeniu == 0)
            schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

        // ensure these are always on top of things
        if (managerPerimetru != null) {
            managerPerimetru.redraw();
        }
        if (managerTraseu != null) {
            managerTraseu._redraw(mapView.getZoomLevel());
        }

        if (cerc!=null && cerc.getParent() !=null)
            cerc.cancel();
    }

    public class MapOverlay extends Overlay {

        public MapOverlay(Context ctx) {
            super(ctx);
        }
        @Override
        protected void draw(Canvas c, MapView osmv,
                            boolean shadow) {


        }
        @Override
        public boolean onFling(MotionEvent arg2, MotionEvent arg3,
                               float velocityX, float velocityY, MapView map) {

            return false;
        }

        /**
         * Returns false in every case, so osmdroid still pans and zooms the map after these side
         * effects.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event, MapView mapView) {
            // happening on the time you touch the screen
            onMapTouchEvent(event); //evenimentele din mapview ajung la LupaMap


            // Masked action, so pointer-down and pointer-up of a second finger are told apart from
            // the first finger's down and up.
            final int action = event.getActionMasked();

            // Any action other than a move cancels the circle at once. A move cancels it only when
            // the touch drifts too far from the circle's centre.
            if (cerc!=null)
            {  if (action != MotionEvent.ACTION_MOVE)
            {
                cerc.cancel();
            } else
            {
                if (cerc.tooFarAway(new Point((int) event.getX(),
                        (int) event.getY()))) {

                    cerc.cancel();

                }
            }
            }

            if (action == MotionEvent.ACTION_UP) {

                afterMapTouch(event);

            }

            // A first touch, a release or an extra finger clears the shared static cancel flag,
            // and lifting one of several fingers sets it. The flag is read by LupaMapView.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ||  action== MotionEvent.ACTION_POINTER_DOWN) {
                LupaMapView.cancelTouchEvents = false;
            }

            if (action == MotionEvent.ACTION_POINTER_UP) {
                LupaMapView.cancelTouchEvents = true;
            }




            return false;
        }

        @Override
        public boolean onLongPress(MotionEvent e, MapView mapView) {
            LupaMap.this.onLongPress(e);
            return true;
        }
    }

    /**
     * Also the LupaMapViewInterface callback; the overlay calls it, and then events.onLongPress is
     * called with the same event.
     */
    @Override
    public void onLongPress(MotionEvent e){
        //afiseaza optiunile
        Log.e("Alerte Ma\u015fin\u0103","Long press map");



        double X = e.getX();
        double Y = e.getY();
        // Converts the press pixel to a geographic point, which the circle keeps and hands back
        // through cercCompleted.
        GeoPoint gp = (GeoPoint) mapView.getProjection().fromPixels((int)X, (int)Y);

        // Replaces any earlier circle; the old one is not removed from this layout here.
        cerc = null;
        cerc = new LupaMapCercHarta(this.getContext());
        cerc.delegate = this;
        cerc.punctPeharta = gp;
        addView(cerc);

        cerc.setCoords((int) X,(int)Y);
        cerc.invalidate();


        if (events!= null) {
            events.onLongPress(e);
        }

    }

    @Override
    public void onMapTouchEvent(MotionEvent e)
    {
        if (cerc!=null )
        {

            if (cerc.tooFarAway(new Point((int) e.getX(),
                    (int) e.getY()))) {

                cerc.cancel();

            }
        }
        if (events != null) {
            events.onMapTouchEvent(e);
        }
    }
    /**
     * LupaMapCercInterface callback for the circle, whose delegate is this map. It builds a
     * QuickAction for the point in which each action id selects a handler: 1 add client, 2 add
     * POI, -1 a hint with no handler, 4 clients in a radius, 5 clear clients, 0 copy a coordinate
     * string.
     */
    @Override
    public void cercCompleted(GeoPoint punctPeHarta) {
        QuickAction deleteVersioniQa ;

        deleteVersioniQa = new QuickAction(getContext());


        // None of the add or radius items are offered while suppressAdaugareClientiSiPOI is set.
        // The clear-clients and coordinate items are still added.
        if (!suppressAdaugareClientiSiPOI) {
            if (!configFirma.accNET && !configFirma.readOnly) {
                // Add items need the zoom to be within one level of the maximum; with a maximum of
                // 18, only levels 17 and 18 qualify. Below that, the -1 hint item is shown
                // instead.
                if (mapView.getZoomLevel() >= mapView.getMaxZoomLevel() - 1) {
                    if (configFirma.achizClienti) {
                        deleteVersioniQa.addActionItem(new ActionItem(1, Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1027)));

                    }

                    if (configFirma.achizPOI) {
                        deleteVersioniQa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1026)));
                    }
                } else {
                    if (configFirma.achizClienti || configFirma.achizPOI) {
                        deleteVersioniQa.addActionItem(new ActionItem(-1, Traducere.traduTextulCuIDul(1041)));
                    }
                }

            }
            //buton: clienti la raza de...
            if (!configFirma.accNET && configFirma.achizClienti)
                deleteVersioniQa.addActionItem(new ActionItem(4, Traducere.traduTextulCuIDul(1051)));

        }
        // The clear item appears only while client markers are present.
        if (managerMarkerClienti.existaClienti())
            deleteVersioniQa.addActionItem(new ActionItem(5, Traducere.traduTextulCuIDul(1052)));

        // Both coordinate items share id 0, so the handler copies the title of the tapped position
        // to the clipboard.
        deleteVersioniQa.addActionItem(new ActionItem(0, LupaMapFunctions.geoPointToNE(punctPeHarta)));
        deleteVersioniQa.addActionItem(new ActionItem(0, LupaMapFunctions.geoPointToDeg(punctPeHarta)));

        deleteVersioniQa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                if (actionId == 0) {
                    boolean succ = DeviceUtils.setClipBoard(source
                            .getActionItem(pos).getTitle());

                    if (succ)
                        Modul.showToast(Traducere.traduTextulCuIDul(1053) + "\n" + source
                                .getActionItem(pos).getTitle(), false);
                }

                if (actionId == 4) {
                    clientiInRazaDe(punctPeHarta);
                }

                if (actionId == 5) {
                    managerMarkerClienti.clearClients();
                    managerMarkerClienti.refresh();
                    mapView.invalidate();

                }

                // The add dialogs use the parent activity's base context, not this view's context.
                if (actionId == 1) {

                    new LupaAdaugaClientLaLocatie(Modul.parinte.getBaseContext(), null, punctPeHarta,  sucursalaCurenta, LupaMap.this);


                }

                if (actionId == 2) {

                    new LupaAdaugaPOILaLocatie(Modul.parinte.getBaseContext(), punctPeHarta, sucursalaCurenta,  LupaMap.this);

                }
            }
        });

        // Empties the circle's child views when the menu closes.
        deleteVersioniQa.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {
                cerc.removeAllViews();
                Log.e("Alerte Ma\u015fin\u0103","Dismiss");
            }
        });

        // The menu is anchored on the circle; a failure to show it is only printed.
        try {
            deleteVersioniQa.showInCenterOf(cerc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("Alerte Ma\u015fin\u0103","Cerc complet" + punctPeHarta.toString());

    }

    /**
     * Offers search radii whose action id equals the distance in km. That id is passed straight to
     * WebFunctions.IncarcaClientiPeraza as the radius, so choosing "5 km" sends 5.
     */
    private void clientiInRazaDe(GeoPoint punctPeHarta) {

        QuickAction deleteVersioniQa ;

        deleteVersioniQa = new QuickAction(getContext());


        deleteVersioniQa.addActionItem(new ActionItem(10,"          10 km          "));
        deleteVersioniQa.addActionItem(new ActionItem(7,"7 km"));
        deleteVersioniQa.addActionItem(new ActionItem(5,"5 km"));
        deleteVersioniQa.addActionItem(new ActionItem(3,"3 km"));
        deleteVersioniQa.addActionItem(new ActionItem(2,"2 km"));
        deleteVersioniQa.addActionItem(new ActionItem(1,"1 km"));

        if (managerMarkerClienti.existaClienti())
            deleteVersioniQa.addActionItem(new ActionItem(-1, Traducere.traduTextulCuIDul(1052)));

        deleteVersioniQa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                // Every positive id starts the load. The HUD is shown first, and the web call runs
                // on a background thread so the UI thread is not blocked.
                if (actionId >0)
                { Modul.arataHUD(Modul.parinte, false,null, true, true, "");



                    new Thread(new Runnable() {
            @Override
            public void run() {

                ArrayList lista = new ArrayList<>();

                    // Markers are replaced only when the load reports success. The marker update
                    // is posted to the main looper because the managers are used from the UI
                    // thread.
                    if (WebFunctions.IncarcaClientiPeraza(actionId,lista, punctPeHarta))
                    {
                        Log.e("Alerte Ma\u015fin\u0103","RAZA: " + actionId );
                        Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                managerMarkerClienti.clearClients();
                                managerMarkerClienti.addClients(lista);
                                managerMarkerClienti.refresh();


                            }
                        });
                    }
                    // Posted whether or not the load succeeded, so the HUD is always hidden.
                    Handler handler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            Modul.ascundeHUD();


                        }
                    });
                }
            }).start();


                }

                // -1 is the clear item, added only when clients exist; it removes them and
                // redraws.
                if (actionId == -1) {
                    managerMarkerClienti.clearClients();
                    managerMarkerClienti.refresh();
                    mapView.invalidate();

                }


            }
        });

        deleteVersioniQa.setOnDismissListener(new QuickAction.OnDismissListener() {

            @Override
            public void onDismiss() {

                Log.e("Alerte Ma\u015fin\u0103","Dismiss");
            }
        });


        // Unlike the point menu, this one is anchored on the whole map layout.
        deleteVersioniQa.showOnTheTopOf(this);



    }


    /**
     * Zoom 14 when zonaRomania.zonaVizibilaPeRomania is true for the current view, otherwise 11.
     * The centre is left unchanged.
     */
    public void setZoomInFunctieDeZona(){

        if (zonaRomania.zonaVizibilaPeRomania(mapView)) {
            mapView.getController().setZoom(14);

        } else {

            mapView.getController().setZoom(11);
        }

    }


    /**
     * Uses the same 14 or 11 choice as setZoomInFunctieDeZona, then centres on the vehicle marker.
     */
    public void centrarePeMasina(){

        if (zonaRomania.zonaVizibilaPeRomania(mapView)) {

            centrarePeMasina(14);
        } else {

            centrarePeMasina(11);
        }

    }

    /**
     * Zoom is applied before and after centering, so the final level is nivelzoom whatever the
     * controller did during the move.
     */
    public  void centrarePeMasina(int nivelzoom) {

        mapView.getController().setZoom(nivelzoom);
        mapView.getController().setCenter(this.markerMasina.markMasina.getPoint());
        mapView.getController().setZoom(nivelzoom);

    }



    /***
     * Schimba sursa de imagini a hartii
     * @param tipHarta tipul de harta selectat din meniu
     */
    public void schimbaHarta(int tipHarta)
    {
        // Any exception, such as a key with no configuration, is logged, and the tile state is
        // left as it was.
        try {
            dateHarta.tipHartaSelectataDinMeniu = tipHarta;

            int tipHartaReal = 0;
            boolean gasit = false;

            // If the requested type is one of the configured keys, the real type comes from
            // zonaRomania.stebilesteTipHartaLaAuto for the current view.
            for (int i = 0; i < dateHarta.keyHartiInOrdine.size(); i++)
                {
                    if (tipHarta == Integer.valueOf(dateHarta.keyHartiInOrdine.get(i)))
                    {
                        tipHartaReal = zonaRomania.stebilesteTipHartaLaAuto(mapView);
                        gasit = true;
                        break;
                    }
                }

            // A type that matches no key falls back to the first key in keyHartiInOrdine.
            if (!gasit) //daca nu am gasit si am terminat enum-ul
                tipHartaReal =Integer.valueOf(dateHarta.keyHartiInOrdine.get(0));

            // Skips the reload when the resolved type is already in use; tipHartaUtilizata is
            // updated only after the source is set.
            if (dateHarta.tipHartaUtilizata == tipHartaReal)
                return;

        // The tile source and the maximum zoom come from the same configuration entry, and the
        // current zoom is then clamped to that maximum.
        mapView.setTileSource(dateHarta.configuratiiSurseImaginiHarta.get(String.valueOf(tipHartaReal)));
        mapView.setMaxZoomLevel(dateHarta.configuratiiSurseImaginiHarta.get(String.valueOf(tipHartaReal)).getMaximumZoomLevel());

        if (mapView.getZoomLevel() > mapView.getMaxZoomLevel())
        {
            mapView.getController().setZoom(mapView.getMaxZoomLevel());
        }

            dateHarta.tipHartaUtilizata = tipHartaReal;
        }
        catch (Exception ex){
            Log.e("Alerte Ma\u015fin\u0103","Eroare schimbare sursa harta!!!!!!!" + ex.getMessage() + "\n" + ex.getStackTrace()   );

        }

    }


    //functia din webmercator
    public void LonLatToPixelFaraZoomCuProiectieMercator(double longitudine, double latitudine, float[] punctInCoordonateleSaleProprii, int gridTileSize)
    {

        // World-pixel position of a point at zoom 0 for a square world of gridTileSize pixels,
        // written into the first two slots of the array.
        float marime = gridTileSize;

        // Longitude maps linearly onto the width. With 256, longitude 0 gives 128 and longitude 25
        // gives about 145.8.
        punctInCoordonateleSaleProprii[0] = (float)((longitudine + 180.0) / 360.0) * marime;

        double latitudineRad = latitudine * Math.PI / 180.0;

        // Web Mercator y: latitude 0 gives tan 0 + 1/cos 0 = 1 and log 1 = 0, so y = 0.5 × 256 =
        // 128. Higher latitudes move towards 0.
        punctInCoordonateleSaleProprii[1] = (float)((1.0 - Math.log(Math.tan(latitudineRad) + 1.0 / Math.cos(latitudineRad)) / Math.PI) / 2.0) * marime;


    }



    /**
     * Estimates the map area from the window rather than the view. It subtracts 14 px on each axis
     * and the banner height from the height.
     */
    public Point getPseudoMapSize(){



        int latimeMapView = 0;
        int inaltimeMapView = 0;


        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // On API 30 and later, the system-bar insets are also removed. On older versions, the real
        // display size is used with no inset subtraction.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics winMetrics = wm.getCurrentWindowMetrics();
            Insets insets = winMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            latimeMapView = winMetrics.getBounds().width() - insets.left - insets.right - 14;
            inaltimeMapView = winMetrics.getBounds().height() - insets.top - insets.bottom - 14;
            inaltimeMapView -= Modul.parinte.banner.getHeight();
        } else {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ModulCuCompatibilitati.getRealMetricsCompat(wm.getDefaultDisplay(), displaymetrics);
            latimeMapView = displaymetrics.widthPixels - 14;
            inaltimeMapView = displaymetrics.heightPixels - 14;
            inaltimeMapView -= Modul.parinte.banner.getHeight();
        }



        return new Point(latimeMapView , inaltimeMapView );


    }


    //centreaza pe 2 puncte
    public void centreazaPe2Puncte(GeoPoint p1, GeoPoint p2)
    {


        // Orders the two points into the box's north, east, south and west edges, whatever order
        // they arrive in.
        double maxx = p1.getLongitude() > p2.getLongitude()? p1.getLongitude() : p2.getLongitude();
        double minx = p1.getLongitude() < p2.getLongitude()? p1.getLongitude() : p2.getLongitude();

        double miny = p1.getLatitude() < p2.getLatitude()? p1.getLatitude() : p2.getLatitude();
        double maxy = p1.getLatitude() > p2.getLatitude()? p1.getLatitude() : p2.getLatitude();

        BoundingBoxE6 bbox2 = new BoundingBoxE6(maxy,maxx, miny,minx);
        CentrarePeCutie(bbox2);
        // Backs off one zoom level after fitting, but never below 1. Two identical points fit at
        // 15 in CentrarePeCutie and end at 14.
        mapController.setZoom( mapView.getZoomLevel() - 1 >=1 ?  mapView.getZoomLevel() - 1 : 1);
    }

    public void  CentrarePeCutie(BoundingBoxE6 boundingBox){
        CentrarePeCutie(boundingBox, mapView.getWidth(), mapView.getHeight());
    }

    /**
     * Fits the box into w by h pixels. It works out zoom levels from the box's size at zoom 0,
     * sets the best valid one, then centres on the box midpoint.
     */
    public void CentrarePeCutie(BoundingBoxE6 cutie, int w, int h)
    {

        PointF p1 = new PointF();
        PointF p2 = new PointF();

        double maxy =  cutie.getLatNorthE6() / 1E6 ;
        double miny =  cutie.getLatSouthE6() / 1E6;
        double minx = cutie.getLonWestE6() / 1E6;
        double maxx = cutie.getLonEastE6() / 1E6;

        double zh;
        double zw;

        double middlex = minx + (maxx - minx)/2.0;
        double middley = miny  + (maxy -miny)/2.0;

        // A box whose midpoint is exactly (0,0), including an all-zero box, falls back to a fixed
        // centre and zoom 6.
        if (middlex == 0 && middley == 0)//daca boundingbox bagat e (0,0)
        {
            //centrare implicita
            mapView.getController().setCenter(new GeoPoint(45.79886, 25.27131));
            mapView.getController().setZoom(6);

            return;
        }

        float[] punctInCoordonateleSale = new float[]{0,0};
        float[] punctInCoordonateleSale2 = new float[]{0,0};

        punctInCoordonateleSale[0]=p1.x;
        punctInCoordonateleSale[1]=p1.y;

        // The north-west and south-east corners are projected at tile size 256, so their
        // differences are the box's width and height in zoom-0 pixels.
        LonLatToPixelFaraZoomCuProiectieMercator(minx, maxy, punctInCoordonateleSale, 256);
        p1.x = punctInCoordonateleSale[0];
        p1.y = punctInCoordonateleSale[1];


        punctInCoordonateleSale2[0]=p2.x;
        punctInCoordonateleSale2[1]=p2.y;
        LonLatToPixelFaraZoomCuProiectieMercator(maxx, miny, punctInCoordonateleSale2, 256);
        p2.x = punctInCoordonateleSale2[0];
        p2.y = punctInCoordonateleSale2[1];

        zw = Math.abs( p1.x - p2.x);
        zh = Math.abs( (p1.y - p2.y)  ) ;

        int nivelZoom = -1;
        int nivelZoom2 = -1;



        // The level is the floor of Modul.log2 of the size ratio, minus one below. A zero width or
        // height keeps -1, which becomes -2 and is rejected.
        if (zw > 0)
            nivelZoom = (int)Math.floor(Modul.log2(w / zw, 2));


        // The height ratio is halved before the log, so the height-based level tends to be lower
        // than a width-based level for the same ratio.
        if (zh > 0)
            nivelZoom2  = (int)Math.floor(Modul.log2((h / zh)/2, 2));



        // One level is taken off each candidate to leave a margin around the box.
        nivelZoom--;
        nivelZoom2--;

        // Only levels 0 to 18 are accepted. When both are valid the smaller wins so the whole box
        // fits. When neither is valid, zoom 15 is used.
        if (nivelZoom>=0 && nivelZoom<=18)
        {

            if (nivelZoom2>=0 && nivelZoom2<=18)
             mapView.getController().setZoom((int)Math.min(nivelZoom, nivelZoom2));
            else
            mapView.getController().setZoom((int)nivelZoom);

        } else if (nivelZoom2>=0 && nivelZoom2<=18)
        {
            mapView.getController().setZoom((int)nivelZoom2 );
        }
         else
        mapView.getController().setZoom(15);


        // The centre is set after the zoom, using the midpoint in degrees.
        GeoPoint pt = new GeoPoint(middley, middlex);

        mapView.getController().setCenter(pt);



    }



    /**
     * Does nothing without a route. Otherwise it fits the route's bounding box and redraws the
     * route at the resulting zoom.
     */
    public void CentrarePeTraseu() {

       if (managerTraseu==null)
            return;
        CentrarePeCutie(managerTraseu.boundingBox);
        // The route is redrawn at the new zoom after recentering.
        managerTraseu._redraw(mapView.getZoomLevel());
    }



    /**
     * Builds the map-type menu. Each item's action id is its index in keyHartiInOrdine, and that
     * index maps back to the configuration on click.
     */
    public QuickAction genereazaMeniuPentruSelectiaHartii(Context activity){
        QuickAction abMonitorizare = new QuickAction(activity);
        for (int i = 0; i < dateHarta.keyHartiInOrdine.size(); i++) {
            // A bullet marks the current selection. When the selection is 0, the first entry is
            // marked instead.
            if ( (dateHarta.tipHartaSelectataDinMeniu == 0 && i ==0) || dateHarta.tipHartaSelectataDinMeniu == Integer.valueOf(dateHarta.keyHartiInOrdine.get(i))) {
                abMonitorizare.addActionItem(new ActionItem(i, "\u25CF " + dateHarta.configuratiiSurseImaginiHarta.get(dateHarta.keyHartiInOrdine.get(i)).Denumire ));
            }
            else {
                abMonitorizare.addActionItem(new ActionItem(i,dateHarta.configuratiiSurseImaginiHarta.get(dateHarta.keyHartiInOrdine.get(i)).Denumire ));

            }
        }
        abMonitorizare.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                {
                    // Passes the chosen entry's tipHarta to schimbaHarta, then clamps the zoom to
                    // that entry's maximum.
                    schimbaHarta(dateHarta.configuratiiSurseImaginiHarta.get(dateHarta.keyHartiInOrdine.get(actionId)).tipHarta);
                    if (mapView.getZoomLevel() > dateHarta.configuratiiSurseImaginiHarta.get(dateHarta.keyHartiInOrdine.get(actionId)).getMaximumZoomLevel())
                        mapView.getController().setZoom(dateHarta.configuratiiSurseImaginiHarta.get(dateHarta.keyHartiInOrdine.get(actionId)).getMaximumZoomLevel());

                }
            }
        });

        return abMonitorizare;
    }



}
