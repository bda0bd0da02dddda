package app.racket;

import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * Opens the add-racket dialog from the floating add button.
 */
public class AddRacketClickListener implements View.OnClickListener {

    public final RacketListFragment fragment;


    public AddRacketClickListener(RacketListFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.g().getCurrentFocus();
        AddRacketDialogFragment newFragment = new AddRacketDialogFragment();
        FragmentManager fm = fragment.g().p();
        // "AddRacketDialog" is the tag of this dialog instance.
        newFragment.p0(fm, "AddRacketDialog");
    }
}
