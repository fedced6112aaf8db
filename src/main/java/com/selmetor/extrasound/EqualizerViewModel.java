/*
 * Holds the equalizer screen's state so it survives configuration changes. The constructor copies
 * each saved value from EqualizerSettings into a field, each setter writes both the field and the
 * settings store, and getters read only the fields. It also hands out the shared effect objects
 * from EffectInstance, the preset list and insert/delete calls through PresetRepository, and a
 * loading flag for the UI.
 */
package com.selmetor.extrasound;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;

import java.util.List;

/*Class that will store Equalizer UI data,
* so that no data loss takes place*/

/*extend AndroidViewModel to get
* application instance*/
public class EqualizerViewModel extends AndroidViewModel {
    /**
     * Shared store that both seeds the fields in the constructor and receives every persisted
     * change.
     */
    private EqualizerSettings settings;

    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private LoudnessEnhancer loudnessEnhancer;

    /**
     * Always five entries; band index must be 0 to 4 or the accessors throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] bandLevels;
    /**
     * Boxed fields are unboxed by the primitive getters below.
     */
    private Integer presetIndex;
    private Integer bassStrength;
    private Float gain;
    private int virtualizerStrength;

    private Boolean bassBoostEnabled;
    private Boolean virtualizerEnabled;
    private Boolean loudnessEnabled;
    private Boolean equalizerEnabled;
    private Boolean presetSelected;
    private Boolean customSelected;
    private boolean userChanged;

    private PresetRepository repository;
    private LiveData<List<Preset>> presets;
    private LiveData<List<String>> presetNames;
    private MutableLiveData<Boolean> loadingState;

    public EqualizerViewModel(Application application) {
        super(application);
        repository = new PresetRepository(application);
        // Fetched once here, so every call to getPresets returns the same LiveData and all
        // observers share it.
        presets = repository.getPresets();
        presetNames = repository.getPresetNames();
        loadingState = new MutableLiveData<>();
        // Starts at false so an observer gets a value immediately; setValue must run on the main
        // thread.
        loadingState.setValue(false);

        settings = EqualizerSettings.getInstance(application);

        // Each effect is created on its first request with EffectInstance.sessionId and shared
        // afterwards; getLoudnessEnhancer returns null below API 19, so that field can be null.
        equalizer = EffectInstance.getEqualizer();
        bassBoost = EffectInstance.getBassBoost();
        virtualizer = EffectInstance.getVirtualizer();
        loudnessEnhancer = EffectInstance.getLoudnessEnhancer();

        // Band values come from settings, not from the equalizer object, and are fixed at five.
        bandLevels = new int[5];
        for(int i=0;i<5;i++)
            bandLevels[i] = settings.getBandLevel(i);

        presetIndex = settings.getPresetIndex();
        bassStrength = settings.getBassStrength();
        gain = settings.getGain();
        virtualizerStrength = settings.getVirtualizerStrength();

        bassBoostEnabled = settings.isBassBoostEnabled();
        virtualizerEnabled = settings.isVirtualizerEnabled();
        loudnessEnabled = settings.isLoudnessEnabled();
        equalizerEnabled = settings.isEqualizerEnabled();

        presetSelected = settings.isPresetSelected();
        customSelected = settings.isCustomSelected();
        userChanged = settings.isUserChanged();
    }

    /*band level access and setters that also store each item in settings*/
    public int getBandLevel(int i){
        return bandLevels[i];
    }
    public void setBandLevel(int value,int i){
        // The field is set first, then persisted, so reads from this instance see the new value at
        // once.
        bandLevels[i] = value;
        settings.setBandLevel(value,i);
    }
    public void setPresetIndex(int presetIndex) {
        this.presetIndex = presetIndex;
        settings.setPresetIndex(presetIndex);

    }
    public void setBassStrength(int strength) {
        this.bassStrength = strength;
        settings.setBassStrength(strength);
    }
    public void setGain(float gain) {
        this.gain = gain;
        settings.setGain(gain);
    }
    public void setVirtualizerStrength(int virtualizerStrength) {
        this.virtualizerStrength = virtualizerStrength;
        settings.setVirtualizerStrength(virtualizerStrength);
    }
    public void setBassBoostEnabled(boolean bassBoostEnabled) {
        this.bassBoostEnabled = bassBoostEnabled;
        settings.setBassBoostEnabled(bassBoostEnabled);
    }
    public void setVirtualizerEnabled(boolean virtualizerEnabled) {
        this.virtualizerEnabled = virtualizerEnabled;
        settings.setVirtualizerEnabled(virtualizerEnabled);
    }
    public void setLoudnessEnabled(boolean loudnessEnabled) {
        this.loudnessEnabled = loudnessEnabled;
        settings.setLoudnessEnabled(loudnessEnabled);
    }
    public void setEqualizerEnabled(boolean equalizerEnabled) {
        this.equalizerEnabled = equalizerEnabled;
        settings.setEqualizerEnabled(equalizerEnabled);
    }
    public void setPresetSelected(boolean presetSelected) {
        this.presetSelected = presetSelected;
        settings.setPresetSelected(presetSelected);
    }

    public void setUserChanged(boolean userChanged) {
        // Only the field changes; a new ViewModel reads userChanged back from settings, not this
        // value.
        this.userChanged = userChanged;
    }

    /*Getting stored items*/
    public int getPresetIndex() {
        // Unboxes the Integer loaded from settings.
        return presetIndex;
    }
    public int getBassStrength() {
        return bassStrength;
    }
    public float getGain() {
        return gain;
    }
    public int getVirtualizerStrength() {
        return virtualizerStrength;
    }
    public boolean isBassBoostEnabled() {
        return bassBoostEnabled;
    }
    public boolean isVirtualizerEnabled() {
        return virtualizerEnabled;
    }
    public boolean isLoudnessEnabled() {
        return loudnessEnabled;
    }
    public boolean isEqualizerEnabled() {
        return equalizerEnabled;
    }
    public boolean isPresetSelected() {
        return presetSelected;
    }
    public boolean isUserChanged() {
        return userChanged;
    }

    /*Getting static items from EffectInstance class*/
    public Equalizer getEqualizer() {
        return equalizer;
    }
    public BassBoost getBassBoost() {
        return bassBoost;
    }
    public Virtualizer getVirtualizer() {
        return virtualizer;
    }
    public LoudnessEnhancer getLoudnessEnhancer() {
        return loudnessEnhancer;
    }

    /*Preset Getters*/
    LiveData<List<Preset>> getPresets(){
        return presets;
    }

    /*Preset setter*/
    public void addPreset(Preset preset){
        // Delegates to the repository; the updated list arrives through the presets LiveData
        // rather than a return value.
        repository.insert(preset);
    }
    public void removePreset(Preset preset){
        repository.delete(preset);
    }

    //returns loading state
    public MutableLiveData<Boolean> getLoadingState() {
        // Returns the mutable object, so callers may post values directly as well as through
        // setLoading.
        return loadingState;
    }

    //sets loading state
    public void setLoading(boolean loadingState) {
        // Uses setValue, so this must be called on the main thread.
        this.loadingState.setValue(loadingState);
    }
}
