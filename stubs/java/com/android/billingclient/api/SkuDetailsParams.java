/*
 * Stand-in for Google Play Billing Library 6.x's SkuDetailsParams: the product type
 * (BillingClient.SkuType) and the product ids whose details are asked for.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
    final String mType;
    final List<String> mSkus;

    private SkuDetailsParams(String type, List<String> skus) {
        mType = type;
        mSkus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String mType;
        private List<String> mSkus = new ArrayList<>();

        public Builder setType(String type) {
            mType = type;
            return this;
        }

        public Builder setSkusList(List<String> skus) {
            mSkus = new ArrayList<>(skus);
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(mType, mSkus);
        }
    }
}
