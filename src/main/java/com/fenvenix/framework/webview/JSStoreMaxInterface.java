/*
 * Relays script calls from a WebView to a JSStoreMaxClient. send parses a JSON command and uses
 * reflection to call the client method of the same name, with or without one String argument. The
 * two other interface methods do nothing and return null.
 */
package com.fenvenix.framework.webview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ixlara.pos.util2.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class JSStoreMaxInterface implements JsMethodInterface {
	
	private JSStoreMaxClient mClient;

	public void setJSStoreMaxCliend(JSStoreMaxClient client) {
		this.mClient = client;
	}
	
	@Override
	public String jsMethod(String methodName, String param, String param2,
			String param3) throws Exception {
		return null;
	}

	@Override
	public String sendHandler(String methodName, String param, String param2,
			String param3) throws Exception {
		return null;
	}
	
	/**
{"method":"onBack","parmas":"..."}
{"method":"onBack"},{"method":"onClosed"}		
		 */
	@JavascriptInterface
	@Override
	public void send(String string) {
		// The raw command text is logged before any check.
		Logger.info("info","json:"+string);
		// An empty string or the literal "undefined" is ignored.
		if (TextUtils.isEmpty(string) || TextUtils.equals(string, "undefined")) {
			return;
		}
		try {
			JSONObject json = new JSONObject(string);
			String methodStr = json.getString("method");
			// optString returns an empty string when "parmas" is absent, which selects the
			// no-argument overload.
			String parmas = json.optString("parmas");
			// setJSStoreMaxCliend must be called before send, because the client's class is read
			// here.
			Class cls =  mClient.getClass();
			Logger.info("info","methodStr:"+methodStr+",parmas:"+parmas);
			if (!TextUtils.isEmpty(parmas)) {
				// getDeclaredMethod sees only methods declared on the client's own class;
				// {"method":"onClosed","parmas":"{...}"} calls onClosed(String).
				Method method = cls.getDeclaredMethod(methodStr,String.class);
				method.invoke(mClient,parmas);
			}else{
				Method method = cls.getDeclaredMethod(methodStr);
				method.invoke(mClient);
			}
		} catch (JSONException e) {
			// An unknown method name or any parse or invocation failure is printed, and the call
			// has no effect.
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	
	}

	

	
}
