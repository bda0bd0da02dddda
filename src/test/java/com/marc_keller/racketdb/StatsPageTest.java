/*
 * Tests the stats page and the helper queries behind its three charts, all for the model and owner
 * pair chosen in the spinner. One XY plot shows string jobs per racket number, a donut shows each
 * number's share, and another XY plot shows jobs per month over six months. Chart values are read
 * back from the Androidplot series registries. Expected month counts are computed from today's
 * date, so the tests hold whatever day they run.
 */
package com.marc_keller.racketdb;

import static com.marc_keller.racketdb.AppDriver.idle;
import static com.marc_keller.racketdb.AppDriver.pressPositive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;

import app.racket.RacketDatabaseHelper;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.Segment;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatsPageTest {

    private static List<Number> ys(XYPlot plot) {
        // Only the first series registered on the plot is read.
        XYSeries series = plot.getRegistry().getSeriesList().get(0);
        List<Number> ys = new ArrayList<>();
        for (int i = 0; i < series.size(); i++) {
            ys.add(series.getY(i));
        }
        return ys;
    }

    private static List<String> slices(PieChart pie) {
        List<String> titles = new ArrayList<>();
        for (Segment segment : pie.getRegistry().getSeriesList()) {
            // Each slice title carries the count and its rounded percentage.
            titles.add(segment.getTitle());
        }
        return titles;
    }

    /** The month slot, 0 to 5 with 5 for this month, of a day the given days before today. */
    private static int slot(int daysBack) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        // Counts whole calendar months and works across a year change. For example, today in
        // January and the day in November of the previous year give 1*12 + 0 - 10 = 2, which is
        // slot 3.
        int months = (today.get(Calendar.YEAR) - day.get(Calendar.YEAR)) * 12
                + today.get(Calendar.MONTH) - day.get(Calendar.MONTH);
        // A day more than five months back gets a negative slot, which the caller skips.
        return 5 - months;
    }

    @Test
    public void choosingAPairRedrawsItsThreeCharts() {
        AppDriver app = new AppDriver();
        assertEquals(Arrays.asList("Yonex VCORE SV 100 by Angelique Kerber", "Wilson Pro Staff RF97 by Roger Federer"),
                app.spinnerLabels());
        Spinner spinner = app.activity.findViewById(R.id.spinnerHistory);
        spinner.setSelection(1);
        idle();

        XYPlot count = app.activity.findViewById(R.id.plotCount);
        // Numbers 1, 2 and 3 have 3, 2 and 7 jobs, with a zero entry at each end.
        assertEquals(Arrays.asList(0f, 3f, 2f, 7f, 0f), ys(count));
        // The bottom-edge label format prints 3.0 as "3", without decimals.
        assertEquals("3", count.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).getFormat().format(3.0));
        // Out of 3 + 2 + 7 = 12 jobs, 3/12 is 25%, 2/12 = 16.7% rounds to 17%, and 7/12 = 58.3%
        // rounds to 58%.
        assertEquals(Arrays.asList("1 (25%)", "2 (17%)", "3 (58%)"), slices(app.activity.findViewById(R.id.plotDistr)));
        Integer[] months = {0, 0, 0, 0, 0, 0};
        // There are twelve offsets, one per job of the pair counted above. Offsets outside the
        // six-month window get no slot.
        for (int daysBack : new int[] {0, 5, 15, 17, 23, 55, 59, 72, 99, 104, 105, 133}) {
            if (slot(daysBack) >= 0) {
                months[slot(daysBack)]++;
            }
        }
        // The Integer array is compared, as a list of Number, with the plot's y values.
        assertEquals(Arrays.asList((Number[]) months), ys(app.activity.findViewById(R.id.plotTime)));
        // both axes label each index once: a racket number, a month
        for (int plot : new int[] {R.id.plotCount, R.id.plotTime}) {
            XYPlot xy = app.activity.findViewById(plot);
            assertEquals(StepMode.INCREMENT_BY_VAL, xy.getDomainStepMode());
            // A step of 1 by value gives each index its own label.
            assertEquals(1, xy.getDomainStepValue(), 0);
        }

        // deleting Federer's newest string job in the history redraws the charts
        app.longPress(R.id.lv_stringjobs, 0);
        pressPositive();
        // Only number 1's count drops, from 3 to 2, so the newest job belonged to it.
        assertEquals(Arrays.asList(0f, 2f, 2f, 7f, 0f), ys(count));
    }

    @Test
    public void deletingTheRacketsBeforeTheChosenPairKeepsTheChartsOnAPairThatIsLeft() {
        AppDriver app = new AppDriver();
        app.page(1);
        ((Spinner) app.activity.findViewById(R.id.spinnerHistory)).setSelection(1);
        idle();
        app.page(0);
        // Row 0 is deleted twice; the spinner below then lists only the second pair, so both
        // rackets of the first pair are gone.
        for (int kerber = 0; kerber < 2; kerber++) {
            app.longPress(R.id.lv_rackets, 0);
            pressPositive();
        }
        app.page(1);
        assertEquals(Arrays.asList("Wilson Pro Staff RF97 by Roger Federer"), app.spinnerLabels());
        // The selected index 1 no longer exists, yet the count plot shows the values of the one
        // pair left.
        assertEquals(Arrays.asList(0f, 3f, 2f, 7f, 0f), ys(app.activity.findViewById(R.id.plotCount)));
    }

    @Test
    public void emptyDatabaseGivesZerosAndADisabledSpinner() {
        SQLiteDatabase db = new RacketDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Empties both tables directly, bypassing the app.
        db.delete("Rackets", null, null);
        db.delete("Stringjobs", null, null);
        db.close();
        RacketDatabaseHelper helper = new RacketDatabaseHelper(RuntimeEnvironment.getApplication());
        // With no data every query returns zeros: three entries per racket number, and six for
        // values and months.
        assertEquals(Arrays.asList(0, 0, 0), helper.getStringJobCountsPerRacket(0));
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0), helper.getRacketValuesForModel(0));
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0), helper.countStringJobsByMonth(0));

        // The driver is built only after the tables are emptied, so the activity starts with no
        // rackets.
        AppDriver app = new AppDriver();
        Spinner spinner = app.activity.findViewById(R.id.spinnerHistory);
        assertEquals(Arrays.asList(app.string(R.string.pleaseAddRacket)), app.spinnerLabels());
        assertFalse(spinner.isEnabled());
        // the donut keeps a filler slice of weight 1 beside the empty racket slot
        PieChart pie = app.activity.findViewById(R.id.plotDistr);
        // The filler is the last series registered on the donut.
        Segment filler = pie.getRegistry().getSeriesList().get(pie.getRegistry().size() - 1);
        assertEquals(1, filler.getValue());
    }

    @Test
    public void monthsAreCountedToTheirLastDayAndPairsPaddedWithZeros() {
        RacketDatabaseHelper helper = new RacketDatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only string jobs are removed. The seeded rackets stay, and a racket numbered 4 is added
        // to the second pair.
        db.delete("Stringjobs", null, null);
        ContentValues racket = new ContentValues();
        racket.put("owner", "Roger Federer");
        racket.put("model", "Wilson Pro Staff RF97");
        racket.put("number", 4);
        db.insert("Rackets", null, racket);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        String firstOfThisMonth = format.format(day.getTime());
        day.add(Calendar.MONTH, -4);
        // Four months back and then one day earlier lands on the last day of the month five months
        // back, which is slot 0.
        day.add(Calendar.DAY_OF_MONTH, -1);
        String lastOfFiveMonthsBack = format.format(day.getTime());
        day.add(Calendar.MONTH, -1);
        // The day is set to the month's end because going back a month can stop short of it. From
        // the 30th of a 30-day month, one month back lands on the 30th of a 31-day month.
        day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        String lastOfSixMonthsBack = format.format(day.getTime());
        for (String date : new String[] {firstOfThisMonth, lastOfFiveMonthsBack, lastOfFiveMonthsBack, lastOfSixMonthsBack}) {
            ContentValues job = new ContentValues();
            // Each job sits at the very end of its day, so the month bounds must include the whole
            // last day.
            job.put("date", date + " 23:59:59.999");
            // All four jobs go to racket id 2; the results below count them under number 2.
            job.put("racketid", 2);
            db.insert("Stringjobs", null, job);
        }
        db.close();

        // the Federer pair is the second label
        assertEquals(Arrays.asList(2, 0, 0, 0, 0, 1), helper.countStringJobsByMonth(1));
        // All four jobs land at index 2, and the list now has six entries because of the added
        // racket number 4.
        assertEquals(Arrays.asList(0, 0, 4, 0, 0, 0), helper.getStringJobCountsPerRacket(1));
        // The values list numbers 1 to 4 of the pair between a leading and a trailing zero.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 0), helper.getRacketValuesForModel(1));
    }
}
