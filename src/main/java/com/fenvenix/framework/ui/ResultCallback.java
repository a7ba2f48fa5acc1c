/*
 * Declares a callback taking an integer state and an untyped data object.
 */
package com.fenvenix.framework.ui;

public interface ResultCallback {
	
	void onResult(int state, Object data);

}
