// Stand-in for the Adjust SDK's OnAttributionChangedListener: told when the held attribution changes.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
