package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Depozit;
import server.ServerSOAP;
import shared.WebServices.WebServices;

/**
 * Runs the app as the host does: the server stand-in on 127.0.0.1, MainActivity launched by
 * Robolectric, the app's worker threads waited for while the main looper is idled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class TestCuServer {

    public static final String CONT = "demo", UTILIZATOR = "admin@demo.example", PAROLA = "Parola123";

    protected ServerSOAP server;
    protected Depozit depozit;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activitate;

    @Before
    public void pornesteServerul() throws Exception {
        server = ServerSOAP.porneste(0);
        depozit = server.getDepozit();
        WebServices.ipServerCuConturi = server.getAdresa();
    }

    @After
    public void opresteServerul() {
        if (controller != null) controller.pause().stop().destroy();
        server.opreste();
    }

    /** Launches MainActivity and waits for its start screen. */
    protected void pornesteAplicatia() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activitate = controller.get();
        asteapta(() -> activitate.findViewById(R.id.txtConectare) != null);
    }

    /** Launches the app and opens the login fields with "Conectare", as a first-time user does. */
    protected void deschideLogarea() {
        pornesteAplicatia();
        apasa(R.id.txtConectare);
    }

    /** Idles the main looper until the condition holds, letting the worker threads run. */
    protected void asteapta(BooleanSupplier conditie) {
        long limita = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (conditie.getAsBoolean()) return;
            assertTrue("timp expirat", System.currentTimeMillis() < limita);
            try { Thread.sleep(30); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected <T extends View> T vedere(int id) {
        return activitate.findViewById(id);
    }

    protected void scrie(int id, String text) {
        ((EditText) vedere(id)).setText(text);
    }

    protected void apasa(int id) {
        View v = vedere(id);
        assertTrue("nu se vede: " + activitate.getResources().getResourceEntryName(id), v.isShown());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String text(int id) {
        return ((TextView) vedere(id)).getText().toString();
    }

    /** Types the account, user and password on the login screen and waits for the dashboard. */
    protected void logare() {
        deschideLogarea();
        scrie(R.id.login_textView_cont, CONT);
        scrie(R.id.login_textView_user, UTILIZATOR);
        scrie(R.id.login_textView_pass, PAROLA);
        apasa(R.id.login_btn_login);
        asteapta(() -> vedere(R.id.txtNrAlerteMasini) != null && vedere(R.id.txtNrAlerteMasini).isShown());
    }

    /**
     * As logare(), but first lets the login screen's start-up pass (its delayed auto-login, 400 ms
     * after it opens), as for a user who takes a moment before typing; otherwise that auto-login
     * runs later with the typed fields and logs in a second time over the screen open by then.
     */
    protected void logareDupaPornire() {
        pornesteAplicatia();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        apasa(R.id.txtConectare);
        scrie(R.id.login_textView_cont, CONT);
        scrie(R.id.login_textView_user, UTILIZATOR);
        scrie(R.id.login_textView_pass, PAROLA);
        apasa(R.id.login_btn_login);
        asteapta(() -> vedere(R.id.txtNrAlerteMasini) != null && vedere(R.id.txtNrAlerteMasini).isShown());
    }

    /** The message of the newest alert the app shows, once there is one. */
    protected String mesajAlerta() {
        asteapta(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return shadowOf(d).getMessage().toString();
    }

    /** Saves what the screen shows as target/ecrane/NAME.png. */
    protected File poza(String nume) throws Exception {
        View radacina = activitate.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(radacina.getWidth(), radacina.getHeight(), Bitmap.Config.ARGB_8888);
        radacina.draw(new Canvas(b));
        File f = new File("target/ecrane/" + nume + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }
}
