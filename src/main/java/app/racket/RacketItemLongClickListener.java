/*
 * Opens the edit dialog for the long-pressed racket. One back-stack transaction removes any
 * fragment tagged "EditDialog" and shows a new EditRacketDialog that receives the row id under
 * "racketID".
 */
package app.racket;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class RacketItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final RacketListFragment fragment;

    public RacketItemLongClickListener(RacketListFragment f) {
        fragment = f;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowID) {
        //remove a previous edit dialog
        FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fragment.getActivity().getSupportFragmentManager().findFragmentByTag("EditDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);    //add the transaction to the back stack

        RacketListFragment.EditRacketDialog df = new RacketListFragment.EditRacketDialog();
        Bundle args = new Bundle();
        // The long row id is cast to int to match the getInt call in
        // EditRacketDialog.onCreateDialog.
        args.putInt("racketID", (int) rowID);
        df.setArguments(args);
        df.show(ft, "EditDialog");
        // Returning true consumes the long press, so the single-tap listener does not also open
        // the summary dialog.
        return true;
    }
}
