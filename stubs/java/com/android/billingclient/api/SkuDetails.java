/*
 * Stand-in for Google Play Billing Library 6.x's SkuDetails: one product of the store's catalogue
 * (see Catalogue) with its type, price and currency.
 */
package com.android.billingclient.api;

public final class SkuDetails {
    private final String mSku;
    private final String mType;
    private final String mPrice;
    private final long mPriceAmountMicros;
    private final long mIntroductoryPriceAmountMicros;
    private final String mPriceCurrencyCode;

    SkuDetails(String sku, String type, String price, long priceAmountMicros,
               long introductoryPriceAmountMicros, String priceCurrencyCode) {
        mSku = sku;
        mType = type;
        mPrice = price;
        mPriceAmountMicros = priceAmountMicros;
        mIntroductoryPriceAmountMicros = introductoryPriceAmountMicros;
        mPriceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    // The formatted price, currency sign included.
    public String getPrice() {
        return mPrice;
    }

    public long getPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    // The catalogue runs no discounts, so the price before discount is the price.
    public long getOriginalPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    // 0 when the product has no introductory offer.
    public long getIntroductoryPriceAmountMicros() {
        return mIntroductoryPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }
}
