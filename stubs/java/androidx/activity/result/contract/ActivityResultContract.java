// Stand-in for androidx.activity's ActivityResultContract: launch starts the request for the input
// from the activity under the registry's request code (in place of createIntent and the launching
// the activity does with it); parseResult turns the result the activity gets back into the output.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public abstract void launch(Activity activity, I input, int requestCode);

    public abstract O parseResult(int resultCode, Intent data);
}
