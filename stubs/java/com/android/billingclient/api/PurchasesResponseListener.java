/*
 * Stand-in for Google Play Billing Library 6.x's PurchasesResponseListener: gets the answer to
 * queryPurchasesAsync.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
