// Stand-in for androidx.activity's ActivityResult: a is the result code, b the returned data.
package androidx.activity.result;

import android.content.Intent;

public class ActivityResult {
    public final int a;
    public final Intent b;

    public ActivityResult(int resultCode, Intent data) {
        a = resultCode;
        b = data;
    }
}
