/*
 * Posts a JSON string to the setMessageConfig endpoint of the saved service address and reports
 * the outcome asynchronously through a Handler. The URL is built once in the constructor. reset
 * sends the request on a new async client, and its callbacks turn the reply into a Message whose
 * what value marks success, failure or request error.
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
import com.ixlara.pos.util2.Logger;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 警报设置（setMessageConfig）接口，结果以 Message 发给 handler：
 * 1145254453 设置成功（obj 为 Content），1145254457 设置失败（obj 为 Msg），1145254454 请求异常
 */
public class WarnningSetInter
{
	private Context mContext;
	private String TAG = "WarnningSetInter";
	private String mUrl;

	public WarnningSetInter(Context context)
	{
		// With a null context neither field is set, so mUrl stays null.
		if (context != null)
		{
			mContext = context;
			// The endpoint name is appended to the saved address as is; no separator is added.
			mUrl = ServerUrls.getSavedServiceAddr(context, "") + "setMessageConfig";
		}
	}

	/**
	 * 请求发出即返回 true，结果稍后由 handler 收到
	 */
	public boolean reset(String param, final Handler handler)
	{
		try
		{
			Logger.info(TAG, "reset>>" + param);
			// The parameter text is encoded as UTF-8; an unsupported encoding throws here and
			// makes reset return false.
			StringEntity entity = new StringEntity(param, Xml.Encoding.UTF_8.toString());
			AsyncHttpClient client = new AsyncHttpClient();
			// Both the response timeout and the connect timeout are 15 seconds, and each call
			// builds a fresh client.
			client.setTimeout(15000);
			client.setConnectTimeout(15000);
			client.post(mContext, mUrl, entity, "application/json", new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{
					Message message = new Message();
					try
					{
						// A null body is handled like an unparseable reply: resposeBean stays null
						// and the failure branch sends a null obj.
						ResposeBean resposeBean = responseBody == null ? null
								: JsonUtil.fromJson(new String(responseBody, Xml.Encoding.UTF_8.toString()), ResposeBean.class);
						// Only state 0 counts as success; any other state, or a missing bean,
						// reports failure with the server's Msg.
						if (resposeBean != null && resposeBean.getState() == 0)
						{
							message.what = 1145254453; // 设置成功
							message.obj = resposeBean.getContent();
						} else
						{
							message.what = 1145254457; // 设置失败
							message.obj = resposeBean != null ? resposeBean.getMsg() : null;
						}
					} catch (Exception e)
					{
						// A parse error uses the same failure code as a rejected setting, but it
						// carries the exception message instead of Msg.
						Logger.error(TAG, "analysis return data", e);
						message.what = 1145254457;
						message.obj = e.getMessage();
					}
					// Every path through onSuccess, including a parse error, reaches this line, so
					// the handler gets exactly one message per response.
					handler.sendMessage(message);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
				{
					Logger.error(TAG, "reset>>onFailure>>", error);
					Message message = new Message();
					message.what = 1145254454; // 请求异常
					// A null error gives an empty string here, while the failure branch in
					// onSuccess can send a null obj.
					message.obj = error != null ? error.getMessage() : "";
					handler.sendMessage(message);
				}
			});
			return true;
		} catch (Exception e)
		{
			// Exceptions while building or sending the request show up only in the return value;
			// the handler gets no message in that case.
			Logger.error(TAG, "reset>>", e);
			return false;
		}
	}
}
