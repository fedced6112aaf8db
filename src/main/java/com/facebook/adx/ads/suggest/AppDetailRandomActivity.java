/*
 * Shows a single suggested app for a search keyword and then closes itself, since this activity
 * never sets any content of its own. launch passes the keyword as an extra. onCreate looks for a
 * suggestion saved in the default SharedPreferences under "AppSuggest_" plus the keyword. If one
 * is found, it opens DetailSuggestAppActivity at once and starts a load with no listener, which
 * only refreshes the saved entry. If none is found, it waits for the loader's callback and then
 * either opens the detail screen or just finishes. loadMonsterAd turns a loaded ad into an
 * AppSuggest and saves it before it notifies any listener.
 */
package com.facebook.adx.ads.suggest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.ad.MonsterAd;
import com.facebook.adx.commons.ad.MonsterAdLoader;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailRandomActivity extends Activity {
    private static final String KEYWORD = "keyword";

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, unlike SuggestActivity.launch, so the context passed in
     * should be an Activity.
     */
    public static void launch(Context context, String keyword) {
        Intent intent = new Intent(context, AppDetailRandomActivity.class);
        intent.putExtra(KEYWORD, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String keyword = intent.getStringExtra(KEYWORD);
        getPackageManager();
        // This is null when nothing is saved for the keyword or when the saved JSON can't be read
        // back.
        AppSuggest appSuggest = getCacheAppSuggest(this, keyword);
        if (appSuggest != null) {
            // show the cached suggestion right away and refresh the cache in the background
            DetailSuggestAppActivity.launch(this, appSuggest);
            // The application context is used because this activity finishes on the next line,
            // while the loader's callback can arrive later. The null listener means the result is
            // only written to the cache.
            loadMonsterAd(getApplicationContext(), keyword, null);
            finish();
        } else {
            // On this path the activity stays open, with no UI, until one of the two callbacks
            // below runs.
            loadMonsterAd(getApplicationContext(), keyword, new DetailSuggestAppActivity.OnLoadAppSuggestListener() {
                @Override
                public void onLoadAppSuggestSuccess(final AppSuggest appSuggest) {
                    DetailSuggestAppActivity.launch(AppDetailRandomActivity.this, appSuggest);
                    finish();
                }

                @Override
                public void onLoadAppSuggestFail() {
                    finish();
                }
            });
        }
    }

    /**
     * Sends the device-info parameters plus action=keyword, the keyword and sdk_version "6", with
     * ad type "suggest". On success it saves the result before it notifies the listener, so a
     * later launch with the same keyword finds the result in the cache. The listener may be null,
     * and each callback checks for that.
     */
    private static void loadMonsterAd(final Context context, final String keyword, final DetailSuggestAppActivity.OnLoadAppSuggestListener onLoadAppSuggestListener) {
        Map<String, String> map = DeviceUtils.getInstance(context).creatDeviceInfoParams();
        map.put("action", "keyword");
        map.put("keyword", keyword);
        map.put("sdk_version", "6");
        MonsterAdLoader monsterAdLoader = new MonsterAdLoader.Builder(context)
                .setOnLoadMonsterAdListener(new MonsterAdLoader.OnLoadMonsterAdListener() {
                    @Override
                    public void onLoadMonsterAdSuccess(MonsterAd monsterAd) {
                        // The ad title fills both the title and the third argument, appShortName,
                        // so a suggestion built here has the same title and short name.
                        AppSuggest appSuggest = new AppSuggest(monsterAd.getTitle(), monsterAd.getPackageName(), monsterAd.getTitle(), monsterAd.getIcon(), monsterAd.getLink(), monsterAd.getDevName());
                        cacheAppSuggest(context, keyword, appSuggest);
                        if (onLoadAppSuggestListener != null) {
                            onLoadAppSuggestListener.onLoadAppSuggestSuccess(appSuggest);
                        }
                    }

                    @Override
                    public void onLoadMonsterAdFail() {
                        if (onLoadAppSuggestListener != null) {
                            onLoadAppSuggestListener.onLoadAppSuggestFail();
                        }
                    }
                })
                .setAdType("suggest")
                .build();
        monsterAdLoader.loadMonsterAdWithParams(map);
    }

    /**
     * Each load for a keyword overwrites the previous entry. apply() writes asynchronously, so a
     * read made right away may not see the new value yet. A null keyword is stored under
     * "AppSuggest_null".
     */
    private static void cacheAppSuggest(Context context, String keyword, AppSuggest appSuggest) {
        try {
            JSONObject objCache = new JSONObject();
            objCache.put("title", appSuggest.getTitle());
            objCache.put("packageName", appSuggest.getPackageName());
            objCache.put("icon", appSuggest.getIcon());
            objCache.put("link", appSuggest.getLink());
            objCache.put("devName", appSuggest.getDevName());
            objCache.put("appShortName", appSuggest.getAppShortName());
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putString("AppSuggest_" + keyword, objCache.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static AppSuggest getCacheAppSuggest(Context context, String keyword) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Any stored value that isn't a JSON object, or that lacks one of the six fields, ends
            // in the catch below and gives a null return.
            JSONObject objCache = new JSONObject(sharedPreferences.getString("AppSuggest_" + keyword, ""));
            return new AppSuggest(objCache.getString("title"), objCache.getString("packageName"), objCache.getString("appShortName"), objCache.getString("icon"), objCache.getString("link"), objCache.getString("devName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
