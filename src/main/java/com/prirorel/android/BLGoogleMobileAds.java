/*
 * Wraps the Google Mobile Ads SDK as the app's ad provider and reports paid ad revenue to both the
 * native engine and Adjust. Init optionally registers this device as a test device, then starts
 * the SDK on a new thread. The SDK's completion callback creates the default reward and
 * interstitial units and starts loading both. The availability checks tolerate the units not
 * existing yet, but the load and show methods do not, so they must only be called after that
 * callback has run.
 */
package com.prirorel.android;

import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.AdapterStatus;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public class BLGoogleMobileAds implements BIAdsProvider, BIAdMob
{
    private String LogTag = "BLGoogleMobileAds";

    /**
     * Process-wide instance, created once by Create and returned by GetSelf; it stays null until
     * Create is called.
     */
    static BLGoogleMobileAds mSelf = null;
    private BLAdMobUnit mDefaultReward = null;
    private BLAdMobUnit mDefaultInterstitial = null;

    public static void Create()
    {
        if(mSelf == null)
        {
            mSelf = new BLGoogleMobileAds();
        }
    }

    public static BLGoogleMobileAds GetSelf()
    {
        return mSelf;
    }

    /**
     * Takes the instance explicitly because it runs on the thread started by Init. The ad units
     * only come into existence inside the initialization callback, after every adapter's status
     * has been logged.
     */
    public static void initAds(BLGoogleMobileAds self) {
        MobileAds.initialize(MainActivity.mSingleton.getApplicationContext(), initializationStatus -> {
            for (Map.Entry<String, AdapterStatus> entry : initializationStatus.getAdapterStatusMap().entrySet()) {
                AdapterStatus status = entry.getValue();
                BLLogger.i(self.LogTag, String.format("Adapter: %s, Description: %s, Latency: %d", 
                        entry.getKey(), status.getDescription(), status.getLatency()));
                }
                self.mDefaultReward = new BLAdMobUnit(self, "[BLAdMobRewardUnit]", BEAdMobUnitType.Reward);
                self.mDefaultInterstitial = new BLAdMobUnit(self, "[BLAdMobInterstitialUnit]", BEAdMobUnitType.Interstitial);

                // Loading starts right after the units are built, so the first ads are requested
                // as soon as the SDK reports ready.
                self.LoadRewardAds();
                self.LoadInterstitialAds();
            });
    }

    /**
     * Returns the advertising ID as an MD5 digest in 32 uppercase hex characters, or null if no ID
     * is available or any step throws.
     */
    public static String getHashedDeviceId() {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.mSingleton.getApplicationContext());
            String originalId = adInfo.getId();
            if (originalId == null) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(originalId.getBytes());
            byte[] digestBytes = digest.digest();

            // Convert byte array to hexadecimal string
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes) {
                // Masking with 0xFF turns the signed byte into 0..255, and single digits are
                // padded. For example, byte -5 becomes 251 and gives "fb", while byte 10 gives "a"
                // and is stored as "0a".
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            // Locale.US keeps the uppercase conversion independent of the device language.
            return sb.toString().toUpperCase(Locale.US);
        } catch (Exception e) {
            BLLogger.e("BLGoogleMobileAds", "Error getting hashed device ID: " + e.toString());
            return null;
        }
    }

    @Override
    public void onPause() {

    }
    @Override
    public void onResume() {

    }
    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public String GetAdUnitState(String adUnitID)
    {
        // Always returns an empty string, whatever unit name is passed.
        return "";
    }

    @Override
    public boolean Init(String p_adUnitsProfile)
    {
        // Test-device registration happens before the SDK is initialized, so the configuration
        // already applies to the first ad requests.
        if(NativeEngine.IsDevBuild())
        {
            // Enable test ads mode
            String id = getHashedDeviceId();
            String[] testDeviceIds = {id};
            RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList(testDeviceIds))
                    .build();
            MobileAds.setRequestConfiguration(configuration);
        }

        // Initialize the Google Mobile Ads SDK on a background thread.
        new Thread(
            new Runnable() 
            {
                @Override
                public void run() 
                {
                    initAds(BLGoogleMobileAds.this);
                }
            }).start();

        // Returns true as soon as the thread is started, before initialization has finished or
        // succeeded.
        return true;
    }

    @Override
    public boolean IsInterstitialAdsAvailable()
    {
        // Stays false until the initialization callback has created the unit, because of the null
        // check.
        return mDefaultInterstitial != null && mDefaultInterstitial.IsAvailable();
    }

    @Override
    public boolean IsRewardedAdsAvailable()
    {
        return mDefaultReward != null && mDefaultReward.IsAvailable();
    }

    @Override
    public void LoadInterstitialAds()
    {
        // Assumes initAds has already created the unit; before that, mDefaultInterstitial is null.
        mDefaultInterstitial.Load();
    }

    @Override
    public void LoadRewardAds()
    {
        mDefaultReward.Load();
    }

    /**
     * Sends one paid event to two places: the native engine gets the amount cast to float, and
     * Adjust gets it as a double together with the currency code.
     */
    @Override
    public void OnPaid(double p_revenue, String p_currencyCode, String p_adUnitId, String p_adNetwork)
    {
        NativeEngine.onAdRevenuePaid("Google AdMob", p_adNetwork, p_adUnitId, "google",(float)p_revenue, p_currencyCode);
        
        // adjust
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
        adRevenue.setRevenue(p_revenue, p_currencyCode);
        adRevenue.setAdRevenueNetwork(p_adNetwork);
        adRevenue.setAdRevenueUnit(p_adUnitId);
        Adjust.trackAdRevenue(adRevenue);
    }

    @Override
    public void openMediationDebugger()
    {

    }

    @Override
    public void SetEnableHighEcpmAdUnits(boolean enable)
    {
        // Only logs; the unit selection does not change.
        BLLogger.i(LogTag,"try to change Ecpm, but admob is not supported client change");
    }

    @Override
    public boolean testKeyValue(String p_key, float p_value)
    {
        return false;
    }

    @Override
    public void ShowInterstitialVideo()
    {
        // Does nothing when no interstitial is loaded. Like LoadInterstitialAds, it needs the unit
        // to exist.
        if (mDefaultInterstitial.IsAvailable()){
            mDefaultInterstitial.Show();
        }
    }

    @Override
    public void ShowRewardVideo()
    {
        if (mDefaultReward.IsAvailable()) {
            mDefaultReward.Show();
        }
    }
}
