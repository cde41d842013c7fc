// Stand-in for the Adjust SDK's OnAdidReadListener: receives the adid Adjust issued.
package com.adjust.sdk;

public interface OnAdidReadListener {
    void onAdidRead(String adid);
}
