// Stand-in for androidx.activity's ActivityResultRegistry: register(key, contract, callback) gives
// the key a request code of its own (the same one again when the key comes back) and returns the
// launcher for it, which launches the contract from the activity under that code; a result the
// activity gets under that code goes to the callback, parsed by the contract.
package androidx.activity.result;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.Map;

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

    public final <I, O> ActivityResultLauncher<I> register(String key, ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        int requestCode = mCodes.computeIfAbsent(key, k -> INITIAL_REQUEST_CODE + mCodes.size());
        mContracts.put(requestCode, contract);
        mCallbacks.put(requestCode, callback);
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                contract.launch(mActivity, input, requestCode);
            }
        };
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
