// Stand-in for AppLovin MAX's MaxAd: one served ad, as the ads stand-ins build it.
package com.applovin.mediation;

public class MaxAd {
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private final double mRevenue;

    public MaxAd(String adUnitId, MaxAdFormat format, double revenue) {
        mAdUnitId = adUnitId;
        mFormat = format;
        mRevenue = revenue;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public MaxAdFormat getFormat() {
        return mFormat;
    }

    /** Revenue in USD. */
    public double getRevenue() {
        return mRevenue;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    /** No placement is set by the callers. */
    public String getPlacement() {
        return null;
    }
}
