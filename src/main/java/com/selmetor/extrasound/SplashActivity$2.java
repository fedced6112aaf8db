package com.selmetor.extrasound;

import android.content.Intent;

/**
 * Opens MainActivity and finishes the splash screen so it is removed from the back stack.
 */
class SplashActivity$2 implements Runnable {
    final SplashActivity activity;

    SplashActivity$2(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
