/*
 * Cancel handler for the tension dialog; clicking does nothing, so no tension is written and the
 * flow stops.
 */
package app.racket;

import android.content.DialogInterface;

public class TensionCancelListener implements DialogInterface.OnClickListener {

    public TensionCancelListener(StringingDialogs.TensionDialog tensionDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
    }
}
