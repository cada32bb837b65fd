/*
 * Shows the position of every vehicle as a marker on one map, with buttons for back, refresh and a
 * quick-action menu. The constructor wires the views, sets translated labels, builds markers from
 * an initial CSV and centres the map on their bounding box. A refresh downloads new positions on a
 * worker thread, then posts back to the main looper to swap the marker manager, re-centre, hide
 * the progress HUD and run an optional callback. The menu lets the user pick a date, toggle client
 * or site overlays, change the map type and start or stop a 60-unit autorefresh timer whose ticks
 * reuse the same refresh path.
 */
package eu.telvivio.lupaalertemasina.hartaToateMasinile;

import PridaVik.ContextMenu.ActionItem;
import PridaVik.ContextMenu.QuickAction;
import PridaVik.LupaDatePicker.lupaDatePicker;
import PridaVik.MenuBar.MenuBar;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.LifeCycleInterface;
import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.Map.Marker.ManagerMarker;
import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import eu.telvivio.lupaalertemasina.orientationChangedInterface;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.AutoRefresh.AutoRefreshTimer;
import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.ImageScaleConstants;
import shared.Imagini;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateHarta;

public class lupa_harta_toate_masinile extends RelativeLayout implements LifeCycleInterface, orientationChangedInterface {

    private boolean primulOnLayout = true;

    /**
     * Holds the vehicle markers; each refresh that finds coordinates discards it and assigns a new
     * manager, so other code must not keep a reference to an old instance.
     */
    public ManagerMarker managerMasini;
    public LupaMap map;
    public Button btn_inapoi;
    public Button btn_refresh;
    public Button btn_meniu;
    public MenuBar meniuButoane;
    public RelativeLayout containerMap;
    public AutoRefreshTimer _autorefresh;
    public TextView autorefreshlabel;

    /**
     * Both menus are kept in fields so orientationChanged can dismiss them.
     */
    public QuickAction qa;
    public QuickAction qaHarta;

    /**
     * Set only while a timer tick runs the refresh, so btn_Refresh_click can tell a tick from a
     * user refresh.
     */
    private boolean refreshDinAutorefresh = false;

    /**
     * locatieAutomobile supplies the first positions; only table 0 is read, through
     * genereazaListaDinCSV.
     */
    public lupa_harta_toate_masinile(Context context, AttributeSet attrs, CSV locatieAutomobile) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_harta_toate_masinile, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // incarcaUI must run first, because the translation step and the marker code read the
        // buttons and the map it assigns.
        incarcaUI();

        incarcaTraduceri();
        //pun markerele pentru masini
        
        ArrayList<lupa_harta_toate_masinile_clsMasina> listaMasini = lupa_harta_toate_masinile_clsMasina.genereazaListaDinCSV(locatieAutomobile);
        ArrayList<ExtendedOverlayItem> markere = new ArrayList<ExtendedOverlayItem>();
        for (int i = 0; i < listaMasini.size(); i++) {
            // A car is skipped only when both coordinates are exactly 0.0. A car at (0.0, 12.5)
            // still gets a marker.
            if(listaMasini.get(i).latitudine !=0.0 || listaMasini.get(i).longitudine !=0.0)
                markere.add(genereazaMarkerMasinaInFunctiDeStare(listaMasini.get(i)));
        }

        managerMasini = new ManagerMarker(map);
        managerMasini.addMarkers(markere);
        
        map.mapView.invalidate();
        //centrez harta pe toate markerele

        Point size = map.getPseudoMapSize();
        // Here an explicit size from getPseudoMapSize is passed, whereas the refresh path calls
        // the overload that takes only the box.
        map.CentrarePeCutie(managerMasini.getMarkerBox(), size.x, size.y);
        map.setMapCenterCuActualizareProiectie((GeoPoint) map.mapView.getMapCenter());

        // dateHarta holds this static shared state, so building this screen resets any map type
        // chosen elsewhere to 0.
        dateHarta.tipHartaSelectataDinMeniu = 0;
        map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

        map.mapView.invalidate();

        // The runnable sets the flag around the call, and finally clears it even if the refresh
        // throws. btn_Refresh_click returns as soon as its thread is started, so the flag covers
        // only the synchronous check of the timer.
        _autorefresh = new AutoRefreshTimer(60, autorefreshlabel, new Runnable() {

            @Override
            public void run() {

                refreshDinAutorefresh = true;
                try {
                    btn_Refresh_click();
                } finally {
                    refreshDinAutorefresh = false;
                }
            }
        });

    }

    @Override
	public void orientationChanged(int newOrientation) {

        // The vehicle menu is dismissed only on tablets; the map-type menu is dismissed on every
        // device.
        if(Modul.tipDispozitiv == Modul.TABLETA){
            if (qa != null) {
                qa.dismiss();
                qa = null;
            }
        }

        if (qaHarta != null) {
            qaHarta.dismiss();
            qaHarta = null;
        }
    }

    @Override
    public void onForeground() {

        //scot toate date picker-ele din container
        int childCount = this.getChildCount();
        // The loop walks backwards so that removeViewAt does not shift the indices of children not
        // yet visited. These pickers are the ones added by menu action 0.
        for (int i = childCount-1; i >= 0; i--) {
            if(this.getChildAt(i) instanceof lupaDatePicker)
                this.removeViewAt(i);
        }

        meniuButoane.suppressToggle = false;
        meniuButoane.show();

        // Because the flag is false here, returning to the foreground also stops a running
        // autorefresh and releases the keep-screen-on flag.
        btn_Refresh_click();
    }

    @Override
    public void onBackground() {

    }

    private void incarcaUI() {

        containerMap = (RelativeLayout) findViewById(R.id.lupa_harta_toate_masinile_map_container);
        // The map is created in code and inserted at index 0 of its container, so the container's
        // other children draw above it.
        map = new LupaMap(getContext(), null, 0);
        ViewGroup.LayoutParams params = map.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        map.setLayoutParams(params);
        map.suppressAdaugareClientiSiPOI = true;

        btn_inapoi = (Button) findViewById(R.id.lupa_harta_toate_masinile_inapoi);
        btn_refresh = (Button) findViewById(R.id.lupa_harta_toate_masinile_refresh);
        btn_meniu = (Button) findViewById(R.id.lupa_harta_toate_masinile_meniu);
        meniuButoane = (MenuBar) findViewById(R.id.lupa_harta_toate_masinile_menu_bar);
        autorefreshlabel = (TextView) findViewById(R.id.lupa_harta_toate_masinile_text_autorefresh);

        containerMap.addView(map, 0);

        dateHarta.tipHartaSelectataDinMeniu = 0;
        map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

        btn_inapoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Inapoi_click();
            }
        });
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Refresh_click();
            }
        });
        btn_meniu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Meniu_click();
            }
        });

    }

    private void incarcaTraduceri() {

        // Labels come from translation IDs, not from the layout's text.
        btn_inapoi.setText(Traducere.traduTextulCuIDul(1002));
        btn_refresh.setText(Traducere.traduTextulCuIDul(1003));
        btn_meniu.setText(Traducere.traduTextulCuIDul(1004));
    }

    /**
     * Picks the icon and text from the car's state. When stationeazaSauMerge is false, the client
     * line is added if it is non-empty, text 181 is appended, and the icon is the stop icon for
     * today's position or the outdated icon otherwise. When it is true, the moving icon is used,
     * and with viteza 45 the text ends with text 128 followed by " 45 km/h"; with speed 0 it ends
     * with text 821.
     */
    public ExtendedOverlayItem genereazaMarkerMasinaInFunctiDeStare(lupa_harta_toate_masinile_clsMasina masina) {

        String detaliiDespreMasina = masina.ora + ", " + masina.nrInmatriculare + "\n" +
                masina.sofer + ", ";

        Drawable imagine;

        if (!masina.stationeazaSauMerge) {
            if (!masina.client.equalsIgnoreCase(""))
                detaliiDespreMasina = detaliiDespreMasina + "\n" + masina.client + ", ";

            if (masina.pozitieDeAzi) {
                imagine = Imagini.imgMasinaStopFaraCerc;
                detaliiDespreMasina = detaliiDespreMasina + Traducere.traduTextulCuIDul(181);
            } else {
                imagine = Imagini.imgMasinaOutdatedFaraCerc;
                detaliiDespreMasina = detaliiDespreMasina + Traducere.traduTextulCuIDul(181);
            }
        } else {
            imagine = Imagini.imgMasinaFaraCerc;
            if (masina.viteza > 0) {
                detaliiDespreMasina = detaliiDespreMasina + " " + Traducere.traduTextulCuIDul(128) + " " + String.valueOf(masina.viteza) + " km/h";
            } else {
                detaliiDespreMasina = detaliiDespreMasina + " " + Traducere.traduTextulCuIDul(821);
            }
        }
        // The icon must be a BitmapDrawable for the cast. It is scaled to SCALARE_MASINA in both
        // dimensions and rotated by unghiMasina.
        Drawable markerImgd = Modul.resizeAndRotate(ImageScaleConstants.SCALARE_MASINA, ImageScaleConstants.SCALARE_MASINA, masina.unghiMasina, ((BitmapDrawable) imagine));
        // The title is the detail text, the description is the formatted lat/long, and the
        // position uses the same coordinates.
        ExtendedOverlayItem marker = new ExtendedOverlayItem(detaliiDespreMasina, ManagerMarker.markerHelper.formatLatLong(new GeoPoint(masina.latitudine,masina.longitudine)), new GeoPoint(masina.latitudine,masina.longitudine), this.map.mapView.getContext());
        marker.setMarker(markerImgd);

        return marker;
    }

    public void clickPeBanner() {

        meniuButoane.toggle();
    }

    /**
     * Leaves this screen by asking the parent to show the vehicle list view.
     */
    public void doBack(){

        Modul.parinte.setListaMasiniView();
    }

    public void btn_Inapoi_click() {
        doBack();
    }

    public void btn_Refresh_click() {

        btn_Refresh_click(null);
    }

    /**
     * codDeExecuatlaFinal runs on the main thread after the HUD is hidden, whether the download
     * succeeds or fails. It may be null.
     */
    public void btn_Refresh_click(final Runnable codDeExecuatlaFinal) {

        // Every refresh, whether manual or from the menu, stops autorefresh and releases the
        // keep-screen-on flag; a tick of the autorefresh timer itself does not. Only the menu
        // toggle starts it again.
        if (_autorefresh.isStarted() && !refreshDinAutorefresh) {
            _autorefresh.stop();
            Modul.tineEcranulDeschis(false);
        }

        // The HUD is shown before the thread starts; each of the two posted runnables hides it.
        Modul.arataHUD(Modul.parinte, true, null, true, false, "");

        //download page in a thread
        new Thread(new Runnable() {

            @Override
            public void run() {

                // The web call fills this wrapper as an out-parameter and reports success through
                // its boolean result.
                final CSVWrapper raspuns = new CSVWrapper();

                if (WebFunctions.aflaLocatiiToateMasinile(raspuns)) {

                    // The result is posted to the main looper because markers and views are
                    // changed only from there.
                    Handler intentie = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    intentie.post(new Runnable(){

                        @Override
                        public void run()
                        {
                            //verific daca macar o masina are coordonate
                            boolean areCoordonate = false;

                            // areCoordonate becomes true if any row has a nonzero lg or lt, which
                            // is the same rule used to filter markers.
                            for (int i = 0; i < raspuns.csv.getNrLiniiDinTable(0); i++) {
                                if (Double.valueOf(raspuns.csv.getDataAtTableLineColumn(0, i, "lg")) != 0 || Double.valueOf(raspuns.csv.getDataAtTableLineColumn(0, i, "lt")) != 0)
                                {   areCoordonate = true; }
                            }
                            // When no car has coordinates, the old markers stay on the map and an
                            // alert is shown instead.
                            if (areCoordonate) {
                                //sterg markerele vechi
                                managerMasini.scoateMarkere();
                                // The old markers are taken off the map before the manager is
                                // replaced, so stale markers do not remain drawn.
                                managerMasini.removeAllMarkers();
                                managerMasini = null;

                                //pun markerele pentru masini
                                ArrayList<lupa_harta_toate_masinile_clsMasina> listaMasini = lupa_harta_toate_masinile_clsMasina.genereazaListaDinCSV(raspuns.csv);
                                ArrayList<ExtendedOverlayItem> markere = new ArrayList<ExtendedOverlayItem>();
                                for (int i = 0; i < listaMasini.size(); i++) {
                                    if(listaMasini.get(i).latitudine!=0 || listaMasini.get(i).longitudine !=0)
                                        markere.add(genereazaMarkerMasinaInFunctiDeStare(listaMasini.get(i)));
                                }
                                managerMasini = new ManagerMarker(map);
                                managerMasini.addMarkers(markere);
                                map.mapView.invalidate();
                                //centrez harta pe toate markerele
                                map.CentrarePeCutie(managerMasini.getMarkerBox());
                            } else {
                                Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(204));
                            }
                            // The HUD is hidden and codDeExecuatlaFinal runs here after
                            // aflaLocatiiToateMasinile has returned true.
                            Modul.ascundeHUD();

                            //codul de executat la final
                            if (codDeExecuatlaFinal != null) {
                                codDeExecuatlaFinal.run();
                            }
                        }
                    });
                } else {
                    // On failure nothing on the map changes and no alert is shown; only the HUD
                    // and the callback are handled.
                    Handler intentie = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                    intentie.post(new Runnable(){

                        @Override
                        public void run()
                        {
                            Modul.ascundeHUD();

                            //codul de executat la final
                            if (codDeExecuatlaFinal != null) {
                                codDeExecuatlaFinal.run();
                            }
                        }
                    });
                }
            }
        }).start(); //end thread
    }


    /**
     * A new QuickAction is built on each click, so its items reflect the current state. ID 0 (date
     * pick and refresh) is offered only while autorefresh is stopped. ID 2 toggles the overlays,
     * ID 3 changes the map type, and ID 4 starts or stops autorefresh.
     */
    public void btn_Meniu_click() {

        //meniu quick action
        qa = new QuickAction(getContext());
        int actionID = 0;

        //optiunea autorefresh
        if (!_autorefresh.isStarted()) {
            qa.addActionItem(new ActionItem(actionID, Traducere.traduTextulCuIDul(1007), null));
        }

        //optiunea clienti
        if (!map.managerMarkerPOI.existaPOI()) {
            // When overlays exist and are shown, the label is the hide text (1013, or 10131 for
            // sites). In the other two cases it is the show text (1008, or 10081).
            qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul(!configFirma.santiere ? 1008 : 10081), null));
        } else if(map.managerMarkerPOI.shown){
            qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul(configFirma.santiere ? 10131 : 1013), null));
        } else{
            qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul(!configFirma.santiere ? 1008 : 10081), null));
        }

        //optiunea schimba harta
        qa.addActionItem(new ActionItem(3, Traducere.traduTextulCuIDul(1009), null));

        //optiunea hidden autorefresh
        actionID = 4;

        if (_autorefresh.isStarted()) {
            // The bullet prefix marks that autorefresh is currently running.
            qa.addActionItem(new ActionItem(actionID, "● " + Traducere.traduTextulCuIDul(1016), null));
        } else {
            qa.addActionItem(new ActionItem(actionID, Traducere.traduTextulCuIDul(1016), null));
        }

        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                switch (actionId) {

                    // Opens a date picker as a child of this layout and passes it the refresh
                    // runnable and a finish runnable. Both of them re-enable and show the menu
                    // bar.
                    case 0:
	                    Runnable btnRefreshClick = new Runnable() {
							
	                        @Override
	                        public void run() {
								
	                            btn_Refresh_click(new Runnable(){
	                        
	                                @Override
	                                public void run() {
	                                    // For site or perimeter setups with overlays on, a hide
	                                    // followed by a show reloads the overlay data after the
	                                    // refresh.
	                                    if(configFirma.santiereSauPerimerte && map.managerMarkerPOI.shown && map.managerMarkerPOI.existaPOI())
	                                    {
	                                        ascundePOI();
	                                        arataPOI();
	                                    }
	                                }
	                            });
								meniuButoane.suppressToggle = false;
								meniuButoane.show();
	                        }
	                    };
	                    Runnable cakeOnFinished = new Runnable() {
							
	                        @Override
	                        public void run() {
								
								meniuButoane.suppressToggle = false;
								meniuButoane.show();
	                        }
	                    };
	                    lupaDatePicker cakePicker = new lupaDatePicker(getContext(), null, btnRefreshClick, cakeOnFinished, null, false, false, true);
	                    addView(cakePicker);
                        break;

                    // With no overlay data this loads it; otherwise it toggles between hidden and
                    // shown.
                    case 2:
                        if (!map.managerMarkerPOI.existaPOI()) {
                            arataPOI();
                        } else {
                            if (map.managerMarkerPOI.shown) {
                                ascundePOI();
                            } else {
                                arataPOI();
                            }
                        }
                        break;

                    case 3:
                        qaHarta = map.genereazaMeniuPentruSelectiaHartii(getContext());
                        qaHarta.show(btn_meniu);
                        break;

                    // Stopping: the timer is stopped before the refresh, so the refresh does not
                    // try to stop it again. Starting: the route is hidden and the refresh runs
                    // before Start, so that refresh's own check does not stop the timer it
                    // precedes.
                    case 4:
                        if (_autorefresh.isStarted()) {
                            _autorefresh.stop();
                            Modul.tineEcranulDeschis(false);
                            btn_Refresh_click();
                        } else {
                            //treebuie sa opresc traseu cand pornesc autorefresh
                            //daca traseul e vizbil
                            if(map.managerTraseu != null)
                                if(map.managerTraseu.traseuVizibil)
                                    map.managerTraseu.ascundeTraseu();
                            btn_Refresh_click();
                            _autorefresh.Start();
                            Modul.tineEcranulDeschis(true);
                        }
                        break;
                }
            }
        });
        qa.show(btn_meniu);


    }

    /**
     * For sites or perimeters, data is always fetched again and the perimeter overlay is updated
     * and shown when the fetch completes. Otherwise cached markers are redisplayed, or data is
     * fetched when none exists.
     */
    public void arataPOI(){

        if(configFirma.santiereSauPerimerte)
        {
            map.managerMarkerPOI.trageDate(0, new Runnable(){

                @Override
                public void run() {
                    map.managerPerimetru.Update(map.managerMarkerPOI.getDate());
                    map.managerPerimetru.Arata();
                }
            });
        }
        else
        {
            if (map.managerMarkerPOI.existaPOI()) {
                map.managerMarkerPOI.arataMarkere();
                map.mapView.invalidate();
            } else {
                map.managerMarkerPOI.trageDate(0, null);
            }
        }
    }

    /**
     * Only managerMarkerPOI is null-checked; managerPerimetru is used as it is.
     */
    public void ascundePOI(){

        if(map.managerMarkerPOI != null)
        {
            map.managerMarkerPOI.scoateMarkere();
            map.managerPerimetru.Ascunde();
            map.mapView.invalidate();
        }
    }
}
