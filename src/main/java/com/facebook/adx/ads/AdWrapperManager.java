/*
 * Holds an ordered list of ad wrappers, each paired with a percent at the same index, plus a
 * cursor that starts at the first entry. Callers add wrappers and may sort them by percent. They
 * then read currentAd and step forward with hasNext and nextAd when one fails. clear empties both
 * lists and resets the cursor for a fresh run.
 */
package com.facebook.adx.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The waterfall: wrappers in the order they are tried, with a cursor on the one in use.
 */
public class AdWrapperManager<T> {
    private final List<T> ads = new ArrayList<>();
    /**
     * Parallel to ads: the value at index i is the percent of ads.get(i), so every add and reorder
     * must change both lists together.
     */
    private final List<Integer> percents = new ArrayList<>();
    /**
     * Index into ads of the wrapper in use; it only grows until clear sets it back to 0.
     */
    private int current = 0;

    public void add(T ad) {
        add(ad, 0);
    }

    public void add(T ad, int percent) {
        ads.add(ad);
        percents.add(percent);
    }

    /** Highest percent first; equal percents keep the order they were added in. */
    public void sort() {
        // Sorts indices rather than the lists themselves so each wrapper keeps its own percent;
        // e.g. percents [10, 50, 10] give the order [1, 0, 2].
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) order.add(i);
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return percents.get(b) - percents.get(a);
            }
        });
        List<T> sortedAds = new ArrayList<>();
        List<Integer> sortedPercents = new ArrayList<>();
        for (int i : order) {
            sortedAds.add(ads.get(i));
            sortedPercents.add(percents.get(i));
        }
        ads.clear();
        ads.addAll(sortedAds);
        percents.clear();
        percents.addAll(sortedPercents);
    }

    public void clear() {
        ads.clear();
        percents.clear();
        current = 0;
    }

    public int size() {
        return ads.size();
    }

    public T currentAd() {
        // Past the end, or on an empty list, this returns null instead of throwing.
        return current < ads.size() ? ads.get(current) : null;
    }

    public boolean hasNext() {
        // Checks the slot after the cursor: with three wrappers and current at 1 it is true, and
        // at 2 it is false.
        return current + 1 < ads.size();
    }

    public T nextAd() {
        // The cursor moves even past the end, so calling this without checking hasNext yields
        // null.
        current++;
        return currentAd();
    }
}
