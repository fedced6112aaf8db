/*
 * Checks that SettingsActivity takes its theme from the stored dark_theme preference, which
 * defaults to dark. Clicking the switch's row stores the new value, and the up button finishes the
 * screen.
 */
package com.selmetor.extrasound;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SettingsActivity open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the preference list build its rows before the first one is looked up.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void themeFollowsStoredChoiceAndSwitchClickStoresIt() {
        // Nothing stored: dark theme, switch on.
        SettingsActivity activity = open();
        assertEquals(R.style.AppTheme_Dark, (int) shadowOf(activity).callGetThemeResId());
        ListView list = activity.findViewById(android.R.id.list);
        View row = list.getChildAt(0);
        // The row's switch is the first child of the preference widget frame.
        Switch toggle = (Switch) ((ViewGroup) row.findViewById(android.R.id.widget_frame)).getChildAt(0);
        assertTrue(toggle.isShown() && toggle.isChecked());

        // A click on row 0 flips the preference, so dark_theme reads false even with true as the
        // default.
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("dark_theme", true));

        // Stored off: the screen opens light; its up arrow leaves it.
        activity = open();
        // Reopening reads the stored false and applies the light AppTheme.
        assertEquals(R.style.AppTheme, (int) shadowOf(activity).callGetThemeResId());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
