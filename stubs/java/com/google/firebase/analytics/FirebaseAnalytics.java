/* Stand-in for Firebase Analytics (FirebaseAnalytics), no upload: one per process; recorder keeps what it is sent. */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final EventRecorder recorder = new EventRecorder();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }
}
