/*
 * Formats the date that dateSource gives for daysBefore, appends it and the newline to sb, and
 * returns all of sb's content, not just the appended line.
 */
package app.racket;

import app.data.DateSource;

import java.text.SimpleDateFormat;

public final class DateFormatHelper {

    public static String appendFormattedDate(DateSource dateSource, int daysBefore, SimpleDateFormat sdf,
                                             StringBuilder sb, String newline) {
        String date = sdf.format(dateSource.get(daysBefore).getDate());
        sb.append(date);
        sb.append(newline);
        return sb.toString();
    }
}
