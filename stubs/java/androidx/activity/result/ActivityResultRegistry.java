// Stand-in for androidx.activity's ActivityResultRegistry: d(key, contract, callback) gives the key
// a request code of its own (the same one again when the key comes back) and returns the launcher
// for it; a result the activity gets under that code goes to the callback, parsed by the contract.
// d is typed for BLFacebook's use (an Intent launcher); FragmentActivity takes its launchers from it
// untyped.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.Map;

import g.d_2;

public class ActivityResultRegistry {
    // Above the 16-bit codes the app passes to startActivityForResult itself.
    private static final int INITIAL_REQUEST_CODE = 0x10000;

    private final Activity mActivity;
    private final Map<String, Integer> mCodes = new HashMap<>();
    private final Map<Integer, ActivityResultContract> mContracts = new HashMap<>();
    private final Map<Integer, ActivityResultCallback> mCallbacks = new HashMap<>();

    public ActivityResultRegistry(Activity activity) {
        mActivity = activity;
    }

    public d_2<Intent> d(String key, ActivityResultContract contract, ActivityResultCallback callback) {
        Integer code = mCodes.get(key);
        if (code == null) {
            code = INITIAL_REQUEST_CODE + mCodes.size();
            mCodes.put(key, code);
        }
        mContracts.put(code, contract);
        mCallbacks.put(code, callback);
        return new d_2<>(mActivity, contract, code);
    }

    /** Returns false when no callback is registered under requestCode. */
    @SuppressWarnings("unchecked")
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = mCallbacks.get(requestCode);
        if (callback == null) return false;
        callback.onActivityResult(mContracts.get(requestCode).parseResult(resultCode, data));
        return true;
    }
}
