/*
 * Opens a summary dialog for the tapped racket. One fragment transaction removes any fragment
 * already tagged "RacketSummaryDialog", is added to the back stack, and is committed by showing a
 * new RacketSummaryDialog that carries the row id.
 */
package app.racket;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

//Click on Racket
public class RacketItemClickListener implements AdapterView.OnItemClickListener {

    public final RacketListFragment fragment;

    public RacketItemClickListener(RacketListFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowID) {
        //remove a previous summary dialog
        FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fragment.getActivity().getSupportFragmentManager().findFragmentByTag("RacketSummaryDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);    //add the transaction to the back stack

        RacketSummaryDialog df = new RacketSummaryDialog();
        Bundle args = new Bundle();
        // The row id is the racket's _id from the adapter's cursor. It is narrowed to int because
        // the dialog reads it back with getInt.
        args.putInt("racketID", (int) rowID);
        df.setArguments(args);
        // Showing with the transaction commits the removal and the new dialog together, so only
        // one summary dialog stays open.
        df.show(ft, "RacketSummaryDialog");
    }
}
