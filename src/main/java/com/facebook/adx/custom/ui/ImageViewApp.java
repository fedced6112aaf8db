/*
 * Turns an image into a button that opens AppDetailRandomActivity with a keyword read from JSON in
 * its content description, or hides it for VIP users when that JSON disallows it.
 */
package com.facebook.adx.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.facebook.adx.ads.suggest.AppDetailRandomActivity;
import com.facebook.adx.commons.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageViewApp extends ImageView {
    String keyword = null;
    private boolean isShowVip = true;

    public ImageViewApp(Context context) {
        super(context);
        init();
    }

    public ImageViewApp(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        String description = (String) getContentDescription();
        // With no description, the view stays a plain image with no click handler.
        if(description == null || description.isEmpty()) return;
        try {
            JSONObject obj = new JSONObject(description);
            // Both keys are required. If either is missing, the JSONException is printed, no click
            // handler is set and the view stays visible.
            keyword = obj.getString("keyword");
            isShowVip = obj.getBoolean("show_on_vip");

            // The view stays clickable when show_on_vip is true or ads are not removed. Only VIP
            // users with show_on_vip false get GONE.
            if(isShowVip || !AppConfig.getInstance(getContext()).isRemoveAds()) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(getContext(), AppDetailRandomActivity.class);
                        it.putExtra("keyword", keyword);
                        getContext().startActivity(it);
                    }
                });
            } else setVisibility(GONE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
