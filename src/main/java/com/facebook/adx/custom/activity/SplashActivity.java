/*
 * Shows a splash screen with the app icon and an optional asset background, then asks for runtime
 * permissions through PermissionUtils on Android 6.0 and later. After that it loads an
 * interstitial ad and moves to the activity named in the manifest meta-data once the ad closes or
 * fails. onCreate reads the configuration and starts the request, and both onResume and
 * onRequestPermissionsResult lead to showFullAd, which the adStarted flag lets run only once. When
 * permissions are refused, dialogs either ask again or send the user to the app's settings page,
 * and onResume repeats the check when the user comes back.
 */
package com.facebook.adx.custom.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.adx.ads.MonsterAdListener;
import com.facebook.adx.ads.MonsterInterstitialAd;
import com.facebook.adx.custom.utils.PermissionUtils;

import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends Activity {
    private final String TAG = getClass().getSimpleName();
    private SplashLayout layout;
    private String activityNext;
    private String background;
    private final int CODE_REQUEST_PERMISSION = 1;
    /**
     * Filled only on Android 6.0 and later, from the PermissionUtils instance; onResume reads it
     * only on those versions, so elsewhere it stays null without being used.
     */
    private String[] permissions;
    private boolean adStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout = new SplashLayout(this);
        setContentView(layout);

        // The meta-data must be read before showInfo, which loads the background only when this
        // step has set it.
        readConfigFromManifest();
        showInfo();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils permissionUtils = PermissionUtils.getInstance(SplashActivity.this);
            permissionUtils.request();
            // Kept so that onResume can recheck the same list each time the activity returns to
            // the foreground, including after the settings screen.
            permissions = permissionUtils.permissions;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Below Android 6.0 permissions are granted at install, so the ad starts without a check.
        // On later versions it waits until every permission in the list is granted, which also
        // covers coming back from the settings page opened by onNeverAskAgain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (allPermissionGranted(permissions)) {
                showFullAd();
            }
        } else {
            showFullAd();
        }
    }

    /**
     * Reads "<package>.activity" and "<package>.background" from the application meta-data; either
     * may stay null, as both do when the application has no meta-data at all.
     */
    private void readConfigFromManifest() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle == null) return;

            activityNext = bundle.getString(getPackageName() + ".activity");
            background = bundle.getString(getPackageName() + ".background");
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    private void showInfo() {
        try {
            // A missing package only logs the error and leaves the icon view empty; the background
            // and title are still set.
            Drawable icon = getPackageManager().getApplicationIcon(getPackageName());
            layout.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (background != null) layout.setBackgroundFromAssets(background);
        layout.setTitle("Permission Request");
    }

    private void goNextActivity() {
        if (activityNext != null) {
            try {
                // activityNext must be a fully qualified class name, since Class.forName resolves
                // it as given.
                startActivity(new Intent(SplashActivity.this, Class.forName(activityNext)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Runs even when the class can't be found, so the splash closes in both cases; only a
            // missing meta-data value keeps it open, with the toast.
            finish();
        } else {
            Toast.makeText(SplashActivity.this, "set activity in manifest", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the first call makes and loads an ad, so a permission result followed by onResume, or
     * the return from the shown ad, starts no second one; the flow goes on through goNextActivity
     * once the ad fails or closes.
     */
    private void showFullAd() {
        if (adStarted) return;
        adStarted = true;
        final MonsterInterstitialAd monsterInterstitialAd = new MonsterInterstitialAd(SplashActivity.this);
        monsterInterstitialAd.setMonsterAdListener(new MonsterAdListener() {
            @Override
            public void onAdLoaded() {
                monsterInterstitialAd.showAd();
            }

            @Override
            public void onAdError() {
                goNextActivity();
            }

            @Override
            public void onAdClosed() {
                goNextActivity();
            }

            @Override
            public void onAdOpened() {

            }
        });
        monsterInterstitialAd.loadAd();
    }

    /**
     * Checks every entry and logs each result. The result turns false as soon as one permission is
     * denied and never turns true again: for [CAMERA granted, RECORD_AUDIO denied] it goes true,
     * then false. An empty array returns true.
     */
    private boolean allPermissionGranted(String[] permissions) {
        boolean result = true;

        for (String permission : permissions) {
            Log.wtf(TAG, permission + " " + (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED));
            if (result && checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * True when at least one permission still allows a rationale; the platform reports false for a
     * permission after the user picks never ask again. An empty array gives false. The
     * single-String calls inside go to the Activity method of the same name, not back here.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        boolean result = false;
        for (String permission : permissions) {
            if (result || shouldShowRequestPermissionRationale(permission)) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Opens the system app-details screen for this package, where the user can grant permissions
     * by hand.
     */
    private void openPermissionSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * The dialog offers only Allow, which asks again through PermissionUtils; the answer comes
     * back through onRequestPermissionsResult.
     */
    private void onShouldShowRationale() {
        new AlertDialog.Builder(this)
                .setMessage("All permission need grant to run application")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            PermissionUtils.getInstance(SplashActivity.this).request();
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * Used when no permission may show a rationale any more, so the system dialog would not appear
     * again; Cancel closes the splash without going on.
     */
    private void onNeverAskAgain() {
        new AlertDialog.Builder(this)
                .setMessage("All permission need grant to run application")
                .setPositiveButton("Open Setting", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            openPermissionSetting();
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dialog.dismiss();
                            finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Only request code 1 is handled; results for any other code are ignored, and so is an
     * interrupted request, which the system answers with empty arrays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Uses the arrays the system passes for this request, not the permissions field.
        if (requestCode == CODE_REQUEST_PERMISSION && permissions.length > 0) {
            if (allPermissionGranted(permissions)) {
                showFullAd();
            } else {
                if (shouldShowRequestPermissionRationale(permissions)) {
                    onShouldShowRationale();
                } else {
                    onNeverAskAgain();
                }
            }
        }
    }

    /**
     * Stacks a full-width background image under a centered column holding the icon and title.
     * FrameLayout draws later children on top, so the column is added second.
     */
    static class SplashLayout extends FrameLayout {
        private ImageView background = new ImageView(getContext());
        private ImageView iconView;
        private TextView title;

        public SplashLayout(Context context) {
            super(context);
            // With FIT_CENTER and adjustViewBounds, the wrap-content height follows the image's
            // aspect ratio across the full width.
            background.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            background.setScaleType(ImageView.ScaleType.FIT_CENTER);
            background.setAdjustViewBounds(true);
            addView(background);

            LinearLayout parent = new LinearLayout(getContext());
            parent.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.setOrientation(LinearLayout.VERTICAL);
            parent.setGravity(Gravity.CENTER);
            addView(parent);

            iconView = new ImageView(getContext());
            iconView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(getContext(), 96), dpToPx(getContext(), 96)));
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            parent.addView(iconView);

            title = new TextView(getContext());
            title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = dpToPx(getContext(), 16);
            title.setPadding(padding, padding, padding, padding);
            title.setTextColor(Color.BLACK);
            parent.addView(title);
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        public void setBackgroundFromAssets(String pathInAssets) {
            background.setImageBitmap(createBitmapFromAssets(pathInAssets));
        }

        public void setImageDrawable(Drawable drawable) {
            iconView.setImageDrawable(drawable);
        }

        /**
         * Returns null when the asset can't be opened or decoded; try-with-resources closes the
         * stream either way.
         */
        private Bitmap createBitmapFromAssets(String pathInAssets) {
            try (InputStream inputStream = getContext().getAssets().open(pathInAssets)) {
                return BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Rounds to the nearest pixel. At density 1.5, 96 dp gives 144.0 + 0.5 = 144.5, cast to
         * 144; at density 1.33, 16 dp gives 21.28 + 0.5, cast to 21.
         */
        private int dpToPx(Context context, int dp) {
            float density = context.getResources().getDisplayMetrics().density;
            return (int) ((dp * density) + 0.5f);
        }
    }
}
