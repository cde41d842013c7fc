// Stand-in for androidx.fragment's FragmentActivity: an Activity that owns a lifecycle, driven
// from its own lifecycle methods (ON_CREATE after onCreate, ON_START after onStart, ON_RESUME in
// onPostResume, ON_PAUSE, ON_STOP and ON_DESTROY before theirs), a fragment manager whose
// fragments follow that lifecycle (Play services' Task listeners bound to the activity attach one),
// and an activity-result registry that registerForActivityResult launches through and that
// permission and activity results reach.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class FragmentActivity extends Activity implements LifecycleOwner, ActivityResultRegistryOwner {
    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private final ActivityResultRegistry mActivityResultRegistry = new ActivityResultRegistry(this);
    private final FragmentManager mFragmentManager = new FragmentManager(this);
    private int mNextKey = 0;

    @Override
    public LifecycleRegistry getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public ActivityResultRegistry getActivityResultRegistry() {
        return mActivityResultRegistry;
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragmentManager;
    }

    public <I, O> ActivityResultLauncher<I> registerForActivityResult(ActivityResultContract<I, O> contract,
            ActivityResultCallback<O> callback) {
        return mActivityResultRegistry.register("activity_rq#" + mNextKey++, contract, callback);
    }

    /**
     * androidx restores the result registry's keys, request codes and pending results from
     * savedInstanceState here. This stub keeps no such state, so a recreated activity's registry
     * starts empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mActivityResultRegistry.dispatchResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the grant results go into the data. androidx also adds the requested permissions
        // under its EXTRA_PERMISSIONS extra, so a contract that reads them finds null here.
        Intent data = new Intent().putExtra(RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
        if (!mActivityResultRegistry.dispatchResult(requestCode, Activity.RESULT_OK, data))
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
