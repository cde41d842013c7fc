/*
 * Stand-in for Firebase Remote Config's set-settings call (the lambda in
 * FirebaseRemoteConfig.setConfigSettingsAsync): stores the settings' minimum fetch interval.
 */
package com.google.firebase.remoteconfig;

import java.util.concurrent.Callable;

public class SetConfigSettings implements Callable<Void> {
    private final FirebaseRemoteConfig config;
    private final FirebaseRemoteConfigSettings settings;

    public SetConfigSettings(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.fetchHandler.frcMetadata.frcMetadata.edit().putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchInterval).commit();
        return null;
    }
}
