/*
 * Turns X positions of the monthly line chart into short month names counted back from today's
 * month.
 */
package app.racket;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MonthFormat extends NumberFormat {
    public MonthFormat (StatsFragment fragment) {

    }
    @Override
    public StringBuffer format(double value, StringBuffer buffer, FieldPosition field) {
        SimpleDateFormat sdf = new SimpleDateFormat("M");
        String strMonth= sdf.format(new Date());
        int currentMonth = Integer.parseInt(strMonth);
        // The month number is one-based and the name array zero-based, so value 5 is the current
        // month: in March (3), value 5 gives (3+5-6+12)%12 = 2, Mar, and value 0 gives 9, Oct.
        int rollingIndex = (int) ((currentMonth + value - 6 + 12) % 12);
        String month = DateFormatSymbols.getInstance().getShortMonths()[rollingIndex];
        buffer = new StringBuffer(month);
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
