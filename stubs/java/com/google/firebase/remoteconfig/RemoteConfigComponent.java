/* Stand-in for the Firebase Remote Config component (RemoteConfigComponent): getDefault() returns its default config. */
package com.google.firebase.remoteconfig;

import android.content.Context;

public class RemoteConfigComponent {
    private final FirebaseRemoteConfig config;

    public RemoteConfigComponent(Context context) {
        config = new FirebaseRemoteConfig(context);
    }

    public FirebaseRemoteConfig getDefault() {
        return config;
    }
}
