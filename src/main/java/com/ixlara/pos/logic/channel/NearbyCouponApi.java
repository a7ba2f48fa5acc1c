/*
 * Reads and updates the store's nearby-coupon settings through NearbyCouponsInter. One call
 * fetches the current settings, which parseNearbyCoupons turns into a SearchNearbyCouponsInfoBean.
 * The other sends receiveStatus, telStatus and a set of cities. Both requests carry the token and
 * sign parameters and return false when serialization fails.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.ixlara.pos.dataset.bean.BaseInBean;
import com.ixlara.pos.dataset.bean.City;
import com.ixlara.pos.dataset.bean.SearchNearbyCouponsInfoBean;
import com.ixlara.pos.dataset.http.request.SetNearbyCouponsInfoReq;
import com.ixlara.pos.logic.coupon.NearbyCouponsInter;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.Logger;

import java.io.IOException;
import java.util.HashSet;

public class NearbyCouponApi {
    private static final String TAG = "main";
    private Context context;

    public NearbyCouponApi(Context context) {
        this.context = context;
    }

    public boolean requestNearbyCoupons(Handler handler) {
        BaseInBean baseInBean = new BaseInBean();
        baseInBean.appendToken();
        baseInBean.buildSignParam();
        // A new NearbyCouponsInter is built from the stored Context on each call.
        NearbyCouponsInter request = new NearbyCouponsInter(context);
        try {
            if (request.queryNearbyCoupons(JsonUtil.toJson(baseInBean), handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public SearchNearbyCouponsInfoBean parseNearbyCoupons(String msg) {
        SearchNearbyCouponsInfoBean item = null;
        try {
            item = JsonUtil.fromJson(msg, SearchNearbyCouponsInfoBean.class);
        } catch (IOException e) { Logger.error(TAG, e.getMessage(), e); }
        return item;
    }

    /**
     * 设置各个城市优惠券信息
     * @param receiveStatus
     * @param telStatus
     * @param citySets
     * @param handler
     * @return
     */
    public boolean requestSetNearbyCoupons(int receiveStatus, int telStatus, HashSet<City> citySets,Handler handler) {
        SetNearbyCouponsInfoReq bean = new SetNearbyCouponsInfoReq();
        bean.setReceiveStatus(receiveStatus);
        bean.setTelStatus(telStatus);
        // Because citySets is a HashSet, duplicate cities collapse only as far as City's equals
        // and hashCode define. Jackson writes the set as a JSON array.
        bean.setCitySets(citySets);
        bean.appendToken();
        bean.buildSignParam();
        NearbyCouponsInter request = new NearbyCouponsInter(context);
        try {
            if (request.setNearbyCoupons(JsonUtil.toJson(bean), handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }
}
