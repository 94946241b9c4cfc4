/*
 * Caps the number typed into one EditText: after each edit, a value above the maximum is replaced
 * by the maximum, and the cursor is moved to its end.
 */
package com.galrorio.gsmgateopener_rtu5025_2.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * Holds a number typed into its field to the maximum: a larger one is replaced by the maximum.
 */
public class TextWatcher implements android.text.TextWatcher {

	private EditText mEditText;
	private int mMax;

	public TextWatcher(EditText editText, int max) {
		mEditText = editText;
		mMax = max;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString().trim();
		// A blank field is left as it is; with a maximum of 3000, typing 5000 becomes 3000.
		if (!str.equals("") && Integer.valueOf(str) > mMax) {
			// setText runs afterTextChanged again, but the new value equals the maximum, so the
			// second pass changes nothing.
			mEditText.setText(String.valueOf(mMax));
			mEditText.setSelection(mEditText.getText().length());
		}
	}
}
