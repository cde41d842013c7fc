// Stand-in for the Facebook SDK's request code offsets (obfuscated com.facebook.internal.i_2): a gives each its activity request code.
package com.facebook.internal;

public enum i_2 {
    Login, Share, AppInvite;

    public int a() {
        return 0xface + ordinal();
    }
}
