/*
 * Builds the coupon-service URL for updateSendCountOfCoupon once, then forwards each JSON request
 * and Handler to HttpPoster.postJson.
 */
package com.ixlara.pos.dataset.http;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util2.HttpPoster;
import com.ixlara.pos.util2.Logger;

/**
 * 更新发放数量
 *
 */

public class UpdateSendCountOfCouponInter{
    private String TAG="UpdateSendCountOfCouponInter";
    private String mUrl;
    private Context mContext;
    public UpdateSendCountOfCouponInter(Context context){
        if(context!=null){
            this.mUrl= ServerUrls.getCouponServiceUrl(context, "updateSendCountOfCoupon");
            Logger.info(TAG,mUrl+"");
        }
    }

    public boolean update(String request, Handler handler) {
        HttpPoster.postJson(mContext, mUrl, request, handler);
        // Always returns true. Any outcome is delivered only through the Handler.
        return true;
    }
}
