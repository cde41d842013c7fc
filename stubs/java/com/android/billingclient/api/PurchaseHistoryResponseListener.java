/*
 * Stand-in for Google Play Billing Library 6.x's PurchaseHistoryResponseListener: gets the answer
 * to queryPurchaseHistoryAsync.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords);
}
