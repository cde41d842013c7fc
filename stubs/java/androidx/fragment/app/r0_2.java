// Stand-in for androidx's activity-result contracts merged into one class (obfuscated
// androidx.fragment.app.r0): the number picks the contract. 3 requests the one permission given as
// input and gives a Boolean (granted); the others (4, and 1 as BLFacebook uses it) start the Intent
// given as input for a result and give an ActivityResult.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;

public class r0_2 {
    /** Extra of the data FragmentActivity builds from onRequestPermissionsResult. */
    public static final String EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    private final int mType;

    public r0_2(int type) {
        mType = type;
    }

    public void launch(Activity activity, Object input, int requestCode) {
        if (mType == 3) activity.requestPermissions(new String[] {(String) input}, requestCode);
        else activity.startActivityForResult((Intent) input, requestCode);
    }

    public Object parseResult(int resultCode, Intent data) {
        if (mType != 3) return new ActivityResult(resultCode, data);
        int[] grants = data == null ? null : data.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);
        return resultCode == Activity.RESULT_OK && grants != null && grants.length > 0
                && grants[0] == PackageManager.PERMISSION_GRANTED;
    }
}
