/*
 * Labels each count bar with its Y value rounded to a whole number; values that round to zero,
 * such as the 0.05 placeholder bars, get an empty label.
 */
package app.racket;

import com.androidplot.xy.PointLabeler;
import com.androidplot.xy.XYSeries;

public class CountPointLabeler implements PointLabeler {
    public CountPointLabeler(StatsFragment statsFragment) {
    }

    @Override
    public String getLabel(XYSeries series, int index) {
        if (Math.round((float) series.getY(index)) == 0) {
            return "";
        } else {
            return String.valueOf(Math.round((float) series.getY(index)));
        }
    }
}
