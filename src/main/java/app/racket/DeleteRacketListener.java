/*
 * Runs when the edit dialog's positive button is pressed and uses the racket id that the dialog
 * read from its arguments. It deletes that racket's string jobs one at a time through the helper,
 * then deletes the Rackets row directly. After that it re-queries the helper to refill the racket
 * list, the string-job list and the spinner labels.
 */
package app.racket;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.marc_keller.racketdb.R;

import java.util.List;

/**
 * Delete button of the edit dialog: removes the racket and its string jobs, then refreshes the
 * racket and history lists, the history spinner and the charts.
 */
public class DeleteRacketListener implements DialogInterface.OnClickListener {

    public final RacketListFragment.EditRacketDialog editDialog;

    public DeleteRacketListener(RacketListFragment.EditRacketDialog d) {
        editDialog = d;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RacketDatabaseHelper helper = new RacketDatabaseHelper(editDialog.getActivity());
        Cursor cursor = helper.getStringJobsForRacket(editDialog.racketId);
        // The loop runs once per row, so a racket with 3 jobs triggers three deleteStringJob
        // calls. With zero rows the cursor is never moved or read.
        int allStringJobs = cursor.getCount();
        if (allStringJobs != 0) {
            cursor.moveToFirst();
            for (int i = 1; i <= allStringJobs; i++) {
                // Reads the job's _id from the current row before the cursor advances to the next
                // one.
                helper.deleteStringJob(cursor.getInt(cursor.getColumnIndex("_id")));
                cursor.moveToNext();
            }
        }
        // The job cursor is closed before the writable database is opened for the racket delete.
        cursor.close();

        //Delete this racket
        int racketID = editDialog.racketId;
        SQLiteDatabase db = helper.getWritableDatabase();
        // The id is concatenated into the where clause, so racketId 7 becomes "_id=7" and removes
        // at most that one row.
        db.delete("Rackets", "_id=" + racketID, null);
        db.close();

        //Update racket list, history list, history spinner and charts
        ListView lv = editDialog.getActivity().findViewById(R.id.lv_rackets);
        // The list holds a footer, so its adapter is a HeaderViewListAdapter that must be
        // unwrapped to reach the RacketCursorAdapter. changeCursor then closes the old cursor.
        RacketCursorAdapter adapter = (RacketCursorAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        adapter.changeCursor(helper.getAllRackets());
        adapter.notifyDataSetChanged();
        ListView lvStringjobs = editDialog.getActivity().findViewById(R.id.lv_stringjobs);
        StringJobCursorAdapter stringjobAdapter = (StringJobCursorAdapter) ((HeaderViewListAdapter) lvStringjobs.getAdapter()).getWrappedAdapter();
        stringjobAdapter.changeCursor(helper.getAllStringJobs());
        stringjobAdapter.notifyDataSetChanged();
        @SuppressWarnings("unchecked")
        ArrayAdapter<String> adapterSpinner = (ArrayAdapter<String>) ((Spinner) editDialog.getActivity().findViewById(R.id.spinnerHistory)).getAdapter();
        List<String> labels;
        labels = helper.getRacketLabels();
        // The spinner is emptied and refilled by inserting each label at the current count, which
        // keeps the order returned by getRacketLabels.
        adapterSpinner.clear();
        for (String label : labels) {
            adapterSpinner.insert(label, adapterSpinner.getCount());
        }
        Spinner spinner = editDialog.getActivity().findViewById(R.id.spinnerHistory);
        // A first label equal to the "please add racket" text means no rackets remain, so the
        // spinner is disabled. getItem(0) requires at least one label.
        if (adapterSpinner.getItem(0).equals(editDialog.getResources().getString(R.string.pleaseAddRacket))) {
            spinner.setEnabled(false);
            spinner.setClickable(false);
        } else {
            spinner.setEnabled(true);
            spinner.setClickable(true);
        }
        adapterSpinner.notifyDataSetChanged();
        // The charts are refreshed through a static call, after the database rows are already
        // gone.
        StatsFragment.refreshCharts();

        Toast.makeText(editDialog.getActivity(), editDialog.getResources().getString(R.string.racketDeleted), Toast.LENGTH_SHORT).show();
    }
}
