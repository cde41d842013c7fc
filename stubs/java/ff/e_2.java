/*
 * Stand-in for the Facebook SDK's initialisation (obfuscated ff.e_2; q is sdkInitialize): gives
 * the SDK the application context, logs the app's activation (fb_mobile_activate_app) to the app
 * events logger, then calls back the caller's callback, if any.
 */
package ff;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLoggerImpl;

public final class e_2 {
    public static synchronized void q(Context context, Runnable callback) {
        FacebookSdk.setApplicationContext(context.getApplicationContext());
        new AppEventsLoggerImpl().d(null, "fb_mobile_activate_app");
        if (callback != null) {
            callback.run();
        }
    }
}
