/*
 * Wraps one MainActivity under Robolectric and gives tests user-level actions. The activity is
 * built and set up when the driver is constructed. Tests can switch pages, tap and long press list
 * rows, and press the buttons of the latest dialog. They can also read toasts, row texts and
 * spinner labels. Each action that can post work idles the main looper afterwards, so the caller's
 * assertions see the finished result.
 */
package com.marc_keller.racketdb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives MainActivity under Robolectric as a user does: taps, long presses, dialog buttons.
 */
public class AppDriver {

    /**
     * setup takes the activity through create, start and resume, so the pages and their lists
     * exist before any test acts.
     */
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = controller.get();

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work that a background thread does. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of 10 ms, about two seconds. If the condition never holds, the
        // loop ends quietly and leaves the failure to the caller's assertion.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Switches to a page as a tap on its tab does: 0 rackets, 1 stats, 2 history. */
    public void page(int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        idle();
    }

    public ListView list(int id) {
        return activity.findViewById(id);
    }

    /** The rows of a list as its adapter binds them, without the footer. */
    public List<View> rows(int listId) {
        ListView list = list(listId);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // The list's adapter counts the footer rows last, so stopping that many rows early leaves
        // only data rows.
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter inflate and bind a new row, so rows that are
            // off screen can be read too.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public void tap(int listId, int position) {
        ListView list = list(listId);
        // Only the position and id reach the item click listener, so no row view is needed; the id
        // comes from the adapter, as a real tap would pass it.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
    }

    public void longPress(int listId, int position) {
        ListView list = list(listId);
        // Calls the list's long-click listener directly, with the adapter's id for the row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getAdapter().getItemId(position));
        idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void press(int which) {
        Dialog dialog = dialog();
        // Dialogs can be the platform AlertDialog or the AppCompat one. These are unrelated types,
        // so each is cast to its own class to reach getButton.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    public static void pressPositive() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public String string(int id) {
        return activity.getString(id);
    }

    /**
     * The labels are the toString of each adapter item, so the placeholder label shown when there
     * are no rackets is read the same way.
     */
    public List<String> spinnerLabels() {
        Spinner spinner = activity.findViewById(R.id.spinnerHistory);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            labels.add(spinner.getAdapter().getItem(i).toString());
        }
        return labels;
    }
}
