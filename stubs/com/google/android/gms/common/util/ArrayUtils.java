// Stands in for Google Play services' com.google.android.gms.common.util.ArrayUtils: boxes an
// int array.
package com.google.android.gms.common.util;

public class ArrayUtils {

    public static Integer[] toWrapperArray(int[] values) {
        Integer[] boxed = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            boxed[i] = values[i];
        }
        return boxed;
    }
}
