/*
 * Placeholder for the string data dialog's positive button; StringDataSaveListener replaces the
 * button's click handling after show().
 */
package app.racket;

import android.content.DialogInterface;

public class StringDataNoopListener implements DialogInterface.OnClickListener {

    public StringDataNoopListener(StringingDialogs.StringDataDialog stringDataDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Do nothing
    }
}
