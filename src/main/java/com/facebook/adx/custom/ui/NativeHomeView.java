/*
 * Invisible view that, when inflated, may launch SplashAdsActivity, passing its tag as the
 * placement and a background color from its content description. The description is a
 * comma-separated list of key=value pairs, such as show_after=3,background_color=#000000,random=4.
 * Unknown keys and pairs without "=" are ignored.
 */
package com.facebook.adx.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.adx.ads.SplashAdsActivity;
import com.facebook.adx.commons.AppConfig;

import java.util.Random;

public class NativeHomeView extends View {

    private Context context;
    private int random = 0;
    private String placement;
    private String backgroundColor;
    public NativeHomeView(Context context) {
        super(context);
        this.context  = context;
    }
    public NativeHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context  = context;
        placement = (String) getTag();
        String description = (String) getContentDescription();
        int showNumber = 0;
        if(description != null && !description.isEmpty()) {
            for (String pair : description.split(",")) {
                if (pair.contains("=")) {
                    String[] tmp = pair.split("=");
                    if (tmp[0].equals("show_after")) {
                        showNumber = Integer.parseInt(tmp[1]);
                    }
                    if (tmp[0].equals("background_color")) {
                        backgroundColor = tmp[1];
                    }
                    if (tmp[0].equals("random")) {
                        random = Integer.parseInt(tmp[1]);
                    }
                }
            }
        }
        // random takes precedence over show_after. rand falls in 1..random-1 and the ad shows only
        // when it is 2, so random=4 shows it with chance 1/3 and random=2 never does. The counter
        // is left untouched either way.
        if(random > 0) {
            int rand = new Random().nextInt(random - 1) + 1;
            if(rand==2){
                showAd();
            }
            return;
        }
        if(showNumber > 0) {
            // Counts inflations in AppConfig. With show_after=2 and a stored 0, two inflations
            // raise it to 1 and then 2, and the third shows the ad. The count is never reset, so
            // every later inflation shows it too.
            int count = AppConfig.getInstance(context).getInteger("splash_show_after");
            if(count >= showNumber ) {
                showAd();
            } else {
                AppConfig.getInstance(context).putInteger("splash_show_after", count+1);
            }
        } else {
            showAd();
        }
    }

    /**
     * Starts the splash activity on the stored context, adding only the extras that were set.
     */
    private void showAd() {
        Intent intent = new Intent(context, SplashAdsActivity.class);
        if(placement != null) {
            intent.putExtra("placement", placement);
        }
        if(backgroundColor != null) {
            intent.putExtra("background_color", backgroundColor);
        }
        context.startActivity(intent);
    }
}
