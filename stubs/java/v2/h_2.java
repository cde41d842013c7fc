// Stand-in for androidx.core's ContextCompat (obfuscated v2.h): checkSelfPermission asks the
// context whether this process holds the permission.
package v2;

import android.content.Context;
import android.os.Process;

public class h_2 {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
