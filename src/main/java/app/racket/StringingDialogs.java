/*
 * Three dialog fragments form the add-string-job flow: a date picker, a tension picker and a
 * string data form, each shown by the step before it. They share two static fields, the racket id
 * and a StringJob being filled in, so the steps must run in this order. The date step sets the id
 * and creates the job, and the tension step's confirm listener writes its tension. The string data
 * form's save listener then fills the string fields and inserts the job row. It also rewrites the
 * racket's default strings and refreshes both lists and the charts.
 */
package app.racket;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.marc_keller.racketdb.MainActivity;
import com.marc_keller.racketdb.R;

import java.util.Calendar;

public class StringingDialogs {

    /**
     * Set from the date dialog's "racketID" argument and read later by the string data dialog and
     * its save listener; a second flow started before saving overwrites it.
     */
    public static int racketId;

    /**
     * Null until a date is chosen; created in onDateSet and then filled step by step by the later
     * dialogs.
     */
    public static StringJob pendingStringJob;

    public static class AddStringJobDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Guards onDateSet so a repeated callback on the same fragment neither replaces the job
         * nor opens a second tension dialog.
         */
        public boolean dateSelected = false;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            super.onCreateDialog(savedInstanceState);
            // The arguments must hold "racketID", as AddStringJobClickListener supplies; a
            // fragment shown without arguments fails here.
            racketId = getArguments().getInt("racketID");
            // The picker opens at today's date; Calendar months count from 0, as DatePickerDialog
            // expects.
            Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog picker = new DatePickerDialog(getActivity(), this, yy, mm, dd);
            picker.setTitle(R.string.dialogtitle_datepicker);
            return picker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day){

            if (dateSelected){
                return;
            }

            dateSelected = true;
            pendingStringJob = new StringJob();
            pendingStringJob.racketId = racketId;
            // add leading zeroes if necessary
            String monthToSave = String.valueOf(month+1);
            if (month+1<10){
                monthToSave = "0" + monthToSave;
            }
            String dayToSave = String.valueOf(day);
            if (day<10){
                dayToSave = "0" + dayToSave;
            }
            // Stored as year-month-day plus a fixed time part, so text order of the date column
            // matches date order.
            pendingStringJob.date = year+"-"+monthToSave+"-"+dayToSave+" "+"11:11:11.111";

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            TensionDialog selectTension = new TensionDialog();
            // Next step: the tension dialog, whose confirm listener writes
            // pendingStringJob.tension.
            selectTension.show(fragmentManager, "TensionPicker");
        }
    }

    /**
     * Two number pickers for mains and cross tension whose values are label indexes;
     * TensionUnitListener and TensionConfirmListener read and rewrite these public fields.
     */
    public static class TensionDialog extends DialogFragment {

        public NumberPicker mainsPicker, crossPicker;
        /**
         * Kilogram labels, built in onCreateDialog and shown first.
         */
        public String[] kgValues;
        /**
         * Pound labels, built even while kilograms are shown so the unit switch can swap them in.
         */
        public String[] lbValues;
        public View dialogView;
        public SwitchCompat dimensionSwitch;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            dialogView = inflater.inflate(R.layout.selecttension_dialog, null);
            builder.setView(dialogView);
            builder.setTitle(R.string.dialogtitle_tension);

            mainsPicker = dialogView.findViewById(R.id.npMains);
            crossPicker = dialogView.findViewById(R.id.npCross);

            dimensionSwitch = dialogView.findViewById(R.id.switchTensionDimension);
            // Off means kilograms, matching the labels installed below; TensionUnitListener relies
            // on this pairing.
            dimensionSwitch.setChecked(false);
            dimensionSwitch.setOnCheckedChangeListener(
                    new TensionUnitListener(TensionDialog.this));

            // 81 entries: index 0 is "5.0" and index 80 is 5.0 + 80*0.5 = "45.0". Double.toString
            // keeps the ".0" that the unit listener's text lookup depends on.
            kgValues = new String[81];
            for (int i  = 0 ; i < kgValues.length; i++){
                kgValues[i] = Double.toString(5.0+i*0.5);
            }
            mainsPicker.setFocusableInTouchMode(false);
            mainsPicker.setMinValue(0);
            // Without wrapping, the wheel stops at the ends instead of jumping from 45.0 back to
            // 5.0.
            mainsPicker.setWrapSelectorWheel(false);
            crossPicker.setFocusableInTouchMode(false);
            crossPicker.setMinValue(0);
            crossPicker.setWrapSelectorWheel(false);

            mainsPicker.setDisplayedValues(kgValues);
            mainsPicker.setMaxValue(kgValues.length-1);
            mainsPicker.setValue(41); // 25.5 kg (56lbs)
            crossPicker.setDisplayedValues(kgValues);
            crossPicker.setMaxValue(kgValues.length-1);
            crossPicker.setValue(39); // 24.5 kg (54lbs)

            // 177 entries from "11.0" to 11.0 + 176*0.5 = "99.0"; the whole kg range converts into
            // this span, so every kg label has a pound label to land on.
            lbValues = new String[177];
            for (int i = 0 ; i < lbValues.length; i++){
                lbValues[i] = Double.toString(11.0+i*0.5);
            }

            // The confirm listener reads both pickers, stores the tension text and opens the
            // string data dialog.
            builder.setPositiveButton(R.string.Next_String, new TensionConfirmListener(
                    TensionDialog.this));
            // Cancelling stops the flow here; pendingStringJob keeps its date but gets no tension.
            builder.setNegativeButton(R.string.String_Cancel, new TensionCancelListener(
                    TensionDialog.this));

            return builder.create();
        }
    }

    public static class StringDataDialog extends DialogFragment {

        /**
         * Public so CrossVisibilityListener can find the cross fields inside it.
         */
        public View dialogView;
        public SwitchCompat crossSwitch;
        public CheckBox defaultCheckBox;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            dialogView = inflater.inflate(R.layout.stringdata_dialog, null);
            builder.setView(dialogView);
            RacketDatabaseHelper myDB = new RacketDatabaseHelper(getActivity());
            // Loads the racket for the shared racketId to prefill its stored default strings.
            Racket racket = myDB.getRacket(racketId);

            crossSwitch = dialogView.findViewById(R.id.switch_addcrosses);
            defaultCheckBox = dialogView.findViewById(R.id.cb_stringdefault);
            crossSwitch.setChecked(false);
            // Both start off and the cross fields start hidden; the blocks below turn them on only
            // when stored defaults are usable.
            defaultCheckBox.setChecked(false);

            TextInputLayout crossNameLayout =
                    dialogView.findViewById(R.id.eT_crossstringdata_name_ti);
            TextInputLayout crossDiameterLayout =
                    dialogView.findViewById(R.id.eT_crossstringdata_diameter_ti);
            crossNameLayout.setVisibility(View.GONE);
            crossDiameterLayout.setVisibility(View.GONE);

            // fill in default stringdata, if set
            if (racket.defaultString != null
                    && !racket.defaultString.isEmpty() && !Double.isNaN(racket.defaultDiameter) ){
                // A default counts only when its name is non-empty and its diameter is not NaN;
                // the save listener stores "" and NaN to clear one.
                defaultCheckBox.setChecked(true);
                // default stringdata need to be set here once - however it needs to be double checked
                // when saving, in case they have been changed
                TextInputEditText stringNameEdit =
                        dialogView.findViewById(R.id.eT_stringdata_name);
                TextInputEditText stringDiameterEdit =
                        dialogView.findViewById(R.id.eT_stringdata_diameter);
                stringNameEdit.setText(racket.defaultString);
                stringDiameterEdit.setText(Double.toString(racket.defaultDiameter));
            }

            // fill in default cross stringdata, if set
            if (racket.defaultStringCross != null
                    && !racket.defaultStringCross.isEmpty() && !Double.isNaN(racket.defaultDiameterCross) ){
                // The switch is turned on before its listener is attached, so the cross fields are
                // made visible by hand here.
                crossSwitch.setChecked(true);
                crossNameLayout.setVisibility(View.VISIBLE);
                crossDiameterLayout.setVisibility(View.VISIBLE);
                // default stringdata need to be set here once - however it needs to be double checked
                // when saving, in case they have been changed
                TextInputEditText crossStringNameEdit =
                        dialogView.findViewById(R.id.eT_crossstringdata_name);
                TextInputEditText crossStringDiameterEdit =
                        dialogView.findViewById(R.id.eT_crossstringdata_diameter);
                crossStringNameEdit.setText(racket.defaultStringCross);
                crossStringDiameterEdit.setText(Double.toString(racket.defaultDiameterCross));
            }
            myDB.close();

            builder.setTitle(R.string.dialogtitle_stringdata);
            // Attached only after the prefill above, so those setChecked calls do not reach it.
            crossSwitch.setOnCheckedChangeListener(new CrossVisibilityListener(StringDataDialog.this));
            builder.setNegativeButton(R.string.String_Cancel, new StringDataCancelListener(
                    StringDataDialog.this));
            builder.setPositiveButton(R.string.finished, new StringDataNoopListener(
                    StringDataDialog.this));

            final AlertDialog alertDialog = builder.create();
            // show() comes first because getButton returns the button only once the dialog has
            // been created.
            alertDialog.show();
            // Setting the button's own click listener stops the automatic dismiss, so the dialog
            // stays open on invalid input and only the save listener closes it.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    new StringDataSaveListener(alertDialog));

            return alertDialog;
        }

        /**
         * Validates input, inserts the job row, rewrites the racket's default strings, then
         * refreshes the racket and history lists and the charts. Views are looked up once, when the
         * listener is built after show().
         */
        public class StringDataSaveListener implements View.OnClickListener {

            public final AlertDialog alertDialog;
            public TextInputEditText stringNameEdit;
            public TextInputEditText diameterEdit;
            public TextInputEditText crossNameEdit;
            public TextInputEditText crossDiameterEdit;
            /**
             * Same view as the outer dialog's defaultCheckBox, found again by id in the shown
             * dialog.
             */
            public CheckBox defaultCheckBox;
            public SwitchCompat crossSwitch;
            public TextInputEditText noteEdit;

            public StringDataSaveListener(AlertDialog alertDialog_) {

                alertDialog = alertDialog_;
                stringNameEdit =
                        alertDialog.findViewById(R.id.eT_stringdata_name);
                diameterEdit =
                        alertDialog.findViewById(R.id.eT_stringdata_diameter);
                crossNameEdit =
                        alertDialog.findViewById(R.id.eT_crossstringdata_name);
                crossDiameterEdit =
                        alertDialog.findViewById(R.id.eT_crossstringdata_diameter);
                defaultCheckBox =
                        alertDialog.findViewById(R.id.cb_stringdefault);
                crossSwitch = alertDialog.findViewById(R.id.switch_addcrosses);
                noteEdit =
                        alertDialog.findViewById(R.id.eT_stringdata_note);
            }

            @Override
            public void onClick(View v) {

                boolean error;

                // input check
                error = false;
                // Name and diameter are always required; the cross fields only while the switch is
                // on. Whitespace-only text counts as empty.
                if (stringNameEdit.getText().toString().trim().isEmpty()
                        || diameterEdit.getText().toString().trim().isEmpty()){
                    error = true;
                }
                if (crossSwitch.isChecked()
                        && (crossNameEdit.getText().toString().trim().isEmpty()
                        || crossDiameterEdit.getText().toString().trim().isEmpty())){
                    error = true;
                }

                // Every failed check shows a toast and returns without saving or dismissing, so
                // the user can correct the form.
                if (error) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.stringjobFill),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else{
                    // input check - reject string names with special characters
                    if (!MainActivity.isValidInput(stringNameEdit.getText().toString().trim())
                            || !MainActivity.isValidInput(crossNameEdit.getText().toString().trim())){
                        Toast.makeText(getActivity(), getResources().getString(R.string.stringSpecial),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // A diameter that is no number, like "." or "1,25", is reported and nothing is
                // saved.
                try {
                    // Fields are written to the shared job one by one, so a bad cross diameter
                    // leaves the main fields already set; a later attempt overwrites them.
                    pendingStringJob.string = stringNameEdit.getText().toString().trim();
                    pendingStringJob.diameter = Double.parseDouble(
                            diameterEdit.getText().toString().trim());
                    pendingStringJob.note = noteEdit.getText().toString();

                    // With the switch off, the job's cross fields are left as they already are.
                    if (crossSwitch.isChecked()){
                        pendingStringJob.stringCross = crossNameEdit.getText().toString().trim();
                        pendingStringJob.diameterCross = Double.parseDouble(
                                crossDiameterEdit.getText().toString().trim());
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.diameterInvalid),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                RacketDatabaseHelper  myDB = new RacketDatabaseHelper(getActivity());
                SQLiteDatabase stringJobDb = myDB.getWritableDatabase();
                ContentValues stringJobValues = new ContentValues();
                // Column names must match the Stringjobs table; tension holds the "mains/cross"
                // text from TensionConfirmListener.
                stringJobValues.put("date", pendingStringJob.date);
                stringJobValues.put("racketid", pendingStringJob.racketId);
                stringJobValues.put("tension", pendingStringJob.tension);
                stringJobValues.put("string", pendingStringJob.string);
                stringJobValues.put("diameter", pendingStringJob.diameter);
                stringJobValues.put("string_cross", pendingStringJob.stringCross);
                stringJobValues.put("diameter_cross", pendingStringJob.diameterCross);
                stringJobValues.put("note", pendingStringJob.note);
                stringJobDb.insert("Stringjobs", null, stringJobValues);
                stringJobDb.close();

                // update Racket table
                Racket racket = myDB.getRacket(racketId);
                // Unchecked clears the main default with "" and NaN, the pair StringDataDialog
                // treats as no default.
                if (defaultCheckBox.isChecked()){
                    racket.defaultString = stringNameEdit.getText().toString().trim();
                    // This text already parsed inside the try block above, so parsing it again
                    // gives the same number.
                    racket.defaultDiameter = Double.parseDouble(diameterEdit.getText().toString().trim());
                } else{
                    racket.defaultString = "";
                    racket.defaultDiameter = Double.NaN;
                }
                // Cross defaults are kept only when both the box and the switch are on; otherwise
                // they are cleared the same way.
                if (defaultCheckBox.isChecked() && crossSwitch.isChecked()){
                    racket.defaultStringCross = crossNameEdit.getText().toString().trim();
                    racket.defaultDiameterCross = Double.parseDouble(crossDiameterEdit.getText().toString().trim());
                } else{
                    racket.defaultStringCross = "";
                    racket.defaultDiameterCross = Double.NaN;
                }
                SQLiteDatabase racketDb = myDB.getWritableDatabase();
                ContentValues racketValues = new ContentValues();
                racketValues.put("owner", racket.owner);
                racketValues.put("model", racket.model);
                racketValues.put("number", racket.number);
                racketValues.put("defaultString", racket.defaultString);
                racketValues.put("defaultDiameter", racket.defaultDiameter);
                racketValues.put("defaultString_cross", racket.defaultStringCross);
                racketValues.put("defaultDiameter_cross", racket.defaultDiameterCross);
                // Updates only the row whose _id equals the racket's id.
                racketDb.update("Rackets", racketValues, "_id=" + racket.id, null);
                racketDb.close();

                // update dependencies
                RacketCursorAdapter lstV_rackets_adapter = (RacketCursorAdapter) ((HeaderViewListAdapter)
                        ((ListView) getActivity().findViewById(R.id.lv_rackets)).getAdapter()).getWrappedAdapter();
                // Both lists carry header views, so each cursor adapter sits inside a
                // HeaderViewListAdapter and is reached through getWrappedAdapter(); both ListViews
                // must exist in the current activity.
                Cursor newCursor = myDB.getAllRackets();
                // changeCursor also closes the previous cursor.
                lstV_rackets_adapter.changeCursor(newCursor);
                lstV_rackets_adapter.notifyDataSetChanged();
                StringJobCursorAdapter lstV_stringjobs_adapter = (StringJobCursorAdapter) ((HeaderViewListAdapter)
                        ((ListView) getActivity().findViewById(R.id.lv_stringjobs)).getAdapter()).getWrappedAdapter();
                lstV_stringjobs_adapter.changeCursor(myDB.getAllStringJobs());
                lstV_stringjobs_adapter.notifyDataSetChanged();
                StatsFragment.refreshCharts();

                Toast.makeText(getActivity(), getResources().getString(R.string.stringjobAdded), Toast.LENGTH_SHORT).show();
                // Reached only after both writes and the refresh, so the dialog closes only on
                // success.
                alertDialog.dismiss();
            }
        }
    }
}
