/*
 * Package-private callback for button touches and for the completed password key.
 */
package com.norvetra.salp;

interface PasswordListener {
	void onPasswordButtonTouched(PasswordButton button);

	void onPasswordComplete(String key);
}
