// Stand-in for Tapjoy's TJSetUserIDListener: the answer of Tapjoy.setUserID.
package com.tapjoy;

public interface TJSetUserIDListener {
	void onSetUserIDSuccess();

	void onSetUserIDFailure(String error);
}
