/*
 * Bridges an Android text field to the native engine and the main view. As the text changes, it
 * runs the text through NativeEngine's filter and writes the result back into the field if the
 * filter changed it. It then passes the text to NativeEngine.tryReplaceText. When an editor action
 * fires on the wrapped field while the input method is fullscreen, it first erases the original
 * text from the main view, one deleteBackward per character. It then inserts the field's text,
 * ending in a newline, so setOriginText must be called first to record the original text.
 */
package com.prirorel.android;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class BLTextInputWraper implements TextWatcher , TextView.OnEditorActionListener{
    private static final String TAG = "BLTextInputWraper";
    private final MainView mMainView;
    private boolean mIsInsideAfterTextChanged = false;
    private BLTextEdit mTextEdit;
    private String mText;
    private String mOriginText;
    public BLTextInputWraper(final MainView mainView, BLTextEdit textEdit) {
        mMainView = mainView;
        mTextEdit = textEdit;
    }

    private boolean isFullScreenEdit()
    {
        boolean ret = false;
        InputMethodManager imm = (InputMethodManager) mTextEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ret = imm.isFullscreenMode();
        return ret;
    }

    public void afterTextChanged(final Editable editable) {

        // The flag stops recursion: editable.replace below fires afterTextChanged again, and that
        // nested call returns at once.
        if (mIsInsideAfterTextChanged) {
            return;
        }
        BLLogger.d(TAG, "afterTextChanged");
        mText = editable.toString();
        BLLogger.d(TAG, "src: "+mText);
        String strFilteredText = NativeEngine.filterInputText(mText);
        // The field is rewritten only when filtering altered the text, so unchanged input causes
        // no extra edit.
        if (!mText.equals(strFilteredText)) {
            mText = strFilteredText;
            BLLogger.d(TAG, "filtered: "+mText);
            mIsInsideAfterTextChanged = true;
            editable.replace(0, editable.length(), strFilteredText);
            mIsInsideAfterTextChanged = false;
        }

        NativeEngine.tryReplaceText(mText);
    }

    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        BLLogger.d(TAG, "beforeTextChanged");
    }

    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        BLLogger.d(TAG, "onTextChanged");

    }

    public void setOriginText(final String pText) {
        mOriginText = pText;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (mTextEdit == view) {
            if (isFullScreenEdit()) {

                if (mOriginText != null) {
                    // An origin of "abc" gives three deleteBackward calls; a null origin deletes
                    // nothing.
                    for (int i = mOriginText.length(); i > 0; --i) {
                        mMainView.deleteBackward();
                    }
                }

                String inputText = view.getText().toString();
                if (inputText != null) {
                    // Empty input becomes "\n", so charAt below never reads index -1.
                    if (inputText.compareTo("") == 0) {
                        inputText = "\n";
                    }
                    if ('\n' != inputText.charAt(inputText.length() - 1)) {
                        inputText += '\n';
                    }
                }

                mMainView.insertText(inputText);
            }
        }

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            mMainView.requestFocus();
        }
        // Returning false leaves the action unconsumed, so the view's default handling still runs.
        return false;
    }
}
