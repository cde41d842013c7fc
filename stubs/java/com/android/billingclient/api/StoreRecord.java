/*
 * Part of the Play Billing stand-in: what Purchase and PurchaseHistoryRecord share, a purchase as
 * the store keeps it, read from its original JSON, with the store's signature of that JSON.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

class StoreRecord {
    private final String mOriginalJson;
    private final String mSignature;
    final JSONObject mJson;

    StoreRecord(String originalJson, String signature) {
        mOriginalJson = originalJson;
        mSignature = signature;
        try {
            mJson = new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(mJson.optString("productId"));
        return skus;
    }
}
