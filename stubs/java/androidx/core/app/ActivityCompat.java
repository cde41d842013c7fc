// Stand-in for androidx.core's ActivityCompat: shouldShowRequestPermissionRationale asks the
// activity whether to show the rationale for a permission (true after a denial without "don't ask
// again").
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
