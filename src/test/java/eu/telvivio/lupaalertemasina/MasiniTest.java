/*
 * Drives the vehicle and driver forms from the dashboard lists against the test server, then
 * checks what ends up in the server's stored data. The tests open, add and delete a vehicle, show
 * the form as read-only without the vehicle module, edit a driver, add an entry to an insurance
 * alert, and attach a photo or PDF document. Each test buys the modules it needs, logs in, opens a
 * list, taps a row and works through stacked editor screens, each one found by its class. Results
 * are read from depozit, under its lock where the test takes it, once asteaptaLista has seen the
 * form close and no server call running. The tall screen qualifier gives the forms room to lay out
 * more rows.
 */
package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import PridaVik.LupaDatePicker.lupaSpinnerPicker;
import PridaVik.TouchImageView.TouchImageView;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import eu.telvivio.lupaalertemasina.masina.lupa_add_modif_alerta;
import eu.telvivio.lupaalertemasina.masina.lupa_add_modif_masina;
import eu.telvivio.lupaalertemasina.masina.lupa_enter_text;
import eu.telvivio.lupaalertemasina.masina.lupa_lista_alerte;
import eu.telvivio.lupaalertemasina.masina.lupa_select_liste_diverse;
import eu.telvivio.lupaalertemasina.masina.lupa_select_marca_masina;
import eu.telvivio.lupaalertemasina.masina.lupa_select_ora_nou;
import eu.telvivio.lupaalertemasina.takeFoto.lupa_take_foto;
import server.Act;
import server.Depozit;
import server.Masina;
import server.RandAlerta;
import shared.Modul;

/** Vehicles and drivers: their forms as a user reaches them from the dashboard lists. */
@Config(qualifiers = "w411dp-h1400dp")
public class MasiniTest extends TestCuServer {

    @Test
    public void masinaSeDeschideSeAdaugaSiSeSterge() throws Exception {
        // The vehicle module is bought first; without it the form is read-only, as the next test
        // shows.
        cumparaModul("achizMasini");
        logare();
        // The vehicle image on the dashboard opens the vehicles list.
        apasa(R.id.pozaModificaAlerteMasina);
        ListView lista = listaPanou();

        // an existing vehicle shows the fields of the data file
        deschideRandul(lista, "B 101 DEM");
        // The general-data panel shows values from the data file, read from the laid-out rows by
        // their database field name.
        lupa_add_modif_masina forma = asteaptaFereastra(lupa_add_modif_masina.class);
        apasa(R.id.btnDateGenerale);
        assertEquals("B 101 DEM", valoare(forma.listaDefinireMasina, "fldNumarulAuto"));
        assertEquals("Dacia - Logan", valoare(forma.listaDefinireMasina, "fldMarcaModel"));
        assertEquals("VF1DEMO00000007919", valoare(forma.listaDefinireMasina, "serieSasiu"));
        apasa(R.id.btnCancel);

        // a new one, each field through its own editor
        apasa(R.id.lblAdauga);
        lupa_add_modif_masina noua = asteaptaFereastra(lupa_add_modif_masina.class);
        // Each row's option button opens the editor for that field, and the editor class differs
        // by field type: text, make, list, date or time.
        apasa(rand(noua.listaDefinireMasina, "fldNumarulAuto"), R.id.btnEditareOptiune);
        lupa_enter_text text = asteaptaFereastra(lupa_enter_text.class);
        text.txtValoareCamp.setText("B 200 TST");
        text.buttonOk.performClick();

        apasa(rand(noua.listaDefinireMasina, "fldMarcaModel"), R.id.btnEditareOptiune);
        lupa_select_marca_masina marci = asteaptaFereastra(lupa_select_marca_masina.class);
        // Picks the first item of the make list whose text starts with Ford.
        alege(marci.listaMarci, pozitie(marci.listaMarci, "Ford"));
        marci.buttonOk.performClick();

        apasa(rand(noua.listaDefinireMasina, "combustibil"), R.id.btnEditareOptiune);
        lupa_select_liste_diverse combustibil = asteaptaFereastra(lupa_select_liste_diverse.class);
        alege(combustibil.listaCuDiverse, pozitie(combustibil.listaCuDiverse, "Motorina"));
        combustibil.buttonOk.performClick();

        apasa(rand(noua.listaDefinireMasina, "dataInmatricularii"), R.id.btnEditareOptiune);
        lupaSpinnerPicker data = asteaptaFereastra(lupaSpinnerPicker.class);
        // DatePicker months start at zero, so (2021, 2, 15) is 15 March 2021, which is saved below
        // as 15.03.2021.
        data.mDatePicker.updateDate(2021, 2, 15);
        data.buttonOk.performClick();

        apasa(rand(noua.listaDefinireMasina, "oraPredare"), R.id.btnEditareOptiune);
        // The hour and minute are set straight on the two number pickers; 7 and 30 are saved as
        // 07:30.
        lupa_select_ora_nou ora = asteaptaFereastra(lupa_select_ora_nou.class);
        ((NumberPicker) ora.findViewById(R.id.hourPicker)).setValue(7);
        ((NumberPicker) ora.findViewById(R.id.minutePicker)).setValue(30);
        ora.buttonOk.performClick();
        poza("masina_noua");

        apasa(R.id.btnOK);   // next step: alerts
        // The second OK is pressed only once the alerts step has its adapter, so the save starts
        // from a fully built form.
        asteaptaCuTimp(() -> noua.adaptorListaAvertizariMasina != null);
        apasa(R.id.btnOK);   // save
        asteaptaLista();
        assertTrue(pozitieRand(lista, "B 200 TST") >= 0);

        // The stored vehicle is checked field by field: make and model, fuel, registration date as
        // day.month.year, and handover time.
        Masina m = masina("B 200 TST");
        assertEquals("Ford", m.marca);
        assertEquals("Focus", m.model);
        assertEquals("Motorina", m.campuri.get("combustibil"));
        assertEquals("15.03.2021", m.campuri.get("dataInmatricularii"));
        assertEquals("07:30", m.campuri.get("oraPredare"));

        // and deleted again
        deschideRandul(lista, "B 200 TST");
        asteaptaFereastra(lupa_add_modif_masina.class);
        apasa(R.id.btnDateGenerale);
        // Deleting needs the general-data panel and edit mode first; after Delete, the
        // confirmation alert's positive button is clicked.
        apasa(R.id.btnModifica);
        apasa(R.id.btnSterge);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        asteaptaLista();
        assertTrue(pozitieRand(lista, "B 200 TST") < 0);
        // The vehicle must be gone from both the dashboard list and the server's store.
        assertNull(masina("B 200 TST"));
    }

    @Test
    public void faraModululMasiniFormaEsteDoarDeCitit() {
        // Only the revisions module is bought, not the vehicle one.
        cumparaModul("revAchizRev");
        logare();
        apasa(R.id.pozaModificaAlerteMasina);
        ListView lista = listaPanou();
        // Without the vehicle module there is no add label, no modify label, and no edit button on
        // the rows.
        assertFalse(vedere(R.id.lblAdauga).isShown());

        deschideRandul(lista, "B 101 DEM");
        lupa_add_modif_masina forma = asteaptaFereastra(lupa_add_modif_masina.class);
        asteaptaCuTimp(() -> forma.adaptorListaAvertizariMasina != null);
        assertFalse(forma.lblModificare.isShown());
        apasa(R.id.btnDateGenerale);
        assertFalse(rand(forma.listaDefinireMasina, "fldNumarulAuto").findViewById(R.id.btnEditareOptiune).isShown());
    }

    @Test
    public void soferulSeModificaSiSeSalveaza() {
        cumparaModul("achizPersonal");
        logare();
        apasa(R.id.pozaModificaAlerteSofer);
        ListView lista = listaPanou();
        deschideRandul(lista, "Ion Popescu");
        lupa_add_modif_masina forma = asteaptaFereastra(lupa_add_modif_masina.class);
        asteaptaCuTimp(() -> forma.adaptorListaAvertizariMasina != null);
        apasa(R.id.btnDateGenerale);
        // Edit mode must be on before any field editor can be opened.
        apasa(R.id.btnModifica);

        editeaza(forma.listaDefinireMasina, "fldNumeSofer");
        lupa_enter_text text = asteaptaFereastra(lupa_enter_text.class);
        text.txtValoareCamp.setText("Ion Radu");
        text.buttonOk.performClick();

        // a field the driver has no value for is added from the form's list of fields
        apasa(R.id.lblAdaugaCampNou);
        // The field list offers fields the driver has no value for; picking the item starting with
        // Ora opens a time picker straight after OK.
        lupa_select_liste_diverse campuri = asteaptaFereastra(lupa_select_liste_diverse.class);
        alege(campuri.listaCuDiverse, pozitie(campuri.listaCuDiverse, "Ora"));
        campuri.buttonOk.performClick();
        lupa_select_ora_nou ceas = asteaptaFereastra(lupa_select_ora_nou.class);
        ((NumberPicker) ceas.findViewById(R.id.hourPicker)).setValue(6);
        ((NumberPicker) ceas.findViewById(R.id.minutePicker)).setValue(45);
        ceas.buttonOk.performClick();

        apasa(R.id.btnOK);
        asteaptaLista();
        assertTrue(pozitieRand(lista, "Ion Radu") >= 0);
        // The store is read under its lock. The test expects driver 101 to be the edited one, with
        // the time picked under Ora saved as oraInceputProgram: 6 and 45 become 06:45.
        synchronized (depozit) {
            assertEquals("06:45", depozit.getContPrincipal().gasesteSofer(101).campuri.get("oraInceputProgram"));
        }
    }

    @Test
    public void alertaUnuiActSeAdaugaSeModificaSiSeSalveazaCuMasina() throws Exception {
        // Both the vehicle and revisions modules are bought, so the alerts panel is shown and can
        // be edited.
        cumparaModul("achizMasini");
        cumparaModul("revAchizRev");
        logare();
        apasa(R.id.pozaModificaAlerteMasina);
        ListView lista = listaPanou();
        deschideRandul(lista, "B 101 DEM");
        lupa_add_modif_masina forma = asteaptaFereastra(lupa_add_modif_masina.class);
        // The form is ready only when the alerts adapter exists and the alerts panel is on screen.
        asteaptaCuTimp(() -> forma.adaptorListaAvertizariMasina != null && forma.pnlDefinireAvertizari.isShown());
        apasa(R.id.btnModifica);

        // Opens the history of the RCA alert in edit mode.
        editeaza(forma.listaDefinireAvertizari, "RCA");
        lupa_lista_alerte istoric = asteaptaFereastra(lupa_lista_alerte.class);
        apasa(istoric, R.id.btnAdauga);
        lupa_add_modif_alerta alerta = asteaptaFereastra(lupa_add_modif_alerta.class);
        // Valid until a year from today, so the new policy is not expired when the list counts
        // problems.
        LocalDate d = LocalDate.now().plusYears(1);
        ((EditText) alerta.findViewById(R.id.txtAsigurator)).setText("Groupama");
        apasa(alerta, R.id.txtValabilPanaLa);
        lupaSpinnerPicker data = asteaptaFereastra(lupaSpinnerPicker.class);
        // One is taken from the month because DatePicker months start at zero.
        data.mDatePicker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        data.buttonOk.performClick();
        ((EditText) alerta.findViewById(R.id.txtCost)).setText("1400");
        apasa(alerta, R.id.btnOK);
        // Afterwards the history holds two rows: the existing entry and the new one at index 1.
        asteaptaCuTimp(() -> ecran(lupa_add_modif_alerta.class) == null && istoric.listaAvertizariMasina.getChildCount() == 2);
        poza("alerta_noua");

        // the new row is changed before anything is saved
        apasa(istoric.listaAvertizariMasina.getChildAt(1), R.id.btnEditareOptiune);
        // Waits until the row's edit button is shown before tapping it.
        asteaptaCuTimp(() -> istoric.listaAvertizariMasina.getChildAt(1).findViewById(R.id.btnEditareValori).isShown());
        apasa(istoric.listaAvertizariMasina.getChildAt(1), R.id.btnEditareValori);
        lupa_add_modif_alerta modificare = asteaptaFereastra(lupa_add_modif_alerta.class);
        ((EditText) modificare.findViewById(R.id.txtCost)).setText("1500");
        apasa(modificare, R.id.btnOK);
        asteaptaCuTimp(() -> ecran(lupa_add_modif_alerta.class) == null);
        // Closing the history and then pressing the vehicle form's OK sends the change to the
        // server; nothing is stored before that.
        apasa(istoric, R.id.btnOK);
        asteaptaCuTimp(() -> ecran(lupa_lista_alerte.class) == null);
        apasa(R.id.btnOK);
        asteaptaLista();
        // the list no longer counts the expired policy among the vehicle's problems
        assertFalse(probleme(lista, "B 101 DEM").contains("RCA"));

        RandAlerta salvat;
        synchronized (depozit) {
            // The alerts of vehicle 1 are read under the store's lock. The first alert must now
            // hold two rows, and the second row is the new entry whose cost went from 1400 to 1500
            // before the save.
            List<RandAlerta> randuri = depozit.getContPrincipal().gasesteMasina(1).alerte.get(0).randuri;
            assertEquals(2, randuri.size());
            salvat = randuri.get(1);
        }
        assertEquals("Groupama", salvat.fldAsigurator);
        assertEquals(Depozit.scrieData(d), salvat.fldValabilPanaLa);
        assertEquals("1500", salvat.fldValoarePlata);
    }

    @Test
    public void pozaUnuiActSeAlegeSeSalveazaSiSeRedeschideDeLaServer() throws Exception {
        cumparaModul("achizMasini");
        logare();
        apasa(R.id.pozaModificaAlerteMasina);
        ListView lista = listaPanou();
        // actNou opens the photo/PDF screen for a new RCA policy on the demo vehicle.
        lupa_take_foto foto = actNou(lista, "B 101 DEM", "Poliță RCA");

        // the gallery hands back a portrait picture, which is turned to landscape at 90 %
        TouchImageView previzualizare = alegeDinGalerie(foto);
        // The picked picture is 54 high before rotation.
        assertEquals(54, previzualizare.getDrawable().getIntrinsicHeight());

        // After rotation the height is 81; the reopened image below shows this orientation is
        // kept, with a width of 54.
        apasa(foto, R.id.rotateIcon);
        assertEquals(81, previzualizare.getDrawable().getIntrinsicHeight());
        float zoom = previzualizare.getCurrentZoom();
        // A double tap at the centre changes the zoom; the test only waits for any change from the
        // value before it.
        atingeDeDouaOri(previzualizare);
        asteaptaCuTimp(() -> previzualizare.getCurrentZoom() != zoom);
        poza("poza_act");
        apasa(foto, R.id.lupa_select_data_btn_ok);
        asteaptaCuTimp(() -> ecran(lupa_take_foto.class) == null);
        apasa(R.id.btnOK);
        asteaptaLista();
        // The new document is stored on vehicle 1 under key 3.
        assertTrue(depozit.getContPrincipal().gasesteMasina(1).acte.containsKey("3"));

        // opened again, the picture comes from the stand-in, turned as it was saved
        deschideRandul(lista, "B 101 DEM");
        lupa_add_modif_masina forma = asteaptaFereastra(lupa_add_modif_masina.class);
        asteaptaCuTimp(() -> forma.adaptorListaAvertizariMasina != null);
        apasa(R.id.btnConfiguratiDocumente);
        apasa(rand(forma.listaDefinireDocumente, "3"), R.id.imaginePozaDocument);
        lupa_take_foto redeschisa = asteaptaFereastra(lupa_take_foto.class);
        TouchImageView imagineServer = redeschisa.findViewById(R.id.lupa_camera_view_image);
        asteaptaCuTimp(() -> imagineServer.getDrawable() != null && imagineServer.getDrawable().getIntrinsicHeight() > 0);
        assertEquals(54, imagineServer.getDrawable().getIntrinsicWidth());
        assertEquals(81, imagineServer.getDrawable().getIntrinsicHeight());
    }

    /**
     * Only this test runs with the PdfRendererPdfbox shadows.
     */
    @Test
    @Config(shadows = {PdfRendererPdfbox.class, PdfRendererPdfbox.Pagina.class})
    public void pdfUnuiActTreceCuPdfboxSiSeRedeschideDeLaServer() throws Exception {
        cumparaModul("achizMasini");
        logare();
        apasa(R.id.pozaModificaAlerteMasina);
        ListView lista = listaPanou();
        lupa_take_foto foto = actNou(lista, "B 101 DEM", "Certificat ITP");

        // A one-page PDF holding one filled rectangle is written to the app's cache directory and
        // handed back as the file the PDF button asked for.
        File fisier = new File(activitate.getCacheDir(), "itp.pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage pagina = new PDPage();
            document.addPage(pagina);
            try (PDPageContentStream continut = new PDPageContentStream(document, pagina)) {
                continut.addRect(100, 500, 400, 200);
                continut.fill();
            }
            document.save(fisier);
        }
        apasa(foto, R.id.pozaPdf);
        raspundeAlegerii(5, Uri.fromFile(fisier));
        // The PDF navigation bar being shown is taken as the file having been opened.
        asteaptaCuTimp(() -> foto.findViewById(R.id.lupa_layout_pdf_navigare).isShown());
        poza("pdf_act");
        apasa(foto, R.id.lupa_select_data_btn_ok);
        asteaptaCuTimp(() -> ecran(lupa_take_foto.class) == null);
        apasa(R.id.btnOK);
        asteaptaLista();

        // The document is stored under key 4 with extension pdf, and its Base64 content must load
        // back as a PDF of exactly one page.
        Act act = depozit.getContPrincipal().gasesteMasina(1).acte.get("4");
        assertEquals("pdf", act.extensie);
        try (PDDocument salvat = PDDocument.load(Base64.decode(act.continut, Base64.DEFAULT))) {
            assertEquals(1, salvat.getNumberOfPages());
        }

        // Reopening the document loads the PDF from the server and must show its navigation bar
        // again.
        deschideRandul(lista, "B 101 DEM");
        lupa_add_modif_masina forma = asteaptaFereastra(lupa_add_modif_masina.class);
        asteaptaCuTimp(() -> forma.adaptorListaAvertizariMasina != null);
        apasa(R.id.btnConfiguratiDocumente);
        apasa(rand(forma.listaDefinireDocumente, "4"), R.id.imaginePozaDocument);
        lupa_take_foto redeschisa = asteaptaFereastra(lupa_take_foto.class);
        asteaptaCuTimp(() -> redeschisa.findViewById(R.id.lupa_layout_pdf_navigare).isShown());
    }

    // ---------------- helpers ----------------

    /**
     * Logs in as logare() does, after the start screen's delayed steps (its auto-login check at
     * 400 ms) have run, as they do before a person types: the waits below move the clock on.
     */
    private <T extends View> T asteaptaFereastra(Class<T> clasa) {
        // Waits until a view of the given class is on screen, then looks it up again to return it.
        asteaptaCuTimp(() -> ecran(clasa) != null);
        return ecran(clasa);
    }

    /** Waits until the form has closed and the dashboard list behind it has loaded again. */
    private void asteaptaLista() {
        // Both conditions are needed, since the form can be gone while the list reload is still
        // running; a false Modul.ruleazaDejaOfunctiePeServer is read as no server call being in
        // progress.
        asteaptaCuTimp(() -> ecran(lupa_add_modif_masina.class) == null && !Modul.ruleazaDejaOfunctiePeServer);
    }

    /** The dashboard's list, once loaded. */
    private ListView listaPanou() {
        ListView lista = vedere(R.id.listaMasini_lista);
        // An adapter with one item or none counts as not yet loaded.
        asteaptaCuTimp(() -> lista.getAdapter() != null && lista.getAdapter().getCount() > 1);
        return lista;
    }

    private int pozitieRand(ListView lista, String nume) {
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // Each item view is built fresh from the adapter, so rows outside the visible area are
            // found too. The first row whose number text equals nume wins, and -1 means no row
            // matched.
            TextView t = lista.getAdapter().getView(i, null, lista).findViewById(R.id.listaMasini_randLista_nr);
            if (t != null && t.getText().toString().equals(nume))
                return i;
        }
        return -1;
    }

    /** The problems the dashboard list shows for this vehicle or driver. */
    private String probleme(ListView lista, String nume) {
        int i = pozitieRand(lista, nume);
        if (i < 0)
            return "";
        // Returns an empty string when the row is absent; otherwise it returns the row's status
        // text.
        TextView t = lista.getAdapter().getView(i, null, lista).findViewById(R.id.listaMasini_randLista_stare_locatie);
        return t.getText().toString();
    }

    /** Taps the dashboard list's row of this vehicle or driver. */
    private void deschideRandul(ListView lista, String nume) {
        int i = pozitieRand(lista, nume);
        assertTrue("nu este in lista: " + nume, i >= 0);
        // performItemClick runs the list's item click listener with a freshly built view, as a tap
        // on that row would.
        lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, lista.getAdapter().getItemId(i));
    }

    /** The row of a form list that holds field campBD, once the list shows it. */
    private View rand(ListView lista, String campBD) {
        // Form rows only appear after the form's data has loaded, hence the wait.
        asteaptaCuTimp(() -> gasesteRand(lista, campBD) != null);
        return gasesteRand(lista, campBD);
    }

    private View gasesteRand(ListView lista, String campBD) {
        // Unlike pozitieRand, only laid-out children are searched, so the row must be in the
        // visible part of the list.
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView t = lista.getChildAt(i).findViewById(R.id.campBD);
            if (t != null && t.getText().toString().equals(campBD))
                return lista.getChildAt(i);
        }
        return null;
    }

    /**
     * Opens the editor of a field as a user does in edit mode: the row's pencil, then, once its
     * buttons have settled (the app keeps taps out for 800 ms), the edit button.
     */
    private void editeaza(ListView lista, String campBD) {
        apasa(rand(lista, campBD), R.id.btnEditareOptiune);
        // One second of looper time covers the 800 ms window with 200 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        apasa(rand(lista, campBD), R.id.btnEditareValori);
    }

    private String valoare(ListView lista, String campBD) {
        return ((TextView) rand(lista, campBD).findViewById(R.id.txtValoareCamp)).getText().toString();
    }

    /** Position of the first item of a pick list whose text starts with this. */
    private int pozitie(ListView lista, String inceput) {
        // Waits for the list to lay out its rows, then matches each built item by prefix anywhere
        // in its view tree; no match fails the test.
        asteaptaCuTimp(() -> lista.getChildCount() > 0);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            TextView t = (TextView) cautaText(lista.getAdapter().getView(i, null, lista), inceput);
            if (t != null)
                return i;
        }
        throw new AssertionError("nu este in lista: " + inceput);
    }

    /**
     * Searches depth first: the view's own text comes first, then its children in order, and the
     * first TextView whose text starts with inceput is returned.
     */
    private View cautaText(View v, String inceput) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(inceput))
            return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View g = cautaText(((ViewGroup) v).getChildAt(i), inceput);
                if (g != null)
                    return g;
            }
        }
        return null;
    }

    /** Taps item i of a pick list, scrolled into view. */
    private void alege(ListView lista, int i) {
        // setSelection scrolls the list, and the wait makes sure item i is among the laid-out
        // children. For example, with the first visible position 3 and i 5, child 2 is clicked.
        lista.setSelection(i);
        asteaptaCuTimp(() -> i >= lista.getFirstVisiblePosition() && i < lista.getFirstVisiblePosition() + lista.getChildCount());
        lista.performItemClick(lista.getChildAt(i - lista.getFirstVisiblePosition()), i, lista.getItemIdAtPosition(i));
    }

    /**
     * Opens a vehicle's documents in edit mode, adds the document of this kind from the form's list
     * and returns the photo / PDF screen the app opens for it.
     */
    private lupa_take_foto actNou(ListView lista, String masina, String act) {
        deschideRandul(lista, masina);
        lupa_add_modif_masina forma = asteaptaFereastra(lupa_add_modif_masina.class);
        asteaptaCuTimp(() -> forma.adaptorListaAvertizariMasina != null);
        apasa(R.id.btnConfiguratiDocumente);
        // Opens the documents panel, switches to edit mode, then opens the add-field list, which
        // here lists the kinds of document.
        apasa(R.id.btnModifica);
        apasa(R.id.lblAdaugaCampNou);
        lupa_select_liste_diverse acte = asteaptaFereastra(lupa_select_liste_diverse.class);
        alege(acte.listaCuDiverse, pozitie(acte.listaCuDiverse, act));
        acte.buttonOk.performClick();
        return asteaptaFereastra(lupa_take_foto.class);
    }

    private void atingeDeDouaOri(View v) {
        // Two taps 100 ms apart at the view's centre, each released 20 ms after it was pressed, so
        // they fall within the platform's double-tap timeout.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        for (long d : new long[]{0, 100}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t + d, t + d, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t + d, t + d + 20, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    private Masina masina(String numar) {
        // The plates are searched under the store's lock, and null is returned when no vehicle has
        // this plate.
        synchronized (depozit) {
            for (Masina m : depozit.getContPrincipal().masini) {
                if (m.nrInmatriculare.equals(numar))
                    return m;
            }
        }
        return null;
    }
}
