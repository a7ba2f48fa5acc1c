/*
 * Fetches the business's own coupons by posting a JSON string with AsyncHttpClient. It turns the
 * response into Handler messages: the body on code 0, the message on code 1, and a third what code
 * for any other code, an empty body, a parse error or a transport failure. The return value only
 * says whether the post was dispatched.
 */
package com.ixlara.pos.logic.coupon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.dataset.http.response.TicketResponseBean;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.Logger;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class TicketSearchInter {
	private Context context;
	private String url;
	private String logTag = "TicketSearchInter";
	public TicketSearchInter(Context text) {

		// The endpoint URL is built only when a Context is supplied; with null, url stays null.
		if (text != null) {
			url = ServerUrls.getServiceBaseUrl(text, "CouponService.svc")
					+ "querySelfCouponsByBusinessEx";
			Logger.info(logTag, "" + url);
		}
	}

	/**
	 * 获取自己的优惠券
     */
	public boolean querySelfCoupons(String msg, final Handler handler) {
		// Becomes true only after post() returns without throwing. Building the entity or starting
		// the request can still leave it false.
		boolean result = false;
		try {
			Logger.info(logTag, "" + msg);
			// The request body is encoded as UTF-8 and sent with the application/json content type
			// below.
			StringEntity entity = new StringEntity(msg, Xml.Encoding.UTF_8.toString());
			AsyncHttpClient client = new AsyncHttpClient();
			// Both the socket and connect timeouts are 15000 ms.
			client.setTimeout(15000);
			client.setConnectTimeout(15000);
			client.post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							try {
								// A null body is reported as failure with an empty string. A bean
								// that parses to null sends no message at all.
								if(responseBody != null){
									String response = new String(responseBody, Xml.Encoding.UTF_8.toString());
									Logger.info(logTag, "LoginInterface>>Login==>>"+ response);
									TicketResponseBean bean = JsonUtil.fromJson(response, TicketResponseBean.class);
									if (bean != null) {	
										// The code string is parsed as an integer. For example,
										// "0" sends the body, "1" sends msg with the second code,
										// and "5" sends msg with the failure code. A non-numeric
										// code throws and is reported through the catch below.
										if(Integer.parseInt(bean.getCode()) == 0){//success
											Message msg = new Message();
											msg.what = 311427073;
											msg.obj = bean.getBody();
											handler.sendMessage(msg);
										}else if(1 == Integer.parseInt(bean.getCode())){
											Message msg = new Message();
											msg.what = 311427075;
											msg.obj = bean.getMsg();
											handler.sendMessage(msg);
										}else{
											Message msg = new Message();
											msg.what = 311427074;
											msg.obj = bean.getMsg();
											handler.sendMessage(msg);
										}
									}
								}else{
									Message msg = new Message();
									msg.what = 311427074;
									msg.obj = "";
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								// Any parsing or conversion exception becomes a failure message
								// whose obj is the exception's message.
								Logger.error(logTag, "analysis return data",
										e);
								Message msg = new Message();
								msg.what = 311427074;
								msg.obj = e.getMessage();
								handler.sendMessage(msg);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							Logger.error(logTag, "LoginInterface>>onFailure>>", error);
							// A null handler means the failure is only logged. When error is null,
							// obj falls back to an empty string.
							if (handler != null) {
								Message msg = new Message();
								msg.what = 311427074;
								msg.obj = error != null ? error.getMessage() : "";
								handler.sendMessage(msg);
							}
						}
					});
			// Set as soon as the asynchronous post is queued, before any response arrives.
			result = true;
		} catch (Exception e) {
			Logger.error(logTag, "LoginInterface>>Login>>", e);
		}
		return result;
	}//querySelfCoupons
}//class
