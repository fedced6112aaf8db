/*
 * Loads a native ad when the activity is created and turns the back button into a two-step exit. A
 * flag is set true at the end of each back press and cleared by a handler 2000 ms later, so a
 * second press inside that window exits. When AppConfig reports ads removed, the first press only
 * shows a toast; otherwise each press opens a bottom dialog that holds the loaded ad view and an
 * exit button.
 */
package com.selmetor.extrasound;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.adx.ads.MonsterNativeAdView;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.commons.AppConfig;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ReMainActivity extends AppCompatActivity {

    /**
     * Created and loaded once in onCreate and reused by every dialog, so it has to be detached
     * from one dialog's layout before the next dialog adds it.
     */
    MonsterNativeAdView nativeAdView;
    /**
     * True from the end of a back press until the posted reset runs. Both the toast branch and the
     * dialog's cancel listener read it.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadNative();
    }

    private void loadNative() {
        nativeAdView = new MonsterNativeAdView(this, "native_onback", AdSize.MEDIUM);
        nativeAdView.setTextColor(Color.WHITE);
        nativeAdView.loadAd();
    }

    @Override
    public void onBackPressed() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Each press posts its own reset. Example: presses at 0 s and 1.5 s post resets for 2 s
        // and 3.5 s, so the flag is already false again from 2 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
        if (nativeAdView != null) {
            if (AppConfig.getInstance(ReMainActivity.this).isRemoveAds()) {
                // First press: the flag is false, so only the toast shows, and the last statement
                // then sets the flag true. A second press within two seconds reaches
                // super.onBackPressed.
                if(!doubleBackToExitPressedOnce){
                    Toast.makeText(this,"Please click BACK again to exit",Toast.LENGTH_SHORT).show();
                }
                else{
                    super.onBackPressed();
                }
            } else {
                final Dialog dialog = new Dialog(ReMainActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                final Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(MATCH_PARENT, WRAP_CONTENT);
                final FrameLayout frameLayout = new FrameLayout(ReMainActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                frameLayout.setLayoutParams(layoutParams);
                frameLayout.removeAllViews();
                LinearLayout menu = new LinearLayout(ReMainActivity.this);
                menu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                menu.setOrientation(LinearLayout.HORIZONTAL);
                // Example: at density 2.0 this is 20 px, used for the padding of the menu and ad
                // view and for the panel margins.
                int padding = dpToPx(10);
                menu.setPadding(padding, padding, padding, 0);
                nativeAdView.setPadding(padding, 0, padding, padding);

                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor("#111111"));
                background.setStroke(1, Color.parseColor("#000000"));
                background.setCornerRadius(8f);

                final LinearLayout linearLayout = new LinearLayout(ReMainActivity.this);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
                        (MATCH_PARENT, WRAP_CONTENT);
                params1.setMargins(padding, padding, padding, padding);
                linearLayout.setLayoutParams(params1);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(menu);
                linearLayout.addView(nativeAdView);
                Button button = new Button(this);
                button.setText("Double BACK press to exit");
                button.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ReMainActivity.super.onBackPressed();
                    }
                });
                button.setTextColor(Color.WHITE);
                button.setBackgroundColor(Color.TRANSPARENT);
                linearLayout.addView(button);
                linearLayout.setBackground(background);
                frameLayout.addView(linearLayout);
                dialog.setCancelable(true);
                dialog.setContentView(frameLayout);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Detaches the shared ad view from this dialog's layout, so the next press
                        // can add it to a new parent. Android throws when a view that already has
                        // a parent is added again.
                        linearLayout.removeAllViews();
                        frameLayout.removeAllViews();
                        // The flag was set true just after this dialog opened. A cancel within two
                        // seconds therefore exits the activity, while a later cancel only closes
                        // the dialog.
                        if(doubleBackToExitPressedOnce){
                            ReMainActivity.super.onBackPressed();
                        }
                    }
                });
                dialog.show();
            }
        }
        else{
            Toast.makeText(this,"Press again to exit!",Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, including right after a dialog is shown, and that is what arms
        // the cancel listener.
        doubleBackToExitPressedOnce = true;
    }

    /**
     * Uses the system display density and truncates the result: 10 dp at density 2.75 gives 27 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * metrics.density);
    }
}
