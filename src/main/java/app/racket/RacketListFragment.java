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

import h.r_2;

/**
 * Racket list with a search field and an add button. A click opens the summary, and a long click
 * opens the edit dialog.
 */
public class RacketListFragment extends Fragment {

    public RacketDatabaseHelper db;

    public View rootView;

    public RacketCursorAdapter adapter;

    /**
     * Survives view recreation: R() saves the live visibility and the next inflation applies it.
     */
    public int filterVisibility = View.GONE;


    @Override
    public View I(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_a, container, false);

        //set layout of rackets
        db = new RacketDatabaseHelper(g());

        Cursor cursor = db.getAllRackets();
        adapter = new RacketCursorAdapter(g(), cursor, 0);
        cursor.close();

        //spaceholder at the end of the listview
        View footerView = inflater.inflate(R.layout.listview_rackets_footer, null);

        ListView listViewRackets = rootView.findViewById(R.id.lv_rackets);
        // The footer is added before setAdapter, so the list wraps the adapter in
        // HeaderViewListAdapter, which SearchTextWatcher and DeleteRacketListener unwrap.
        // isSelectable false keeps the spacer from being clicked.
        listViewRackets.addFooterView(footerView, null, false);
        try {
            listViewRackets.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listViewRackets.setTextFilterEnabled(true);

        EditText editText = rootView.findViewById(R.id.filter_rackets);
        editText.addTextChangedListener(new SearchTextWatcher(this));
        // Without this provider, the filter calls from SearchTextWatcher would not query the
        // database.
        adapter.setFilterQueryProvider(new RacketFilterQueryProvider(this));
        // Restores the visibility the search field had before the view was recreated.
        rootView.findViewById(R.id.filter_rackets).setVisibility(filterVisibility);

        //ADD racket-button
        FloatingActionButton addracketbutton = rootView.findViewById(R.id.fab_addracket);
        // Button press event listener
        addracketbutton.setOnClickListener(new AddRacketClickListener(this));



        listViewRackets = rootView.findViewById(R.id.lv_rackets);

        //Single click
        listViewRackets.setOnItemClickListener(new RacketItemClickListener(this));

        //Long-click to edit racket
        listViewRackets.setOnItemLongClickListener(new RacketItemLongClickListener(this));

        return rootView;
    }




    /**
     * Detaches the adapter from its data; changeCursor(null) closes the current cursor.
     */
    @Override
    public void N() {
        super.E = true;
        adapter.notifyDataSetInvalidated();
        adapter.changeCursor(null);
    }

    /**
     * Reloads all rackets into a fresh cursor each time, so changes made elsewhere appear.
     */
    @Override
    public void O() {
        super.E = true;
        RacketDatabaseHelper helper = new RacketDatabaseHelper(g());
        Cursor cursor = helper.getAllRackets();
        adapter.changeCursor(cursor);
        helper.close();
    }

    /**
     * Remembers whether the search field is shown, for the next inflation.
     */
    @Override
    public void R() {
        super.E = true;
        View view = g().findViewById(R.id.filter_rackets);
        filterVisibility = view.getVisibility();
    }


    //edit racket
    public static class EditRacketDialog extends r_2 {

        /**
         * Read from the key "racketID" written by RacketItemLongClickListener;
         * DeleteRacketListener uses it.
         */
        public int racketId;

        @Override
        public Dialog l0(Bundle savedInstanceState) {
            super.l0(savedInstanceState);
            racketId = h.getInt("racketID");
            AlertDialog.Builder builder = new AlertDialog.Builder(g());
            // Cancel leaves the racket unchanged, and Delete removes the racket and its string
            // jobs.
            builder.e(R.string.dialogtitle_edit).b(R.string.edit_message).c(R.string.String_Cancel, new EditCancelListener(this)).d(R.string.delet_String, new DeleteRacketListener(this));
            return builder.a();
        }
    }
}
