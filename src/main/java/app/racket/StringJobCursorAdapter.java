/*
 * Renders each string-job row of a cursor into listview_stringjobs. Date, tension, string and
 * diameter come straight from cursor columns. Cross-string and note rows appear only when those
 * columns are non-empty, and the owning racket's model, owner and number are fetched through a new
 * helper for each row. Row backgrounds alternate by cursor position.
 */
package app.racket;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.marc_keller.racketdb.MainActivity;
import com.marc_keller.racketdb.R;

public class StringJobCursorAdapter extends CursorAdapter {
    public LayoutInflater inflater;

    public StringJobCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        // The inflater is fetched once from the constructor's context and reused by newView for
        // every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row its layout parameters while
        // leaving attachment to the list.
        return inflater.inflate(R.layout.listview_stringjobs, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ((TextView) view.findViewById(R.id.lstV_stringjobs_date)).setText(MainActivity.formatDate(cursor.getString(cursor.getColumnIndex("date"))));
        ((TextView) view.findViewById(R.id.lstV_stringjobs_tension)).setText(cursor.getString(cursor.getColumnIndex("tension")));
        ((TextView) view.findViewById(R.id.lstV_stringjobs_string)).setText(cursor.getString(cursor.getColumnIndex("string")));
        ((TextView) view.findViewById(R.id.lstV_stringjobs_diam)).setText(cursor.getString(cursor.getColumnIndex("diameter")));

        // Read as text, so an empty value is treated the same as a null one.
        String sc = cursor.getString(cursor.getColumnIndex("string_cross"));
        // Rows are recycled, so both branches set every cross view's visibility; otherwise a
        // reused view would keep the previous row's cross lines.
        if ((sc != null) && !sc.isEmpty()) {
            ((TextView) view.findViewById(R.id.lstV_stringjobs_mains)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.lstV_stringjobs_crosses)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.lstV_stringjobs_crossesstringT)).setVisibility(View.VISIBLE);
            TextView stringCrossesTV = view.findViewById(R.id.lstV_stringjobs_crossesstring);
            stringCrossesTV.setVisibility(View.VISIBLE);
            stringCrossesTV.setText(sc);
            ((TextView) view.findViewById(R.id.lstV_stringjobs_crossesdiamT)).setVisibility(View.VISIBLE);
            TextView diameterCrossesTV = view.findViewById(R.id.lstV_stringjobs_crossesdiam);
            diameterCrossesTV.setVisibility(View.VISIBLE);

            // Shows the column's text as stored, without the "-" substitution that the summary
            // dialog applies.
            diameterCrossesTV.setText(cursor.getString(cursor.getColumnIndex("diameter_cross")));
        } else {
            ((TextView) view.findViewById(R.id.lstV_stringjobs_mains)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.lstV_stringjobs_crosses)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.lstV_stringjobs_crossesstringT)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.lstV_stringjobs_crossesstring)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.lstV_stringjobs_crossesdiamT)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.lstV_stringjobs_crossesdiam)).setVisibility(View.GONE);
        }

        String note = cursor.getString(cursor.getColumnIndex("note"));
        // A note row and its heading appear only for a non-null, non-empty note; otherwise both
        // are hidden.
        if ((note != null) && (!note.isEmpty())) {
            TextView noteTV = view.findViewById(R.id.lstV_stringjobs_note);
            noteTV.setVisibility(View.VISIBLE);
            noteTV.setText(note);
            ((TextView) view.findViewById(R.id.lstV_stringjobs_noteT)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.lstV_stringjobs_note)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.lstV_stringjobs_noteT)).setVisibility(View.GONE);
        }

        // A helper is opened and closed for each bound row to look up the racket named by the
        // job's racketid column.
        RacketDatabaseHelper db = new RacketDatabaseHelper(context);
        Racket racket = db.getRacket(cursor.getInt(cursor.getColumnIndex("racketid")));
        ((TextView) view.findViewById(R.id.lstV_stringjobs_model)).setText(racket.model);
        ((TextView) view.findViewById(R.id.lstV_stringjobs_owner)).setText(racket.owner);
        ((TextView) view.findViewById(R.id.lstV_stringjobs_number)).setText(Integer.toString(racket.number));

        db.close();

        // Odd positions get grey and even ones grey_darker, so row 0 is darker, row 1 lighter, and
        // so on.
        if (cursor.getPosition() % 2 == 1) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.grey));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.grey_darker));
        }

    }
}
