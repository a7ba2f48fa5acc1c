/*
 * Sends caller-built JSON parameters to two basic-service endpoints through HttpPoster with the
 * caller's Handler. One endpoint queries nearby store coupons and the other sets or cancels nearby
 * coupons.
 */
package com.ixlara.pos.logic.coupon;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util2.HttpPoster;

public class NearbyCouponsInter {

	private Context context;

    /**
     * Holds the URL of the most recent call and is overwritten by each method before posting.
     */
    private String serviceMethod;

    public NearbyCouponsInter(Context context){
        this.context=context;
    }

    /**
     * 获取附近的店家优惠券
     */
    public boolean queryNearbyCoupons(String params,Handler handler) {

        serviceMethod = ServerUrls.getBasicServiceUrl(context,"queryNearbyCouponsInfo");

        //发送
        HttpPoster.postJson(context, serviceMethod, params, handler);

        // Returns true unconditionally once the post is handed to HttpPoster, so the return value
        // says nothing about the server result.
        return true;
    }
    
    /**
     * 设置或取消附近优惠券
     */
    public boolean setNearbyCoupons(String params,Handler handler) {

        serviceMethod = ServerUrls.getBasicServiceUrl(context,"setNearbyCouponsInfo");

        //发送
        HttpPoster.postJson(context, serviceMethod, params, handler);

        return true;
    }

}
