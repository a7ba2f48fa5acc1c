/*
 * Posts a JSON string to an address the caller supplies and translates the reply into a Handler
 * message, so one method serves any operation address. postToUrl logs the address and uses its
 * trailing path segment as the API name, then posts asynchronously with a new AsyncHttpClient. It
 * parses the reply as a TicketResponseBean and sends 318767105 on code 0, 318767107 for any
 * server-reported or parsing failure, and 318767106 when the request itself fails.
 */
package com.ixlara.pos.logic.coupon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.dataset.http.response.TicketResponseBean;
import com.ixlara.pos.util2.Logger;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class UrlPostRequest {
    private String tag = "app";
    private Context context;

    public UrlPostRequest(Context context) {
    }


    /**
     * Returns true once the post has been started and false if building the entity or starting the
     * request throws. A null url throws from substring before the try block, so that exception
     * propagates instead of producing false.
     */
    public boolean postToUrl(String postRequest, String url,final Handler callback) {
        Logger.debug(tag,"接口地址:"+url);
        // Takes everything after the last "/"; for example, "svc/queryOrders" gives "queryOrders",
        // and with no "/" lastIndexOf returns -1, so the whole url becomes the name.
        String apiName = url.substring(url.lastIndexOf("/")+1,url.length());
        Logger.debug(tag,apiName+">>入参>>"+ postRequest + "");
        try {
            StringEntity entity = new StringEntity(postRequest, Xml.Encoding.UTF_8.toString());
            AsyncHttpClient client = new AsyncHttpClient();
            // Read and connect timeouts are both 15000 ms; exceeding either leads to onFailure and
            // 318767106.
            client.setTimeout(15000);
            client.setConnectTimeout(15000);
            client.post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    try {
                        if (body != null) {
                            String strResult = new String(body, Xml.Encoding.UTF_8.toString());
                            Logger.debug(tag, apiName+">>出参>>"+ strResult);

                            TicketResponseBean returnData = JsonUtil.fromJson(strResult, TicketResponseBean.class);
                            if (returnData != null) {
                                // A null or non-numeric code makes parseInt throw into the catch,
                                // which sends 318767107 with the exception text.
                                if (Integer.parseInt(returnData.getCode()) == 0) {
                                    Message msg = new Message();
                                    msg.what = 318767105;
                                    // On success obj is the body when it is non-empty and
                                    // otherwise the server message; for example, an empty body
                                    // with msg "done" sends "done".
                                    if(!TextUtils.isEmpty(returnData.getBody())){
                                        msg.obj = returnData.getBody();
                                    }else {
                                        msg.obj = returnData.getMsg();
                                    }
                                    callback.sendMessage(msg);
                                } else{
                                    Message msg = new Message();
                                    msg.what = 318767107;
                                    msg.obj = returnData.getMsg();
                                    callback.sendMessage(msg);
                                }
                            } else{
                                // A reply that parses to null and an empty HTTP body are both
                                // treated as failure, with an empty string as obj.
                                Message msg = new Message();
                                msg.what = 318767107;
                                msg.obj = "";
                                callback.sendMessage(msg);
                            }
                        }else{
                            Message msg = new Message();
                            msg.what = 318767107;
                            msg.obj = "";
                            callback.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Logger.error(tag, "analysis return data", e);
                        Message msg = new Message();
                        msg.what = 318767107;
                        msg.obj = e.getMessage();
                        callback.sendMessage(msg);
                    }
                }

                @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                    Logger.error(tag, "DetailsCouponsInter>>onFailure>>", error);
                    // Network errors and non-2xx statuses land here; obj is the error's message,
                    // or an empty string when error is null.
                    if (callback != null) {
                        Message msg = new Message();
                        msg.what = 318767106;
                        msg.obj = error != null ? error.getMessage():"";
                        callback.sendMessage(msg);
                    }
                }
            });
            return true;
        } catch (Exception ex) {
            Logger.error(tag, "DetailsCouponsInter>>send>>", ex);
            return false;
        }
    }
}
