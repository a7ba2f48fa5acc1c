package com.fenvenix.framework.ui;

public interface ResultCallback {
	
	void onResult2(int state, Object data);

}
