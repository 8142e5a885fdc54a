/*
 * Stand-in for the Play Billing Library's client (1.x API). It answers unpaid: every purchase flow
 * ends USER_CANCELED and nothing is owned. Only a test's own call of setPaying(true) makes flows
 * succeed; a purchase that succeeded is then owned until setPaying(false).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> owned = new ArrayList<Purchase>();
    private static boolean paying;
    private final PurchasesUpdatedListener listener;

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static synchronized void setPaying(boolean paying) {
        BillingClient.paying = paying;
        if (!paying) {
            owned.clear();
        }
    }

    /**
     * Ignores the context; the library uses it to reach Play's billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports OK at once, whereas the library connects asynchronously and can report failure.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    /**
     * Answers synchronously with no purchase screen; the library reports to the listener later.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            if (!paying) {
                listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                return BillingResponse.USER_CANCELED;
            }
            purchases = Collections.singletonList(new Purchase(params.getSku(), params.getSkuType()));
            owned.addAll(purchases);
        }
        listener.onPurchasesUpdated(BillingResponse.OK, purchases);
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> ofType = new ArrayList<Purchase>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.getSkuType().equals(skuType)) {
                    ofType.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(ofType);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
