/*
 * A negative-button listener with an empty constructor and onClick; the dialog still closes
 * through AlertDialog's own button handling.
 */
package app.racket;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(AddRacketDialogFragment addRacketDialogFragment) {
    }

    @Override
    public void onClick(DialogInterface d, int id) {
    }
}
