/*
 * Stand-in for the Localytics SDK's entry point, com.localytics.androidx.Localytics, and for the
 * Localytics server. No network: events, profile attributes, customer fields and custom
 * dimensions are kept here, and upload marks the events tagged so far as received by the server.
 * While opted out (either way) nothing is collected and no session opens. A session reopened
 * within SESSION_TIMEOUT_MS of its close is a resume. The AnalyticsListener is called on the main
 * looper, later, as the SDK calls back asynchronously. The static getters and reset are for
 * tests: they show what the server would have received.
 */
package com.localytics.androidx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Localytics {
    public static final long SESSION_TIMEOUT_MS = 15000;

    private static Context context;
    private static AnalyticsListener listener;
    private static boolean optedOut;
    private static boolean privacyOptedOut;
    private static boolean sessionOpen;
    private static int sessionCount;
    private static long sessionClosedAt = -1;
    private static String pushRegistrationId;
    private static int uploadedCount;
    private static final List<TaggedEvent> taggedEvents = new ArrayList<TaggedEvent>();
    private static final Map<String, Object> profileAttributes = new HashMap<String, Object>();
    private static final Map<String, String> customerFields = new HashMap<String, String>();
    private static final Map<Integer, String> customDimensions = new HashMap<Integer, String>();
    private static final List<Intent> newIntents = new ArrayList<Intent>();

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static boolean collecting() {
        return !optedOut && !privacyOptedOut;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (!collecting()) return;
        if (value == null) map.remove(key);
        else map.put(key, value);
    }

    private static void setProfile(String name, Object value) {
        if (collecting()) profileAttributes.put(name, value);
    }

    public static synchronized void integrate(Context appContext) {
        context = appContext;
    }

    public static synchronized void setAnalyticsListener(AnalyticsListener analyticsListener) {
        listener = analyticsListener;
    }

    public static synchronized void setOptedOut(boolean value) {
        optedOut = value;
    }

    public static synchronized void setPrivacyOptedOut(boolean value) {
        privacyOptedOut = value;
    }

    public static synchronized void openSession() {
        if (sessionOpen || !collecting()) return;
        final boolean isFirstOpen = sessionCount == 0;
        final boolean isResume = sessionClosedAt >= 0 && SystemClock.elapsedRealtime() - sessionClosedAt < SESSION_TIMEOUT_MS;
        sessionOpen = true;
        if (!isResume) sessionCount++;
        final AnalyticsListener l = listener;
        if (l != null) {
            post(new Runnable() {
                public void run() {
                    l.localyticsSessionWillOpen(isFirstOpen, !isResume, isResume);
                    l.localyticsSessionDidOpen(isFirstOpen, !isResume, isResume);
                }
            });
        }
    }

    public static synchronized void closeSession() {
        if (!sessionOpen) return;
        sessionOpen = false;
        sessionClosedAt = SystemClock.elapsedRealtime();
        final AnalyticsListener l = listener;
        if (l != null) {
            post(new Runnable() {
                public void run() {
                    l.localyticsSessionWillClose();
                }
            });
        }
    }

    public static synchronized void upload() {
        if (collecting()) uploadedCount = taggedEvents.size();
    }

    public static void tagEvent(String name) {
        tagEvent(name, new HashMap<String, String>(), 0);
    }

    public static void tagEvent(String name, Map<String, String> attributes) {
        tagEvent(name, attributes, 0);
    }

    public static synchronized void tagEvent(final String name, Map<String, String> attributes, final long customerValueIncrease) {
        if (!collecting()) return;
        final Map<String, String> copy = new HashMap<String, String>(attributes);
        taggedEvents.add(new TaggedEvent(name, copy, customerValueIncrease));
        final AnalyticsListener l = listener;
        if (l != null) {
            post(new Runnable() {
                public void run() {
                    l.localyticsDidTagEvent(name, copy, customerValueIncrease);
                }
            });
        }
    }

    public static synchronized void setProfileAttribute(String name, String value) {
        setProfile(name, value);
    }

    public static synchronized void setProfileAttribute(String name, String[] values) {
        setProfile(name, Arrays.copyOf(values, values.length));
    }

    public static synchronized void setProfileAttribute(String name, long value) {
        setProfile(name, value);
    }

    public static synchronized void setProfileAttribute(String name, Date[] values) {
        setProfile(name, Arrays.copyOf(values, values.length));
    }

    public static synchronized void deleteProfileAttribute(String name) {
        if (collecting()) profileAttributes.remove(name);
    }

    public static synchronized void setCustomerId(String id) {
        put(customerFields, "customer_id", id);
    }

    public static synchronized void setCustomerEmail(String email) {
        put(customerFields, "email", email);
    }

    public static synchronized void setCustomerFirstName(String name) {
        put(customerFields, "first_name", name);
    }

    public static synchronized void setCustomerLastName(String name) {
        put(customerFields, "last_name", name);
    }

    public static synchronized void setCustomerFullName(String name) {
        put(customerFields, "full_name", name);
    }

    public static synchronized void setCustomDimension(int dimension, String value) {
        if (!collecting()) return;
        if (value == null) customDimensions.remove(dimension);
        else customDimensions.put(dimension, value);
    }

    public static synchronized void setPushRegistrationId(String id) {
        pushRegistrationId = id;
    }

    /** Records the intent; a push open or deep link in it would be reported from here. */
    public static synchronized void onNewIntent(Activity activity, Intent intent) {
        newIntents.add(intent);
    }

    /**
     * A push is Localytics' own when it carries campaign data under "ll"; such a push is consumed
     * here, any other is left to the app.
     */
    public static synchronized boolean handleFirebaseMessage(Map<String, String> data) {
        return data != null && data.containsKey("ll");
    }

    /** No in-app campaign is ever delivered without the server, so there is none to dismiss. */
    public static void dismissCurrentInAppMessage() {
    }

    /** No in-app message display activity is ever set here, so there is none to clear. */
    public static void clearInAppMessageDisplayActivity() {
    }

    public static synchronized boolean isIntegrated() { return context != null; }
    public static synchronized boolean isOptedOut() { return optedOut; }
    public static synchronized boolean isPrivacyOptedOut() { return privacyOptedOut; }
    public static synchronized boolean isSessionOpen() { return sessionOpen; }
    public static synchronized String getPushRegistrationId() { return pushRegistrationId; }
    public static synchronized List<TaggedEvent> getTaggedEvents() { return new ArrayList<TaggedEvent>(taggedEvents); }
    public static synchronized List<TaggedEvent> getUploadedEvents() { return new ArrayList<TaggedEvent>(taggedEvents.subList(0, uploadedCount)); }
    public static synchronized Map<String, Object> getProfileAttributes() { return new HashMap<String, Object>(profileAttributes); }
    public static synchronized Map<String, String> getCustomerFields() { return new HashMap<String, String>(customerFields); }
    public static synchronized Map<Integer, String> getCustomDimensions() { return new HashMap<Integer, String>(customDimensions); }
    public static synchronized List<Intent> getNewIntents() { return new ArrayList<Intent>(newIntents); }

    /** For tests: a fresh install, with nothing held or recorded. */
    public static synchronized void reset() {
        context = null;
        listener = null;
        optedOut = privacyOptedOut = sessionOpen = false;
        sessionCount = uploadedCount = 0;
        sessionClosedAt = -1;
        pushRegistrationId = null;
        taggedEvents.clear();
        profileAttributes.clear();
        customerFields.clear();
        customDimensions.clear();
        newIntents.clear();
    }
}
