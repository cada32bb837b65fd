/*
 * Shows the device's GPS position as a car marker on a map, keeps the map centred on it until the
 * user pans, and offers a popup menu to toggle POIs or perimeters, choose a map type or open a
 * client search. The constructor inflates the layout, then incarcaUI builds the map, buttons and
 * the GPS source, which reports back to this view. Every GPS callback goes through setMasina,
 * which replaces the single car marker. The auto_centrare flag is shared by the touch handler, the
 * centre button and the client callbacks, and it decides whether a location update moves the
 * viewport. When exactly one client marker exists, centring frames both the car and that client.
 */
package eu.telvivio.lupaalertemasina.hartaGPS;

import PridaVik.ContextMenu.ActionItem;
import PridaVik.ContextMenu.QuickAction;
import PridaVik.MenuBar.MenuBar;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupaalertemasina.CautareClient.lupa_cauta_client;
import eu.telvivio.lupaalertemasina.LifeCycleInterface;
import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.Map.LupaMapViewInterface;
import eu.telvivio.lupaalertemasina.Map.Marker.MarkerMasina;
import eu.telvivio.lupaalertemasina.R;
import eu.telvivio.lupaalertemasina.orientationChangedInterface;

import org.osmdroid.util.GeoPoint;

import shared.GPS.GPS;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.clsPOI;
import shared.configFirma;
import shared.dateHarta;

/**
 * Implements several callback interfaces so that one object receives GPS, map-touch,
 * client-search, lifecycle and orientation events.
 */
public class lupa_harta_GPS extends RelativeLayout implements GPS.Events,LupaMapViewInterface,
        lupa_cauta_client.Events,LifeCycleInterface, orientationChangedInterface
{
    public RelativeLayout    containerMap;
    public Button            btn_inapoi;
    public Button            btn_meniu;
    public Button            btn_auto_centrare;
    public LupaMap map;
    public GPS      _gps;
    private lupa_cauta_client lcc;
    /**
     * True means each location update recentres the map. A map touch after the first fix sets it
     * false, and so does showing a client; the centre button and the first fix set it true again.
     */
    public boolean        auto_centrare   = true;
    public QuickAction        qa;
    public QuickAction qaHarta;

    /**
     * Compared with Location.getAccuracy(), which is in metres, so a value above 50 counts as a
     * poor fix.
     */
    public int thresholdAccuracy    = 50; //cat trebuie sa fie acuratete gps pt a spune ca semnalul e bun
    /**
     * Compared with Location.getSpeed(), which is in m/s; anything below 3 counts as stationary.
     */
    public int thresholdVelocity  = 3; //cati m/s face masina pt a fi considerata stationata

    public MenuBar meniuButoane;

    public TextView noSignal;

    /**
     * The layout must be inflated before incarcaUI looks up its children, and incarcaUI must run
     * before incarcaTraduceri sets text on the buttons it found.
     */
    public lupa_harta_GPS(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_harta_gps,this);

        //re dimensionare ecran
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);

        incarcaUI();
        incarcaTraduceri();
    }


    @Override
    public void onMapTouchEvent(MotionEvent e) {
        // Before the first fix, or while GPS is off, touching the map leaves auto-centring on and
        // the centre button hidden.
        if(_gps.hasFirstPos()==true && _gps.hasLocation==true && _gps.getEnabled() ==true)
        {
            auto_centrare = false;
            btn_auto_centrare.setVisibility(VISIBLE);
        }
    }


    @Override
    public void onLongPress(MotionEvent e) {

    }

    public void clickPeBanner(){
        meniuButoane.toggle();
    }

    /**
     * Stopping the GPS first ends location callbacks before the parent switches back to its list
     * view. The false call matches the true call made in incarcaUI.
     */
    public void doBack(){
        _gps.Stop();
        Modul.tineEcranulDeschis(false);
        Modul.parinte.setListaMasiniView();
    }

    private void incarcaUI() {
        Modul.tineEcranulDeschis(true);
        containerMap =(RelativeLayout)            findViewById(R.id.lupa_harta_gps_map_container);
        // The map is created in code, and setting events to this routes its touch events to
        // onMapTouchEvent.
        this.map = new LupaMap(getContext(),null,0);
        this.map.events=this;
        ViewGroup.LayoutParams params = map.getLayoutParams();
        params.height=ViewGroup.LayoutParams.MATCH_PARENT;
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        map.setLayoutParams(params);

        btn_inapoi                  = (Button)          findViewById(R.id.lupa_harta_gps_inapoi);
        btn_meniu                   = (Button)          findViewById(R.id.lupa_harta_gps_meniu);
        btn_auto_centrare           = (Button)          findViewById(R.id.lupa_harta_gps_auto_centrare);
        meniuButoane                = (MenuBar)         findViewById(R.id.lupa_harta_gps_menu_bar);
        noSignal                    = (TextView)        findViewById(R.id.lupa_harta_gps_text_no_signal);

        // Inserted at index 0, so any other children of the container are drawn over the map.
        containerMap.addView(map,0);

        // Resets the shared, static menu map type to 0 each time this view is built.
        dateHarta.tipHartaSelectataDinMeniu = 0;
        map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);

        // Starting centre used until the first fix arrives; cancelClient falls back to the same
        // point.
        GeoPoint p = new GeoPoint(45.800,25.000);
        map.setMapCenterCuActualizareProiectie(p);

        btn_inapoi .setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackBtn();
            }
        });

        btn_meniu .setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onMenuBtn();
            }
        });

        btn_auto_centrare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onCenterBtn();
            }
        });

        // This view is passed as the GPS event listener, so locationChanged, gotFirstLocation and
        // the enable and disable callbacks arrive here.
        this._gps   = new GPS(getContext(),this,10);

        // Hidden at start because auto-centring starts on.
        btn_auto_centrare.setVisibility(GONE);

    }

    private void incarcaTraduceri() {
        noSignal.setText    (Traducere.traduTextulCuIDul(1019));
        btn_inapoi          .setText (Traducere.traduTextulCuIDul(1002));
        btn_meniu           .setText (Traducere.traduTextulCuIDul(1004));
        btn_auto_centrare   .setText (Traducere.traduTextulCuIDul(1043));
    }

    public void onBackBtn(){
        doBack();
    }

    /**
     * Applies centring at once by passing the current fix through locationChanged instead of
     * waiting for the next update.
     */
    public void onCenterBtn(){
        auto_centrare = true;
        btn_auto_centrare.setVisibility(GONE);
        this.locationChanged(_gps.getLocation());
    }

    public void onMenuBtn(){
        // A new popup is built on each press and kept in qa so that orientationChanged can dismiss
        // it.
        qa = new QuickAction(getContext());
        // Item 2 appears only when accNET is false. Its label comes from the same existaPOI and
        // shown tests that case 2 runs, so it names the action a click will take. santiere selects
        // the alternate text IDs.
        if(configFirma.accNET == false) {

            if(map.managerMarkerPOI.existaPOI() == false) {
                //Utilizatorul nu are POI / Perimetre - adaugam optiunea sa le obtina
                qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul((configFirma.santiere == false) ? 1008 : 10081), null));
            } else {
                //Utilizatorul are POI / Perimetre - afisam optiunea de hide sau show dupa caz

                if(map.managerMarkerPOI.shown == true){
                    //POI / Perimetre deja afisate - dam optiunea sa le ascunda
                    qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul (configFirma.santiere==false ? 1013 : 10131), null));
                } else {
                    //POI / Perimetre nu sunt afisate - dam optiunea sa le afiseze
                    qa.addActionItem(new ActionItem(2, Traducere.traduTextulCuIDul ((configFirma.santiere==false) ? 1008 : 10081), null));
                }
            }
        }

        qa.addActionItem(new ActionItem(3, Traducere.traduTextulCuIDul(1009), null));

        if(configFirma.accNET == false)
            if(configFirma.achizClienti)
                if (configFirma.readOnly == false)
                    qa.addActionItem(new ActionItem(6, Traducere.traduTextulCuIDul(1059), null));

        // setup the action item click listener
        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // Case 2 repeats the existaPOI and shown decision at click time instead of
                // trusting the label chosen when the menu was built.
                switch(actionId){

                    case 2: // afisare / ascundere POI

                        if(map.meniuJos != null)
                            map.meniuJos.dismiss();

                        if(map.managerMarkerPOI.existaPOI() == false) {
                            arataPOI();
                        } else {
                            if(map.managerMarkerPOI.shown == true){
                                ascundePOI();
                            } else {
                                arataPOI();
                            }
                        }

                        break;

                    case 3: // selectie harti

                        // Kept in qaHarta so that a tablet rotation can dismiss it.
                        qaHarta = map.genereazaMeniuPentruSelectiaHartii(getContext());
                        qaHarta.show(btn_meniu);
                        break;

                    case 6:
                        lcc                    = null;
                        // A new search view is created for each request, with this view as its
                        // listener. The search view reports back through afisClientPeHarta or
                        // cancelClient and is removed again in onForeground.
                        lcc                    = lupa_cauta_client.New(getContext(), lupa_harta_GPS.this, 0);
                        Modul.parinte.getContainer().addView(lcc);
                        break;
                }
            }
        });

        // show the list, the list should appear on top of the widget that has been clicked
        qa.show(btn_meniu);
    }

    /**
     * In perimeter mode the data is always fetched, and the callback passes it to managerPerimetru
     * and shows it. In the other mode, markers already loaded are shown and redrawn; otherwise a
     * fetch starts with no callback.
     */
    public void arataPOI(){

        if(configFirma.santiereSauPerimerte == true) {

            map.managerMarkerPOI.trageDate(0, new Runnable() {
                @Override
                public void run() {
                    map.managerPerimetru.Update(map.managerMarkerPOI.getDate());
                    map.managerPerimetru.Arata();
                }
            });
        } else {
            //Seteaza perimetrele afisate
            if(map.managerMarkerPOI.existaPOI() == true) {
                map.managerMarkerPOI.arataMarkere();
                map.mapView.invalidate();
            } else {
                map.managerMarkerPOI.trageDate(0,null);
            }
        }
    }

    /**
     * Removes both the POI markers and the perimeters, whichever mode is active.
     */
    public void ascundePOI(){
        if(map.managerMarkerPOI != null) {
            map.managerMarkerPOI.scoateMarkere();
            map.managerPerimetru.Ascunde();
            map.mapView.invalidate();
        }
    }

    /**
     * Chooses a marker type from speed and accuracy. At 5 m/s the type is 6 and the marker turns
     * to the bearing. At 1 m/s with 30 m accuracy the type is 7. At 1 m/s with 80 m accuracy the
     * type is 8, with text 1042. A moving car keeps type 6 whatever its accuracy.
     */
    public void setMasina(Location location){
        if(location == null) return;

        // Removing the old marker first keeps only one car marker on the map.
        if(map.markerMasina != null){
            map.markerMasina.remove();
            map.markerMasina = null;
        }

        float accuracy = location.getAccuracy();
        int tipPozitio=6;
        String anotatiePePoz = "";

        if(location.getSpeed() < thresholdVelocity){
            tipPozitio = 7;

            if(accuracy > thresholdAccuracy){
                tipPozitio = 8;
            }
        }

        // The same test that selects type 8, so only type 8 carries the annotation.
        if(location.getSpeed() < thresholdVelocity && accuracy > thresholdAccuracy)
            anotatiePePoz = Traducere.traduTextulCuIDul(1042);

        MarkerMasina m = new MarkerMasina(map,new GeoPoint(location.getLatitude(),location.getLongitude()), tipPozitio, anotatiePePoz,true);
        // Opens the bubble on item 0 so that the label shows without a tap.
        m.overlays.showBubbleOnItem(0,map.mapView,false);
        if(tipPozitio == 6){
            m.setRotation(location.getBearing());
        }
        m.setFreezeLabels(true);
        map.markerMasina = m;
    }

    @Override
    public void locationChanged(Location location) {
        // Runs first so that markerMasina holds the new position before the centring below reads
        // it.
        setMasina(location);

        if(auto_centrare == true){

            // With exactly one client marker, frames both the car and the client; otherwise
            // centres on the car at the current zoom.
            if(map.managerMarkerClienti!=null){
                if(map.managerMarkerClienti.listaRawPoi.size()==1) {
                    map.centreazaPe2Puncte(map.markerMasina.getLocatie(), map.managerMarkerClienti.listaRawPoi.get(0).coordonate);
                } else{
                    map.centrarePeMasina(map.mapView.getZoomLevel());
                }
            }
            else {
                map.centrarePeMasina(map.mapView.getZoomLevel());
            }
            //daca inca nu avem prima pozitie, centram din nou pe masina
            if(_gps.hasFirstPos()==false) {
                if(map.managerMarkerClienti!=null){
                    if(map.managerMarkerClienti.listaRawPoi.size()==1) {
                        map.centreazaPe2Puncte(map.markerMasina.getLocatie(), map.managerMarkerClienti.listaRawPoi.get(0).coordonate);
                    } else{
                        map.centrarePeMasina();
                    }
                }
                else {
                    map.centrarePeMasina();
                }
            }
        } else {
            // With centring off, only redraws, so the marker moves while the viewport stays put.
            map.mapView.invalidate();
        }

        // Logs every update at error level under the tag GPS.
        Log.e("GPS",location.toString());
    }

    @Override
    public void gotFirstLocation(Location loc) {
        noSignal.setVisibility(GONE);

        // The marker must exist before centring reads markerMasina.getLocatie().
        setMasina(loc);

        if(map.managerMarkerClienti!=null){
            if(map.managerMarkerClienti.listaRawPoi.size()==1) {
                map.centreazaPe2Puncte(map.markerMasina.getLocatie(), map.managerMarkerClienti.listaRawPoi.get(0).coordonate);
            } else{
                map.centrarePeMasina();
            }
        }
        else {
            map.centrarePeMasina();
        }

        //lasa masina centrata
        auto_centrare   = true;
        btn_auto_centrare.setVisibility(GONE);


    }

    @Override
    public void statusChanged(String provider, int status, Bundle extras) {


    }

    @Override
    public void GPSEnabled() {
        // Both handlers redraw the marker from the current location; setMasina ignores a null
        // location.
        setMasina(_gps.getLocation());
    }

    @Override
    public void GPSDisabled() {
        setMasina(_gps.getLocation());
        Modul.showAlertBox("Alerte Ma\u015fin\u0103", Traducere.traduTextulCuIDul(1083));
    }

    @Override
    public void orientationChanged(int orientarePortrait){
        // Only on tablets are the open popups dismissed and their references cleared.
        if (Modul.tipDispozitiv == Modul.TABLETA) {
            if(qa!=null){
                qa.dismiss();
                qa = null;
            }

            if(qaHarta!=null){
                qaHarta.dismiss();
                qaHarta = null;
            }
        }
    }

    //Implementare evenimente Clienti
    //----------------------------------------------------------
    @Override
    public void afisClientPeHarta(clsPOI client) {
        // Turns centring off so GPS updates don't pull the view away from the client. The centre
        // button appears only if the GPS has a location and is enabled.
        auto_centrare = false;
        if(_gps.hasLocation==true && _gps.getEnabled()==true)
            btn_auto_centrare.setVisibility(VISIBLE);

        //resetez orice POI de tip client
        map.managerMarkerClienti.reset();

        //adaug in lista clientul dorit
        map.managerMarkerClienti.addClient(client);

        //refresh la POI ( markerii de client )
        map.managerMarkerClienti.refresh();

        //setez zoom in functie de zona
        map.setZoomInFunctieDeZona();

        // After the reset and add above, the manager holds exactly one client, so when centring
        // resumes, locationChanged frames the car and this client together.
        map.mapController.setCenter(client.coordonate);
        map.setZoomInFunctieDeZona();

        //deschid bubble ul la markerul de POI ( si owerlay al lui )
        map.managerMarkerClienti.overlays.showBubbleOnItem(0,map.mapView,false);

        //schimb textul butonului inapoi
        btn_inapoi.setText(Traducere.traduTextulCuIDul(1060));

        //force draw la hartă
        map.forceMapChange();

    }

    /**
     * Removes all client markers and recentres on the current fix, or on the default point at zoom
     * 6. It leaves auto_centrare unchanged, so centring resumes only through the centre button.
     */
    @Override
    public void cancelClient() {
        //resetez orice POI de tip client
        map.managerMarkerClienti.reset();
        //refresh la POI ( markerii de client )
        map.managerMarkerClienti.refresh();

        if(map.meniuJos != null){
            map.meniuJos.dismiss();
        }


        if(_gps.hasLocation ) {
            map.mapController.setCenter(new GeoPoint(_gps.getLocation().getLatitude(), _gps.getLocation().getLongitude()));
        } else {
            //setez o locatie implicita
            map.mapView.getController().setZoom(6);
            GeoPoint p = new GeoPoint(45.800,25.000);
            map.mapView.getController().setCenter(p);
        }

        map.forceMapChange();
    }

    @Override
    public void onForeground() {
        // Removes the client search view if one was ever added; lcc keeps its reference
        // afterwards.
        if(lcc != null) {
            Modul.parinte.getContainer().removeView(lcc);
        }

    }

    @Override
    public void onBackground() {
    }
}
