/*
 * Stand-in for Firebase Remote Config's activate step (an SDK lambda class chosen by its int
 * argument; 9 is the one this program makes): runs once the fetched and active cache reads are
 * done.
 */
package com.applovin.impl;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.List;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class k9 implements Continuation<List<Task<?>>, Task<Boolean>> {
    private final FirebaseRemoteConfig config;
    private final Task<ConfigContainer> fetched;
    private final Task<ConfigContainer> active;

    public k9(FirebaseRemoteConfig config, Task<ConfigContainer> fetched, Task<ConfigContainer> active, int kind) {
        this.config = config;
        this.fetched = fetched;
        this.active = active;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> done) {
        return config.activate(fetched, active);
    }
}
