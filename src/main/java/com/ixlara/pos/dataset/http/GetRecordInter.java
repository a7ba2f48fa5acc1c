/*
 * Posts a JSON string to the QueryFreeItemGotDtl endpoint and reports the result to a caller's
 * Handler as a Message. The constructor builds the URL once from one of two saved service
 * addresses, and search sends the request asynchronously, returning before any reply arrives. Each
 * reply is read as UTF-8 JSON into a ResposeBean, and its state picks the message code.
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

public class GetRecordInter {
	private String TAG = "GetRecordInter";
	private Context mContext;
	private String mUrl;
	private LoginControl mLoginControl;
	public  GetRecordInter(Context context) {
		if (context != null) {
			String mark=ServerUrls.getSavedUserMark(context, "");
			//根据保存的用户标记选择服务地址
			if (mark.equals("1")) 
			{
				mUrl=ServerUrls.getSavedServiceAddr(context, "") + "QueryFreeItemGotDtl";
			}
			else 
			{
				mUrl = ServerUrls.getSavedServiceAddress(context, "")+ "QueryFreeItemGotDtl";
			}
			Logger.info(TAG, "LoginInterface>>Login>>"+mUrl);
			Logger.info(TAG, "LoginInterface>>mark>>"+mark);
		}
	}
	/**
	 * Returns true once the request is queued, not when it succeeds; it returns false only if
	 * building the entity or the client throws.
	 */
	public boolean search(String data,final Handler handler ) {
		boolean ok=false;
		try {
			Logger.info(TAG, "LoginInterface>>Login>>"+data);
			StringEntity entity = new StringEntity(data, Xml.Encoding.UTF_8.toString());
			AsyncHttpClient client = new AsyncHttpClient();
			// The socket and connect timeouts are both 15000 ms, and a timeout is reported through
			// onFailure.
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
										// Only state 0 is success: a reply with state 2 takes the
										// else branch, and the handler gets msg rather than
										// content.
										if(bean.getState()==0)
										{
											Message msg=new Message();
											msg.what=304226850;
											msg.obj=bean.getContent();
											handler.sendMessage(msg);
										}
										else
										{
											Message msg=new Message();
											msg.what=304226854;
											msg.obj=bean.getMsg();
											handler.sendMessage(msg);
										}
									}
								}
								else
								{
									// A null body is sent with the rejection code and no obj, so
									// handlers must accept a null obj.
									Message msg=new Message();
									msg.what=304226854;
									handler.sendMessage(msg);
								}
							} catch (Exception ex) {
								Logger.error(TAG, "analysis return data", ex);
								Message msg=new Message();
								msg.what=304226854;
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
								// Transport failures get their own code, apart from the rejection
								// code, and obj falls back to an empty string when error is null.
								msg.what=304226853;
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
