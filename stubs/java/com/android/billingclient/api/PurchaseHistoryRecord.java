/*
 * Stand-in for Google Play Billing Library 6.x's PurchaseHistoryRecord: the latest purchase of a
 * product, consumed or not (see StoreRecord).
 */
package com.android.billingclient.api;

public class PurchaseHistoryRecord extends StoreRecord {
    PurchaseHistoryRecord(String originalJson, String signature) {
        super(originalJson, signature);
    }
}
