/*
 * Handles a long press on a string-job list entry. It first refills the activity's history spinner
 * with racket labels from the owner's dbHelper and rebuilds the statistics charts. It then shows a
 * delete dialog for the pressed entry. The dialog replaces any fragment tagged "Edit2Dialog" in
 * one back-stacked transaction and receives the row id as "stringjobID".
 */
package app.racket;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.marc_keller.racketdb.R;

import java.util.List;

public class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    public final StringJobsFragment owner;

    public HistoryLongClickListener(StringJobsFragment stringJobsFragment) {
        owner = stringJobsFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Looked up in the whole activity, not the owner's view; StatsFragment inflates a spinner
        // with this id and sets an ArrayAdapter on it.
        Spinner historySpinner = owner.getActivity().findViewById(R.id.spinnerHistory);
        ArrayAdapter<CharSequence> spinnerAdapter = (ArrayAdapter<CharSequence>) historySpinner.getAdapter();
        List<String> racketNames = owner.dbHelper.getRacketLabels();

        spinnerAdapter.clear();
        for (String name : racketNames) {
            spinnerAdapter.insert(name, spinnerAdapter.getCount());
        }
        // Needs at least one label; the placeholder text as first item means no racket exists, so
        // the spinner is locked.
        if (spinnerAdapter.getItem(0).equals(owner.getResources().getString(R.string.pleaseAddRacket))) {
            historySpinner.setEnabled(false);
            historySpinner.setClickable(false);
        } else {
            historySpinner.setEnabled(true);
            historySpinner.setClickable(true);
        }
        spinnerAdapter.notifyDataSetChanged();
        StatsFragment.refreshCharts();

        FragmentManager manager = owner.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        // Remove any previous dialog
        Fragment prev = owner.getActivity().getSupportFragmentManager().findFragmentByTag("Edit2Dialog");

        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        StringJobsFragment.StringJobDeleteDialogFragment newDeleteFragment = new StringJobsFragment.StringJobDeleteDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("stringjobID", (int) id);
        newDeleteFragment.setArguments(bundle);

        newDeleteFragment.show(ft, "Edit2Dialog");
        // Returning true consumes the long press.
        return true;
    }
}
