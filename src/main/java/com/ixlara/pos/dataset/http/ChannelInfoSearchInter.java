/*
 * Posts a JSON body to the coupon service's queryCouponByCaptcha endpoint by passing it and the
 * caller's Handler to HttpPoster.postJson, which handles the request and its reply.
 */
package com.ixlara.pos.dataset.http;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util2.HttpPoster;
import com.ixlara.pos.util2.Logger;

public class ChannelInfoSearchInter {
    private String TAG = "main";
    private String mUrl;
    private Context mContext;

    public ChannelInfoSearchInter(Context context) {
        if (context != null) {
            mContext = context;

            mUrl = ServerUrls.getCouponServiceUrl(context, "queryCouponByCaptcha");
            Logger.info(TAG, "QueryCouponByCaptcha>>mUrl>>" + mUrl);
        }
    }

    /**
     * Always returns true whatever happens to the request, so callers must rely on the handler,
     * not this value, for the outcome.
     */
    public boolean search(String body, Handler handler) {
        HttpPoster.postJson(mContext, mUrl, body, handler);

        return true;
    }
}
