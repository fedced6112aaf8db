package com.facebook.adx.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * One BillingProcessor for the app, bound to Google Play's billing service. Purchases and
 * subscriptions are answered by that service only; where it is missing they end in
 * onBillingError and nothing is bought.
 */
public class IapHelper implements BillingProcessor.IBillingHandler {

    private static IapHelper instance;
    private final Context context;
    private final BillingProcessor billingProcessor;
    private final List<OnPurchasedListener> listeners = new ArrayList<>();

    public static synchronized IapHelper getInstance(Context context) {
        // A different application context makes a new instance, and listeners added to the old one
        // hear nothing more.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new IapHelper(context.getApplicationContext());
        }
        return instance;
    }

    private IapHelper(Context context) {
        this.context = context;
        // No licence key is shipped with the app.
        billingProcessor = new BillingProcessor(context, null, this);
    }

    public boolean isSubscribed(String sku) {
        return billingProcessor.isSubscribed(sku);
    }

    public void addOnBillingListener(OnPurchasedListener listener) {
        // Listeners are never removed, so each stays for the life of this instance.
        listeners.add(listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A purchase's result comes back through the activity; it reaches the listeners only if
        // forwarded here.
        billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    public void onSubscription(Activity activity, String sku) {
        if (isServiceBound()) billingProcessor.subscribe(activity, sku);
    }

    public void onPurchase(Activity activity, String sku) {
        if (isServiceBound()) billingProcessor.purchase(activity, sku);
    }

    /**
     * Without the billing service the processor would refuse silently; the listeners hear it.
     */
    private boolean isServiceBound() {
        if (billingProcessor.isInitialized()) return true;
        // This error comes with no Throwable.
        onBillingError(Constants.BILLING_ERROR_BIND_PLAY_STORE_FAILED, null);
        return false;
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Iterates over a copy, so a listener may add listeners while being called.
        for (OnPurchasedListener listener : new ArrayList<>(listeners)) {
            listener.onProductPurchased(productId, details);
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        for (OnPurchasedListener listener : new ArrayList<>(listeners)) {
            listener.onBillingError(errorCode, error);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingInitialized() {
    }
}
