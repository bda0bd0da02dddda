/*
 * Cursor-backed list adapter that builds one row per racket. newView inflates the row layout, then
 * bindView fills model, owner and number from the cursor. It fetches the date and tension of the
 * racket's latest string job through a separate database query. It also picks a brand icon by
 * searching the model name, and shades alternate rows in two greys.
 */
package app.racket;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.marc_keller.racketdb.MainActivity;
import com.marc_keller.racketdb.R;

import androidx.core.content.ContextCompat;

public class RacketCursorAdapter extends CursorAdapter {

    public LayoutInflater inflater;

    public RacketCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        // The inflater is fetched once here and reused by every newView call.
        inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup viewGroup) {
        // Passing false leaves attaching the row to the list, while the parent still supplies the
        // layout parameters.
        return inflater.inflate(R.layout.listview_rackets, viewGroup, false );
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {

        TextView tV_modal_model = v.findViewById(R.id.lstV_rackets_model);
        String model = cursor.getString( cursor.getColumnIndex("model"));
        tV_modal_model.setText(model);

        TextView tV_modal_owner = v.findViewById(R.id.lstV_rackets_owner);
        String owner = cursor.getString( cursor.getColumnIndex("owner"));
        tV_modal_owner.setText(owner);

        // access database for date and tension
        RacketDatabaseHelper myDB = new RacketDatabaseHelper(context);
        // The racket's "_id" selects its string jobs; each bind creates a new helper and runs one
        // query for the latest job.
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        StringJob stringJob = myDB.getLatestStringJob(id);

        // reformat date
        TextView tV_modal_date = v.findViewById(R.id.lstV_rackets_date);
        String dateUS = stringJob.date;
        // Stored dates are year first; the list shows them converted by
        // MainActivity.formatDate.
        String dateEU = MainActivity.formatDate(dateUS);
        tV_modal_date.setText(dateEU);

        TextView tV_modal_tension = v.findViewById(R.id.lstV_rackets_tension);
        // Tension is stored as text in the form "mains/cross", for example "25.5/24.5", and shown
        // as is.
        tV_modal_tension.setText(stringJob.tension);

        // show brand-specific icon
        String modelforbitmap = cursor.getString(cursor.getColumnIndex("model"));
        // Brands are tested in the order written and the first match wins, so a model naming two
        // brands gets the earlier brand's icon; 0 means no match.
        int brand = 0;
        if (modelforbitmap.toLowerCase().contains("wilson")){
            brand = 1;
        }else if (modelforbitmap.toLowerCase().contains("yonex")){
            brand = 3;
        }else if (modelforbitmap.toLowerCase().contains("babolat")){
            brand = 4;
        }else if (modelforbitmap.toLowerCase().contains("donnay")){
            brand = 5;
        }else if (modelforbitmap.toLowerCase().contains("dunlop")){
            brand = 6;
        }else if (modelforbitmap.toLowerCase().contains("pacific")){
            brand = 7;
        }else if (modelforbitmap.toLowerCase().contains("prince")){
            brand = 8;
        }else if (modelforbitmap.toLowerCase().contains("solinco")){
            brand = 9;
        }else if (modelforbitmap.toLowerCase().contains("tecnifibre")){
            brand = 10;
        }else if (modelforbitmap.toLowerCase().contains("völkl")
                || modelforbitmap.toLowerCase().contains("voelkl")
                || modelforbitmap.toLowerCase().contains("volkl")){
            // Three spellings share one icon: with umlaut, with "oe" and with a plain "o".
            brand = 11;
        }else if (modelforbitmap.toLowerCase().contains("head")){
            // "head" is tested last although its code is 2, so a model such as "Wilson Head" gets
            // the Wilson icon.
            brand = 2;
        }
        ImageView racketImageView = v.findViewById(R.id.lstV_rackets_racketImage);
        // Codes 1 to 11 each map to one drawable; 0 falls through to the no-brand icon.
        switch (brand){
            case 1:
                racketImageView.setImageResource(R.drawable.icon_wilson);
                break;
            case 2:
                racketImageView.setImageResource(R.drawable.icon_head);
                break;
            case 3:
                racketImageView.setImageResource(R.drawable.icon_yonex);
                break;
            case 4:
                racketImageView.setImageResource(R.drawable.icon_babolat);
                break;
            case 5:
                racketImageView.setImageResource(R.drawable.icon_donnay);
                break;
            case 6:
                racketImageView.setImageResource(R.drawable.icon_dunlop);
                break;
            case 7:
                racketImageView.setImageResource(R.drawable.icon_pacific);
                break;
            case 8:
                racketImageView.setImageResource(R.drawable.icon_prince);
                break;
            case 9:
                racketImageView.setImageResource(R.drawable.icon_solinco);
                break;
            case 10:
                racketImageView.setImageResource(R.drawable.icon_tecnifibre);
                break;
            case 11:
                racketImageView.setImageResource(R.drawable.icon_voelkl);
                break;
            default:
                racketImageView.setImageResource(R.drawable.icon_nobrand);
        }

        // change background colour based on position
        if( cursor.getPosition() % 2 == 1 ){
            // Odd positions (1, 3, 5 …) get grey and even positions, including the first row at 0,
            // get the darker grey; both branches set a colour because list rows are reused.
            v.setBackgroundColor(ContextCompat.getColor(v.getContext(),R.color.grey));
        }else{
            v.setBackgroundColor( ContextCompat.getColor( v.getContext(), R.color.grey_darker ));
        }

        // The number is saved in the database as an integer, retrieve, convert to string to display
        int number = cursor.getInt(cursor.getColumnIndex("number"));
        TextView tV_modal_number = v.findViewById(R.id.lstV_rackets_numberValue);
        // setText with a bare int would look the number up as a string resource id, so it is
        // converted to text first.
        tV_modal_number.setText(String.valueOf(number));
    }
}
