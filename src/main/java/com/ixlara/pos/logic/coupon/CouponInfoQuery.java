/*
 * Fetches coupon information by posting a JSON string to a query operation and converting the
 * reply into a Handler message. The address is fixed at construction, taken either from the
 * ServerUrls coupon service base or from a base the caller supplies, and queryCouponInfo posts to
 * it asynchronously with a new AsyncHttpClient. The response callback parses a TicketResponseBean
 * and maps code 0 to a body message, code 2 to a message whose what is simply 2, and other codes
 * or unreadable replies to a failure message. Transport failures get their own what value.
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

public class CouponInfoQuery {
    private String tag = "#apphttp#";
    private Context context;
    private String url ;

    /**
     * The operation name is appended directly to the base returned for "CouponService.svc"; no
     * separator is added here.
     */
    public CouponInfoQuery(Context context) {
        if (context != null) {
            url = com.ixlara.pos.debug.ServerUrls.getServiceBaseUrl(
                    context, "CouponService.svc") + "queryCouponInfoEx";
            Logger.debug(tag, url + "");
        }
    }
    
    /**
     * combinedUrl 为不带末尾斜杠的服务地址，serviceEntrance 未使用
     */
    public CouponInfoQuery(Context context, String serviceEntrance, String combinedUrl) {
        if (context != null) {
            // This constructor uses the capitalised operation name "QueryCouponInfoEx", unlike the
            // first one.
            url = combinedUrl + "/QueryCouponInfoEx";
            Logger.debug(tag, url + "");
        }
    }


    /**
     * Returns true once the post has been started and false only if building the entity or
     * starting the request throws; results reach callback asynchronously.
     */
    public boolean queryCouponInfo(String postRequest, final Handler callback) {
        try {
            Logger.debug(tag, "QueryCouponInfoEx>>入参>>"+ postRequest + "");
            StringEntity entity = new StringEntity(postRequest, Xml.Encoding.UTF_8.toString());
            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(15000);
            client.setConnectTimeout(15000);
            client.post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    try {
                        if (body != null) {
                            String strResult = new String(body, Xml.Encoding.UTF_8.toString());
                            Logger.debug(tag, "QueryCouponInfoEx>>出参>>"+ strResult);

                            TicketResponseBean returnData = JsonUtil.fromJson(strResult, TicketResponseBean.class);
                            if (returnData != null) {
                                // parseInt turns a null or non-numeric code into an exception,
                                // which the catch handles by sending 321917491 with the exception
                                // text.
                                if (Integer.parseInt(returnData.getCode()) == 0) {
                                    Message msg = new Message();
                                    msg.what = 321917489;
                                    msg.obj = returnData.getBody();
                                    callback.sendMessage(msg);
                                } else if (2 == Integer.parseInt(returnData.getCode())){
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = returnData.getMsg();
                                    callback.sendMessage(msg);
                                } else{
                                    Message msg = new Message();
                                    msg.what = 321917491;
                                    msg.obj = returnData.getMsg();
                                    callback.sendMessage(msg);
                                }
                            } else {
                                // A null parse result and an empty HTTP body are reported the same
                                // way as a nonzero code, but with an empty string instead of a
                                // message.
                                Message msg = new Message();
                                msg.what = 321917491;
                                msg.obj = "";
                                callback.sendMessage(msg);
                            }
                        }else{
                            Message msg = new Message();
                            msg.what = 321917491;
                            msg.obj = "";
                            callback.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Logger.error(tag, "analysis return data", e);
                        Message msg = new Message();
                        msg.what = 321917491;
                        msg.obj = e.getMessage();
                        callback.sendMessage(msg);
                    }
                }

                @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                    Logger.error(tag, "LoginInterface>>onFailure>>", error);
                    if (callback != null) {
                        Message msg = new Message();
                        msg.what = 321917490;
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
