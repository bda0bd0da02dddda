/*
 * Closes the racket summary dialog and opens the date-picking dialog that starts a new string job.
 * The racket's id is passed to that dialog as the "racketID" argument.
 */
package app.racket;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AddStringJobClickListener implements DialogInterface.OnClickListener {

    public final RacketSummaryDialog summaryDialog;

    public AddStringJobClickListener(RacketSummaryDialog summaryDialog) {
        this.summaryDialog = summaryDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {

        FragmentManager fragmentManager = summaryDialog.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any earlier dialog still registered under the same tag is removed in the same
        // transaction, so a second copy is not stacked on top.
        Fragment prev = summaryDialog.getActivity().getSupportFragmentManager().findFragmentByTag("AddStringJobDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        int id = summaryDialog.racketID;
        StringingDialogs.AddStringJobDialog addStringJobDialog = new StringingDialogs.AddStringJobDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("racketID", id);
        addStringJobDialog.setArguments(arguments);
        // The summary is dismissed before the new dialog is shown; its id was read into a local
        // first.
        summaryDialog.dismiss();
        addStringJobDialog.show(ft, "AddStringJobDialog");
    }
}
