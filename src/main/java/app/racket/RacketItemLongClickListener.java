package app.racket;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class RacketItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final RacketListFragment fragment;

    public RacketItemLongClickListener(RacketListFragment f) {
        fragment = f;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowID) {
        //remove a previous edit dialog
        FragmentManager fm = fragment.g().p();
        // As with the summary dialog, the tag looked up must match the tag the dialog is shown
        // with.
        androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);
        Fragment prev = fragment.g().p().I("EditDialog");
        if (prev != null) {
            ft.o(prev);
        }
        ft.c(null);    //add the transaction to the back stack

        RacketListFragment.EditRacketDialog df = new RacketListFragment.EditRacketDialog();
        Bundle args = new Bundle();
        // EditRacketDialog reads this id under the key "racketID".
        args.putInt("racketID", (int) rowID);
        df.d0(args);
        df.o0(ft, "EditDialog");
        // Returning true consumes the long click, so the ordinary item click does not also open
        // the summary dialog.
        return true;
    }
}
