/* Stand-in for Firebase Analytics (FirebaseAnalytics), no upload: one per process; a records what it is sent. */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public final EventRecorder a = new EventRecorder();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }
}
