/*
 * An accessibility command that moves the stored bottom sheet behavior to the stored state
 * whenever it is performed, such as expanding or collapsing the sheet.
 */
package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public class BottomSheetStateListener implements AccessibilityViewCommand {

    public final BottomSheetBehavior behavior;
    public final int state;

    public BottomSheetStateListener(BottomSheetBehavior behavior, int state) {

        this.behavior = behavior;
        this.state = state;
    }

    @Override
    public boolean perform(View v, AccessibilityViewCommand.CommandArguments aux) {
        behavior.setState(state);
        // The command always reports itself as handled, whatever state the behavior actually ends
        // in.
        return true;
    }
}
