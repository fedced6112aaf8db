// Stands in for Google Play services' common util array helper (obfuscated
// com.google.android.gms.common.util.a): boxes an int array.
package com.google.android.gms.common.util;

public class a_2 {

    public static Integer[] a(int[] values) {
        Integer[] boxed = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return boxed;
    }
}
