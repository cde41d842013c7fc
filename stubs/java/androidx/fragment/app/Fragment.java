// Stand-in for androidx.fragment's Fragment, as far as its users need it: Play services' lifecycle
// fragment (com.google.android.gms...zzd, which Task listeners bound to an activity use) extends
// it. FragmentManager attaches a fragment to its activity and brings it through the activity's
// lifecycle: onCreate, onStart, onResume, onStop, onDestroy.
package androidx.fragment.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class Fragment {
    FragmentActivity mActivity;

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    /** Nothing removes a fragment here, so this stays false. */
    public final boolean isRemoving() {
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    void dispatch(Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE: onCreate(null); break;
            case ON_START: onStart(); break;
            case ON_RESUME: onResume(); break;
            case ON_STOP: onStop(); break;
            case ON_DESTROY: onDestroy(); break;
            default: break;
        }
    }
}
