/*
 * Sends each edit of the racket filter box to the list adapter's filter. The filter runs
 * RacketFilterQueryProvider in the background and swaps in the resulting cursor. Only
 * afterTextChanged acts; the other two callbacks are empty.
 */
package app.racket;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.marc_keller.racketdb.R;

public class SearchTextWatcher implements TextWatcher {

    public final RacketListFragment fragment;

    public SearchTextWatcher(RacketListFragment f) {
        fragment = f;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unwraps the footer wrapper to reach the RacketCursorAdapter. This depends on the
        // fragment's rootView having been inflated.
        RacketCursorAdapter adapter = (RacketCursorAdapter) ((HeaderViewListAdapter) ((ListView) fragment.rootView.findViewById(R.id.lv_rackets)).getAdapter()).getWrappedAdapter();
        adapter.getFilter().filter(s.toString());
    }
}
