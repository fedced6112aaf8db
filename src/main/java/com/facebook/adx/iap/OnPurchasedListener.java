package com.facebook.adx.iap;

import com.anjlab.android.iab.v3.TransactionDetails;

/**
 * Hears how a purchase or subscription started through IapHelper ends.
 */
public interface OnPurchasedListener {

    void onProductPurchased(String productId, TransactionDetails details);

    /**
     * error may be null, as IapHelper passes none when the billing service is not bound.
     */
    void onBillingError(int errorCode, Throwable error);
}
