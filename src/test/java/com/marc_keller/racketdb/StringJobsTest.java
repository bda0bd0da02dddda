/*
 * Robolectric tests that drive the racket app through its dialogs, pages and lists via AppDriver
 * and check what the UI shows against what RacketDatabaseHelper reads back. Each string-job test
 * follows the same chain: a racket row is tapped, the summary dialog leads to a date step, then to
 * the TensionPicker fragment, then to the string-data dialog, and the last positive press writes
 * the job. The tests depend on the seeded data: the racket rows, 26 history rows, and a job for
 * row 2 dated today. Helpers at the top wrap the common steps so each test starts at the dialog it
 * checks.
 */
package com.marc_keller.racketdb;

import static com.marc_keller.racketdb.AppDriver.dialog;
import static com.marc_keller.racketdb.AppDriver.press;
import static com.marc_keller.racketdb.AppDriver.pressPositive;
import static com.marc_keller.racketdb.AppDriver.text;
import static com.marc_keller.racketdb.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;

import app.racket.Racket;
import app.racket.RacketDatabaseHelper;
import app.racket.StringJob;
import app.racket.StringJobsFragment;
import app.racket.StringingDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * RobolectricTestRunner runs the activity, fragments and dialogs on the JVM, so every lookup below
 * reads real inflated views rather than mocks.
 */
@RunWith(RobolectricTestRunner.class)
public class StringJobsTest {

    /**
     * Tests use this as a list position and turn it into the racket's database id with racketId
     * before querying the database.
     */
    private static final int FEDERER_3 = 4; // row of Federer's racket 3, whose latest job is 55 days old

    /**
     * JUnit makes a new instance for each test method, so every test gets its own driver and
     * helper over the activity that driver started.
     */
    private final AppDriver app = new AppDriver();
    private final RacketDatabaseHelper db = new RacketDatabaseHelper(app.activity);
    /**
     * Uses the same dd.MM.yyyy pattern as the date columns, so the text of a job written during
     * the test compares equal to it.
     */
    private final String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());

    /**
     * The adapter's item id is the racket's database id, and it can differ from the row position.
     * The narrowing cast assumes ids fit in an int.
     */
    private int racketId(int row) {
        return (int) app.list(R.id.lv_rackets).getAdapter().getItemId(row);
    }

    /** Taps the racket, adds a string job, picks today and goes on with the shown tensions. */
    private StringingDialogs.TensionDialog openTension(int row) {
        app.tap(R.id.lv_rackets, row);
        pressPositive();
        pressPositive();
        // The lookup returns null when no fragment carries the TensionPicker tag, so callers fail
        // at their first use of the result and not here.
        return (StringingDialogs.TensionDialog) app.activity.getSupportFragmentManager().findFragmentByTag("TensionPicker");
    }

    private void openStringData(int row) {
        openTension(row);
        // Confirming the tension moves on to the string-data dialog, which the tests that call
        // this method read and edit.
        pressPositive();
    }

    /**
     * Reads the label rather than the index because the kg and lb modes share one picker and only
     * the shown text tells which value is chosen.
     */
    private static String value(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    /**
     * Sets the text directly without key events, so any validation happens only when the positive
     * button is pressed.
     */
    private static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    private static SwitchCompat crossSwitch() {
        return dialog().findViewById(R.id.switch_addcrosses);
    }

    @Test
    public void summaryShowsTheRacketAndItsLatestStringJob() {
        // Row 2 is Federer's racket 1, whose latest job was written today with separate crosses
        // and no note.
        app.tap(R.id.lv_rackets, 2);
        View summary = dialog().findViewById(R.id.txt_summaryRacket_model).getRootView();
        assertEquals("Wilson Pro Staff RF97", text(summary, R.id.txt_summaryRacket_model));
        assertEquals("Roger Federer", text(summary, R.id.txt_summaryRacket_owner));
        assertEquals("1", text(summary, R.id.txt_summaryRacket_number));
        assertEquals(today, text(summary, R.id.txt_summaryRacket_date));
        assertEquals("22.0/20.5", text(summary, R.id.txt_summaryRacket_tension));
        assertEquals("Wilson Natural Gut", text(summary, R.id.txt_summaryRacket_string));
        assertEquals("1.3", text(summary, R.id.txt_summaryRacket_diameter));
        assertEquals("Luxilon Big Banger Alu Power Rough", text(summary, R.id.txt_summaryRacket_stringCrosses));
        assertEquals("1.25", text(summary, R.id.txt_summaryRacket_diameterCrosses));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.txt_summaryRacket_crosses).getVisibility());
        // A job with no note shows "-" in the summary.
        assertEquals("-", text(summary, R.id.txt_summaryRacket_note));

        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void tensionPickersSwitchBetweenKgAndLb() {
        // Racket 3's latest tension opens at 25.5 kg mains and 24.5 kg crosses. Switching to lb
        // shows 56.0 and 54.0, and switching back restores 25.5.
        StringingDialogs.TensionDialog tension = openTension(FEDERER_3);
        assertEquals("25.5", value(tension.mainsPicker));
        assertEquals("24.5", value(tension.crossPicker));
        tension.dimensionSwitch.setChecked(true);
        assertEquals("56.0", value(tension.mainsPicker));
        assertEquals("54.0", value(tension.crossPicker));
        tension.dimensionSwitch.setChecked(false);
        assertEquals("25.5", value(tension.mainsPicker));

        // the ends of the kg range map onto the lb range and back
        tension.mainsPicker.setValue(0);
        // Mains goes to the first kg entry and crosses to the last. In lb they show 11.0 and 99.0,
        // and on the way back to kg they land on 5.0 and 45.0.
        tension.crossPicker.setValue(tension.kgValues.length - 1);
        tension.dimensionSwitch.setChecked(true);
        assertEquals("11.0", value(tension.mainsPicker));
        assertEquals("99.0", value(tension.crossPicker));
        tension.dimensionSwitch.setChecked(false);
        assertEquals("5.0", value(tension.mainsPicker));
        assertEquals("45.0", value(tension.crossPicker));

        tension.dimensionSwitch.setChecked(true);
        // With the switch on lb, confirming stores both values as mains/crosses in lb text on the
        // static pending job.
        pressPositive();
        assertEquals("11.0/99.0", StringingDialogs.pendingStringJob.tension);
    }

    @Test
    public void addStringJobWritesItAndShowsItInTheListAndHistory() {
        StringingDialogs.TensionDialog tension = openTension(FEDERER_3);
        tension.dimensionSwitch.setChecked(true);
        // The tension is confirmed in lb, which is why the saved job reads 56.0/54.0 further down.
        pressPositive();

        // The string-data dialog opens filled with the mains and crosses strings and diameters
        // that racket 1's summary also shows, with the default box and the crosses switch on.
        assertEquals("Wilson Natural Gut", ((EditText) dialog().findViewById(R.id.eT_stringdata_name)).getText().toString());
        assertEquals("1.3", ((EditText) dialog().findViewById(R.id.eT_stringdata_diameter)).getText().toString());
        assertEquals("Luxilon Big Banger Alu Power Rough", ((EditText) dialog().findViewById(R.id.eT_crossstringdata_name)).getText().toString());
        assertEquals("1.25", ((EditText) dialog().findViewById(R.id.eT_crossstringdata_diameter)).getText().toString());
        assertTrue(((CheckBox) dialog().findViewById(R.id.cb_stringdefault)).isChecked());
        assertTrue(crossSwitch().isChecked());
        crossSwitch().setChecked(false);
        // Turning the crosses switch off removes the crosses inputs from the layout (GONE, not
        // just hidden).
        assertEquals(View.GONE, dialog().findViewById(R.id.eT_crossstringdata_name_ti).getVisibility());

        type(R.id.eT_stringdata_name, "Luxilon Alu Power");
        type(R.id.eT_stringdata_diameter, "1.25");
        type(R.id.eT_stringdata_note, "Grip changed");
        pressPositive();

        assertFalse(dialog().isShowing());
        assertEquals(app.string(R.string.stringjobAdded), toast());
        StringJob job = db.getLatestStringJob(racketId(FEDERER_3));
        assertEquals("56.0/54.0", job.tension);
        assertEquals("Luxilon Alu Power", job.string);
        assertEquals(1.25, job.diameter, 0);
        assertEquals("Grip changed", job.note);
        View row = app.rows(R.id.lv_rackets).get(FEDERER_3);
        // The racket row now shows today's date and the new tension, taken from the job just
        // written.
        assertEquals(today, text(row, R.id.lstV_rackets_date));
        assertEquals("56.0/54.0", text(row, R.id.lstV_rackets_tension));

        app.page(2);
        View newest = app.rows(R.id.lv_stringjobs).get(0);
        assertEquals("Luxilon Alu Power", text(newest, R.id.lstV_stringjobs_string));
        // The number column shows the racket's number, 3, not the job's position.
        assertEquals("3", text(newest, R.id.lstV_stringjobs_number));
        // The crosses string is gone because this job was saved with the switch off, and the note
        // label shows because the note is not empty.
        assertEquals(View.GONE, newest.findViewById(R.id.lstV_stringjobs_crossesstring).getVisibility());
        assertEquals("Grip changed", text(newest, R.id.lstV_stringjobs_note));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.lstV_stringjobs_noteT).getVisibility());
    }

    @Test
    public void stringDataMistakesKeepTheDialogOpen() {
        openStringData(FEDERER_3);
        int jobs = db.getStringJobsForRacket(racketId(FEDERER_3)).getCount();

        // The checks run in order. Empty fields come first and give stringjobFill.
        type(R.id.eT_stringdata_name, "");
        pressPositive();
        assertEquals(app.string(R.string.stringjobFill), toast());

        type(R.id.eT_stringdata_name, "Gut");
        // With crosses on, an empty crosses diameter also counts as an unfilled field.
        type(R.id.eT_crossstringdata_diameter, "");
        pressPositive();
        assertEquals(app.string(R.string.stringjobFill), toast());

        // Turning crosses off makes the still-empty crosses diameter irrelevant, so the next press
        // reaches the name check. A name like this one is refused with stringSpecial.
        crossSwitch().setChecked(false);
        type(R.id.eT_stringdata_name, "Gut 1.30/16");
        pressPositive();
        assertEquals(app.string(R.string.stringSpecial), toast());

        type(R.id.eT_stringdata_name, "Gut");
        // A lone dot is refused as a diameter. So is a comma decimal in the crosses diameter once
        // crosses are back on and the mains diameter is valid.
        type(R.id.eT_stringdata_diameter, ".");
        pressPositive();
        assertEquals(app.string(R.string.diameterInvalid), toast());
        crossSwitch().setChecked(true);
        type(R.id.eT_stringdata_diameter, "1.25");
        type(R.id.eT_crossstringdata_diameter, "1,2");
        pressPositive();
        assertEquals(app.string(R.string.diameterInvalid), toast());

        assertTrue(dialog().isShowing());
        // No attempt reached the database: the racket's job count is the same as before the first
        // press.
        assertEquals(jobs, db.getStringJobsForRacket(racketId(FEDERER_3)).getCount());
    }

    @Test
    public void defaultStringsFollowTheBoxAndTheCrossSwitch() {
        openStringData(FEDERER_3);
        crossSwitch().setChecked(false);
        // With the box checked and crosses off, saving stores the mains string and diameter as the
        // racket's defaults and clears its crosses default to an empty string.
        pressPositive();
        Racket racket = db.getRacket(racketId(FEDERER_3));
        assertEquals("Wilson Natural Gut", racket.defaultString);
        assertEquals(1.3, racket.defaultDiameter, 0);
        assertEquals("", racket.defaultStringCross);

        openStringData(FEDERER_3);
        // The crosses switch now starts off because the racket has no crosses default.
        assertFalse(crossSwitch().isChecked());
        ((CheckBox) dialog().findViewById(R.id.cb_stringdefault)).setChecked(false);
        // Saving with the box unchecked clears the default string.
        pressPositive();
        racket = db.getRacket(racketId(FEDERER_3));
        assertEquals("", racket.defaultString);

        openStringData(FEDERER_3);
        // With no default stored, the name field opens empty and the box unchecked.
        assertEquals("", ((EditText) dialog().findViewById(R.id.eT_stringdata_name)).getText().toString());
        assertFalse(((CheckBox) dialog().findViewById(R.id.cb_stringdefault)).isChecked());
    }

    @Test
    public void historyBindsTheStringJobsAsSoonAsItsViewIsMade() {
        StringJobsFragment history = new StringJobsFragment();
        // The history fragment is capped at STARTED and never resumed. commitNow runs the
        // transaction at once, so the list can be read on the next line.
        app.activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history)
                .setMaxLifecycle(history, Lifecycle.State.STARTED).commitNow();
        ListView list = history.rootView.findViewById(R.id.lv_stringjobs);
        // The adapter already holds the jobs, which shows that binding happens when the view is
        // created, not in onResume. getView with a null convertView builds the first row fresh.
        assertEquals(27, list.getAdapter().getCount());
        assertEquals("Roger Federer", text(list.getAdapter().getView(0, null, list), R.id.lstV_stringjobs_owner));
    }

    @Test
    public void historyListsAllStringJobsNewestFirst() {
        java.util.List<View> rows = app.rows(R.id.lv_stringjobs);
        // Row 0 is today's job for Federer's racket 1; the next row belongs to another owner.
        assertEquals(26, rows.size());
        View newest = rows.get(0);
        assertEquals(today, text(newest, R.id.lstV_stringjobs_date));
        assertEquals("Wilson Pro Staff RF97", text(newest, R.id.lstV_stringjobs_model));
        assertEquals("Roger Federer", text(newest, R.id.lstV_stringjobs_owner));
        assertEquals("1", text(newest, R.id.lstV_stringjobs_number));
        assertEquals("22.0/20.5", text(newest, R.id.lstV_stringjobs_tension));
        assertEquals("1.3", text(newest, R.id.lstV_stringjobs_diam));
        assertEquals("1.25", text(newest, R.id.lstV_stringjobs_crossesdiam));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.lstV_stringjobs_crosses).getVisibility());
        // That job has no note, so the note view is gone.
        assertEquals(View.GONE, newest.findViewById(R.id.lstV_stringjobs_note).getVisibility());
        assertEquals("Angelique Kerber", text(rows.get(1), R.id.lstV_stringjobs_owner));
    }

    @Test
    public void deleteStringJobRemovesItFromTheHistory() {
        long id = app.list(R.id.lv_stringjobs).getAdapter().getItemId(0);
        app.longPress(R.id.lv_stringjobs, 0);
        // The negative button cancels the delete and leaves all 26 rows.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(26, app.rows(R.id.lv_stringjobs).size());

        app.longPress(R.id.lv_stringjobs, 0);
        pressPositive();
        assertEquals(25, app.rows(R.id.lv_stringjobs).size());
        // The top row is now a different job, and racket 1 keeps its two older jobs.
        assertTrue(id != app.list(R.id.lv_stringjobs).getAdapter().getItemId(0));
        assertEquals(2, db.getStringJobsForRacket(racketId(2)).getCount());
        assertEquals(app.string(R.string.stringjobDeleted), toast());
    }

    @Test
    public void deletingTheNewestStringJobOnHistoryUpdatesTheRacketList() {
        // the newest job is Federer's racket 1 (row 2) from today; its one before is older
        app.page(2);
        app.longPress(R.id.lv_stringjobs, 0);
        pressPositive();
        app.page(0);
        // the row as the list shows it, not bound again from the database
        View row = app.list(R.id.lv_rackets).getChildAt(2);
        // The racket list was refreshed after the delete. The row no longer shows today and now
        // carries the tension of the job that is latest in the database.
        assertFalse(today.equals(text(row, R.id.lstV_rackets_date)));
        assertEquals(db.getLatestStringJob(racketId(2)).tension, text(row, R.id.lstV_rackets_tension));
    }
}
