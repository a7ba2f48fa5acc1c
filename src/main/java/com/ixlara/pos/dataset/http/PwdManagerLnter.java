/*
 * Static helpers build signed request beans for phone-based account tasks and post them as JSON
 * through HttpPoster, with replies going to the given Handler. getValicodeByTel asks for a
 * verification code for a phone number. userPweManager sends the phone, a verification code and
 * the encrypted password.
 */
package com.ixlara.pos.dataset.http;

import android.os.Handler;

import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.dataset.http.request.UserPwdBean;
import com.ixlara.pos.dataset.http.request.ValicodeByTelBean;
import com.ixlara.pos.util2.HttpPoster;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.util.Encryptor;

public class PwdManagerLnter {
	public static void getValicodeByTel(String phoneNum,int type,Handler handler){
		ValicodeByTelBean vbt=new ValicodeByTelBean();
		vbt.setmPhone(phoneNum);
		vbt.setmUserFlag(type);
		vbt.buildSignParam();
		String url= ServerUrls.getBasicServiceUrl(ControlApplication.appContext, "getValicodeByTel");
		try {
			HttpPoster.postJson(ControlApplication.appContext, url, JsonUtil.toJson(vbt), handler);
		} catch (Exception e) {
		}
		
	}
	
	public static void userPweManager(int taskregpwd,String phoneNum,String validCode,String pwd,Handler handler){
		UserPwdBean upwd=new UserPwdBean();
		upwd.setmPhone(phoneNum);
		// The password is encrypted before it goes into the bean, so the plain text is never set
		// on it for serialising.
		upwd.setmPassword(Encryptor.encrypt(pwd) );
		upwd.setmValiCode(validCode);
		upwd.buildSignParam();
		String url="";
		// A value of 0 selects registration; any other value selects password reset.
		if(taskregpwd==0){
			url=ServerUrls.getBasicServiceUrl(ControlApplication.appContext, "registerAppUser");
		}else{
			url=ServerUrls.getBasicServiceUrl(ControlApplication.appContext, "resetPassword");
		}
		try {
			// Exceptions from serialising or posting are caught and dropped without logging.
			HttpPoster.postJson(ControlApplication.appContext, url, JsonUtil.toJson(upwd), handler);
		} catch (Exception e) {
		}
		
	}
}
