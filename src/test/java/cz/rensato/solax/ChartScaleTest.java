/*
 * Tests the shared chart axis: rounding to a step, the W or kW unit, the empty fallback, and which
 * rows and columns count.
 */
package cz.rensato.solax;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

/** Testy měřítka grafu. */
public class ChartScaleTest {
    /**
     * Rows pair an x position, checked against the range 0 to 10, with columns switched on by the
     * boolean array; here the one visible column holds 0 and 1000, giving an axis from 0 to 1500
     * in steps of 500, shown in kW with divisor 1000.
     */
    @Test public void roundsDataWithZeroToKilowattSteps() {
        ChartScale s = ChartScale.of(Arrays.asList(new double[]{0, 0}, new double[]{1, 1000}), new boolean[]{true}, 0, 10, true);
        assertTrue(s.hasData);
        assertEquals(0, s.min, 0); assertEquals(1500, s.max, 0); assertEquals(500, s.step, 0);
        assertEquals("kW", s.unit); assertEquals(1000, s.divisor, 0);
    }

    @Test public void noVisibleFiniteValueGivesUnitAxisWithoutData() {
        // The only visible column holds NaN, and the 50 sits in a hidden column, so nothing counts
        // and the axis falls back to 0 to 1 in steps of 0.25 with hasData false.
        ChartScale s = ChartScale.of(Arrays.asList(new double[]{1, Double.NaN, 50}), new boolean[]{true, false}, 0, 10, true);
        assertFalse(s.hasData);
        assertEquals(0, s.min, 0); assertEquals(1, s.max, 0); assertEquals(0.25, s.step, 0);
    }

    @Test public void leavesOutRowsOutsideDayHiddenColumnsAndNaN() {
        // Rows at x = -1 and 11 lie outside 0 to 10, the 9000 sits in a hidden column and the row
        // at 6 is NaN, so only 100 counts; it yields 98 to 102 in steps of 1, kept in W.
        ChartScale s = ChartScale.of(Arrays.asList(new double[]{-1, 5000, 0}, new double[]{5, 100, 9000},
                new double[]{6, Double.NaN, 0}, new double[]{11, -5000, 0}), new boolean[]{true, false}, 0, 10, false);
        assertEquals(98, s.min, 1e-9); assertEquals(102, s.max, 1e-9); assertEquals(1, s.step, 1e-9);
        assertEquals("W", s.unit);
    }

    @Test public void allNegativeRangeStaysAtOrBelowZero() {
        // Values of -1000 and -200 must give an axis that reaches -1000 and does not rise above
        // zero.
        ChartScale s = ChartScale.of(Arrays.asList(new double[]{1, -1000}, new double[]{2, -200}), new boolean[]{true}, 0, 10, false);
        assertTrue(s.max <= 0); assertTrue(s.min <= -1000);
    }
}
