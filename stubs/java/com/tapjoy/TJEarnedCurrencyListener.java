// Stand-in for Tapjoy's TJEarnedCurrencyListener: told of each amount of currency earned.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
	void onEarnedCurrency(String currencyName, int amount);
}
