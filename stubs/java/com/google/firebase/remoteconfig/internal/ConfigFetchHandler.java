/*
 * Stand-in for Firebase Remote Config's fetch handler (ConfigFetchHandler), no network. The backend
 * is the remote map: what it holds is what a fetch brings into fetchedConfigsCache. A fetch is
 * skipped while the fetched values are younger than the minimum interval.
 */
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class ConfigFetchHandler {
    /** Default minimum fetch interval: 12 hours, in seconds. */
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;

    public final Executor executor;
    public final ConfigCacheClient fetchedConfigsCache;
    public final ConfigMetadataClient frcMetadata;
    /** Custom headers sent with each fetch. */
    public final Map<String, String> customHttpHeaders = new HashMap<>();

    /** The values the backend serves; a test may fill it before the fetch. */
    public final Map<String, String> remote = new HashMap<>();
    /** The headers the last fetch sent. */
    public Map<String, String> sentHeaders;

    public ConfigFetchHandler(Executor executor, ConfigCacheClient fetchedConfigsCache, ConfigMetadataClient frcMetadata) {
        this.executor = executor;
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.frcMetadata = frcMetadata;
    }

    public Task<ConfigContainer> fetchIfExpired(Task<ConfigContainer> cached, long minimumFetchIntervalSeconds,
                                                Map<String, String> headers) {
        ConfigContainer held = cached.getResult();
        long now = System.currentTimeMillis();
        if (held != null && now - held.fetchTime < minimumFetchIntervalSeconds * 1000) return Tasks.forResult(held);
        sentHeaders = headers;
        fetchedConfigsCache.held = new ConfigContainer(new HashMap<>(remote), now);
        return Tasks.forResult(fetchedConfigsCache.held);
    }
}
