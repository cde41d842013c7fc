/*
 * Handles incoming Firebase pushes and token updates. A push goes to the Localytics manager first.
 * If Localytics does not handle it and the main activity is not in the foreground, the push's
 * "aov_msg" value is shown as a server notification. A new token always goes to Localytics, and it
 * goes to the native engine only once the app is ready for native calls.
 */
package com.prirorel.android;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.localytics.androidx.Localytics;

import java.util.Map;

public class BLFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived (@NonNull RemoteMessage msg)
    {
        Map<String,String> data = msg.getData ();

        if (GameApp.self.mLocalyticsManager.handleFirebaseMessage(data))
        {
            BLLogger.i ("BLFirebaseInstanceIdService", "push handled by localytics");
            return;
        }

        BLLogger.i ("BLFirebaseInstanceIdService", "push not handled by localytics");

        // While the main activity is in the foreground, a push that Localytics did not handle is
        // dropped without a notification.
        if (BLActivityLifecycleCallbacks.MainActivityInForeground())
        {
            return;
        }

        for (Map.Entry<String, String> pair : data.entrySet ())
        {
            if (pair.getKey ().equals ("aov_msg"))
            {
                BLNotificationManager.ShowServerNotification (this, pair.getValue ());
                return;
            }
        }
    }

    @Override
    public void onNewToken (@NonNull String token)
    {
        BLLogger.i ("BLFirebaseInstanceIdService", "onNewToken('" + token + "')");
        Localytics.setPushRegistrationId(token);

        if (GameApp.self.mReadyForNativeCalls)
        {
            if (token != null)
                NativeEngine.onRecievePushToken(token);
        }
    }
}
