/*
 * Builds a frame animation from the view's tag and content description, which DataUtils.parseData
 * turns into an AnimateData. Checks run in a fixed order (VIP hiding, missing name, show flag,
 * country deny), and each early exit skips both frame loading and the click handler. Asset frames
 * are read through getBitmapFromAsset and handed to the parent. The animation starts before the
 * url shorthand is expanded into the click target.
 */
package com.facebook.adx.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.adx.ads.game.GameActivity;
import com.facebook.adx.ads.game.Playgame;
import com.facebook.adx.ads.suggest.AppDetailRandomActivity;
import com.facebook.adx.ads.suggest.SuggestActivity;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.ToolUtils;
import com.facebook.adx.custom.utils.AnimateData;
import com.facebook.adx.custom.utils.DataUtils;
import com.facebook.adx.feedback.FeedbackActivity;
import com.facebook.adx.ui.ImageViewAnimation;

import java.io.IOException;
import java.io.InputStream;

public class AnimationView extends ImageViewAnimation {

    private String domain = ToolUtils.decode("4da7c03d60ed87c498aae921b4844772a38a34365805189dc27d09df8fbfe46d");

    public AnimationView(Context context) {
        super(context);
    }
    public AnimationView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        String tag = (String) getTag();
        String description = (String) getContentDescription();
        final AnimateData data = DataUtils.parseData(tag, description);
        if(data.getHideVip() && AppConfig.getInstance(context).isRemoveAds()) {
            LogUtils.log("Disable AnimationView by VIP");
            this.setVisibility(GONE);
            return;
        }
        // Unlike the other exits, a missing name leaves the view visible, with no frames and no
        // click handler.
        if(data.getName() == null) {
            LogUtils.log("NO DATA: "+description);
            return;
        }
        if(!data.getShow()) {
            LogUtils.log("Disable AnimationView by Config");
            this.setVisibility(GONE);
            return;
        }
        if(ToolUtils.checkDeny(context,data.getCountries())) {
            this.setVisibility(GONE);
            LogUtils.log("Deny AnimationView in Country");
            return;
        }

        if(data.getUrl() != null) {
            // Shorthands are rewritten before the url is captured for the click. For example,
            // "game-42" becomes the items/42/link path on the decoded domain, and any other value
            // is kept as given.
            if (data.getUrl().equals("menu")) {
                data.setUrl("https://"+ domain +"/api/app2/game/items/menu");
            } else if (data.getUrl().startsWith("game-")) {
                data.setUrl("https://"+ domain +"/api/app2/game/items/"+ data.getUrl().replace("game-", "") +"/link");
            }
        }

        // Frame numbers run from 1 to getImage() inclusive. With a name of "f_{num}.png" and 3
        // images, f_1.png to f_3.png are tried and unreadable ones are skipped. A count of zero or
        // less adds no frames.
        for (int i= 1; i<= data.getImage(); i++) {
            Bitmap bitmap = getBitmapFromAsset(context,data.getName().replace("{num}", String.valueOf(i)));
            if(bitmap != null) {
                addImage(bitmap);
            }
        }
        setInterval(data.getInterval());
        // Repeat and delay are passed on only when positive, so zero or negative values leave the
        // parent's settings unchanged.
        if(data.getRepeat() > 0)
            setRepeat(data.getRepeat());
        if(data.getDelay() > 0)
            setDelay(data.getDelay());
        launchAnimation();

        if(data.getTarget() != null) {
            // The rating target opens this package's store details page by ACTION_VIEW, without
            // the new-task flag.
            if (data.getTarget().equals("rate")) {
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        it.setData(Uri.parse("https://play.google.com/store/apps/details?id="+ context.getPackageName()));
                        context.startActivity(it);
                    }
                });
            } else try {

                // The names store, app_keyword, feedback, webview and play map to fixed
                // activities. Any other target is loaded as a fully qualified class name; if none
                // exists, the stack trace is printed and no click handler is set.
                final Class c = data.getTarget().equals("store") ? SuggestActivity.class : ( data.getTarget().equals("app_keyword") ? AppDetailRandomActivity.class : (data.getTarget().equals("feedback") ? FeedbackActivity.class : (data.getTarget().equals("webview") ? GameActivity.class : (data.getTarget().equals("play") ? Playgame.class : Class.forName(data.getTarget())))));;
                // Copied into finals at construction, so the click uses the url after its rewrite.
                final String finalTarget = data.getTarget();
                final String finalKeyword = data.getKeyword();
                final String finalUrl = data.getUrl();

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context, c);
                        if(finalTarget.equals("app_keyword")) it.putExtra("keyword", finalKeyword);
                        if(finalTarget.equals("webview") || finalTarget.equals("play")) it.putExtra("url", finalUrl);
                        // NEW_TASK lets the activity start even when the inflating context is not
                        // an activity.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    }
                });
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.log("#Target IS NULL");
            LogUtils.log(description);
        }
    }

    /**
     * Opens the named asset and decodes it, and try-with-resources closes the stream. An
     * IOException, such as a missing file, gives null, which the frame loop skips.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName)
    {
        AssetManager assetManager = context.getAssets();

        try(InputStream istr = assetManager.open(strName);) {
            return BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        }
        return null;
    }
}
