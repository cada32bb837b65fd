/*
 * Exercises the account screens reached from the dashboard's banner menu, against the test server.
 * It covers a password change, a mismatched confirmation caught by the app, reading and saving
 * settings, changing the e-mail address after confirmation, deleting the account, hiding deletion
 * from a read-only user, and the GDPR export. Each test logs in through the base class, picks a
 * menu entry by its visible text, fills fields and then closes the app's alert by a fragment of
 * its message. Effects on the server are checked by logging in again, or by reading the requests
 * and sent e-mails the test server keeps; links in e-mails are opened with a plain URL read.
 */
package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import server.Depozit;
import shared.Modul;

/** The account, from the banner menu: password, e-mail and notification settings, deletion, GDPR export. */
public class ContTest extends TestCuServer {

    /**
     * The new password differs from PAROLA, so the test can show that the old password stops
     * working after the change.
     */
    private static final String PAROLA_NOUA = "Noua456";

    @Test
    public void parolaSchimbataInlocuiestePeCeaVeche() {
        logare();
        alegeDinMeniu("Schimbare Parol\u0103");
        scrie(R.id.txtParolaActuala, PAROLA);
        scrie(R.id.txtParolaNoua, PAROLA_NOUA);
        scrie(R.id.txtParolaNouaConfirmare, PAROLA_NOUA);
        apasa(R.id.btnOK);
        inchideAlerta("Parola a fost schimbat\u0103");

        // After logging out, the old password must be refused with the server's message, and only
        // then must the new one reach the dashboard.
        alegeDinMeniu("Ie\u015fire din Cont");
        logareCa(UTILIZATOR, PAROLA);
        asteapta(() -> text(R.id.login_lbl_info).contains("parola nu sunt corecte"));
        logareCa(UTILIZATOR, PAROLA_NOUA);
        asteaptaPanoul();
    }

    @Test
    public void confirmareaGresitaAfiseazaAlertaAplicatiei() {
        logare();
        alegeDinMeniu("Schimbare Parol\u0103");
        scrie(R.id.txtParolaActuala, PAROLA);
        scrie(R.id.txtParolaNoua, PAROLA_NOUA);
        scrie(R.id.txtParolaNouaConfirmare, "Alta789");
        apasa(R.id.btnOK);
        inchideAlerta("nu corespunde cu cea de confirmare");
        // The app clears the new-password field after the mismatch alert.
        assertEquals("", text(R.id.txtParolaNoua));
        // No request with method IR02 reached the server, so the mismatch was stopped before any
        // call was made.
        assertTrue(server.cereriPrimite().stream().noneMatch(c -> c.getMetoda().equals("IR02")));
    }

    @Test
    public void setarileSeCitescSeSalveazaSiSeRecitescLaLogare() {
        logare();
        alegeDinMeniu("Configur\u0103ri");
        asteapta(() -> vedere(R.id.txtNumarZile) != null && vedere(R.id.txtNumarZile).isShown());
        // Starting values of the demo account: 30 days, no second e-mail, and driver notifications
        // on.
        assertEquals("30", text(R.id.txtNumarZile));
        assertEquals("", text(R.id.txtEmail2));
        assertTrue(((CheckBox) vedere(R.id.chkPrimesteNotificariLaSoferi)).isChecked());
        scrie(R.id.txtNumarZile, "45");
        scrie(R.id.txtEmail2, "birou@demo.example");
        // The box was checked, so one tap turns it off; after the save it must read back
        // unchecked.
        apasa(R.id.chkPrimesteNotificariLaSoferi);
        apasa(R.id.btnOK);
        // The settings screen goes away once the save has finished, which is the signal to go on.
        asteapta(() -> vedere(R.id.txtNumarZile) == null);

        // read again, from the server, after a new log-in
        alegeDinMeniu("Ie\u015fire din Cont");
        // A fresh log-in makes the settings screen load its values from the server again. Matching
        // values therefore prove the save was stored there and not only kept in the app.
        logareCa(UTILIZATOR, PAROLA);
        asteaptaPanoul();
        alegeDinMeniu("Configur\u0103ri");
        asteapta(() -> vedere(R.id.txtNumarZile) != null && vedere(R.id.txtNumarZile).isShown());
        assertEquals("45", text(R.id.txtNumarZile));
        assertEquals("birou@demo.example", text(R.id.txtEmail2));
        assertFalse(((CheckBox) vedere(R.id.chkPrimesteNotificariLaSoferi)).isChecked());
    }

    @Test
    public void emailulNouSeFolosesteDupaConfirmare() throws Exception {
        String nou = "nou@demo.example";
        logare();
        alegeDinMeniu("Configur\u0103ri");
        asteapta(() -> vedere(R.id.txtEmail) != null && vedere(R.id.txtEmail).isShown());
        scrie(R.id.txtEmail, nou);
        apasa(R.id.btnOK);
        // The first save only asks for confirmation of the new address; the server e-mails a link
        // to it.
        inchideAlerta("este necesar\u0103 confirmarea noii adrese");

        // saving again before the link is opened is refused; after it, the address changes and
        // the kept log-in data holds the new one
        apasa(R.id.btnOK);
        inchideAlerta("nu a fost confirmat\u0103");
        // Opens the newest link sent to the new address, which is what lets the next save succeed.
        citeste(link(nou));
        // Ticks the keep-log-in-data box only when it is not already ticked, because a tap would
        // otherwise untick it. With the box ticked, the saved user in Modul.setari takes the new
        // address.
        if (!((CheckBox) vedere(R.id.chk_retinDate)).isChecked())
            apasa(R.id.chk_retinDate);
        apasa(R.id.btnOK);
        inchideAlerta("Email-ul a fost schimbat");
        assertEquals(nou, Modul.setari.getUser());

        alegeDinMeniu("Ie\u015fire din Cont");
        // Logging in with the new address and the unchanged password must reach the dashboard.
        logareCa(nou, PAROLA);
        asteaptaPanoul();
    }

    @Test
    public void contulStersNuMaiPermiteLogarea() {
        logare();
        alegeDinMeniu("\u015etergere Cont");
        apasa(R.id.chkConfirmareStergereCont);
        apasa(R.id.btnOK);
        // Deletion asks for confirmation in an alert whose text is not checked; its positive
        // button confirms it.
        asteapta(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inchideAlerta("Contul dvs. a fost \u015fters");

        logareCa(UTILIZATOR, PAROLA);
        // After deletion the server answers that the account does not exist.
        asteapta(() -> text(R.id.login_lbl_info).contains("nu exist\u0103"));
    }

    @Test
    public void stergereaNuEsteOferitaUtilizatoruluiFaraDreptDeScriere() {
        pornesteAplicatia();
        // The test expects this demo user to lack write rights: the menu still offers settings but
        // not account deletion.
        logareCa("citire@demo.example", "Citire123");
        asteaptaPanoul();
        apasa(R.id.btnMeniu);
        assertNull(randDinMeniu("\u015etergere Cont"));
        assertTrue(randDinMeniu("Configur\u0103ri") != null);
    }

    @Test
    public void cerereaGDPRTrimiteArhivaCuDatele() throws Exception {
        logare();
        alegeDinMeniu("Despre Aplica\u0163ie");
        // The About dialog is the latest dialog right after the menu choice; its GDPR text is
        // tapped and the looper idled so the request form opens and its OK can be pressed.
        Dialog despre = ShadowDialog.getLatestDialog();
        View gdpr = despre.findViewById(R.id.txtGDPR);
        assertTrue(gdpr.isShown());
        gdpr.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        apasa(R.id.btnOK);
        inchideAlerta("Fi\u015fierul cu datele personale a fost generat");

        // The archive comes through the link e-mailed to the demo user. The test passes only if
        // the archive holds masini.csv and that file contains the plate B 101 DEM.
        boolean gasit = false;
        try (ZipInputStream zip = new ZipInputStream(new URL(link(UTILIZATOR)).openStream())) {
            // getNextEntry returns null after the last entry, and readAllBytes reads only the data
            // of the current entry.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("masini.csv"))
                    gasit = new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("B 101 DEM");
            }
        }
        assertTrue(gasit);
    }

    // ---- as a user does it ----

    /** Waits for the app's alert holding this text and closes it with its button. */
    private void inchideAlerta(String text) {
        // String.valueOf turns a null message into the text "null", so the wait keeps polling
        // instead of throwing.
        asteapta(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).contains(text));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted, such as the next screen or a request, before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The link in the newest e-mail the server sent to this address. */
    private String link(String adresa) {
        // text stays null when no e-mail went to adresa. String.valueOf then gives "null", the
        // find fails, and the assertion message names the address.
        String text = null;
        // Later matches overwrite earlier ones, so the newest e-mail sent to the address wins.
        for (Depozit.EmailTrimis e : depozit.emailuriTrimise()) {
            if (e.catre.equals(adresa))
                text = e.text;
        }
        Matcher m = Pattern.compile("http://\\S+").matcher(String.valueOf(text));
        assertTrue("niciun link trimis la " + adresa, m.find());
        return m.group();
    }
}
