/*
 * Changes a coupon's state on the server and reports the outcome as a plain integer to a callback
 * from LoginStoreRoleActivity. The constructor builds the address once from the coupon service
 * base plus "updateStateOfCoupon", and updateCouponState posts the JSON asynchronously. When the
 * reply arrives it calls onResult(1) only if the parsed TicketResponseBean has code 0. Every other
 * outcome (a nonzero code, an unreadable or empty body, a parse exception or a network failure)
 * calls onResult(0), and each call is skipped when callback is null.
 */
package com.ixlara.pos.logic.coupon;

import android.content.Context;
import android.util.Xml;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.dataset.http.response.TicketResponseBean;
import com.ixlara.pos.ui.coupons.search.LoginStoreRoleActivity;
import com.ixlara.pos.util2.Logger;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class CouponStateUpdater {
    private String tag = "ChangeTicketStateInter";
    private Context context;
    /**
     * Stays null if the constructor got a null Context.
     */
    private String url ;

    public CouponStateUpdater(Context context) {
        if (context != null) {
            url = com.ixlara.pos.debug.ServerUrls.getServiceBaseUrl(
                    context, "CouponService.svc") + "updateStateOfCoupon";
            Logger.info(tag, url + "");
        }
    }


    /**
     * Returns true when the post has been queued and false only if creating the entity or starting
     * the request throws; in the false case this class does not call callback.
     */
    public boolean updateCouponState(String postRequest,
                          final LoginStoreRoleActivity.StateChangeCallback callback) {
        try {
            Logger.info(tag, postRequest + "");
            StringEntity entity = new StringEntity(postRequest, Xml.Encoding.UTF_8.toString());
            AsyncHttpClient client = new AsyncHttpClient();
            // Read and connect timeouts are both 15000 ms; exceeding either ends in onFailure,
            // which leads to onResult(0).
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
                                // Only a numeric code of 0 counts as success. For example, "0"
                                // gives onResult(1) and "5" gives onResult(0), while a null or
                                // non-numeric code throws into the catch below, which also gives
                                // onResult(0).
                                if (Integer.parseInt(returnData.getCode()) == 0) {
                                    if (callback != null){
                                        callback.onResult(1);
                                    }
                                } else {
                                    if (callback != null){
                                        callback.onResult(0);
                                    }
                                }
                            } else {
                                if (callback != null){
                                    callback.onResult(0);
                                }
                            }
                        }else{
                            if (callback != null){
                                callback.onResult(0);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(tag, "analysis return data", e);
                        if (callback != null){
                            callback.onResult(0);
                        }
                    }
                }

                @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                    Logger.error(tag, "LoginInterface>>onFailure>>", error);
                    if (callback != null){
                        callback.onResult(0);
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
