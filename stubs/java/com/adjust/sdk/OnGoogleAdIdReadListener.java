// Stand-in for the Adjust SDK's OnGoogleAdIdReadListener: receives the device's Google advertising id.
package com.adjust.sdk;

public interface OnGoogleAdIdReadListener {
    void onGoogleAdIdRead(String googleAdId);
}
