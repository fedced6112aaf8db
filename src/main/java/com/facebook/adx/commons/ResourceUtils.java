package com.facebook.adx.commons;

import android.content.Context;
import android.view.View;

/**
 * Pixel and view-id helpers shared by the library's code-built layouts.
 */
public class ResourceUtils {

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: at density 1.5, 10 dp gives 15 px and 3 dp gives
        // 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int createIdView() {
        return View.generateViewId();
    }
}
