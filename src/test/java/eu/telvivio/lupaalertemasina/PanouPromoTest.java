/*
 * Tests the dashboard's lower panels by seeding depozit with settings or user state before logare.
 * Each test then checks the screen and also what the server recorded, through
 * MetodeHarta.pentru(server). The feedback test follows a No answer, a Yes answer and the review
 * form. The GPS test fills in and sends the order form. The last test opens and closes the HU-GO
 * panel and follows the upgrade link to the store.
 */
package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import java.util.List;

import eu.telvivio.lupaalertemasina.hugo.lupa_hu_go;
import server.MetodeHarta;
import server.Utilizator;
import shared.dateDeSesiune;

/**
 * The dashboard's lower panels: feedback with its review form, the new GPS order, HU-GO and the
 * upgrade from the store.
 */
public class PanouPromoTest extends TestCuServer {

    @Test
    public void feedbackInDoiPasiSiFormularulDeReview() throws Exception {
        Utilizator u = depozit.getContPrincipal().gasesteUtilizator(UTILIZATOR);
        synchronized (depozit) {
            // pasFeedback is set to 1 under depozit's lock before log-in, so the dashboard opens
            // at the first feedback question.
            u.pasFeedback = 1;
        }
        logare();
        assertEquals("V\u0103 place aplica\u021bia noastr\u0103?", text(R.id.lblFeedbackTitlu));
        apasa(R.id.btnFeedbackNO);
        asteapta(() -> text(R.id.lblFeedbackTitlu).startsWith("Dori\u0163i s\u0103 ne spune\u0163i"));
        apasa(R.id.btnFeedbackYES);
        // Each of the two answers is sent to the server as it is tapped, so two records exist
        // before the form is filled in.
        asteapta(() -> vedere(R.id.txtObservatii) != null && MetodeHarta.pentru(server).feedback().size() == 2);
        scrie(R.id.txtAsigurator, "Ana Pop");
        scrie(R.id.txtObservatii, "As vrea un raport lunar");
        poza("feedback_review");
        // a quick second tap sends nothing more
        View ok = vedere(R.id.btnOK);
        ok.performClick();
        ok.performClick();
        assertTrue(mesajAlerta().startsWith("Feedback-ul dvs. a fost trimis"));
        List<MetodeHarta.Feedback> raspunsuri = MetodeHarta.pentru(server).feedback();
        assertEquals(3, raspunsuri.size());
        // The records appear in tap order: the No answer, then the Yes answer, then the review,
        // which carries the text and name typed into the form.
        assertEquals(1, raspunsuri.get(0).cod);
        assertEquals(4, raspunsuri.get(1).cod);
        assertEquals(7, raspunsuri.get(2).cod);
        assertEquals("As vrea un raport lunar", raspunsuri.get(2).text);
        assertEquals("Ana Pop", raspunsuri.get(2).nume);
        synchronized (depozit) {
            // After the review, the user's stored step becomes 3 and butonFeedback becomes 4.
            assertEquals(3, u.pasFeedback);
            assertEquals(4, u.butonFeedback);
        }
    }

    @Test
    public void comandaUnuiGPSNou() throws Exception {
        depozit.seteazaSetare("recLupaGPS", "1");
        logare();
        // left off by the settings
        assertFalse(vedere(R.id.lblHUGO).isShown());
        assertFalse(vedere(R.id.lupa_layout_upgrade_from_store).isShown());
        apasa(R.id.lblButonComandaGPS);
        asteapta(() -> vedere(R.id.txtJudet) != null && vedere(R.id.txtJudet).isShown());
        // The GPS page link is in the session data once the order form is open.
        assertEquals("https://www.site-aplicatie.example/lupa-gps", dateDeSesiune.gpsNou_LinkPaginaWebLUPAGPS);
        scrie(R.id.txtAsigurator, "Ion Ionescu");
        scrie(R.id.txtObservatii2, "0744555666");
        // The order form reuses the notes form's view ids: txtAsigurator holds the name,
        // txtObservatii2 the phone, and txtCost the quantity, which arrives as the number 3.
        scrie(R.id.txtCost, "3");
        scrie(R.id.txtJudet, "Arges");
        scrie(R.id.txtOras, "Pitesti");
        scrie(R.id.txtObservatii, "Pret pentru trei dube");
        poza("comanda_gps");
        apasa(R.id.btnOK);
        assertTrue(mesajAlerta().startsWith("Solicitarea dvs. a fost trimis\u0103."));
        List<MetodeHarta.ComandaGPS> comenzi = MetodeHarta.pentru(server).comenziGPS();
        assertEquals(1, comenzi.size());
        MetodeHarta.ComandaGPS c = comenzi.get(0);
        assertEquals("Ion Ionescu", c.nume);
        assertEquals("0744555666", c.telefon);
        assertEquals(3, c.cantitate);
        assertEquals("Arges", c.judet);
        assertEquals("Pitesti", c.oras);
        assertEquals("Pret pentru trei dube", c.observatii);
        // The order is attributed to the logged-in account without the user typing it in.
        assertEquals(UTILIZATOR, c.utilizator);
    }

    @Test
    public void hugoSiActualizareaDinMagazin() throws Exception {
        depozit.seteazaSetare("arataHUGO", "1");
        depozit.seteazaSetare("textHugo", "Taxa de drum HU-GO se plateste inainte de intrarea in Ungaria.");
        // A latest app version is stored on the server before log-in, and the test later expects
        // the upgrade panel to open the store.
        depozit.seteazaUltimaVersiuneAplicatie(100000);
        logare();
        apasa(R.id.lblHUGO);
        assertEquals("Taxa de drum HU-GO se plateste inainte de intrarea in Ungaria.", text(R.id.lupa_detalii_masina_rezumat_text));
        poza("hugo");
        // a tap anywhere closes it
        View hugo = vedere(R.id.lupa_detalii_masina_rezumat_text);
        // The tap is handled by the lupa_hu_go container, so the loop climbs from the text view up
        // through its parents to reach it.
        while (!(hugo instanceof lupa_hu_go))
            hugo = (View) hugo.getParent();
        hugo.performClick();
        // After the click the text view can no longer be found, so the panel has been removed from
        // the view tree, not just hidden.
        assertNull(vedere(R.id.lupa_detalii_masina_rezumat_text));
        apasa(R.id.lupa_layout_upgrade_from_store);
        // Robolectric records the intent started by the tap, and it must be a VIEW action on the
        // store page for this app's package.
        Intent i = shadowOf(activitate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=eu.telvivio.lupaalertemasina", i.getDataString());
    }
}
