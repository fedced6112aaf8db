/*
 * Runs MainActivity under Robolectric against the effect objects from EffectInstance. It checks
 * that each control drives its effect and is written where a new EqualizerViewModel reads it. Ads
 * are turned off before each test, and the database singleton is cleared before and after, so no
 * test sees another's presets. Preset saves and loads come back through LiveData filled off the
 * main thread, so the await helper sleeps and idles the main looper until the spinner shows the
 * expected count.
 */
package com.selmetor.extrasound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.facebook.adx.commons.AppConfig;
import com.selmetor.extrasound.ArcSeekBar.ArcSeekBar;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /** The database is one per process: each test here starts and leaves it empty. */
    @Before
    @After
    public void newDatabase() throws Exception {
        // The singleton sits in a private static field. Nulling it by reflection makes the next
        // getInstance build a new one.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() {
        // The back-press test below relies on the path taken with ads removed.
        AppConfig.getInstance(app).setRemoveAds(true);
        // Robolectric's Equalizer reports a 0..0 range: give it a device's.
        EffectInstance.getEqualizer().setParameter(new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{-1500, 1500});
    }

    private MainActivity open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** Runs the main looper until the presets written off the main thread have come back. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 10 ms, about 3 seconds. Sleeping before each idle gives the
        // background write time to post its result.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void savePreset(String name) {
        activity.findViewById(R.id.save_preset).performClick();
        // The save button opens an AlertDialog with a name field, and the latest dialog shown is
        // that one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.preset_name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the work the save posted to the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bandSliderSetsTheEffectAndIsKept() {
        open();
        ((SeekBar) activity.findViewById(R.id.band_2)).setProgress(1800);
        assertEquals(300, EffectInstance.getEqualizer().getBandLevel((short) 2));
        // A new view model reads 300 back, so the slider also stored the level.
        assertEquals(300, new EqualizerViewModel(app).getBandLevel(2));
    }

    @Test
    public void presetsAreSavedByNameListedAndDeleted() throws Exception {
        Spinner spinner = open().findViewById(R.id.preset_spinner);
        savePreset("Rock");
        // The save runs in the background, so the spinner fills only once the names LiveData is
        // recomputed.
        await(() -> spinner.getCount() == 1);
        assertEquals("Rock", spinner.getItemAtPosition(0));

        savePreset("  ");
        assertEquals(activity.getString(R.string.empty_preset_name), ShadowToast.getTextOfLatestToast());

        // With only Rock saved, delete must empty the spinner.
        activity.findViewById(R.id.delete_preset).performClick();
        await(() -> spinner.getCount() == 0);
    }

    @Test
    public void choosingACustomPresetRestoresItsBandsAndSwitches() throws Exception {
        EqualizerViewModel model = new EqualizerViewModel(app);
        // Both presets are written before the activity opens. The test expects B rock at position
        // 1, after A flat.
        model.addPreset(new Preset("A flat", 0, 0, 0f, new int[5], 0, false, false, false, false, true));
        model.addPreset(new Preset("B rock", 300, 800, 500f, new int[]{600, 0, -300, 0, 900}, 0,
                true, true, false, true, true));
        Spinner spinner = open().findViewById(R.id.preset_spinner);
        await(() -> spinner.getCount() == 2);

        // Selecting B rock applies it: band 0's 600 shows as progress 600 + 1500 = 2100, and band
        // 2's -300 goes to the equalizer.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2100, ((SeekBar) activity.findViewById(R.id.band_0)).getProgress());
        assertEquals(-300, EffectInstance.getEqualizer().getBandLevel((short) 2));
        // The switches follow the preset's vir, bass, loudness and eq flags (true, true, false,
        // true), and the knob shows its bass strength of 800.
        assertTrue(((CompoundButton) activity.findViewById(R.id.equalizer_switch)).isChecked());
        assertTrue(((CompoundButton) activity.findViewById(R.id.bass_switch)).isChecked());
        assertFalse(((CompoundButton) activity.findViewById(R.id.loudness_switch)).isChecked());
        assertEquals(800, ((ArcSeekBar) activity.findViewById(R.id.bass_knob)).getProgress());
        assertTrue(EffectInstance.getBassBoost().getEnabled());
    }

    @Test
    public void turningTheBassKnobSetsTheBassBoost() {
        ArcSeekBar knob = open().findViewById(R.id.bass_knob);
        // the top of the arc is its middle
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, knob.getWidth() / 2f, 0, 0));
        // A touch at the top middle gives the middle strength, 500. It reaches both the effect and
        // the stored settings.
        assertEquals(500, EffectInstance.getBassBoost().getRoundedStrength());
        assertEquals(500, new EqualizerViewModel(app).getBassStrength());
    }

    @Test
    public void notificationSwitchPostsAndRemovesTheServiceNotification() {
        CompoundButton toggle = open().findViewById(R.id.notification_switch);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Checking starts ForegroundService. Robolectric records that intent without running the
        // service, so the test builds the service from it.
        toggle.setChecked(true);
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1);
        assertNotNull(shadowOf(manager).getNotification(101));

        toggle.setChecked(false);
        // Unchecking sends another start intent to the same service instance, which must remove
        // notification 101.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertNull(shadowOf(manager).getNotification(101));
    }

    @Test
    public void withAdsRemovedASecondBackPressWithinTwoSecondsExits() {
        // The first back press only warns with a toast; a second one right after finishes the
        // activity.
        open().onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
