package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Depozit;

/** Job 5: the dashboard's counters, the vehicle, driver and note lists, and the list filter. */
public class PanouTest extends TestCuServer {

    @Test
    public void panoulArataContoareleSiListeleDinFisier() throws Exception {
        logare();
        // problems due within 30 days (nrZileAv) or expired, counted by the server from the data file
        assertEquals("4", text(R.id.txtNrAlerteMasini));
        assertEquals("2", text(R.id.txtNrAlerteSoferi));
        assertEquals("2", text(R.id.txtNrAlerteMemo));

        List<String> masini = deschideLista(R.id.pozaModificaAlerteMasina);
        poza("lista_masini");
        // the worst first, then by number; the basic edition's last row leads to the PRO edition
        assertEquals(Arrays.asList("B 101 DEM", "CJ 30 DEM", "AG 20 DEM", "B 102 DEM", "AG 21 DEM"), masini.subList(0, 5));
        assertEquals(depozit.getContPrincipal().masini.size() + 1, masini.size());
        assertTrue(masini.get(masini.size() - 1).contains("PRO"));
        assertEquals("Asigurare RCA: expirat pe " + Depozit.scrieData(depozit.azi().minusDays(5)), coloana(0, R.id.listaMasini_randLista_stare_locatie));
        apasa(R.id.lblRevenire);

        assertEquals(Arrays.asList("Vasile Ionescu", "Maria Georgescu", "Andrei Stan", "Ion Popescu"), deschideLista(R.id.pozaModificaAlerteSofer));
        apasa(R.id.lblRevenire);

        assertEquals(Arrays.asList("Repara\u021bii", "Administrativ", "Diverse"), deschideLista(R.id.pozaModificaAlerteMemo));
        assertEquals("Schimb pl\u0103cu\u021be fr\u00e2n\u0103 la B 101 DEM", coloana(0, R.id.listaMasini_randLista_numeSofer));
    }

    @Test
    public void filtrulPastreazaDoarNumereleCautate() {
        logare();
        int toate = deschideLista(R.id.pozaModificaAlerteMasina).size();
        apasa(R.id.lblFiltru);
        scrie(R.id.txtCautare, "cj 3");
        assertEquals(Arrays.asList("CJ 30 DEM", "CJ 31 DEM", "CJ 32 DEM", "CJ 33 DEM"), randuri());

        scrie(R.id.txtCautare, "XY");
        assertEquals(1, randuri().size());
        assertTrue(randuri().get(0).startsWith("Nu s-au g\u0103sit"));

        scrie(R.id.txtCautare, "");
        assertEquals(toate, randuri().size());
    }

    /** Taps a dashboard tile and gives the first column of its list once it is loaded. */
    private List<String> deschideLista(int dala) {
        apasa(dala);
        asteapta(() -> vedere(R.id.pnlListaCuMasini).isShown() && lista().getCount() > 0);
        return randuri();
    }

    private ListView lista() {
        return vedere(R.id.listaMasini_lista);
    }

    /** Each row's name (number, driver, category), or the first text of a special row. */
    private List<String> randuri() {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lista().getCount(); i++) {
            View rand = lista().getAdapter().getView(i, null, lista());
            r.add(rand.findViewById(R.id.listaMasini_randLista_nr) != null ? coloana(i, R.id.listaMasini_randLista_nr) : primulText(rand));
        }
        return r;
    }

    /** The text of one view of a list row, as the adapter draws it. */
    private String coloana(int rand, int id) {
        View v = lista().getAdapter().getView(rand, null, lista());
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String primulText(View v) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = primulText(((ViewGroup) v).getChildAt(i));
                if (t != null)
                    return t;
            }
        }
        return null;
    }
}
