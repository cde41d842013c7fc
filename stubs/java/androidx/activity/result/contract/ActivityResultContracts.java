// Stand-in for androidx.activity's ActivityResultContracts: RequestPermission requests the one
// permission given as input and gives a Boolean (granted); StartActivityForResult starts the Intent
// given as input for a result and gives an ActivityResult.
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;

public final class ActivityResultContracts {
    /** Holds the extra of the data FragmentActivity builds from onRequestPermissionsResult. */
    public static final class RequestMultiplePermissions {
        public static final String EXTRA_PERMISSION_GRANT_RESULTS =
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";
    }

    public static final class RequestPermission extends ActivityResultContract<String, Boolean> {
        @Override
        public void launch(Activity activity, String input, int requestCode) {
            activity.requestPermissions(new String[] {input}, requestCode);
        }

        @Override
        public Boolean parseResult(int resultCode, Intent data) {
            int[] grants = data == null ? null
                    : data.getIntArrayExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS);
            return resultCode == Activity.RESULT_OK && grants != null && grants.length > 0
                    && grants[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
        @Override
        public void launch(Activity activity, Intent input, int requestCode) {
            activity.startActivityForResult(input, requestCode);
        }

        @Override
        public ActivityResult parseResult(int resultCode, Intent data) {
            return new ActivityResult(resultCode, data);
        }
    }
}
