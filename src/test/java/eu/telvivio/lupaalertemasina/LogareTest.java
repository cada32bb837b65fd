/*
 * Checks the log-in screen against the test server. A correct log-in reaches the dashboard and its
 * vehicle counter. A wrong password shows the server's refusal and leaves the log-in button on
 * screen. An empty password is stopped by an app alert before any request is sent.
 */
package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogareTest extends TestCuServer {

    @Test
    public void logareCuContulDinFisierAjungeLaPanoulDeBord() throws Exception {
        logare();
        poza("panou");
        assertTrue(vedere(R.id.txtNrAlerteMasini).isShown());
    }

    @Test
    public void parolaGresitaAfiseazaRefuzulServerului() {
        deschideLogarea();
        scrie(R.id.login_textView_cont, CONT);
        scrie(R.id.login_textView_user, UTILIZATOR);
        scrie(R.id.login_textView_pass, "gresita");
        apasa(R.id.login_btn_login);
        asteapta(() -> text(R.id.login_lbl_info).contains("parola nu sunt corecte"));
        assertTrue(vedere(R.id.login_btn_login).isShown());
    }

    @Test
    public void parolaGoalaAfiseazaAlertaAplicatiei() {
        deschideLogarea();
        scrie(R.id.login_textView_cont, CONT);
        scrie(R.id.login_textView_user, UTILIZATOR);
        apasa(R.id.login_btn_login);
        assertFalse(mesajAlerta().isEmpty());
        // Zero requests received shows that the empty-password check ran entirely in the app.
        assertEquals(0, server.cereriPrimite().size());
    }
}
