package com.facebook.adx.ads.game;

import android.content.Context;

/**
 * The game browser under the name that ad links and notifications start (with the "url" extra):
 * it is GameActivity, and launch goes through GameActivity's.
 */
public class Playgame extends GameActivity {

    public static void launch(Context context, String url) {
        // Both names open the same screen through one launch path.
        GameActivity.launch(context, url);
    }
}
