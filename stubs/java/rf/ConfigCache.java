/* Stand-in for Firebase Remote Config's config cache client: holds one container (null while empty); b() reads it. */
package rf;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCache {
    public ConfigContainer held;

    public Task<ConfigContainer> b() {
        return Tasks.forResult(held);
    }
}
