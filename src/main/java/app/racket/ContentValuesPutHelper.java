/*
 * Stores one string and one double into a ContentValues under two keys; the double's key is the
 * final parameter.
 */
package app.racket;

import android.content.ContentValues;

public final class ContentValuesPutHelper {

    public static void putStringAndDouble(ContentValues cv, String stringKey, String stringValue,
                                          double doubleValue, String doubleKey) {
        cv.put(stringKey, stringValue);
        cv.put(doubleKey, doubleValue);
    }
}
