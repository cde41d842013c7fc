// Stand-in for androidx.core's side-channel notify task (obfuscated u2.p0): the package, id and
// notification to hand to side-channel listeners. There are none here (see s0_2), so it keeps
// nothing.
package u2;

import android.app.Notification;

public class p0_2 {
    public p0_2(String packageName, int id, Notification notif) {
    }
}
