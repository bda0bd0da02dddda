/*
 * Click handler for the add-racket button that opens a new AddRacketDialogFragment through the
 * hosting activity's support fragment manager, under the tag "AddRacketDialog".
 */
package app.racket;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public class AddRacketClickListener implements View.OnClickListener {

    public final RacketListFragment fragment;


    public AddRacketClickListener(RacketListFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().getCurrentFocus();
        AddRacketDialogFragment newFragment = new AddRacketDialogFragment();
        FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
        newFragment.show(fm, "AddRacketDialog");
    }
}
