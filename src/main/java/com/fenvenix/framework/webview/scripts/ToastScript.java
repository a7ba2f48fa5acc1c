/*
 * Page-callable handler that echoes its JSON from jsMethod and shows that text as a short toast in
 * sendHandler.
 */
package com.fenvenix.framework.webview.scripts;

import android.widget.Toast;

import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.webview.BaseWebHandler;
import com.fenvenix.framework.webview.JsMethodInterface;

public class ToastScript extends BaseWebHandler implements JsMethodInterface {
	private static final String TAG = "ToastScript";

	@Override
	public void send(String message) {

	}

	@Override
	public String sendHandler(String className, String beforeFunction,
			String afterFunction, String json) throws Exception {
		// Any exception from building or showing the toast is logged and swallowed, so the JSON is
		// still returned and no error is recorded.
		try{
		    Toast.makeText(this.getContext(), json, Toast.LENGTH_SHORT).show();
		}catch(Exception e){
			Logger.info(TAG, "sendHandler error:"+(e!=null?e.getMessage():""),e);
		}
		return json;
	}

	@Override
	public String jsMethod(String className, String beforeFunction,
			String afterFunction, String json) throws Exception {
        return json;
	}

}
