// Stand-in for the Tapjoy SDK's Tapjoy class, without a server: connect succeeds unless a test
// sets failConnect; it keeps the currency balance (earned through earn(), spent through
// spendCurrency: spending more than the balance fails), the user id and level. Listeners are
// called back asynchronously on the main looper, as the real SDK does.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
	/** When true, connect reports onConnectFailure. */
	public static boolean failConnect = false;
	public static boolean connected = false;
	public static String currencyName = "coins";
	public static int balance = 0;

	public static String userId;
	public static int userLevel;
	public static boolean advertisingIdOptedOut = false;
	/** The activity between onActivityStart and onActivityStop, else null. */
	public static Activity startedActivity;

	private static TJEarnedCurrencyListener sEarnedCurrencyListener;

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void connect(Context context, String key, Hashtable<String, Object> flags, TJConnectListener listener) {
		post(() -> {
			connected = !failConnect;
			if (connected)
				listener.onConnectSuccess();
			else
				listener.onConnectFailure();
		});
	}

	public static boolean isConnected() {
		return connected;
	}

	public static void setDebugEnabled(boolean enable) {
	}

	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
		sEarnedCurrencyListener = listener;
	}

	/** The player completes an offer worth amount: the balance grows and the earned-currency listener is told. */
	public static void earn(int amount) {
		balance += amount;
		if (sEarnedCurrencyListener != null) {
			TJEarnedCurrencyListener listener = sEarnedCurrencyListener;
			post(() -> listener.onEarnedCurrency(currencyName, amount));
		}
	}

	public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
		return new TJPlacement(listener);
	}

	public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
		post(() -> {
			if (connected)
				listener.onGetCurrencyBalanceResponse(currencyName, balance);
			else
				listener.onGetCurrencyBalanceResponseFailure("Not connected");
		});
	}

	public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
		post(() -> {
			if (!connected) {
				listener.onSpendCurrencyResponseFailure("Not connected");
			} else if (amount > balance) {
				listener.onSpendCurrencyResponseFailure("Balance too low");
			} else {
				balance -= amount;
				listener.onSpendCurrencyResponse(currencyName, balance);
			}
		});
	}

	public static void setUserID(String id, TJSetUserIDListener listener) {
		userId = id;
		post(listener::onSetUserIDSuccess);
	}

	public static void setUserLevel(int level) {
		userLevel = level;
	}

	public static void optOutAdvertisingID(Context context, boolean optOut) {
		advertisingIdOptedOut = optOut;
	}

	public static void onActivityStart(Activity activity) {
		startedActivity = activity;
	}

	public static void onActivityStop(Activity activity) {
		startedActivity = null;
	}
}
