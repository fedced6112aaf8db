/*
 * Makes a text label clickable from its tag and content description, parsed by
 * DataUtils.parseData. It shares the url and target rules of the image views but has no VIP check,
 * so only the country list can hide it.
 */
package com.facebook.adx.custom.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.adx.ads.game.GameActivity;
import com.facebook.adx.ads.game.Playgame;
import com.facebook.adx.ads.suggest.AppDetailRandomActivity;
import com.facebook.adx.ads.suggest.SuggestActivity;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.ToolUtils;
import com.facebook.adx.custom.utils.AnimateData;
import com.facebook.adx.custom.utils.DataUtils;
import com.facebook.adx.feedback.FeedbackActivity;

public class TextViewPlus extends TextView {
    private String domain = ToolUtils.decode("4da7c03d60ed87c498aae921b4844772a38a34365805189dc27d09df8fbfe46d");

    public TextViewPlus(Context context) {
        super(context);
    }
    public TextViewPlus(final Context context, AttributeSet attrs) {
        super(context, attrs);
        String tag = (String) getTag();
        String description = (String) getContentDescription();
        // Setup stops here with no click handler when there is no description.
        if(description == null) return;
        final AnimateData data = DataUtils.parseData(tag, description);

        // Only a non-null country list is checked. Denial hides the label and skips the click
        // setup.
        if(data.getCountries() != null && ToolUtils.checkDeny(context,data.getCountries())) {
            this.setVisibility(GONE);
            LogUtils.log("Deny AnimationView in Country");
            return;
        }

        if(data.getUrl() != null) {
            // Shorthands are expanded in place: "menu" maps to the menu endpoint and "game-5" to
            // the items/5/link path on the decoded domain.
            if (data.getUrl().equals("menu")) {
                data.setUrl("https://"+ domain +"/api/app2/game/items/menu");
            } else if (data.getUrl().startsWith("game-")) {
                data.setUrl("https://"+ domain +"/api/app2/game/items/"+ data.getUrl().replace("game-", "") +"/link");
            }
        }

        if(data.getTarget() != null) {
            // The rating target opens the store page for the app's own package name by
            // ACTION_VIEW.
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
                // store, app_keyword, feedback, webview and play select built-in activities. Other
                // values are resolved with Class.forName, and an unknown name only prints the
                // exception.
                final Class c = data.getTarget().equals("store") ? SuggestActivity.class : ( data.getTarget().equals("app_keyword") ? AppDetailRandomActivity.class : (data.getTarget().equals("feedback") ? FeedbackActivity.class : (data.getTarget().equals("webview") ? GameActivity.class : (data.getTarget().equals("play") ? Playgame.class : Class.forName(data.getTarget())))));;
                final String finalTarget = data.getTarget();
                final String finalKeyword = data.getKeyword();
                final String finalUrl = data.getUrl();

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context, c);
                        // Extras depend on the target: keyword only for app_keyword, and url only
                        // for webview and play. The url is null if none was configured.
                        if(finalTarget.equals("app_keyword")) it.putExtra("keyword", finalKeyword);
                        if(finalTarget.equals("webview") || finalTarget.equals("play")) it.putExtra("url", finalUrl);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                    }
                });
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // With no target, the label stays inert and its raw description is logged.
            LogUtils.log("#Target IS NULL");
            LogUtils.log(description);
        }
    }
}
