/*
 * Stand-in for Google Play Billing Library 6.x's BillingClient. There is no store and no network:
 * it serves the products of Catalogue, answers each call through its listener on the main looper
 * as the real client does, and keeps what it is told (purchases, acknowledged, consumed) in memory
 * for the life of the process. It answers unpaid: a launched purchase flow ends with
 * USER_CANCELED and no purchase. Only tests may set it to paid (sPaid), leave paid purchases
 * pending (sPending, until completePending), make the service fail (sFailWith) or drop the
 * connection (dropConnection).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;
    }

    /** Tests only: when true, a launched purchase flow completes with a Purchase of the product. */
    public static boolean sPaid = false;
    /**
     * Tests only: when not OK, connections and requests are answered with this code (for example
     * SERVICE_UNAVAILABLE or BILLING_UNAVAILABLE).
     */
    public static int sFailWith = BillingResponseCode.OK;
    /** Tests only: when true, a paid purchase stays pending until completePending(). */
    public static boolean sPending = false;

    // The account's owned purchases by token: in-app ones until consumed, subscriptions until
    // replaced. Touched only on the main looper.
    private static final Map<String, JSONObject> sOwned = new LinkedHashMap<>();
    // The latest purchase of each product, consumed or not.
    private static final Map<String, JSONObject> sHistory = new LinkedHashMap<>();
    private static int sOrderCount = 0;
    // The client whose connection was set up last; dropConnection cuts it.
    private static BillingClient sConnected;

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BillingClientStateListener mStateListener;
    private volatile int mConnectionState = ConnectionState.DISCONNECTED;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        // Pending purchases are always served (sPending), so there is nothing to enable.
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }

    /**
     * Tests only: the connection of the client set up last is lost; its state listener gets
     * onBillingServiceDisconnected.
     */
    public static void dropConnection() {
        final BillingClient client = sConnected;
        if (client == null || !client.isReady()) return;
        client.mConnectionState = ConnectionState.DISCONNECTED;
        client.mMainHandler.post(() -> client.mStateListener.onBillingServiceDisconnected());
    }

    /** Tests only: the payment of every pending purchase goes through. */
    public static void completePending() {
        for (JSONObject json : sOwned.values()) put(json, "purchaseState", 0);
    }

    /** Tests only: forgets every purchase and turns the switches above back off. */
    public static void reset() {
        sPaid = false;
        sPending = false;
        sFailWith = BillingResponseCode.OK;
        sOwned.clear();
        sHistory.clear();
    }

    public boolean isReady() {
        return mConnectionState == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mStateListener = listener;
        mConnectionState = ConnectionState.CONNECTING;
        mMainHandler.post(() -> {
            // endConnection came first: the attempt is dropped unanswered.
            if (mConnectionState != ConnectionState.CONNECTING) return;
            int code = sFailWith;
            if (code == BillingResponseCode.OK) {
                mConnectionState = ConnectionState.CONNECTED;
                sConnected = this;
            } else {
                mConnectionState = ConnectionState.DISCONNECTED;
            }
            listener.onBillingSetupFinished(new BillingResult(code, message(code)));
        });
    }

    public void endConnection() {
        mConnectionState = ConnectionState.CLOSED;
        if (sConnected == this) sConnected = null;
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        mMainHandler.post(() -> {
            BillingResult result = status();
            List<SkuDetails> details = new ArrayList<>();
            if (result.getResponseCode() == BillingResponseCode.OK) {
                for (String sku : params.mSkus) {
                    // A product the catalogue doesn't hold, or holds under the other type, gets
                    // no details.
                    SkuDetails product = Catalogue.find(sku);
                    if (product != null && product.getType().equals(params.mType)) details.add(product);
                }
            }
            listener.onSkuDetailsResponse(result, details);
        });
    }

    /**
     * Shows the purchase flow: the result says whether it could start, and how it ended goes to
     * the PurchasesUpdatedListener. Unpaid, the user cancels; paid (tests only), the product is
     * bought and held as owned, and a subscription change gives up the old subscription.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        final BillingResult launched = status();
        mMainHandler.post(() -> {
            int code = launched.getResponseCode();
            List<Purchase> purchases = null;
            if (code == BillingResponseCode.OK) {
                if (owns(params.mSkuDetails.getSku())) {
                    code = BillingResponseCode.ITEM_ALREADY_OWNED;
                } else if (!sPaid) {
                    code = BillingResponseCode.USER_CANCELED;
                } else {
                    if (params.mSubscriptionUpdateParams != null) {
                        sOwned.remove(params.mSubscriptionUpdateParams.mOldPurchaseToken);
                    }
                    purchases = Collections.singletonList(purchase(buy(params.mSkuDetails)));
                }
            }
            mListener.onPurchasesUpdated(new BillingResult(code, message(code)), purchases);
        });
        return launched;
    }

    public void queryPurchasesAsync(final String skuType, final PurchasesResponseListener listener) {
        mMainHandler.post(() -> {
            BillingResult result = status();
            List<Purchase> purchases = new ArrayList<>();
            if (result.getResponseCode() == BillingResponseCode.OK) {
                for (JSONObject json : sOwned.values()) {
                    if (typeOf(json).equals(skuType)) purchases.add(purchase(json));
                }
            }
            listener.onQueryPurchasesResponse(result, purchases);
        });
    }

    public void queryPurchaseHistoryAsync(final String skuType, final PurchaseHistoryResponseListener listener) {
        mMainHandler.post(() -> {
            BillingResult result = status();
            List<PurchaseHistoryRecord> records = new ArrayList<>();
            if (result.getResponseCode() == BillingResponseCode.OK) {
                for (JSONObject json : sHistory.values()) {
                    if (typeOf(json).equals(skuType)) {
                        records.add(new PurchaseHistoryRecord(json.toString(), sign(json.toString())));
                    }
                }
            }
            listener.onPurchaseHistoryResponse(result, records);
        });
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        mMainHandler.post(() -> {
            BillingResult result = status();
            JSONObject json = sOwned.get(params.mPurchaseToken);
            if (result.getResponseCode() == BillingResponseCode.OK) {
                if (json == null) {
                    result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, message(BillingResponseCode.ITEM_NOT_OWNED));
                } else {
                    put(json, "acknowledged", true);
                }
            }
            listener.onAcknowledgePurchaseResponse(result);
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mMainHandler.post(() -> {
            BillingResult result = status();
            if (result.getResponseCode() == BillingResponseCode.OK && sOwned.remove(params.mPurchaseToken) == null) {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, message(BillingResponseCode.ITEM_NOT_OWNED));
            }
            listener.onConsumeResponse(result, params.mPurchaseToken);
        });
    }

    // How the service answers a request now: not connected, failing (set by a test) or OK.
    private BillingResult status() {
        int code = !isReady() ? BillingResponseCode.SERVICE_DISCONNECTED : sFailWith;
        return new BillingResult(code, message(code));
    }

    private static String message(int code) {
        switch (code) {
            case BillingResponseCode.OK: return "";
            case BillingResponseCode.SERVICE_DISCONNECTED: return "Service not connected";
            case BillingResponseCode.USER_CANCELED: return "Purchase not paid";
            case BillingResponseCode.ITEM_ALREADY_OWNED: return "Item already owned";
            case BillingResponseCode.ITEM_NOT_OWNED: return "Item not owned";
            default: return "Billing service failed with " + code;
        }
    }

    private static boolean owns(String sku) {
        for (JSONObject json : sOwned.values()) {
            if (json.optString("productId").equals(sku)) return true;
        }
        return false;
    }

    private static String typeOf(JSONObject json) {
        return Catalogue.find(json.optString("productId")).getType();
    }

    // Records a paid purchase of the product: a new order and token, held as owned and as the
    // product's latest purchase.
    private JSONObject buy(SkuDetails product) {
        sOrderCount++;
        JSONObject json = new JSONObject();
        put(json, "orderId", String.format(Locale.US, "GPA.0000-0000-0000-%05d", sOrderCount));
        put(json, "packageName", mContext.getPackageName());
        put(json, "productId", product.getSku());
        put(json, "purchaseTime", System.currentTimeMillis());
        put(json, "purchaseState", sPending ? 4 : 0);
        put(json, "purchaseToken", UUID.randomUUID().toString());
        put(json, "quantity", 1);
        put(json, "autoRenewing", product.getType().equals(SkuType.SUBS));
        put(json, "acknowledged", false);
        sOwned.put(json.optString("purchaseToken"), json);
        sHistory.put(product.getSku(), json);
        return json;
    }

    private static Purchase purchase(JSONObject json) {
        return new Purchase(json.toString(), sign(json.toString()));
    }

    private static void put(JSONObject json, String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // The store's signature of a purchase: a digest of its JSON (there is no store key here).
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
