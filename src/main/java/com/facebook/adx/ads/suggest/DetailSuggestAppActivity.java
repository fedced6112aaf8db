package com.facebook.adx.ads.suggest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.adx.ads.TransparentStatusBarActivity;
import com.facebook.adx.commons.ResourceUtils;
import com.facebook.adx.commons.lazylist.ImageLoader;

/**
 * Card with one suggested app: icon, name, developer and an install button that opens the app's
 * link. Tapping outside the card closes it.
 */
public class DetailSuggestAppActivity extends TransparentStatusBarActivity {
    private static final String EXTRA_APP_SUGGEST = "app_suggest";

    public interface OnLoadAppSuggestListener {
        void onLoadAppSuggestSuccess(AppSuggest appSuggest);

        void onLoadAppSuggestFail();
    }

    public static void launch(Context context, AppSuggest appSuggest) {
        Intent intent = new Intent(context, DetailSuggestAppActivity.class);
        intent.putExtra(EXTRA_APP_SUGGEST, appSuggest);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppSuggest appSuggest = getIntent().getParcelableExtra(EXTRA_APP_SUGGEST);
        int dp16 = ResourceUtils.dpToPx(this, 16);

        FrameLayout root = new FrameLayout(this);
        root.setPadding(dp16, 0, dp16, 0);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp16, dp16, dp16, dp16);
        card.setBackgroundColor(Color.WHITE);
        card.setClickable(true);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(card, cardParams);

        ImageView icon = new ImageView(this);
        int iconSize = ResourceUtils.dpToPx(this, 96);
        card.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        ImageLoader.getInstance(this).DisplayImage(appSuggest.getIcon(), icon);

        TextView title = new TextView(this);
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        title.setTypeface(null, Typeface.BOLD);
        title.setText(appSuggest.getTitle());
        card.addView(title);

        TextView devName = new TextView(this);
        devName.setTextColor(Color.DKGRAY);
        devName.setText(appSuggest.getDevName());
        card.addView(devName);

        Button install = new Button(this);
        install.setText("INSTALL");
        install.setTextColor(Color.WHITE);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#5dbf2f"));
        bg.setCornerRadius(ResourceUtils.dpToPx(this, 8));
        install.setBackground(bg);
        LinearLayout.LayoutParams installParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        installParams.topMargin = dp16;
        card.addView(install, installParams);
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appSuggest.getLink()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        setContentView(root);
    }
}
