// Stand-in for AppLovin's AppLovinSdkSettings: holds the settings it is given.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    public boolean verboseLogging;
    public final Map<String, String> extraParameters = new HashMap<>();

    public void setVerboseLogging(boolean enabled) {
        verboseLogging = enabled;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
