package app.racket;

import android.content.ContentValues;

public final class ContentValuesPutHelper {

    /**
     * Note the order: the double's key comes after its value.
     */
    public static void putStringAndDouble(ContentValues cv, String StringKey, String StringValue,
                                          double DoubleValue, String DoubleKey) {
        cv.put( StringKey, StringValue);
        cv.put( DoubleKey, DoubleValue);
    }
}
