/*
 * Stand-in for Firebase Remote Config (FirebaseRemoteConfig), no network: fetchHandler brings the
 * backend's values into fetchedConfigsCache, activation copies them into activatedConfigsCache,
 * and getString(key) answers from the active values ("" for a key they lack). Work runs on
 * executor, which posts to the main looper.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {
    public final Executor executor = new Handler(Looper.getMainLooper())::post;
    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient();
    public final ConfigFetchHandler fetchHandler;

    FirebaseRemoteConfig(Context context) {
        fetchHandler = new ConfigFetchHandler(executor, fetchedConfigsCache, new ConfigMetadataClient(context));
    }

    public Task<Boolean> activate() {
        Task<ConfigContainer> fetched = fetchedConfigsCache.get();
        Task<ConfigContainer> active = activatedConfigsCache.get();
        return Tasks.whenAllComplete(fetched, active).continueWithTask(executor, new ActivateFetchedConfigs(this, fetched, active));
    }

    /** Makes the fetched values active when they are newer than the active ones; answers whether it did. */
    public Task<Boolean> activate(Task<ConfigContainer> fetched, Task<ConfigContainer> active) {
        ConfigContainer next = fetched.getResult();
        ConfigContainer current = active.getResult();
        if (next == null || (current != null && next.fetchTime <= current.fetchTime)) return Tasks.forResult(false);
        activatedConfigsCache.held = next;
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        ConfigContainer active = activatedConfigsCache.held;
        String value = active == null ? null : active.values.get(key);
        return value == null ? "" : value;
    }
}
