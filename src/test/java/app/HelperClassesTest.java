/*
 * Checks two small helpers under Robolectric against the application context. The first test shows
 * that the color state list and drawable lookups resolve the app's own resources. The second shows
 * that a bottom sheet listener moves its behavior to the state it was built with.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.bottomsheet.BottomSheetStateListener;
import app.compat.ColorStateListResources;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.marc_keller.racketdb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelperClassesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void colorStateListAndDrawableComeFromTheAppsResources() {
        // The state list's default color must equal the plain color resource, which shows that the
        // same color resource was resolved.
        assertEquals(ContextCompat.getColor(context, R.color.green),
                ColorStateListResources.getColorStateList(context, R.color.green).getDefaultColor());
        // Robolectric's drawable shadow records the resource id the drawable was created from,
        // which shows which drawable the lookup loaded.
        assertEquals(R.drawable.icon_wilson,
                shadowOf(ColorStateListResources.getDrawable(context, R.drawable.icon_wilson)).getCreatedFromResId());
    }

    @Test
    public void bottomSheetStateListenerSetsItsState() {
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        // A new behavior starts collapsed, so the expanded state checked below can only come from
        // the listener.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        // perform is given a fresh view and a null second argument, and it must return true.
        assertTrue(new BottomSheetStateListener(behavior, BottomSheetBehavior.STATE_EXPANDED).perform(new View(context), null));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
    }
}
