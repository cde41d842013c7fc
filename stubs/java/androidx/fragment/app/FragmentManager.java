// Stand-in for androidx.fragment's FragmentManager: an activity's manager keeps the fragments added
// to it by tag and has each follow the activity's lifecycle, starting from where the activity
// already is.
package androidx.fragment.app;

import androidx.lifecycle.LifecycleEventObserver;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    private final FragmentActivity mHost;
    private final Map<String, Fragment> mFragments = new HashMap<>();

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public Fragment findFragmentByTag(String tag) {
        return mFragments.get(tag);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void attach(Fragment fragment, String tag) {
        fragment.mActivity = mHost;
        mFragments.put(tag, fragment);
        mHost.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> fragment.dispatch(event));
    }
}
