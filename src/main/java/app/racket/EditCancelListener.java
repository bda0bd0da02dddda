/*
 * Cancel handler for the edit dialog; it keeps no state and does nothing, so the dialog simply
 * closes.
 */
package app.racket;

import android.content.DialogInterface;

public class EditCancelListener implements DialogInterface.OnClickListener {

    public EditCancelListener(RacketListFragment.EditRacketDialog f) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //nothing here
    }
}
