/*
 * Makes a static image clickable from attributes parsed by DataUtils.parseData, using the same url
 * and target rules as the animated view but with no frames and no show flag. The view hides itself
 * when the data asks to hide for VIP and ads are removed, or when ToolUtils.checkDeny rejects its
 * country list. Otherwise the url shorthand is expanded and a click handler is attached that opens
 * the rating page, a mapped activity or a named class.
 */
package com.facebook.adx.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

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

public class ImageViewPlus extends ImageView {

    private String domain = ToolUtils.decode("4da7c03d60ed87c498aae921b4844772a38a34365805189dc27d09df8fbfe46d");

    public ImageViewPlus(Context context) {
        super(context);
    }
    public ImageViewPlus(final Context context, AttributeSet attrs) {
        super(context, attrs);
        String tag = (String) getTag();
        String description = (String) getContentDescription();
        // A null description ends setup before parsing, leaving a plain visible image.
        if(description == null) return;

        final AnimateData data = DataUtils.parseData(tag, description);

        if(data.getHideVip() && AppConfig.getInstance(context).isRemoveAds()) {
            this.setVisibility(GONE);
            LogUtils.log("Disable ImageViewPlus by VIP");
            return;
        }

        // Countries are checked only when present, so data without a list is never hidden by this
        // step.
        if(data.getCountries() != null && ToolUtils.checkDeny(context,data.getCountries())) {
            this.setVisibility(GONE);
            LogUtils.log("Deny ImageViewPlus in Country");
            return;
        }

        if(data.getUrl() != null) {
            // Example: "menu" becomes the menu endpoint on the decoded domain, and "game-7"
            // becomes the items/7/link path. Other urls pass through unchanged.
            if (data.getUrl().equals("menu")) {
                data.setUrl("https://"+ domain +"/api/app2/game/items/menu");
            } else if (data.getUrl().startsWith("game-")) {
                data.setUrl("https://"+ domain +"/api/app2/game/items/"+ data.getUrl().replace("game-", "") +"/link");
            }
        }

        if(data.getTarget() != null) {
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
                // Fixed names map to built-in activities. Any other target must be a fully
                // qualified class name; otherwise the printed ClassNotFoundException leaves the
                // view without a click handler.
                final Class c = data.getTarget().equals("store") ? SuggestActivity.class : ( data.getTarget().equals("app_keyword") ? AppDetailRandomActivity.class : (data.getTarget().equals("feedback") ? FeedbackActivity.class : (data.getTarget().equals("webview") ? GameActivity.class : (data.getTarget().equals("play") ? Playgame.class : Class.forName(data.getTarget())))));;
                // Copied into finals for the anonymous listener. The keyword reaches only
                // app_keyword intents, and the url reaches only webview and play intents.
                final String finalTarget = data.getTarget();
                final String finalKeyword = data.getKeyword();
                final String finalUrl = data.getUrl();

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context, c);
                        if(finalTarget.equals("app_keyword")) it.putExtra("keyword", finalKeyword);
                        if(finalTarget.equals("webview") || finalTarget.equals("play")) it.putExtra("url", finalUrl);
                        // NEW_TASK lets context.startActivity work when the view was inflated with
                        // a non-activity context.
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    }
                });
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // With no target, the view keeps its image but does nothing on click, and the
            // description is logged.
            LogUtils.log("#Target IS NULL");
            LogUtils.log(description);
        }
    }
}
