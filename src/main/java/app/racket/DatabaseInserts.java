/*
 * Inserts one row into the named table and returns a new, empty StringBuilder rather than the
 * insert's row id.
 */
package app.racket;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseInserts {

    public static StringBuilder insertRow(SQLiteDatabase db, final String tableName, String columnName, ContentValues values) {
        db.insert(tableName, columnName, values);
        return new StringBuilder();
    }

}
