/*
 * Handles the string data dialog's switch: it shows the cross string's name and diameter fields
 * while the switch is on and hides them while it is off.
 */
package app.racket;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;
import com.marc_keller.racketdb.R;

public class CrossVisibilityListener
        implements CompoundButton.OnCheckedChangeListener {

    public final StringingDialogs.StringDataDialog stringDataDialog;

    public CrossVisibilityListener(StringingDialogs.StringDataDialog stringDataDialog) {
        this.stringDataDialog = stringDataDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){

        TextInputLayout crossNameLayout =
                stringDataDialog.dialogView.findViewById(R.id.eT_crossstringdata_name_ti);
        TextInputLayout crossDiameterLayout =
                stringDataDialog.dialogView.findViewById(R.id.eT_crossstringdata_diameter_ti);
        // GONE rather than INVISIBLE takes the fields out of the layout, so the dialog shrinks
        // instead of leaving an empty gap.
        int visibility = (isChecked) ? View.VISIBLE : View.GONE;
        crossNameLayout.setVisibility(visibility);
        crossDiameterLayout.setVisibility(visibility);
    }
}
