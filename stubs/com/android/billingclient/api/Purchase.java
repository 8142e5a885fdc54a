/* Stand-in for the Play Billing Library's purchase (1.x API). */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;
    private final String skuType;

    /**
     * Library purchases are built from Play's JSON and signature instead.
     */
    Purchase(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    String getSkuType() {
        return skuType;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
