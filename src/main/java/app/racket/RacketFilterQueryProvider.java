/*
 * Supplies the cursor for the racket list filter. A nonblank term matches owner or model as a
 * substring and is sorted by owner, model, then number. A blank term falls back to the helper's
 * full racket list.
 */
package app.racket;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.FilterQueryProvider;

public class RacketFilterQueryProvider implements FilterQueryProvider {

    public final RacketListFragment fragment;

    public RacketFilterQueryProvider(RacketListFragment f) {
        fragment = f;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        RacketDatabaseHelper helper = fragment.db;
        Cursor cursor;
        // Whitespace is trimmed, so "  bab " becomes the pattern "%bab%" for both columns, and a
        // term of only spaces counts as empty.
        String query = constraint.toString().trim();
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] projection = RacketDatabaseHelper.RACKET_COLUMNS;

        String selection = "owner LIKE ? OR model LIKE ?";
        String[] selectionArgs = {"%" + query + "%", "%" + query + "%"};
        String sortOrder = "owner, model, number";

        if ((query != null) && (!query.isEmpty())) {
            cursor = db.query("Rackets", projection, selection, selectionArgs, null, null, sortOrder);
            if (cursor != null) {
                // The cursor is moved to its first row before being handed to the adapter.
                cursor.moveToFirst();
            }
            db.close();
        } else {
            cursor = helper.getAllRackets();
        }

        return cursor;
    }
}
