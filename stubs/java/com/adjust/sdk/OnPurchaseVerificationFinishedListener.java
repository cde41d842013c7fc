// Stand-in for the Adjust SDK's OnPurchaseVerificationFinishedListener: receives a verification result.
package com.adjust.sdk;

public interface OnPurchaseVerificationFinishedListener {
    void onVerificationFinished(AdjustPurchaseVerificationResult result);
}
