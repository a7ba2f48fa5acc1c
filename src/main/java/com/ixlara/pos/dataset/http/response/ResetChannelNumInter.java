/*
 * Posts a JSON string to the server's UpdateSendCount endpoint and reports the outcome through an
 * Android Handler. The constructor builds the URL, and add sends the request asynchronously,
 * parses the reply into a TicketResponseBean, and turns it into a Message. That message's what
 * value marks success, a server-side error or a transport failure. Results arrive later on the
 * handler; the return value of add only says whether the request was queued.
 */
package com.ixlara.pos.dataset.http.response;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.Logger;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 重置渠道发送数量
 */
public class ResetChannelNumInter {
	private Context mContext;
	private String TAG = "ResetChannelNumInter";
	private String mUrl;

	public ResetChannelNumInter(Context context) {
		if (context != null) {
			// The URL is built only when a context is given; with a null context, mUrl stays null.
			mUrl = ServerUrls.getSavedServiceAddr(context, "")  + "UpdateSendCount";
			Logger.info(TAG, "LoginInterface>>Login>>" + mUrl);
		}
	}

	public boolean add(String jsondata, final Handler han) {
		boolean success = false;
		try {
			Logger.info(TAG, "LoginInterface>>Login>>" + jsondata);
			StringEntity entity = new StringEntity(jsondata, Xml.Encoding.UTF_8.toString());
			AsyncHttpClient client = new AsyncHttpClient();
			// Both the connect timeout and the overall timeout are 15 * 1000 = 15000 ms.
			client.setTimeout(15 * 1000);
			client.setConnectTimeout(15 * 1000);
			client.post(mContext, mUrl, entity, "application/json", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							String strValue;
							try {
								// A null body sends the same what value as a server-side error,
								// with an empty string as obj.
								if (responseBody == null) {
									// empty response: reported as error
									Message msg = new Message();
									msg.what = 321914728;
									msg.obj = "";
									han.sendMessage(msg);
									return;
								}

								strValue = new String(responseBody, Xml.Encoding.UTF_8.toString());
								Logger.info(TAG, "LoginInterface>>Login==>>" + strValue);
								TicketResponseBean postResp = null;

								postResp = (TicketResponseBean) JsonUtil.fromJson(strValue, TicketResponseBean.class);

								// If the JSON maps to null, no message is sent, so the handler
								// gets no reply for that request.
								if (postResp != null) {
									// getCode returns a string. A non-numeric code makes parseInt
									// throw, and the catch below turns that into an error message
									// carrying the exception text.
									if (Integer.parseInt(postResp.getCode()) == 0) {
										// success: body is passed on
										Message msg = new Message();
										msg.what = 321914726;
										msg.obj = postResp.getBody();
										han.sendMessage(msg);
									} else {
										// server-side error: message is passed on
										Message msg = new Message();
										msg.what = 321914728;
										msg.obj = postResp.getMsg();
										han.sendMessage(msg);
									}
								}

							} catch (Exception e) {
								Logger.error(TAG, "analysis return data", e);
								Message msg = new Message();
								msg.what = 321914728;
								msg.obj = e.getMessage();
								han.sendMessage(msg);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							Logger.error(TAG, "LoginInterface>>onFailure>>", error);
							if (han != null) {
								// request failed
								Message msg = new Message();
								msg.what = 321914727;
								msg.obj = (error != null) ? error.getMessage() : "";
								han.sendMessage(msg);
							}
						}
					});
			// This line is reached once post returns, before any reply arrives, so true means the
			// request was queued, not that the update succeeded.
			success = true;
		} catch (Exception e) {
			Logger.error(TAG, "LoginInterface>>Login>>", e);
		}
		return success;
	}

}
