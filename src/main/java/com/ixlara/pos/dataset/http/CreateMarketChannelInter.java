/*
 * Sends a JSON body to the coupon service's createMarketChannel endpoint, delegating the request
 * and the Handler to HttpPoster.postJson.
 */
package com.ixlara.pos.dataset.http;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util2.HttpPoster;
import com.ixlara.pos.util2.Logger;

public class CreateMarketChannelInter {
    private String TAG = "CreateMarketChannelInter";
    private String mUrl;
    private Context mContext;

    public CreateMarketChannelInter(Context context) {
        if (context != null) {
            mContext = context;

            mUrl = ServerUrls.getCouponServiceUrl(context, "createMarketChannel");
            Logger.info(TAG, "" + mUrl);
        }
    }

    /**
     * The true return is unconditional; whether the channel was created is reported only through
     * the handler.
     */
    public boolean create(String body, Handler handler) {
        HttpPoster.postJson(mContext, mUrl, body, handler);

        return true;
    }
}
