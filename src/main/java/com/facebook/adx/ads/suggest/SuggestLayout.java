/*
 * The outer frame of SuggestActivity. It centers the SuggestView card vertically, with 16dp side
 * padding. Taps on the frame reach the activity's listener, while the card's empty listener stops
 * taps on the card from going further.
 */
package com.facebook.adx.ads.suggest;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.adx.commons.ResourceUtils;

import java.util.List;

public class SuggestLayout extends FrameLayout {
    private SuggestView suggestView;

    public SuggestLayout(Context context) {
        super(context);
        int padding = ResourceUtils.dpToPx(getContext(), 16);
        setPadding(padding, 0, padding, 0);
        suggestView = new SuggestView(getContext());
        // consume clicks so they don't reach the outer layout
        suggestView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        suggestView.setLayoutParams(params);
        addView(suggestView);
    }

    /**
     * Only forwards the list to the inner card.
     */
    public void showSuggestAppList(List<AppSuggest> list) {
        suggestView.showSuggestAppList(list);
    }
}
