/*
 * Deletes the job whose id the dialog fragment read from its arguments, then rebuilds each
 * affected activity view from the database. Both list adapters get fresh cursors, the history
 * spinner's labels are reloaded, and the spinner is enabled only when its first label is not the
 * pleaseAddRacket placeholder. All views are looked up through the dialog's activity, so that
 * activity has to be attached when the button is clicked.
 */
package app.racket;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.marc_keller.racketdb.R;

import java.util.List;

/**
 * Delete-button handler: removes the string job, then refreshes the history and racket lists, the
 * history spinner and the charts.
 */
public class StringJobDeleteListener implements DialogInterface.OnClickListener {
    /**
     * The fragment whose stringJobId, set in its onCreateDialog, names the row to delete.
     */
    public final StringJobsFragment.StringJobDeleteDialogFragment dialog;

    public StringJobDeleteListener(StringJobsFragment.StringJobDeleteDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int id) {

        RacketDatabaseHelper dbHelper = new RacketDatabaseHelper(dialog.getActivity());

        // The deletion runs before any re-query, so every fresh cursor and label list below
        // already excludes this job.
        dbHelper.deleteStringJob(dialog.stringJobId);

        ListView stringjobList = dialog.getActivity().findViewById(R.id.lv_stringjobs);
        // The list carries a footer, so its adapter is a HeaderViewListAdapter wrapping the
        // StringJobCursorAdapter.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) stringjobList.getAdapter();
        StringJobCursorAdapter stringjobCursorAdapter = (StringJobCursorAdapter) adapter.getWrappedAdapter();
        Cursor newCursor = dbHelper.getAllStringJobs();
        // changeCursor closes the old cursor while installing the new one.
        stringjobCursorAdapter.changeCursor(newCursor);
        stringjobCursorAdapter.notifyDataSetChanged();

        ListView racketList = dialog.getActivity().findViewById(R.id.lv_rackets);
        RacketCursorAdapter racketCursorAdapter = (RacketCursorAdapter) ((HeaderViewListAdapter) racketList.getAdapter()).getWrappedAdapter();
        // The racket list is re-queried as well, so it matches the database after the deletion.
        racketCursorAdapter.changeCursor(dbHelper.getAllRackets());
        racketCursorAdapter.notifyDataSetChanged();

        Spinner spinnerHistory = dialog.getActivity().findViewById(R.id.spinnerHistory);
        ArrayAdapter<String> arrayAdapterHistory = (ArrayAdapter<String>) spinnerHistory.getAdapter();
        List<String> labels = dbHelper.getRacketLabels();

        // The spinner is cleared and each label is appended at the end, which keeps the order
        // returned by getRacketLabels.
        arrayAdapterHistory.clear();
        for (String label : labels) {
            arrayAdapterHistory.insert(label, arrayAdapterHistory.getCount());
        }

        String noRackets = arrayAdapterHistory.getItem(0);

        // A first label equal to the pleaseAddRacket placeholder means there are no rackets to
        // pick, so the spinner is disabled.
        if (noRackets.equals(dialog.getResources().getString(R.string.pleaseAddRacket))) {
            spinnerHistory.setEnabled(false);
            spinnerHistory.setClickable(false);
        } else {
            spinnerHistory.setEnabled(true);
            spinnerHistory.setClickable(true);
        }

        arrayAdapterHistory.notifyDataSetChanged();

        StatsFragment.refreshCharts();

        Toast.makeText(dialog.getActivity(), dialog.getResources().getString(R.string.stringjobDeleted), Toast.LENGTH_SHORT).show();

    }
}
