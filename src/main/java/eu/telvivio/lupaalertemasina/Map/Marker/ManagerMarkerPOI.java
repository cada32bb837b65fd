/*
 * Keeps a list of points of interest for a branch, loads it from a web service on a background
 * thread and turns it into map markers. trageDate fetches CSV data, converts it to clsPOI objects,
 * then on the main looper replaces the list and calls refresh. refresh rebuilds every marker with
 * its POI as Tag and the POI's image as icon. Tapping a marker opens a bottom menu to edit the POI
 * or, after confirmation, delete it through the web service and drop it from the list. _trageDate
 * is true from the start of a fetch until the HUD is hidden on the main thread.
 */
package eu.telvivio.lupaalertemasina.Map.Marker;

import android.os.Handler;

import eu.telvivio.lupaalertemasina.Adaugare_Modificare.MeniuJos.LupaClientiPOIMeniuJos;
import eu.telvivio.lupaalertemasina.Adaugare_Modificare.POI.LupaModificaPOILaLocatie;
import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import shared.CSV.CSV;
import shared.CSV.CSVWrapper;
import shared.Imagini;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.clsPOI;
import shared.configFirma;

public class ManagerMarkerPOI extends ManagerMarker
{
    /**
     * Source list for refresh; changes to it reach the map only when refresh runs.
     */
    public ArrayList<clsPOI> listaRawPoi = new ArrayList<clsPOI>();

    /**
     * Set when trageDate starts and cleared on the main thread after the fetch ends, whether or
     * not it succeeded; read through inProcesDeTragere.
     */
    private boolean _trageDate = false;
    /**
     * Raw CSV of the last successful fetch, written on the worker thread; null until a fetch
     * succeeds.
     */
    private CSV csvDate;


    public ManagerMarkerPOI(LupaMap lupaMap, int idMasina)
    {
        super(lupaMap);
        this.idMasina = idMasina;
    }

    /**
     * Sent to the web service together with the branch id when fetching.
     */
    private int idMasina;

    public CSV getDate()
    {
        return csvDate;
    }

    /**
     * Removes only the first entry with the same ID; markers change only on the next refresh.
     */
    public void removePOI(clsPOI poi)
    {
        for (int i = 0; i < listaRawPoi.size(); i++)
        {
            if (listaRawPoi.get(i).ID == poi.ID)
            {
                listaRawPoi.remove(i);
                break;
            }
        }
    }

    /**
     * Replaces the first entry with the same ID; a POI whose ID is not listed is ignored, not
     * added.
     */
    public void modifyPOI(clsPOI poi)
    {
        for (int i = 0; i < listaRawPoi.size(); i++)
        {
            if (listaRawPoi.get(i).ID == poi.ID)
            {
                listaRawPoi.set(i, poi);
                break;
            }
        }
    }

    public void clearPOI()
    {
        listaRawPoi.clear();

        // Any open bottom menu is dismissed along with the list.
        if (lupaMap.meniuJos != null) lupaMap.meniuJos.dismiss();
    }

    /**
     * On an empty list the given poi is not added; the whole current branch is reloaded instead.
     * That reload is asynchronous, so the list is still empty when this returns.
     */
    public void addPOI(clsPOI poi)
    {
        if (!existaPOI())
        {
            trageDate(lupaMap.sucursalaCurenta, null);
        }
        else listaRawPoi.add(poi);
    }

    /**
     * Appends without checking for duplicate IDs.
     */
    public void addPOIs(ArrayList<clsPOI> listaPOI)
    {
        listaRawPoi.addAll(listaPOI);
    }

    public boolean existaPOI()
    {
        return listaRawPoi.size() > 0;
    }

    @Override
    public void tapOnMarker(final int index, final OverlayItem item)
    {
        super.tapOnMarker(index, item);
        if (lupaMap.meniuJos != null) lupaMap.removeView(lupaMap.meniuJos);

        // When additions are suppressed or achizPOI is off, no menu is built, but the base tap
        // handling has already run and the old menu is gone.
        if (lupaMap.suppressAdaugareClientiSiPOI || !configFirma.achizPOI) return;

        lupaMap.meniuJos = new LupaClientiPOIMeniuJos(lupaMap, false, new Runnable()
        {
            @Override
            public void run()
            {
                // Edit action; the item's Tag must be a clsPOI.
                clsPOI poi = (clsPOI)((ExtendedOverlayItem)item).Tag;
                new LupaModificaPOILaLocatie(Modul.parinte.getBaseContext(), poi, lupaMap);
            }
        }, new Runnable()
        {
            @Override
            public void run()
            {
                final clsPOI poi = (clsPOI)((ExtendedOverlayItem)item).Tag;

                // The confirmation text and buttons come from translation IDs; only the first
                // Runnable deletes, and the second choice has no action.
                Modul.showAlertBoxWith2Chices(Traducere.traduTextulCuIDul(1040) + " " + poi.denumire + "?", Traducere.traduTextulCuIDul(1038), Traducere.traduTextulCuIDul(1010),
                         new Runnable()
                         {
                             @Override
                             public void run()
                             {
                                 // The network call runs on its own thread, and every UI change is
                                 // posted back to the main looper.
                                 Thread t = new Thread(new Runnable()
                                 {
                                     @Override
                                     public void run()
                                     {
                                         new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                                         {
                                             @Override
                                             public void run()
                                             {
                                                 Modul.arataHUD(Modul.parinte, false, null, true, false, "");
                                             }
                                         });

                                         // If the deletion fails, the list and markers stay
                                         // unchanged; the HUD is hidden in either case.
                                         if (WebFunctions.stergePOI(poi))
                                         {
                                             new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                                             {
                                                 @Override
                                                 public void run()
                                                 {
                                                     // The list is updated and markers are rebuilt on the
                                                     // main thread, after the server confirmed the
                                                     // deletion.
                                                     removePOI(poi);
                                                     refresh();
                                                 }
                                             });
                                         }

                                         new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                                         {
                                             @Override
                                             public void run()
                                             {
                                                 Modul.ascundeHUD();
                                             }
                                         });
                                     }
                                 });

                                 t.start();
                             }
                         }, null);
            }
        });
    }

    public void refresh()
    {
        ArrayList<ExtendedOverlayItem> items = null;

        // Markers are removed before the empty check, so an empty list leaves the map cleared
        // without setting shown or invalidating.
        removeAllMarkers();

        if (listaRawPoi.size() == 0) return;

        items = new ArrayList<>();

        for (int i = 0; i < listaRawPoi.size(); i++)
        {
            // One item per POI: title is denumire, snippet is the formatted coordinates, point is
            // the POI's coordinates.
            ExtendedOverlayItem item = new ExtendedOverlayItem(listaRawPoi.get(i).denumire,
                    markerHelper.formatLatLong(new GeoPoint(listaRawPoi.get(i).coordonate.getLatitude(), listaRawPoi.get(i).coordonate.getLongitude())),
                    new GeoPoint(listaRawPoi.get(i).coordonate.getLatitude(), listaRawPoi.get(i).coordonate.getLongitude()), lupaMap.mapView.getContext());
            item.Tag = listaRawPoi.get(i);
            item.setMarker(Imagini.getPoiImageById(listaRawPoi.get(i).idImagine));
            items.add(item);
        }

        shown = true;
        addMarkers(items);

        lupaMap.invalidate();

        // The menu is dismissed because the item it was opened for may no longer exist.
        if (lupaMap.meniuJos != null) lupaMap.meniuJos.dismiss();
    }

    public void trageDate(final int idSuc, final Runnable callback)
    {
        _trageDate = true;
        // The HUD is shown on the calling thread before the worker starts.
        Modul.arataHUD(Modul.parinte, true, null, true, false, "");

        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                final CSVWrapper csvExtern = new CSVWrapper();

                // On failure nothing is replaced and callback is never run.
                if (WebFunctions.incarcaPOIdinSucursala(idSuc, csvExtern, idMasina       ))
                {
                    final ArrayList<clsPOI> listaPOI = clsPOI.genereazaListaclsPOI(csvExtern.csv);
                    csvDate = csvExtern.csv;

                    new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Clearing before adding replaces rather than appends; callback runs
                            // only after the markers are rebuilt.
                            clearPOI();
                            addPOIs(listaPOI);
                            refresh();
                            lupaMap.mapView.invalidate();

                            if (callback != null) callback.run();
                        }
                    });
                }

                // Posted after the success runnable from the same thread, so it runs after the
                // list update; the HUD is hidden and the flag cleared on success and failure
                // alike.
                new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Modul.ascundeHUD();
                        _trageDate = false;
                    }
                });
            }
        });

        t.start();
    }


    public boolean inProcesDeTragere()
    {
        return _trageDate;
    }
}
