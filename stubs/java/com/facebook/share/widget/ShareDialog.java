/*
 * Stand-in for the Facebook SDK's ShareDialog on an activity. orderedModeHandlers holds its mode
 * handlers, the Facebook app's own dialog first (mode 2, shown when the app is installed), then the
 * web dialog (mode 4); modeHandlers is the list in use, copied from orderedModeHandlers on first
 * show. createBaseAppCall makes a call with no dialog, for reporting an error. canShowNative tells
 * whether content of the given type can go through the Facebook app's own dialog, which is when the
 * app is installed. Every content a handler is given is kept in shown.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.AppCall;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareDialog {
    public static final List<ShareLinkContent> shown = Collections.synchronizedList(new ArrayList<ShareLinkContent>());

    public final Activity activity;
    public List<ModeHandler> modeHandlers;
    public final ArrayList<ModeHandler> orderedModeHandlers = new ArrayList<ModeHandler>(Arrays.asList(new ModeHandler(2), new ModeHandler(4)));

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public AppCall createBaseAppCall() {
        return new AppCall(CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode());
    }

    public static boolean canShowNative(Class<?> contentType) {
        try {
            FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * One of the share dialog's mode handlers, told apart by mode. createAppCall keeps the content
     * in shown and makes the call that shows it: FacebookActivity with the action share, the link
     * as data and the mode as extra, under the share request code.
     */
    public static class ModeHandler {
        public final int mode;

        public ModeHandler(int mode) {
            this.mode = mode;
        }

        public AppCall createAppCall(ShareLinkContent content) {
            shown.add(content);
            AppCall appCall = new AppCall(CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode());
            appCall.requestIntent = new Intent(FacebookSdk.getApplicationContext(), FacebookActivity.class)
                    .setAction("share")
                    .setData(content.contentUrl)
                    .putExtra("mode", mode);
            return appCall;
        }
    }
}
