/*
 * Holds perimeter outlines built from CSV rows and puts their path overlays on or off the map
 * view. _visibil tracks the whole layer and each perimeter's Vizibil tracks its own overlay;
 * Update rebuilds the list, Arata and Ascunde switch the layer, and redraw keeps only outlines in
 * view on the map.
 */
package eu.telvivio.lupaalertemasina.Map.perimetre;

import eu.telvivio.lupaalertemasina.Map.LupaMap;

import java.util.ArrayList;

import shared.CSV.CSV;

public class ManagerPerimetru {

    public ArrayList<clsPerimetru> perimetre;
    private LupaMap _map;

    private boolean _visibil;

    public ManagerPerimetru(LupaMap m) {
        perimetre = new ArrayList<clsPerimetru>();
        _map = m;
    }

    public ManagerPerimetru(LupaMap m, CSV data) {
        perimetre = new ArrayList<clsPerimetru>();
        _map = m;
        Update(data);
        // Arata adds every outline, whether or not it lies in the current view.
        Arata();
    }

    public void Update(CSV data) {
        boolean veche = _visibil;
        // Daca stratul era afisat, il ascundem inainte de regenerare
        if (veche)
            Ascunde();

        // Curatam vechiul strat
        perimetre.clear();

        // Recream stratul
        if (data.getNrTabele() > 1) {
            for (int i = 0; i < data.getNrLiniiDinTable(1); i++) {
                perimetre.add(new clsPerimetru(_map, i, data));
            }
            redraw();
        }

        // Daca era afisat, punem la loc obiectele
        if (veche)
            Arata();

    }

    public void Arata() {
        if (!_visibil) {
            _visibil = true;
            for (int i = 0; i < perimetre.size(); i++) {
                _map.mapView.getOverlays().add(perimetre.get(i).traseu);
                perimetre.get(i).Vizibil = true;
            }
        }
    }

    public void Ascunde() {
        if (_visibil) {
            _visibil = false;
            for (int i = 0; i < perimetre.size(); i++) {
                // Vizibil flags keep their values here; Arata sets them all back to true when the
                // layer returns.
                _map.mapView.getOverlays().remove(perimetre.get(i).traseu);
            }
        }
    }

    public void redraw() {

        if (_visibil) {

            for (int i = 0; i < perimetre.size(); i++) {
                // An outline is removed only if it is on the map but out of view, and added only
                // if it is in view but off the map, so repeated calls never add an overlay twice.
                if (!perimetre.get(i).isInBounds() && perimetre.get(i).Vizibil) {
                    _map.mapView.getOverlays().remove(perimetre.get(i).traseu);
                    perimetre.get(i).Vizibil = false;
                }

                if (perimetre.get(i).isInBounds() && !perimetre.get(i).Vizibil) {
                    _map.mapView.getOverlays().add(perimetre.get(i).traseu);
                    perimetre.get(i).Vizibil = true;
                }
            }

        }
    }

}
