// Stand-in for the launcher androidx.activity's ActivityResultRegistry returns (obfuscated g.d):
// launch(input) launches its contract from the activity under its request code.
package g;

import android.app.Activity;

import androidx.activity.result.contract.ActivityResultContract;

public class d_2<I> extends androidx.activity.result.ActivityResultLauncher<I> {
    private final Activity mActivity;
    private final ActivityResultContract mContract;
    private final int mRequestCode;

    public d_2(Activity activity, ActivityResultContract contract, int requestCode) {
        mActivity = activity;
        mContract = contract;
        mRequestCode = requestCode;
    }

    @Override
    public void launch(I input) {
        mContract.launch(mActivity, input, mRequestCode);
    }
}
