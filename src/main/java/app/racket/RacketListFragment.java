/*
 * Hosts the racket list screen. onCreateView builds a helper and a RacketCursorAdapter over all
 * rackets, adds a footer, and wires the filter box, add button, tap and long-press listeners, each
 * of which is given this fragment and reads its public fields. onPause detaches the cursor and
 * onResume re-queries, so the list shows changes made while the fragment was paused. The nested
 * EditRacketDialog offers cancel or delete for one racket.
 */
package app.racket;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.marc_keller.racketdb.R;

import androidx.appcompat.app.AppCompatDialogFragment;

public class RacketListFragment extends Fragment {

    /**
     * Created in onCreateView; RacketFilterQueryProvider runs its filter queries through this
     * helper.
     */
    public RacketDatabaseHelper db;

    /**
     * SearchTextWatcher finds the list through this view, so it is usable only after onCreateView
     * has run.
     */
    public View rootView;

    /**
     * Each list click listener gets this same adapter back by unwrapping the list's header/footer
     * wrapper.
     */
    public RacketCursorAdapter adapter;

    /**
     * Survives view recreation: onStop() saves the live visibility and the next inflation applies
     * it.
     */
    public int filterVisibility = View.GONE;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_a, container, false);

        //set layout of rackets
        db = new RacketDatabaseHelper(getActivity());

        Cursor cursor = db.getAllRackets();
        // The adapter keeps the cursor open; onPause and onResume close it when they change it.
        adapter = new RacketCursorAdapter(getActivity(), cursor, 0);

        //spaceholder at the end of the listview
        View footerView = inflater.inflate(R.layout.listview_rackets_footer, null);

        ListView listViewRackets = rootView.findViewById(R.id.lv_rackets);
        // Adding a non-selectable footer makes the list wrap its adapter in a
        // HeaderViewListAdapter. This is why other classes unwrap it before casting.
        listViewRackets.addFooterView(footerView, null, false);
        try {
            listViewRackets.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listViewRackets.setTextFilterEnabled(true);

        EditText editText = rootView.findViewById(R.id.filter_rackets);
        editText.addTextChangedListener(new SearchTextWatcher(this));
        // With this provider set, each filter() call from the text watcher obtains its cursor from
        // RacketFilterQueryProvider.runQuery.
        adapter.setFilterQueryProvider(new RacketFilterQueryProvider(this));
        // Restores the filter box visibility saved by the last onStop, which is GONE on the first
        // creation.
        rootView.findViewById(R.id.filter_rackets).setVisibility(filterVisibility);

        //ADD racket-button
        FloatingActionButton addracketbutton = rootView.findViewById(R.id.fab_addracket);
        // Button press event listener
        addracketbutton.setOnClickListener(new AddRacketClickListener(this));



        //Single click
        listViewRackets.setOnItemClickListener(new RacketItemClickListener(this));

        //Long-click to edit racket
        listViewRackets.setOnItemLongClickListener(new RacketItemLongClickListener(this));

        return rootView;
    }




    @Override
    public void onPause() {
        super.onPause();
        // changeCursor(null) closes the current cursor, so no open cursor is held while the
        // fragment is paused.
        adapter.notifyDataSetInvalidated();
        adapter.changeCursor(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        RacketDatabaseHelper helper = new RacketDatabaseHelper(getActivity());
        Cursor cursor = helper.getAllRackets();
        // Supplies a fresh query result on every resume, replacing the null cursor that onPause
        // left behind.
        adapter.changeCursor(cursor);
        helper.close();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The live visibility is saved into filterVisibility so that the next onCreateView can
        // apply it.
        View view = getActivity().findViewById(R.id.filter_rackets);
        filterVisibility = view.getVisibility();
    }


    //edit racket
    public static class EditRacketDialog extends AppCompatDialogFragment {

        /**
         * Set from the "racketID" argument in onCreateDialog; DeleteRacketListener reads it when
         * the delete button fires.
         */
        public int racketId;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            super.onCreateDialog(savedInstanceState);
            racketId = getArguments().getInt("racketID");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The negative button does nothing, and the positive button runs DeleteRacketListener
            // with this dialog.
            builder.setTitle(R.string.dialogtitle_edit).setMessage(R.string.edit_message).setNegativeButton(R.string.String_Cancel, new EditCancelListener(this)).setPositiveButton(R.string.delet_String, new DeleteRacketListener(this));
            return builder.create();
        }
    }
}
