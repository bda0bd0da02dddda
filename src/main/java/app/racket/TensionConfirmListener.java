/*
 * Confirm handler for the tension dialog. It reads both pickers, stores the tension as
 * "mains/cross" text on the shared pending string job, and opens the string data dialog as the
 * next step.
 */
package app.racket;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

public class TensionConfirmListener implements DialogInterface.OnClickListener {

    public final StringingDialogs.TensionDialog tensionDialog;

    public TensionConfirmListener(StringingDialogs.TensionDialog tensionDialog) {
        this.tensionDialog = tensionDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {

        // Only the mains picker's labels are read; they also serve the cross picker because
        // TensionUnitListener always gives both pickers the same array.
        String[] displayedValues = tensionDialog.mainsPicker.getDisplayedValues();
        double tensionMains = Double.parseDouble(
                displayedValues[tensionDialog.mainsPicker.getValue()]);
        double tensionCross = Double.parseDouble(
                displayedValues[tensionDialog.crossPicker.getValue()]);
        // Labels "25.5" and "24.5" give "25.5/24.5"; the unit is not stored, so pound labels give
        // values such as "56.0/54.0".
        StringingDialogs.pendingStringJob.tension = Double.toString(tensionMains) + '/'
                + Double.toString(tensionCross);

        FragmentManager fragmentManager = tensionDialog.getActivity().getSupportFragmentManager();
        StringingDialogs.StringDataDialog stringDataDialog = new StringingDialogs.StringDataDialog();
        stringDataDialog.show(fragmentManager, "StringDataDialog");
    }
}
