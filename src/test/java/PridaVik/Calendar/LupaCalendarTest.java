/*
 * These Robolectric tests build a LupaCalendar with no attribute set and set a date with
 * updateDate(year, month, day). They then drive it through the month buttons and a day cell,
 * reading the date back from its adapter.
 */
package PridaVik.Calendar;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.telvivio.lupaalertemasina.R;

/** The month grid of the date picker: month 1-12, prev/next month across years, day cut to the month, Monday first. */
@RunWith(RobolectricTestRunner.class)
public class LupaCalendarTest {

    /**
     * The argument order is day, month, year, the reverse of updateDate.
     */
    private static void verifica(LupaCalendar cal, int zi, int luna, int an) {
        assertEquals(zi, cal.adapter.getCurrentDayOfMonth());
        assertEquals(luna, cal.adapter.getMonth());
        assertEquals(an, cal.adapter.getYear());
    }

    @Test
    public void lunaAnterioaraSiUrmatoareTreceAnulSiTaieZiua() {
        LupaCalendar cal = new LupaCalendar(RuntimeEnvironment.getApplication(), null);
        cal.updateDate(2024, 1, 31);
        verifica(cal, 31, 1, 2024);

        cal.findViewById(R.id.nextMonth).performClick();
        // 31 January plus one month is cut to 29, the last day of February 2024.
        verifica(cal, 29, 2, 2024);   // februarie intr-un an bisect
        cal.findViewById(R.id.prevMonth).performClick();
        cal.findViewById(R.id.prevMonth).performClick();
        // The day stays 29 in December 2023, because a day that was cut is not restored to 31.
        verifica(cal, 29, 12, 2023);
        cal.findViewById(R.id.nextMonth).performClick();
        verifica(cal, 29, 1, 2024);
    }

    @Test
    public void grilaIncepeLuniSiTapulPeZiOSelecteaza() {
        LupaCalendar cal = new LupaCalendar(RuntimeEnvironment.getApplication(), null);
        cal.updateDate(2024, 3, 10);
        // 1 martie 2024 e vineri: 4 celule goale, apoi 31 de zile
        assertEquals(4 + 31, cal.adapter.getCount());

        GridView grila = cal.findViewById(R.id.calendar);
        // Cells 0 to 3 are blank, so position 4 + 14 is the 15th day.
        cal.adapter.getView(4 + 14, null, grila).findViewById(R.id.calendar_day_gridcell).performClick();
        verifica(cal, 15, 3, 2024);
        assertEquals("15.03.2024", ((TextView) cal.findViewById(R.id.selectedDayMonthYear)).getText().toString());
    }
}
