// Stand-in for the Facebook SDK's ShareLinkContent: the link a share dialog shares.
package com.facebook.share.model;

import android.net.Uri;

import com.facebook.internal.k;

public final class ShareLinkContent {
    public final Uri contentUrl;

    public ShareLinkContent(k builder) {
        contentUrl = builder.a;
    }
}
