/*
 * Stand-in for Google Play Billing Library 6.x's BillingClientStateListener: told how a
 * connection attempt ended and when a connection is lost.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
