/*
 * Declares the callback that receives the finished password as a string key.
 */
package com.norvetra.salp;

public interface OnPasswordCompleteListener {

	public void onPasswordComplete(String key);
}
