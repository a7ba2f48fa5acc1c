/*
 * Registers or removes this device's push binding on the server. bindDevice collects the app
 * version from the package manager, three push IDs cached under "user_info", and the brand and OS
 * release from Build, then signs the request and uploads it with PushRequest. unbindDevice sends
 * only the device ID. Both catch any Exception, print it and return false.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;

import com.ixlara.pos.dataset.http.request.DeviceBoundReq;
import com.ixlara.pos.dataset.http.request.DeviceUnBoundReq;
import com.ixlara.pos.logic.coupon.PushRequest;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.ConponsReqCache;
import com.fenvenix.framework.util.DeviceUtils;

public class DeviceBindManager {

    private static final String tag="main";

    private Context context;

    public DeviceBindManager(Context context){
        this.context=context;
    }

    public boolean bindDevice(Handler handler){

        try {
            Logger.info(tag,"deviceBound start");

            // getPackageInfo can throw NameNotFoundException. The catch-all below turns that into
            // a false result before any request is built.
            PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            String appVersion=pi.versionName;

            // Each push ID defaults to an empty string when it has not been cached, so binding
            // still goes ahead with empty IDs rather than failing.
            String pushChannelID=new ConponsReqCache(context).getString("user_info","user_push_channel_id","");

            Logger.info(tag,"deviceBound channelID:"+pushChannelID);

            String pushAppID=new ConponsReqCache(context).getString("user_info","user_push_app_id","");

            Logger.info(tag,"deviceBound appId:"+pushAppID);

            String pushUserID=new ConponsReqCache(context).getString("user_info","user_push_user_id","");

            Logger.info(tag,"deviceBound pushUserID:"+pushUserID);

            DeviceBoundReq req=new DeviceBoundReq();
            req.setDeviceID(DeviceUtils.getDeviceId(context));
            req.setAppVersion(appVersion);
            req.setDeviceBrand(android.os.Build.BRAND);
            req.setDeviceType(3);
            req.setOsVersion(android.os.Build.VERSION.RELEASE);
            req.setPushAppId(pushAppID);
            req.setPushChannelId(pushChannelID);
            req.setPushiUserID(pushUserID);
            // The token and signature are added only after all device fields are set, the same
            // order used by the other request builders.
            req.appendToken();
            req.buildSignParam();

            // Returns uploadPushBinding's boolean, and the handler is passed through for the
            // response.
            if(new PushRequest(context).uploadPushBinding(JsonUtil.toJson(req), handler)){
                return true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;

    }

    public boolean unbindDevice(Handler handler){

        try {
            DeviceUnBoundReq req=new DeviceUnBoundReq();
            // Uses the same DeviceUtils ID as bindDevice, so the unbind request names the device
            // the bind request registered.
            req.setDeviceID(DeviceUtils.getDeviceId(context));
            req.appendToken();
            req.buildSignParam();

            if(new PushRequest(context).uploadPushClosing(JsonUtil.toJson(req), handler)){
                return true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }
}
