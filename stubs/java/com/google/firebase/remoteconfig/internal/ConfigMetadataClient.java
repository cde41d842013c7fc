/* Stand-in for Firebase Remote Config's metadata client (ConfigMetadataClient): frcMetadata holds the settings (minimum_fetch_interval_in_seconds). */
package com.google.firebase.remoteconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigMetadataClient {
    public final SharedPreferences frcMetadata;

    public ConfigMetadataClient(Context context) {
        frcMetadata = context.getSharedPreferences("remote_config_settings", Context.MODE_PRIVATE);
    }
}
