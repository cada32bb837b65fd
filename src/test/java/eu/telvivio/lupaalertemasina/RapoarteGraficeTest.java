/*
 * Drives the report and chart screens as a user would: a dashboard tile opens a list, an icon
 * there opens the screen, a row of the screen's list picks the kind, two date fields set the
 * period through the date picker, and OK produces the result. The report test gives the phone an
 * activity for http links, takes the VIEW intent the app starts and reads the page at its address
 * with citeste. The chart test reads the MPAndroidChart data sets and axis labels, and recomputes
 * each expected value from depozit's vehicles and drivers. Views are found by walking the
 * activity's container from the newest child back.
 */
package eu.telvivio.lupaalertemasina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import PridaVik.LupaDatePicker.lupaSpinnerPicker;
import eu.telvivio.lupaalertemasina.grafice.lupa_grafice;
import eu.telvivio.lupaalertemasina.rapoarte.lupa_rapoarte;
import server.Alerta;
import server.Depozit;
import server.EntitateCuAlerte;
import server.Masina;
import server.RandAlerta;

/** Reports (a web page the stand-in builds) and charts (bar and line) from the vehicle lists. */
public class RapoarteGraficeTest extends TestCuServer {

    @Test
    public void raportulAlesSeDeschideCaPaginaCuDocumenteleDinPerioada() throws Exception {
        logare();
        // a browser on the phone, for the report's link
        ComponentName browser = new ComponentName("ro.browser", "ro.browser.Pagina");
        IntentFilter filtru = new IntentFilter(Intent.ACTION_VIEW);
        filtru.addCategory(Intent.CATEGORY_DEFAULT);
        filtru.addDataScheme("http");
        shadowOf(activitate.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activitate.getPackageManager()).addIntentFilterForActivity(browser, filtru);

        apasa(R.id.pozaModificaAlerteMasina);
        // The reports icon belongs to the list screen, so the tap waits until that screen shows
        // it.
        asteapta(() -> vedere(R.id.pozaRapoarte).isShown());
        apasa(R.id.pozaRapoarte);
        // The report screen joins the container after the tap returns, so the test waits until
        // gaseste finds it by class.
        asteapta(() -> gaseste(lupa_rapoarte.class) != null);
        lupa_rapoarte rapoarte = gaseste(lupa_rapoarte.class);
        alegeRandul(rapoarte.listaCuDiverse, "Documentele ma\u0219inilor care expir\u0103 \u00een perioad\u0103");
        LocalDate azi = depozit.azi();
        // The period runs from 10 days before depozit's today to 15 days after it, so today minus
        // 5 and today plus 10 both fall inside it.
        alegeData(rapoarte.txtDataDeLa, azi.minusDays(10));
        alegeData(rapoarte.txtDataPanaLa, azi.plusDays(15));
        poza("rapoarte");
        // apasaButonul asserts that the button is shown, clicks it and idles the main looper
        // before the intents are read.
        apasaButonul(rapoarte.buttonOk);

        // the page opens in the browser (other activities the app starts, such as a permission request, are passed over)
        Intent[] deschis = new Intent[1];
        // Each poll drains every activity started so far and keeps the last VIEW one. A
        // one-element array holds the match, since the lambda can capture only effectively final
        // locals.
        asteapta(() -> {
            for (Intent i; (i = shadowOf(activitate).getNextStartedActivity()) != null; )
                if (Intent.ACTION_VIEW.equals(i.getAction()))
                    deschis[0] = i;
            return deschis[0] != null;
        });
        // The intent's data URI is the page address, and the whole URL goes to citeste.
        String pagina = citeste(deschis[0].getData().toString());
        // RCA of B 101 DEM ran out 5 days ago, the ITP of B 102 DEM runs out in 10 days; CJ 30 DEM has nothing in the period
        assertTrue(pagina, pagina.contains("B 101 DEM") && pagina.contains("Asigurare RCA") && pagina.contains(Depozit.scrieData(azi.minusDays(5))));
        assertTrue(pagina, pagina.contains("B 102 DEM") && pagina.contains(Depozit.scrieData(azi.plusDays(10))));
        assertFalse(pagina, pagina.contains("CJ 30 DEM"));
    }

    @Test
    public void graficeleArataValorileDinDepozit() throws Exception {
        // The module is bought before logare, so the session starts with it already in place.
        cumparaModul("achizAlim");
        logare();
        apasa(R.id.pozaSofer);
        asteapta(() -> vedere(R.id.pozaGrafice).isShown());
        apasa(R.id.pozaGrafice);

        // the first chart opens at once: km per vehicle, as bars (the list behind has a chart row of its own)
        asteapta(() -> {
            // The search stays inside the chart screen because the list behind it holds a BarChart
            // of its own. Both the screen and the chart's data may still be null while loading.
            BarChart b = gaseste(lupa_grafice.class) == null ? null : cauta(gaseste(lupa_grafice.class), BarChart.class);
            return b != null && b.getData() != null;
        });
        lupa_grafice grafice = gaseste(lupa_grafice.class);
        BarChart bare = cauta(grafice, BarChart.class);
        List<Masina> masini = depozit.getContPrincipal().masini;
        IDataSet<?> setBare = bare.getData().getDataSetByIndex(0);
        // There is one bar per vehicle, in the order of the account's list. Bar i holds that
        // vehicle's km, checked with a 0.5 tolerance because chart values are floats, and its x
        // label is the vehicle's registration number.
        assertEquals(masini.size(), setBare.getEntryCount());
        for (int i = 0; i < masini.size(); i++) {
            assertEquals(masini.get(i).km, setBare.getEntryForIndex(i).getY(), 0.5);
            assertEquals(masini.get(i).nrInmatriculare, bare.getXAxis().getValueFormatter().getFormattedValue(i));
        }

        // another chart and period: the documents that run out, per month, as a line
        apasaButonul(grafice.buttonSelecteazaAltGrafic);
        alegeRandul(grafice.listaCuDiverse, "Documente care expir\u0103, pe luni");
        // The period runs from the 1st of today's month to the day before the 1st six months
        // later. If today falls in month M, that is the 1st of M to the last day of M+5: six whole
        // months.
        LocalDate de = depozit.azi().withDayOfMonth(1), panaLa = de.plusMonths(6).minusDays(1);
        alegeData(grafice.txtDataDeLa, de);
        alegeData(grafice.txtDataPanaLa, panaLa);
        apasaButonul(grafice.buttonOk);
        asteapta(() -> gaseste(LineChart.class) != null && gaseste(LineChart.class).getData() != null);
        poza("grafice");

        LineChart linie = gaseste(LineChart.class);
        IDataSet<?> setLinie = linie.getData().getDataSetByIndex(0);
        // There is one point for each month of the period.
        assertEquals(6, setLinie.getEntryCount());
        // For each month the expected count takes every date-type alert row, of every vehicle and
        // driver, whose fldValabilPanaLa falls in that month. Rows of other alert types are not
        // counted.
        List<EntitateCuAlerte> toate = new ArrayList<>(masini);
        toate.addAll(depozit.getContPrincipal().soferi);
        for (int i = 0; i < 6; i++) {
            YearMonth luna = YearMonth.from(de).plusMonths(i);
            int nr = 0;
            for (EntitateCuAlerte e : toate)
                for (Alerta a : e.alerte)
                    for (RandAlerta r : a.randuri)
                        if (Alerta.TIP_DATA.equals(a.tip) && YearMonth.from(Depozit.citesteData(r.fldValabilPanaLa)).equals(luna))
                            nr++;
            Entry punct = setLinie.getEntryForIndex(i);
            assertEquals(nr, punct.getY(), 0.01);
            // The label is the month padded to two digits, a dot and the year: month 3 gives "03."
            // followed by the year.
            assertEquals(String.format("%02d.%d", luna.getMonthValue(), luna.getYear()), linie.getXAxis().getValueFormatter().getFormattedValue(i));
        }
    }

    // ---- as a user does it ----

    /** Taps the list row showing this text. */
    private void alegeRandul(ListView lista, String text) {
        // Rows exist only after layout, so the search waits for the first child.
        asteapta(() -> lista.getChildCount() > 0);
        // Only laid-out children are searched, so the row must be on screen. Its adapter position
        // is the first visible position plus the child index: child 2, with 4 as the first visible
        // position, is position 6.
        for (int i = 0; i < lista.getChildCount(); i++) {
            View rand = lista.getChildAt(i);
            TextView t = rand.findViewById(R.id.txtItemLista);
            if (t != null && text.equals(t.getText().toString())) {
                int poz = lista.getFirstVisiblePosition() + i;
                lista.performItemClick(rand, poz, lista.getAdapter().getItemId(poz));
                // Idling runs the work the click posted before the helper returns.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // If no row shows exactly this text, the test fails here with the text missing.
        throw new AssertionError("nu este in lista: " + text);
    }

    /** Taps a date field, turns the picker to this day and confirms. */
    private void alegeData(TextView camp, LocalDate data) {
        // A down and an up at the same point, 50 ms apart, reach the field as touch events, as a
        // tap would. Idling then lets the picker appear before gaseste looks for it.
        long t = SystemClock.uptimeMillis();
        camp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        camp.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        lupaSpinnerPicker picker = gaseste(lupaSpinnerPicker.class);
        // DatePicker months count from 0, hence the -1.
        picker.mDatePicker.updateDate(data.getYear(), data.getMonthValue() - 1, data.getDayOfMonth());
        apasaButonul(picker.buttonOk);
        // The field must now show the chosen day in Depozit.scrieData's format, which proves the
        // picker wrote it back.
        assertEquals(Depozit.scrieData(data), camp.getText().toString());
    }

    private void apasaButonul(View buton) {
        // A hidden button fails the test here, instead of being clicked through performClick.
        assertTrue(buton.isShown());
        buton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest view of this class on the screen, or null. */
    private <T extends View> T gaseste(Class<T> clasa) {
        // The search starts at the activity's container, so views outside it are not found.
        return cauta(activitate.getContainer(), clasa);
    }

    private static <T extends View> T cauta(View v, Class<T> clasa) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried depth-first from the last index back, so a later sibling wins
            // over earlier ones, and any matching descendant wins over the group itself. The
            // result is null if nothing matches.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                T gasit = cauta(g.getChildAt(i), clasa);
                if (gasit != null)
                    return gasit;
            }
        }
        return clasa.isInstance(v) ? clasa.cast(v) : null;
    }
}
