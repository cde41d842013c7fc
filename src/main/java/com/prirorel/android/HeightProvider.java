/*
 * Measures the on-screen keyboard for SoftKeyboard. An invisible popup window, zero wide and as
 * tall as the screen, is shown over the activity in resize mode, so the keyboard shrinks its
 * visible frame; on every layout the listener gets the distance between the lowest frame bottom
 * seen so far and the current one: the keyboard's height, or 0 while it is hidden.
 */
package com.prirorel.android;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface HeightListener {
		void onHeightChanged(int height);
	}

	private final Activity mActivity;
	private final View mRootView;
	private HeightListener mListener;
	private int mHeightMax = 0;

	public HeightProvider(Activity activity) {
		super(activity);
		mActivity = activity;

		mRootView = new View(activity);
		setContentView(mRootView);
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setWidth(0);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	}

	/**
	 * Shows the popup once the activity's window can hold it; returns this for chaining.
	 */
	public HeightProvider init() {
		if (!isShowing()) {
			final View view = mActivity.getWindow().getDecorView();
			view.post(() -> showAtLocation(view, Gravity.NO_GRAVITY, 0, 0));
		}
		return this;
	}

	public void setHeightListener(HeightListener listener) {
		mListener = listener;
	}

	@Override
	public void onGlobalLayout() {
		Rect rect = new Rect();
		mRootView.getWindowVisibleDisplayFrame(rect);
		if (rect.bottom > mHeightMax) mHeightMax = rect.bottom;

		if (mListener != null) mListener.onHeightChanged(mHeightMax - rect.bottom);
	}
}
