/*
 * Stand-in for Firebase Remote Config (FirebaseRemoteConfig), no network: the fetch handler f
 * brings the backend's values into the fetched cache d, activation copies them into the active
 * cache e, and a(key) answers from the active values ("" for a key they lack). Work runs on c,
 * which posts to the main looper.
 */
package qf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.k9;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.concurrent.Executor;

public class b_2 {
    public final Executor c = new Handler(Looper.getMainLooper())::post;
    public final ConfigCacheClient d = new ConfigCacheClient();
    public final ConfigCacheClient e = new ConfigCacheClient();
    public final ConfigFetchHandler f;

    b_2(Context context) {
        f = new ConfigFetchHandler(c, d, new ConfigMetadataClient(context));
    }

    public Task<Boolean> activate() {
        Task<ConfigContainer> fetched = d.get();
        Task<ConfigContainer> active = e.get();
        return Tasks.whenAllComplete(fetched, active).continueWithTask(c, new k9(this, fetched, active, 9));
    }

    /** Makes the fetched values active when they are newer than the active ones; answers whether it did. */
    public Task<Boolean> activate(Task<ConfigContainer> fetched, Task<ConfigContainer> active) {
        ConfigContainer next = fetched.getResult();
        ConfigContainer current = active.getResult();
        if (next == null || (current != null && next.fetchTime <= current.fetchTime)) return Tasks.forResult(false);
        e.held = next;
        return Tasks.forResult(true);
    }

    public String a(String key) {
        ConfigContainer active = e.held;
        String value = active == null ? null : active.values.get(key);
        return value == null ? "" : value;
    }
}
