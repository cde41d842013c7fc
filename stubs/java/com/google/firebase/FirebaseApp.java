/*
 * Stand-in for the Firebase app registry (FirebaseApp): initializeApp(context) sets it up,
 * getInstance() returns it and get(Class) hands out its components, made on first lookup and kept:
 * the installations service (looked up by FirebaseInstallationsApi) and remote config
 * (RemoteConfigComponent). No network.
 */
package com.google.firebase;

import android.content.Context;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Keeps the registry of one application; another application (a new process) gets a new one. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new FirebaseApp(app);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        return instance;
    }

    public synchronized <T> T get(Class<T> cls) {
        Object component = components.get(cls);
        if (component == null) {
            component = cls == FirebaseInstallationsApi.class ? new FirebaseInstallations() : new RemoteConfigComponent(context);
            components.put(cls, component);
        }
        return cls.cast(component);
    }
}
