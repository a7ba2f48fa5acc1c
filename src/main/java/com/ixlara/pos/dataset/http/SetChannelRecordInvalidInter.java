/*
 * Builds the coupon-service URL for SetChannelRecordInvalid once, then passes each JSON request
 * string and the caller's Handler to HttpPoster.postJson.
 */
package com.ixlara.pos.dataset.http;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util2.HttpPoster;
import com.ixlara.pos.util2.Logger;

/**
 * 设置渠道拓客记录为失效
 *
 */
public class SetChannelRecordInvalidInter{
    private String TAG="QueryChannelListInter";
    private String mUrl;
    private Context mContext;
    public SetChannelRecordInvalidInter(Context context){
        if(context!=null){
            this.mUrl= ServerUrls.getCouponServiceUrl(context, "SetChannelRecordInvalid");
            Logger.info(TAG,mUrl+"");
        }
    }

    public boolean request(String request, Handler handler) {
            HttpPoster.postJson(mContext, mUrl, request, handler);
        // The return value is always true, so results come only through the Handler.
        return true;
    }
}
