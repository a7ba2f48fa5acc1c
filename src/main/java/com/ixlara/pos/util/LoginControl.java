/*
 * Drives login and logout and keeps the signed-in user's details under the "user_info" group of
 * ConponsReqCache. login builds either an account or a phone request bean. It puts the password
 * through Encryptor.encrypt in upper case, builds the sign parameters, serializes the bean with
 * JsonUtil and passes it to LoginInter together with the caller's Handler. saveLoginInfo parses
 * the server's reply into LoginBackBean, stores its fields and sets the in-memory
 * ControlApplication.token. logout and visitorLogin blank the session fields and open
 * LoginActivity.
 */
package com.ixlara.pos.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.ixlara.pos.dataset.bean.LoginBackBean;
import com.ixlara.pos.dataset.bean.LoginByPhoneBean;
import com.ixlara.pos.dataset.bean.LoginInBean;
import com.ixlara.pos.dataset.http.LoginInter;
import com.ixlara.pos.ui.LoginActivity;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.logic.channel.DeviceBindManager;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.util.ConponsReqCache;
import com.fenvenix.framework.util.Encryptor;

import java.io.IOException;
import java.util.HashMap;

public class LoginControl {

	/**
	 * Used to build each ConponsReqCache and LoginInter instance.
	 */
	private Context context;

	private static final String TAG = "LoginControl";
	
	public static final String VISITOR_LOGIN_KEY = "is_visitor_login";

	public LoginControl() {
		// Falls back to the application-wide context held by ControlApplication.
		this.context = ControlApplication.appContext;
	}

	public LoginControl(Context context) {
		this.context = context;
	}

	/**
	 * A loginType of 1 selects the business-account request; any other value selects the phone
	 * request. The method returns true only when LoginInter.Login does. If serialization fails, it
	 * prints the stack trace and returns false.
	 */
	public boolean login(int loginType, String businessID, String loginId, String password, Handler handler) {

		boolean isGet = false;

		try {
			if (1 == loginType) {

				LoginInBean in = new LoginInBean();

				in.setPassword(Encryptor.encrypt(password).toUpperCase());
				in.setBusinessID(businessID);
				in.setLoginID(loginId);

				in.buildSignParam();

				isGet = (new LoginInter(this.context)).Login(loginType, JsonUtil.toJson(in), handler);
				if (isGet) {
					// The stored code differs from the argument: loginType 1 is saved as "0", and
					// the phone path is saved as "1".
					this.saveLoginType("0");
					this.saveBusinessId(businessID);
					this.saveLoginId(loginId);
				}
			} else {
				LoginByPhoneBean in = new LoginByPhoneBean();

				in.setmPhone(loginId);
				in.setmPassword(Encryptor.encrypt(password).toUpperCase());
				in.buildSignParam();

				isGet = (new LoginInter(this.context)).Login(loginType, JsonUtil.toJson(in), handler);
				if (isGet) {
					this.saveLoginType("1");
					this.savePhoneNum(loginId);
				}

			}

		} catch (JsonProcessingException ex) {
			ex.printStackTrace();
		}

		return isGet;
	}

	public boolean saveLoginType(String loginType) {
		// Each save writes a one-key map into "user_info" and returns the boolean from saveFields.
		HashMap<String, String> fieldMap = new HashMap<String, String>();
		fieldMap.put("login_type", loginType);

		return (new ConponsReqCache(this.context)).saveFields("user_info", fieldMap);
	}

	public String getLoginType(String defaultVal) {

		return (new ConponsReqCache(this.context)).getField("user_info", "login_type", defaultVal);
	}

	public boolean saveBusinessId(String businessId) {
		HashMap<String, String> fieldMap = new HashMap<String, String>();
		fieldMap.put("business_id", businessId);

		return (new ConponsReqCache(this.context)).saveFields("user_info", fieldMap);
	}

	public String getBusinessId(String defaultVal) {

		return (new ConponsReqCache(this.context)).getField("user_info", "business_id", defaultVal);
	}

	public boolean saveLoginId(String loginId) {
		HashMap<String, String> fieldMap = new HashMap<String, String>();
		fieldMap.put("login_id", loginId);

		return (new ConponsReqCache(this.context)).saveFields("user_info", fieldMap);
	}

	public String getLoginId(String defaultVal) {

		return (new ConponsReqCache(this.context)).getField("user_info", "login_id", defaultVal);
	}

	public boolean savePhoneNum(String phoneNum) {
		HashMap<String, String> fieldMap = new HashMap<String, String>();
		fieldMap.put("phone_num", phoneNum);

		return (new ConponsReqCache(this.context)).saveFields("user_info", fieldMap);
	}

	public String getPhoneNum(String defaultVal) {

		return (new ConponsReqCache(this.context)).getField("user_info", "phone_num", defaultVal);
	}

	/**
	 * In this class role_type, user_name and business_name are written only by saveLoginInfo.
	 * Before that these getters return defaultVal.
	 */
	public String getRoleType(String defaultVal) {

		return (new ConponsReqCache(this.context)).getField("user_info", "role_type", defaultVal);
	}

	public String getUserName(String defaultVal) {

		return (new ConponsReqCache(this.context)).getField("user_info", "user_name", defaultVal);
	}
	
	public String getBusinessName(String defaultVal) {
		return (new ConponsReqCache(this.context)).getField("user_info", "business_name", defaultVal);
	}

	public LoginBackBean parseLoginBean(String loginInfo) {
		LoginBackBean res = null;

		try {
			// Returns null when the text cannot be read as a LoginBackBean; the error is logged.
			res = (LoginBackBean) JsonUtil.fromJson(loginInfo, LoginBackBean.class);
		} catch (IOException ex) {
			Logger.info(TAG, ex.getMessage(), ex);
		}

		return res;
	}

	public boolean saveLoginInfo(String loginInfo) {
		boolean isSuccess = false;

		LoginBackBean res = parseLoginBean(loginInfo);

		if (res != null) {
			HashMap<String, String> fieldMap = new HashMap<String, String>();
			fieldMap.put("business_name", res.getBusinessName());
			fieldMap.put("user_name", res.getUserName());
			// Concatenating with "" stores the role type as text, because the cache holds only
			// strings.
			fieldMap.put("role_type", res.getRoleType() + "");
			fieldMap.put("token", res.getToken());
			fieldMap.put("platUrl", res.getPlatUrl());
			fieldMap.put("StoreGuid", res.getStoreGuid());

			// The token is kept both in memory for the running process and in the cache.
			ControlApplication.token = res.getToken();
			Logger.debug("main", "res.getToken()=" + res.getToken());

			isSuccess = (new ConponsReqCache(this.context)).saveFields("user_info", fieldMap);
		}

		return isSuccess;
	}

	/**
	 * 
	 * @param context
	 * @param isLoginOut
	 *            是否是主动退出
	 */
	public static void logout(Context context, boolean isLoginOut) {
		
		// Only a logout the user asks for also unbinds the device; a forced logout skips that.
		if(isLoginOut) {
			DeviceBindManager manager = new DeviceBindManager(context);
            manager.unbindDevice(new Handler());
		}

		// These four fields are overwritten with null. login_type, business_id, login_id,
		// phone_num, platUrl and StoreGuid are left in place.
		HashMap<String, String> fieldMap = new HashMap<String, String>();
		fieldMap.put("business_name", null);
		fieldMap.put("user_name", null);
		fieldMap.put("role_type", null);
		fieldMap.put("token", null);
		ControlApplication.token = "";

		// The result of saveFields is not acted on; the login screen opens either way.
		if ((new ConponsReqCache(context)).saveFields("user_info", fieldMap)) {
		}

		Intent loginIntent = new Intent(context, LoginActivity.class);
		if (!isLoginOut) {
			// On a forced logout the context may not be an Activity, and Android then needs
			// FLAG_ACTIVITY_NEW_TASK to start one. tokenOutDate tells LoginActivity why it was
			// opened.
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			loginIntent.putExtra("tokenOutDate", true);
		}
		loginIntent.putExtra("isLoginOut", isLoginOut);
		context.startActivity(loginIntent);

	}
	
	/**
	 * 清除登录信息，以游客身份打开登录页
	 * @param context
	 */
	public static void visitorLogin(Context context){
		// Clears the same four fields as logout, but leaves ControlApplication.token unchanged and
		// does not unbind the device. No NEW_TASK flag is added, so the context should be an
		// Activity.
		HashMap<String, String> fieldMap = new HashMap<String, String>();
		fieldMap.put("business_name", null);
		fieldMap.put("user_name", null);
		fieldMap.put("role_type", null);
		fieldMap.put("token", null);

		if ((new ConponsReqCache(context)).saveFields("user_info", fieldMap)) {
		}

		Intent loginIntent = new Intent(context, LoginActivity.class);
		loginIntent.putExtra(VISITOR_LOGIN_KEY, true);
		context.startActivity(loginIntent);
	}

}
