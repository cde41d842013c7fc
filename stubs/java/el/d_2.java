/*
 * Stand-in for the Facebook SDK's native dialog check (obfuscated el.d_2): i tells whether content
 * of the given type can go through the Facebook app's own dialog, which is when the app is
 * installed.
 */
package el;

import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;

public final class d_2 {
    public static boolean i(Class<?> contentType) {
        try {
            FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
