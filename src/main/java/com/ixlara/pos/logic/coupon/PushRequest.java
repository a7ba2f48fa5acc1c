/*
 * Uploads push binding and push closing data as JSON to the basic service through
 * HttpPoster.postJson. Each method asks ServerUrls for the basic service address with an empty
 * operation name, then appends the operation name to it before posting.
 */
package com.ixlara.pos.logic.coupon;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.util2.HttpPoster;

public class PushRequest {
    private String url ;
    private Context context;

    public PushRequest(Context context) {
        this.context = context;
    }

    public boolean uploadPushBinding(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "");
        url += "uploadPushBinding";
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
    public boolean uploadPushClosing(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "");
        url += "uploadPushClosing";
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
}
