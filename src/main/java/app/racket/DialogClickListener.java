/*
 * Dialog click listener whose onClick ignores the dialog and the button index, so a click triggers
 * no action of its own.
 */
package app.racket;

import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public DialogClickListener(StringJobsFragment.StringJobDeleteDialogFragment stringJobDeleteDialogFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
