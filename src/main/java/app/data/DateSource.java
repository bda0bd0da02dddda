package app.data;

import java.util.Calendar;
import java.util.Date;

/**
 * A calendar day: today when built with no argument, and any number of days before it by get(n).
 */
public class DateSource {

    public final Date date;

    public DateSource() {
        this(new Date());
    }

    private DateSource(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Returns the date source the given number of days before this one.
     */
    public DateSource get(int daysBefore) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -daysBefore);
        return new DateSource(calendar.getTime());
    }
}
