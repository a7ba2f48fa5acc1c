/*
 * Posts a JSON string to the server's getMessageConfig endpoint and reports the outcome to an
 * Android Handler as a Message. The constructor builds the URL once from the saved service
 * address, and search then sends the body asynchronously. The answer arrives later on the handler
 * with one of three what codes: success, query failure or transport error. The boolean that search
 * returns only tells whether the request was started.
 */
package com.ixlara.pos.dataset.http.response;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixlara.pos.dataset.bean.ResposeBean;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util.LoginControl;
import com.ixlara.pos.util2.Logger;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class SearchWarnningInter
{
	private Context mContext; // 上下文对象
	private String TAG = "SearchWarnningInter";
	private String mUrl; // 请求的url地址
	private LoginControl mLoginControl;

	public SearchWarnningInter(Context context)
	{
		if (context != null)
		{
			// The URL is built only when a context is given; with a null context mUrl stays null.
			mUrl = ServerUrls.getSavedServiceAddr(context, "") + "getMessageConfig";

			Logger.info(TAG, "LoginInterface>>Login>>" + mUrl);
		}

	}

	public boolean search(String param, final Handler handler)
	{
		// Stays true once the post is queued, and becomes false only if building the entity or the
		// client throws before the request goes out.
		boolean isllowLogin = true;
		try
		{
			Logger.info(TAG, "LoginInterface>>Login>>" + param);
			StringEntity entity = new StringEntity(param, Xml.Encoding.UTF_8.toString());
			AsyncHttpClient client = new AsyncHttpClient();
			// The socket timeout and the connect timeout are both 15000 ms, so a silent server
			// ends in onFailure after about 15 seconds.
			client.setTimeout(15000);
			client.setConnectTimeout(15000);
			client.post(mContext, mUrl, entity, "application/json",
					new AsyncHttpResponseHandler()
					{
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
						{
							try
							{
								if (responseBody != null)
								{
									String dataJson = new String(responseBody, Xml.Encoding.UTF_8.toString());
									Logger.info(TAG, "LoginInterface>>Login==>>" + dataJson);
									ResposeBean resposeBean = (ResposeBean) JsonUtil.fromJson(dataJson,
											ResposeBean.class);
									if (resposeBean != null)
									{
										// State 0 is the only success value and sends the content
										// with the success code; any other state sends the
										// server's message with the failure code.
										if (resposeBean.getState() == 0)
										{
											Message message = new Message();
											message.what = 1145254452; // 查询成功
											message.obj = resposeBean.getContent();
											handler.sendMessage(message);
										} else
										{
											Message message = new Message();
											message.what = 1145254456; // 查询失败
											message.obj = resposeBean.getMsg();
											handler.sendMessage(message);
										}
									}
								} else
								{
									// An empty body counts as a query failure and carries no obj.
									Message message = new Message();
									message.what = 1145254456;
									handler.sendMessage(message);
								}
							} catch (Exception e)
							{
								Logger.error(TAG, "analysis return data", e);
								// Parse errors are logged and still reported, so the caller gets
								// the failure code together with the exception text.
								Message message = new Message();
								message.what = 1145254456;
								message.obj = e.getMessage();
								handler.sendMessage(message);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								Throwable error)
						{
							Logger.error(TAG, "LoginInterface>>onFailure>>", error); // 请求失败
							// Transport failures use their own code, separate from query failures,
							// and send an empty string when no Throwable is given.
							if (handler != null)
							{
								Message message = new Message();
								message.what = 1145254455; // 请求异常
								message.obj = error != null ? error.getMessage() : "";
								handler.sendMessage(message);
							}
						}
					});

		} catch (Exception e)
		{
			Logger.error(TAG, "LoginInterface>>Login>>", e);
			isllowLogin = false;
		}
		return isllowLogin;
	}
}
