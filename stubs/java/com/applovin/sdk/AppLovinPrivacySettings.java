// Stand-in for AppLovin's AppLovinPrivacySettings: takes the "do not sell" choice; nothing here
// sells data, so nothing changes.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setDoNotSell(boolean value, Context context) {
    }
}
