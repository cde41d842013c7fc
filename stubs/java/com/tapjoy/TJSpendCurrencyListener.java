// Stand-in for Tapjoy's TJSpendCurrencyListener: the answer of Tapjoy.spendCurrency, with the
// balance left after the spend.
package com.tapjoy;

public interface TJSpendCurrencyListener {
	void onSpendCurrencyResponse(String currencyName, int balance);

	void onSpendCurrencyResponseFailure(String error);
}
