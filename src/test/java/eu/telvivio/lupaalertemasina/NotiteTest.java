package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;

import eu.telvivio.lupaalertemasina.notita.lupa_add_modif_notita;
import server.Depozit;
import server.Notita;
import shared.Modul;

public class NotiteTest extends TestCuServer {

    @Test
    public void adaugaModificaSiStergeONotitaIarListaUrmeaza() throws Exception {
        logare(UTILIZATOR, PAROLA);
        apasa(R.id.pozaModificaAlerteMemo);
        ListView lista = vedere(R.id.listaMasini_lista);
        asteapta(() -> randul(lista, "Inventar anvelope") != null);

        // a new note, due in 5 days, with a warning 10 days before
        apasa(R.id.pozaAdauga);
        lupa_add_modif_notita forma = formaNotitei();
        scrie(forma, R.id.txtAsigurator, "Asigur\u0103ri");
        scrie(forma, R.id.txtObservatii, "CASCO pentru B 105 DEM");
        alegeData(forma.findViewById(R.id.txtValabilPanaLa), LocalDate.now().plusDays(5));
        scrie(forma, R.id.txtCost, "10");
        apasa(forma, R.id.btnOK);
        asteaptaLista(lista, "CASCO pentru B 105 DEM");
        poza("notita_adaugata");
        View rand = randul(lista, "CASCO pentru B 105 DEM");
        assertTrue(contine(rand, "Asigur\u0103ri"));
        assertTrue(contine(rand, "peste 5 zile"));
        Notita n = notita("CASCO pentru B 105 DEM");
        assertEquals(Depozit.scrieData(LocalDate.now().plusDays(5)), n.valabilPanaLa);
        assertEquals(10, n.nrZileExpirare);

        // writing its resolution clears the term: the note is solved
        apasaRandul(lista, "CASCO pentru B 105 DEM");
        forma = formaNotitei();
        assertEquals("Asigur\u0103ri", ((TextView) forma.findViewById(R.id.txtAsigurator)).getText().toString());
        assertEquals(n.valabilPanaLa, ((TextView) forma.findViewById(R.id.txtValabilPanaLa)).getText().toString());
        scrie(forma, R.id.txtObservatii2, "Poli\u021b\u0103 emis\u0103");
        apasa(forma, R.id.btnOK);
        asteaptaLista(lista, "F\u0103r\u0103 termen");
        assertTrue(contine(randul(lista, "CASCO pentru B 105 DEM"), "F\u0103r\u0103 termen"));
        assertEquals("Poli\u021b\u0103 emis\u0103", n.descriereRezolvare);
        assertEquals("", n.valabilPanaLa);

        // deleted after the confirmation
        apasaRandul(lista, "CASCO pentru B 105 DEM");
        apasa(formaNotitei(), R.id.btnSterge);
        confirma();
        asteapta(() -> ecran(lupa_add_modif_notita.class) == null && !Modul.ruleazaDejaOfunctiePeServer);
        assertNull(randul(lista, "CASCO pentru B 105 DEM"));
        assertNull(notita("CASCO pentru B 105 DEM"));
        assertTrue(randul(lista, "Inventar anvelope") != null);
    }

    @Test
    public void utilizatorulCuDreptDeCitireNuAdaugaNuSalveazaSiNuSterge() {
        logare("citire@demo.example", "Citire123");

        apasa(R.id.pozaModificaAlerteMemo);
        ListView lista = vedere(R.id.listaMasini_lista);
        asteapta(() -> randul(lista, "Inventar anvelope") != null);
        assertFalse(vedere(R.id.pozaAdauga).isShown());

        apasaRandul(lista, "Inventar anvelope");
        lupa_add_modif_notita forma = formaNotitei();
        assertEquals("Inventar anvelope de iarn\u0103", ((TextView) forma.findViewById(R.id.txtObservatii)).getText().toString());
        assertFalse(forma.findViewById(R.id.btnOK).isShown());

        // the form still offers Delete; the server refuses it and the note stays
        apasa(forma, R.id.btnSterge);
        confirma();
        assertTrue(mesajAlerta().contains("doar drept de citire"));
        assertTrue(notita("Inventar anvelope de iarn\u0103") != null);
    }

    private lupa_add_modif_notita formaNotitei() {
        asteapta(() -> ecran(lupa_add_modif_notita.class) != null);
        return ecran(lupa_add_modif_notita.class);
    }

    /** Waits for the form to close and the notes list to come back showing the text. */
    private void asteaptaLista(ListView lista, String text) {
        asteapta(() -> ecran(lupa_add_modif_notita.class) == null && !Modul.ruleazaDejaOfunctiePeServer && randul(lista, text) != null);
    }

    private Notita notita(String problema) {
        synchronized (depozit) {
            for (Notita n : depozit.getContPrincipal().notite) {
                if (n.descriereProblema.equals(problema)) return n;
            }
        }
        return null;
    }
}
