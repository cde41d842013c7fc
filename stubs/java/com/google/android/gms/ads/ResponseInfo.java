// Stand-in for Google Mobile Ads' ResponseInfo: names the adapter that served an ad.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String mAdapterClassName;

    public ResponseInfo(String adapterClassName) {
        mAdapterClassName = adapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mAdapterClassName;
    }
}
