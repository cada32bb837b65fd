package shared.CSV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CSV text that every server reply uses (tables split by ##tabel##, the column count, #; fields). */
@RunWith(RobolectricTestRunner.class)
public class CSVTest {

    @Test
    public void citesteTabeleColoaneSiLinii() {
        CSV csv = new CSV("2##|##id#;nume#;1#;Alfa#;2#;Beta##tabel##1##|##x#;42");
        assertEquals(2, csv.getNrTabele());
        assertEquals(2, csv.getNrLiniiDinTable(0));
        assertEquals("Beta", csv.getDataAtTableLineColumn(0, 1, "nume"));
        assertEquals("42", csv.getDataAtTableLineColumn(1, 0, "x"));
        assertNull(csv.getDataAtTableLineColumn(0, 0, "necunoscut"));
    }

    @Test
    public void raspunsGolSauIncompletDaTabeleFaraLinii() {
        assertEquals(0, new CSV("anyType{}").getNrLiniiDinTable(0));
        assertEquals(0, new CSV("2##|##id#;nume").getNrLiniiDinTable(0));
        // an incomplete last row is dropped
        assertEquals(1, new CSV("2##|##a#;b#;1#;2#;3").getNrLiniiDinTable(0));
    }
}
