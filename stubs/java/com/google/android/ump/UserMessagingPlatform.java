// Stand-in for Google UMP's UserMessagingPlatform: one ConsentInformation for the process, and a
// consent form that is "shown" only while consent is required, ending as tests set on
// ConsentInformation (userConsents, formError). The dismissal is posted to the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    private static final ConsentInformation sConsentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return sConsentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConsentInformation info = sConsentInformation;
            if (info.mStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                if (ConsentInformation.formError != null) {
                    listener.onConsentFormDismissed(ConsentInformation.formError);
                    return;
                }
                if (ConsentInformation.userConsents)
                    info.mStatus = ConsentInformation.ConsentStatus.OBTAINED;
            }
            listener.onConsentFormDismissed(null);
        });
    }
}
