/*
 * An EditText that serves as the engine's text input box: it limits length and rejects input
 * containing certain character types. On Back, Enter or the IME Done action it moves focus to
 * mMainView and hides the on-screen keyboard through NativeEngine. The most recently constructed
 * instance is kept in the static self field, which the editor-action listener uses to reach
 * mMainView.
 */
package com.prirorel.android;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class BLTextEdit extends EditText {

	private static final String TAG = "BLTextEdit";

	/**
	 * Each constructor overwrites this, so it always points to the newest instance.
	 */
	public static BLTextEdit self;

	/**
	 * Must be set before key or editor events arrive, since onKeyDown and the Done action call
	 * requestFocus on it.
	 */
	public MainView mMainView;

	private int mMaxLength;
	private KeyImeChange keyImeChangeListener;
	
    public interface KeyImeChange {
        void onKeyIme(int keyCode, KeyEvent event);
    }
    
	public BLTextEdit(Context context) {
		super(context);
		self = this;
	}

	public BLTextEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		self = this;
	}

	public BLTextEdit(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		self = this;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {

		// Back is caught before the IME sees it and passed to the engine's back handler once a
		// press, on its up event; returning true keeps the IME from acting on that key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP)
				NativeEngine.onBackPressed();
			return true;
		}

		return super.dispatchKeyEventPreIme(event);
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Moving focus away and hiding the keyboard ends editing; the key is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
			mMainView.requestFocus();
			NativeEngine.SetScreenKeyboardVisibility(false);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void setupListeners() {
		
		this.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
						BLTextEdit.self.mMainView.requestFocus();
						NativeEngine.SetScreenKeyboardVisibility(false);
						// Done also sends a newline to the engine, as if Enter had been typed.
						NativeEngine.onCharKeyReceive('\n');
						break;
					default:
						break;
				}

				// Returning false leaves the action to default handling as well.
				return false;
			}
		});

		this.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) { 
				if (hasFocus) {
					BLLogger.d(TAG, "edit box get focus");
				} else {
					BLLogger.d(TAG, "edit box lose focus");
				}
			}
		});
	}
	
	public void setFilters(int maxLen) {
		mMaxLength = maxLen;

		InputFilter filterUnicodeCharacters = new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
						Spanned dest, int dstart, int dend) {
				// One matching character rejects the whole inserted chunk: pasting "ab" plus an
				// emoji, whose chars are surrogates, inserts nothing. Returning null accepts the
				// source unchanged.
				for (int i = start; i < end; ++i) {
					final char cd = source.charAt(i);
					final int type = Character.getType(cd);
					if ((type == Character.OTHER_PUNCTUATION) && (cd == '\u00b6'))
						return "";
					if ((type == Character.SURROGATE) || (type == Character.OTHER_SYMBOL))
						return "";
				}
				
				return null;
			}
		};

		// The length filter runs first, so text already cut to the maximum length is then checked
		// char by char.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength), filterUnicodeCharacters});
	}

	public void setKeyImeChangeListener (KeyImeChange listener) {
		keyImeChangeListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// The listener only observes; both branches return false so normal key processing
		// continues.
		if (keyImeChangeListener != null) {
			keyImeChangeListener.onKeyIme(keyCode, event);
			return false;
		}

		return false;
	}
}
