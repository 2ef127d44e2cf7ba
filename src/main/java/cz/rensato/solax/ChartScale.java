/*
 * Computes one shared, rounded vertical axis for every visible series of a chart. of() scans rows
 * whose element 0 is a time and whose later elements are series values. It keeps only rows inside
 * [dayStart, dayEnd], widens the value range by a margin, then snaps both bounds to a step of 1,
 * 2, 2.5, 5 or 10 times a power of ten, giving about four gridlines. The constructor then chooses
 * the display unit from the larger absolute bound.
 */
package cz.rensato.solax;

import java.util.List;

/** Společné a spravně zaokrouhlené měřítko všech sérií v jednom grafu. */
public final class ChartScale {
    public final double min, max, step;
    public final boolean hasData;
    public final double divisor;
    public final String unit;

    private ChartScale(double min, double max, double step, boolean hasData) {
        this.min = min; this.max = max; this.step = step; this.hasData = hasData;
        // The divisor becomes 1000 once either bound reaches a magnitude of 1000; for example, max
        // 1200 gives kW.
        this.divisor = Math.max(Math.abs(min), Math.abs(max)) >= 1000 ? 1000 : 1;
        this.unit = divisor == 1000 ? "kW" : "W";
    }

    public static boolean finite(double value) { return !Double.isNaN(value) && !Double.isInfinite(value); }

    public static ChartScale of(List<double[]> rows, boolean[] visible, double dayStart,
                                double dayEnd, boolean includeZero) {
        double low = Double.POSITIVE_INFINITY, high = Double.NEGATIVE_INFINITY;
        for (double[] row : rows) {
            if (row.length == 0 || row[0] < dayStart || row[0] > dayEnd) continue;
            for (int i = 0; i < visible.length; i++) {
                // visible[i] controls column i+1, because column 0 holds the time; a short row or
                // a NaN value is skipped.
                if (!visible[i] || i + 1 >= row.length || !finite(row[i + 1])) continue;
                low = Math.min(low, row[i + 1]);
                high = Math.max(high, row[i + 1]);
            }
        }
        // With no finite visible value the axis falls back to 0..1 in steps of 0.25, and hasData
        // is false.
        if (!finite(low)) return new ChartScale(0, 1, 0.25, false);
        // Rozsah samotných dat, podle něhož se okraj neposune přes nulu
        double dataLow = low, dataHigh = high;
        if (includeZero) { low = Math.min(0, low); high = Math.max(0, high); }
        double span = high - low;
        // For flat data, all values at 500 without zero give a span of 100, and all values at 0
        // give a span of 10.
        if (span == 0) span = Math.max(10, Math.abs(high) * 0.2);
        double margin = span * 0.08;
        low -= margin;
        high += margin;
        // The margin may not push an all-positive range below zero, or an all-negative range above
        // it.
        if (dataLow >= 0) low = Math.max(0, low);
        if (dataHigh <= 0) high = Math.min(0, high);
        if (high <= low) high = low + 10;
        // Example: data 0..1000 with includeZero. The margin is 80, so high is 1080 and low is
        // clamped to 0. raw = 270, exponent = 100, fraction = 2.7, multiplier = 5, step = 500, and
        // the bounds become 0 and 1500.
        double raw = (high - low) / 4;
        double exponent = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / exponent;
        double multiplier = fraction <= 1 ? 1 : fraction <= 2 ? 2 :
                fraction <= 2.5 ? 2.5 : fraction <= 5 ? 5 : 10;
        double step = multiplier * exponent;
        low = Math.floor(low / step) * step;
        high = Math.ceil(high / step) * step;
        return new ChartScale(low, high, step, true);
    }
}
