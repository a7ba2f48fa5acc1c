/*
 * Sends a JSON string as a POST with AsyncHttpClient and turns the outcome into one Handler
 * message whose what is one of the four constants and whose obj is a string. The response is
 * parsed into TicketResponseBean and dispatched on its numeric Code; transport failures,
 * unreadable responses and errors while sending all become ERROR. Code 2 also logs the user out
 * before FAILURE is sent.
 */
package com.ixlara.pos.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.ixlara.pos.dataset.http.response.TicketResponseBean;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util.LoginControl;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 以 JSON 提交到服务接口，按返回的 Code 回复 handler：
 * 12346 成功（obj 为 Body，Body 为空时为 Msg），12347 失败（obj 为 Msg），
 * 12348 网络异常（obj 为异常信息），12349 需要提示的业务状态（Code 3，obj 为 Msg）；
 * Code 2 表示登录过期，回到登录页。
 */
public class HttpPoster {

    public static final int SUCCESS = 12346;
    public static final int FAILURE = 12347;
    public static final int ERROR = 12348;
    public static final int NOTICE = 12349;

    private static final String TAG = "HttpPoster";

    public static void postJson(final Context context, String url, String json, final Handler handler) {
        // The text after the last slash names the call in log lines; a URL with no slash gives the
        // whole URL.
        final String apiName = url.substring(url.lastIndexOf("/") + 1);
        Logger.debug(TAG, apiName + ">>入参>>" + json);
        try {
            StringEntity entity = new StringEntity(json, "UTF-8");
            AsyncHttpClient client = new AsyncHttpClient();
            // The same timeout applies to connecting and to waiting for the response.
            client.setTimeout(ServerUrls.TIMEOUT_MS);
            client.setConnectTimeout(ServerUrls.TIMEOUT_MS);
            client.post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    try {
                        String result = new String(body, "UTF-8");
                        Logger.debug(TAG, apiName + ">>出参>>" + result);
                        TicketResponseBean returnData = JsonUtil.fromJson(result, TicketResponseBean.class);
                        // A missing or non-numeric Code throws here and is reported as ERROR by
                        // the catch below.
                        int code = Integer.parseInt(returnData.getCode());
                        if (code == 0) {
                            // Success carries Body, or Msg when Body is empty, so a call without
                            // data still reports its message.
                            reply(handler, SUCCESS, TextUtils.isEmpty(returnData.getBody())
                                    ? returnData.getMsg() : returnData.getBody());
                        } else if (code == 3) {
                            // A null Msg becomes an empty string for NOTICE, while FAILURE below
                            // passes Msg on unchanged, possibly null.
                            reply(handler, NOTICE, returnData.getMsg() == null ? "" : returnData.getMsg());
                        } else {
                            if (code == 2) {
                                // Only code 2 logs out, through the application context; the
                                // handler still receives FAILURE with Msg.
                                LoginControl.logout(context.getApplicationContext(), false);
                            }
                            reply(handler, FAILURE, returnData.getMsg());
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "analysis return data", e);
                        // String.valueOf turns a missing exception message into the text "null"
                        // rather than a null obj.
                        reply(handler, ERROR, String.valueOf(e.getMessage()));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                    Logger.error(TAG, apiName + ">>onFailure>>", error);
                    // Falls back to a fixed network error text when the throwable or its message
                    // is missing.
                    reply(handler, ERROR, error != null && error.getMessage() != null ? error.getMessage() : "网络异常");
                }
            });
        } catch (Exception ex) {
            // Errors while building the entity or starting the request go through the same ERROR
            // path as failed responses.
            Logger.error(TAG, apiName + ">>send>>", ex);
            reply(handler, ERROR, String.valueOf(ex.getMessage()));
        }
    }

    private static void reply(Handler handler, int what, Object obj) {
        // With a null handler the outcome is only logged.
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            handler.sendMessage(msg);
        }
    }
}
