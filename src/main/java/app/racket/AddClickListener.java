/*
 * A positive-button listener whose constructor and onClick do nothing; it does not keep the
 * fragment it receives.
 */
package app.racket;

import android.content.DialogInterface;

public class AddClickListener implements DialogInterface.OnClickListener {

    public AddClickListener(AddRacketDialogFragment addRacketDialogFragment) {
    }

    @Override
    public void onClick(DialogInterface d, int id) {
    }
}
