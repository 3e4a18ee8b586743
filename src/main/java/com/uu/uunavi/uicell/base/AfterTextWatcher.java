/*
 * Gives empty beforeTextChanged and onTextChanged, so a subclass only has to implement
 * afterTextChanged, which TextWatcher still requires.
 */
package com.uu.uunavi.uicell.base;

import android.text.TextWatcher;

/**
 * 只在输入改完后做事的 TextWatcher：改之前、改的当中什么也不做
 */
public abstract class AfterTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
