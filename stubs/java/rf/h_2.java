/*
 * Stand-in for Firebase Remote Config's fetch handler, no network. The backend is the remote map:
 * what it holds is what a fetch brings into the fetched cache f. A fetch is skipped while the
 * fetched values are younger than the minimum interval.
 */
package rf;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class h_2 {
    /** Default minimum fetch interval: 12 hours, in seconds. */
    public static final long j = 12 * 60 * 60;

    public final Executor c;
    public final ConfigCache f;
    public final ConfigMetadata h;
    /** Custom headers sent with each fetch. */
    public final Map<String, String> i = new HashMap<>();

    /** The values the backend serves; a test may fill it before the fetch. */
    public final Map<String, String> remote = new HashMap<>();
    /** The headers the last fetch sent. */
    public Map<String, String> sentHeaders;

    public h_2(Executor c, ConfigCache f, ConfigMetadata h) {
        this.c = c;
        this.f = f;
        this.h = h;
    }

    public Task<ConfigContainer> fetchIfExpired(Task<ConfigContainer> cached, long minimumFetchIntervalSeconds,
                                                Map<String, String> headers) {
        ConfigContainer held = cached.getResult();
        long now = System.currentTimeMillis();
        if (held != null && now - held.fetchTime < minimumFetchIntervalSeconds * 1000) return Tasks.forResult(held);
        sentHeaders = headers;
        f.held = new ConfigContainer(new HashMap<>(remote), now);
        return Tasks.forResult(f.held);
    }
}
