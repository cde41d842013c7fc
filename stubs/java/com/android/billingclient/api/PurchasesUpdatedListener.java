/*
 * Stand-in for Google Play Billing Library 6.x's PurchasesUpdatedListener: told how a launched
 * purchase flow ended.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
