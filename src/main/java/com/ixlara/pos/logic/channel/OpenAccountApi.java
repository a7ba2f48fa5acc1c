/*
 * Static helpers that post the account-opening application list query to the basic service and
 * parse the reply into a list of OpenAccountListResponseBean.
 */
package com.ixlara.pos.logic.channel;

import android.os.Handler;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.bean.BaseInBean;
import com.ixlara.pos.dataset.http.response.OpenAccountListResponseBean;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.HttpPoster;
import com.ixlara.pos.debug.ServerUrls;
import com.fenvenix.framework.ControlApplication;

import java.io.IOException;
import java.util.ArrayList;

public class OpenAccountApi {
    /**
     * 开户申请列表
     * @param handler
     */
    public static void requestApplyBlank(Handler handler) {
        BaseInBean item = new BaseInBean();
        item.appendToken();
        item.buildSignParam();
        // The URL comes from ServerUrls for the operation QueryApplyBlank, resolved with the
        // application-wide Context because this class holds none of its own.
        final String url = ServerUrls.getBasicServiceUrl(ControlApplication.appContext, "QueryApplyBlank");
        try {
            final String jsonString = JsonUtil.toJson(item);
            HttpPoster.postJson(ControlApplication.appContext,url, jsonString, handler);
        } catch (Exception e) {
        }
    }

    public static ArrayList<OpenAccountListResponseBean> parseOpenAccountList(String jsonString) throws IOException {
        // Read errors are thrown to the caller rather than logged or turned into null.
        return JsonUtil.fromJsonType(jsonString, new TypeReference<ArrayList<OpenAccountListResponseBean>>() {});
    }
}
