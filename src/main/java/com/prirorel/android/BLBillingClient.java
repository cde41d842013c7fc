/*
 * Bridges Google Play Billing and the native game engine: it fetches product details, launches
 * purchase, upgrade and downgrade flows, and passes purchases, history and failures to
 * NativeEngine callbacks. Android lifecycle events build and tear down the BillingClient.
 * Disconnects are retried with exponential backoff on a background HandlerThread. Purchase results
 * arrive in onPurchasesUpdated, and query results arrive in PurchasesListener and the anonymous
 * history listeners. These paths share the sku-details cache, the stored subscription purchases
 * and mInteractiveSku, which marks the purchase the user started in this session. Product details
 * must have been fetched into the cache before any purchase or replacement can be launched.
 */
package com.prirorel.android;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustPlayStoreSubscription;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the purchase-update, sku-details, lifecycle and connection-state
 * listener. The billing library and the lifecycle owner therefore call back into the same object,
 * and every callback works on the shared fields below.
 */
public class BLBillingClient implements PurchasesUpdatedListener, SkuDetailsResponseListener, LifecycleObserver, BillingClientStateListener {

    private static final String TAG = "BLBillingClient";
    /**
     * Built in create(); almost every method dereferences it without a null check, so the
     * ON_CREATE event must have run before any query or purchase.
     */
    private BillingClient mBillingClient;
    /**
     * The last sku array passed to querySkuDetails; onBillingSetupFinished requests it again after
     * each successful (re)connection.
     */
    private String[] mSkuList;
    // The product type mSkuList was requested with.
    private boolean mSkuListIsSubs;
    // sku requests counter
    private int mSkuRequestsCount = 0;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BLBillingClient mInstance;
    private Application mApp;

    /**
     * Payload and signature of the latest non-interactive purchase, held until the 10-second
     * delayed runnable delivers them and sets both to null.
     */
    private String mDelayedPurchaseData;
    private String mDelayedDataSignature;
    // sku which purchase in current time
    private String mInteractiveSku;
    // Synchronized
    private Map<String, SkuDetails> mSkusWithSkuDetails = new HashMap<>();
    // Synchronized
    private Map<String, Purchase> mSubsPurchases = new HashMap<>();
    /**
     * True while an in-app history query is running, so overlapping calls to queryPurchaseHistory
     * are dropped.
     */
    private boolean mQueryPurchaseProcess = false;
    /**
     * True from the moment a reconnect is scheduled until onBillingSetupFinished runs, so only one
     * retry is pending at a time.
     */
    private boolean mRestoringConnection = false;
    private HandlerThread mRestoreConnectionThread;
    /**
     * Number of reconnect attempts since the last successful setup; it drives the backoff delay
     * and stops retrying at 8.
     */
    private int mRetryCount = 0;

    /**
     * Set when a purchase is in a state other than PURCHASED. Nothing in this class resets it, so
     * after the first such purchase every onResume queries purchases again.
     */
    private boolean mHasPendingPurchase = false;

    /**
     * Force flag for the running history query; it is passed to the engine with each record and
     * cleared after a successful fetch.
     */
    public boolean mForceUpdate = false;

    /**
     * Only keeps the Application; the billing client itself is built later in create().
     */
    public BLBillingClient(Application app) {
        mApp = app;
    }

    /**
     * Lazily creates the shared instance with double-checked locking. The app argument is used
     * only on the first call, and later calls return the existing instance whatever they pass.
     */
    public static BLBillingClient getInstance(Application app) {
        BLBillingClient localInstance = mInstance;
        if (localInstance == null) {
            synchronized (BLBillingClient.class) {
                localInstance = mInstance;
                if (localInstance == null) {
                    mInstance = localInstance = new BLBillingClient(app);
                }
            }
        }
        return localInstance;
    }

    /**
     * A null mInteractiveSku means no flow is in progress, so every sku counts as non-interactive.
     */
    private boolean isInteractive(String sku) {
        if (mInteractiveSku == null) return false;
        return mInteractiveSku.equals(sku);
    }

    /**
     * Handles results of launched billing flows and purchases the store pushes on its own. Every
     * non-OK code ends the pending flow through purchaseCanceled, and only BILLING_UNAVAILABLE and
     * USER_CANCELED set its flags.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult == null) {
            BLLogger.e(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String responseDebugMessage = billingResult.getDebugMessage();

        BLLogger.i(TAG, "onPurchasesUpdated: responseCode: " + responseCode + " " + responseDebugMessage);

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK: {
                // OK with no purchase list still ends the engine's pending flow, the same way a
                // cancel does.
                if (purchases == null) {
                    BLLogger.i(TAG, "onPurchasesUpdated: null purchase list");
                    purchaseCanceled(false, false);
                } else {
                    for (Purchase purchase : purchases) {
                        final String json = purchase.getOriginalJson();
                        final String sig = purchase.getSignature();
                        final String sku = getPurchaseFirstSku(purchase);
                        final boolean isInteractive = isInteractive(sku);

                        // A pending or unspecified purchase is not delivered. The flag makes the
                        // next onResume query again so the purchase is picked up once it
                        // completes.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            mHasPendingPurchase = true;
                            purchaseCanceled(false, false);
                        } else {
                            BLLogger.i(TAG, "onPurchasesUpdated: purchase: " + json);

                            // The purchase the user just started goes to the engine at once,
                            // marked interactive, and the marker is cleared so later updates for
                            // the same sku are treated as background ones.
                            if (isInteractive) {
                                NativeEngine.onPurchaseReceive(json, sig, true, false);
                                mInteractiveSku = null;
                            } else {
                                // non-interactive purchase is delivered after 10 seconds unless already handled
                                mDelayedPurchaseData = json;
                                mDelayedDataSignature = sig;
                                // The delayed delivery runs on the main looper. If another
                                // non-interactive purchase arrives within 10 seconds it overwrites
                                // the shared fields, and the first runnable to fire delivers only
                                // the latest one and clears them, so the later runnable finds null
                                // and does nothing.
                                final Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both fields are nulled after delivery, so each stored
                                        // payload reaches the engine at most once.
                                        if (mDelayedPurchaseData != null && mDelayedDataSignature != null) {
                                            NativeEngine.onPurchaseReceive(mDelayedPurchaseData,
                                                    mDelayedDataSignature,false, false);
                                            mDelayedPurchaseData = null;
                                            mDelayedDataSignature = null;
                                        }
                                    }
                                }, 10000);
                            }

                            // Adjust reporting and subscription tracking need cached details;
                            // without them the purchase is still delivered above but not recorded
                            // here.
                            SkuDetails skuDetails = mSkusWithSkuDetails.get(sku);
                            if (skuDetails != null) {
                                try {
                                    reportToAdjust(skuDetails, purchase);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Remembering the subscription purchase lets a later
                                // replaceSku(oldSku, sku) find its token.
                                if (skuDetails.getType().equals(BillingClient.SkuType.SUBS)) {
                                    synchronized (this) {
                                        mSubsPurchases.put(sku, purchase);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case BillingClient.BillingResponseCode.USER_CANCELED: {
                BLLogger.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                purchaseCanceled(true, false);
                break;
            }
            // The store says the item is owned, so both in-app and subscription purchases are
            // queried again and the owned purchase reaches the engine through PurchasesListener.
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                BLLogger.i(TAG, "onPurchasesUpdated: The user already owns this item");
                purchaseCanceled(false, false);
                queryPurchases(false);
                queryPurchases(true);
                break;
            }
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR: {
                purchaseCanceled(false, false);
                BLLogger.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            }
            // The only path that tells the engine billing itself is unavailable rather than that
            // the purchase simply failed.
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            purchaseCanceled(false, true);
            break;
            default: {
                purchaseCanceled(false, false);
                break;
            }
        }

    }

    /**
     * Clears the interactive marker before notifying the engine, so a later purchase of the same
     * sku is not taken as the cancelled one.
     */
    private void purchaseCanceled(boolean cancelledByUser, boolean billingUnavailable) {
        Log.i(TAG, "purchaseCanceled: cancelled_by_user = " + cancelledByUser);
        mInteractiveSku = null;
        NativeEngine.onPurchaseCancel(cancelledByUser, billingUnavailable);
    }

    /**
     * Purchase queries run only after a pending purchase has been seen. Once completed, it is
     * delivered through PurchasesListener.
     */
    public void onResume() {
        if (mHasPendingPurchase) {
            queryPurchases(true);
            queryPurchases(false);
        }
    }

    /**
     * Only the first sku of a purchase is used everywhere in this class. An empty list gives "",
     * which never matches a cached sku or an interactive sku set by the launch methods.
     */
    public String getPurchaseFirstSku(Purchase purchase) {
        ArrayList<String> skus = purchase.getSkus();
        if (!skus.isEmpty()) {
            return skus.get(0);
        } else {
            return "";
        }
    }

    /**
     * Prices are reported first, then the outstanding-request counter is updated under the lock.
     * Fetch-finished is sent only if this response is OK and was the last outstanding one. For
     * example, two querySkuDetails calls raise the count to 2, and only the second OK response
     * notifies.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        reportIapPrice(billingResult, skuDetailsList);
        // notify when count of requests is 0
        boolean isLastCallback;
        synchronized (this) {
            mSkuRequestsCount--;
            // More responses than requests would drive the count negative; it is clamped to zero
            // and logged so the next batch still counts correctly.
            if (mSkuRequestsCount < 0) {
                mSkuRequestsCount = 0;
                BLLogger.e(TAG, "onSkuDetailsResponse: mSkuRequestsCount < 0");
            }
            isLastCallback = mSkuRequestsCount == 0;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && isLastCallback) {
            NativeEngine.notifyIapFetchFinished();
        }
    }

    /**
     * On OK it caches each SkuDetails and sends its price to the engine. Every other code is
     * forwarded as a fetch-failure reason, and SERVICE_DISCONNECTED also restarts the connection.
     */
    public void reportIapPrice(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult == null) {
            BLLogger.e(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        String responseDebugMessage = billingResult.getDebugMessage();
        // The engine always receives a non-null message string, because a missing debug message is
        // replaced with fixed text.
        if (responseDebugMessage == null) {
            responseDebugMessage = "HL2-12520 happened";
        }

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                BLLogger.i(TAG, "onSkuDetailsResponse: responseCode " + responseCode + " " + responseDebugMessage);
                if (skuDetailsList == null) {
                    BLLogger.w(TAG, "onSkuDetailsResponse: null SkuDetails list");
                } else {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        synchronized (this) {
                            // Caching here is what later lets purchaseInApp and replaceSku find
                            // the sku.
                            mSkusWithSkuDetails.put(skuDetails.getSku(), skuDetails);
                        }
                        String sku = skuDetails.getSku();
                        String currencyCode = skuDetails.getPriceCurrencyCode();
                        // Micros are divided by one million, so 4990000 micros becomes 4.99 in the
                        // price currency.
                        float oldPrice = skuDetails.getOriginalPriceAmountMicros() / 1000000f;
                        // The introductory price is reported as the price; the library returns
                        // zero micros when there is no introductory offer, so the engine gets 0.0
                        // in that case.
                        float price = skuDetails.getIntroductoryPriceAmountMicros() / 1000000f;

                        NativeEngine.ReportIapPrice(sku, oldPrice, price, currencyCode, skuDetails.getPrice());
                    }

                    BLLogger.i(TAG, "onSkuDetailsResponse: count " + skuDetailsList.size());
                }
                break;
            case BillingClient.BillingResponseCode.ERROR:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                NativeEngine.notifyIapFetchFailedReason(responseCode, responseDebugMessage);
                BLLogger.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + responseDebugMessage);
                break;
            // Besides reporting the failure, it reconnects right away, and a successful setup will
            // request mSkuList again.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                BLLogger.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + responseDebugMessage);
                NativeEngine.notifyIapFetchFailedReason(responseCode, responseDebugMessage);
                mBillingClient.startConnection(this);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                NativeEngine.notifyIapFetchFailedReason(responseCode, responseDebugMessage);
                BLLogger.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + responseDebugMessage);
                break;
            default:
                NativeEngine.notifyIapFetchFailedReason(responseCode, responseDebugMessage);
                BLLogger.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + responseDebugMessage);
        }
    }

    /**
     * Builds a Play Store subscription-management URL from the given subscription id and the app's
     * package name, and opens it through the engine.
     */
    public void openSubsDeeplink(String subscriptionId) {
        String url = "https://play.google.com/store/account/subscriptions?sku=" +
                subscriptionId + "&package=" + MainActivity.mSingleton.getPackageName();
        NativeEngine.OpenURL(url);
    }

    /**
     * No readiness check is made here, and the result is only logged, not passed to the engine.
     */
    public void acknowledgePurchase(String purchaseToken) {
        BLLogger.i(TAG, "acknowledgePurchase");
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                BLLogger.i(TAG, "acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }
        });
    }

    // for consumables only
    public void consumePurchase(final String purchaseToken) {
        BLLogger.i(TAG, "consumePurchase: purchaseToken: " + purchaseToken);

        // When not connected, the consume request is dropped with only a log line; the engine is
        // not notified either way.
        if (!mBillingClient.isReady()) {
            BLLogger.e(TAG, "purchaseToken: BillingClient is not ready");
            return;
        }

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                int result = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                BLLogger.i(TAG, "onConsumeResponse: purchaseToken: " + token + " result: " + result + " " + debugMessage);
            }
        });
    }

    /**
     * Sends subscription purchases to Adjust as Play Store subscriptions when event sending is
     * enabled; all other sku types return without reporting.
     */
    private void reportToAdjust(SkuDetails skuDetails, Purchase purchase) {
        // report only subscription purchases
        if (skuDetails == null || purchase == null) return;
        if (!skuDetails.getType().equals(BillingClient.SkuType.SUBS)) return;

        BLLogger.d(TAG, "reportToAdjust");

        if (BLAdjust.IsSendEventEnabled()) {
            // The introductory price is used as revenue when present. For example, intro 990000
            // micros is reported as is, while intro 0 falls back to the regular price micros.
            long activeRevenue = skuDetails.getIntroductoryPriceAmountMicros();
            // 0 for non introductory
            if (activeRevenue == 0) activeRevenue = skuDetails.getPriceAmountMicros();

            AdjustPlayStoreSubscription subscription = new AdjustPlayStoreSubscription(
                    activeRevenue,
                    skuDetails.getPriceCurrencyCode(),
                    skuDetails.getSku(),
                    purchase.getOrderId(),
                    purchase.getSignature(),
                    purchase.getPurchaseToken());
            subscription.setPurchaseTime(purchase.getPurchaseTime());

            // Track the subscription
            Adjust.trackPlayStoreSubscription(subscription);
        } else {
            BLLogger.d(TAG, "send event to adjust disabled");
        }
    }

    /**
     * Receives results of queryPurchasesAsync for one product type, chosen at construction.
     * Completed subscriptions are recorded and sent to the engine, in-app purchases are delivered
     * as purchases, and pending ones only raise mHasPendingPurchase.
     */
    public class PurchasesListener implements PurchasesResponseListener {

        boolean mListenToSubscriptions;

        public PurchasesListener(boolean listenToSubscriptions) {
            this.mListenToSubscriptions = listenToSubscriptions;
        }

        @Override
        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchasesList) {
            // Uses purchasesList.size() without a null check, so the list must not be null.
            BLLogger.i(TAG,  String.format("onQueryPurchasesResponse(%s): %d purchases",
                    mListenToSubscriptions ? "subs" : "inapp",
                    purchasesList.size()));

            for (Purchase purchase : purchasesList) {
                // Pending purchases are skipped but flagged, so onResume queries again until they
                // complete.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    mHasPendingPurchase = true;
                    continue;
                }
                final String json = purchase.getOriginalJson();
                final String sig = purchase.getSignature();
                final String sku = getPurchaseFirstSku(purchase);
                final boolean isInteractive = isInteractive(sku);


                // For a subscription the user just bought, the engine gets its data with the
                // interactive flag. Other active subscriptions go to
                // onSubscriptionReceived with their acknowledgement state.
                if (mListenToSubscriptions) {
                    BLLogger.i(TAG, "onQueryPurchasesResponse: subscription = " + json);
                    if (isInteractive) {
                        BLLogger.i(TAG, "HL-13441 case detected");
                        NativeEngine.onPurchaseReceive(json, sig, true, false);
                    } else {
                        // The acknowledgement state is passed through so the engine can decide to
                        // call acknowledgePurchase.
                        boolean acknowledged = purchase.isAcknowledged();
                        if (!acknowledged) {
                            BLLogger.i(TAG, "HL-13441 not acknowledged subscription detected");
                        }
                        NativeEngine.onSubscriptionReceived(json, sig, acknowledged);
                    }

                    synchronized (this) {
                        mSubsPurchases.put(sku, purchase);
                    }
                } else {
                    BLLogger.i(TAG, "onQueryPurchasesResponse: purchase = " + json);
                    // In-app purchases, including ones already owned and not yet consumed, are
                    // delivered again, marked interactive only if the user started that sku's
                    // flow.
                    NativeEngine.onPurchaseReceive(json, sig, isInteractive, false);
                }

                // Clearing after delivery means a second query result for the same sku is treated
                // as non-interactive.
                if (isInteractive) {
                    mInteractiveSku = null;
                }
            }
            NativeEngine.onNonconsumedTransactionsProcessed();
        }
    }

    /**
     * Results arrive in a new PurchasesListener for the chosen type. A client that is not ready is
     * only logged here, and the async query is still issued.
     */
    public void queryPurchases(boolean isSubscription) {
        if (!mBillingClient.isReady()) {
            BLLogger.e(TAG,"queryPurchases: BillingClient is not ready");
        }
        String subType = isSubscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        BLLogger.d(TAG, "queryPurchasesAsync: " + subType);
        mBillingClient.queryPurchasesAsync(subType, new PurchasesListener(isSubscription));
    }

    /**
     * Sends every subscription history token to the engine, then reports fetch-finished whether
     * the query succeeded, failed or returned nothing.
     */
    public void querySubsHistory() {
        if (!mBillingClient.isReady()) {
            BLLogger.e(TAG, "querySubsHistory: BillingClient is not ready");
            return;
        }

        String subType = "subs";
        mBillingClient.queryPurchaseHistoryAsync(subType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> purchaseHistoryRecords) {
                int responseCode = result.getResponseCode();
                BLLogger.i(TAG, "onPurchaseHistoryResponse: result: " + responseCode);
                // Response code 0 is the library's OK code; an empty or null list goes to the same
                // finish call as an error.
                if (responseCode == 0 && purchaseHistoryRecords != null && !purchaseHistoryRecords.isEmpty()) {
                    for (PurchaseHistoryRecord record : purchaseHistoryRecords) {
                        final String purchaseToken = record.getPurchaseToken();
                        NativeEngine.onSubscriptionHistoryReceived(purchaseToken);
                    }
                    NativeEngine.notifySubsHistoryFetchFinished();
                } else {
                    NativeEngine.notifySubsHistoryFetchFinished();
                }
            }
        });
    }

    /**
     * Fetches in-app purchase history and sends each record's first sku, JSON and signature to the
     * engine, framed by start and finish notifications. The forceUpdate value travels through the
     * mForceUpdate field for the callback to read.
     */
    public void queryPurchaseHistory(final boolean forceUpdate) {
        if (!mBillingClient.isReady()) {
            BLLogger.e(TAG,"queryPurchaseHistory: BillingClient is not ready");
            return;
        }

        // A call made while a history query is running is dropped, and its forceUpdate value is
        // not applied.
        if (mQueryPurchaseProcess) return;

        mQueryPurchaseProcess = true;
        mForceUpdate = forceUpdate;
        mBillingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> purchaseHistoryRecords) {
                int responseCode = result.getResponseCode();
                String responseDebugMessage = result.getDebugMessage();
                BLLogger.i(TAG, "onPurchaseHistoryResponse: responseCode: "
                        + responseCode
                        + " debugMessage: "
                        + responseDebugMessage
                        + " list size "
                        + (purchaseHistoryRecords == null ? 0 : purchaseHistoryRecords.size()));

                // Start is announced inside the callback on every result, so the engine always
                // gets a matching finish call below.
                NativeEngine.notifyHistoryFetchStart();

                boolean success = false;
                if (responseCode == BillingClient.BillingResponseCode.OK && purchaseHistoryRecords != null) {
                    for (PurchaseHistoryRecord purchase : purchaseHistoryRecords) {
                        // Process the record.
                        final String json= purchase.getOriginalJson();
                        final String sig = purchase.getSignature();
                        ArrayList<String> skus = purchase.getSkus();
                        // Records without skus are skipped, because the engine call is keyed by
                        // the first sku.
                        if (!skus.isEmpty()) {
                            NativeEngine.onPurchaseHistoryReceived(skus.get(0),
                                    json, sig, GameApp.self.getBillingClient().mForceUpdate);
                        }
                    }
                    success = true;
                    // The force flag is cleared only on success, so a failed fetch keeps it for
                    // the next call.
                    GameApp.self.getBillingClient().mForceUpdate = false;
                }

                // Cleared on every result, success or not, so a later call can start a new query.
                mQueryPurchaseProcess = false;
                NativeEngine.notifyHistoryFetchFinished(success);
            }
        });
    }


    // Sku request

    public void querySkuDetails(String[] skus, boolean isSubs) {
        // Requests details for one product type and registers this object as the response
        // listener. The cached entries for the requested skus are removed first, so a failed fetch
        // leaves them unknown instead of stale.
        BLLogger.i(TAG, "querySkuDetails");

        // Counted before the async call so the response can never decrement ahead of the
        // increment.
        synchronized (this) {
            mSkuRequestsCount++;
        }

        ArrayList<String> skuList = new ArrayList<>();
        for (String sku : skus) {
            skuList.add(sku);
            synchronized (this) {
                mSkusWithSkuDetails.remove(sku);
            }
        }

        // Remembered so a reconnect can repeat the request; only the most recent array is kept.
        mSkuList = skus;
        mSkuListIsSubs = isSubs;

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        String type = isSubs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        params.setType(type).setSkusList(skuList);
        BLLogger.i(TAG, "querySkuDetailsAsync");
        mBillingClient.querySkuDetailsAsync(params.build(), this);
    }

    /**
     * Upgrades or downgrades from oldSku to sku using the stored purchase of oldSku. The engine is
     * sent a cancel if either sku's details are missing or no stored purchase exists.
     */
    public void replaceSku(String oldSku, String sku) {
        SkuDetails skuDetails, oldSkuDetails;
        synchronized (this) {
            oldSkuDetails = mSkusWithSkuDetails.get(oldSku);
            skuDetails = mSkusWithSkuDetails.get(sku);
        }

        boolean cancel = false;
        // Both checks run before returning, so both missing skus are logged.
        if (oldSkuDetails == null) {
            BLLogger.e(TAG, "replaceSku: unknown old sku " + oldSku);
            cancel = true;
        }

        if (skuDetails == null) {
            BLLogger.e(TAG, "replaceSku: unknown new sku " + sku);
            cancel = true;
        }

        if (cancel) {
            NativeEngine.onPurchaseCancel(false, false);
            return;
        }

        BillingFlowParams.Builder billingFlowParamsBuilder =
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails);

        Purchase purchase;
        synchronized (this) {
            purchase = mSubsPurchases.get(oldSku);
        }

        // The old purchase comes from onPurchasesUpdated or a subscription query; without either,
        // the replacement cannot be built.
        if (purchase != null) {
            // Old-style upgrades set only the old token and leave the replacement mode to the
            // library default; otherwise CHARGE_FULL_PRICE is requested.
            if (NativeEngine.IsOldStyleUpgradeSubscription()) {
                billingFlowParamsBuilder.setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldPurchaseToken(purchase.getPurchaseToken())
                                .build());
            } else {
                billingFlowParamsBuilder.setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldPurchaseToken(purchase.getPurchaseToken())
                                .setSubscriptionReplacementMode(
                                        BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                                .build());
            }
            // Marked interactive before launching so the resulting update is delivered immediately
            // rather than after the 10-second delay.
            mInteractiveSku = sku;
            launchBillingFlow(MainActivity.mSingleton, billingFlowParamsBuilder.build());
        } else {
            BLLogger.e(TAG, "replaceSku: can't find old subscription " + oldSku);
            NativeEngine.onPurchaseCancel(false, false);
        }
    }

    /**
     * Same as the two-argument overload, except the caller supplies the old purchase token, so no
     * stored purchase is needed. An empty token cancels, and a null token would throw at isEmpty.
     */
    public void replaceSku(String oldSku, String sku, String oldSkuToken) {
        BLLogger.i(TAG, "replaceSku: sku: " + sku + ", oldSku: " + oldSku + ", token: " + oldSkuToken);
        SkuDetails skuDetails, oldSkuDetails;
        synchronized (this) {
            oldSkuDetails = mSkusWithSkuDetails.get(oldSku);
            skuDetails = mSkusWithSkuDetails.get(sku);
        }

        boolean cancel = false;
        if (oldSkuDetails == null) {
            BLLogger.e(TAG, "replaceSku: unknown old sku " + oldSku);
            cancel = true;
        }

        if (skuDetails == null) {
            BLLogger.e(TAG, "replaceSku: unknown new sku " + sku);
            cancel = true;
        }

        if (oldSkuToken.isEmpty()) {
            BLLogger.e(TAG, "replaceSku: empty oldSkuToken" + oldSku);
            cancel = true;
        }

        if (cancel) {
            NativeEngine.onPurchaseCancel(false, false);
            return;
        }

        BillingFlowParams billingFlowParams;
        if (NativeEngine.IsOldStyleUpgradeSubscription()) {
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setSubscriptionUpdateParams(
                            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .setOldPurchaseToken(oldSkuToken)
                                    .build())
                    .setSkuDetails(skuDetails)
                    .build();
        } else {
            billingFlowParams = BillingFlowParams.newBuilder()
                    .setSubscriptionUpdateParams(
                            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .setOldPurchaseToken(oldSkuToken)
                                    .setSubscriptionReplacementMode(
                                            BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_FULL_PRICE)
                                    .build())
                    .setSkuDetails(skuDetails)
                    .build();
        }
        mInteractiveSku = sku;
        launchBillingFlow(MainActivity.mSingleton, billingFlowParams);
    }

    /**
     * Launches a plain purchase flow for a sku whose details are cached. An unknown sku is
     * reported to the engine as a non-user cancel.
     */
    public void purchaseInApp(String sku) {
        SkuDetails skuDetails;
        synchronized (this) {
            skuDetails = mSkusWithSkuDetails.get(sku);
        }

        if (skuDetails == null) {
            BLLogger.e(TAG, "purchaseInApp: unknown sku " + sku);
            NativeEngine.onPurchaseCancel(false, false);
        } else {
            mInteractiveSku = sku;

            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();

            launchBillingFlow(MainActivity.mSingleton, billingFlowParams);
        }
    }

    /**
     * Restoring only opens the store's subscription-management page; no purchase query is made.
     */
    public void restoreSubscription(String skuId) {
        openSubsDeeplink(skuId);
    }

    /**
     * Builds the billing client with this object as the purchase listener and pending purchases
     * enabled, starts the reconnect thread, then connects. Connection results arrive in
     * onBillingSetupFinished and onBillingServiceDisconnected.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        BLLogger.i(TAG, "ON_CREATE");
        mBillingClient = BillingClient
                .newBuilder(mApp)
                .setListener(this).enablePendingPurchases()
                .build();
        // Background-priority thread whose looper runs the delayed reconnect attempts, so backoff
        // waits never block the main thread.
        mRestoreConnectionThread = new HandlerThread("BillingRestoreConnectionThread",
                Process.THREAD_PRIORITY_BACKGROUND);

        mRestoreConnectionThread.start();

        if (!mBillingClient.isReady()) {
            BLLogger.i(TAG, "Start connection...");
            mBillingClient.startConnection(this);
        }
    }

    /**
     * Ends the connection only when it is ready, then stops the reconnect thread.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        BLLogger.i(TAG, "ON_DESTROY");
        if (mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }

        // Once the thread has quit, isAlive is false and tryRestoreConnection returns early, so no
        // retries are scheduled after destroy.
        mRestoreConnectionThread.quit();
    }

    /**
     * Handles every connection attempt's result. Success resets the backoff and fetches the last
     * sku list again; any failure schedules another attempt.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String msg = "onBillingSetupFinished: " + responseCode + " " + billingResult.getDebugMessage();
        BLLogger.i(TAG, msg);

        // Cleared before the switch so that a failure below can schedule the next retry.
        mRestoringConnection = false;

        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                mRetryCount = 0;
                if (mSkuList == null) break;

                // The replayed request uses the type the original querySkuDetails call used.
                querySkuDetails(mSkuList, mSkuListIsSubs);
                break;
            default:
                tryRestoreConnection();

                break;
        }
    }

    /**
     * Schedules one delayed reconnect on the background thread, using mRetryCount for the delay
     * and stopping after the eighth attempt.
     */
    public void tryRestoreConnection() {
        if (mRestoreConnectionThread == null || !mRestoreConnectionThread.isAlive()) {
            BLLogger.e(TAG, "Restore connection thread is not alive");
            return;
        }

        // Skips while a retry is already pending; at 8 attempts it gives up until a successful
        // setup resets the count.
        if (mRestoringConnection || mRetryCount == 8) return;

        BLLogger.d(TAG, "tryRestoreConnection");

        // exponential backoff
        int delayTimeMs = (int)Math.pow(2.0, mRetryCount) * 1000;

        // The delay doubles with each attempt, e.g. 0 gives 1000 ms, 3 gives 8000 ms and 7 gives
        // 128000 ms. The flag is set and the count raised before posting so concurrent failures do
        // not stack retries.
        mRestoringConnection = true;
        mRetryCount++;

        // Uses the reconnect thread's looper, which create() started and destroy() quits.
        Handler handler = new Handler(mRestoreConnectionThread.getLooper());
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The connection state is checked again when the delay ends, so a
                        // connection restored in the meantime is not restarted. The singleton is
                        // passed as the state listener.
                        if (mBillingClient.getConnectionState() ==
                                BillingClient.ConnectionState.DISCONNECTED) {
                            BLLogger.d(TAG,
                                    "RestoreConnectionThread: Start connection...");
                            mBillingClient.startConnection(mInstance);
                        }
                    }
                },
                delayTimeMs);
    }

    /**
     * A retry is scheduled only for DISCONNECTED, while the engine is told about both DISCONNECTED
     * and CLOSED states.
     */
    @Override
    public void onBillingServiceDisconnected() {
        int state = mBillingClient.getConnectionState();
        BLLogger.i(TAG, "onBillingServiceDisconnected");

        if (state == BillingClient.ConnectionState.DISCONNECTED) {
            // start restoring connection
            tryRestoreConnection();
        }

        // Other states, such as connecting or connected, do not notify the engine.
        switch (state) {
            case BillingClient.ConnectionState.DISCONNECTED:
            case BillingClient.ConnectionState.CLOSED:
                NativeEngine.notifyBillingDisconnect();
            break;
        }
    }

    /**
     * Returns 1 when the client is not ready, without launching; otherwise it returns the
     * library's response code. The purchase result itself arrives later in onPurchasesUpdated.
     */
    private int launchBillingFlow(Activity activity, BillingFlowParams billingFlowParams) {
        Log.i(TAG, "launchBillingFlow");
        if (!mBillingClient.isReady()) {
            Log.e(TAG,"launchBillingFlow: BillingClient is not ready");
            return 1;
        } else {
            BillingResult billingResult =
                    mBillingClient.launchBillingFlow(activity, billingFlowParams);
            int responseCode = billingResult.getResponseCode();
            Log.d(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + billingResult.getDebugMessage());
            return responseCode;
        }
    }
}
