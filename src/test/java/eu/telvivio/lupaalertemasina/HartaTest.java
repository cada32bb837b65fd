package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.osmdroid.util.GeoPoint;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import eu.telvivio.lupaalertemasina.Map.LupaMap;
import eu.telvivio.lupaalertemasina.Map.LupaMapFunctions;
import eu.telvivio.lupaalertemasina.Map.traseu.punctTraseu;
import eu.telvivio.lupaalertemasina.derulareTraseu.lupa_derulare_traseu;
import eu.telvivio.lupaalertemasina.detaliiMasina.lupa_detalii_masina;
import eu.telvivio.lupaalertemasina.detaliiMasina.lupa_detalii_masina_rezumat;
import server.Cerere;
import server.Depozit;
import server.MetodeHarta;
import shared.Traducere.Traducere;
import shared.dateHarta;

/**
 * The vehicle on the map from the dashboard's map image, its route replay, and the clients and
 * points of interest on that map. Tiles cannot be reached: the map is drawn over blank tiles.
 */
@Config(shadows = {ShadowZoomButonHarta.class, ShadowTileFaraRetea.class}, instrumentedPackages = "org.osmdroid.tileprovider")
public class HartaTest extends TestCuServer {

    @Test
    public void masinaPeHartaPentruOZi() throws Exception {
        lupa_detalii_masina harta = deschideHarta();
        String azi = Depozit.scrieData(depozit.azi());
        assertEquals(azi, cereri("I03").get(0).text("p9"));
        assertEquals(36, harta.map.managerTraseu.nrPuncteTraseu);
        assertTrue(harta.map.managerTraseu.traseuVizibil);
        assertEquals(Traducere.traduTextulCuIDul(1005), text(R.id.lupa_detalii_masina_traseu));
        assertTrue(text(R.id.lupa_detalii_masina_text_jos).contains("AG 22 TRS - " + azi));
        poza("harta_traseu");

        // the last position only, then the route again (kept, no new request)
        apasa(R.id.lupa_detalii_masina_traseu);
        assertFalse(harta.map.managerTraseu.traseuVizibil);
        assertEquals(Traducere.traduTextulCuIDul(1006), text(R.id.lupa_detalii_masina_traseu));
        apasa(R.id.lupa_detalii_masina_traseu);
        assertTrue(harta.map.managerTraseu.traseuVizibil);
        assertEquals(1, cereri("I03").size());

        // the route summary
        apasa(R.id.lupa_harta_toate_masinile_meniu);
        alege(Traducere.traduTextulCuIDul(1011));
        assertTrue(text(R.id.lupa_detalii_masina_rezumat_text).endsWith("AG 22 TRS"));
        View rezumat = vedere(R.id.lupa_detalii_masina_rezumat_text);
        while (!(rezumat instanceof lupa_detalii_masina_rezumat))
            rezumat = (View) rezumat.getParent();
        rezumat.performClick();
        assertNull(vedere(R.id.lupa_detalii_masina_rezumat_text));

        // another map source
        apasa(R.id.lupa_harta_toate_masinile_meniu);
        alege(Traducere.traduTextulCuIDul(1009));
        alege("Relief");
        assertEquals(2, dateHarta.tipHartaSelectataDinMeniu);
        assertEquals(2, dateHarta.tipHartaUtilizata);

        // the day before: a day without positions
        LocalDate ieri = depozit.azi().minusDays(1);
        apasa(R.id.lupa_harta_toate_masinile_meniu);
        alege(Traducere.traduTextulCuIDul(1007));
        if (ieri.getMonthValue() != depozit.azi().getMonthValue())
            apasa(R.id.prevMonth);
        gaseste(vedere(R.id.calendar), Integer.toString(ieri.getDayOfMonth())).performClick();
        apasa(R.id.lupa_select_data_btn_ok);
        asteapta(() -> cereri("I03").size() == 2 && harta.map.managerTraseu != null);
        assertEquals(Depozit.scrieData(ieri), cereri("I03").get(1).text("p9"));
        assertEquals(0, harta.map.managerTraseu.nrPuncteTraseu);
        assertTrue(text(R.id.lupa_detalii_masina_text_jos).contains("AG 22 TRS - " + Depozit.scrieData(ieri)));
        poza("harta_ieri");

        // nothing to replay on that day
        apasa(R.id.lupa_harta_toate_masinile_meniu);
        alege("Traseu - Autoplay");
        assertEquals(Traducere.traduTextulCuIDul(1070), mesajAlerta());
        assertNull(derulare());
    }

    @Test
    public void derulareaTraseuluiMutaMasinaPeTraseu() throws Exception {
        deschideHarta();
        apasa(R.id.lupa_harta_toate_masinile_meniu);
        alege("Traseu - Autoplay");
        asteapta(() -> derulare() != null);
        assertEquals("1", cereri("I03").get(1).text("p13"));
        LupaMap map = derulare().map;
        GeoPoint inceput = map.markerMasina.getLocatie();
        apasa(R.id.lupa_derulare_traseu_play);
        asteapta(() -> !map.markerMasina.getLocatie().equals(inceput));
        apasa(R.id.lupa_derulare_traseu_play);
        GeoPoint oprit = map.markerMasina.getLocatie();

        // the car stands halfway along a stretch of the stored route, with that stretch's speed
        List<punctTraseu> traseu = map.managerTraseu.listaTraseuOriginal;
        int pas = -1;
        for (int i = 0; i + 1 < traseu.size(); i++) {
            if (Math.abs((traseu.get(i).Latitudine + traseu.get(i + 1).Latitudine) / 2 - oprit.getLatitude()) < 1e-6
                    && Math.abs((traseu.get(i).Longitudine + traseu.get(i + 1).Longitudine) / 2 - oprit.getLongitude()) < 1e-6)
                pas = i;
        }
        assertTrue(pas > 0);
        assertEquals(traseu.get(pas).Viteza + " km/h", map.markerMasina.markMasina.getTitle());
        poza("derulare");

        // paused: it stays there
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        asteapta(() -> true);
        assertEquals(oprit, map.markerMasina.getLocatie());
    }

    @Test
    public void clientiSiPuncteDeInteresPeHarta() throws Exception {
        cumparaModul("achizClienti");
        cumparaModul("achizPDI");
        LupaMap map = deschideHarta().map;
        mareste(map);
        float x = map.mapView.getWidth() / 2f, y = map.mapView.getHeight() / 2f;
        GeoPoint locClient = (GeoPoint) map.mapView.getProjection().fromPixels((int) x, (int) y);

        // a client where the finger is held
        apasaLung(map, x, y);
        alege(Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1027));
        scrie(R.id.lupa_add_edit_clienti_edit_nume, "Client Nou SRL");
        scrie(R.id.lupa_add_edit_clienti_edit_tel, "0733111222");
        scrie(R.id.lupa_add_edit_clienti_edit_raza, "120");
        apasa(R.id.lupa_add_edit_clients_btn_ok);
        asteapta(() -> map.managerMarkerClienti.existaClienti());
        MetodeHarta.Punct client = punct("Client Nou SRL");
        assertEquals(MetodeHarta.TIP_CLIENT, client.tip);
        assertEquals("0733111222", client.telefon);
        assertEquals(1, client.idSucursala);
        assertEquals(locClient.getLatitude(), client.lat, 1e-5);
        assertEquals(locClient.getLongitude(), client.lon, 1e-5);

        // a point of interest a little to the right
        apasaLung(map, x + 80, y);
        alege(Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1026));
        scrie(R.id.lupa_add_edit_poi_edit_nume, "Rampa de incarcare");
        apasa(R.id.lupa_add_edit_poi_btn_ok);
        asteapta(() -> map.managerMarkerPOI.existaPOI());
        assertEquals(MetodeHarta.TIP_POI, punct("Rampa de incarcare").tip);
        // the first point of interest loads those of the branch: the new one and the stored one
        assertEquals(2, map.managerMarkerPOI.listaRawPoi.size());
        poza("client_si_poi");

        // change the client: tap on it, edit; a cleared radius keeps the old one
        atinge(map, x, y);
        apasa(R.id.lupa_add_edit_del_btn_left);
        scrie(R.id.lupa_add_edit_clienti_edit_nume, "Client Redenumit SRL");
        scrie(R.id.lupa_add_edit_clienti_edit_raza, "");
        apasa(R.id.lupa_add_edit_clients_btn_ok);
        asteapta(() -> punct("Client Redenumit SRL") != null);
        assertEquals(client.id, punct("Client Redenumit SRL").id);
        assertEquals(120, punct("Client Redenumit SRL").toleranta);

        // delete the point of interest: tap on it, delete, confirm
        atinge(map, x + 80, y);
        apasa(R.id.lupa_add_edit_del_btn_center);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        asteapta(() -> punct("Rampa de incarcare") == null && map.managerMarkerPOI.listaRawPoi.size() == 1);
        List<Cerere> i07 = cereri("I07");
        assertEquals("2", i07.get(i07.size() - 1).text("p7"));
        assertEquals("Parcare Vulcan", map.managerMarkerPOI.listaRawPoi.get(0).denumire);

        // the clients within 10 km, nearest first: the new one and the stored ones in Bucharest,
        // not the one in Pitesti
        apasaLung(map, x, y + 100);
        alege(Traducere.traduTextulCuIDul(1051));
        alege("10 km");
        asteapta(() -> map.managerMarkerClienti.listaRawPoi.size() == 5);
        assertEquals("Client Redenumit SRL", map.managerMarkerClienti.listaRawPoi.get(0).denumire);
        poza("clienti_pe_raza");
    }

    @Test
    public void faraModulePeHartaNuSeAdaugaNimic() {
        LupaMap map = deschideHarta().map;
        mareste(map);
        apasaLung(map, map.mapView.getWidth() / 2f, map.mapView.getHeight() / 2f);
        View meniu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNull(gaseste(meniu, Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1027)));
        assertNull(gaseste(meniu, Traducere.traduTextulCuIDul(1024) + " " + Traducere.traduTextulCuIDul(1026)));
        assertNull(gaseste(meniu, Traducere.traduTextulCuIDul(1051)));
        // the point's coordinates can still be copied
        assertNotNull(gaseste(meniu, LupaMapFunctions.geoPointToDeg(map.cerc.punctPeharta)));
    }

    /** Logs in with the GPS promotion on and opens the map from the dashboard's map image. */
    private lupa_detalii_masina deschideHarta() {
        depozit.seteazaSetare("recLupaGPS", "1");
        logare();
        apasa(R.id.imgMap);
        asteapta(() -> harta() != null && harta().map.managerTraseu != null);
        return harta();
    }

    private lupa_detalii_masina harta() {
        for (int i = activitate.getContainer().getChildCount() - 1; i >= 0; i--) {
            if (activitate.getContainer().getChildAt(i) instanceof lupa_detalii_masina)
                return (lupa_detalii_masina) activitate.getContainer().getChildAt(i);
        }
        return null;
    }

    private lupa_derulare_traseu derulare() {
        for (int i = activitate.getContainer().getChildCount() - 1; i >= 0; i--) {
            if (activitate.getContainer().getChildAt(i) instanceof lupa_derulare_traseu)
                return (lupa_derulare_traseu) activitate.getContainer().getChildAt(i);
        }
        return null;
    }

    /** Taps the map's + until adding is offered (one level under the source's maximum). */
    private void mareste(LupaMap map) {
        while (map.mapView.getZoomLevel() < map.mapView.getMaxZoomLevel() - 1) {
            apasa(R.id.lupamap_map_zoom_plus);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** A long press on the map at x, y, held until the circle completes and its menu opens. */
    private void apasaLung(LupaMap map, float x, float y) {
        long t = SystemClock.uptimeMillis();
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the circle takes three seconds to fill: half way it is still on the map
        try { Thread.sleep(1500); } catch (InterruptedException e) { throw new RuntimeException(e); }
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(map.cerc.getParent());
        asteapta(() -> map.cerc != null && map.cerc.getParent() == null);
        t = SystemClock.uptimeMillis();
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the map at x, y. */
    private void atinge(LupaMap map, float x, float y) {
        long t = SystemClock.uptimeMillis();
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Taps the item of the open pop-up menu with this title. */
    private void alege(String titlu) {
        PopupWindow meniu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("nu e deschis niciun meniu", meniu != null && meniu.isShowing());
        View rand = gaseste(meniu.getContentView(), titlu);
        assertNotNull("nu exista in meniu: " + titlu, rand);
        while (!rand.isClickable())
            rand = (View) rand.getParent();
        rand.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text view under v showing this text (the dot marking the current choice left out). */
    private static View gaseste(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().replace("\u25CF ", "").trim().equals(text))
            return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View g = gaseste(((ViewGroup) v).getChildAt(i), text);
                if (g != null) return g;
            }
        }
        return null;
    }

    private MetodeHarta.Punct punct(String denumire) {
        for (MetodeHarta.Punct p : MetodeHarta.pentru(server).puncte(depozit.getContPrincipal()))
            if (p.denumire.equals(denumire)) return p;
        return null;
    }

    private List<Cerere> cereri(String metoda) {
        return server.cereriPrimite().stream().filter(c -> c.getMetoda().equals(metoda)).collect(Collectors.toList());
    }
}
