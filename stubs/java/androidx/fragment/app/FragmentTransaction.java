// Stand-in for androidx.fragment's FragmentTransaction: the fragments added are attached to the
// activity when the transaction is committed (at once here; androidx does it on the next pass of
// the main looper).
package androidx.fragment.app;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final Map<Fragment, String> mAdded = new LinkedHashMap<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        mAdded.put(fragment, tag);
        return this;
    }

    /** Returns -1: the transaction is not on a back stack. */
    public int commitAllowingStateLoss() {
        for (Map.Entry<Fragment, String> entry : mAdded.entrySet()) mManager.attach(entry.getKey(), entry.getValue());
        return -1;
    }
}
