/*
 * Stores a bottom sheet behavior and a hideable flag as a ViewHelper.Listener; the constructor
 * only keeps both values, and the class adds no methods.
 */
package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.view.ViewHelper;

public class BottomSheetFlagListener implements ViewHelper.Listener {

    public final BottomSheetBehavior behavior;
    public final boolean hideable;

    public BottomSheetFlagListener(BottomSheetBehavior behavior, boolean hideable) {

        this.behavior = behavior;
        this.hideable = hideable;
    }
}
