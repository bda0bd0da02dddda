/*
 * Builds a read-only summary of one racket and its latest string job from the "racketID" argument.
 * Both are loaded through a new helper and filled into the racketsummary_dialog layout. Missing
 * diameters and notes display "-", and the cross-string rows appear only when the job has a cross
 * string. The loaded racket, job, view and helper are kept in public fields, and both button
 * listeners receive this dialog.
 */
package app.racket;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.marc_keller.racketdb.MainActivity;
import com.marc_keller.racketdb.R;

public class RacketSummaryDialog extends AppCompatDialogFragment {
    /**
     * Copied from the "racketID" argument that RacketItemClickListener sets before showing the
     * dialog.
     */
    public int racketID;
    public Racket racket;
    public StringJob stringJob;
    public View summaryView;
    public RacketDatabaseHelper db;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires arguments; a dialog created without a Bundle would fail here.
        racketID = getArguments().getInt("racketID");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        summaryView = inflater.inflate(R.layout.racketsummary_dialog, null);
        builder.setView(summaryView).setTitle(R.string.dialogtitle_racketSummary);

        //get racket and its latest string job
        db = new RacketDatabaseHelper(getActivity());
        racket = db.getRacket(racketID);
        // The job's fields are read below without a null check, so the racket is expected to have
        // at least one string job.
        stringJob = db.getLatestStringJob(racketID);

        //set text on textviews
        ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_model)).setText(racket.model);
        ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_owner)).setText(racket.owner);
        ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_number)).setText(Integer.toString(racket.number));

        ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_date)).setText(MainActivity.formatDate(stringJob.date));
        ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_tension)).setText(stringJob.tension);
        ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_string)).setText(stringJob.string);

        TextView diameterTV = summaryView.findViewById(R.id.txt_summaryRacket_diameter);
        // NaN marks an unknown diameter and shows "-"; otherwise the value prints with
        // Double.toString, so 1.25 shows as "1.25".
        if (Double.isNaN(stringJob.diameter)) {
            diameterTV.setText("-");
        } else {
            diameterTV.setText(Double.toString(stringJob.diameter));
        }

        //if cross strings exist
        if ((stringJob.stringCross != null) && (!stringJob.stringCross.isEmpty())) {
            ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_mains)).setVisibility(View.VISIBLE);
            ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_mains2)).setVisibility(View.VISIBLE);
            ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_crosses)).setVisibility(View.VISIBLE);
            ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_crosses2)).setVisibility(View.VISIBLE);
            // A non-empty cross string makes the mains and crosses headings visible along with the
            // cross string and its diameter.
            TextView stringCrossesTV = summaryView.findViewById(R.id.txt_summaryRacket_stringCrosses);
            stringCrossesTV.setText(stringJob.stringCross);
            stringCrossesTV.setVisibility(View.VISIBLE);
            TextView diameterCrossTV = summaryView.findViewById(R.id.txt_summaryRacket_diameterCrosses);
            // The cross diameter uses the same NaN-to-"-" rule as the main diameter.
            if (Double.isNaN(stringJob.diameterCross)) {
                diameterCrossTV.setText("-");
            } else {
                diameterCrossTV.setText(Double.toString(stringJob.diameterCross));
            }
            diameterCrossTV.setVisibility(View.VISIBLE);
        } else {
            ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_mains)).setVisibility(View.GONE);
            ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_mains2)).setVisibility(View.GONE);
            ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_crosses)).setVisibility(View.GONE);
            ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_crosses2)).setVisibility(View.GONE);
            ((TextView) summaryView.findViewById(R.id.txt_summaryRacket_stringCrosses)).setVisibility(View.GONE);
            // Without a cross string, every cross-related heading and value is hidden, leaving a
            // single string line.
            TextView diameterCrossTV = summaryView.findViewById(R.id.txt_summaryRacket_diameterCrosses);
            diameterCrossTV.setVisibility(View.GONE);
        }

        TextView noteTV = summaryView.findViewById(R.id.txt_summaryRacket_note);
        // A null or empty note displays "-" so the field is never blank.
        if (stringJob.note == null || stringJob.note.isEmpty())
            noteTV.setText("-");
        else
            noteTV.setText(stringJob.note);

        //add stringjob
        builder.setPositiveButton(R.string.add_StringJob, new AddStringJobClickListener(this));

        //back
        builder.setNegativeButton(R.string.String_Back, new RacketsDismissListener(this));

        // Add-string-job and back each get a listener that is passed this dialog.
        return builder.create();
    }
}
