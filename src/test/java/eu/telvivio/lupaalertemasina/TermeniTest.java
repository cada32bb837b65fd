/*
 * Checks the terms link on the login screen: with a server-given address, a tap starts a view
 * intent for exactly that address; with an empty address, a toast explains and no activity starts.
 * Both tests first install a browser for https view intents, so the link has somewhere to open.
 */
package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the terms and conditions link opens the page the server names. */
public class TermeniTest extends TestCuServer {

    @Test
    public void legaturaDeschidePaginaDataDeServer() {
        deschideLogarea();
        instaleazaBrowser();
        apasa(R.id.txtTermeniSiConditii);
        // peek leaves the intent queued, so the next line can still take it off and read it.
        asteapta(() -> shadowOf(activitate).peekNextStartedActivity() != null);
        Intent pagina = shadowOf(activitate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pagina.getAction());
        assertEquals(depozit.generale.urlTermeni, pagina.getDataString());
    }

    @Test
    public void faraPaginaSpecificataApareUnMesaj() {
        // Emptied before the app starts, so the app meets the empty address from the beginning.
        depozit.generale.urlTermeni = "";
        deschideLogarea();
        // The browser is there, so the missing activity comes from the empty address alone.
        instaleazaBrowser();
        apasa(R.id.txtTermeniSiConditii);
        asteapta(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Nu s-a putut deschide pagina cu termeni \u015fi condi\u0163ii (pagina nu este specificat\u0103).", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activitate).getNextStartedActivity());
    }

    /** The phone's browser, for web pages. */
    private void instaleazaBrowser() {
        ShadowPackageManager pm = shadowOf(activitate.getPackageManager());
        ComponentName browser = new ComponentName("org.exemplu.browser", "org.exemplu.browser.Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filtru = new IntentFilter(Intent.ACTION_VIEW);
        filtru.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches only https addresses.
        filtru.addDataScheme("https");
        try {
            pm.addIntentFilterForActivity(browser, filtru);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
