/*
 * Swaps both tension pickers between the kilogram and pound label arrays while keeping the chosen
 * tensions. It reads each current value from the old array, resets the pickers and installs the
 * other array with its range. It then converts the values, rounded to the nearest half unit, and
 * selects the matching label by exact text.
 */
package app.racket;

import android.widget.CompoundButton;

import java.util.Arrays;

public class TensionUnitListener implements CompoundButton.OnCheckedChangeListener {

    public final StringingDialogs.TensionDialog tensionDialog;

    public TensionUnitListener(StringingDialogs.TensionDialog tensionDialog) {
        this.tensionDialog = tensionDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // kgValues are displayed, switch to LB values
        double temporaryMains, temporaryCross;
        double mainsOld, crossOld, mainsNew, crossNew;
        if (isChecked) {
            mainsOld = Double.parseDouble(tensionDialog.kgValues[tensionDialog.mainsPicker.getValue()]);
            crossOld = Double.parseDouble(tensionDialog.kgValues[tensionDialog.crossPicker.getValue()]);
            // Value 0 is valid in both ranges, so the pickers stay in range while the array and
            // maximum change.
            tensionDialog.mainsPicker.setValue(0);
            tensionDialog.crossPicker.setValue(0);

            tensionDialog.mainsPicker.setMinValue(0);
            // The longer pound array goes in before the maximum is raised; going back, the maximum
            // drops before the shorter kg array. Either way the range never exceeds the array.
            tensionDialog.mainsPicker.setDisplayedValues(tensionDialog.lbValues);
            tensionDialog.mainsPicker.setMaxValue(tensionDialog.lbValues.length - 1);
            tensionDialog.crossPicker.setMinValue(0);
            tensionDialog.crossPicker.setDisplayedValues(tensionDialog.lbValues);
            tensionDialog.crossPicker.setMaxValue(tensionDialog.lbValues.length - 1);

            // Doubling, rounding and halving snaps to the nearest 0.5: 25.5 kg * 2.20462262 =
            // 56.218, doubled 112.44, rounded 112, halved 56.0 lb.
            temporaryMains = Math.round(mainsOld * 2.0 * 2.20462262);
            temporaryCross = Math.round(crossOld * 2.0 * 2.20462262);
            mainsNew = temporaryMains / 2.0;
            crossNew = temporaryCross / 2.0;

            // Double.toString gives "56.0", the same form as the labels; 5.0 to 45.0 kg convert to
            // 11.0 to 99.0 lb, so indexOf always finds a label.
            tensionDialog.mainsPicker.setValue(Arrays.asList(tensionDialog.lbValues)
                    .indexOf(Double.toString(mainsNew)));
            tensionDialog.crossPicker.setValue(Arrays.asList(tensionDialog.lbValues)
                    .indexOf(Double.toString(crossNew)));
        } else {
            // lbValues are displayed, switch to kg values
            mainsOld = Double.parseDouble(tensionDialog.lbValues[tensionDialog.mainsPicker.getValue()]);
            crossOld = Double.parseDouble(tensionDialog.lbValues[tensionDialog.crossPicker.getValue()]);
            tensionDialog.mainsPicker.setValue(0);
            tensionDialog.crossPicker.setValue(0);

            tensionDialog.mainsPicker.setMinValue(0);
            tensionDialog.mainsPicker.setMaxValue(tensionDialog.kgValues.length - 1);
            tensionDialog.mainsPicker.setDisplayedValues(tensionDialog.kgValues);
            tensionDialog.crossPicker.setMinValue(0);
            tensionDialog.crossPicker.setMaxValue(tensionDialog.kgValues.length - 1);
            tensionDialog.crossPicker.setDisplayedValues(tensionDialog.kgValues);

            // 56.0 lb * 0.45359237 = 25.401, doubled 50.80, rounded 51, halved 25.5 kg. The ends
            // 11.0 and 99.0 lb land on 5.0 and 45.0 kg, so the lookup below always finds a label.
            temporaryMains = Math.round(mainsOld * 2.0 * 0.45359237);
            temporaryCross = Math.round(crossOld * 2.0 * 0.45359237);
            mainsNew = temporaryMains / 2.0;
            crossNew = temporaryCross / 2.0;

            tensionDialog.mainsPicker.setValue(Arrays.asList(tensionDialog.kgValues)
                    .indexOf(Double.toString(mainsNew)));
            tensionDialog.crossPicker.setValue(Arrays.asList(tensionDialog.kgValues)
                    .indexOf(Double.toString(crossNew)));
        }
    }
}
