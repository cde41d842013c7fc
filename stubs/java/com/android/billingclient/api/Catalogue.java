/*
 * Part of the Play Billing stand-in: the products the stand-in store serves, in place of the
 * products configured for the app in the Play Console.
 */
package com.android.billingclient.api;

final class Catalogue {
    static final SkuDetails[] PRODUCTS = {
            new SkuDetails("gems_small", BillingClient.SkuType.INAPP, "$0.99", 990000, 0, "USD"),
            new SkuDetails("gems_large", BillingClient.SkuType.INAPP, "$4.99", 4990000, 0, "USD"),
            new SkuDetails("vip_weekly", BillingClient.SkuType.SUBS, "$2.99", 2990000, 990000, "USD"),
            new SkuDetails("vip_monthly", BillingClient.SkuType.SUBS, "$7.99", 7990000, 0, "USD"),
    };

    // The product with this id, or null when the store doesn't sell it.
    static SkuDetails find(String sku) {
        for (SkuDetails product : PRODUCTS) {
            if (product.getSku().equals(sku)) return product;
        }
        return null;
    }
}
