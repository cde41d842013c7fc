/* Stand-in for Firebase Remote Config's fetch-then-activate step: once the fetch succeeds, activates. */
package qf;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public class a_2 implements SuccessContinuation<Void, Boolean> {
    private final b_2 config;

    public a_2(b_2 config) {
        this.config = config;
    }

    @Override
    public Task<Boolean> then(Void unused) {
        return config.activate();
    }
}
