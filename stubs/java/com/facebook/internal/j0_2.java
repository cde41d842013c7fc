/*
 * Stand-in for Firebase Remote Config's set-settings call (an SDK lambda class chosen by its int
 * argument; 3 is the one this program makes): stores the settings' minimum fetch interval.
 */
package com.facebook.internal;

import java.util.concurrent.Callable;

import cb.m_2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class j0_2 implements Callable<Void> {
    private final FirebaseRemoteConfig config;
    private final m_2 settings;

    public j0_2(int kind, FirebaseRemoteConfig config, m_2 settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.fetchHandler.frcMetadata.frcMetadata.edit().putLong("minimum_fetch_interval_in_seconds", settings.a).commit();
        return null;
    }
}
