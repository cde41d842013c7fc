/*
 * Stand-in for one of the Facebook SDK's share dialog mode handlers (obfuscated g9.a_2), of mode b.
 * a keeps the content in c_2.shown and makes the call that shows it: FacebookActivity with the
 * action share, the link as data and the mode as extra, under the share request code.
 */
package g9;

import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.ShareLinkContent;

public class a_2 {
    public final int b;

    public a_2(int mode) {
        b = mode;
    }

    public com.facebook.internal.a_2 a(ShareLinkContent content) {
        c_2.shown.add(content);
        com.facebook.internal.a_2 appCall = new com.facebook.internal.a_2(CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode());
        appCall.c = new Intent(FacebookSdk.getApplicationContext(), FacebookActivity.class)
                .setAction("share")
                .setData(content.contentUrl)
                .putExtra("mode", b);
        return appCall;
    }
}
