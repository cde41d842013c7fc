// Stand-in for the Facebook SDK's link content builder (obfuscated com.facebook.internal.k): a is the link to share.
package com.facebook.internal;

import android.net.Uri;

public class k {
    public Uri a;
}
