/*
 * Stand-in for the Facebook SDK's AppInviteDialog. It can show when FacebookActivity is there to
 * show it; show keeps the content in shown and opens FacebookActivity for the invite, with the
 * app link as the intent's data, under the app invite request code.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.AppInviteContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppInviteDialog {
    public static final List<AppInviteContent> shown = Collections.synchronizedList(new ArrayList<AppInviteContent>());

    public static boolean canShow() {
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), FacebookActivity.class);
        return FacebookSdk.getApplicationContext().getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static void show(Activity activity, AppInviteContent content) {
        shown.add(content);
        Intent intent = new Intent(activity, FacebookActivity.class)
                .setAction("app_invite")
                .setData(Uri.parse(content.applinkUrl));
        activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.AppInvite.toRequestCode());
    }
}
