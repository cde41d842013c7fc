// Stand-in for the Adjust SDK's AdjustThirdPartySharing: a sharing choice with granular options per partner.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustThirdPartySharing {
    private final Map<String, Map<String, String>> granularOptions = new LinkedHashMap<String, Map<String, String>>();

    /**
     * isEnabled is dropped here, though the Adjust SDK keeps it with the options.
     */
    public AdjustThirdPartySharing(Boolean isEnabled) {
    }

    public void addGranularOption(String partnerName, String key, String value) {
        Map<String, String> options = granularOptions.get(partnerName);
        if (options == null) {
            options = new LinkedHashMap<String, String>();
            granularOptions.put(partnerName, options);
        }
        options.put(key, value);
    }

    public Map<String, Map<String, String>> getGranularOptions() { return granularOptions; }
}
