/*
 * Shows one vehicle on a map and lets the user toggle its route, stops and clients, points of
 * interest, the day shown, a 20-second live refresh and a second tracked position. The constructor
 * finds the vehicle's branch in dateHarta.masini, builds the car marker from the clsDetaliiTraseu
 * it receives and then calls btn_Traseu_click. The first time a route is shown, arataTraseu
 * downloads it on a background thread and builds the managers on the main looper. Most shared
 * state lives in LupaMap fields (markerMasina, managerTraseu, managerMarkerOpriri,
 * managerMarkerClientiReadOnly), and setting the route managers to null makes the next show
 * download again. doBack undoes the screen: it stops live refresh, restores the banner title and
 * removes this view from its parent.
 */
package eu.telvivio.lupaalertemasina.detaliiMasina;

import PridaVik.ContextMenu.ActionItem;
import PridaVik.ContextMenu.QuickAction;
import PridaVik.LupaDatePicker.lupaDatePicker;
import PridaVik.MenuBar.MenuBar;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.CautareClient.lupa_cauta_client;
import eu.telvivio.lupaalertemasina.LifeCycleInterface;
import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.Map.Marker.ManagerMarker;
import eu.telvivio.lupaalertemasina.Map.Marker.ManagerMarkerClientiReadOnly;
import eu.telvivio.lupaalertemasina.Map.Marker.ManagerMarkerOpriri;
import eu.telvivio.lupaalertemasina.Map.Marker.MarkerMasina;
import eu.telvivio.lupaalertemasina.Map.Marker.MarkerMasinaLaOra;
import eu.telvivio.lupaalertemasina.Map.Marker.tapManager;
import eu.telvivio.lupaalertemasina.Map.traseu.ManagerTraseu;
import eu.telvivio.lupaalertemasina.Map.traseu.clientReadOnly;
import eu.telvivio.lupaalertemasina.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupaalertemasina.Map.traseu.opriri;
import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.detaliiMasina.cautaPozitie.clsPozitieLaOra;
import eu.telvivio.lupaalertemasina.detaliiMasina.cautaPozitie.lupa_select_ora;
import eu.telvivio.lupaalertemasina.detaliiMasina.lupa_second_car_list.lupa_second_car_list;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.InfoWindow;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_masini;
import eu.telvivio.lupaalertemasina.orientationChangedInterface;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.AutoRefresh.AutoRefreshTimer;
import shared.AutoRefresh.AutoUpdateCar;
import shared.GPS.GPS;
import shared.Imagini;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.WebServices.WraperCSVTraseuCuOpriri;
import shared.clsPOI;
import shared.configFirma;
import shared.dateDeSesiune;
import shared.dateHarta;
import shared.dateLista;

/**
 * Besides its own buttons, this view receives callbacks from the phone GPS used as a second
 * position (GPS.Events), from client search (afisClientPeHarta, cancelClient), from time selection
 * (afisPunchLaOra) and from orientation changes.
 */
public class lupa_detalii_masina extends RelativeLayout implements LifeCycleInterface, GPS.Events, lupa_cauta_client.Events, lupa_select_ora.Events, orientationChangedInterface {
    /**
     * titluFereastra is what the banner shows while this screen is open; memoTitluUndeSunt keeps
     * the banner's previous text so doBack can put it back.
     */
    private String titluFereastra, memoTitluUndeSunt;
    public long idMasina;
    /**
     * Stays -1 if no row of dateHarta.masini matches idMasina; the value is copied to
     * map.sucursalaCurenta and passed to POI downloads.
     */
    public int idSucursala = -1;
    public String nrInmatriculare;
    public LupaMap map;
    public TextView textView_textJos, autorefreshlabel, textView_no_signal;
    public Button btn_inapoi, btn_traseu, btn_meniu, btn_refresh;
    public RelativeLayout containerMap;
    /**
     * Both popups are kept in fields so orientationChanged can dismiss them on tablets.
     */
    public QuickAction qa = null;
    public QuickAction qaHarta = null;
    /**
     * Marker for the second position, whether that is another vehicle or this phone's GPS;
     * setupMarkerGPS and the second-car refresh replace it and stopAutorefresh removes it.
     */
    public MarkerMasina  _secondCar;
    public GPS _gpsAsSecondCar;
    private lupa_second_car_list list;
    /**
     * -1 means no second position, 0 means the phone's GPS (secondCarRequested creates a GPS only
     * for 0) and a positive value is another vehicle's id, which autorefreshRequested fetches.
     */
    public int _secondCarId = -1;
    public clsDetaliiTraseu detaliiTraseu;
    /**
     * Marker for the position at a chosen time, set by afisPunchLaOra; ascundeTraseu removes it
     * and sets the field back to null.
     */
    public MarkerMasinaLaOra  _masinaLaOra = null;
    /**
     * Created in the constructor but not started there; menu actions 4 and 5 start it and
     * stopAutorefresh stops it.
     */
    public AutoRefreshTimer _autorefresh;
    public MenuBar meniuButoane;

    /**
     * Thresholds used by setupMarkerGPS. Android reports Location accuracy in metres and speed in
     * metres per second.
     */
    public int thresholdAccuracy = 50;
    public int thresholdVelocity = 3;
    private lupa_cauta_client lcc;
    private lupa_select_ora ora;
    /**
     * Volatile because the background download thread clears it on failure while the main thread
     * reads it. It stops a second route download from starting while one is still running.
     */
    private volatile boolean traseuInDescarcare = false;

    public lupa_detalii_masina(final Context context, AttributeSet attrs, long idMasina, String nrInmatriculare, clsDetaliiTraseu uit) {
        super(context, attrs);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.lupa_detalii_masina, this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        this.idMasina = idMasina;
        this.nrInmatriculare = nrInmatriculare;
        this.detaliiTraseu = uit;
        // Scans every row of table 0 with no break, so the last matching row's idsuc wins. The
        // Integer is unboxed and compared numerically with the long idMasina. A non-numeric id or
        // idsuc makes Integer.valueOf throw NumberFormatException.
        for(int i = 0; i < dateHarta.masini.getNrLiniiDinTable(0); i++) {
            if(Integer.valueOf(dateHarta.masini.getDataAtTableLineColumn(0, i, "id")) == this.idMasina) {
                this.idSucursala = Integer.valueOf(dateHarta.masini.getDataAtTableLineColumn(0, i, "idsuc"));
            }
        }

        // incarcaUI creates map and looks up the views, so it must run before incarcaTraduceri and
        // before any use of map below.
        incarcaUI();
        incarcaTraduceri();

        map.sucursalaCurenta = idSucursala;
        // After 20 the timer gets the label it updates and a Runnable that it runs on each tick,
        // which requests a fresh position.
        _autorefresh = new AutoRefreshTimer(20, autorefreshlabel, new Runnable() {

            @Override
            public void run() {
                autorefreshRequested();
            }
        });
        // actualizari
        memoTitluUndeSunt = Modul.parinte.banner.getTextUndeSunt();
        titluFereastra = "Demo aplica\u0163ie" + Modul.vbCrLf + "LUPA GPS";
        Modul.parinte.banner.arataUndeSunt(titluFereastra);
        // Each opening resets the selected map type to 0, whatever was chosen from the menu
        // earlier.
        dateHarta.tipHartaSelectataDinMeniu = 0;
        map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);
        // The first car marker comes from the last position held in the clsDetaliiTraseu passed to
        // the constructor.
        GeoPoint pozitie = new GeoPoint((float)detaliiTraseu.ultimaLatitudine, (float)detaliiTraseu.ultimaLongitudine);
        map.markerMasina = genereazaMarkerMasina(pozitie);
        map.setMapCenterCuActualizareProiectie(pozitie);
        // While map.managerTraseu is still null this takes the download branch of arataTraseu, so
        // the screen opens by loading the route.
        btn_Traseu_click();
    }

    @Override
    public void orientationChanged(int side) {
        // Only tablets close the popups here; setting the fields to null lets the next menu tap
        // build fresh ones.
        if(Modul.tipDispozitiv == Modul.TABLETA)
        {
            if(qa != null) {
                qa.dismiss();
                qa = null;
            }
            if(qaHarta != null) {
                qaHarta.dismiss();
                qaHarta = null;
            }
        }

    }

    public void clickPeBanner() {
        meniuButoane.toggle();
    }

    /**
     * Builds the map with idMasina narrowed to int and makes it fill the container. Adding it at
     * index 0 keeps it below the container's other children. map.textJos shares the bottom
     * TextView so the map can write to it too.
     */
    private void incarcaUI() {
        containerMap = findViewById(R.id.lupa_detalii_masina_map_container);
        map = new LupaMap(getContext(), null,(int)idMasina);
        android.view.ViewGroup.LayoutParams lpmap = map.getLayoutParams();
        lpmap.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lpmap.width = ViewGroup.LayoutParams.MATCH_PARENT;
        map.setLayoutParams(lpmap);
        textView_textJos = findViewById(R.id.lupa_detalii_masina_text_jos);
        map.textJos = textView_textJos;
        btn_inapoi = findViewById(R.id.lupa_harta_toate_masinile_inapoi);
        btn_refresh = findViewById(R.id.lupa_harta_toate_masinile_refresh);
        btn_traseu = findViewById(R.id.lupa_detalii_masina_traseu);
        btn_meniu = findViewById(R.id.lupa_harta_toate_masinile_meniu);
        meniuButoane = findViewById(R.id.lupa_detalii_masina_menu_bar);
        autorefreshlabel = findViewById(R.id.lupa_detalii_masina_text_autorefresh);
        textView_no_signal = findViewById(R.id.lupa_detalii_masina_gps_text_no_signal);
        containerMap.addView(map, 0);
        btn_inapoi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                btn_Inapoi_click();
            }
        });
        btn_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                btn_Refresh_click(null);
            }
        });
        btn_traseu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                btn_Traseu_click();
            }
        });
        btn_meniu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                btn_Meniu_click();
            }
        });

        // The refresh button stays hidden; refreshes come from the date picker, the route toggle
        // and the live-update actions instead.
        btn_refresh.setVisibility(View.INVISIBLE);
    }

    private void incarcaTraduceri() {
        btn_inapoi.setText(Traducere.traduTextulCuIDul(1060));
        btn_traseu.setText(Traducere.traduTextulCuIDul(1006));
        btn_refresh.setText(Traducere.traduTextulCuIDul(1003));
        btn_meniu.setText(Traducere.traduTextulCuIDul(1004));
        textView_no_signal.setText(Traducere.traduTextulCuIDul(1019));
    }



    /**
     * Order matters: stopAutorefresh first stops the timer and any phone GPS and lets the screen
     * sleep, then the banner is restored and this view removes itself. This needs the parent to be
     * a RelativeLayout and Modul.parinte.curentView to be a lupa_lista_masini, or the casts throw
     * ClassCastException.
     */
    public void doBack() {
        if(_autorefresh.isStarted()) stopAutorefresh();

        Modul.inchideTastatura(getContext(), lupa_detalii_masina.this);
        Modul.tineEcranulDeschis(false);
        WebFunctions.scrieInLogPeServer("Inchidere fereastra DEMO LUPA GPS");
        Modul.parinte.banner.arataUndeSunt(memoTitluUndeSunt);

        Modul.inchideTastatura(getContext(), lupa_detalii_masina.this);
        ((RelativeLayout)getParent()).removeView(lupa_detalii_masina.this);
        ((lupa_lista_masini)Modul.parinte.curentView).esteDeshisaFormaCuLUPAGPS = false;
        Modul.parinte.banner.arataButonMeniu(true);
    }

    public void btn_Inapoi_click() {
        doBack();
    }

    /**
     * Stops live refresh, asks the list screen to reload details for dateDeSesiune.dataSelectata,
     * and rebuilds the car marker from detaliiTraseu. With a visible route, it hides it without
     * recentring, drops the three route managers and calls arataTraseu to download again. With a
     * hidden route, it recentres at the current zoom and drops the managers, so the next show
     * downloads again.
     */
    public void btn_Refresh_click(final Runnable onDone) {
        if(_autorefresh.isStarted()) stopAutorefresh();
        ((lupa_lista_masini)Modul.parinte.curentView).setDetaliiMasina(dateDeSesiune.dataSelectata);

        // The old marker is removed before the new one is assigned; otherwise two car markers
        // would stay on the map.
        map.markerMasina.remove();
        GeoPoint pozitie = new GeoPoint((float)detaliiTraseu.ultimaLatitudine, (float)detaliiTraseu.ultimaLongitudine);
        map.markerMasina = genereazaMarkerMasina(pozitie);
        map.markerMasina.setRotation(detaliiTraseu.unghiDinGPS);
        if (map.managerTraseu != null) {
            if (map.managerTraseu.traseuVizibil) {
                ascundeTraseu(false);
                map.managerTraseu = null;
                map.managerMarkerOpriri = null;
                map.managerMarkerClientiReadOnly = null;
                arataTraseu();
            } else {
                map.centrarePeMasina(map.mapView.getZoomLevel());
                map.managerTraseu = null;
                map.managerMarkerOpriri = null;
                map.managerMarkerClientiReadOnly = null;
            }
        } else map.centrarePeMasina(map.mapView.getZoomLevel());
        // When called on the main thread, every branch above leaves map.managerTraseu null at this
        // point, because a new route only arrives later through the posted runnable. So onDone
        // runs whenever one is given.
        if ((map.managerTraseu == null || !map.managerTraseu.traseuVizibil) && onDone != null) {
            onDone.run();
        }
    }

    /**
     * Replaces the reference only. Later markers, summaries and route setup read whatever object
     * this holds.
     */
    public void updateDetaliiTraseu(clsDetaliiTraseu uit) {
        this.detaliiTraseu = uit;
    }

    /**
     * A running live refresh is stopped and replaced by a normal refresh first. The method then
     * has three states: no route manager means download and show, a visible route means hide, and
     * a hidden route means show again.
     */
    public void btn_Traseu_click() {
        if (_autorefresh.isStarted()){
            stopAutorefresh();
            btn_Refresh_click(null);
        }
        if (map.managerTraseu == null) {
            arataTraseu();
        } else if(map.managerTraseu.traseuVizibil) {
            ascundeTraseu();
            WebFunctions.scrieInLogPeServer("S-a vizualizat ultima pozitie - LUPA GPS");
        } else {
            arataTraseu();
            WebFunctions.scrieInLogPeServer("S-a vizualizat traseul - LUPA GPS");
        }
    }

    /**
     * Rebuilds the popup on every tap. Items 0, 1 and 8 are offered only while live refresh is
     * off; item 3 (map type) is always offered.
     */
    public void btn_Meniu_click() {
        qa = new QuickAction(getContext());
        if (!_autorefresh.isStarted()) qa.addActionItem(new ActionItem(0, Traducere.traduTextulCuIDul(1007), null));
        if (!_autorefresh.isStarted()) qa.addActionItem(new ActionItem(1, Traducere.traduTextulCuIDul(1011), null));
        if (!_autorefresh.isStarted()) qa.addActionItem(new ActionItem(8, "Traseu - Autoplay", null));
        qa.addActionItem(new ActionItem(3, Traducere.traduTextulCuIDul(1009), null));

        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            public void onItemClick(QuickAction source, int pos, int actionId) {


                // Any menu action first closes the map's bottom menu.
                if(map.meniuJos != null) map.meniuJos.dismiss();

                switch (actionId) {
                    case 0: // Schimba ziua

                        // Runs when the date picker confirms. It refreshes for the newly selected
                        // date and then shows the menu bar again.
                        Runnable  onOK = new Runnable() {

                            @Override
                            public void run() {
                                if(map.managerTraseu !=null) {
                                    if(map.managerTraseu.traseuVizibil) {
                                    }
                                }

                                btn_Refresh_click(new Runnable() {
                                    @Override
                                    public void run() {
                                        // In site/perimeter mode, POIs that are shown are hidden
                                        // and shown again, which makes arataPOI download them
                                        // again for the branch.
                                        if(configFirma.santiereSauPerimerte) {
                                            if(map.managerMarkerPOI.shown && map.managerMarkerPOI.existaPOI()) {
                                                ascundePOI();
                                                arataPOI();
                                            }
                                        }
                                        map.forceMapChange();
                                    }
                                });
                                // suppressToggle was set while the picker was open so banner taps
                                // could not toggle the bar; it is cleared here and in onCancel.
                                meniuButoane.suppressToggle = false;
                                meniuButoane.show();

                            }
                        };
                        Runnable onCancel = new Runnable() {

                            @Override
                            public void run() {
                                meniuButoane.suppressToggle = false;
                                meniuButoane.show();
                            }
                        };

                        final Runnable updated = null;
                        meniuButoane.hide();
                        meniuButoane.suppressToggle = true;
                        Context conContext = getContext();
                        // The picker is added as a child of this layout, on top of the map; onOK
                        // or onCancel brings the menu bar back.
                        lupaDatePicker ldp = new lupaDatePicker(conContext,null,onOK,onCancel,updated,false,false, true);

                        addView(ldp);

                        WebFunctions.scrieInLogPeServer("S-a apasat butonul Schimba Ziua - LUPA GPS");

                        break;

                    case 1: // Rezumat traseu
                        Context ctx = getContext();
                        // The summary view is built from the current detaliiTraseu and the
                        // registration number and is added on top of the map.
                        lupa_detalii_masina_rezumat def = new lupa_detalii_masina_rezumat(ctx, null);
                        def.incarcaText(def.genereazaRezumat(detaliiTraseu,nrInmatriculare));
                        addView(def);
                        WebFunctions.scrieInLogPeServer("S-a apasat butonul Rezumat Traseu - LUPA GPS");
                        break;

                    case 2: // Santiere/Perimetre

                        if(map.meniuJos != null) map.meniuJos.dismiss();

                        // Three-way toggle: with no POIs loaded it loads and shows them, when they
                        // are shown it hides them, and when they are loaded but hidden it shows
                        // them.
                        if (!map.managerMarkerPOI.existaPOI()) arataPOI();
                        else if (map.managerMarkerPOI.shown) ascundePOI();
                        else arataPOI();
                        break;

                    case 3: // Schimba harta
                        // The map-type popup is kept in qaHarta so orientationChanged can dismiss
                        // it.
                        qaHarta = map.genereazaMeniuPentruSelectiaHartii(getContext());
                        qaHarta.show(btn_meniu);
                        WebFunctions.scrieInLogPeServer("S-a apasat butonul Schimba Harta - LUPA GPS");
                        break;

                    case 4: // Live update la 20 secunde
                        // Toggles live refresh. Turning it on hides a visible route, starts the
                        // timer, keeps the screen on, stops clients and POIs from being added,
                        // clears any second position so the single-car path is used, and requests
                        // one update right away.
                        if (_autorefresh.isStarted()) {
                            stopAutorefresh();
                            btn_Refresh_click(null);
                        }else{
                            if(map.managerTraseu != null){
                                if(map.managerTraseu.traseuVizibil) btn_Traseu_click();
                            }
                            _autorefresh.Start();
                            Modul.tineEcranulDeschis(true);
                            map.suppressAdaugareClientiSiPOI = true;
                            InfoWindow.ignoreMultiplaLabels = false;
                            _secondCarId = -1;
                            autorefreshRequested();
                        }
                        break;
                    case 5:
                        list = null;
                        // The selected index from the list is used as the second position's id, so
                        // 0 selects the phone's GPS. Live refresh then restarts, this time with
                        // InfoWindow.ignoreMultiplaLabels set true rather than false.
                        list = new lupa_second_car_list(getContext(), null, (int)idMasina);
                        list.onOk = new Runnable() {

                            public void run() {
                                secondCarRequested(list.selectedIndex);

                                list.dismiss();
                                if (_autorefresh.isStarted()) {
                                    _autorefresh.stop();
                                }
                                if (map.managerTraseu != null) {
                                    if (map.managerTraseu.traseuVizibil) btn_Traseu_click();
                                }
                                _autorefresh.Start();
                                Modul.tineEcranulDeschis(true);
                                map.suppressAdaugareClientiSiPOI = true;
                                InfoWindow.ignoreMultiplaLabels = true;
                                autorefreshRequested();
                            }
                        };
                        break;
                    case 6:
                        lcc = null;
                        // Client search opens in the parent's container; its result comes back
                        // through afisClientPeHarta or cancelClient.
                        lcc = lupa_cauta_client.New(getContext(), lupa_detalii_masina.this, 0);
                        Modul.parinte.getContainer().addView(lcc);
                        break;
                    case 7:
                        ora = null;
                        // Time selection opens in the parent's container; the chosen position
                        // comes back through afisPunchLaOra.
                        ora = new lupa_select_ora(getContext(), lupa_detalii_masina.this, (int)idMasina);
                        Modul.parinte.getContainer().addView(ora);
                        break;
                    case 8:
                        // Autoplay of the route is handed to the parent along with the vehicle id
                        // and the current route details.
                        Modul.parinte.setDerulareTraseu((int)idMasina, detaliiTraseu);
                        break;
                    default:
                        break;

                }
            }
        });
        qa.show(btn_meniu);
    }

    /**
     * In site/perimeter mode it always downloads the branch's POI data and, once that completes,
     * feeds it to the perimeter manager and shows it. Otherwise it shows markers already loaded,
     * or downloads them for idSucursala with no completion callback.
     */
    public void arataPOI() {
        if(configFirma.santiereSauPerimerte) {
            map.managerMarkerPOI.trageDate(idSucursala, new Runnable() {
                @Override
                public void run() {
                    map.managerPerimetru.Update(map.managerMarkerPOI.getDate());
                    map.managerPerimetru.Arata();
                }
            });
        }
        else {
            if (map.managerMarkerPOI.existaPOI()) {
                map.managerMarkerPOI.arataMarkere();
                map.mapView.invalidate();
            } else {
                map.managerMarkerPOI.trageDate(idSucursala, null);
            }
        }
    }

    /**
     * Only managerMarkerPOI is checked for null; managerPerimetru is used as soon as that check
     * passes.
     */
    public void ascundePOI() {
        if (map.managerMarkerPOI != null) {
            map.managerMarkerPOI.scoateMarkere();
            map.managerPerimetru.Ascunde();
            map.mapView.invalidate();
        }
    }

    /**
     * With no route manager, it starts one download unless one is already running, in which case
     * it only hides the HUD. A failed download only clears the flag, so nothing is drawn and the
     * next call tries again. An existing route with more than 2 points is shown again without
     * downloading; a shorter one only flips the button text.
     */
    public void arataTraseu() {
        if(map.managerTraseu == null) {
            if(traseuInDescarcare) { Modul.ascundeHUD(); return; }
            traseuInDescarcare = true;
            // incarca traseu de pe server!
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final WraperCSVTraseuCuOpriri infoTraseu = new WraperCSVTraseuCuOpriri();
                    boolean result = WebFunctions.aflaTraseuCuOpririPentruDemo( false, idMasina, infoTraseu);
                    if(result) {
                        // Views and map overlays must be changed on the UI thread, so the results
                        // are posted to the main looper.
                        Handler mainHandler = new Handler(Modul.parinte.getBaseContext().getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // finalizam operatiile pe firul principal
                                traseuInDescarcare = false;
                                map.managerTraseu = new ManagerTraseu(map);
                                // The route manager is built from the CSV track points together
                                // with the current detaliiTraseu.
                                map.managerTraseu.initTraseu(ManagerTraseu.convertCSVtoListaPuncteTraseu(infoTraseu.Traseu), detaliiTraseu);

                                map.managerMarkerOpriri = new ManagerMarkerOpriri(map);
                                map.managerMarkerClientiReadOnly = new ManagerMarkerClientiReadOnly(map);

                                // Stop markers are built only when the stops table has more than
                                // one line. The first stop gets the start flag and no snippet;
                                // each later stop gets the stop flag and its formatted
                                // coordinates. For example, 3 stops give one start marker and 2
                                // stop markers.
                                if (infoTraseu.Opriri.getNrLiniiDinTable(0) > 1) {
                                    ArrayList<ExtendedOverlayItem> markereOpriri = new ArrayList<ExtendedOverlayItem>();
                                    ArrayList<opriri> Opriri = opriri.fromCSV(infoTraseu.Opriri);

                                    ExtendedOverlayItem pornire = new ExtendedOverlayItem(Opriri.get(0).Descriere, null, new GeoPoint(Opriri.get(0).Latitudine, Opriri.get(0).Longitudine), map.mapView.getContext());
                                    pornire.Tag = Opriri.get(0);
                                    pornire.setMarker(Imagini.imgSteagPornire);
                                    markereOpriri.add(pornire);

                                    for (int i = 1; i < Opriri.size(); i++) {
                                        ExtendedOverlayItem item = new ExtendedOverlayItem(Opriri.get(i).Descriere, ManagerMarker.markerHelper.formatLatLong(new GeoPoint(Opriri.get(i).Latitudine, Opriri.get(i).Longitudine)), new GeoPoint(Opriri.get(i).Latitudine, Opriri.get(i).Longitudine), map.mapView.getContext());
                                        item.setMarker(Imagini.imgSteagOprire);
                                        item.Tag = Opriri.get(i);
                                        markereOpriri.add(item);
                                    }
                                    map.managerMarkerOpriri.addMarkers(markereOpriri);

                                    // Taps and long taps on read-only client markers only close
                                    // the map's bottom menu.
                                    map.managerMarkerClientiReadOnly.tapMan = new tapManager() {
                                        public void tapOnMarker(int index, ExtendedOverlayItem eoi) {
                                            if (map.meniuJos != null) map.meniuJos.dismiss();
                                        }

                                        public void longTapOnMarker(int index, ExtendedOverlayItem eoi) {
                                            if (map.meniuJos != null) map.meniuJos.dismiss();
                                        }
                                    };
                                    // Markers are rescaled to the current zoom before the redraw,
                                    // so new items match the size of the existing ones.
                                    map.scaleazaObiectele(map.mapView.getZoomLevel());
                                    map.mapView.invalidate();
                                }
                                // Each client row becomes an active-client marker tagged with its
                                // record, so a tap can reach the client data.
                                if (infoTraseu.Clients.getNrLiniiDinTable(0) > 0) {
                                    ArrayList<ExtendedOverlayItem> cugetariClienti = new ArrayList<ExtendedOverlayItem>();
                                    ArrayList<clientReadOnly> Clienti = clientReadOnly.fromCSV(infoTraseu.Clients);
                                    for (int i = 0; i < Clienti.size(); i++) {
                                        String label = Clienti.get(i).Denumire;
                                        ExtendedOverlayItem c = new ExtendedOverlayItem(label, ManagerMarker.markerHelper.formatLatLong(new GeoPoint(Clienti.get(i).Latitudine, Clienti.get(i).Longitudine)), new GeoPoint(Clienti.get(i).Latitudine, Clienti.get(i).Longitudine), map.mapView.getContext());
                                        c.setMarker(Imagini.imgClientActiv);
                                        c.Tag = Clienti.get(i);
                                        cugetariClienti.add(c);
                                    }
                                    map.managerMarkerClientiReadOnly.addMarkers(cugetariClienti);
                                    map.scaleazaObiectele(map.mapView.getZoomLevel());
                                    map.mapView.invalidate();
                                }
                                // A route with more than one line switches the button text and
                                // centres on the route. Otherwise the route is marked not visible,
                                // so the next toggle goes to the branch that shows it again.
                                if (infoTraseu.Traseu.getNrLiniiDinTable(0) > 1) {
                                    btn_traseu.setText(Traducere.traduTextulCuIDul(1005));
                                    map.CentrarePeTraseu();
                                } else {
                                    map.managerTraseu.traseuVizibil = false;
                                }
                                // Brought to the front so the route and stop overlays added above
                                // do not cover the car or the time marker.
                                map.markerMasina.bringToFront();
                                if(_masinaLaOra != null) {
                                    _masinaLaOra.bringToFront();
                                    _masinaLaOra.showBubble();
                                }

                                Modul.ascundeHUD();
                            }
                        });
                    } else traseuInDescarcare = false;
                }
            }).start();
        }else if (map.managerTraseu.nrPuncteTraseu > 2)
        {
            map.managerTraseu.arataTraseu();
            map.managerMarkerOpriri.arataMarkere();
            map.managerMarkerClientiReadOnly.arataMarkere();
            map.CentrarePeTraseu();
            btn_traseu.setText(Traducere.traduTextulCuIDul(1005));
            map.markerMasina.bringToFront();
        } else  {
            // traseu cu cel mult 2 puncte: doar comutam textul butonului
            if (btn_traseu.getText().toString().equalsIgnoreCase(Traducere.traduTextulCuIDul(1005))) btn_traseu.setText(Traducere.traduTextulCuIDul(1006));
            else btn_traseu.setText(Traducere.traduTextulCuIDul(1005));
        }
        // Runs in every branch, so the HUD is hidden even while a background download is still
        // running; the posted runnable hides it again when the download finishes.
        Modul.ascundeHUD();
        if(_masinaLaOra != null) {
            _masinaLaOra.bringToFront();
            _masinaLaOra.showBubble();
        }
    }

    public void ascundeTraseu() {
        ascundeTraseu(true);
    }

    /**
     * The time marker is removed outright, not just hidden, so afisPunchLaOra has to create it
     * again. The route and its marker managers are used without null checks, so this must only be
     * called once the route has been built. btn_Refresh_click passes false because it sets the
     * view itself.
     */
    public void ascundeTraseu(boolean centreaza) {
        if(_masinaLaOra != null) {
            _masinaLaOra.remove();
            _masinaLaOra = null;
        }
        map.managerTraseu.ascundeTraseu();
        map.managerMarkerOpriri.scoateMarkere();
        map.managerMarkerClientiReadOnly.scoateMarkere();
        map.mapView.invalidate();
        if(centreaza) map.centrarePeMasina();
        btn_traseu.setText(Traducere.traduTextulCuIDul(1006));
        map.mapView.invalidate();
    }

    /**
     * Builds two texts from detaliiTraseu. The label is written to the bottom TextView and
     * bottomText goes on the marker. For example, moving at 45 gives a label of the client name
     * (or location), a newline, then plate, time and "(<128> 45 km/h)". A stop gives text 181 in
     * lower case, with tipMasina 1 when ultimaPozitieValida is empty and 2 otherwise.
     */
    public MarkerMasina genereazaMarkerMasina(GeoPoint locatie) {
        int tipMasina=0;
        String label = ""; //nu contine bubble, doar ne folosim de functia care calculeaza label-ul care se arata sub masina pe harta!
        String bottomText="";

        // label:
        if (detaliiTraseu.numeClient.equalsIgnoreCase("")) label += detaliiTraseu.ultimaPozitieLocalizare + "\n";
        else label += detaliiTraseu.numeClient + "\n";
        label += nrInmatriculare + " - " + detaliiTraseu.ultimaPozitieDataSiOra + " (";
        bottomText += detaliiTraseu.ultimaPozitieDataSiOra + " - ";

        if (detaliiTraseu.esteInMiscare == false) {
            if (detaliiTraseu.ultimaPozitieValida.equalsIgnoreCase("")) {
                label += Traducere.traduTextulCuIDul(181).toLowerCase() + ")";
                bottomText += Traducere.traduTextulCuIDul(181).toLowerCase();
                tipMasina = 1;
            } else {
                label += Traducere.traduTextulCuIDul(181).toLowerCase() + ")";
                bottomText += Traducere.traduTextulCuIDul(181).toLowerCase();
                tipMasina = 2;
            }
        } else {
            // While moving, a speed of 0 shows text 821 instead of a speed; both moving cases use
            // tipMasina 0.
            if (detaliiTraseu.vitActuala > 0) {
                label += Traducere.traduTextulCuIDul(128) + " " + detaliiTraseu.vitActuala + " km/h)";
                bottomText += Traducere.traduTextulCuIDul(128) + " " + detaliiTraseu.vitActuala + " km/h";
            } else {
                label += Traducere.traduTextulCuIDul(821) + ")";
                bottomText += Traducere.traduTextulCuIDul(821);
            }
            tipMasina = 0;
        }
        if (detaliiTraseu.numeClient.equalsIgnoreCase("")) bottomText += "\n" + detaliiTraseu.ultimaPozitieLocalizare;
        else bottomText +=  "\n" + detaliiTraseu.numeClient;
        textView_textJos.setText(label);
        // The rotation comes from the GPS angle, so the icon points along the last heading.
        MarkerMasina m = new MarkerMasina(map, locatie, tipMasina, bottomText, true);
        m.setRotation(detaliiTraseu.unghiDinGPS);

        return m;
    }

    /**
     * Marker types for the second vehicle are 3 when moving, 4 when stopped with an empty
     * ultimaPozitieValida and 5 when stopped otherwise. The text on the marker is only the time
     * followed by " - ", and the coordinates are passed to GeoPoint without a float cast.
     */
    public MarkerMasina genereazaMarkerMasinaSecondCar(clsDetaliiTraseu uit){
        int tipMasina = 0;
        String label = ""; //nu contine bubble, doar ne folosim de functia care calculeaza label-ul care se arata sub masina pe harta!

        // label:
        String numeAfisat;
        if (uit.numeClient.equalsIgnoreCase("")) numeAfisat = uit.ultimaPozitieLocalizare;
        else numeAfisat = uit.numeClient;
        label += uit.ultimaPozitieDataSiOra + " - ";

        if (uit.esteInMiscare == false) {
            if (uit.ultimaPozitieValida.equalsIgnoreCase("")) {
                tipMasina = 4;
            } else {
                tipMasina = 5;
            }
        } else {
            tipMasina = 3;
        }

        GeoPoint locatie = new GeoPoint(uit.ultimaLatitudine, uit.ultimaLongitudine);
        MarkerMasina m = new MarkerMasina(map, locatie, tipMasina, label, true);
        m.setRotation(uit.unghiDinGPS);
        return m;
    }

    /**
     * Hides the bottom text and stops any earlier phone GPS. Only id 0 creates a new GPS source; a
     * positive id is fetched later by autorefreshRequested through _secondCarId.
     */
    public void secondCarRequested(int idMasinaSelectata) {
        _secondCarId = idMasinaSelectata;

        map.textJos.setVisibility(GONE);
        if (_gpsAsSecondCar != null) {
            _gpsAsSecondCar.Stop();
        }
        if (idMasinaSelectata == 0) {
            _gpsAsSecondCar = new GPS(getContext());
            setupGPSasSecondCar();
        }
    }

    /**
     * Reverses everything live refresh and second-position tracking set up: the timer, the phone
     * GPS, the keep-screen-on flag, the second marker and id, the hidden bottom text and the
     * suppression of clients and POIs. It then recentres on the car.
     */
    public void stopAutorefresh() {
        _autorefresh.stop();
        // oprim alte mijloace de autorefresh (GPS, second-car)
        if(_gpsAsSecondCar != null) {
            _gpsAsSecondCar.Stop();
            _gpsAsSecondCar = null;
        }

        // pregatiri
        Modul.tineEcranulDeschis(false);

        // reinitializari de variabile
        _secondCarId = -1;
        if(_secondCar != null) _secondCar.remove();
        _secondCar = null;
        map.textJos.setVisibility(VISIBLE);
        map.suppressAdaugareClientiSiPOI = false;

        map.centrarePeMasina();
        textView_no_signal.setVisibility(GONE);
    }

    /**
     * AutoUpdateCar.updateCar fills detaliiTraseu and then runs the callback. With no second
     * position, the callback swaps in a fresh car marker and recentres. Otherwise the car marker
     * gets a frozen title of plate and time with its bubble open, and the map is fitted to both
     * positions.
     */
    public void autorefreshRequested() {
        if(_secondCarId==-1) {
            AutoUpdateCar.updateCar((int) idMasina, detaliiTraseu, true, new Runnable() {
                @Override
                public void run() {
                    GeoPoint pozitie = new GeoPoint(detaliiTraseu.ultimaLatitudine, detaliiTraseu.ultimaLongitudine);
                    // The new marker is built before the old one is removed, and
                    // genereazaMarkerMasina also updates the bottom text.
                    MarkerMasina newMasina = genereazaMarkerMasina(pozitie);
                    map.markerMasina.remove();
                    map.markerMasina = newMasina;
                    newMasina.ignoraMeniuJos = true;
                    map.markerMasina.setRotation(detaliiTraseu.unghiDinGPS);
                    map.centrarePeMasina();
                }
            });
        }else{
            AutoUpdateCar.updateCar((int) idMasina, detaliiTraseu, true, new Runnable() {
                @Override
                public void run() {
                    final GeoPoint pozitie = new GeoPoint(detaliiTraseu.ultimaLatitudine, detaliiTraseu.ultimaLongitudine);
                    MarkerMasina newMasina = genereazaMarkerMasina(pozitie);
                    map.markerMasina.remove();
                    map.markerMasina = newMasina;
                    map.markerMasina.setRotation(detaliiTraseu.unghiDinGPS);
                    map.markerMasina.setFreezeLabels(true);
                    map.markerMasina.markMasina.setTitle(dateLista.NrInmatDupaID((int)idMasina) + " - " + detaliiTraseu.ultimaPozitieDataSiOra);
                    map.markerMasina.overlays.showBubbleOnItem(0, map.mapView, false);
                    map.markerMasina.ignoraMeniuJos = true;
                    // A positive id is another vehicle. A fresh clsDetaliiTraseu per tick keeps
                    // its data from overwriting the main vehicle's detaliiTraseu.
                    if(_secondCarId > 0){
                        final clsDetaliiTraseu dt = new clsDetaliiTraseu();
                        AutoUpdateCar.updateCar(_secondCarId, dt, false, new Runnable() {
                            @Override
                            public void run() {
                                GeoPoint pozitieSecond = new GeoPoint(dt.ultimaLatitudine, dt.ultimaLongitudine);
                                // pozitie si pozitieSecond sunt coordonate ale celor 2 automobile!
                                MarkerMasina newSC = genereazaMarkerMasinaSecondCar(dt);
                                if(_secondCar != null) _secondCar.remove();
                                _secondCar = newSC;
                                _secondCar.setFreezeLabels(true);

                                _secondCar.markMasina.setTitle(dateLista.NrInmatDupaID(_secondCarId)  + " - " + dt.ultimaPozitieDataSiOra);

                                _secondCar.overlays.showBubbleOnItem(0, map.mapView, false);
                                _secondCar.ignoraMeniuJos = true;
                                // Fits the view to both vehicles, using the main car's position
                                // captured before this nested request.
                                map.centreazaPe2Puncte(pozitie, pozitieSecond);
                            }
                        });
                    }
                    else{
                        // Phone GPS as the second position: without a fix yet, it only recentres
                        // on the car at the current zoom.
                        if (_gpsAsSecondCar != null) {
                            if(_gpsAsSecondCar.getLocation()!=null) {
                                setupMarkerGPS(_gpsAsSecondCar.getLocation());
                                map.centreazaPe2Puncte(pozitie, new GeoPoint(_gpsAsSecondCar.getLocation().getLatitude(), _gpsAsSecondCar.getLocation().getLongitude()));
                            }else{
                                map.centrarePeMasina(map.mapView.getZoomLevel());
                            }
                        }else{
                            map.centrarePeMasina(map.mapView.getZoomLevel());
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers this view for GPS callbacks. The no-signal text stays visible until
     * gotFirstLocation hides it.
     */
    public void setupGPSasSecondCar() {
        _gpsAsSecondCar.setUpComms(this);
        textView_no_signal.setVisibility(VISIBLE);
    }

    /**
     * Picks the phone marker type. At speed 5 it is 6, rotated to the bearing, whatever the
     * accuracy. At speed 1 and accuracy 80 it is 8, with text 1042. At speed 1 and accuracy 20 it
     * is 7. The unbraced else belongs to the inner if, as Java binds else to the nearest if.
     */
    public void setupMarkerGPS(Location loc) {
        if(loc == null) return;
        if(_secondCar != null) _secondCar.remove();
        int tipMarker = 6;
        float accuracy = loc.getAccuracy();
        if(loc.getSpeed() < thresholdVelocity) if(accuracy > thresholdAccuracy) tipMarker = 8; else tipMarker = 7;
        String beautifulLabel = "";
        if(loc.getSpeed() < thresholdVelocity && accuracy > thresholdAccuracy) beautifulLabel = Traducere.traduTextulCuIDul(1042);
        MarkerMasina newOne = new MarkerMasina(map, new GeoPoint(loc.getLatitude(), loc.getLongitude()), tipMarker, beautifulLabel, true);
        newOne.overlays.showBubbleOnItem(0, map.mapView, false);
        if(tipMarker == 6) newOne.setRotation(loc.getBearing());
        newOne.setFreezeLabels(true);
        newOne.ignoraMeniuJos = true;
        _secondCar = newOne;
    }

    //region GPS Events
    public void statusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * Every location update replaces the phone's marker without recentring.
     */
    public void locationChanged(Location locationIn) {
        Location location = locationIn;
        setupMarkerGPS(location);
    }

    /**
     * On the first fix, it hides the no-signal text and fits the map to the car and the phone. The
     * phone's position is read again from _gpsAsSecondCar rather than from the parameter.
     */
    public void gotFirstLocation(Location gpsLocation) {
        textView_no_signal.setVisibility(GONE);
        Location location = gpsLocation;
        setupMarkerGPS(location);
        map.centreazaPe2Puncte(map.markerMasina.getLocatie(), new GeoPoint(_gpsAsSecondCar.getLocation().getLatitude(), _gpsAsSecondCar.getLocation().getLongitude()));
    }

    public void GPSEnabled() {
        // Returns early when the receiver has no position yet; locationChanged or gotFirstLocation
        // will draw it later.
        if(_gpsAsSecondCar.getLocation() == null) return;
        setupMarkerGPS(_gpsAsSecondCar.getLocation());
        map.centreazaPe2Puncte(map.markerMasina.getLocatie(), new GeoPoint(_gpsAsSecondCar.getLocation().getLatitude(), _gpsAsSecondCar.getLocation().getLongitude()));
    }

    public void GPSDisabled() {
        // Only shows an alert; the phone marker and GPS source are left as they are.
        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(1083));
    }

    public void cancelClient() {

    }

    /**
     * Only the chosen client stays in the client manager: it is centred, and tapping the last
     * marker opens its bubble.
     */
    public void afisClientPeHarta(clsPOI client) {
        // curatam bubble
        map.managerMarkerClienti.reset();
        // adaugam acest client
        map.managerMarkerClienti.addClient(client);
        map.managerMarkerClienti.refresh();
        // pan..
        map.mapController.setCenter(client.coordonate);
        // ..and go
        map.managerMarkerClienti.tapOnLastmarker();
        map.forceMapChange();
    }

    /**
     * Replaces any earlier time marker, then calls arataTraseu, which brings that marker to the
     * front and opens its bubble. It does this at once for a loaded route, or after the download
     * is posted.
     */
    public void afisPunchLaOra(clsPozitieLaOra ptl){
        if(_masinaLaOra != null) _masinaLaOra.remove();
        _masinaLaOra = new MarkerMasinaLaOra(map, ptl.locatie, ptl.Mesaj);
        arataTraseu();
    }


    //endregion

    //region LifeCycle
    @Override
    public void onForeground() {
        // Coming back to the foreground closes this screen instead of restoring it.
        doBack();
    }

    @Override
    public void onBackground() {
        //do nothing here.
    }
    // endregion
}
