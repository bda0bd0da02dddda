package app.racket;

import android.content.ContentValues;

/**
 * Creates ContentValues holding a single string value.
 */
public final class ContentValuesFactory {

    /**
     * Returns a new instance each call, holding exactly one entry.
     */
    public static ContentValues create(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }
}
