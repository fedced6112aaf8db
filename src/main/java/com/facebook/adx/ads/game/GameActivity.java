/*
 * Shows a web game full screen, with the whole view tree built in code. launch() logs an event and
 * starts the activity with the URL. onCreate stacks a thin progress bar, a black toolbar with a
 * close button, and a pull-to-refresh container holding the WebView. Unless the "ads" extra is
 * "no", it also adds a small native ad pinned to the bottom. GameLayout creates the WebView and
 * stores it in the activity's webView field, which the refresh listener, the scroll-up callback
 * and loadGame all rely on afterwards. The progress bar follows loadProgress's timed ticker rather
 * than real page progress, and it is hidden whenever a page finishes.
 */
package com.facebook.adx.ads.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.adx.ads.MonsterNativeAdView;
import com.facebook.adx.ads.wrapper.AdSize;
import com.facebook.adx.commons.AppConfig;
import com.facebook.adx.commons.BitmapUtils;
import com.facebook.adx.commons.ResourceUtils;
import com.facebook.adx.commons.DeviceUtils;
import com.facebook.adx.commons.LogUtils;
import com.facebook.adx.commons.NetworkUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as its own CanChildScrollUpCallback, answered from the WebView's vertical scroll offset.
 */
public class GameActivity extends Activity implements CustomSwipeRefreshLayout.CanChildScrollUpCallback {

    /**
     * The value stored under this key may hold placeholders that loadGame fills in before loading.
     */
    public static final String EXTRA_URL = "url";

    // Shared across calls so pre-17 devices get distinct view IDs
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private CustomSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Assigned inside the GameLayout constructor, so it is null until onCreate builds that layout.
     */
    private WebView webView;
    private ProgressBar processBar;
    /**
     * Counts from 0 to 100 and is put back to 0 on the main thread once it reaches 100.
     */
    private final AtomicInteger progressValue = new AtomicInteger(0);
    /**
     * Created during field initialisation on the thread that builds the activity, so its posts run
     * on that thread's looper, the UI thread.
     */
    private Handler handler = new Handler();
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Both flags start true and are cleared only by an extra equal to exactly "no".
     */
    private boolean showAd = true;
    private boolean showExitDialog = true;

    public static void launch(Context context, String url) {
        Intent i = new Intent(context, GameActivity.class);
        i.putExtra(EXTRA_URL, url);

        // The URL is logged as a "BROWSER" event before the activity is started.
        Bundle params = new Bundle();
        params.putString("url", url);
        LogUtils.logEvent(context, "BROWSER", params);

        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An absent extra or any value other than "no" keeps the ad shown.
        if (getIntent().getStringExtra("ads") != null) {
            if (getIntent().getStringExtra("ads").equals("no")) {
                showAd = false;
            }
        }
        if (getIntent().getStringExtra("dialog_exit") != null) {
            if (getIntent().getStringExtra("dialog_exit").equals("no")) {
                showExitDialog = false;
            }
        }
        RelativeLayout rootView = new RelativeLayout(this);
        RelativeLayout.LayoutParams rootViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rootViewParams);


        // The horizontal style gives a determinate bar that setProgress can fill from 0 to 100.
        processBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        // IDs are needed because the RelativeLayout BELOW rules further down refer to views by ID.
        processBar.setId(createIdView());
        RelativeLayout.LayoutParams processBarParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(4));
        processBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        processBar.setLayoutParams(processBarParams);
        processBar.setProgress(0);


        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setId(createIdView());
        RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        toolbarParams.addRule(RelativeLayout.BELOW, processBar.getId());
        toolbar.setLayoutParams(toolbarParams);
        toolbar.setBackgroundColor(Color.BLACK);
        toolbar.setOrientation(LinearLayout.VERTICAL);
        ImageButton imageButton = new ImageButton(this);
        LinearLayout.LayoutParams imageButtonParams = new LinearLayout.LayoutParams(ResourceUtils.dpToPx(this, 24), ResourceUtils.dpToPx(this, 24));
        imageButtonParams.gravity = Gravity.RIGHT;
        imageButtonParams.setMargins(0, ResourceUtils.dpToPx(this, 10), ResourceUtils.dpToPx(this, 10), ResourceUtils.dpToPx(this, 10));
        imageButton.setLayoutParams(imageButtonParams);
        imageButton.setBackgroundColor(Color.TRANSPARENT);

        imageButton.setImageBitmap(BitmapUtils.bitmapFromBase64("iVBORw0KGgoAAAANSUhEUgAAAEgAAABICAYAAABV7bNHAAABlUlEQVR42u3awW7CMAzGcU7dwwF7UcakjT4cnLxWY1IPwAJx/DnqP5Lvzk+FxHY2ZrYh7gcIAAEEEEAAAQQQQARAAAEEEEBrBnqf4jDFINzQ2xTHKbbZgGaci/2uLxHSjDNec7h4IXnjmAhpiWMLpJ0a6BZONNItnCXSXgn0YY/Xd2OkRzh/66AEGq4ICqQSnOqv2CNRBVIIjucpFokUhuN9D5oTOv2T+Kky8VCcFjfplkjhOK1KjRZIEpyWtZgnkgyndbHqgSTFiajmh4INjnc2KMeJane8gpQCJ7If9AxSGpzohlkpUhocRUex5OtIg6Nqub6KJGnEKVujY3YcddO+FEmGAxA/Mf6kOebXdMyX3pBVPW4p0DPlw5AJKRtOhmlJKFBN4ZkCKStO5CBAAuTZspAiZceRI/U0DpYg9TYrD0fqblZeOQiQACl6yGFIPeKEItUm+SkuLkuQjkqgbfIneGerfMzpkeDOcj7irMbxPMX2lusZsAuO9z2Ih+RrDBAAAggggAACCCCACIAAAggggHqLH2GT30yroKkpAAAAAElFTkSuQmCC"));
        toolbar.addView(imageButton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button goes through onBackPressed, so it shows the same exit
                // confirmation as the system back key.
                onBackPressed();
            }
        });

        mSwipeRefreshLayout = new CustomSwipeRefreshLayout(this);
        RelativeLayout.LayoutParams mSwipeRefreshLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The refresh container fills everything under the toolbar. The ad frame added later is
        // aligned to the bottom, so it overlaps the container's lower edge and is drawn on top.
        mSwipeRefreshLayoutParams.addRule(RelativeLayout.BELOW, toolbar.getId());
        mSwipeRefreshLayout.setLayoutParams(mSwipeRefreshLayoutParams);
        mSwipeRefreshLayout.setCanChildScrollUpCallback(this);

        // This must come after processBar is created, because the GameLayout constructor calls
        // loadProgress, which touches the bar.
        final GameLayout gameLayout = new GameLayout(GameActivity.this);
        gameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        gameLayout.setId(createIdView());

        mSwipeRefreshLayout.addView(gameLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                processBar.setVisibility(View.VISIBLE);
                processBar.setProgress(0);
                // The spinner is cleared at once; onPageFinished clears it again when the reload
                // completes.
                webView.reload();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        rootView.addView(processBar);
        rootView.addView(toolbar);
        rootView.addView(mSwipeRefreshLayout);

        if (showAd) {
            FrameLayout frameLayout = new FrameLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            frameLayout.setLayoutParams(params);
            frameLayout.setBackgroundColor(Color.BLACK);
            // The 2 dp padding leaves a black border around the ad.
            frameLayout.setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
            final MonsterNativeAdView adView = new MonsterNativeAdView(this);
            adView.setBackgroundColor(Color.BLACK);
            adView.setTextColor(Color.WHITE);
            adView.setAdSize(AdSize.SMALL);
            adView.loadAd();
            frameLayout.addView(adView);

            rootView.addView(frameLayout);
        }

        setContentView(rootView);

        // When offline the activity finishes right away and loadGame is never called.
        if (NetworkUtils.isOnline(this)) {
            gameLayout.loadGame(getIntent().getStringExtra(EXTRA_URL));
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog's "Yes" finishes the activity directly, without passing through
        // super.onBackPressed.
        if (showExitDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want to exit?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
        } else super.onBackPressed();

    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // A positive offset means the page is scrolled down, so the layout should leave the pull
        // gesture to the WebView.
        return webView.getScrollY() > 0;
    }

    /**
     * As a non-static inner class it can assign the activity's webView field and reach processBar
     * and mSwipeRefreshLayout.
     */
    private class GameLayout extends FrameLayout {

        public GameLayout(Context context) {
            super(context);

            loadProgress();
            webView = new WebView(getContext());
            // JavaScript and DOM/database storage are enabled so script-driven web games can run
            // and keep local state.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each intercepted navigation starts another ticker thread on the shared
                    // counter.
                    loadProgress();
                    // Links to app pages on the Play Store go to an external ACTION_VIEW intent,
                    // and returning true stops the WebView from loading them. Any other URL gets
                    // the default answer, false, so the WebView loads it.
                    if (url.startsWith("https://play.google.com/store/apps/details?id=")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Only the bar is hidden. A ticker still running keeps updating it invisibly
                    // until the counter reaches 100.
                    processBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            webView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(webView);
        }

        public void loadGame(String url) {
            // The placeholders are replaced with device and app values. A null url throws here.
            url = url.replace("{app_id}", AppConfig.getInstance(getContext()).getAppId());
            // On a device running API level 30, "{build_version_sdk_int}" becomes "30".
            url = url.replace("{build_version_sdk_int}", Integer.toString(Build.VERSION.SDK_INT));
            url = url.replace("{build_manufacturer}", DeviceUtils.getManufacturer());
            url = url.replace("{build_model}", DeviceUtils.getModel());
            // For example, "...&root={device_rooted}" becomes "...&root=0" on a device that is not
            // rooted.
            if (DeviceUtils.isDeviceRooted()) {
                url = url.replace("{device_rooted}", "1");
            } else {
                url = url.replace("{device_rooted}", "0");
            }
            webView.loadUrl(url);
        }
    }

    protected int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. With dp 3 at density 1.5, 4.5
        // + 0.5 = 5.0 gives 5 px; with dp 2, 3.0 + 0.5 = 3.5 truncates to 3 px.
        return (int) (dp * density + 0.5F);
    }

    /**
     * Fakes progress by advancing one step every 50 ms on a background thread, taking about 5 s to
     * reach 100. The view updates are posted to the main thread through handler. A thread stops
     * at 100, or once the activity is finishing.
     */
    protected void loadProgress() {
        // Only the view is reset here; progressValue is not, so a new ticker carries on from the
        // shared counter's current value.
        processBar.setProgress(0);
        processBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // progressValue is shared by every ticker thread, so overlapping calls advance it
                // faster.
                while (progressValue.get() < 100 && !isFinishing()) {
                    progressValue.incrementAndGet();
                    try {
                        // An interrupt is only logged, and the loop continues with the next step.
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // View calls must run on the UI thread, so each step is posted through handler
                    // rather than applied from the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            processBar.setProgress(progressValue.get());
                            // After the hundredth increment the worker's loop test fails and the
                            // thread ends. This posted update then sets both bar and counter back
                            // to 0, letting a later loadProgress call count up again.
                            if (progressValue.get() >= 100) {
                                processBar.setProgress(0);
                                progressValue.set(0);
                            }
                        }
                    });
                }

            }
        }).start();
    }

    protected int createIdView() {
        int result;
        // From API 17 the platform's generator is used. Older releases fall back to the static
        // counter.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            result = View.generateViewId();
        } else {
            for (; ; ) {
                result = sNextGeneratedId.get();
                // Keep generated IDs at or below 0x00FFFFFF.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                // If another thread changed the counter between the get and this compare-and-set,
                // the swap fails and the loop retries with the fresh value, so no ID is handed out
                // twice.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
        return result;
    }
}
