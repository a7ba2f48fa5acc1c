/*
 * Posts a JSON string to the saveStoreOpenTime endpoint and reports the outcome to a caller's
 * Handler as a Message. The URL is built once in the constructor from the saved service address,
 * and save sends asynchronously, returning before any reply. In onSuccess, state 0 gives the
 * success code with content, while a non-zero state, a null body, a null parse result or an
 * exception give the rejection code. Transport failures and timeouts give a third code.
 */
package com.ixlara.pos.dataset.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util.LoginControl;
import com.ixlara.pos.dataset.bean.ResposeBean;
import com.ixlara.pos.util2.Logger;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class SaveValueTimeIter {
	private String TAG = "SaveValueTimeIter";
	private Context mContext;
	private String mUrl;
	private LoginControl mLoginControl;
	public  SaveValueTimeIter(Context context) {
		if (context != null) {
			mUrl = ServerUrls.getSavedServiceAddr(context, "")+ "saveStoreOpenTime";
			Logger.info(TAG, "LoginInterface>>Login>>"+mUrl);
		}
	}
	/**
	 * Returns true when the request is queued, not when the save succeeds; it returns false only
	 * if building the request throws.
	 */
	public boolean save(String data,final Handler handler ) {
		boolean ok=false;
		try {
			Logger.info(TAG, "LoginInterface>>Login>>"+data);
			StringEntity entity = new StringEntity(data, Xml.Encoding.UTF_8.toString());
			AsyncHttpClient client = new AsyncHttpClient();
			// Both timeouts are 15000 ms, and a timeout is reported through onFailure.
			client.setTimeout(15000);
			client.setConnectTimeout(15000);
			client.post(mContext, mUrl, entity, "application/json",
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								if (responseBody != null) {
									String json = new String(responseBody,
											Xml.Encoding.UTF_8.toString());
									Logger.info(TAG, "LoginInterface>>Login==>>"+json);
									ResposeBean bean = (ResposeBean) JsonUtil.fromJson(json, ResposeBean.class);
									if (bean != null) {
										// Only state 0 is success: a reply with state 5 sends the
										// rejection code with msg as obj.
										if(bean.getState()==0)
										{
											Message msg=new Message();
											msg.what=304156945;
											msg.obj=bean.getContent();
											handler.sendMessage(msg);
										}
										else
										{
											Message msg=new Message();
											msg.what=304156949;
											msg.obj=bean.getMsg();
											handler.sendMessage(msg);
										}
									}
									else
									{
										// A body that parses to nothing uses the rejection code, with no obj.
										Message msg=new Message();
										msg.what=304156949;
										handler.sendMessage(msg);
									}
								}
								else
								{
									// A null body also maps to the rejection code, with no obj.
									Message msg=new Message();
									msg.what=304156949;
									handler.sendMessage(msg);
								}
							} catch (Exception ex) {
								Logger.error(TAG, "analysis return data", ex);
								Message msg=new Message();
								msg.what=304156949;
								msg.obj=ex.getMessage();
								handler.sendMessage(msg);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							Logger.error(TAG, "LoginInterface>>onFailure>>", error);
							if(handler!=null){
								Message msg=new Message();
								// This failure code is separate from the rejection code so a
								// handler can tell a transport error from a refused save.
								msg.what=304156948;
								msg.obj=error != null ? error.getMessage() : "";
								handler.sendMessage(msg);
							}
						}
					});
			ok=true;
		} catch (Exception e) {
			Logger.error(TAG, "LoginInterface>>Login>>", e);
		}
		return ok;
	}
}
