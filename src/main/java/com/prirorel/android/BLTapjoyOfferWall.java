/*
 * Wraps the Tapjoy SDK so the game can connect, load one offerwall placement, show it, and read or
 * spend virtual currency, with every outcome reported back through NativeEngine callbacks. Player
 * id and level given before connect() are held in fields and replayed as soon as connect() runs.
 * After a successful connect, initPlacement requests content, and each time the wall is dismissed
 * content is requested again so the next open finds it ready. As a lifecycle observer it forwards
 * start and stop to Tapjoy.
 */
package com.prirorel.android;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSetUserIDListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class BLTapjoyOfferWall implements DefaultLifecycleObserver {
	private static final String TAG = "TapjoyOfferWall";

	/**
	 * Set by connect() as soon as the SDK call is issued, before any success callback; it only
	 * decides whether UpdatePlayerInfo sends now or stores values for later.
	 */
	boolean mConnected = false;
	/**
	 * Together with mUserId and mUserLevel, holds player info given before connect(); a later call
	 * overwrites an earlier one, so only the last pair is replayed.
	 */
	boolean mDeferredInfo = false;
	String mUserId = "";
	int mUserLevel = 0;

	/**
	 * Stays null until the connect success callback runs initPlacement, and stays null if
	 * getPlacement returns null; isContentReady and openOfferWallWindow check for that.
	 */
	TJPlacement mOfferwallPlacement;

	public BLTapjoyOfferWall() {}

	private static void logCurrencyEarned(String currencyName, int amount) {
		BLLogger.i("Tapjoy", "You've just earned " + amount + " " + currencyName);
		// Reached from the earned-currency listener registered in connect(), so every award is
		// passed to the engine.
		NativeEngine.onEarnedCurrency(amount);
	}

	public void OnProfileDeleted() {
		Tapjoy.optOutAdvertisingID(GameApp.self, true);
	}

	public void UpdatePlayerInfo(final String userId, final int userLevel) {
		if (mConnected) {
			// The level is sent only after the id is accepted; on failure neither value is
			// retried.
			Tapjoy.setUserID(userId, new TJSetUserIDListener() {
				@Override
				public void onSetUserIDSuccess() {
					Tapjoy.setUserLevel(userLevel);
				}

				@Override
				public void onSetUserIDFailure(String error) {}
			});
		} else {
			mDeferredInfo = true;
			mUserId = userId;
			mUserLevel = userLevel;
		}
	}

	public void connect(String placementName) {
		// Both identifiers come from engine config under the "tapjoy_offerwall" group; the
		// placement id read here is what the success callback passes to initPlacement.
		String sdkKey = NativeEngine.GetIdentifier("tapjoy_offerwall", "sdk_key");
		String placementId = NativeEngine.GetIdentifier("tapjoy_offerwall", "placement_id");
		Hashtable<String, Object> connectFlags = new Hashtable<>();
		// Dev builds turn on SDK logging both through the connect flag and the global debug
		// switch.
		if (NativeEngine.IsDevBuild()) {
			connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
			Tapjoy.setDebugEnabled(true);
		}
		Tapjoy.connect(GameApp.self, sdkKey, connectFlags,
			new TJConnectListener() {
				@Override
				public void onConnectFailure() { NativeEngine.onOfferwallConnectFailure(); }

				@Override
				public void onConnectSuccess() {
					// The placement is created only after a successful connect, and the engine is
					// told only after content has been requested.
					initPlacement(placementId);
					NativeEngine.onOfferwallConnected();
				}
			});

		Tapjoy.setEarnedCurrencyListener((currencyName, amount) -> logCurrencyEarned(currencyName, amount));

		mConnected = true;
		// Replays info that UpdatePlayerInfo stored while not connected, clearing the flag first
		// so it is sent once.
		if (mDeferredInfo) {
			mDeferredInfo = false;
			UpdatePlayerInfo(mUserId, mUserLevel);
		}
	}

	public void initPlacement(String placementName) {
		TJPlacement offerwalPlacement = Tapjoy.getPlacement(placementName, new TJPlacementListener() {
			@Override
			public void onRequestSuccess(TJPlacement placement) {}

			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
				NativeEngine.onOfferwallContentRequestFailure();
			}

			@Override
			public void onContentReady(TJPlacement placement) {
				NativeEngine.onOfferwallContentReady();
			}

			@Override
			public void onContentShow(TJPlacement placement) {
				NativeEngine.onOfferwallContentShow();
			}

			@Override
			public void onContentDismiss(TJPlacement placement) {
				// Requesting again before notifying the engine keeps a fresh wall loading for the
				// next open.
				placement.requestContent();
				NativeEngine.onOfferwallContentDismiss();
			}

			@Override
			public void onClick(TJPlacement placement) {}

			@Override
			public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {}

			@Override
			public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {}

		});

		mOfferwallPlacement = offerwalPlacement;
		// Only starts loading; readiness arrives later through onContentReady.
		if (offerwalPlacement != null)
			mOfferwallPlacement.requestContent();
	}

	public boolean isConnected() {
		return Tapjoy.isConnected();
	}

	public boolean isContentReady() {
		// Returns false instead of failing when the SDK is not connected or no placement exists
		// yet.
		if (!Tapjoy.isConnected() || mOfferwallPlacement == null)
			return false;

		return mOfferwallPlacement.isContentReady();
	}

	/// DefaultLifecycleObserver callbacks

	@Override
	public void onStart(@NonNull LifecycleOwner owner) {
		Tapjoy.onActivityStart(MainActivity.mSingleton);
	}

	@Override
	public void onResume(@NonNull LifecycleOwner owner) { }

	@Override
	public void onStop(@NonNull LifecycleOwner owner) {
		Tapjoy.onActivityStop(MainActivity.mSingleton);
	}

	public void openOfferWallWindow() {
		// Does nothing unless content is ready, so callers should check isContentReady or wait for
		// onOfferwallContentReady.
		if ((!Tapjoy.isConnected()) || (mOfferwallPlacement == null) || !mOfferwallPlacement.isContentReady())
			return;

		try {
			// Exceptions from showing are logged and swallowed, and the engine gets no callback in
			// that case.
			mOfferwallPlacement.showContent();
		} catch (Exception e) {
			BLLogger.e(TAG, "Tapjoy offerwall exception: " + e.toString());
		}
	}

	public void requestBalance() {
		Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {

			public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
				BLLogger.i("Tapjoy", "getCurrencyBalance returned " + currencyName + ": " + balance);
				NativeEngine.onOfferwallBalanceUpdated(true, balance);
			}

			public void onGetCurrencyBalanceResponseFailure(String error) {
				BLLogger.i("Tapjoy", "getCurrencyBalance error: " + error);
				// A failure reports false with balance 0, so the engine must go by the flag, not
				// the amount.
				NativeEngine.onOfferwallBalanceUpdated(false, 0);
			}
		});
	}

	public void spendCurrency(int spendAmount) {
		Tapjoy.spendCurrency(spendAmount, new TJSpendCurrencyListener() {

			public void onSpendCurrencyResponse(String currencyName, int amount) {
				BLLogger.i("Tapjoy", currencyName + ": " + amount);
				// On success the engine gets the amount returned by the SDK, not the spendAmount
				// that was asked for.
				NativeEngine.onOfferwallCurrencySpent(true, amount);
			}

			public void onSpendCurrencyResponseFailure(String error) {
				BLLogger.i("Tapjoy", "spendCurrency error: " + error);
				NativeEngine.onOfferwallCurrencySpent(false, 0);
			}
		});
	}
}
