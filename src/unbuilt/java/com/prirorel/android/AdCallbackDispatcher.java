/*
 * One listener type serves both ad paid events and consent updates. On consent success it ignores
 * kind and passes target as BLUMP and arg as ConsentInformation. On a paid event, kind picks the
 * reporter. Callers must pair each kind with matching target and arg types, or the casts throw
 * ClassCastException.
 */
package com.prirorel.android;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentInformation;

public final class AdCallbackDispatcher implements OnPaidEventListener,
    ConsentInformation.OnConsentInfoUpdateSuccessListener {
  public final int kind;

  public final Object target;

  public final Object arg;

  public AdCallbackDispatcher(int kind, Object target, Object arg) {
    this.kind = kind;
    this.target = target;
    this.arg = arg;
  }

  @Override
  public void onConsentInfoUpdateSuccess() {
    BLUMP.showConsentForm((BLUMP) target, (ConsentInformation) arg);
  }

  @Override
  public void onPaidEvent(AdValue adValue) {
    switch (kind) {
      case 0:
        BCAdMobPreloadInterstitial$3.reportPaid((BCAdShowCallback) target, (InterstitialAd) arg,
            adValue);
        return;
      // Any kind other than 0 is treated as a rewarded ad.
      default:
        BCAdMobPreloadReward$3.reportPaid((BCAdShowCallback) target, (RewardedAd) arg, adValue);
        return;
    }
  }
}
