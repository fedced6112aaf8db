package com.selmetor.extrasound;

import java.util.Arrays;

import com.google.android.gms.common.util.ArrayUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class IntArrayJson {

    /* Encodes an int array to a json array string */
    public static String encode(int[] values) {
        // box int[] to Integer[]
        Integer[] arr = ArrayUtils.toWrapperArray(values);
        // Each boxed element becomes one JSON number. For example, {1,2,3} encodes as "[1,2,3]".
        JSONArray jsonArray = new JSONArray(Arrays.asList(arr));
        return jsonArray.toString();
    }

    /* Decodes json array string to int[5]. Missing elements and invalid json give 0. */
    public static int[] decode(String arrayString) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(arrayString);
        } catch (JSONException e) {
            jsonArray = null;
            e.printStackTrace();
        }
        // The output is always five elements. Extra input elements are ignored, and missing or
        // non-integer ones become 0. For example, "[4,7]" decodes as {4,7,0,0,0}.
        int[] arr = new int[5];
        for (int i = 0; i < 5; i++) {
            try {
                arr[i] = (jsonArray != null) ? jsonArray.getInt(i) : 0;
            } catch (JSONException e) {
                arr[i] = 0;
            }
        }
        return arr;
    }
}
