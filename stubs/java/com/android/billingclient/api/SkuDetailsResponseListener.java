/*
 * Stand-in for Google Play Billing Library 6.x's SkuDetailsResponseListener: gets the answer to
 * querySkuDetailsAsync.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
