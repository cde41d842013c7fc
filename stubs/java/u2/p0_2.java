// Stand-in for androidx.core's side-channel notify task (obfuscated u2.p0): the package, id and
// notification to hand to side-channel listeners.
package u2;

import android.app.Notification;

public class p0_2 {
    final String packageName;
    final int id;
    final Notification notif;

    public p0_2(String packageName, int id, Notification notif) {
        this.packageName = packageName;
        this.id = id;
        this.notif = notif;
    }
}
