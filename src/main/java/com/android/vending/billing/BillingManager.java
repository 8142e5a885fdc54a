/*
 * Runs the app's one Play Billing client, built from the application object and connected by the
 * first getInstance call. launchPurchase looks up the product's type in SessionCache.pairs and
 * opens the purchase flow. The library sends the outcome to onPurchasesUpdated, which forwards it
 * to the listener given to setPurchaseListener. That listener must be set before the first result
 * arrives, and MyApplication.onCreate must have run before the first getInstance.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.fennotor.cache.SessionCache;
import com.fennotor.model.StringPair;

import org.cocos2dx.cpp.MyApplication;

import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "----BillingManager";
    private static BillingManager instance;
    private BillingClient billingClient;
    private PurchaseListener purchaseListener;

    public interface PurchaseListener {
        void onPurchaseSuccess(List<Purchase> purchases);

        void onPurchaseFail(int responseCode);

        void onPurchaseError();
    }

    private BillingManager() {
        billingClient = BillingClient.newBuilder(MyApplication.getInstance()).setListener(this).build();
        // Both callbacks only log, and launchPurchase does not wait for setup to finish.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.i(TAG, "onBillingSetupFinished: " + responseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public void setPurchaseListener(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    public void launchPurchase(Activity activity, String productId) {
        String skuType = null;
        // Scans every pair without stopping, so the last match wins and an unknown id leaves
        // skuType null; for example 'vip_weekly' matches index 2 and gives 'subs'.
        for (StringPair pair : SessionCache.pairs.values()) {
            if (pair.getKey().equals(productId)) {
                skuType = pair.getValue();
            }
        }
        // The flow's result is not taken from this call but arrives later through
        // onPurchasesUpdated.
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(productId).setType(skuType).build();
        billingClient.launchBillingFlow(activity, params);
    }

    /**
     * Sums the owned in-app and subscription lists, so one owned 'coin_pack' plus one 'vip_weekly'
     * gives 2.
     */
    public int getPurchaseCount() {
        return billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().size()
                + billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList().size();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // OK with a list is success, a user cancel passes its code to onPurchaseFail, and any
        // other code, or OK with a null list, goes to onPurchaseError.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            purchaseListener.onPurchaseSuccess(purchases);
        } else if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            purchaseListener.onPurchaseFail(responseCode);
        } else {
            purchaseListener.onPurchaseError();
        }
    }
}
