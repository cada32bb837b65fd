/*
 * Works through one vehicle's history lists for repairs, fuelings and odometer readings, starting
 * from the dashboard. A tile opens the vehicle list, the vehicle's row opens its history, and a
 * form adds, changes or deletes a record, after which the test checks the rows' texts and the
 * vehicle held in depozit. Settings and modules bought with cumparaModul go in before logare,
 * since they decide which tiles and form buttons show; the last test buys none and finds the lists
 * read-only. The waits also hold until no server call runs and, around forms, until the HUD is
 * hidden.
 */
package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import eu.telvivio.lupaalertemasina.listaMasini.lupa_add_modif_alimentari;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_add_modif_km;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_add_modif_reparatii;
import eu.telvivio.lupaalertemasina.listaMasini.lupa_lista_repar_alim_km;
import server.Masina;
import shared.Modul;
import shared.Traducere.Traducere;

public class ReparatiiAlimentariKmTest extends TestCuServer {

    @Test
    public void listeleUneiMasiniCuTotalurile() throws Exception {
        // The setting and both modules are stored before logare, so the session starts with them.
        depozit.seteazaSetare("firmaGenDeAM", "1");
        cumparaModul("achizAlim");
        cumparaModul("achizCorKm");
        logare(UTILIZATOR, PAROLA);

        // Each history has its own tile: repairs under pozaMasina, fuelings under pozaSofer,
        // readings under pozaMemo. The summary on the vehicle's row is the same text as the
        // history's Total row.
        lupa_lista_repar_alim_km ist = deschideIstoricul(R.id.pozaMasina, "B 101 DEM", "3 repara\u021bii, 950 lei");
        assertTrue(randul(ist.listaAvertizariMasina, "Schimb anvelope de iarn\u0103") != null);
        assertTrue(contine(randul(ist.listaAvertizariMasina, "Total"), "3 repara\u021bii, 950 lei"));
        inapoiLaPanou(ist);

        // Amounts show a comma for decimals and a dot for thousands, as in 1.011,36 lei.
        ist = deschideIstoricul(R.id.pozaSofer, "B 101 DEM", "4 aliment\u0103ri, 140,5 l, 1.011,36 lei");
        poza("alimentari_b101");
        assertTrue(contine(randul(ist.listaAvertizariMasina, "Total"), "4 aliment\u0103ri, 140,5 l, 1.011,36 lei"));
        assertTrue(contine(randul(ist.listaAvertizariMasina, "Consum mediu"), "6,8 l/100 km"));
        inapoiLaPanou(ist);

        ist = deschideIstoricul(R.id.pozaMemo, "B 101 DEM", "Index bord: 87.450 km");
        assertTrue(contine(randul(ist.listaAvertizariMasina, "Index curent"), "87.450 km"));
        assertTrue(contine(randul(ist.listaAvertizariMasina, "Total"), "2.050 km parcur\u0219i"));
    }

    @Test
    public void listaAlimentarilorIncepeCuGraficulLitrilorPeMasini() throws Exception {
        depozit.seteazaSetare("firmaGenDeAM", "1");
        cumparaModul("achizAlim");
        logare(UTILIZATOR, PAROLA);
        apasa(R.id.pozaSofer);
        ListView lista = vedere(R.id.listaMasini_lista);
        // The wait holds until no server call runs, so the rows are the loaded ones.
        asteaptaCuTimp(() -> !Modul.ruleazaDejaOfunctiePeServer && randul(lista, "B 101 DEM") != null);
        // setSelection(0) and idling lay the list out from its top, so child 0 is the adapter's
        // first row, the chart.
        lista.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        poza("grafic_alimentari");
        View rand = lista.getChildAt(0);
        assertEquals("Litri alimenta\u021bi", ((TextView) rand.findViewById(R.id.lblTitluGrafic)).getText().toString());

        // one bar per vehicle, each the litres the store holds for it
        BarChart grafic = rand.findViewById(R.id.chart1);
        IDataSet<?> bare = grafic.getData().getDataSetByIndex(0);
        List<Masina> masini = depozit.getContPrincipal().masini;
        assertEquals(masini.size(), bare.getEntryCount());
        // Bars are matched to vehicles by their x label, not by index, summing cantitate over each
        // vehicle's fuelings. The label is also the failure message, so a failing bar names its
        // vehicle.
        for (int i = 0; i < bare.getEntryCount(); i++) {
            String nr = grafic.getXAxis().getValueFormatter().getFormattedValue(i);
            double litri = 0;
            for (Masina m : masini)
                if (m.nrInmatriculare.equals(nr))
                    litri += m.alimentari.stream().mapToDouble(x -> x.cantitate).sum();
            assertEquals(nr, litri, bare.getEntryForIndex(i).getY(), 0.01);
        }
    }

    @Test
    public void reparatieAdaugataModificataSiStearsa() {
        depozit.seteazaSetare("firmaGenDeAM", "1");
        cumparaModul("revAchizRep");
        logare(UTILIZATOR, PAROLA);
        lupa_lista_repar_alim_km ist = deschideIstoricul(R.id.pozaMasina, "B 101 DEM", "3 repara\u021bii");

        apasa(ist, R.id.btnAdauga);
        View f = forma(lupa_add_modif_reparatii.class);
        alegeData(f.findViewById(R.id.txtValabilPanaLa), null);
        scrie(f, R.id.txtAsigurator, "Service Auto Demo");
        scrie(f, R.id.txtObservatii, "Schimb bujii");
        // The new repair costs 320, so the total grows from 950 to 1.270 lei.
        scrie(f, R.id.txtCost, "320");
        // txtObservatii2 takes the odometer reading, which the km check below expects to see on
        // the vehicle.
        scrie(f, R.id.txtObservatii2, "87600");
        scrie(f, R.id.txtPiese, "4 bujii");
        apasa(f, R.id.btnOK);
        asteaptaIstoricul(ist, lupa_add_modif_reparatii.class, "4 repara\u021bii, 1.270 lei");
        assertTrue(contine(randul(ist.listaAvertizariMasina, "Schimb bujii"), "Piese: 4 bujii"));
        // the km question stayed "Da": the km typed are the vehicle's odometer now
        assertEquals(87600, masina(1).km);

        deschideRandul(ist, "Schimb bujii");
        f = forma(lupa_add_modif_reparatii.class);
        assertEquals("320", ((TextView) f.findViewById(R.id.txtCost)).getText().toString());
        // Raising the cost by 30 moves the total from 1.270 to 1.300 lei.
        scrie(f, R.id.txtCost, "350");
        apasa(f, R.id.btnOK);
        asteaptaIstoricul(ist, lupa_add_modif_reparatii.class, "4 repara\u021bii, 1.300 lei");

        deschideRandul(ist, "Schimb bujii");
        apasa(forma(lupa_add_modif_reparatii.class), R.id.btnSterge);
        // Deleting asks for confirmation; once it is given, the total falls back to 950 lei.
        confirma();
        asteaptaIstoricul(ist, lupa_add_modif_reparatii.class, "3 repara\u021bii, 950 lei");
        assertNull(randul(ist.listaAvertizariMasina, "Schimb bujii"));
    }

    @Test
    public void alimentareCuKmCareActualizeazaAlerteleModificataSiStearsa() {
        cumparaModul("achizAlim");
        logare(UTILIZATOR, PAROLA);
        // The counter is read before any change, so the last check compares against it whatever
        // the data file holds.
        String masiniCuProbleme = text(R.id.txtNrAlerteMasini);
        lupa_lista_repar_alim_km ist = deschideIstoricul(R.id.pozaSofer, "B 106 DEM", "2 aliment\u0103ri");

        apasa(ist, R.id.btnAdauga);
        View f = forma(lupa_add_modif_alimentari.class);
        alegeData(f.findViewById(R.id.txtValabilPanaLa), null);
        atinge(f.findViewById(R.id.txtAsigurator));
        apasa(R.id.lupa_select_data_btn_ok);
        // On this form txtCost holds the litres and txtPiese the price per litre, typed with a
        // dot: 30 × 7.3 = 219, shown as "30 l x 7,3 lei = 219 lei".
        scrie(f, R.id.txtCost, "30");
        scrie(f, R.id.txtPiese, "7.3");
        scrie(f, R.id.txtKm, "129500");
        // The field opens a list dialog; item 2 is the choice the row and the form later show as
        // "Card de carburant".
        apasa(f, R.id.lupa_add_edit_EsteInRata);
        alegeDinLista(2);
        // Item 1 of the km dialog sets the button's text to Traducere.traduTipRata(1).
        apasa(f, R.id.btnActualizareKm);
        alegeDinLista(1);
        assertEquals(Traducere.traduTipRata(1), ((TextView) f.findViewById(R.id.btnActualizareKm)).getText().toString());
        apasa(f, R.id.btnOK);
        // The third fueling adds 30 l and 219 lei, so the other two hold 105,1 l and 756,57 lei.
        asteaptaIstoricul(ist, lupa_add_modif_alimentari.class, "3 aliment\u0103ri, 135,1 l, 975,57 lei");
        View rand = randul(ist.listaAvertizariMasina, "30 l x 7,3 lei = 219 lei");
        assertTrue(contine(rand, "Card de carburant"));
        // The km typed on the fueling become vehicle 6's odometer.
        assertEquals(129500, masina(6).km);

        deschideRandul(ist, "30 l x 7,3 lei");
        f = forma(lupa_add_modif_alimentari.class);
        assertEquals("Card de carburant", ((TextView) f.findViewById(R.id.lupa_add_edit_EsteInRata)).getText().toString());
        // Changing the litres to 32 gives 32 × 7,3 = 233,6 lei.
        scrie(f, R.id.txtCost, "32");
        apasa(f, R.id.btnOK);
        asteaptaIstoricul(ist, lupa_add_modif_alimentari.class, "32 l x 7,3 lei = 233,6 lei");

        deschideRandul(ist, "32 l x 7,3 lei");
        apasa(forma(lupa_add_modif_alimentari.class), R.id.btnSterge);
        confirma();
        asteaptaIstoricul(ist, lupa_add_modif_alimentari.class, "2 aliment\u0103ri");
        // Once the fueling is gone, no row contains "7,3 lei".
        assertNull(randul(ist.listaAvertizariMasina, "7,3 lei"));

        // B 106 DEM is 500 km from its service now: one more vehicle with problems on the dashboard
        inapoiLaPanou(ist);
        // Both counters are parsed as numbers, so the check holds for any starting count.
        assertEquals(Integer.parseInt(masiniCuProbleme) + 1, Integer.parseInt(text(R.id.txtNrAlerteMasini)));
    }

    @Test
    public void actualizareKmAdaugataModificataSiStearsa() {
        cumparaModul("achizCorKm");
        logare(UTILIZATOR, PAROLA);
        lupa_lista_repar_alim_km ist = deschideIstoricul(R.id.pozaMemo, "B 102 DEM", "Index bord: 64.210 km");

        apasa(ist, R.id.btnAdauga);
        View f = forma(lupa_add_modif_km.class);
        alegeData(f.findViewById(R.id.txtValabilPanaLa), null);
        atinge(f.findViewById(R.id.txtAsigurator));
        apasa(R.id.lupa_select_data_btn_ok);
        scrie(f, R.id.txtObservatii2, "64500");
        scrie(f, R.id.txtObservatii, "citire la service");
        // a quick second tap saves nothing more
        int citiri = masina(2).actualizariKm.size();
        View ok = f.findViewById(R.id.btnOK);
        ok.performClick();
        ok.performClick();
        // The gain is measured from the previous index: 64.500 - 64.210 = 290 km.
        asteaptaIstoricul(ist, lupa_add_modif_km.class, "Index bord: 64.500 km (+290 km)");
        assertEquals(64500, masina(2).km);
        assertEquals(citiri + 1, masina(2).actualizariKm.size());

        deschideRandul(ist, "64.500 km");
        f = forma(lupa_add_modif_km.class);
        assertEquals("citire la service", ((TextView) f.findViewById(R.id.txtObservatii)).getText().toString());
        scrie(f, R.id.txtObservatii2, "64550");
        apasa(f, R.id.btnOK);
        // Editing the reading recomputes the gain from the same base: 64.550 - 64.210 = 340 km.
        asteaptaIstoricul(ist, lupa_add_modif_km.class, "Index bord: 64.550 km (+340 km)");
        assertEquals(64550, masina(2).km);

        deschideRandul(ist, "64.550 km");
        apasa(forma(lupa_add_modif_km.class), R.id.btnSterge);
        confirma();
        asteaptaIstoricul(ist, lupa_add_modif_km.class, "710 km parcur\u0219i");
        assertNull(randul(ist.listaAvertizariMasina, "64.550 km"));
        // With the reading deleted, the vehicle's km go back to the previous index, 64.210.
        assertEquals(64210, masina(2).km);
    }

    @Test
    public void faraModululCumparatListeleRamanDoarDeCitit() {
        depozit.seteazaSetare("firmaGenDeAM", "1");
        logare(UTILIZATOR, PAROLA);
        // Without a bought module, the fuelings and readings tiles are hidden.
        assertFalse(vedere(R.id.pozaSofer).isShown());
        assertFalse(vedere(R.id.pozaMemo).isShown());

        lupa_lista_repar_alim_km ist = deschideIstoricul(R.id.pozaMasina, "B 101 DEM", "3 repara\u021bii");
        // The history offers no add button, and an opened record shows its data with no save or
        // delete button.
        assertFalse(ist.findViewById(R.id.btnAdauga).isShown());
        deschideRandul(ist, "Schimb ulei");
        View f = forma(lupa_add_modif_reparatii.class);
        assertEquals("Service Auto Demo", ((TextView) f.findViewById(R.id.txtAsigurator)).getText().toString());
        assertFalse(f.findViewById(R.id.btnOK).isShown());
        assertFalse(f.findViewById(R.id.btnSterge).isShown());
    }

    /**
     * From the dashboard: taps the tile, checks the vehicle's row shows the summary and taps it;
     * returns the vehicle's history list once shown.
     */
    private lupa_lista_repar_alim_km deschideIstoricul(int dala, String nrMasina, String sumar) {
        apasa(dala);
        ListView masini = vedere(R.id.listaMasini_lista);
        // The row is read only once no server call runs, so the summary checked is the loaded one
        // and not a list still filling.
        asteaptaCuTimp(() -> !Modul.ruleazaDejaOfunctiePeServer && randul(masini, nrMasina) != null);
        assertTrue(contine(randul(masini, nrMasina), sumar));
        apasaRandul(masini, nrMasina);
        // The history screen counts as open only after the HUD has gone.
        asteaptaCuTimp(() -> ecran(lupa_lista_repar_alim_km.class) != null && !Modul.esteVizibilHUD());
        return ecran(lupa_lista_repar_alim_km.class);
    }

    /** Closes the history list and goes back to the dashboard, which reloads what changed. */
    private void inapoiLaPanou(lupa_lista_repar_alim_km ist) {
        // Cancel closes the history. pozaRevenire is tapped only after the server call that
        // follows has ended, and the helper returns once txtNrAlerteMasini shows again, so the
        // counters read next are current.
        apasa(ist, R.id.btnCancel);
        asteaptaCuTimp(() -> !Modul.ruleazaDejaOfunctiePeServer);
        apasa(R.id.pozaRevenire);
        asteaptaCuTimp(() -> !Modul.ruleazaDejaOfunctiePeServer && vedere(R.id.txtNrAlerteMasini).isShown());
    }

    /** Opens a record of the history list: its edit image, then its edit button. */
    private void deschideRandul(lupa_lista_repar_alim_km ist, String text) {
        View rand = randul(ist.listaAvertizariMasina, text);
        apasa(rand, R.id.btnEditareOptiune);
        apasa(rand, R.id.btnEditareValori);
    }

    private <T extends View> T forma(Class<T> clasa) {
        // The form is returned only once it is shown and the HUD is gone, so the fields read or
        // typed hold their loaded values.
        asteaptaCuTimp(() -> ecran(clasa) != null && !Modul.esteVizibilHUD());
        return ecran(clasa);
    }

    /** Waits for the form to close and the history list to come back showing the text. */
    private void asteaptaIstoricul(lupa_lista_repar_alim_km ist, Class<? extends View> clasaFormei, String text) {
        // All three must hold together: the form has closed, the HUD is gone and the list has been
        // redrawn with the text, so the checks that follow see the saved state.
        asteaptaCuTimp(() -> ecran(clasaFormei) == null && !Modul.esteVizibilHUD() && randul(ist.listaAvertizariMasina, text) != null);
    }

    /** As asteapta, letting the app's delayed steps (HUD hiding, ...) come due as time passes. */
    /** Picks item i of the newest list dialog. */
    private void alegeDinLista(int i) {
        // The newest dialog is taken as an AlertDialog and its item i clicked, counting from 0.
        // Idling runs what the click posts.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Masina masina(int id) {
        // The read holds depozit's monitor, so it cannot overlap other code that synchronizes on
        // the same object.
        synchronized (depozit) {
            return depozit.getContPrincipal().gasesteMasina(id);
        }
    }
}
