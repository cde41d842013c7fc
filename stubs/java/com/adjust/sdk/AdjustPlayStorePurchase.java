// Stand-in for the Adjust SDK's AdjustPlayStorePurchase: a Play Store purchase to verify.
package com.adjust.sdk;

public class AdjustPlayStorePurchase {
    private final String productId;
    private final String purchaseToken;

    public AdjustPlayStorePurchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() { return productId; }
    public String getPurchaseToken() { return purchaseToken; }
}
