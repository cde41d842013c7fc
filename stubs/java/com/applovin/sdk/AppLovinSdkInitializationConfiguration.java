// Stand-in for AppLovin's AppLovinSdkInitializationConfiguration and its Builder: holds the SDK
// key, mediation provider and ad unit ids it is given.
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

public class AppLovinSdkInitializationConfiguration {
    public final String sdkKey;
    public final String mediationProvider;
    public final List<String> adUnitIds;

    AppLovinSdkInitializationConfiguration(Builder builder) {
        sdkKey = builder.mSdkKey;
        mediationProvider = builder.mMediationProvider;
        adUnitIds = builder.mAdUnitIds;
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey);
    }

    public static class Builder {
        final String mSdkKey;
        String mMediationProvider;
        List<String> mAdUnitIds;

        Builder(String sdkKey) {
            mSdkKey = sdkKey;
        }

        public Builder setMediationProvider(String provider) {
            mMediationProvider = provider;
            return this;
        }

        public Builder setAdUnitIds(List<String> adUnitIds) {
            mAdUnitIds = adUnitIds;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(this);
        }
    }
}
