/*
 * Drives the notes screen of the dashboard against the test server and checks both the visible
 * list and the Notita objects held in depozit. One test adds, resolves and deletes a note. Another
 * shows that a read-only account can open notes but not change them. A third attaches a gallery
 * photo and reopens it after the round trip to the server, and a fourth shows that the accPoze
 * setting removes the attachments tab. formaNotitei waits for the edit form to open. asteaptaLista
 * waits until the form has closed, no server call is running and the expected row is listed.
 * notita looks the saved note up by its problem text.
 */
package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;

import PridaVik.TouchImageView.TouchImageView;
import eu.telvivio.lupaalertemasina.masina.lupa_select_liste_diverse;
import eu.telvivio.lupaalertemasina.notita.lupa_add_modif_notita;
import eu.telvivio.lupaalertemasina.takeFoto.lupa_take_foto;
import server.Act;
import server.Depozit;
import server.Notita;
import shared.Modul;

public class NotiteTest extends TestCuServer {

    @Test
    public void adaugaModificaSiStergeONotitaIarListaUrmeaza() throws Exception {
        logare(UTILIZATOR, PAROLA);
        apasa(R.id.pozaModificaAlerteMemo);
        ListView lista = vedere(R.id.listaMasini_lista);
        // The note "Inventar anvelope" is present from the start, so its row appearing shows that
        // the list has finished loading.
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
        // Filling in the resolution is the only change made. The save then empties valabilPanaLa,
        // and the row shows "Fără termen" instead of a countdown.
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
        // Deletion finishes asynchronously, so the test waits both for the form to close and for
        // the server-call flag to drop before checking the list and the store.
        asteapta(() -> ecran(lupa_add_modif_notita.class) == null && !Modul.ruleazaDejaOfunctiePeServer);
        assertNull(randul(lista, "CASCO pentru B 105 DEM"));
        assertNull(notita("CASCO pentru B 105 DEM"));
        // Only the deleted note disappears; the note that was there from the start is still
        // listed.
        assertTrue(randul(lista, "Inventar anvelope") != null);
    }

    @Test
    public void utilizatorulCuDreptDeCitireNuAdaugaNuSalveazaSiNuSterge() {
        logare("citire@demo.example", "Citire123");

        apasa(R.id.pozaModificaAlerteMemo);
        ListView lista = vedere(R.id.listaMasini_lista);
        asteapta(() -> randul(lista, "Inventar anvelope") != null);
        // For this account the Add button is hidden rather than disabled.
        assertFalse(vedere(R.id.pozaAdauga).isShown());

        apasaRandul(lista, "Inventar anvelope");
        lupa_add_modif_notita forma = formaNotitei();
        // The row found by its shorter text opens the note whose full problem text is "Inventar
        // anvelope de iarnă".
        assertEquals("Inventar anvelope de iarn\u0103", ((TextView) forma.findViewById(R.id.txtObservatii)).getText().toString());
        assertFalse(forma.findViewById(R.id.btnOK).isShown());

        // the form offers no Delete either, and the note stays
        assertFalse(forma.findViewById(R.id.btnSterge).isShown());
        // The lookup uses the full problem text because notita compares it exactly.
        assertTrue(notita("Inventar anvelope de iarn\u0103") != null);
    }

    @Test
    public void oPozaDinGalerieSeAtaseazaUneiNotiteNoiSiSeRedeschideDeLaServer() throws Exception {
        logare(UTILIZATOR, PAROLA);
        apasa(R.id.pozaModificaAlerteMemo);
        ListView lista = vedere(R.id.listaMasini_lista);
        asteapta(() -> randul(lista, "Inventar anvelope") != null);
        apasa(R.id.pozaAdauga);
        lupa_add_modif_notita forma = formaNotitei();
        scrie(forma, R.id.txtAsigurator, "Daune");
        scrie(forma, R.id.txtObservatii, "Zg\u00e2rietur\u0103 B 102 DEM");

        // the attachments tab: a photo, picked from the gallery
        apasa(forma, R.id.btnConfiguratiDocumente);
        // Tapping lblPoza opens the list of attachment types, and "Fotografie" is chosen from it.
        apasa(forma, R.id.lblPoza);
        asteapta(() -> ecran(lupa_select_liste_diverse.class) != null);
        lupa_select_liste_diverse tipuri = ecran(lupa_select_liste_diverse.class);
        apasaRandul(tipuri.listaCuDiverse, "Fotografie");
        tipuri.buttonOk.performClick();
        asteaptaCuTimp(() -> ecran(lupa_take_foto.class) != null);
        lupa_take_foto foto = ecran(lupa_take_foto.class);
        alegeDinGalerie(foto);
        apasa(foto, R.id.lupa_select_data_btn_ok);
        asteaptaCuTimp(() -> ecran(lupa_take_foto.class) == null);
        apasa(forma, R.id.btnOK);
        asteaptaLista(lista, "Zg\u00e2rietur\u0103 B 102 DEM");
        // The attachment is read back from the store under the key "21", and its Base64 content is
        // decoded.
        Act act = notita("Zg\u00e2rietur\u0103 B 102 DEM").acte.get("21");
        byte[] salvat = Base64.decode(act.continut, Base64.DEFAULT);
        assertEquals(54, BitmapFactory.decodeByteArray(salvat, 0, salvat.length).getHeight());

        // opened again, the note lists its photo and shows it from the stand-in
        apasaRandul(lista, "Zg\u00e2rietur\u0103 B 102 DEM");
        lupa_add_modif_notita redeschisa = formaNotitei();
        apasa(redeschisa, R.id.btnConfiguratiDocumente);
        // The reopened form fills its attachments list from the server, so the test waits for the
        // "Fotografie" row before tapping that row's thumbnail.
        asteapta(() -> randul(redeschisa.listaDefinireDocumente, "Fotografie") != null);
        poza("notita_atasament");
        apasa(randul(redeschisa.listaDefinireDocumente, "Fotografie"), R.id.imaginePozaDocument);
        asteaptaCuTimp(() -> ecran(lupa_take_foto.class) != null);
        TouchImageView imagineServer = ecran(lupa_take_foto.class).findViewById(R.id.lupa_camera_view_image);
        // The image arrives asynchronously, so the test waits for a drawable with a positive
        // height before comparing that height.
        asteaptaCuTimp(() -> imagineServer.getDrawable() != null && imagineServer.getDrawable().getIntrinsicHeight() > 0);
        assertEquals(54, imagineServer.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void faraAccesLaPozeNotitaNuAreAtasamente() {
        // With accPoze set to "0", the attachments tab button is hidden on a note the user can
        // otherwise open.
        depozit.seteazaSetare("accPoze", "0");
        logare(UTILIZATOR, PAROLA);
        apasa(R.id.pozaModificaAlerteMemo);
        ListView lista = vedere(R.id.listaMasini_lista);
        asteapta(() -> randul(lista, "Inventar anvelope") != null);
        apasaRandul(lista, "Inventar anvelope");
        assertFalse(formaNotitei().findViewById(R.id.btnConfiguratiDocumente).isShown());
    }

    private lupa_add_modif_notita formaNotitei() {
        asteapta(() -> ecran(lupa_add_modif_notita.class) != null);
        return ecran(lupa_add_modif_notita.class);
    }

    /** Waits for the form to close and the notes list to come back showing the text. */
    private void asteaptaLista(ListView lista, String text) {
        // All three conditions must hold at once, since the list can still show old rows while the
        // save is in flight.
        asteapta(() -> ecran(lupa_add_modif_notita.class) == null && !Modul.ruleazaDejaOfunctiePeServer && randul(lista, text) != null);
    }

    private Notita notita(String problema) {
        // The notes are iterated while holding depozit's monitor, so the lookup cannot run at the
        // same time as other code that synchronizes on it.
        synchronized (depozit) {
            for (Notita n : depozit.getContPrincipal().notite) {
                if (n.descriereProblema.equals(problema)) return n;
            }
        }
        return null;
    }
}
