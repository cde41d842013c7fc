// Stand-in for the Facebook SDK's AppEventsLogger: the app's handle on the events logger a.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public final AppEventsLoggerImpl a = new AppEventsLoggerImpl();

    public AppEventsLogger(Context context) {
    }
}
