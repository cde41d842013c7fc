/* Stand-in for Firebase Remote Config's fetch step: after the fetched cache is read, fetches unless it is young enough. */
package je;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.Map;

import rf.ConfigContainer;
import rf.h_2;

public class b_2 implements Continuation<ConfigContainer, Task<ConfigContainer>> {
    private final h_2 handler;
    private final long minimumFetchIntervalSeconds;
    private final Map<String, String> headers;

    public b_2(h_2 handler, long minimumFetchIntervalSeconds, Map<String, String> headers) {
        this.handler = handler;
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
        this.headers = headers;
    }

    @Override
    public Task<ConfigContainer> then(Task<ConfigContainer> cached) {
        return handler.fetchIfExpired(cached, minimumFetchIntervalSeconds, headers);
    }
}
