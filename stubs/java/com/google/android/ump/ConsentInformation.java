// Stand-in for Google UMP's ConsentInformation: holds the consent status in memory, with no
// network. An update finds consent required or not as tests set `required`, or fails with
// `updateError`; the form (UserMessagingPlatform) ends as tests set `userConsents`/`formError`.
// Callbacks are posted to the main looper, as the real SDK calls back asynchronously.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    /** Set by tests: whether the user is where consent is required. */
    public static boolean required = false;
    /** Set by tests: whether the user consents when the form is shown. */
    public static boolean userConsents = true;
    /** Set by tests: when not null, a consent info update fails with this error. */
    public static FormError updateError = null;
    /** Set by tests: when not null, the consent form fails with this error. */
    public static FormError formError = null;

    int mStatus = ConsentStatus.UNKNOWN;

    public void reset() {
        mStatus = ConsentStatus.UNKNOWN;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (updateError != null) {
                onFailure.onConsentInfoUpdateFailure(updateError);
                return;
            }
            // A consent once obtained is kept until reset.
            if (mStatus != ConsentStatus.OBTAINED)
                mStatus = required ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return mStatus == ConsentStatus.OBTAINED || mStatus == ConsentStatus.NOT_REQUIRED;
    }

    public int getConsentStatus() {
        return mStatus;
    }
}
