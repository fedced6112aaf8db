/*
 * onCreate sizes the controls from the Equalizer's band range and preset list, sends the stored
 * settings to the effects, shows them, and only then attaches listeners. Each control's listener
 * writes one model value and calls applyEffects, which resends every setting to the Equalizer,
 * BassBoost, Virtualizer and LoudnessEnhancer, not only the changed one. Presets run the other
 * way: usePreset writes the model, applies it and calls showModel with the showing flag set. The
 * spinner lists the Equalizer's presets followed by the saved ones from model.getPresets(), so one
 * position index covers both kinds.
 */
package com.selmetor.extrasound;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.selmetor.extrasound.ArcSeekBar.ArcSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The equalizer screen. Its state lives in EqualizerViewModel: a control writes the model and the
 * model is pushed to the effects; a preset writes the model and the controls are shown from it.
 */
public class MainActivity extends ReMainActivity {
    /**
     * Actions sent to ForegroundService by the notification switch: start when turned on, stop
     * when turned off.
     */
    static final String ACTION_START = "volume.bassbooster.foregroundservice.action.startforeground";
    static final String ACTION_STOP = "volume.bassbooster.foregroundservice.action.stopforeground";
    /** The loudness slider's top, in mB. */
    static final int MAX_GAIN = 2000;
    /**
     * Five band controls; the loops over them pass band indexes 0 to 4 to the Equalizer, so the
     * device's equalizer must offer at least five bands.
     */
    private static final int[] BAND_IDS = {R.id.band_0, R.id.band_1, R.id.band_2, R.id.band_3, R.id.band_4};

    private EqualizerViewModel model;
    private boolean dark;
    /** Set while the controls are being shown from the model, so their listeners write nothing. */
    private boolean showing;
    /**
     * Lower end of the band level range; a SeekBar starts at 0, so its progress is the level minus
     * minLevel.
     */
    private short minLevel;
    private final SeekBar[] bands = new SeekBar[5];
    private CompoundButton equalizerSwitch, bassSwitch, virtualizerSwitch, loudnessSwitch;
    private ArcSeekBar bassKnob, virtualizerKnob;
    private SeekBar loudnessSeek;
    private Spinner presetSpinner;
    private ArrayAdapter<String> presetAdapter;
    /**
     * Number of the Equalizer's own presets; spinner positions below it are system presets, the
     * rest index customPresets.
     */
    private int systemPresets;
    private List<Preset> customPresets = new ArrayList<>();
    /**
     * The spinner position last applied or shown; onItemSelected compares against it.
     */
    private int shownPreset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate, as SettingsActivity does.
        dark = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme", true);
        setTheme(dark ? R.style.AppTheme_Dark : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        model = new EqualizerViewModel(getApplication());
        Equalizer equalizer = model.getEqualizer();

        // range[0] is the lowest band level and range[1] the highest, both in mB.
        short[] range = equalizer.getBandLevelRange();
        minLevel = range[0];
        SeekBar.OnSeekBarChangeListener bandListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (showing) {
                    return;
                }
                // All five bands are written from their current progress, not only the moved one.
                for (int i = 0; i < bands.length; i++) {
                    model.setBandLevel(bands[i].getProgress() + minLevel, i);
                }
                // A hand-moved band clears the preset flag that onCreate checks before restoring a
                // preset position.
                model.setPresetSelected(false);
                applyEffects();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < bands.length; i++) {
            bands[i] = findViewById(BAND_IDS[i]);
            // E.g. a range of -1500 to 1500 gives max 3000, and a level of 0 sits at progress
            // 1500.
            bands[i].setMax(range[1] - range[0]);
        }

        equalizerSwitch = findViewById(R.id.equalizer_switch);
        bassSwitch = findViewById(R.id.bass_switch);
        virtualizerSwitch = findViewById(R.id.virtualizer_switch);
        loudnessSwitch = findViewById(R.id.loudness_switch);
        bassKnob = findViewById(R.id.bass_knob);
        virtualizerKnob = findViewById(R.id.virtualizer_knob);
        // 1000 is the top of the strength scale BassBoost and Virtualizer accept.
        bassKnob.setMaxProgress(1000);
        virtualizerKnob.setMaxProgress(1000);
        loudnessSeek = findViewById(R.id.loudness_seek);
        loudnessSeek.setMax(MAX_GAIN);

        presetSpinner = findViewById(R.id.preset_spinner);
        presetAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        presetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        systemPresets = equalizer.getNumberOfPresets();
        for (short i = 0; i < systemPresets; i++) {
            presetAdapter.add(equalizer.getPresetName(i));
        }
        presetSpinner.setAdapter(presetAdapter);
        // The saved index is used only if a preset was last chosen. Custom presets are not in the
        // adapter yet, so a saved custom index is skipped here and selected once showCustomPresets
        // has the list.
        shownPreset = model.isPresetSelected() ? model.getPresetIndex() : 0;
        if (shownPreset < presetAdapter.getCount()) {
            presetSpinner.setSelection(shownPreset);
        }

        // The stored settings reach the effects and the controls before any listener is attached,
        // so this first display writes nothing back.
        applyEffects();
        showModel();

        for (SeekBar band : bands) {
            band.setOnSeekBarChangeListener(bandListener);
        }
        equalizerSwitch.setOnCheckedChangeListener((button, on) -> {
            if (!showing) {
                model.setEqualizerEnabled(on);
                applyEffects();
            }
        });
        bassSwitch.setOnCheckedChangeListener((button, on) -> {
            if (!showing) {
                model.setBassBoostEnabled(on);
                applyEffects();
            }
        });
        virtualizerSwitch.setOnCheckedChangeListener((button, on) -> {
            if (!showing) {
                model.setVirtualizerEnabled(on);
                applyEffects();
            }
        });
        loudnessSwitch.setOnCheckedChangeListener((button, on) -> {
            if (!showing) {
                model.setLoudnessEnabled(on);
                applyEffects();
            }
        });
        // No showing check here: ArcSeekBar reports only touches, not setProgress, so showModel
        // does not reach these listeners.
        bassKnob.setOnProgressListener(progress -> {
            model.setBassStrength(progress);
            applyEffects();
        });
        virtualizerKnob.setOnProgressListener(progress -> {
            model.setVirtualizerStrength(progress);
            applyEffects();
        });
        loudnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!showing) {
                    // Progress is the target gain in mB, 0 to MAX_GAIN.
                    model.setGain(progress);
                    applyEffects();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ((CompoundButton) findViewById(R.id.notification_switch)).setOnCheckedChangeListener((button, on) ->
                startService(new Intent(this, ForegroundService.class).setAction(on ? ACTION_START : ACTION_STOP)));

        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports the selection it was given: only a new choice applies.
                if (position != shownPreset) {
                    shownPreset = position;
                    usePreset(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Each list delivered rebuilds the spinner entries.
        model.getPresets().observe(this, this::showCustomPresets);
        findViewById(R.id.save_preset).setOnClickListener(v -> askPresetName());
        findViewById(R.id.delete_preset).setOnClickListener(v -> deletePreset());
    }

    /** The Equalizer's own presets first, then the saved ones by name. */
    private void showCustomPresets(List<Preset> presets) {
        // A null list becomes an empty one, so later lookups by position still work.
        customPresets = presets == null ? new ArrayList<>() : presets;
        // Notifications are held so clear and each add do not redraw the spinner; one
        // notifyDataSetChanged follows.
        presetAdapter.setNotifyOnChange(false);
        presetAdapter.clear();
        Equalizer equalizer = model.getEqualizer();
        for (short i = 0; i < systemPresets; i++) {
            presetAdapter.add(equalizer.getPresetName(i));
        }
        for (Preset preset : customPresets) {
            presetAdapter.add(preset.getPresetName());
        }
        presetAdapter.notifyDataSetChanged();
        // Clamped into the new list: e.g. with 12 entries left after a deletion, a shownPreset of
        // 12 becomes 11. That entry is shown but not applied, as onItemSelected ignores its own
        // position.
        shownPreset = Math.max(0, Math.min(shownPreset, presetAdapter.getCount() - 1));
        if (presetAdapter.getCount() > 0) {
            presetSpinner.setSelection(shownPreset);
        }
    }

    /** A system preset goes through the effect; a custom one restores every setting it stores. */
    private void usePreset(int position) {
        Equalizer equalizer = model.getEqualizer();
        if (position < systemPresets) {
            // The Equalizer sets its bands itself; they are read back so the model matches.
            equalizer.usePreset((short) position);
            for (short i = 0; i < bands.length; i++) {
                model.setBandLevel(equalizer.getBandLevel(i), i);
            }
        } else {
            // E.g. with 10 system presets, position 12 is customPresets index 2.
            Preset preset = customPresets.get(position - systemPresets);
            for (int i = 0; i < bands.length; i++) {
                model.setBandLevel(preset.getSlider()[i], i);
            }
            model.setBassStrength(preset.getBbSlider());
            model.setVirtualizerStrength(preset.getVirSlider());
            model.setGain(preset.getLoudSlider());
            // Boolean.TRUE.equals reads a null switch as off.
            model.setEqualizerEnabled(Boolean.TRUE.equals(preset.getEqSwitch()));
            model.setBassBoostEnabled(Boolean.TRUE.equals(preset.getBbSwitch()));
            model.setVirtualizerEnabled(Boolean.TRUE.equals(preset.getVirSwitch()));
            model.setLoudnessEnabled(Boolean.TRUE.equals(preset.getLoudSwitch()));
        }
        // The spinner position is stored, so custom presets are counted after the system ones.
        model.setPresetIndex(position);
        model.setPresetSelected(true);
        applyEffects();
        // Brings the controls in line with the preset's values.
        showModel();
    }

    private void askPresetName() {
        final EditText name = new EditText(this);
        name.setId(R.id.preset_name);
        name.setHint(R.string.preset_name);
        // The name is trimmed on Save, so a blank name reaches savePreset as empty and is refused.
        new AlertDialog.Builder(this)
                .setTitle(R.string.save_preset)
                .setView(name)
                .setPositiveButton(R.string.save, (dialog, which) -> savePreset(name.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void savePreset(String name) {
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.empty_preset_name, Toast.LENGTH_SHORT).show();
            return;
        }
        int[] levels = new int[bands.length];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = model.getBandLevel(i);
        }
        // Captures the model's values, which match the controls since every control writes the
        // model.
        model.addPreset(new Preset(name, model.getVirtualizerStrength(), model.getBassStrength(), model.getGain(),
                levels, model.getPresetIndex(), model.isVirtualizerEnabled(), model.isBassBoostEnabled(),
                model.isLoudnessEnabled(), model.isEqualizerEnabled(), true));
    }

    private void deletePreset() {
        int position = presetSpinner.getSelectedItemPosition();
        // System presets cannot be deleted; only positions from systemPresets on map into
        // customPresets.
        if (position < systemPresets) {
            Toast.makeText(this, R.string.choose_custom_preset, Toast.LENGTH_SHORT).show();
            return;
        }
        model.removePreset(customPresets.get(position - systemPresets));
    }

    /** Pushes the model's settings to the audio effects. */
    private void applyEffects() {
        Equalizer equalizer = model.getEqualizer();
        equalizer.setEnabled(model.isEqualizerEnabled());
        for (short i = 0; i < bands.length; i++) {
            // Levels are in mB and cast to short as the Equalizer's setter takes.
            equalizer.setBandLevel(i, (short) model.getBandLevel(i));
        }
        model.getBassBoost().setEnabled(model.isBassBoostEnabled());
        // Strengths are 0 to 1000, so the short cast keeps them whole.
        model.getBassBoost().setStrength((short) model.getBassStrength());
        model.getVirtualizer().setEnabled(model.isVirtualizerEnabled());
        model.getVirtualizer().setStrength((short) model.getVirtualizerStrength());
        model.getLoudnessEnhancer().setEnabled(model.isLoudnessEnabled());
        // Gain is cast to whole mB.
        model.getLoudnessEnhancer().setTargetGain((int) model.getGain());
    }

    /** Shows the model's settings on the controls. */
    private void showModel() {
        // Each setChecked and setProgress below may call its listener at once, which the flag
        // turns into a no-op.
        showing = true;
        equalizerSwitch.setChecked(model.isEqualizerEnabled());
        for (int i = 0; i < bands.length; i++) {
            // E.g. a level of -300 with minLevel -1500 gives progress 1200.
            bands[i].setProgress(model.getBandLevel(i) - minLevel);
        }
        bassSwitch.setChecked(model.isBassBoostEnabled());
        bassKnob.setProgress(model.getBassStrength());
        virtualizerSwitch.setChecked(model.isVirtualizerEnabled());
        virtualizerKnob.setProgress(model.getVirtualizerStrength());
        loudnessSwitch.setChecked(model.isLoudnessEnabled());
        loudnessSeek.setProgress((int) model.getGain());
        showing = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the settings: a changed dark_theme takes a new screen.
        if (dark != PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme", true)) {
            // recreate runs onCreate again, which sets the newly chosen theme.
            recreate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        // Other items go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
