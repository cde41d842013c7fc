/*
 * Stand-in for the Adjust SDK's entry point, com.adjust.sdk.Adjust, and for the Adjust server it
 * talks to. No network: what the SDK would send is kept here, and the answers come from what is
 * held (the adid and Google advertising id issued once, the attribution the server last sent).
 * While the SDK is not started by initSdk, or is disabled, nothing is sent. Listeners are called
 * on the main looper, later, as the SDK calls back asynchronously. The static getters and reset
 * are for tests: they show what the server would have received.
 */
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Adjust {
    private static AdjustConfig config;
    private static boolean enabled = true;
    private static boolean forgotten;
    private static String adid;
    private static String googleAdId;
    private static AdjustAttribution attribution;
    private static final Map<String, String> globalCallbackParameters = new LinkedHashMap<String, String>();
    private static final List<AdjustEvent> trackedEvents = new ArrayList<AdjustEvent>();
    private static final List<AdjustAdRevenue> trackedAdRevenues = new ArrayList<AdjustAdRevenue>();
    private static final List<AdjustThirdPartySharing> trackedThirdPartySharings = new ArrayList<AdjustThirdPartySharing>();
    private static final List<AdjustPlayStoreSubscription> trackedSubscriptions = new ArrayList<AdjustPlayStoreSubscription>();
    private static final List<AdjustPlayStorePurchase> verifiedPurchases = new ArrayList<AdjustPlayStorePurchase>();

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static boolean sending() {
        return config != null && enabled;
    }

    public static synchronized void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (adid == null) {
            adid = UUID.randomUUID().toString();
        }
    }

    public static synchronized void enable() {
        enabled = true;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /** Asks the server to forget this device; the SDK stops sending. */
    public static synchronized void gdprForgetMe(Context context) {
        forgotten = true;
        enabled = false;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (sending()) trackedEvents.add(event);
    }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (sending()) trackedAdRevenues.add(adRevenue);
    }

    public static synchronized void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        if (sending()) trackedThirdPartySharings.add(sharing);
    }

    public static synchronized void trackPlayStoreSubscription(AdjustPlayStoreSubscription subscription) {
        if (sending()) trackedSubscriptions.add(subscription);
    }

    public static synchronized void addGlobalCallbackParameter(String key, String value) {
        globalCallbackParameters.put(key, value);
    }

    public static synchronized void removeGlobalCallbackParameter(String key) {
        globalCallbackParameters.remove(key);
    }

    /**
     * The server answers "verified" (code 200) for a purchase that names a product and a purchase
     * token, and "not_verified" (code 400) otherwise.
     */
    public static synchronized void verifyPlayStorePurchase(final AdjustPlayStorePurchase purchase, final OnPurchaseVerificationFinishedListener listener) {
        verifiedPurchases.add(purchase);
        boolean wellFormed = purchase.getProductId() != null && !purchase.getProductId().isEmpty()
                && purchase.getPurchaseToken() != null && !purchase.getPurchaseToken().isEmpty();
        final AdjustPurchaseVerificationResult result = wellFormed
                ? new AdjustPurchaseVerificationResult("verified", 200, "purchase of " + purchase.getProductId() + " verified")
                : new AdjustPurchaseVerificationResult("not_verified", 400, "product id or purchase token missing");
        post(new Runnable() {
            public void run() {
                listener.onVerificationFinished(result);
            }
        });
    }

    public static synchronized void getAttribution(final OnAttributionReadListener listener) {
        final AdjustAttribution held = attribution;
        post(new Runnable() {
            public void run() {
                listener.onAttributionRead(held);
            }
        });
    }

    public static synchronized void getAdid(final OnAdidReadListener listener) {
        final String held = adid;
        post(new Runnable() {
            public void run() {
                listener.onAdidRead(held);
            }
        });
    }

    public static synchronized void getGoogleAdId(Context context, final OnGoogleAdIdReadListener listener) {
        if (googleAdId == null) {
            googleAdId = UUID.randomUUID().toString();
        }
        final String held = googleAdId;
        post(new Runnable() {
            public void run() {
                listener.onGoogleAdIdRead(held);
            }
        });
    }

    /**
     * What the SDK does when the server sends an attribution: holds it and, when it differs from
     * the one held, tells the config's OnAttributionChangedListener.
     */
    public static synchronized void receiveAttribution(final AdjustAttribution newAttribution) {
        if (newAttribution == null || newAttribution.equals(attribution)) return;
        attribution = newAttribution;
        final OnAttributionChangedListener listener = config == null ? null : config.onAttributionChangedListener;
        if (listener != null) {
            post(new Runnable() {
                public void run() {
                    listener.onAttributionChanged(newAttribution);
                }
            });
        }
    }

    public static synchronized List<AdjustEvent> getTrackedEvents() { return new ArrayList<AdjustEvent>(trackedEvents); }
    public static synchronized List<AdjustAdRevenue> getTrackedAdRevenues() { return new ArrayList<AdjustAdRevenue>(trackedAdRevenues); }
    public static synchronized List<AdjustThirdPartySharing> getTrackedThirdPartySharings() { return new ArrayList<AdjustThirdPartySharing>(trackedThirdPartySharings); }
    public static synchronized List<AdjustPlayStoreSubscription> getTrackedSubscriptions() { return new ArrayList<AdjustPlayStoreSubscription>(trackedSubscriptions); }
    public static synchronized List<AdjustPlayStorePurchase> getVerifiedPurchases() { return new ArrayList<AdjustPlayStorePurchase>(verifiedPurchases); }
    public static synchronized Map<String, String> getGlobalCallbackParameters() { return new LinkedHashMap<String, String>(globalCallbackParameters); }
    public static synchronized boolean isForgotten() { return forgotten; }

    /** For tests: a fresh install, with nothing held or recorded. */
    public static synchronized void reset() {
        config = null;
        enabled = true;
        forgotten = false;
        adid = googleAdId = null;
        attribution = null;
        globalCallbackParameters.clear();
        trackedEvents.clear();
        trackedAdRevenues.clear();
        trackedThirdPartySharings.clear();
        trackedSubscriptions.clear();
        verifiedPurchases.clear();
    }
}
