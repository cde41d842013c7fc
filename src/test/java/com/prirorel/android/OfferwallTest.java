/*
 * Exercises the offerwall bridge by calling NativeEngine's Offerwall and Tapjoy entry points
 * against a scripted Tapjoy. The tests set its static fields before acting, read them afterwards,
 * and also check the engine callbacks seen in the log. Every test starts the activity first.
 * connect sends a user id and idles, so that both the connection and the content request it
 * triggers can report back.
 */
package com.prirorel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OfferwallTest extends AppTestBase {
    @Before
    public void setUp() {
        start();
    }

    @After
    public void reset() {
        Tapjoy.failConnect = false;
        Tapjoy.connected = false;
        Tapjoy.balance = 0;
        Tapjoy.userId = null;
        Tapjoy.userLevel = 0;
        Tapjoy.advertisingIdOptedOut = false;
        TJPlacement.noFill = false;
    }

    private static void connect() {
        NativeEngine.Offerwall_Connect("u1");
        idle();
    }

    @Test
    public void connectsAndFollowsTheActivity() {
        assertSame(activity, Tapjoy.startedActivity); // onStart reached Tapjoy
        assertFalse(NativeEngine.Offerwall_IsConnected());
        connect();
        assertTrue(engineGot("onOfferwallConnected()"));
        assertTrue(NativeEngine.Offerwall_IsConnected());
        // Stopping the activity clears it from Tapjoy again.
        controller.pause().stop();
        assertNull(Tapjoy.startedActivity);
    }

    @Test
    public void failedConnect() {
        Tapjoy.failConnect = true;
        connect();
        assertTrue(engineGot("onOfferwallConnectFailure()"));
        assertFalse(NativeEngine.Offerwall_IsConnected());
    }

    @Test
    public void contentLoadsShowsAndReloads() {
        NativeEngine.Offerwall_Show(); // not connected: nothing
        assertFalse(NativeEngine.Offerwall_IsContentReady());
        connect();
        assertTrue(engineGot("onOfferwallContentReady()"));
        assertTrue(NativeEngine.Offerwall_IsContentReady());

        NativeEngine.Offerwall_Show();
        idle();
        int shown = engineCalls().indexOf("onOfferwallContentShow()");
        // The test needs shown > 0, not only >= 0, because the content-ready line is logged before
        // it.
        assertTrue(shown > 0);
        assertEquals("onOfferwallContentDismiss()", engineCalls().get(shown + 1));
        // requested again on dismiss, so the next open finds it ready
        assertEquals(2, count("onOfferwallContentReady()"));
        assertTrue(NativeEngine.Offerwall_IsContentReady());
    }

    @Test
    public void contentNotReady() {
        // With no fill the content request fails, and Show then does nothing.
        TJPlacement.noFill = true;
        connect();
        assertTrue(engineGot("onOfferwallContentRequestFailure()"));
        assertFalse(NativeEngine.Offerwall_IsContentReady());
        NativeEngine.Offerwall_Show();
        idle();
        assertFalse(engineGot("onOfferwallContentShow()"));
    }

    @Test
    public void currencyBalanceEarnAndSpend() {
        NativeEngine.Offerwall_RequestBalance(); // not connected
        idle();
        assertTrue(engineGot("onOfferwallBalanceUpdated(false, 0)"));

        connect();
        // Earned currency is pushed to the engine as onEarnedCurrency without any balance request.
        Tapjoy.earn(50);
        idle();
        assertTrue(engineGot("onEarnedCurrency(50)"));
        NativeEngine.Offerwall_RequestBalance();
        idle();
        assertTrue(engineGot("onOfferwallBalanceUpdated(true, 50)"));
        NativeEngine.Offerwall_Spend(20);
        idle();
        // Spending 20 out of 50 reports success along with the 30 that remain.
        assertTrue(engineGot("onOfferwallCurrencySpent(true, 30)"));
        NativeEngine.Offerwall_Spend(40); // more than the balance
        idle();
        // A failed spend reports false with 0, and the balance stays at 30.
        assertTrue(engineGot("onOfferwallCurrencySpent(false, 0)"));
        assertEquals(30, Tapjoy.balance);
    }

    @Test
    public void playerInfoAndProfileDeletion() {
        NativeEngine.Tapjoy_UpdatePlayerInfo("p1", 3); // held until connect
        NativeEngine.Tapjoy_UpdatePlayerInfo("p2", 4);
        idle();
        assertNull(Tapjoy.userId);
        // Only the latest held info, p2 at level 4, is applied on connect; updates made after
        // connecting apply at once.
        connect();
        assertEquals("p2", Tapjoy.userId);
        assertEquals(4, Tapjoy.userLevel);
        NativeEngine.Tapjoy_UpdatePlayerInfo("p3", 5);
        idle();
        assertEquals("p3", Tapjoy.userId);
        assertEquals(5, Tapjoy.userLevel);

        // Deleting the profile opts the advertising id out in Tapjoy.
        NativeEngine.OnProfileDeleted();
        assertTrue(Tapjoy.advertisingIdOptedOut);
    }
}
