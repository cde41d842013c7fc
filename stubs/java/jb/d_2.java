/*
 * Stand-in for Firebase Remote Config's step that drops the fetch result, leaving a Void task (an
 * SDK lambda class chosen by its int argument; 14 is the one this program makes).
 */
package jb;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public class d_2 implements SuccessContinuation<ConfigContainer, Void> {
    public d_2(int kind) {
    }

    @Override
    public Task<Void> then(ConfigContainer fetched) {
        return Tasks.forResult(null);
    }
}
