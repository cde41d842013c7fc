// Stand-in for AppLovin's AppLovinSdkSettings: takes the settings it is given; the stand-in SDK
// has no behaviour they change.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setVerboseLogging(boolean enabled) {
    }

    public void setExtraParameter(String key, String value) {
    }
}
