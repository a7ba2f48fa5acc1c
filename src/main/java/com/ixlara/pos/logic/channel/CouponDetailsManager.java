/*
 * Parses store information responses and saves coupons through the coupon service. saveCoupon
 * signs the request, picks the update or create endpoint, and posts the JSON through
 * UrlPostRequest with the caller's Handler.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.dataset.http.response.StoreInfoProRes;
import com.ixlara.pos.logic.coupon.UrlPostRequest;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.Logger;

import java.io.IOException;

public class CouponDetailsManager {

    private static final String tag="DetailsCouponsManage";

    private Context context;

    public CouponDetailsManager(Context context){
        this.context=context;
    }

    /**
     * 获取商家详情信息
     */
    public StoreInfoProRes parseStoreInfo(String responJsonStr){
        // Returned as null when JsonUtil.fromJson throws an IOException, which is logged.
        StoreInfoProRes res=null;
        try {
            res=JsonUtil.fromJson(responJsonStr, StoreInfoProRes.class);
        }catch (IOException e){
            Logger.error(tag,e.getMessage(),e);
        }
        return res;
    }

    /***
     * 提交保存
     * @param eventf  为2时总是新建优惠券
     */
    public boolean saveCoupon(ConponsReq saveCouponReq,int eventf, Handler handler){
        //为请求附加token并签名
        try {
            // The token and signature are added before the endpoint is chosen and before
            // serialization, so the posted JSON already contains them.
            saveCouponReq.appendToken();
            saveCouponReq.buildSignParam();
            String url;
            // An update is chosen only when the request has a non-empty coupon ID and eventf is
            // not 2. For example, ID present with eventf 1 gives updateCouponInfoEx, while ID
            // present with eventf 2, or an empty ID, gives createCouponInfoEx.
            if(saveCouponReq!=null && !TextUtils.isEmpty(saveCouponReq.getCouponID()) && eventf!=2){

                url = ServerUrls.getServiceBaseUrl(context, "CouponService.svc") + "updateCouponInfoEx";

            }else{

                url = ServerUrls.getServiceBaseUrl(context, "CouponService.svc") + "createCouponInfoEx";

            }

            Logger.info("info",url);
            UrlPostRequest urlPostRequest = new UrlPostRequest(context);
            // Returns postToUrl's boolean. A JsonProcessingException from toJson is printed and
            // the method returns false.
            if (urlPostRequest.postToUrl(JsonUtil.toJson(saveCouponReq), url, handler)) {

                return true;
            }

        }catch (JsonProcessingException e){
            e.printStackTrace();
        }

        return  false;
    }


}
