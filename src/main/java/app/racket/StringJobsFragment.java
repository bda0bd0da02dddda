package app.racket;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import com.marc_keller.racketdb.R;

/**
 * Lists string jobs above a footer offset. Item clicks and long clicks go to separate listener
 * classes.
 */
public class StringJobsFragment
        extends Fragment {

    public RacketDatabaseHelper dbHelper;
    public StringJobCursorAdapter adapter;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_c, container, false);

        // Create a new db-helper
        dbHelper = new RacketDatabaseHelper(getActivity());

        // Obtain string jobs from db
        Cursor cursor = dbHelper.getAllStringJobs();
        // Pass it into our corresponding adapter, which closes it when onPause or onResume
        // changes the cursor.
        adapter = new StringJobCursorAdapter(getActivity(), cursor, 0);

        // Inflate footer to add an offset to the listview
        View footer = inflater.inflate(R.layout.listview_rackets_footer, null);

        // Set adapter to listview
        ListView stringjobList = rootView.findViewById(R.id.lv_stringjobs);
        // A non-selectable footer makes the ListView wrap the adapter in a HeaderViewListAdapter.
        // Other handlers cast to that type.
        stringjobList.addFooterView(footer, null, false);

        try {
            stringjobList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        stringjobList.setOnItemClickListener(new EmptyItemClickListener(this));
        stringjobList.setOnItemLongClickListener(new HistoryLongClickListener(this));

        return rootView;
    }

    // Detach the cursor from the adapter
    @Override
    public void onPause() {
        super.onPause();
        // changeCursor(null) also closes the cursor that was attached.
        adapter.notifyDataSetInvalidated();
        adapter.changeCursor(null);
    }

    // Obtain a fresh cursor of string jobs and pass it to the adapter
    @Override
    public void onResume() {
        super.onResume();
        Cursor cursor = dbHelper.getAllStringJobs();
        // The previous cursor, if any, is closed by changeCursor.
        adapter.changeCursor(cursor);
    }

    // Dialog to delete string job
    public static class StringJobDeleteDialogFragment
            extends AppCompatDialogFragment {
        /**
         * Read by StringJobDeleteListener, so it must be set before the delete button can be
         * pressed.
         */
        public int stringJobId;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            super.onCreateDialog(savedInstanceState);
            Bundle arguments = getArguments();
            // A missing "stringjobID" key reads as 0.
            stringJobId = arguments.getInt("stringjobID");

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.dialogtitle_edit2);
            builder.setMessage(R.string.edit2_message);
            builder.setNegativeButton(R.string.String_Cancel, new DialogClickListener(this));
            builder.setPositiveButton(R.string.delet_String, new StringJobDeleteListener(this));
            return builder.create();
        }
    }
}
