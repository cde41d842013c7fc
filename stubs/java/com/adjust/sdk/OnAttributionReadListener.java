// Stand-in for the Adjust SDK's OnAttributionReadListener: receives the held attribution.
package com.adjust.sdk;

public interface OnAttributionReadListener {
    void onAttributionRead(AdjustAttribution attribution);
}
