/*
 * Receives script commands for the page's activity; JSStoreMaxInterface finds its methods by name
 * via reflection and calls them. Every command closes the activity except onClosed with a JSON
 * status, which closes it only on state 100 and may show a toast.
 */
package com.fenvenix.framework.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvenix.framework.ControlApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class JSStoreMaxClient{

	private Activity mActivity;

	/**设置监听对象*/
	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}
	
	public void onBack( ) {
		if(mActivity != null){
			mActivity.finish();
		}
	}

	public void onBack( String deliveryNo) {
		if(mActivity != null){
			mActivity.finish();
		}
	}

	public void onClosed( ) {
		if(mActivity != null){
			mActivity.finish();
		}
	}

	/**
	 * Both "state" and "msg" are required: if either is missing, getInt or getString throws, and
	 * the exception is only printed. {"state":100,"msg":"ok"} finishes the activity and toasts
	 * "ok".
	 */
	public void onClosed(String status) {
		try {
			JSONObject  json = new JSONObject(status);
			int state = json.getInt("state");
			String msg = json.getString("msg");
			if(100 == state){
				if(mActivity != null){
					mActivity.finish();
				}
			}
			// The message is shown whether or not the activity was closed.
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(ControlApplication.appContext, ""+msg, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	

}
