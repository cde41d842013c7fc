// Stand-in for the Facebook SDK's AppEventsLogger: the app's handle on the events logger loggerImpl.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public final AppEventsLoggerImpl loggerImpl = new AppEventsLoggerImpl();

    public AppEventsLogger(Context context) {
    }
}
