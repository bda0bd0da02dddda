/*
 * Dialog button handler whose click does nothing; the summary dialog passed to the constructor is
 * not kept.
 */
package app.racket;

import android.content.DialogInterface;

public class RacketsDismissListener implements DialogInterface.OnClickListener {

    public RacketsDismissListener(RacketSummaryDialog racketSummaryDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Do nothing
    }
}
