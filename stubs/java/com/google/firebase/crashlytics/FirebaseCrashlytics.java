/*
 * Stand-in for Firebase Crashlytics (FirebaseCrashlytics), no upload: one per process; it keeps
 * the log lines, custom keys, user id and exceptions it is given. A crash that reaches the default
 * uncaught-exception handler is recorded too and marks crashedOnPreviousRun, which the next run
 * reads through didCrashOnPreviousExecution.
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    /** Set when a crash ends a run, and cleared once a later run has read it; a test may set it to stand for such a crash. */
    public static volatile boolean crashedOnPreviousRun;

    public final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, String> keys = Collections.synchronizedMap(new HashMap<>());
    public final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
    public volatile String userId;

    private FirebaseCrashlytics() {
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            exceptions.add(e);
            crashedOnPreviousRun = true;
            if (next != null) next.uncaughtException(thread, e);
        });
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public boolean didCrashOnPreviousExecution() {
        boolean crashed = crashedOnPreviousRun;
        crashedOnPreviousRun = false;
        return crashed;
    }

    public void log(String message) {
        logs.add(message);
    }

    public void recordException(Throwable e) {
        exceptions.add(e);
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setCustomKey(String key, String value) {
        keys.put(key, value);
    }
}
