/*
 * Shows an add-racket dialog. Its positive button validates the model, owner and number fields,
 * rejects a row that already has the same model, owner and number, and inserts a new row into the
 * Rackets table. After the insert it refreshes the activity's racket list, history spinner and
 * charts. The dialog is shown inside onCreateDialog so that its positive button exists, and that
 * button's listener is replaced by AddRacketClickListener. Because of this, every failed check
 * shows a toast and leaves the dialog open, and only a successful insert dismisses it.
 */
package app.racket;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.marc_keller.racketdb.MainActivity;
import com.marc_keller.racketdb.R;

import java.util.List;

public class AddRacketDialogFragment
        extends AppCompatDialogFragment {
    /**
     * An inner class, so it uses the enclosing fragment's getActivity and getResources for the
     * database helper, toasts and view lookups.
     */
    public class AddRacketClickListener implements View.OnClickListener {
        public final AppCompatDialog dialog;
        public TextInputEditText ownerInput,
                modelInput,
                numberInput;

        public AddRacketClickListener(AppCompatDialog _dialog) {

            dialog = _dialog;

            // The inputs are found through the dialog, which works because the constructor runs
            // after dialog.show() in onCreateDialog, when the dialog's content is in place.
            modelInput = dialog.findViewById(R.id.eT_addRacket_model);
            ownerInput = dialog.findViewById(R.id.eT_addRacket_owner);
            numberInput = dialog.findViewById(R.id.eT_addRacket_number);
        }

        @Override
        public void onClick(View v) {

            boolean fieldsFilled = false;

            // Model and owner must both be non-blank after trimming, so input made only of spaces
            // counts as empty; the number field is optional.
            if (!modelInput.getText().toString().trim().isEmpty() && !ownerInput.getText().toString().trim().isEmpty()) {
                fieldsFilled = true;
            }

            if (fieldsFilled) {
                boolean stringMaterialSpecial;

                // Both trimmed texts must pass MainActivity.isValidInput, otherwise the
                // stringSpecial toast is shown and nothing is written.
                if (MainActivity.isValidInput(modelInput.getText().toString().trim())
                        && MainActivity.isValidInput(ownerInput.getText().toString().trim())) {
                    stringMaterialSpecial = true;
                } else {
                    stringMaterialSpecial = false;
                }

                if (stringMaterialSpecial) {
                    RacketDatabaseHelper dbHelper = new RacketDatabaseHelper(getActivity());
                    int number;
                    // An empty number defaults to 1. Otherwise the trimmed text is parsed, and
                    // non-numeric or out-of-range text is reported and the dialog stays open.
                    if (numberInput.getText().toString().trim().isEmpty()) {
                        number = 1;
                    } else {
                        try {
                            // The text is trimmed first, so " 7 " gives 7, and parseInt also
                            // accepts a sign, so "-3" gives -3.
                            number = Integer.parseInt(numberInput.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(),
                                    getResources().getString(R.string.racketNumberInvalid),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    String owner = ownerInput.getText().toString().trim();
                    String model = modelInput.getText().toString().trim();

                    SQLiteDatabase queryDb = dbHelper.getReadableDatabase();

                    // The duplicate check matches all three columns. The number is bound as the
                    // text of the parsed int, so an input of "007" is looked up as "7".
                    Cursor query = queryDb.query("Rackets",
                            new String[]{"_id"},
                            "model = ? AND owner = ? AND number = ?",
                            new String[]{model, owner, Integer.toString(number)},
                            null, null, null);
                    if (query != null)
                        query.moveToFirst();

                    queryDb.close();

                    boolean racketExists;
                    // A count of zero means no racket with this model, owner and number exists
                    // yet.
                    if (query.getCount() == 0) {
                        racketExists = false;
                    } else {
                        racketExists = true;
                    }
                    query.close();

                    if (!racketExists) {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        // Create a ContentValues object where column names are the keys
                        ContentValues values = new ContentValues();
                        values.put("owner", owner);
                        values.put("model", model);
                        // The number is stored under "number", and "defaultString" starts as an
                        // empty string.
                        ContentValuesHelper.putIntAndString(number, values, "number", "defaultString", "");
                        // The default diameter and the cross string fields start as NaN and empty
                        // values for a racket created without string defaults.
                        values.put("defaultDiameter", Double.NaN);
                        values.put("defaultString_cross", "");
                        values.put("defaultDiameter_cross", Double.NaN);

                        // Insert the new row
                        db.insert("Rackets", null, values);

                        db.close();

                        // The activity's racket list has a footer, so its adapter is a
                        // HeaderViewListAdapter that must be unwrapped to reach the
                        // RacketCursorAdapter.
                        ListView racketList = getActivity().findViewById(R.id.lv_rackets);
                        HeaderViewListAdapter adapter = (HeaderViewListAdapter) racketList.getAdapter();
                        RacketCursorAdapter racketCursorAdapter = (RacketCursorAdapter) adapter.getWrappedAdapter();
                        Cursor newCursor = dbHelper.getAllRackets();

                        // changeCursor swaps in the re-queried cursor that includes the new row
                        // and closes the previous cursor.
                        racketCursorAdapter.changeCursor(newCursor);
                        racketCursorAdapter.notifyDataSetChanged();

                        Spinner spinnerHistory = getActivity().findViewById(R.id.spinnerHistory);
                        ArrayAdapter<String> arrayAdapterHistory = (ArrayAdapter<String>) spinnerHistory.getAdapter();
                        List<String> labels = dbHelper.getRacketLabels();

                        // The spinner is rebuilt from scratch, and each label is inserted at the
                        // current end so the order from getRacketLabels is kept.
                        arrayAdapterHistory.clear();
                        for (String label : labels) {
                            arrayAdapterHistory.insert(label, arrayAdapterHistory.getCount());
                        }

                        String noRackets = arrayAdapterHistory.getItem(0);

                        // If the first label is the pleaseAddRacket placeholder, there is nothing
                        // to choose, so the spinner is disabled; otherwise it is enabled again.
                        if (noRackets.equals(getResources().getString(R.string.pleaseAddRacket))) {
                            spinnerHistory.setEnabled(false);
                            spinnerHistory.setClickable(false);
                        } else {
                            spinnerHistory.setEnabled(true);
                            spinnerHistory.setClickable(true);
                        }

                        arrayAdapterHistory.notifyDataSetChanged();

                        // The charts are refreshed through a static call, so no StatsFragment
                        // instance is needed here.
                        StatsFragment.refreshCharts();

                        Toast.makeText(getActivity(), getResources().getString(R.string.racketAdded), Toast.LENGTH_SHORT).show();

                        // This is the only place the dialog closes itself, and it happens only
                        // after a successful insert.
                        dialog.dismiss();

                    } else {
                        // A duplicate racket is reported and the dialog stays open so the input
                        // can be edited.
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.racketExists),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.stringSpecial),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.racketFill),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A null root is passed because the dialog supplies the parent when the view is set on the
        // builder.
        View inflatedView = getActivity().getLayoutInflater().inflate(R.layout.addracket_dialog, null);

        builder.setView(inflatedView);

        builder.setTitle(R.string.dialogtitle_addracket);
        // The cancel listener does nothing itself; the AlertDialog still dismisses after a
        // negative-button click.
        builder.setNegativeButton(R.string.String_Cancel, new CancelClickListener(this));
        builder.setPositiveButton(R.string.String_Add, new AddClickListener(this));

        final AlertDialog dialog = builder.create();

        // The dialog must be shown before this point, because getButton returns null until the
        // dialog's views have been created.
        dialog.show();

        // Override the listener of the ADD button to prevent closing of dialog when pressed
        Button posButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        posButton.setOnClickListener(new AddRacketClickListener(dialog));

        return dialog;
    }

}
