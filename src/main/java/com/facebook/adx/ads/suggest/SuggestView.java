/*
 * A card with a 48dp header strip, holding an icon and a random hashtag label, above a five-column
 * grid of apps. The card is its own item-click listener. When the package name is "com.webview", a
 * tap opens the item's link in GameActivity and logs INSTANT_GAME. Otherwise it logs
 * SUGGEST_INSTALL and opens DetailSuggestAppActivity. In both cases the hosting activity is then
 * finished.
 */
package com.facebook.adx.ads.suggest;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.adx.ads.game.GameActivity;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.ResourceUtils;
import com.facebook.adx.firebase.BaseLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SuggestView extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Base64 image data for the header icon, turned into a bitmap in the constructor.
     */
    private final String BASE64_ICON = "iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAAAv0lEQVR42u3aoQ0AMAhFQfaXf2E6BKKBnHi2glOkVJLSvwwBAAABACAAAAQAgAAAEAAAAgBASwB62PX3AQAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAgAsAAgBAAAAIAAABcBdkEQMAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAADcBQkAAAEAIAAAABiCuyCLGAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAOAuyIeMAAAQAAACAEAAAAgAAAEAIAAANOsBPiGTG7HVM+YAAAAASUVORK5CYII=";
    private GridView gridView;

    public SuggestView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Uses the platform's light dialog frame as the card background.
        setBackground(createBgSuggestView());

        int heightTop = ResourceUtils.dpToPx(getContext(), 48);
        LinearLayout topSuggest = new LinearLayout(getContext());
        int padding = ResourceUtils.dpToPx(getContext(), 8);
        topSuggest.setPadding(padding, padding, padding, padding);
        // The header has a fixed height of 48dp with 8dp padding, and its background rounds only
        // its top corners.
        topSuggest.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, heightTop));
        topSuggest.setOrientation(LinearLayout.HORIZONTAL);
        topSuggest.setBackground(createBgTopSuggestView());
        addView(topSuggest);

        ImageView iconSuggest = new ImageView(getContext());
        LayoutParams paramsIcon = new LayoutParams(ResourceUtils.dpToPx(getContext(), 24),
                ResourceUtils.dpToPx(getContext(), 24));
        paramsIcon.leftMargin = ResourceUtils.dpToPx(getContext(), 8);
        paramsIcon.gravity = Gravity.CENTER_VERTICAL;
        iconSuggest.setLayoutParams(paramsIcon);
        iconSuggest.setImageBitmap(BitmapUtils.bitmapFromBase64(BASE64_ICON));
        topSuggest.addView(iconSuggest);

        TextView trend = new TextView(getContext());
        LayoutParams paramsTrend = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsTrend.leftMargin = ResourceUtils.dpToPx(getContext(), 16);
        paramsTrend.gravity = Gravity.CENTER_VERTICAL;
        trend.setLayoutParams(paramsTrend);
        trend.setGravity(Gravity.CENTER_VERTICAL);
        trend.setTextColor(Color.parseColor("#929292"));
        trend.setMaxLines(1);
        trend.setEllipsize(TextUtils.TruncateAt.END);

        String[] listTrend = new String[]{"#trending", "#top", "#suggestions", "#recommend", "#hot"};
        // nextInt(5) returns a value from 0 to 4, which covers the five labels. If the array
        // grows, this bound must grow with it.
        int index = new Random().nextInt(5);
        trend.setText(listTrend[index]);
        topSuggest.addView(trend);

        gridView = new GridView(getContext());
        gridView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Items fill rows of five. For example, seven apps give one full row and a second row
        // holding two.
        gridView.setNumColumns(5);
        int paddingGrv = ResourceUtils.dpToPx(getContext(), 8);
        gridView.setPadding(paddingGrv, paddingGrv, paddingGrv, paddingGrv);
        // Turning off clipping lets cell content draw into the grid's 8dp padding.
        gridView.setClipToPadding(false);
        gridView.setOnItemClickListener(this);
        addView(gridView);
    }

    /**
     * Each call replaces the adapter, so a new list is shown without calling notifyDataSetChanged.
     */
    public void showSuggestAppList(List<AppSuggest> list) {
        SuggestAdapter suggestAdapter = new SuggestAdapter(list);
        gridView.setAdapter(suggestAdapter);
    }

    /**
     * Reads the tapped item through the adapter, so it is the AppSuggest at that position. The
     * final finish() call casts the context to Activity, so this view must be hosted directly by
     * an activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppSuggest appSuggest = (AppSuggest) gridView.getAdapter().getItem(position);
        if (appSuggest.getPackageName().equals("com.webview")) {
            GameActivity.launch(getContext(), appSuggest.getLink());
            Map<String, String> params = new HashMap<String, String>();
            params.put("link", appSuggest.getLink());
            BaseLog.getInstance(getContext()).logEvent("INSTANT_GAME", params);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package", appSuggest.getPackageName());
            BaseLog.getInstance(getContext()).logEvent("SUGGEST_INSTALL", params);
            DetailSuggestAppActivity.launch(getContext(), appSuggest);
        }
        ((Activity) getContext()).finish();
    }

    private Drawable createBgSuggestView() {
        return getContext().getResources().getDrawable(android.R.drawable.dialog_holo_light_frame);
    }

    private Drawable createBgTopSuggestView() {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(Color.parseColor("#eeeeee"));

        float radius = ResourceUtils.dpToPx(getContext(), 7);
        // The radii come in pairs, in the order top-left, top-right, bottom-right, bottom-left.
        // Only the two top corners are rounded, by 7dp, which matches the top of the card.
        bg.setCornerRadii(new float[]{radius, radius, radius, radius,
                0, 0, 0, 0});
        return bg;
    }
}
