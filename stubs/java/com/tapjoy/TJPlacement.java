// Stand-in for Tapjoy's TJPlacement: one offerwall placement. A request made while connected
// makes the content ready (unless a test sets noFill); showing it reports the show, then the
// dismiss when the player closes the wall. Listeners run on the main looper.
package com.tapjoy;

public class TJPlacement {
	/** When true, content requests fail as if the server had no content to offer. */
	public static boolean noFill = false;

	private final TJPlacementListener mListener;
	private boolean mContentReady = false;

	TJPlacement(TJPlacementListener listener) {
		mListener = listener;
	}

	public void requestContent() {
		Tapjoy.post(() -> {
			if (!Tapjoy.isConnected() || noFill) {
				mListener.onRequestFailure(this, new TJError());
				return;
			}
			mListener.onRequestSuccess(this);
			mContentReady = true;
			mListener.onContentReady(this);
		});
	}

	public boolean isContentReady() {
		return mContentReady;
	}

	public void showContent() {
		if (!mContentReady)
			return;
		mContentReady = false;
		Tapjoy.post(() -> mListener.onContentShow(this));
		Tapjoy.post(() -> mListener.onContentDismiss(this));
	}
}
