/*
 * Stand-in for Firebase Analytics' measurement client (the object behind FirebaseAnalytics.a), no
 * upload: keeps the events with their parameters, the user properties and the user id it is given.
 */
package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventRecorder {
    public final List<Pair<String, Bundle>> events = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();
    public String userId;

    /** Logs an event. */
    public synchronized void zza(String name, Bundle params) {
        events.add(new Pair<>(name, new Bundle(params)));
    }

    /** Sets a user property. */
    public synchronized void zzb(String name, String value) {
        userProperties.put(name, value);
    }

    /** Sets the user id. */
    public synchronized void zzd(String id) {
        userId = id;
    }
}
