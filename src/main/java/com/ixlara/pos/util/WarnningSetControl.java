/*
 * Wraps the warning-setting requests. Each send method fills an input bean, serializes it to JSON
 * and hands the body, with the caller's Handler, to a request object whose outcome arrives through
 * that Handler. parseWarnningList turns a JSON array from a search response into beans.
 */
package com.ixlara.pos.util;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.bean.ClerkSearchInBean;
import com.ixlara.pos.dataset.bean.WarnningSearchOutBean;
import com.ixlara.pos.dataset.bean.WarnningSetInBean;
import com.ixlara.pos.dataset.http.response.SearchWarnningInter;
import com.ixlara.pos.dataset.http.response.WarnningSetInter;
import com.ixlara.pos.util2.Logger;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 警报设置控制类。
 */
public class WarnningSetControl {
    private static final String logTag = "WarnningSetControl";

    private Context context;

    public WarnningSetControl(Context context) {
        this.context = context;
    }

    /**
     * 重置警报设置。
     *
     * @param bicode   接口代码
     * @param setKey   设置参数
     * @param setVlaue 设置值
     * @param handler  消息处理
     * @return 请求是否成功发出
     */
    public boolean resetWarnningSetting(String bicode, String setKey, String setVlaue, Handler handler) {
        WarnningSetInBean inbean = new WarnningSetInBean();
        inbean.setBicode(bicode);
        inbean.setSetKey(setKey);
        inbean.setSetValue(setVlaue);

        try {
            String reqBody = JsonUtil.toJson(inbean);
            // The boolean only says whether the request object accepted the send; the server's
            // answer comes later through handler.
            if (new WarnningSetInter(context).reset(reqBody, handler))
                return true;
            else
                return false;
        } catch (JsonProcessingException jpeError) {
            // A serialization failure is printed and reported as false, so no request is sent.
            jpeError.printStackTrace();
            return false;
        }
    }

    /**
     * 查询警报设置。
     *
     * @param bicode  接口代码
     * @param handler 消息处理
     * @return 请求是否成功发出
     */
    public boolean searchWarnning(String bicode, Handler handler) {
        // The search reuses the clerk search bean, which carries only the interface code.
        ClerkSearchInBean inbean = new ClerkSearchInBean();
        inbean.setBicode(bicode);

        try {
            String reqBody = JsonUtil.toJson(inbean);
            if (new SearchWarnningInter(context).search(reqBody, handler))
                return true;
            else
                return false;
        } catch (JsonProcessingException jpeError) {
            jpeError.printStackTrace();
            return false;
        }
    }

    public ArrayList<WarnningSearchOutBean> parseWarnningList(String strData) {
        // Stays null when parsing throws, so callers must handle null as well as an empty list.
        ArrayList<WarnningSearchOutBean> gInData = null;
        try {
            gInData = JsonUtil.fromJsonType(strData, new TypeReference<ArrayList<WarnningSearchOutBean>>() {
            });
        } catch (IOException e) {
            Logger.error(logTag, e.getMessage(), e);
        }

        return gInData;
    }

}
