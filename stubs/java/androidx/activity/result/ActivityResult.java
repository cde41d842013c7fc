// Stand-in for androidx.activity's ActivityResult: getResultCode is the result code, getData the
// returned data.
package androidx.activity.result;

import android.content.Intent;

public class ActivityResult {
    private final int mResultCode;
    private final Intent mData;

    public ActivityResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mData = data;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Intent getData() {
        return mData;
    }
}
