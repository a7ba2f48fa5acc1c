/*
 * Queries channel coupons for a business by posting a JSON string to one fixed operation and
 * turning the reply into a Handler message. The constructor resolves the address once;
 * queryChannelCoupons then posts asynchronously with a fresh AsyncHttpClient. In the response
 * callbacks it parses the body as a TicketResponseBean and dispatches on its numeric code. Code 0
 * delivers the body, code 1 delivers the server message under its own what value, and every other
 * outcome, including transport failure, shares a single failure what value.
 */
package com.ixlara.pos.logic.coupon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.dataset.http.response.TicketResponseBean;
import com.ixlara.pos.util2.Logger;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class ChannelCouponQuery {
    private String tag = "ChangeTicketToStateInter";
    private Context context;
    /**
     * Set only when the constructor receives a non-null Context; otherwise it stays null and the
     * post has no address.
     */
    private String url ;

    public ChannelCouponQuery(Context context) {
        if (context != null) {
            url = com.ixlara.pos.debug.ServerUrls.getServiceBaseUrl(
                    context,"queryChannelCouponsByBusinessEx");
            Logger.info(tag, url + "");
        }
    }


    /**
     * Returns true once the request is queued and false only if building the entity or starting
     * the post throws; the outcome arrives later on callback.
     */
    public boolean queryChannelCoupons(String postRequest, final Handler callback) {
        try {
            Logger.info(tag, postRequest + "");
            // Sends the JSON text as a UTF-8 encoded body; an exception while building it is
            // caught below and becomes a false return.
            StringEntity entity = new StringEntity(postRequest, Xml.Encoding.UTF_8.toString());
            AsyncHttpClient client = new AsyncHttpClient();
            // Read and connect timeouts are both 15000 ms (15 s); hitting either one ends in
            // onFailure.
            client.setTimeout(15000);
            client.setConnectTimeout(15000);
            client.post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    try {
                        if (body != null) {
                            String strResult = new String(body, Xml.Encoding.UTF_8.toString());
                            Logger.info(tag, "LoginInterface>>Login==>>" + strResult);

                            TicketResponseBean returnData = JsonUtil.fromJson(strResult, TicketResponseBean.class);
                            if (returnData != null) {
                                // A code that is null or not a number makes parseInt throw, and
                                // the catch below reports it with the failure what value and the
                                // exception message.
                                if (Integer.parseInt(returnData.getCode()) == 0) {
                                    Message msg = new Message();
                                    msg.what = 311427073;
                                    msg.obj = returnData.getBody();
                                    callback.sendMessage(msg);
                                } else if (1 == Integer.parseInt(returnData.getCode())) {
                                    Message msg = new Message();
                                    msg.what = 311427075;
                                    msg.obj = returnData.getMsg();
                                    callback.sendMessage(msg);
                                } else{
                                    Message msg = new Message();
                                    msg.what = 311427074;
                                    msg.obj = returnData.getMsg();
                                    callback.sendMessage(msg);
                                }
                            } else {
                                // A reply that parsed to null and an empty HTTP body both report
                                // failure, with an empty string as obj.
                                Message msg = new Message();
                                msg.what = 311427074;
                                msg.obj = "";
                                callback.sendMessage(msg);
                            }
                        }else{
                            Message msg = new Message();
                            msg.what = 311427074;
                            msg.obj = "";
                            callback.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Logger.error(tag, "analysis return data", e);
                        Message msg = new Message();
                        msg.what = 311427074;
                        msg.obj = e.getMessage();
                        callback.sendMessage(msg);
                    }
                }

                @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                    Logger.error(tag, "LoginInterface>>onFailure>>", error);
                    // Network errors and non-2xx statuses use the same what value as server-side
                    // failures, so the handler cannot tell them apart; obj is the error text, or
                    // an empty string when error is null.
                    if (callback != null) {
                        Message msg = new Message();
                        msg.what = 311427074;
                        msg.obj = error != null ? error.getMessage():"";
                        callback.sendMessage(msg);
                    }
                }
            });
            return true;
        } catch (Exception ex) {
            Logger.error(tag, "LoginInterface>>Login>>", ex);
            return false;
        }
    }
}
