/*
 * Stand-in for Google Play Billing Library 6.x's Purchase: a purchase the store holds (see
 * StoreRecord), with its orderId, purchaseTime, purchaseState and acknowledged.
 */
package com.android.billingclient.api;

public class Purchase extends StoreRecord {
    Purchase(String originalJson, String signature) {
        super(originalJson, signature);
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public String getOrderId() {
        return mJson.optString("orderId");
    }

    public long getPurchaseTime() {
        return mJson.optLong("purchaseTime");
    }

    // The JSON keeps the store's state: 0 purchased, 4 pending.
    public int getPurchaseState() {
        return mJson.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return mJson.optBoolean("acknowledged");
    }
}
