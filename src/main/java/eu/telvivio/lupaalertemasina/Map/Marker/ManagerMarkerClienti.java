/*
 * Manages client points of interest on the map. listaRawPoi holds the clsPOI records, and refresh
 * rebuilds every marker from it, tagging each marker with its record and picking an icon by client
 * type. The list-edit methods change only listaRawPoi, so callers must call refresh or reset to
 * update the map. When company settings allow editing, tapping a marker opens a bottom menu. Its
 * actions either edit the client or, after confirmation, delete it on the server in a background
 * thread, then remove it and refresh on the main thread.
 */
package eu.telvivio.lupaalertemasina.Map.Marker;

import android.os.Handler;

import eu.telvivio.lupaalertemasina.Adaugare_Modificare.Clienti.LupaModificaClientLaLocatie;
import eu.telvivio.lupaalertemasina.Adaugare_Modificare.MeniuJos.LupaClientiPOIMeniuJos;
import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import shared.Imagini;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.configFirma;

public class ManagerMarkerClienti extends ManagerMarker{

    /**
     * Source of truth for the markers; refresh builds items in this order, so indices match after
     * a refresh.
     */
    public ArrayList<clsPOI> listaRawPoi = new ArrayList<>();

    public ManagerMarkerClienti(LupaMap lupaMap) {
        super(lupaMap);
    }

    public void reset(){
        listaRawPoi.clear();
        refresh();
    }
    /**
     * Removes only the first record with the same ID; its marker stays until refresh.
     */
    public void removeClient(clsPOI POI){
        for(int i=0; i<listaRawPoi.size(); i++){
            if(listaRawPoi.get(i).ID == POI.ID){
                listaRawPoi.remove(i);
                return;
            }
        }
    }
    /**
     * Replaces the first record with the same ID; a POI with an unknown ID is ignored.
     */
    public void modifyClient(clsPOI POI){
        for(int i=0; i<listaRawPoi.size(); i++){
            if(listaRawPoi.get(i).ID == POI.ID){
                listaRawPoi.set(i,POI) ;
                return;
            }
        }
    }
    /**
     * Unlike reset, this leaves the current markers on the map until the next refresh.
     */
    public void clearClients(){
        listaRawPoi.clear();
        if(lupaMap.meniuJos!=null)
            lupaMap.meniuJos.dismiss();
    }
    public void addClients(ArrayList<clsPOI> listaClienti){
        listaRawPoi.addAll (listaClienti);
    }
    /**
     * Any record with the same ID is removed first, so the client ends up in the list once, at the
     * end.
     */
    public void addClient(clsPOI client){

        for(int i=0; i<listaRawPoi.size(); i++){
            if( client.ID == listaRawPoi.get(i).ID ){
                listaRawPoi.remove(i);
                break;
            }
        }
        listaRawPoi.add(client);

    }
    public boolean existaClienti(){
        return listaRawPoi.size()>0;
    }
    /**
     * Taps the marker at the last index, which after a refresh is the last record added. It needs
     * at least one record, with items in step with listaRawPoi.
     */
    public void tapOnLastmarker(){
        tapOnMarker(listaRawPoi.size()-1, items.get(listaRawPoi.size()-1));
    }
    @Override
    public void tapOnMarker(final int index, final OverlayItem item){
        super.tapOnMarker(index,item);

        // Removes any earlier bottom menu before a new one may be created.
        if(lupaMap.meniuJos!=null)
            lupaMap.removeView( lupaMap.meniuJos );

        // meniul de modificare/stergere doar daca firma poate achizitiona clienti si nu e doar in citire
        if(configFirma.achizClienti == false || (configFirma.accNET == true) || configFirma.readOnly == true)
            return;

        // Both actions read the clsPOI from the marker's Tag, which refresh set. The first opens
        // the edit form; the second asks for delete confirmation.
        lupaMap.meniuJos = new LupaClientiPOIMeniuJos(lupaMap,false,new Runnable() {
            @Override
            public void run() {
                clsPOI poi = (clsPOI)((ExtendedOverlayItem) item).Tag;
                //modific clientul la locatie
                new LupaModificaClientLaLocatie (Modul.parinte.getBaseContext(), null, poi, lupaMap);
            }
        }, new Runnable() {
            @Override
            public void run() {
                final clsPOI poi = (clsPOI)((ExtendedOverlayItem) item).Tag;

                Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(1040) + " " + poi.denumire + "?", Traducere.traduTextulCuIDul(1038), Traducere.traduTextulCuIDul(1010), new Runnable() {
                            @Override
                            public void run() {
                                //sterg POI de pe server
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // The network call runs on this worker thread, while the
                                        // HUD and list updates are posted to the main looper. That
                                        // looper runs them in posting order, so refresh happens
                                        // before the HUD is hidden.
                                        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Modul.arataHUD(Modul.parinte,false,null,true,false,"");
                                            }
                                        });
                                        // On failure nothing changes locally, and the HUD is still
                                        // hidden below.
                                        if(WebFunctions.stergePOI(poi)){
                                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    removeClient(poi);
                                                    refresh();
                                                }
                                            });
                                        }
                                        new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Modul.ascundeHUD();
                                            }
                                        });
                                    }
                                }).start();
                            }
                        },
                        null
                );
            }
        });
    }
    /**
     * Clears the existing markers first; with an empty list it stops there, so the map ends with
     * no markers.
     */
    public void refresh(){
        removeAllMarkers();
        if(listaRawPoi.size()==0)
            return;

        ArrayList<ExtendedOverlayItem> listaClienti = new ArrayList<>();
        for(int i=0; i<listaRawPoi.size(); i++){
            ExtendedOverlayItem client = new ExtendedOverlayItem(listaRawPoi.get(i).denumire,markerHelper.formatLatLong(new GeoPoint(listaRawPoi.get(i).coordonate.getLatitude(),listaRawPoi.get(i).coordonate.getLongitude())), new GeoPoint(listaRawPoi.get(i).coordonate.getLatitude(),listaRawPoi.get(i).coordonate.getLongitude()), lupaMap.mapView.getContext());
            client.Tag = listaRawPoi.get(i);

            // Types 0, 1 and 2 map to the active, potential and closed client icons; any other
            // value gets no setMarker call.
            switch (listaRawPoi.get(i).TipClient) {
                case 0 :  client.setMarker(Imagini.imgClientActiv);
                    break;
                case 1 :  client.setMarker(Imagini.imgClientPotential);
                    break;
                case 2 :  client.setMarker(Imagini.imgClientInchis);
                    break;
            }

            listaClienti.add(client);
        }
        addMarkers(listaClienti);

        // Redraws the map and closes any open bottom menu.
        lupaMap.invalidate();
        if(lupaMap.meniuJos!=null)
            lupaMap.meniuJos.dismiss();
    }
}
