/*
 * These Robolectric tests each log in through TestCuServer and pick a banner menu item by its
 * visible text. They then check what follows: the login screen after log-out, the dark mode flag
 * in Modul.setari, and the contact fields of the About dialog.
 */
package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import eu.telvivio.lupaalertemasina.despreNoi.lupa_despre_noi;
import shared.Modul;

/** Job 6: log out, dark mode and About from the banner menu. */
public class BannerTest extends TestCuServer {

    @Test
    public void iesireaDinContDuceLaLogareFaraReconectare() {
        logare();
        alegeDinMeniu("Ie\u015fire din Cont");
        asteapta(() -> vedere(R.id.login_btn_login) != null && vedere(R.id.login_btn_login).isShown());
        // the remembered user stays typed, but a manual log-out does not log in again by itself
        assertEquals(UTILIZATOR, text(R.id.login_textView_user));
        // The count of F01f requests must stay the same while the main looper runs two seconds of
        // pending work, so nothing sends F01f again by itself.
        long logari = server.cereriPrimite().stream().filter(c -> c.getMetoda().equals("F01f")).count();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(logari, server.cereriPrimite().stream().filter(c -> c.getMetoda().equals("F01f")).count());
        assertTrue(vedere(R.id.login_btn_login).isShown());
    }

    @Test
    public void modulIntunecatPornitSiOprit() throws Exception {
        logare();
        alegeDinMeniu("Dark Mode");
        assertEquals(1, Modul.setari.getDarkMode());
        poza("panou_intunecat");

        // Once dark mode is on, the item carries a leading dot, so it is chosen by that marked
        // text to turn dark mode off; afterwards the plain label is back.
        alegeDinMeniu("\u25cf Dark Mode");
        assertEquals(0, Modul.setari.getDarkMode());
        apasa(R.id.btnMeniu);
        assertNotNull(randDinMeniu("Dark Mode"));
    }

    @Test
    public void despreAplicatieArataContactulFirmei() {
        logare();
        alegeDinMeniu("Despre Aplica\u0163ie");
        // The About item opens a dialog, and the latest shown one must be a lupa_despre_noi.
        Dialog despre = ShadowDialog.getLatestDialog();
        assertTrue(despre instanceof lupa_despre_noi && despre.isShowing());
        assertEquals("suport@site-aplicatie.example", ((TextView) despre.findViewById(R.id.txtEmail)).getText().toString());
        assertEquals("+40 700 000 000", ((TextView) despre.findViewById(R.id.txtTelefon)).getText().toString());
    }
}
