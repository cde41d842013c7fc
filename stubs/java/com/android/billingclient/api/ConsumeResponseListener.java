/*
 * Stand-in for Google Play Billing Library 6.x's ConsumeResponseListener: gets the answer to
 * consumeAsync with the token it was asked about.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
