/*
 * Posts login JSON through HttpPoster to one of two basic-service endpoints, chosen on each call
 * by type, and the reply goes to the given Handler.
 */
package com.ixlara.pos.dataset.http;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util2.HttpPoster;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ControlApplication;

public class LoginInter {
	private String TAG = "main";
	private Context mContext;
	private String mUrl;
	public LoginInter(Context context) {
		if (context != null) {
			mContext = context;
			Logger.info(TAG, "loginFromApp>>mUrl=" + mUrl);
		}
	}

	/**
	 * type:1、直接登陆；其他、按手机号登陆
	 * 
	 * */
	public boolean Login(int type, String data, final Handler handler) {
		// The endpoint is chosen again on every call, so one instance can serve both login kinds;
		// mUrl keeps the last one used.
		if(type==1){
			mUrl=ServerUrls.getBasicServiceUrl(ControlApplication.appContext, "loginFromApp");
		}else{
			mUrl=ServerUrls.getBasicServiceUrl(ControlApplication.appContext, "loginByPhone");
		}
		HttpPoster.postJson(mContext, mUrl, data, handler);
		return true;
	}
}
