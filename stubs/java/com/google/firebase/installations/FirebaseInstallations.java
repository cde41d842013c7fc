/*
 * Stand-in for Firebase Installations (FirebaseInstallations), no server: it issues an
 * installation id and an auth token, keeps them, and hands the kept token back until a forced
 * refresh issues a new one. deleteFirebaseInstallationId() drops both, so the next token belongs
 * to a new installation. Work runs on backgroundExecutor, which posts to the main looper.
 */
package com.google.firebase.installations;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;
import java.util.concurrent.Executor;

public class FirebaseInstallations implements FirebaseInstallationsApi {
    public final Executor backgroundExecutor = new Handler(Looper.getMainLooper())::post;

    /** When set, the installations server counts as unreachable: calls fail with it. */
    public Exception failure;

    private String id;
    private String token;

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Tasks.call(backgroundExecutor, () -> {
            if (failure != null) throw failure;
            if (id == null) id = UUID.randomUUID().toString();
            if (forceRefresh || token == null) token = id + "." + UUID.randomUUID();
            return new InstallationTokenResult(token);
        });
    }

    public void deleteFirebaseInstallationId() throws Exception {
        if (failure != null) throw failure;
        id = null;
        token = null;
    }
}
