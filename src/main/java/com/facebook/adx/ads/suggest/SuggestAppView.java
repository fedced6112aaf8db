/*
 * One grid cell: a square icon above a one-line title, with 8dp padding. showApp is called again
 * each time the adapter reuses the view.
 */
package com.facebook.adx.ads.suggest;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.adx.commons.ResourceUtils;

public class SuggestAppView extends LinearLayout {
    private SuggestAppIcon icon;
    private TextView title;

    public SuggestAppView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        int padding = ResourceUtils.dpToPx(getContext(), 8);
        setPadding(padding, padding, padding, padding);
        icon = new SuggestAppIcon(getContext());
        // With full width here and SuggestAppIcon's square measuring, the icon's height equals the
        // cell's inner width.
        icon.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(icon);

        title = new TextView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ResourceUtils.dpToPx(getContext(), 4);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        title.setLayoutParams(params);
        // A single line with an end ellipsis keeps long names from making some cells taller than
        // others.
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(title);
    }

    public void showApp(AppSuggest appSuggest) {
        icon.loadImage(appSuggest.getIcon());
        // Shows the short name, not the title. For suggestions built by AppDetailRandomActivity,
        // the two are the same.
        title.setText(appSuggest.getAppShortName());
    }
}
