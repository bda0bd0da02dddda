/*
 * Item click listener whose handler ignores the tapped position and id, so a plain tap on an entry
 * triggers no action.
 */
package app.racket;

import android.view.View;
import android.widget.AdapterView;

public class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    public EmptyItemClickListener(StringJobsFragment stringJobsFragment) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Do nothing
    }
}
