package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;

import shared.Modul;
import shared.Traducere.Traducere;

/** Job 3: the language chosen on the login screen (RO / EN / HU). */
public class LimbaTest extends TestCuServer {

    @Test
    public void limbaAleasaSchimbaTexteleLogarii() {
        deschideLogarea();
        alegeLimba(R.id.login_btn_ro);
        assertEquals("Conectare", text(R.id.login_btn_login));
        assertEquals("Parol\u0103", hint(R.id.login_textView_pass));

        alegeLimba(R.id.login_btn_hu);
        assertEquals("Bejelentkez\u00e9s", text(R.id.login_btn_login));
        assertEquals("Jelsz\u00f3", hint(R.id.login_textView_pass));

        alegeLimba(R.id.login_btn_en);
        assertEquals("Log in", text(R.id.login_btn_login));
        assertEquals("Password", hint(R.id.login_textView_pass));
        // kept for the next start
        assertEquals(1, Modul.setari.getLimba());
    }

    @Test
    public void unTextFaraTraducereArataIdul() {
        assertEquals("#987654", Traducere.traduTextulCuIDul(987654));
    }

    /** Taps the flag; the login screen is built again, and "Conectare" opens its fields. */
    private void alegeLimba(int steag) {
        apasa(steag);
        apasa(R.id.txtConectare);
    }

    private String hint(int id) {
        return ((EditText) vedere(id)).getHint().toString();
    }
}
