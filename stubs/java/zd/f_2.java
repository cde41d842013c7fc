/*
 * Stand-in for the Firebase app registry (FirebaseApp): f(context) sets it up, c() returns it and
 * b(Class) hands out its components, made on first lookup and kept: the installations service
 * (looked up by jf.d_2) and remote config (qf.i_2). No network.
 */
package zd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
    private static f_2 instance;

    private final Context context;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private f_2(Context context) {
        this.context = context;
    }

    /** Keeps the registry of one application; another application (a new process) gets a new one. */
    public static synchronized f_2 f(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new f_2(app);
        return instance;
    }

    public static synchronized f_2 c() {
        return instance;
    }

    public synchronized <T> T b(Class<T> cls) {
        Object component = components.get(cls);
        if (component == null) {
            component = cls == jf.d_2.class ? new jf.c_2() : new qf.i_2(context);
            components.put(cls, component);
        }
        return cls.cast(component);
    }
}
