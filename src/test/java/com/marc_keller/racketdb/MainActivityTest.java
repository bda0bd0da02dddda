/*
 * Starts MainActivity under Robolectric and checks that the racket list opens with the seeded
 * data. There must be five rows, with the expected model, owner and number in the first and last
 * rows.
 */
package com.marc_keller.racketdb;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheSeededRacketsInTheList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rackets = activity.findViewById(R.id.lv_rackets);
        ListAdapter adapter = rackets.getAdapter();

        // The adapter's count includes the list footer, which is subtracted here.
        assertEquals(5, adapter.getCount() - rackets.getFooterViewsCount());
        // A null convertView makes the adapter bind a new row, so any position can be read whether
        // or not it is on screen.
        View first = adapter.getView(0, null, rackets);
        assertEquals("Yonex VCORE SV 100", ((TextView) first.findViewById(R.id.lstV_rackets_model)).getText().toString());
        assertEquals("Angelique Kerber", ((TextView) first.findViewById(R.id.lstV_rackets_owner)).getText().toString());
        View last = adapter.getView(4, null, rackets);
        assertEquals("Roger Federer", ((TextView) last.findViewById(R.id.lstV_rackets_owner)).getText().toString());
        assertEquals("3", ((TextView) last.findViewById(R.id.lstV_rackets_numberValue)).getText().toString());
    }
}
