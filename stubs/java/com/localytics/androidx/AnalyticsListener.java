// Stand-in for the Localytics SDK's AnalyticsListener: told of session opens and closes and of tagged events.
package com.localytics.androidx;

import java.util.Map;

public interface AnalyticsListener {
    void localyticsSessionWillOpen(boolean isFirstOpen, boolean isNewSession, boolean isResume);

    void localyticsSessionDidOpen(boolean isFirstOpen, boolean isNewSession, boolean isResume);

    void localyticsSessionWillClose();

    void localyticsDidTagEvent(String eventName, Map<String, String> attributes, long customerValueIncrease);
}
