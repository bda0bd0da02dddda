/*
 * Cancel button handler for the string data dialog; its click adds nothing to the dialog's own
 * closing.
 */
package app.racket;

import android.content.DialogInterface;

public class StringDataCancelListener implements DialogInterface.OnClickListener {

    public StringDataCancelListener(StringingDialogs.StringDataDialog stringDataDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Do nothing
    }
}
