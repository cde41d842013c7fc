// Stand-in for androidx.activity's ActivityResultRegistryOwner (obfuscated g.h).
package g;

import androidx.activity.result.ActivityResultRegistry;

public interface h_2 {
    ActivityResultRegistry getActivityResultRegistry();
}
