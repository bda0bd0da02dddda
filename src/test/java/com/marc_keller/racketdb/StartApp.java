/*
 * Builds MainActivity under Robolectric at a fixed screen size and density. It prints one line per
 * racket row with model, owner, number, latest date and tension. It then moves through the three
 * tabs and writes each window as a PNG file. Native graphics mode makes the drawing produce real
 * pixels for the screenshots.
 */
package com.marc_keller.racketdb;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, which stands for the device: prints the rows of the racket list
 * and saves a screenshot of each page under target/. Not part of the test run; the README starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rackets = activity.findViewById(R.id.lv_rackets);
        ListAdapter adapter = rackets.getAdapter();
        // Subtracts the footer, so only racket rows are printed.
        for (int i = 0; i < adapter.getCount() - rackets.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, rackets);
            System.out.println(text(row, R.id.lstV_rackets_model) + " | " + text(row, R.id.lstV_rackets_owner)
                    + " | " + text(row, R.id.lstV_rackets_numberValue) + " | " + text(row, R.id.lstV_rackets_date)
                    + " | " + text(row, R.id.lstV_rackets_tension));
        }
        ViewPager pager = activity.findViewById(R.id.pager);
        String[] names = {"rackets", "stats", "history"};
        for (int page = 0; page < names.length; page++) {
            // false switches pages without the scroll animation, so the page is already in place
            // when it is drawn.
            pager.setCurrentItem(page, false);
            // Idling runs the page's posted work before the window is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which follows the screen qualifiers
            // in Config.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // FileOutputStream fails if the target folder does not exist. try-with-resources
            // closes the stream even when compress throws.
            try (FileOutputStream out = new FileOutputStream("target/screenshot-" + names[page] + ".png")) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/screenshot-" + names[page] + ".png");
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
