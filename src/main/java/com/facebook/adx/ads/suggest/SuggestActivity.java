/*
 * Shows a card of suggested apps in a grid over a transparent status bar. Tapping the area outside
 * the card acts as Back. loadAppsForSuggest either uses the app pack already held by AppConfig or
 * requests it from the server through ApiCaller on a new thread. In the second case it saves the
 * raw JSON array text, parses it into AppSuggest objects and delivers them on the main thread. The
 * Subscription is kept so onDestroy can cancel a request that is still running before it reaches a
 * destroyed layout.
 */
package com.facebook.adx.ads.suggest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.adx.ads.TransparentStatusBarActivity;
import com.facebook.adx.commons.ApiCaller;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.EncryptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SuggestActivity extends TransparentStatusBarActivity {
    private static final String EXTRA_LIST_APP = "apps";
    /**
     * Stays null when the app pack came from AppConfig, because loadAppsForSuggest returns null in
     * that case.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SuggestLayout suggestLayout = new SuggestLayout(this);
        // This fires only for taps outside the card, because SuggestLayout gives the inner card
        // its own click listener that does nothing.
        suggestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setContentView(suggestLayout);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        loadData(suggestLayout);
    }

    /**
     * load list app
     *
     * @param suggestLayout layout that shows the loaded apps
     */
    private void loadData(final SuggestLayout suggestLayout) {
        // If AppConfig already has an app pack, this callback runs synchronously inside this call,
        // before loadData returns.
        subscription = loadAppsForSuggest(this, new Action1<List<AppSuggest>>() {
            @Override
            public void call(final List<AppSuggest> list) {
                suggestLayout.showSuggestAppList(list);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    public static void launch(final Context context) {
        Intent intent = new Intent(context, SuggestActivity.class);
        // The NEW_TASK flag lets callers pass a non-Activity context, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * If AppConfig already has an app pack, onNext runs on the caller's thread and the method
     * returns null, so callers must accept a null Subscription. Otherwise the device parameters,
     * with action=app_pack, are encrypted and posted to the server.
     */
    public static Subscription loadAppsForSuggest(final Context context, final Action1<List<AppSuggest>> onNext) {
        if (AppConfig.getInstance(context).getAppPack() != null) {
            onNext.call(parseApps(AppConfig.getInstance(context).getString("app_pack", null)));
            return null;
        }
        Map<String, String> map = DeviceUtils.getInstance(context.getApplicationContext()).creatDeviceInfoParams();
        map.put("action", "app_pack");

        // The network call runs on a new thread, and observeOn delivers the response on the main
        // thread so onNext can update views.
        return ApiCaller.loadAppsForSuggest(EncryptionUtils.getPostDataStringEncrypt(map))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (s != null) {
                            try {
                                // The response must be a JSON object whose "apps" field holds the
                                // app array. The array text is saved in AppConfig before it is
                                // parsed, so the next call can skip the network. If the JSON is
                                // malformed or the field is missing, the exception is caught here
                                // and onNext is never called.
                                JSONObject json = new JSONObject(s);
                                AppConfig.getInstance(context).setAppPack(json.getString(EXTRA_LIST_APP));
                                List<AppSuggest> list = parseApps(json.getString(EXTRA_LIST_APP));
                                onNext.call(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network errors are only logged, and onNext is not called.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Never returns null. If parsing fails partway, the list holds the entries read before the
     * failure. For example, with three entries where the second lacks "dev_name", the list holds
     * only the first entry. Text that isn't a JSON array gives an empty list.
     */
    private static List<AppSuggest> parseApps(String result) {
        List<AppSuggest> list = new ArrayList<AppSuggest>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            int l = jsonArray.length();
            for (int i = 0; i < l; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String title = object.getString("title");
                String packageName = object.getString("package_name");
                String appShortName = object.getString("app_shortname");
                String icon = object.getString("icon");
                String link = object.getString("link");
                String devName = object.getString("dev_name");
                AppSuggest appSuggest = new AppSuggest(title, packageName, appShortName, icon, link, devName);
                list.add(appSuggest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
