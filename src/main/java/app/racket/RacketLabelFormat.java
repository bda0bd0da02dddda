/*
 * Turns X positions of the count bar chart into the whole-number values stored at the same index
 * in the fragment's ids list.
 */
package app.racket;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class RacketLabelFormat extends NumberFormat {
    public final StatsFragment fragment;
    public RacketLabelFormat (StatsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {
        // The first and last positions stay blank; with five counts, only positions 1 to 3 get
        // labels, read from ids.get(1) to ids.get(3).
        if (value != 0 && value != fragment.counts.size() - 1) {
            DecimalFormat df = new DecimalFormat("#");
            buffer = new StringBuffer(df.format(fragment.ids.get((int) value)));
        } else {
            buffer = new StringBuffer("");
        }
        return buffer;
    }

    @Override
    public StringBuffer format(long value, StringBuffer buffer, FieldPosition position) {
        return null;
    }

    @Override
    public Number parse(String string, ParsePosition position) {
        return null;
    }
}
