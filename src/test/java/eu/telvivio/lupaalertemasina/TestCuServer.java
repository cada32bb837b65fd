package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import PridaVik.TouchImageView.TouchImageView;
import server.Depozit;
import server.ServerSOAP;
import shared.Modul;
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
        // as in a new process: no server work left running by an earlier test
        Modul.ruleazaDejaOfunctiePeServer = false;
    }

    @After
    public void opresteServerul() {
        if (controller != null) controller.pause().stop().destroy();
        server.opreste();
    }

    /**
     * Sets a module as bought (achizMasini, achizPDI, revAchizRev, ...), or tipEdLupa for the PRO
     * edition, for the data file's account in the running stand-in; it counts from the next log-in.
     */
    protected void cumparaModul(String modul) {
        if (!modul.equals(Depozit.EDITIE) && !Depozit.MODULE.contains(modul))
            throw new IllegalArgumentException("nu este un modul: " + modul);
        synchronized (depozit) {
            depozit.getContPrincipal().setari.put(modul, modul.equals(Depozit.EDITIE) ? Depozit.EDITIE_PRO : "1");
        }
    }

    /** Launches MainActivity and waits for its start screen. */
    protected void pornesteAplicatia() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activitate = controller.get();
        asteapta(() -> activitate.findViewById(R.id.txtConectare) != null);
        // a person looks at the start screen before typing: the login screen's delayed
        // auto-login check (400 ms) runs on the empty fields first, not on what a test types
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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

    /** As asteapta, and moves the clock on, so the app's delayed steps (postDelayed) come due. */
    protected void asteaptaCuTimp(BooleanSupplier conditie) {
        asteapta(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return conditie.getAsBoolean();
        });
    }

    /** The page at this URL, as text (pages the server stand-in serves). */
    protected static String citeste(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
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
        logare(UTILIZATOR, PAROLA);
    }

    /** As logare(), for this user. */
    protected void logare(String user, String parola) {
        deschideLogarea();
        logareCa(user, parola);
        asteaptaPanoul();
    }

    /**
     * Logs in on the login screen that is there, also after a log-out: waits, letting time pass,
     * until the screen is ready (its own delayed check enables the button 400 ms after it opens),
     * opens the fields with "Conectare" when they are hidden, types the account, user and password
     * and taps the button. The caller waits for what follows (asteaptaPanoul() or a refusal).
     */
    protected void logareCa(String utilizator, String parola) {
        asteaptaCuTimp(() -> vedere(R.id.login_btn_login) != null && vedere(R.id.login_btn_login).isEnabled());
        if (!vedere(R.id.login_btn_login).isShown()) apasa(R.id.txtConectare);
        scrie(R.id.login_textView_cont, CONT);
        scrie(R.id.login_textView_user, utilizator);
        scrie(R.id.login_textView_pass, parola);
        apasa(R.id.login_btn_login);
    }

    /** Waits for the dashboard. */
    protected void asteaptaPanoul() {
        asteapta(() -> vedere(R.id.txtNrAlerteMasini) != null && vedere(R.id.txtNrAlerteMasini).isShown());
    }

    /**
     * Opens the banner menu and taps the row with this title, as a finger does, once the app's
     * work on the server is done (until then its menu actions only ask the user to wait).
     */
    protected void alegeDinMeniu(String titlu) {
        asteapta(() -> !Modul.ruleazaDejaOfunctiePeServer);
        apasa(R.id.btnMeniu);
        View rand = randDinMeniu(titlu);
        assertTrue("nu este in meniu: " + titlu, rand != null && rand.isShown());
        rand.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The clickable row of the open banner menu (a QuickAction pop-up) with this title, or null. */
    protected View randDinMeniu(String titlu) {
        PopupWindow meniu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(meniu != null && meniu.isShowing());
        View v = cautaTitlu(meniu.getContentView(), titlu);
        while (v != null && !v.hasOnClickListeners())
            v = (View) v.getParent();
        return v;
    }

    private static View cautaTitlu(View v, String titlu) {
        if (v.getId() == R.id.tv_title && titlu.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View gasit = cautaTitlu(((ViewGroup) v).getChildAt(i), titlu);
                if (gasit != null)
                    return gasit;
            }
        }
        return null;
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

    // ---- screens laid over the dashboard (overlays), and what is inside them ----

    /** The newest screen of this class in the app's container, or null. */
    protected <T extends View> T ecran(Class<T> clasa) {
        ViewGroup c = activitate.getContainer();
        for (int i = c.getChildCount() - 1; i >= 0; i--) {
            if (clasa.isInstance(c.getChildAt(i))) return clasa.cast(c.getChildAt(i));
        }
        return null;
    }

    /** As apasa(id), for the view with this id inside the given screen or row. */
    protected void apasa(View in, int id) {
        View v = in.findViewById(id);
        assertTrue("nu se vede: " + activitate.getResources().getResourceEntryName(id), v.isShown());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As scrie(id, text), inside the given screen. */
    protected void scrie(View in, int id, String text) {
        ((EditText) in.findViewById(id)).setText(text);
    }

    /** Taps a field the way a finger does (down, up), for fields that react to touches. */
    protected void atinge(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a date field, turns its picker to the date (null keeps the picker's own) and saves. */
    protected void alegeData(View camp, LocalDate data) {
        atinge(camp);
        if (data != null)
            ((DatePicker) vedere(R.id.datePicker)).updateDate(data.getYear(), data.getMonthValue() - 1, data.getDayOfMonth());
        apasa(R.id.lupa_select_data_btn_ok);
    }

    /** Hands the app the file a person picked, as the system returns it for the request it started. */
    protected void raspundeAlegerii(int cod, Uri fisier) {
        ShadowActivity.IntentForResult cerere = shadowOf(activitate).getNextStartedActivityForResult();
        assertEquals(cod, cerere.requestCode);
        shadowOf(activitate).receiveResult(cerere.intent, Activity.RESULT_OK, new Intent().setData(fisier));
    }

    /**
     * On the photo / PDF screen, picks from the gallery a 60 x 90 (portrait) picture, as the system
     * hands it back, and returns the screen's preview once it shows the picture.
     */
    protected TouchImageView alegeDinGalerie(View foto) throws Exception {
        shadowOf(activitate.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        apasa(foto, R.id.pozaGalerie);
        File fisier = new File(activitate.getCacheDir(), "galerie.png");
        Bitmap imagine = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        imagine.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream o = new FileOutputStream(fisier)) {
            imagine.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        raspundeAlegerii(4, Uri.fromFile(fisier));
        TouchImageView previzualizare = foto.findViewById(R.id.lupa_camera_view_image);
        asteaptaCuTimp(() -> previzualizare.getDrawable() != null && previzualizare.getDrawable().getIntrinsicHeight() > 0);
        return previzualizare;
    }

    /** Presses the first (positive) button of the newest alert, e.g. "Da" to confirm a delete. */
    protected void confirma() {
        asteapta(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to the first row that shows this text and returns the row, or null. */
    protected View randul(ListView lista, String text) {
        for (int p = 0; p < lista.getCount(); p++) {
            lista.setSelection(p);
            shadowOf(Looper.getMainLooper()).idle();
            View r = lista.getChildAt(p - lista.getFirstVisiblePosition());
            if (r != null && contine(r, text)) return r;
        }
        return null;
    }

    /** Taps the first row of the list that shows this text. */
    protected void apasaRandul(ListView lista, String text) {
        View r = randul(lista, text);
        assertTrue("niciun rand cu: " + text, r != null);
        int p = lista.getPositionForView(r);
        lista.performItemClick(r, p, lista.getItemIdAtPosition(p));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown text view in this view holds the text. */
    protected static boolean contine(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contine(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
