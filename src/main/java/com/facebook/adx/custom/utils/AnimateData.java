/*
 * Holds the options of one custom view. The fields are package-private so DataUtils.parseData
 * writes them directly; only url also has a setter. Each default below is also the fallback
 * parseData passes for a missing key.
 */
package com.facebook.adx.custom.utils;

/**
 * What a custom view (AnimationView, ImageViewPlus, TextViewPlus) opens and shows, read by
 * DataUtils.parseData from its tag and content description.
 */
public class AnimateData {
    String target;
    String url;
    String keyword;
    String name;
    int image;
    /**
     * 100 ms between frames unless the JSON gives interval; show likewise stays true when absent.
     */
    int interval = 100;
    int repeat;
    int delay;
    boolean show = true;
    boolean hideVip;
    String countries;

    public String getTarget() {
        return target;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public int getInterval() {
        return interval;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getDelay() {
        return delay;
    }

    public boolean getShow() {
        return show;
    }

    public boolean getHideVip() {
        return hideVip;
    }

    public String getCountries() {
        return countries;
    }
}
