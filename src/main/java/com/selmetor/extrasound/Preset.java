/*
 * Holds one preset's settings as passed to its constructor, plus a row id that is set separately
 * through setPresetId. PresetDaoImpl writes each field to a custom_preset column and rebuilds
 * presets from rows, calling the constructor first and setPresetId afterwards.
 */
package com.selmetor.extrasound;

public class Preset {

    /**
     * The constructor does not take the id, so it stays 0 until setPresetId runs. The insert binds
     * it through nullif(?, 0), which turns 0 into NULL.
     */
    private int presetId;

    public int getPresetId() {
        return presetId;
    }

    public void setPresetId(int presetId) {
        this.presetId = presetId;
    }

    private String presetName;
    private int virSlider;
    private int bbSlider;
    /**
     * Stored with bindDouble and read back with getFloat.
     */
    private float loudSlider;
    // type conversion by json string
    private int[] slider;
    private int spinnerPos;
    // use Object for boolean to accept null values
    private Boolean virSwitch;
    /**
     * These Boolean fields go to the database as 1, 0 or NULL, so a null survives a save and
     * reload.
     */
    private Boolean bbSwitch;
    private Boolean loudSwitch;
    private Boolean eqSwitch;
    private Boolean isCustomSelected;

    public Preset(String presetName, int virSlider, int bbSlider, float loudSlider, int[] slider,
                  int spinnerPos, Boolean virSwitch, Boolean bbSwitch, Boolean loudSwitch,
                  Boolean eqSwitch, Boolean isCustomSelected) {
        this.presetName = presetName;
        this.virSlider = virSlider;
        this.bbSlider = bbSlider;
        this.loudSlider = loudSlider;
        this.slider = slider;
        this.spinnerPos = spinnerPos;
        this.virSwitch = virSwitch;
        this.bbSwitch = bbSwitch;
        this.loudSwitch = loudSwitch;
        this.eqSwitch = eqSwitch;
        this.isCustomSelected = isCustomSelected;
    }

    public String getPresetName() {
        return presetName;
    }

    public int getVirSlider() {
        return virSlider;
    }

    public int getBbSlider() {
        return bbSlider;
    }

    public float getLoudSlider() {
        return loudSlider;
    }

    /**
     * Returns the held array itself, so writes into it change this preset.
     */
    public int[] getSlider() {
        return slider;
    }

    public int getSpinnerPos() {
        return spinnerPos;
    }

    public Boolean getVirSwitch() {
        return virSwitch;
    }

    public Boolean getBbSwitch() {
        return bbSwitch;
    }

    public Boolean getLoudSwitch() {
        return loudSwitch;
    }

    public Boolean getEqSwitch() {
        return eqSwitch;
    }

    public Boolean getIsCustomSelected() {
        return isCustomSelected;
    }
}
