/*
 * Shows a one-time screen asking for the recognised subset of the app's declared permissions,
 * styled from application meta-data. It holds the app icon, a description, a button per missing
 * permission and a Skip button. Granting every listed permission, or pressing Skip, loads an
 * interstitial ad and moves to the activity named in the meta-data when the ad closes or fails.
 * onCreate fills the permissions field before anything checks it, and once the ad field is set,
 * onResume leaves moving on to the ad's callbacks. launch opens the screen once per install
 * through a flag in the default shared preferences.
 */
package com.facebook.adx.custom.ads;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.adx.ads.MonsterAdListener;
import com.facebook.adx.ads.MonsterInterstitialAd;
import com.facebook.adx.commons.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RequestPermissionActivity extends Activity {
    /**
     * Flag in the default shared preferences, set once the screen has been launched; nothing here
     * clears it.
     */
    private static final String KEY_SHOW_PERMISSION_SCREEN = "show_permission_screen";
    private String activityNext;
    private String background;
    /**
     * Stored with a leading '#', ready for Color.parseColor.
     */
    private String color;
    private String text;
    private String skipText;
    private String[] permissions;
    /**
     * Stays null until showFullAd first runs; onResume uses that to tell whether the ad flow has
     * begun.
     */
    private MonsterInterstitialAd monsterInterstitialAd;

    // Opens the permission screen only the first time it is called.
    public static void launch(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (!sharedPreferences.getBoolean(KEY_SHOW_PERMISSION_SCREEN, false)) {
            Intent intent = new Intent(context, RequestPermissionActivity.class);
            context.startActivity(intent);
            // The flag is written right after startActivity, whatever then happens on the screen,
            // so later calls do nothing even if the user left without granting.
            sharedPreferences.edit().putBoolean(KEY_SHOW_PERMISSION_SCREEN, true).apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters. permissions must be set before any check, and readConfigFromManifest must
        // run before RequestPermissionLayout is built, because that inner class reads text and
        // color from this activity.
        permissions = retrievePermissions();
        readConfigFromManifest();
        // When everything is already granted this starts the next activity at once; the layout
        // below is still built in that case.
        if (allPermissionGranted(permissions)) {
            goNextActivity();
        }

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A missing asset only logs the error and leaves the default background.
        if (background != null) {
            try (InputStream in = getAssets().open(background)) {
                Bitmap bg = BitmapFactory.decodeStream(in);
                frameLayout.setBackground(new BitmapDrawable(getResources(), bg));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        RequestPermissionLayout requestPermissionLayout = new RequestPermissionLayout(this);
        requestPermissionLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(requestPermissionLayout);

        Button skip = new Button(this);
        FrameLayout.LayoutParams rp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.gravity = Gravity.RIGHT;
        rp.rightMargin = ResourceUtils.dpToPx(RequestPermissionActivity.this, 40);
        rp.topMargin = ResourceUtils.dpToPx(RequestPermissionActivity.this, 20);
        skip.setLayoutParams(rp);
        skip.setBackgroundColor(Color.TRANSPARENT);

        // Color.parseColor throws IllegalArgumentException for a value it can't read, so the
        // meta-data color must be a hex form such as 424242 or FF424242.
        if (color != null) {
            skip.setTextColor(Color.parseColor(color));
        } else {
            skip.setTextColor(Color.parseColor("#424242"));
        }

        // The text "null" as the meta-data value hides the button; an absent or empty value gets
        // the default label.
        if ("null".equals(skipText)) {
            skip.setVisibility(View.GONE);
        } else {
            if (skipText == null || skipText.isEmpty()) skipText = "Skip »";
            skip.setText(skipText);
        }

        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullAd();
            }
        });
        frameLayout.addView(skip);

        setContentView(frameLayout);

        // Each single-permission button appears only when its permission is in the filtered list
        // and not yet granted. needRequestPermission is false below Android 6.0, so there only the
        // All button is shown, and its click does nothing.
        if (contain(permissions, Manifest.permission.CAMERA) && needRequestPermission(Manifest.permission.CAMERA)) {
            requestPermissionLayout.addButton("Camera", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // onRequestPermissionsResult does not check request code 100; it rechecks
                        // the whole list whatever was asked.
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 100);
                    }
                }
            });
        }
        if (contain(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE) && needRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissionLayout.addButton("Storage", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                }
            });
        }
        if (contain(permissions, Manifest.permission.RECORD_AUDIO) && needRequestPermission(Manifest.permission.RECORD_AUDIO)) {
            requestPermissionLayout.addButton("Microphone", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 100);
                    }
                }
            });
        }
        // Always added, last, and asks for every permission in the filtered list at once.
        requestPermissionLayout.addButton("All", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, 100);
                }
            }
        });
    }

    private void readConfigFromManifest() {
        //Read data from manifest
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle == null) return;

            // Each key is the package name plus a suffix. For com.example.app, the next activity
            // comes from com.example.app.splash.activity, as a fully qualified class name.
            activityNext = bundle.getString(getPackageName() + ".splash.activity");
            background = bundle.getString(getPackageName() + ".background");
            String colorValue = bundle.getString(getPackageName() + ".color");
            // "FF0000" becomes "#FF0000"; a missing value stays null, so the defaults apply.
            color = colorValue != null ? "#" + colorValue : null;
            text = bundle.getString(getPackageName() + ".splash.description");
            skipText = bundle.getString(getPackageName() + ".splash.skip");
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    private void goNextActivity() {
        // finish runs only after a successful start, so an unknown class name logs the error and
        // keeps this screen open; a missing value does the same and shows the toast.
        if (activityNext != null) {
            try {
                startActivity(new Intent(RequestPermissionActivity.this, Class.forName(activityNext)));
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(RequestPermissionActivity.this, "set activity in manifest", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean needRequestPermission(String permission) {
        // Below Android 6.0 this is false, since permissions are granted at install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Plain equality scan; an empty array gives false.
     */
    private boolean contain(String[] permissions, String permission) {
        for (String s : permissions) {
            if (s.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    private String[] retrievePermissions() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);

            // The manifest's requested permissions, cut down to the ones isRequestPermission
            // recognises.
            return needRequestPermission(packageInfo.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up this app's own package is not expected to fail, so the checked exception
            // is rethrown as an unchecked one.
            throw new RuntimeException("This should have never happened.", e);
        }
    }

    /**
     * Keeps manifest order: a manifest requesting INTERNET and CAMERA yields just CAMERA.
     */
    private String[] needRequestPermission(String[] permissions) {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (isRequestPermission(permission)) {
                result.add(permission);
            }
        }

        return result.toArray(new String[result.size()]);
    }

    private boolean isRequestPermission(String permission) {
        // Whitelist of the runtime permissions this screen handles; any other permission, such as
        // INTERNET, returns false.
        String[] allowPermissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        for (String allow : allowPermissions) {
            if (allow.equals(permission)) return true;
        }
        return false;
    }

    private boolean allPermissionGranted(String[] permissions) {
        // Below Android 6.0 this reports false, so onCreate and onResume never move on by
        // themselves and only Skip leads on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;

        boolean result = true;

        // Once one permission is denied, the result stays false for the rest of the loop. On
        // Android 6.0 and later an empty list returns true, so an app declaring none of the
        // whitelisted permissions moves on at once.
        for (String permission : permissions) {
            if (result && checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores the request code and the passed arrays and rechecks the full field. Granting
        // Camera alone out of Camera and Microphone therefore leaves the screen up and starts no
        // ad.
        if (allPermissionGranted(this.permissions)) {
            showFullAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving: Yes runs the default back behaviour, No keeps the screen.
        new AlertDialog.Builder(this)
                .setTitle("Attention!")
                .setMessage("The app will not work without permission!")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        RequestPermissionActivity.super.onBackPressed();
                    }

                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Returning from settings with everything granted moves straight on without showing the ad.
     * Once an ad has been started, by a permission result or Skip, only its close or error moves
     * on.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (monsterInterstitialAd == null && allPermissionGranted(permissions)) {
            goNextActivity();
        }
    }

    /**
     * Non-static inner class, so it reads the activity's text and color fields when it is built.
     * Its views are stacked vertically and centered: the icon, the description, then the buttons
     * in addButton order.
     */
    class RequestPermissionLayout extends LinearLayout {

        public RequestPermissionLayout(Context context) {
            super(context);
            init();
        }

        private void init() {
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER);

            addIcon();

            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = ResourceUtils.dpToPx(getContext(), 50);
            layoutParams.rightMargin = ResourceUtils.dpToPx(getContext(), 32);
            layoutParams.leftMargin = ResourceUtils.dpToPx(getContext(), 32);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            if (text != null) {
                textView.setText(text);
            } else {
                textView.setText("Grant permission to continue");
            }

            if (color != null) {
                textView.setTextColor(Color.parseColor(color));
            } else {
                textView.setTextColor(Color.BLACK);
            }


            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(textView);
        }

        public void addIcon() {
            ImageView imageView = new ImageView(getContext());
            try {
                String packageName = RequestPermissionActivity.this.getPackageName();
                // If the lookup fails, the image view stays empty but is still added, keeping the
                // layout order.
                imageView.setImageDrawable(RequestPermissionActivity.this.getPackageManager().getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = ResourceUtils.dpToPx(getContext(), 10);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(layoutParams);

            addView(imageView);
        }

        public void addButton(String title, OnClickListener onClickListener) {
            final Button button = new Button(getContext());
            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = ResourceUtils.dpToPx(getContext(), 48);
            layoutParams.rightMargin = ResourceUtils.dpToPx(getContext(), 48);
            layoutParams.topMargin = ResourceUtils.dpToPx(getContext(), 8);
            layoutParams.bottomMargin = ResourceUtils.dpToPx(getContext(), 8);
            button.setLayoutParams(layoutParams);
            // Each button gets its own drawable from createBgButton.
            button.setBackground(createBgButton());
            button.setText(title);
            button.setOnClickListener(onClickListener);
            addView(button);
        }

        private Drawable createBgButton() {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#fafafa"));
            // The stroke width is 4 raw pixels, while the corner radius below is converted from 4
            // dp.
            gradientDrawable.setStroke(4, Color.parseColor("#eceff1"));
            gradientDrawable.setCornerRadius(ResourceUtils.dpToPx(getContext(), 4));
            return gradientDrawable;
        }
    }

    private void showFullAd() {
        // Each call builds a new ad and replaces the field, so pressing Skip again starts another
        // load; a non-null field also stops onResume from moving on.
        monsterInterstitialAd = new MonsterInterstitialAd(this, "fullscreen");
        monsterInterstitialAd.setMonsterAdListener(new MonsterAdListener() {
            @Override
            public void onAdLoaded() {
                // Showing waits for the load to finish; the next activity starts only from the
                // close or error callbacks below.
                monsterInterstitialAd.showAd();
            }

            @Override
            public void onAdError() {
                goNextActivity();
                System.out.println("###On Ad Error");
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                goNextActivity();
                System.out.println("###On Ad Close");
            }
        });

        monsterInterstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
