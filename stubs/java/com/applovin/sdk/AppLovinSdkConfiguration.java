// Stand-in for AppLovin's AppLovinSdkConfiguration: handed to onSdkInitialized; nothing reads it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
