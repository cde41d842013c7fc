// Stand-in for Google Mobile Ads' AdValue: the amount of one paid event, in micros of a currency.
package com.google.android.gms.ads;

public class AdValue {
    private final long mValueMicros;
    private final String mCurrencyCode;

    public AdValue(long valueMicros, String currencyCode) {
        mValueMicros = valueMicros;
        mCurrencyCode = currencyCode;
    }

    public long getValueMicros() {
        return mValueMicros;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }
}
