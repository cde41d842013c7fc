/*
 * Drives the engine's text input through a hidden single-line edit field and the system keyboard.
 * Engine code posts open and close messages to the static handler. Opening fills the field with
 * the supplied text, attaches the text wrapper and shows the keyboard. Closing detaches the
 * wrapper, hides the field and keyboard, returns focus to the main view and hands the final text
 * to NativeEngine. While the keyboard is shown, calculateHeight keeps the field just above it, and
 * the m_isKeyboardShow flag is shared by open, close and that layout.
 */
package com.prirorel.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public class SoftKeyboard {

	// message
	public static final int HANDLER_OPEN_IME_KEYBOARD = 2;
	public static final int HANDLER_CLOSE_IME_KEYBOARD = 3;

	// public member variable
	public static Handler mHandler;

	private MainView mMainView;
	private BLTextEdit mTextEdit;
	private ViewGroup m_layout;
	Activity m_activity;
	private boolean m_isKeyboardShow;
	private int m_defaultHeight;

	private static BLTextInputWraper mTextInputWraper;

	private final static int MIN_KEYBOARD_HEIGHT = 200;

	/**
	 * Constructor
	 */
	public SoftKeyboard(ViewGroup layout, Activity activity, MainView mainView) {
		m_layout = layout;
		m_activity = activity;
		mMainView = mainView;

		mTextEdit = new BLTextEdit(m_activity);
		mTextEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		mTextEdit.setupListeners();
		mTextEdit.setFocusable(true);
		mTextEdit.setFocusableInTouchMode(true);
		mTextEdit.setBackgroundColor(Color.WHITE);
		mTextEdit.setTextColor(Color.BLACK);
		mTextEdit.setSingleLine();
		mTextEdit.setVisibility(View.GONE);
		mTextEdit.mMainView = mainView;
		m_defaultHeight = m_layout.getRootView().getHeight();

		m_isKeyboardShow = false;

		// Use a Handler class to processing some command from engine code.
		mTextInputWraper = new BLTextInputWraper(mainView, mTextEdit);
		// Messages are ignored while MainActivity.mSingleton is null.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (MainActivity.mSingleton == null) return;
				switch (msg.what) {
				case HANDLER_OPEN_IME_KEYBOARD:
					if (null != mTextEdit) {
						if (mTextEdit.getVisibility() != View.VISIBLE)
							mTextEdit.setVisibility(View.VISIBLE);
						// If the field cannot take focus, nothing else happens and the keyboard
						// stays closed.
						if (mTextEdit.requestFocus()) {
							// The wrapper is detached while the text is replaced so the reset is
							// not seen as typing. It is then told the starting text and
							// reattached.
							mTextEdit.removeTextChangedListener(mTextInputWraper);
							mTextEdit.setText("");
							String text = (String) msg.obj;
							mTextEdit.append(text);
							mTextInputWraper.setOriginText(text);
							mTextEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
							mTextEdit.addTextChangedListener(mTextInputWraper);
							mTextEdit.setFilters(NativeEngine.mEditorTextMaxLength);
							mTextEdit.setMaxLines(1);
							mTextEdit.setSelection(mTextEdit.getText().length());
							openSoftKeyboard();
							BLLogger.d("SoftKeyboard", "showSoftInput");
							NativeEngine.mKeyboardVisible = true;
						}
					}

					break;
				case HANDLER_CLOSE_IME_KEYBOARD:
					if (null != mTextEdit) {
						mTextEdit.removeTextChangedListener(mTextInputWraper);
						// Zero width collapses the field before it is hidden.
						FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
								0,
								FrameLayout.LayoutParams.WRAP_CONTENT);
						mTextEdit.setLayoutParams(lParams);

						mTextEdit.setVisibility(View.GONE);

						closeSoftKeyboard();
						mMainView.requestFocus();
						NativeEngine.SetEditorText(mTextEdit.getText().toString());
						BLLogger.d("SoftKeyboard", "HideSoftInput");
						NativeEngine.mKeyboardVisible = false;
					}
					break;

				}
			}
		};
	}

	public void calculateHeight() {
		// A new HeightProvider and listener are created on each call; openSoftKeyboard calls this
		// only when the keyboard goes from hidden to shown.
		new HeightProvider(MainActivity.mSingleton).init().setHeightListener(new HeightProvider.HeightListener() {
			@Override
			public void onHeightChanged(int height) {
				Rect r = new Rect();
				MainActivity.mSingleton.getMainLayout().getWindowVisibleDisplayFrame(r);
				View textEdit = getTextEdit();
				int textEditHeight = textEdit.getHeight();
				int top = 0;
				// A keyboard taller than 200 puts the field right above it: visible height 1080,
				// keyboard 400 and field 60 give top 620. A smaller nonzero height, or zero while
				// shown, puts the field at the bottom (1020). Otherwise top is -60, above the
				// screen.
				if (height != 0 || m_isKeyboardShow) {
					if (height > MIN_KEYBOARD_HEIGHT) top = r.height() - height - textEditHeight;
					else top = r.height() - textEditHeight;
				} else top = -textEditHeight;
				int width = r.width();

				int left = 0;
				// When the insets' system-window insets differ from Insets.NONE and the layout width
				// differs from the visible frame, the field is offset by the left inset and narrowed
				// by the left plus the right one: parent 2400, left 100 and right 80 give left 100
				// and width 2220.
				if (MainActivity.mSingleton.getWindowInsets() != null && !MainActivity.mSingleton.getWindowInsets().mImpl
						.getSystemWindowInsets()
						.equals(androidx.core.graphics.Insets.NONE)) {
					int parentWidth = MainActivity.mSingleton.getMainLayout().getWidth();
					if (parentWidth != width) {
						left = MainActivity.mSingleton.getWindowInsets().getSystemWindowInsetLeft();
						width = parentWidth - (left + MainActivity.mSingleton.getWindowInsets().getSystemWindowInsetRight());
					}
				}

				FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(width, textEditHeight);
				lParams.topMargin = top;
				lParams.leftMargin = left;
				textEdit.setLayoutParams(lParams);
				if (m_isKeyboardShow) textEdit.requestFocus();
			}
		});
	}

	/**
	 * Open soft keyboard.
	 * If keyboard is not shown, open it. Otherwise do nothing.
	 */
	public void openSoftKeyboard() {
		// The flag stops repeated showSoftInput calls and repeated HeightProvider setup.
		if (!m_isKeyboardShow) {
			InputMethodManager imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mTextEdit, 0);
			m_isKeyboardShow = true;
			// resize when keyboard show
			calculateHeight();
		}
	}

	/**
	 * Close soft keyboard.
	 * Always hides the input method; clears the shown flag if it was set.
	 */
	public void closeSoftKeyboard() {
		if (m_isKeyboardShow) {
			InputMethodManager imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mTextEdit.getWindowToken(), 0);
			m_isKeyboardShow = false;
		} else {
			InputMethodManager imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mTextEdit.getWindowToken(), 0);
		}
	}

	public BLTextEdit getTextEdit() {
		return mTextEdit;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		return mTextEdit.dispatchKeyEvent(event);
	}
}
