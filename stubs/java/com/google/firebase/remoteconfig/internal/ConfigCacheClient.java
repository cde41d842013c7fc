/* Stand-in for Firebase Remote Config's config cache client (ConfigCacheClient): holds one container (null while empty); get() reads it. */
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCacheClient {
    public ConfigContainer held;

    public Task<ConfigContainer> get() {
        return Tasks.forResult(held);
    }
}
