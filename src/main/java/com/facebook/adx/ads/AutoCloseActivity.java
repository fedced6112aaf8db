package com.facebook.adx.ads;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started with CLEAR_TASK when an interstitial has stayed open too long: the task is cleared and
 * this finishes at once, closing the app's screens.
 */
public class AutoCloseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is shown: the activity is only there for the flags it is started with.
        finish();
    }
}
