package com.marc_keller.racketdb;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.racket.RacketDatabaseHelper;
import app.racket.RacketListFragment;
import app.racket.StatsFragment;
import app.racket.StringJobsFragment;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Three pages in tabs: the racket list, the stats and the string-job history. The menu shows the
 * racket search field and exports or imports the database.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        // All three pages stay created, since their handlers find each other's views through the
        // activity and call StatsFragment.refreshCharts().
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        RacketDatabaseHelper helper = new RacketDatabaseHelper(this);
        try {
            if (item.getItemId() == R.id.action_search) {
                View filter = findViewById(R.id.filter_rackets);
                filter.setVisibility(filter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            } else if (item.getItemId() == R.id.action_export) {
                helper.exportDatabase();
            } else if (item.getItemId() == R.id.action_import) {
                // The pages are built again so that all of them show the imported data.
                if (helper.importDatabase(helper.downloadDir + File.separator + helper.exportFileName)) {
                    recreate();
                }
            } else {
                return super.onOptionsItemSelected(item);
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return true;
    }

    /**
     * True when the text holds only letters (umlauts too), digits and spaces.
     */
    public static boolean isValidInput(String input) {
        return input.matches("[\\p{L}\\p{N} ]*");
    }

    /**
     * Shows a stored "yyyy-MM-dd HH:mm:ss.SSS" date as "dd.MM.yyyy". Other text, like the "-"
     * placeholder, comes back unchanged.
     */
    public static String formatDate(String date) {
        try {
            return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public class PagesAdapter extends FragmentPagerAdapter {

        public PagesAdapter(FragmentManager fm) {
            // Every page is resumed, as each page reloads its cursor in onResume.
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new RacketListFragment();
            } else if (position == 1) {
                return new StatsFragment();
            }
            return new StringJobsFragment();
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int[] titles = {R.string.tab_rackets, R.string.tab_stats, R.string.tab_history};
            return getString(titles[position]);
        }
    }
}
