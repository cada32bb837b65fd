/*
 * Drives the log-in screen against the test server kept by the base class, as a user would. One
 * test signs up a new address, meets the refused log-in that resends the activation e-mail, opens
 * the activation link and reaches the dashboard. The other recovers a password by e-mail and logs
 * in with it. Links and passwords are pulled out of the e-mails the server's store (depozit)
 * records, using regular expressions. Alerts are found by a fragment of their message through
 * Robolectric's latest-dialog shadow, and the main looper is idled after each click so the app's
 * reaction has run before the next step.
 */
package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Depozit;
import shared.Traducere.Traducere;

/** Job 2: a new account and a password recovery from the login screen. */
public class ContNouTest extends TestCuServer {

    /**
     * Address and password of the account the first test creates; the same password goes into both
     * password fields so the confirmation matches.
     */
    private static final String EMAIL_NOU = "nou@firma.example", PAROLA_NOUA = "Nou12345";

    @Test
    public void contulNouSeCreeazaSeActiveazaDinEmailSiSeConecteaza() throws Exception {
        pornesteAplicatia();
        apasa(R.id.txtContNou);
        scrie(R.id.login_textView_user, EMAIL_NOU);
        scrie(R.id.login_textView_pass, PAROLA_NOUA);
        scrie(R.id.login_textView_pass_confirmare, PAROLA_NOUA);
        apasa(R.id.login_chk_de_acord);
        apasa(R.id.login_btn_login_creaza_cont);
        // Creating the account first shows an alert asking the user to check the e-mail address;
        // its positive button lets the creation go on.
        apasaInAlerta("verifica\u0163i dac\u0103 email-ul", AlertDialog.BUTTON_POSITIVE);
        asteaptaAlerta("Contul a fost creat");
        // The activation message must be the newest e-mail sent, and it must be addressed to the
        // new account; it is kept so its link can be opened after the refused log-in.
        Depozit.EmailTrimis activare = ultimulEmail(EMAIL_NOU);

        // before the activation link is opened the server refuses the log-in and offers to resend it
        apasa(R.id.login_btn_login);
        apasaInAlerta("Nu a\u0163i activat contul", AlertDialog.BUTTON_POSITIVE);
        asteaptaAlerta("emailul de activare retrimis");
        // Two messages in all: the first activation e-mail and the one resent from the alert.
        assertEquals(2, depozit.emailuriTrimise().size());

        Matcher link = Pattern.compile("http://\\S+").matcher(activare.text);
        assertTrue(link.find());
        try (InputStream in = new URL(link.group()).openStream()) {
            in.readAllBytes();
        }
        apasa(R.id.login_btn_login);
        // the new account has no vehicles yet, so no counter: the dashboard's tiles show it is open
        asteapta(() -> vedere(R.id.pozaModificaAlerteMasina) != null && vedere(R.id.pozaModificaAlerteMasina).isShown());
    }

    @Test
    public void recuperareaParoleiTrimiteParolaNouaPeEmail() {
        pornesteAplicatia();
        apasa(R.id.txtConectare);
        apasa(R.id.lblRecuperareParola);
        // In recovery mode the log-in button is relabelled, which shows the screen switched modes
        // before anything is typed.
        assertEquals("Recuperare", text(R.id.login_btn_login));

        // an address no account knows: the server's own message
        scrie(R.id.login_textView_user, "nimeni@firma.example");
        apasa(R.id.login_btn_login);
        asteapta(() -> text(R.id.login_lbl_info).contains("nimeni@firma.example"));
        // No e-mail goes out for an address no account has.
        assertTrue(depozit.emailuriTrimise().isEmpty());

        scrie(R.id.login_textView_user, UTILIZATOR);
        apasa(R.id.login_btn_login);
        asteaptaAlerta("Noua parol\u0103 a fost trimis\u0103");
        // The new password is the token after "este: " in the newest e-mail to the demo user, and
        // it must differ from the old one in PAROLA.
        Matcher parola = Pattern.compile("este: (\\S+)").matcher(ultimulEmail(UTILIZATOR).text);
        assertTrue(parola.find());
        assertFalse(parola.group(1).equals(PAROLA));

        // back on the log-in fields, the new password opens the dashboard
        assertEquals(Traducere.traduTextulCuIDul(4), text(R.id.login_btn_login));
        scrie(R.id.login_textView_pass, parola.group(1));
        apasa(R.id.login_btn_login);
        asteapta(() -> vedere(R.id.txtNrAlerteMasini) != null && vedere(R.id.txtNrAlerteMasini).isShown());
    }

    /**
     * Returns the newest sent e-mail, taking emailuriTrimise to be in send order with the newest
     * last. It fails the test if nothing was sent or if that e-mail went to anyone other than
     * catre.
     */
    private Depozit.EmailTrimis ultimulEmail(String catre) {
        List<Depozit.EmailTrimis> e = depozit.emailuriTrimise();
        assertFalse(e.isEmpty());
        Depozit.EmailTrimis ultimul = e.get(e.size() - 1);
        assertEquals(catre, ultimul.catre);
        return ultimul;
    }

    /**
     * Waits for the alert holding fragment, then returns the latest dialog, which the wait has
     * just shown to be that alert.
     */
    private AlertDialog alerta(String fragment) {
        asteaptaAlerta(fragment);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Polls until the latest dialog is a showing AlertDialog whose message contains fragment; an
     * earlier alert with the same text that is still open also satisfies it.
     */
    private void asteaptaAlerta(String fragment) {
        asteapta(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains(fragment));
    }

    /**
     * Clicks one button of the alert holding fragment, then idles the main looper so the click
     * handler and whatever it posts run before the caller goes on.
     */
    private void apasaInAlerta(String fragment, int buton) {
        alerta(fragment).getButton(buton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
