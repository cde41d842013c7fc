/*
 * Drives the billing bridge through NativeEngine's static calls against a scripted BillingClient,
 * and checks from the logged engine calls what the game was told. Each test starts the activity
 * and, when it needs products, fetches the catalogue with startAndFetch. It then steers the client
 * through its static flags (sPaid, sPending, sFailWith) or through dropConnection and
 * completePending, and idles the main looper so that posted callbacks run before the log is read.
 * The first boolean of onPurchaseReceive is true for a purchase that comes from a flow started for
 * the user, and false for one found later.
 */
package com.prirorel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustPlayStoreSubscription;
import com.android.billingclient.api.BillingClient;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

public class BillingTest extends AppTestBase {
    /**
     * Runs both before and after each test because the client's flags and the BLBillingClient
     * singleton are static; without clearing mInstance, a test would reuse the previous test's
     * client and its connection state.
     */
    @Before
    @After
    public void unpaidStoreAndNewClient() {
        BillingClient.reset();
        ReflectionHelpers.setStaticField(BLBillingClient.class, "mInstance", null);
    }

    /** Started, with the catalogue's in-app products and subscriptions fetched. */
    private void startAndFetch() {
        start();
        // The true flag fetches the in-app list and false fetches the subscriptions, as the prices
        // reported in fetchReportsThePricesOfKnownProducts show.
        NativeEngine.FetchIapInfo(new String[] {"gems_small", "gems_large"}, true);
        NativeEngine.FetchIapInfo(new String[] {"vip_weekly", "vip_monthly"}, false);
        idle();
    }

    /** Buys the product, paid, and returns the purchase the engine got as "json, signature". */
    private static String buy(String sku) {
        // Set before the flow is launched; with sPaid false the flow ends as the user's cancel
        // instead, as unpaidPurchaseIsCancelledByTheUser shows.
        BillingClient.sPaid = true;
        NativeEngine.PurchaseInApp(sku, false);
        idle();
        return lastPurchase();
    }

    /**
     * Scans the log from the end so the newest delivery wins, and returns null when no purchase
     * was delivered, as after a pending or cancelled flow.
     */
    private static String lastPurchase() {
        List<String> calls = engineCalls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            // Only deliveries whose last argument is false match. Group 1 keeps the JSON and the
            // signature together, so for onPurchaseReceive({...}, S, true, false) it returns
            // "{...}, S", ready to be pasted back into an expected call.
            Matcher m = Pattern.compile("onPurchaseReceive\\((\\{.*\\}, \\S+), (true|false), false\\)").matcher(calls.get(i));
            if (m.matches()) return m.group(1);
        }
        return null;
    }

    /**
     * Pulls the purchaseToken value out of the purchase JSON; when the field is absent it fails
     * the test instead of returning null.
     */
    private static String token(String purchase) {
        Matcher m = Pattern.compile("\"purchaseToken\":\"([^\"]+)\"").matcher(purchase);
        assertTrue(m.find());
        return m.group(1);
    }

    /** Runs the retry that BLBillingClient posted on its reconnect thread after the given wait. */
    private static void reconnectAfter(Duration wait) {
        // The retry runs on its own looper thread, so advancing only the main looper would never
        // fire it. idleFor moves that looper's clock past the delay, and the final idle delivers
        // whatever the retry posted to the main thread.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("BillingRestoreConnectionThread") && looper.getThread().isAlive()) {
                shadowOf(looper).idleFor(wait);
            }
        }
        idle();
    }

    @Test
    public void lostConnectionIsReportedAndRestored() {
        startAndFetch();
        // Cleared so that the price check below sees only what was logged after the drop, not the
        // fetch done in startAndFetch.
        ShadowLog.clear();
        BillingClient.dropConnection();
        idle();
        assertTrue(engineGot("notifyBillingDisconnect()"));
        // Proves the prices are not reported again until the retry fires.
        assertFalse(engineGot("ReportIapPrice(vip_monthly, 7.99, 0, USD, $7.99)"));
        reconnectAfter(Duration.ofSeconds(1));
        // The restored connection fetches the last products again, as subscriptions, so they can be bought.
        assertTrue(engineGot("ReportIapPrice(vip_monthly, 7.99, 0, USD, $7.99)"));
        // Buying a subscription right after the restore shows that the refetched details are
        // usable.
        String vip = buy("vip_monthly");
        assertTrue(engineGot("onPurchaseReceive(" + vip + ", true, false)"));
    }

    @Test
    public void destroyEndsTheConnection() {
        start();
        // After destroy the connection is gone, so a history request gets no answer at all, not
        // even the finish notification.
        controller.pause().stop().destroy();
        NativeEngine.GetSubscriptionsHistory();
        idle();
        assertFalse(engineGot("notifySubsHistoryFetchFinished()"));
    }

    @Test
    public void pendingPurchaseIsDeliveredOnResumeOnceCompleted() {
        startAndFetch();
        // A pending purchase is not delivered: buy finds no onPurchaseReceive, and the engine sees
        // a cancel that is not the user's.
        BillingClient.sPending = true;
        assertNull(buy("gems_small"));
        assertTrue(engineGot("onPurchaseCancel(false, false)"));
        BillingClient.completePending();
        // Completing the purchase in the store delivers nothing by itself; the resume is what
        // brings it to the engine, flagged false because it no longer comes from the flow.
        controller.pause().resume();
        idle();
        String purchase = lastPurchase();
        assertTrue(purchase.contains("\"productId\":\"gems_small\""));
        assertTrue(engineGot("onPurchaseReceive(" + purchase + ", false, false)"));
    }

    @Test
    public void fetchReportsThePricesOfKnownProducts() {
        start();
        // nope has no catalogue entry, so it gets no price, but the fetch still goes on for
        // gems_small.
        NativeEngine.FetchIapInfo(new String[] {"gems_small", "nope"}, true);
        NativeEngine.FetchIapInfo(new String[] {"vip_weekly"}, false);
        idle();
        List<String> calls = engineCalls();
        int small = calls.indexOf("ReportIapPrice(gems_small, 0.99, 0, USD, $0.99)");
        // vip_weekly reports 0.99 as its third argument, where gems_small reports 0.
        int weekly = calls.indexOf("ReportIapPrice(vip_weekly, 2.99, 0.99, USD, $2.99)");
        assertTrue(small >= 0 && weekly >= 0);
        // lastIndexOf takes the latest finish notification, which must come after both prices were
        // reported.
        assertTrue(calls.lastIndexOf("notifyIapFetchFinished()") > Math.max(small, weekly));
        assertFalse(calls.stream().anyMatch(c -> c.startsWith("ReportIapPrice(nope")));
    }

    @Test
    public void fetchFailureIsReported() {
        start();
        // The 3 in the expected text is BILLING_UNAVAILABLE's response code. A failed fetch
        // reports its reason and never the finish.
        BillingClient.sFailWith = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
        NativeEngine.FetchIapInfo(new String[] {"gems_small"}, true);
        idle();
        assertTrue(engineGot("notifyIapFetchFailedReason(3, Billing service failed with 3)"));
        assertFalse(engineGot("notifyIapFetchFinished()"));
    }

    @Test
    public void unpaidPurchaseIsCancelledByTheUser() {
        startAndFetch();
        // Not paid: the flow ends as the user's cancel, with the first flag true, and nothing is
        // delivered.
        NativeEngine.PurchaseInApp("gems_small", false);
        idle();
        assertTrue(engineGot("onPurchaseCancel(true, false)"));
        assertNull(lastPurchase());
    }

    @Test
    public void paidPurchasesReachTheEngineAndSubscriptionsAreTracked() {
        startAndFetch();
        String gems = buy("gems_small");
        assertTrue(gems.contains("\"productId\":\"gems_small\""));
        assertTrue(engineGot("onPurchaseReceive(" + gems + ", true, false)"));
        String vip = buy("vip_weekly");
        assertTrue(engineGot("onPurchaseReceive(" + vip + ", true, false)"));
        // Only the subscription is passed to Adjust, as one entry. Its price 990000 is the 0.99
        // that the fetch reported for vip_weekly, in millionths, and its token is the purchase's
        // token.
        List<AdjustPlayStoreSubscription> tracked = Adjust.getTrackedSubscriptions();
        assertEquals(1, tracked.size());
        assertEquals("vip_weekly", tracked.get(0).getSku());
        assertEquals(990000, tracked.get(0).getPrice());
        assertEquals(token(vip), tracked.get(0).getPurchaseToken());
    }

    @Test
    public void unknownProductOrUnavailableBillingCancels() {
        startAndFetch();
        // An unknown product cancels with (false, false); with billing unavailable, the second
        // flag becomes true.
        NativeEngine.PurchaseInApp("nope", false);
        idle();
        assertTrue(engineGot("onPurchaseCancel(false, false)"));
        BillingClient.sFailWith = BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
        NativeEngine.PurchaseInApp("gems_small", false);
        idle();
        assertTrue(engineGot("onPurchaseCancel(false, true)"));
    }

    @Test
    public void acknowledgedSubscriptionIsReportedAsAcknowledged() {
        startAndFetch();
        String vip = buy("vip_weekly");
        // Before acknowledgement the owned subscription is reported with false, and the pass ends
        // with onNonconsumedTransactionsProcessed.
        NativeEngine.ProcessNonconsumedTransactions(false);
        idle();
        assertTrue(engineGot("onSubscriptionReceived(" + vip + ", false)"));
        assertTrue(engineGot("onNonconsumedTransactionsProcessed()"));
        NativeEngine.AcknowledgePurchase(token(vip));
        NativeEngine.ProcessNonconsumedTransactions(false);
        idle();
        // After AcknowledgePurchase the same token is reported with true. The check compares only
        // the token and the last argument, not the whole JSON.
        assertTrue(engineCalls().stream().anyMatch(c -> c.startsWith("onSubscriptionReceived({")
                && c.contains(token(vip)) && c.endsWith(", true)")));
    }

    @Test
    public void ownedProductIsDeliveredAgainUntilConsumed() {
        startAndFetch();
        String gems = buy("gems_small");
        // Cleared so the checks see only the second attempt. Buying an unconsumed product cancels
        // the flow and hands the owned purchase to the engine again, with the first flag false.
        ShadowLog.clear();
        buy("gems_small");
        assertTrue(engineGot("onPurchaseCancel(false, false)"));
        assertTrue(engineGot("onPurchaseReceive(" + gems + ", false, false)"));
        // Consuming frees the product, so the next purchase carries a new JSON and is delivered as
        // the user's.
        NativeEngine.ConsumeTransaction(token(gems));
        idle();
        String again = buy("gems_small");
        assertFalse(again.equals(gems));
        assertTrue(engineGot("onPurchaseReceive(" + again + ", true, false)"));
    }

    @Test
    public void subscriptionIsReplacedAndRestoredInTheStore() {
        startAndFetch();
        buy("vip_weekly");
        // ReplaceSKU moves the owned weekly subscription to monthly. ReplaceSkuWithToken then goes
        // back, naming the purchase to replace by its token.
        NativeEngine.ReplaceSKU("vip_weekly", "vip_monthly");
        idle();
        String monthly = lastPurchase();
        assertTrue(monthly.contains("\"productId\":\"vip_monthly\""));
        NativeEngine.ReplaceSkuWithToken("vip_monthly", "vip_weekly", token(monthly));
        idle();
        String weekly = lastPurchase();
        assertTrue(weekly.contains("\"productId\":\"vip_weekly\""));
        ShadowLog.clear();
        // After both swaps only one subscription is owned, and it is the last weekly purchase.
        NativeEngine.ProcessNonconsumedTransactions(false);
        idle();
        assertEquals(1, engineCalls().stream().filter(c -> c.startsWith("onSubscriptionReceived(")).count());
        assertTrue(engineGot("onSubscriptionReceived(" + weekly + ", false)"));

        // RestoreSubscription starts a chooser that wraps a view intent for the store's
        // subscriptions page, with the sku and the app's package as query parameters.
        NativeEngine.RestoreSubscription("vip_weekly");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/account/subscriptions?sku=vip_weekly&package="
                + activity.getPackageName(), view.getDataString());
    }

    @Test
    public void replacingASubscriptionNotOwnedCancels() {
        startAndFetch();
        // Nothing weekly was bought, so there is no purchase to replace and the flow cancels.
        NativeEngine.ReplaceSKU("vip_weekly", "vip_monthly");
        idle();
        assertTrue(engineGot("onPurchaseCancel(false, false)"));
    }

    @Test
    public void historyIsReportedBetweenStartAndFinish() {
        startAndFetch();
        String gems = buy("gems_small");
        String vip = buy("vip_weekly");
        ShadowLog.clear();
        // In-app history is framed by notifyHistoryFetchStart and
        // notifyHistoryFetchFinished(true), and each record names its sku and carries the purchase
        // JSON. Subscription history reports only tokens, followed by its own finish.
        NativeEngine.GetPurchaseHistory(true);
        NativeEngine.GetSubscriptionsHistory();
        idle();
        List<String> calls = engineCalls();
        int start = calls.indexOf("notifyHistoryFetchStart()");
        int record = calls.indexOf("onPurchaseHistoryReceived(gems_small, " + gems + ", true)");
        assertTrue(start >= 0 && record > start && calls.indexOf("notifyHistoryFetchFinished(true)") > record);
        int subscription = calls.indexOf("onSubscriptionHistoryReceived(" + token(vip) + ")");
        assertTrue(subscription >= 0 && calls.indexOf("notifySubsHistoryFetchFinished()") > subscription);
    }

    @Test
    public void failedHistoryFetchFinishesUnsuccessful() {
        start();
        // A failing history query still opens and closes the frame, finishing with false.
        BillingClient.sFailWith = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
        NativeEngine.GetPurchaseHistory(true);
        idle();
        assertTrue(engineGot("notifyHistoryFetchStart()"));
        assertTrue(engineGot("notifyHistoryFetchFinished(false)"));
    }

    @Test
    public void subscriptionFoundWhileItsFlowIsMarkedGoesToTheEngineWithItsData() {
        startAndFetch();
        String vip = buy("vip_weekly");
        BillingClient.dropConnection();
        idle();
        // Not connected: the flow is marked as the user's but not launched, so the owned
        // subscription is next seen by a query while it is marked.
        NativeEngine.PurchaseInApp("vip_weekly", false);
        reconnectAfter(Duration.ofSeconds(1));
        ShadowLog.clear();
        NativeEngine.ProcessNonconsumedTransactions(false);
        idle();
        // Delivered with true, as if from the user's flow, because the query found the purchase
        // while the mark set by PurchaseInApp was still on.
        assertTrue(engineGot("onPurchaseReceive(" + vip + ", true, false)"));
    }
}
