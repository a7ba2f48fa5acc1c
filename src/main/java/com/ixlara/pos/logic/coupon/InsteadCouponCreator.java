/*
 * Submits a JSON request to the "CreatInsteadCoupDtl" operation, resolved through
 * ServerUrls.getAfqCenterUrl, and reports the reply to a Handler. The address is computed once in
 * the constructor; createInsteadCoupon posts asynchronously with a new AsyncHttpClient and parses
 * the body as a TicketResponseBean. A code of 0 sends the body under 321912849. Any other parsed
 * code, a null parse result, an empty body or a parse exception sends 321912851, and a transport
 * failure sends 321912850.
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

public class InsteadCouponCreator {
    private String tag = "CreatChannelInter";
    private Context context;
    /**
     * Null when the constructor received a null Context, because the address is resolved only
     * inside that check.
     */
    private String url ;

    public InsteadCouponCreator(Context context) {
        if (context != null) {        	
	        url = com.ixlara.pos.debug.ServerUrls.getAfqCenterUrl(
	        		context, "CreatInsteadCoupDtl");
	        Logger.info(tag, url + "");
        }
    }


    /**
     * Returns true when the request has been started and false if building the entity or calling
     * post throws; the server's answer arrives later via callback.
     */
    public boolean createInsteadCoupon(String postRequest, final Handler callback) {
        try {
            Logger.info(tag, postRequest + "");
            StringEntity entity = new StringEntity(postRequest, Xml.Encoding.UTF_8.toString());
            AsyncHttpClient client = new AsyncHttpClient();
            // Both timeouts are 15000 ms; a slower connection or response ends in onFailure with
            // 321912850.
            client.setTimeout(15000);
            client.setConnectTimeout(15000);
            client.post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    try {
                        if (body != null) {
                            String strResult = new String(body, Xml.Encoding.UTF_8.toString());
                            Logger.info(tag, "AddChannelInter>>add==>>" + strResult);

                            TicketResponseBean returnData = JsonUtil.fromJson(strResult, TicketResponseBean.class);
                            if (returnData != null) {
                                // A null or non-numeric code makes parseInt throw, and the catch
                                // then sends 321912851 with the exception message; for example,
                                // code "ok" ends there.
                                if (Integer.parseInt(returnData.getCode()) == 0) {
                                    Message msg = new Message();
                                    msg.what = 321912849;
                                    msg.obj = returnData.getBody();
                                    callback.sendMessage(msg);
                                } else{
                                    Message msg = new Message();
                                    msg.what = 321912851;
                                    msg.obj = returnData.getMsg();
                                    callback.sendMessage(msg);
                                }
                            } else {
                                // A body that parses to null and a missing body both send
                                // 321912851 with an empty string, so obj is not null on these two
                                // paths.
                                Message msg = new Message();
                                msg.what = 321912851;
                                msg.obj = "";
                                callback.sendMessage(msg);
                            }
                        }else{
                            Message msg = new Message();
                            msg.what = 321912851;
                            msg.obj = "";
                            callback.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Logger.error(tag, "analysis return data", e);
                        Message msg = new Message();
                        msg.what = 321912851;
                        msg.obj = e.getMessage();
                        callback.sendMessage(msg);
                    }
                }

                @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                    Logger.error(tag, "AddChannelInter>>onFailure>>", error);
                    // Network errors and non-2xx responses arrive here; obj is error.getMessage(),
                    // or an empty string when error is null.
                    if (callback != null) {
                        Message msg = new Message();
                        msg.what = 321912850;
                        msg.obj = error != null ? error.getMessage():"";
                        callback.sendMessage(msg);
                    }
                }
            });
            return true;
        } catch (Exception ex) {
            Logger.error(tag, "AddChannelInter>>add>>", ex);
            return false;
        }
    }
}
