/*
 * Stand-in for Firebase Remote Config's activate step (the lambda in FirebaseRemoteConfig.activate):
 * runs once the fetched and active cache reads are done.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.List;

public class ActivateFetchedConfigs implements Continuation<List<Task<?>>, Task<Boolean>> {
    private final FirebaseRemoteConfig config;
    private final Task<ConfigContainer> fetched;
    private final Task<ConfigContainer> active;

    public ActivateFetchedConfigs(FirebaseRemoteConfig config, Task<ConfigContainer> fetched, Task<ConfigContainer> active) {
        this.config = config;
        this.fetched = fetched;
        this.active = active;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> done) {
        return config.activate(fetched, active);
    }
}
