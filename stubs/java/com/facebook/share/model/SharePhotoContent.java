// Stand-in for the Facebook SDK's SharePhotoContent: only its type is asked about (no photo is shared here).
package com.facebook.share.model;

public final class SharePhotoContent {
}
