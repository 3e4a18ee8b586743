package com.uu.uunavi.uicell.sns;

/**
 * The type of the moments page's loginListener field; the page keeps the field and assigns it
 * nothing.
 */
class LoginClickListener {

	private LoginClickListener() {
	}
}
