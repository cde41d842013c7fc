// Stand-in for AppLovin's AppLovinPrivacySettings: holds the "do not sell" choice.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static boolean doNotSell;

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }
}
