/*
 * Stand-in for the Facebook SDK's ShareDialog (obfuscated g9.c_2) on activity a. f holds its mode
 * handlers, the Facebook app's own dialog first (mode 2, shown when the app is installed), then the
 * web dialog (mode 4); b is the list in use, copied from f on first show. b() makes a call with no
 * dialog, for reporting an error. Every content a handler is given is kept in shown.
 */
package g9;

import android.app.Activity;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class c_2 {
    public static final List<ShareLinkContent> shown = Collections.synchronizedList(new ArrayList<ShareLinkContent>());

    public final Activity a;
    public List<a_2> b;
    public final ArrayList<a_2> f = new ArrayList<a_2>(Arrays.asList(new a_2(2), new a_2(4)));

    public c_2(Activity activity) {
        a = activity;
    }

    public com.facebook.internal.a_2 b() {
        return new com.facebook.internal.a_2(CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode());
    }
}
