/*
 * Drives the app's consent and ad start-up under Robolectric and checks what reaches the engine
 * and Adjust. The consent outcome decides whether Adjust gets its DMA sharing and whether the ad
 * backends start at all. MAX and AdMob units then load, show and report revenue to the engine and
 * Adjust in a fixed order. A failed load leaves nothing to show until a later load succeeds.
 * Singletons are cleared before each test and the library switches restored after it, so no test
 * sees another's units, tracked data or failures.
 */
package com.prirorel.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends AppTestBase {
    @Before
    public void freshInstall() {
        // Without clearing these singletons, a test would reuse the initializer and backends of an
        // earlier test, with their units already loaded.
        ReflectionHelpers.setStaticField(BLAdsInitializer.class, "mInstance", null);
        ReflectionHelpers.setStaticField(BLApplovinMaxAds.class, "mInstance", null);
        BLGoogleMobileAds.mSelf = null;
        // Emptied so that get(0), in eea() and in the revenue checks, reads this test's first
        // tracked item.
        Adjust.reset();
    }

    @After
    public void resetSwitches() {
        // Back to the defaults every test assumes: consent not required but given, no update or
        // form error, and loads succeeding. A rewarded AdMob ad pays 10000 micros, which OnPaid
        // turns into 0.01.
        ConsentInformation.required = false;
        ConsentInformation.userConsents = true;
        ConsentInformation.updateError = null;
        ConsentInformation.formError = null;
        MaxInterstitialAd.failLoads = false;
        RewardedAd.failLoads = false;
        InterstitialAd.failLoads = false;
        RewardedAd.valueMicros = 10000;
    }

    private static void initAds() throws InterruptedException {
        NativeEngine.AdMob_InitVideoAds();
        waitForAdMob();
    }

    /** AdMob starts on a thread of its own: run the main looper until its units have asked for ads. */
    private static void waitForAdMob() throws InterruptedException {
        // Polls the log for the interstitial unit's Load line, idling the main looper between
        // tries so work posted from AdMob's thread can run. The assertion fails once
        // 60_000_000_000 ns, that is sixty seconds, have passed.
        long end = System.nanoTime() + 60_000_000_000L;
        while (ShadowLog.getLogsForTag(Consts.LogTag).stream()
                .noneMatch(l -> l.msg.equals("BLAdMobUnit: Load [BLAdMobInterstitialUnit]"))) {
            assertTrue("AdMob's thread never started its units", System.nanoTime() < end);
            Thread.sleep(5);
            idle();
        }
        idle();
    }

    /**
     * Throws if Adjust tracked no sharing, so tests that expect none check the list instead.
     */
    private static String eea() {
        return Adjust.getTrackedThirdPartySharings().get(0).getGranularOptions().get("google_dma").get("eea");
    }

    /** What a consent form stores for a user who agreed to the purposes and these additional vendors. */
    private static void consentStrings(String addtlConsent) {
        // commit() writes at once, so start() finds these values in the default preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("IABTCF_AddtlConsent", addtlConsent).putString("IABTCF_PurposeConsents", "1111").commit();
    }

    @Test
    public void consentFromTheFormStartsAdjustAndIsKept() {
        // With consent required, the agreed form yields eea "1" in Adjust's sharing; the error
        // test, where consent is not required, gets "0". Afterwards the settings key UMP_REQUIRED
        // holds its own name.
        ConsentInformation.required = true;
        consentStrings("2~89.2822~dv.");
        start();
        assertEquals("1", eea());
        assertEquals(Consts.UMP_REQUIRED, GameApp.self.GetSettingsString(Consts.UMP_REQUIRED, ""));
    }

    @Test
    public void consentWithoutAdjustAmongTheVendorsKeepsAdjustOff() {
        ConsentInformation.required = true;
        // Only the vendor string differs from the test above. With it, Adjust gets neither the
        // sharing nor the tracked event.
        consentStrings("2~12822.28220~dv.2822");
        start();
        NativeEngine.Adjust_TrackEvent("ev");
        assertTrue(Adjust.getTrackedThirdPartySharings().isEmpty());
        assertTrue(Adjust.getTrackedEvents().isEmpty());
    }

    @Test
    public void consentNotObtainedKeepsAdsAndAdjustOff() {
        ConsentInformation.required = true;
        // A refused form leaves AdMob without its instance even after AdMob_InitVideoAds, and
        // leaves MAX without a rewarded ad.
        ConsentInformation.userConsents = false;
        start();
        NativeEngine.AdMob_InitVideoAds();
        idle();
        assertTrue(Adjust.getTrackedThirdPartySharings().isEmpty());
        assertNull(BLGoogleMobileAds.GetSelf());
        assertFalse(BLApplovinMaxAds.getInstance().IsRewardedAdsAvailable());
    }

    @Test
    public void consentErrorRetriesAndAdsWaitingForItStart() {
        // A failed consent update holds back the ad start asked for in the meantime. Once the
        // error is cleared, five seconds of looper time cover the retry. After that, Adjust is
        // told eea "0" and the waiting MAX rewarded ad has loaded.
        ConsentInformation.updateError = new FormError(2, "network");
        start();
        NativeEngine.AdMob_InitVideoAds();
        idle();
        assertFalse(BLApplovinMaxAds.getInstance().IsRewardedAdsAvailable());
        ConsentInformation.updateError = null;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0", eea());
        assertTrue(BLApplovinMaxAds.getInstance().IsRewardedAdsAvailable());
    }

    @Test
    public void maxUnitsLoadAndReportShowsAndRevenue() throws Exception {
        start();
        initAds();
        BLApplovinMaxAds max = BLApplovinMaxAds.getInstance();
        max.ShowRewardVideo();
        idle();
        max.LoadInterstitialAds();
        idle();
        max.ShowInterstitialVideo();
        idle();
        List<String> calls = engineCalls();
        // Keeps the calls from the first rewarded open onward, so engine calls made during
        // start-up are left out. Each show must report open, then revenue, then the reward for the
        // rewarded ad, then close.
        List<String> shows = calls.subList(calls.indexOf("onAdsVideoOpened()"), calls.size());
        assertEquals(List.of("onAdsVideoOpened()", "onAdRevenuePaid(AppLovin, AppLovin, , REWARDED, 0.01, USD)",
                "onAdsVideoPlayed()", "onAdsVideoClose()", "onInterstitialVideoOpened()",
                "onAdRevenuePaid(AppLovin, AppLovin, , INTERSTITIAL, 0.01, USD)", "onInterstitialVideoClosed()"), shows);
        AdjustAdRevenue revenue = Adjust.getTrackedAdRevenues().get(0);
        assertEquals("applovin_max_sdk", revenue.getSource());
        assertEquals(0.01, revenue.getRevenue(), 1e-9);
        assertEquals("USD", revenue.getCurrency());
        assertTrue(max.IsRewardedAdsAvailable());
    }

    @Test
    public void adMobRewardAndInterstitialShowAndRewardPaysRevenue() throws Exception {
        // 25000 micros divided by 1000000 in OnPaid gives the 0.025 expected in the engine call
        // and in Adjust.
        RewardedAd.valueMicros = 25000;
        start();
        initAds();
        // The activity goes through a pause and a resume before the show, and the rewarded ad must
        // still be available after it.
        controller.pause().resume();
        assertTrue(NativeEngine.AdMob_IsRewardAvailable());
        NativeEngine.AdMob_ShowReward();
        idle();
        List<String> calls = engineCalls();
        assertEquals(List.of("onAdsVideoOpened()",
                "onAdRevenuePaid(Google AdMob, AdMobAdapter, [BLAdMobRewardUnit], google, 0.025, USD)",
                "onAdsVideoPlayed()", "onAdsVideoClose()"), calls.subList(calls.indexOf("onAdsVideoOpened()"), calls.size()));
        AdjustAdRevenue revenue = Adjust.getTrackedAdRevenues().get(0);
        assertEquals("admob_sdk", revenue.getSource());
        assertEquals(0.025, revenue.getRevenue(), 1e-9);
        assertEquals("USD", revenue.getCurrency());
        assertEquals("[BLAdMobRewardUnit]", revenue.getAdRevenueUnit());
        // Dismissal makes the unit drop the shown ad and call Load, so a new ad is available once
        // the looper has idled.
        assertTrue(NativeEngine.AdMob_IsRewardAvailable());

        assertTrue(NativeEngine.AdMob_IsInterstitialAvailable());
        NativeEngine.AdMob_ShowInterstitial();
        idle();
        assertTrue(engineGot("onInterstitialVideoOpened()"));
        assertTrue(engineGot("onInterstitialVideoClosed()"));
        assertTrue(NativeEngine.AdMob_IsInterstitialAvailable());
    }

    @Test
    public void failedLoadsShowNothingUntilLoadedAgain() throws Exception {
        // With every load failing, the shows before and after initAds find no ad. BLAdMobUnit.Show
        // does nothing when it holds none, so no onAds or onInterstitial call reaches the engine.
        MaxInterstitialAd.failLoads = RewardedAd.failLoads = InterstitialAd.failLoads = true;
        start();
        NativeEngine.AdMob_ShowReward();
        initAds();
        NativeEngine.AdMob_ShowReward();
        NativeEngine.AdMob_ShowInterstitial();
        BLApplovinMaxAds.getInstance().ShowRewardVideo();
        idle();
        assertFalse(NativeEngine.AdMob_IsRewardAvailable());
        assertFalse(NativeEngine.AdMob_IsInterstitialAvailable());
        assertTrue(engineCalls().stream().noneMatch(c -> c.startsWith("onAds") || c.startsWith("onInterstitial")));
        MaxInterstitialAd.failLoads = RewardedAd.failLoads = InterstitialAd.failLoads = false;
        // The unit does not retry a failed AdMob load, so these calls ask again. After two seconds
        // of looper time both units have ads, and the MAX rewarded ad is available too.
        NativeEngine.AdMob_LoadReward();
        NativeEngine.AdMob_LoadInterstitial();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(NativeEngine.AdMob_IsRewardAvailable());
        assertTrue(NativeEngine.AdMob_IsInterstitialAvailable());
        assertTrue(BLApplovinMaxAds.getInstance().IsRewardedAdsAvailable());
    }
}
