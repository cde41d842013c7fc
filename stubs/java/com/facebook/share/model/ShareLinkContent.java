// Stand-in for the Facebook SDK's ShareLinkContent: the link a share dialog shares, set on its Builder.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    public final Uri contentUrl;

    public ShareLinkContent(Builder builder) {
        contentUrl = builder.contentUrl;
    }

    public static class Builder {
        public Uri contentUrl;
    }
}
