/*
 * Drives the racket page through AppDriver, starting from the seeded database of five rackets. It
 * covers the list rows' content, the brand icons and the alternating row colors. It also covers
 * the search filter, the add-racket dialog with each of its checks, and deleting rackets together
 * with their string jobs. Results are read from the list rows, toasts, whether the dialog is still
 * showing, the history list and the stats spinner labels.
 */
package com.marc_keller.racketdb;

import static com.marc_keller.racketdb.AppDriver.dialog;
import static com.marc_keller.racketdb.AppDriver.idle;
import static com.marc_keller.racketdb.AppDriver.press;
import static com.marc_keller.racketdb.AppDriver.pressPositive;
import static com.marc_keller.racketdb.AppDriver.text;
import static com.marc_keller.racketdb.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import app.racket.RacketDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RacketsPageTest {

    private final AppDriver app = new AppDriver();

    /**
     * Fills the three fields of the dialog that the add button opens, then presses its positive
     * button. An empty number is passed through as given. Each lookup goes to the latest dialog,
     * which is the one just opened.
     */
    private void addRacket(String model, String owner, String number) {
        app.activity.findViewById(R.id.fab_addracket).performClick();
        idle();
        ((EditText) dialog().findViewById(R.id.eT_addRacket_model)).setText(model);
        ((EditText) dialog().findViewById(R.id.eT_addRacket_owner)).setText(owner);
        ((EditText) dialog().findViewById(R.id.eT_addRacket_number)).setText(number);
        pressPositive();
    }

    private int icon(View row) {
        ImageView image = row.findViewById(R.id.lstV_rackets_racketImage);
        // The drawable's shadow keeps the resource id it was created from, and that id names the
        // icon shown.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsLatestJobBrandIconAndAlternatingRows() {
        List<View> rows = app.rows(R.id.lv_rackets);
        View kerber1 = rows.get(0);
        // The first row's latest job must show the date one day before today.
        long yesterday = System.currentTimeMillis() - 24L * 3600 * 1000;
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date(yesterday)), text(kerber1, R.id.lstV_rackets_date));
        assertEquals("26.0/26.0", text(kerber1, R.id.lstV_rackets_tension));
        assertEquals(R.drawable.icon_yonex, icon(kerber1));
        assertEquals(R.drawable.icon_wilson, icon(rows.get(2)));
        int darker = ContextCompat.getColor(app.activity, R.color.grey_darker);
        int grey = ContextCompat.getColor(app.activity, R.color.grey);
        // Rows alternate colors: row 0 is the darker grey and row 1 the plain grey.
        assertEquals(darker, ((ColorDrawable) rows.get(0).getBackground()).getColor());
        assertEquals(grey, ((ColorDrawable) rows.get(1).getBackground()).getColor());
    }

    @Test
    public void brandIconFollowsTheOrderOfTheChecks() {
        // The first two models each name two brands, in opposite orders, and the third names none.
        addRacket("Head Wilson Blade", "Zoe", "");
        addRacket("Völkl Head V1", "Zoe", "");
        addRacket("Prestige", "Zoe", "");
        List<View> rows = app.rows(R.id.lv_rackets);
        // after the seeded rackets, by model: Head Wilson Blade, Prestige, Völkl Head V1
        assertEquals(R.drawable.icon_wilson, icon(rows.get(5)));
        assertEquals(R.drawable.icon_nobrand, icon(rows.get(6)));
        assertEquals(R.drawable.icon_voelkl, icon(rows.get(7)));
    }

    @Test
    public void searchKeepsTheMatchingRacketsAndClearingListsAllAgain() throws Exception {
        EditText filter = app.activity.findViewById(R.id.filter_rackets);
        // The filter field starts hidden, and the search menu item toggles it.
        assertEquals(View.GONE, filter.getVisibility());
        shadowOf(app.activity).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, filter.getVisibility());

        filter.setText("kerb");
        // The list is filtered on a background thread, hence waitFor. A lower-case query still
        // finds the owner, and exactly two rows remain.
        AppDriver.waitFor(() -> app.rows(R.id.lv_rackets).size() == 2);
        for (View row : app.rows(R.id.lv_rackets)) {
            assertEquals("Angelique Kerber", text(row, R.id.lstV_rackets_owner));
        }
        filter.setText("");
        // Clearing the text brings back all five rows.
        AppDriver.waitFor(() -> app.rows(R.id.lv_rackets).size() == 5);
        assertEquals(5, app.rows(R.id.lv_rackets).size());
    }

    @Test
    public void addRacketWithoutNumberListsItAsNumberOne() {
        addRacket("Head Speed MP", "Novak Djokovic", "");

        assertFalse(dialog().isShowing());
        assertEquals(app.string(R.string.racketAdded), toast());
        // The new racket shows up at row 2 among the seeded rows, not at the end.
        View row = app.rows(R.id.lv_rackets).get(2);
        assertEquals("Head Speed MP", text(row, R.id.lstV_rackets_model));
        // An empty number field is stored as number 1.
        assertEquals("1", text(row, R.id.lstV_rackets_numberValue));
        // With no string job yet, the date and tension columns show "-".
        assertEquals("-", text(row, R.id.lstV_rackets_date));
        assertEquals("-", text(row, R.id.lstV_rackets_tension));
        // The stats spinner on the other page lists the new racket at once as "model by owner".
        assertTrue(app.spinnerLabels().contains("Head Speed MP by Novak Djokovic"));
    }

    @Test
    public void addRacketKeepsTheDialogOpenOnMistakes() {
        // An empty owner gives the fill-in toast, and the dialog stays open for correction.
        addRacket("Head Speed MP", "", "");
        assertEquals(app.string(R.string.racketFill), toast());
        assertTrue(dialog().isShowing());

        ((EditText) dialog().findViewById(R.id.eT_addRacket_owner)).setText("Novak D.");
        // The period in "Novak D." fails isValidInput, so the special-characters toast shows.
        pressPositive();
        assertEquals(app.string(R.string.stringSpecial), toast());
        assertTrue(dialog().isShowing());

        ((EditText) dialog().findViewById(R.id.eT_addRacket_model)).setText("Wilson Pro Staff RF97");
        ((EditText) dialog().findViewById(R.id.eT_addRacket_owner)).setText("Roger Federer");
        ((EditText) dialog().findViewById(R.id.eT_addRacket_number)).setText("3");
        // Model, owner and number all match a seeded racket, so it counts as a duplicate.
        pressPositive();
        assertEquals(app.string(R.string.racketExists), toast());
        assertTrue(dialog().isShowing());

        ((EditText) dialog().findViewById(R.id.eT_addRacket_number)).setText("99999999999");
        pressPositive();
        assertEquals(app.string(R.string.racketNumberInvalid), toast());
        assertTrue(dialog().isShowing());

        // the same model and owner under a new number is another racket
        ((EditText) dialog().findViewById(R.id.eT_addRacket_number)).setText(" 4 ");
        // Spaces around the number are accepted, and the new row shows just 4.
        pressPositive();
        assertFalse(dialog().isShowing());
        assertEquals(6, app.rows(R.id.lv_rackets).size());
        assertEquals("4", text(app.rows(R.id.lv_rackets).get(5), R.id.lstV_rackets_numberValue));
    }

    @Test
    public void deleteRacketRemovesItAndItsStringJobs() {
        RacketDatabaseHelper db = new RacketDatabaseHelper(app.activity);
        // Federer's racket 3 is row 4 and has 7 string jobs
        int id = (int) app.list(R.id.lv_rackets).getAdapter().getItemId(4);
        // Seven jobs exist before the delete, so the later count of 0 shows that they were removed
        // with the racket.
        assertEquals(7, db.getStringJobsForRacket(id).getCount());

        app.longPress(R.id.lv_rackets, 4);
        // The negative button cancels, and all five rows stay.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(5, app.rows(R.id.lv_rackets).size());

        app.longPress(R.id.lv_rackets, 4);
        pressPositive();
        assertEquals(4, app.rows(R.id.lv_rackets).size());
        // Querying by the old racket id finds no jobs, so the racket's jobs are gone from the
        // database too.
        assertEquals(0, db.getStringJobsForRacket(id).getCount());
        assertEquals(app.string(R.string.racketDeleted), toast());
    }

    @Test
    public void historyDropsTheStringJobsOfADeletedRacket() {
        app.longPress(R.id.lv_rackets, 4);
        pressPositive();
        app.page(2);
        List<View> jobs = app.rows(R.id.lv_stringjobs);
        // Of the 26 seeded jobs, 19 remain once the deleted racket's 7 are gone.
        assertEquals(19, jobs.size());
        for (View job : jobs) {
            // No remaining row may show number 3 together with that owner.
            assertFalse("3".equals(text(job, R.id.lstV_stringjobs_number)) && "Roger Federer".equals(text(job, R.id.lstV_stringjobs_owner)));
        }
    }

    @Test
    public void deletingTheLastRacketLeavesTheSpinnerAskingForOne() {
        // Deletes row 0 five times, once for each seeded racket.
        for (int left = 5; left > 0; left--) {
            app.longPress(R.id.lv_rackets, 0);
            pressPositive();
        }
        Spinner spinner = app.activity.findViewById(R.id.spinnerHistory);
        // With no rackets left, the spinner holds only the placeholder asking to add one, and it
        // is disabled.
        assertEquals(List.of(app.string(R.string.pleaseAddRacket)), app.spinnerLabels());
        assertFalse(spinner.isEnabled());
        assertEquals(0, app.rows(R.id.lv_rackets).size());
    }

    @Test
    public void specialCharactersAreAllButLettersDigitsAndSpaces() {
        // Umlauts count as letters, and the empty string matches because the pattern uses *.
        assertTrue(MainActivity.isValidInput("Völkl C10 Pro"));
        assertTrue(MainActivity.isValidInput("Luxilon Big Banger Alu Power Rough"));
        assertTrue(MainActivity.isValidInput(""));
        // A hyphen, an apostrophe, a semicolon, a percent sign and an underscore are each
        // rejected.
        for (String bad : new String[] {"Pro-Staff", "O'Neil", "a;b", "50%", "x_y"}) {
            assertFalse(bad, MainActivity.isValidInput(bad));
        }
    }
}
