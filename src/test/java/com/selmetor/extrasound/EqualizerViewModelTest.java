/*
 * Tests that EqualizerViewModel keeps its settings beyond one instance and that presets round-trip
 * through the app's database. Each value written on one view model is read back from a newly built
 * one, so it must be stored outside the instance. Preset queries come back as LiveData computed on
 * the main looper. The await helper therefore idles that looper until a list of the expected size
 * shows up.
 */
package com.selmetor.extrasound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EqualizerViewModelTest {

    private EqualizerViewModel newViewModel() {
        return new EqualizerViewModel(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsSetOnOneViewModelAreReadByTheNext() {
        EqualizerViewModel first = newViewModel();
        // Nothing has been set yet: every switch reads false and the preset index 0.
        assertFalse(first.isEqualizerEnabled() || first.isBassBoostEnabled() || first.isPresetSelected());
        assertEquals(0, first.getPresetIndex());
        assertNotNull(first.getEqualizer());
        assertNotNull(first.getLoudnessEnhancer());

        // setBandLevel takes the level first and the band second. Band 4 gets -300, and band 0 is
        // then checked to still read 0.
        first.setBandLevel(-300, 4);
        first.setPresetIndex(3);
        first.setBassStrength(500);
        first.setGain(1.5f);
        first.setVirtualizerStrength(700);
        first.setBassBoostEnabled(true);
        first.setVirtualizerEnabled(true);
        first.setLoudnessEnabled(true);
        first.setEqualizerEnabled(true);
        first.setPresetSelected(true);

        EqualizerViewModel next = newViewModel();
        assertEquals(-300, next.getBandLevel(4));
        assertEquals(0, next.getBandLevel(0));
        assertEquals(3, next.getPresetIndex());
        assertEquals(500, next.getBassStrength());
        assertEquals(1.5f, next.getGain(), 0f);
        assertEquals(700, next.getVirtualizerStrength());
        assertTrue(next.isBassBoostEnabled() && next.isVirtualizerEnabled() && next.isLoudnessEnabled()
                && next.isEqualizerEnabled() && next.isPresetSelected());
    }

    /** Observes data and idles the main looper until the observer has seen a value of the given size. */
    private static <T extends List<?>> T await(LiveData<T> data, int size) throws InterruptedException {
        // The observer may hear lists of other sizes first, so each round checks only the latest
        // one against size.
        AtomicReference<T> seen = new AtomicReference<>();
        Observer<T> observer = seen::set;
        data.observeForever(observer);
        // Up to 500 rounds of idle plus a 10 ms sleep, about 5 seconds. This gives the background
        // write time to finish and post its refresh to the looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (seen.get() != null && seen.get().size() == size) {
                // The observer is dropped before returning, so this wait no longer keeps the
                // LiveData observed.
                data.removeObserver(observer);
                return seen.get();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("observer saw " + seen.get());
    }

    @Test
    public void presetsAreStoredListedByNameAndDeletedById() throws Exception {
        EqualizerViewModel viewModel = newViewModel();
        viewModel.addPreset(new Preset("Rock", 700, 500, 1.5f, new int[]{300, -150, 0, 150, 600}, 2,
                true, false, null, true, false));
        viewModel.addPreset(new Preset("Jazz", 0, 0, 0f, new int[5], 0, null, null, null, null, null));

        List<Preset> presets = await(viewModel.getPresets(), 2);
        // Jazz was added second yet sits at index 0, so the list is not in insertion order.
        assertEquals("Jazz", presets.get(0).getPresetName());
        Preset rock = presets.get(1);
        // The Preset was built without an id, so a positive one here means the database assigned
        // it on insert.
        assertTrue(rock.getPresetId() > 0);
        assertEquals(700, rock.getVirSlider());
        assertEquals(500, rock.getBbSlider());
        assertEquals(1.5f, rock.getLoudSlider(), 0f);
        assertArrayEquals(new int[]{300, -150, 0, 150, 600}, rock.getSlider());
        assertEquals(2, rock.getSpinnerPos());
        // The switches are nullable Booleans: the null loudness switch must come back as null, not
        // false.
        assertEquals(Arrays.asList(true, false, null, true, false), Arrays.asList(rock.getVirSwitch(),
                rock.getBbSwitch(), rock.getLoudSwitch(), rock.getEqSwitch(), rock.getIsCustomSelected()));
        // The names query goes straight to the DAO of the same database singleton the view model
        // wrote to.
        LiveData<List<String>> names = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).presetDao().getPresetNames();
        assertEquals(Arrays.asList("Jazz", "Rock"), await(names, 2));

        // Removal goes by stored id, so the read-back rock, which carries its id, is passed rather
        // than the object first built.
        viewModel.removePreset(rock);
        // A new observer on the same names LiveData triggers a recompute, which now finds one
        // entry.
        assertEquals(Arrays.asList("Jazz"), await(names, 1));
    }
}
