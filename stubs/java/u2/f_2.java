// Stand-in for androidx.core's ActivityCompat (obfuscated u2.f): b asks the activity whether to
// show the rationale for a permission (true after a denial without "don't ask again").
package u2;

import android.app.Activity;

public class f_2 {
    public static boolean b(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
