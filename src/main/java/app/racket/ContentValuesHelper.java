package app.racket;

import android.content.ContentValues;

/**
 * Puts an int and a string value into the given ContentValues.
 */
public final class ContentValuesHelper {

    /**
     * Writes both keys. A value already stored under either key is overwritten.
     */
    public static void putIntAndString(int value, ContentValues values, String intKey, String stringKey,
                                       String stringValue) {
        values.put(intKey, value);
        values.put(stringKey, stringValue);
    }
}
