/*
 * Stand-in for Google Play Billing Library 6.x's BillingFlowParams: the product a purchase flow
 * sells and, for a subscription change, the token of the subscription it replaces.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    final SkuDetails mSkuDetails;
    final SubscriptionUpdateParams mSubscriptionUpdateParams;

    private BillingFlowParams(SkuDetails skuDetails, SubscriptionUpdateParams subscriptionUpdateParams) {
        mSkuDetails = skuDetails;
        mSubscriptionUpdateParams = subscriptionUpdateParams;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails mSkuDetails;
        private SubscriptionUpdateParams mSubscriptionUpdateParams;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            mSkuDetails = skuDetails;
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) {
            mSubscriptionUpdateParams = subscriptionUpdateParams;
            return this;
        }

        /**
         * Builds even with no product set, whereas Play Billing's build throws
         * IllegalArgumentException.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(mSkuDetails, mSubscriptionUpdateParams);
        }
    }

    public static final class SubscriptionUpdateParams {
        final String mOldPurchaseToken;

        private SubscriptionUpdateParams(String oldPurchaseToken) {
            mOldPurchaseToken = oldPurchaseToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String mOldPurchaseToken;

            public Builder setOldPurchaseToken(String oldPurchaseToken) {
                mOldPurchaseToken = oldPurchaseToken;
                return this;
            }

            // Nothing is charged here, so how the old subscription is prorated changes nothing.
            public Builder setSubscriptionReplacementMode(int replacementMode) {
                return this;
            }

            /**
             * Builds even without an old token, whereas Play Billing throws
             * IllegalArgumentException unless a token or an external transaction id is set.
             */
            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams(mOldPurchaseToken);
            }
        }

        public static final class ReplacementMode {
            public static final int CHARGE_FULL_PRICE = 5;
        }
    }
}
