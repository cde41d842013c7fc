/* Stand-in for Firebase Remote Config's metadata client: a holds the settings (minimum_fetch_interval_in_seconds). */
package rf;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigMetadata {
    public final SharedPreferences a;

    public ConfigMetadata(Context context) {
        a = context.getSharedPreferences("remote_config_settings", Context.MODE_PRIVATE);
    }
}
