/*
 * Checks that after log-in the app shows the dialogs the server's settings ask for, and none when
 * nothing is set. The maintenance message, the company message and the news appear on their own
 * after log-in. The restriction warning appears only once the vehicle lists are opened. The helper
 * titlu goes through Robolectric's record of shown dialogs in the order they appeared, counts only
 * those of one class, and reads that dialog's title view through text.
 */
package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import eu.telvivio.lupaalertemasina.mesajLogin.lupa_mesaj_login;
import eu.telvivio.lupaalertemasina.mesajRestrictionare.lupa_mesaj_restrictionare;
import eu.telvivio.lupaalertemasina.news.lupa_news;

/** Job 6: the server's messages after log-in, when the settings ask for them. */
public class MesajeTest extends TestCuServer {

    @Test
    public void mesajeleCeruteDeSetariAparDupaLogare() {
        depozit.seteazaMesajMentenanta("Lucr\u0103ri programate\nDuminic\u0103 02:00-04:00\nServerul nu va r\u0103spunde.");
        depozit.seteazaMesajFirma("\u0218edin\u021b\u0103 luni la ora 9.");
        depozit.seteazaNoutati("https://www.site-aplicatie.example/noutati", "Nout\u0103\u021bi");
        depozit.seteazaRestrictionare(true, "01.12.2026", 10);
        logare();
        // Runs the main-looper tasks queued in the next second, including delayed ones, so the
        // dialogs posted after log-in exist before the assertions read them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("Lucr\u0103ri programate", titlu(lupa_mesaj_login.class, 0));
        // The company message is the second dialog of the same class, and its title is the fixed
        // word "Mesaj", not part of the text.
        assertEquals("Mesaj", titlu(lupa_mesaj_login.class, 1));
        assertEquals("Nout\u0103\u021bi", titlu(lupa_news.class, 0));

        // the restriction warning comes with the lists
        apasa(R.id.pozaModificaAlerteMasina);
        // The warning appears only after the tap, so the test waits until the most recent dialog
        // is one.
        asteapta(() -> ShadowDialog.getLatestDialog() instanceof lupa_mesaj_restrictionare);
        assertEquals("Notificare", titlu(lupa_mesaj_restrictionare.class, 0));
        assertEquals("01.12.2026", text(ShadowDialog.getLatestDialog(), R.id.txtEmail));
    }

    @Test
    public void faraSetariNuApareNiciunMesaj() {
        logare();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        apasa(R.id.pozaModificaAlerteMasina);
        asteapta(() -> vedere(R.id.pnlListaCuMasini).isShown());
        // The record covers every dialog shown during the test, so an empty list means none
        // appeared, not just that none is still open.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** The title of the n-th dialog of this kind shown so far. */
    private String titlu(Class<? extends Dialog> tip, int n) {
        int i = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The comparison reads i before it is incremented, so n = 0 matches the first dialog
            // of that class and n = 1 the second; dialogs of other classes do not advance the
            // count.
            if (tip.isInstance(d) && i++ == n) {
                // A matching dialog must still be on screen, so a message that opened and was
                // dismissed fails here.
                assertTrue(d.isShowing());
                return text(d, R.id.mesaj_titlu);
            }
        }
        // Reached when fewer than n + 1 dialogs of that class have been shown.
        throw new AssertionError("nu s-a aratat " + tip.getSimpleName() + " #" + n);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
