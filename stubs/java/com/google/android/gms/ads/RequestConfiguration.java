// Stand-in for Google Mobile Ads' RequestConfiguration and its Builder: takes the test device ids;
// the stand-in serves the same ads to every device.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
