/* Stand-in for Firebase Remote Config's fetch-then-activate step (the lambda in FirebaseRemoteConfig.fetchAndActivate): once the fetch succeeds, activates. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public class ActivateAfterFetch implements SuccessContinuation<Void, Boolean> {
    private final FirebaseRemoteConfig config;

    public ActivateAfterFetch(FirebaseRemoteConfig config) {
        this.config = config;
    }

    @Override
    public Task<Boolean> then(Void unused) {
        return config.activate();
    }
}
