// Stand-in for the Adjust SDK's AdjustPlayStoreSubscription: a Play Store subscription purchase.
package com.adjust.sdk;

public class AdjustPlayStoreSubscription {
    private final long price;
    private final String sku;
    private final String purchaseToken;

    /**
     * Drops the currency, order id, signature and purchase time, all of which the Adjust SDK
     * keeps.
     */
    public AdjustPlayStoreSubscription(long price, String currency, String sku, String orderId, String signature, String purchaseToken) {
        this.price = price;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseTime(long purchaseTime) {
    }

    public long getPrice() { return price; }
    public String getSku() { return sku; }
    public String getPurchaseToken() { return purchaseToken; }
}
