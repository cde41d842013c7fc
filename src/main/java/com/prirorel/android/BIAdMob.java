package com.prirorel.android;

/**
 * The AdMob side of an ads backend, beyond BIAdsProvider: reward loading and the paid events its
 * units report.
 */
public interface BIAdMob {

	public abstract void LoadRewardAds();

	public abstract void OnPaid(double p_revenue, String p_currencyCode, String p_adUnitId, String p_adNetwork);

	public abstract boolean testKeyValue(String p_key, float p_value);
}
