/*
 * Receives callbacks from the Baidu push SDK and acts on three of them. A successful bind stores
 * the returned app, channel, user and request ids under the "user_info" group of ConponsReqCache.
 * It then registers the device through DeviceBindManager, but only when a login token is already
 * stored there. A successful unbind calls DeviceBindManager.unbindDevice. Notifications carry JSON
 * custom content where "key2" selects the message kind and "key1" gives its id: on arrival, kinds
 * "1" and "2" are rebroadcast locally, and on click they open the matching detail screen. Tag and
 * pass-through callbacks only log.
 */
package com.ixlara.pos.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ixlara.pos.logic.channel.DeviceBindManager;
import com.ixlara.pos.ui.personalinf.MessageDetialChannelTaskActivity;
import com.ixlara.pos.ui.personalinf.MessageDetialCouponActivity;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.ConponsReqCache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @ClassName: BaiduPushMessageReceiver
 * 百度推送回调：1.绑定/解绑结果 2. 设置、删除、列出标签回调 3. message 透传回调 4. Notification 到达、点击回调
 */
public class BaiduPushMessageReceiver extends PushMessageReceiver {
    /**
     * Extra holding the "key1" value from the notification's JSON, for listeners of
     * ACTION_PUSH_RECEIVER.
     */
    public static final String KEY_MESSAGE_ID = "messageId";

    /**
     * Extra holding the "key2" value, which is always "1" or "2" when the broadcast is sent.
     */
    public static final String KEY_MESSAGE_TYPE = "messageType";

    /**
     * Action of the broadcast sent from onNotificationArrived; it goes through
     * LocalBroadcastManager, so only listeners registered that way in this process receive it.
     */
    public static final String ACTION_PUSH_RECEIVER = "baidu.push.receiver";
    private static final String TAG = "BaiduPush";

    public static final String KEY_TITLE = "title";

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,

    String requestId) {
        Logger.info(TAG, "onBind");
        if (context == null)
            return; // 安全判断
        // Zero means the bind succeeded; any other code is only logged and nothing is stored.
        if (errorCode == 0) {
            Logger.info(
                    TAG,
                    "onBind success:" + errorCode + " appId:" + appid + " userId:" + userId + " channelId:" + channelId
                            + " requestId:" + requestId);
            // 保存到缓存
            new ConponsReqCache(context).putString("user_info", "user_push_app_id", appid);
            new ConponsReqCache(context).putString("user_info", "user_push_channel_id",
                    channelId);
            new ConponsReqCache(context).putString("user_info", "user_push_user_id", userId);
            new ConponsReqCache(context).putString("user_info", "user_push_request_id",
                    requestId);
            // An empty default means no logged-in user, so the ids are cached but the device is
            // not registered with the server.
            String token = new ConponsReqCache(context).getString("user_info",
                    "token", "");
            if (!TextUtils.isEmpty(token)) {
                // 保存绑定信息到webservice
                new DeviceBindManager(context).bindDevice(new Handler());
            }
        } else {
            Logger.info(TAG, "push server bind error:" + errorCode);
        }
    }

    // 接口调用返回的错误码，可以从Error Code里查看详细错误信息
    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,

    String requestId) {
        Logger.info(TAG, "onDelTags");
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> sucessTags, String requestId) {
        Logger.info(TAG, "onListTags");
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // 透传消息
        Logger.info(TAG, "onMessage:");

    }

    @Override
    public void onNotificationArrived(Context context, String title, String description,

    String customContentString) {
        Logger.info(TAG, "onNotificationArrived >>title:" + title + " >>description:" + description

        + " >>customContentString:" + customContentString);
        // Without custom content there is no type or id to route on, so the notification is only
        // logged.
        if (customContentString == null)
            return;
        try {
            JSONObject jObject = new JSONObject(customContentString);
            // getString throws JSONException when "key2" or "key1" is absent, which lands in the
            // catch below and skips the broadcast; other kinds such as "3" are ignored silently.
            if (jObject.getString("key2").equals("2") || jObject.getString("key2").equals("1")) {
                Intent intent = new Intent(ACTION_PUSH_RECEIVER);
                intent.putExtra(KEY_MESSAGE_TYPE, jObject.getString("key2"));
                intent.putExtra(KEY_MESSAGE_ID, jObject.getString("key1"));
                intent.putExtra(KEY_TITLE, title);
                // In-app broadcast on ACTION_PUSH_RECEIVER, with KEY_MESSAGE_TYPE,
                // KEY_MESSAGE_ID and KEY_TITLE as extras.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNotificationClicked(Context context, String title, String description,

    String customContentString) {
        // The click is tracked before any parsing, so it is counted even when the content is null
        // or malformed.
        AppUtils.trackEvent("noticeboard_massage_account_click");
        Logger.debug(TAG, "onNotificationClicked >>title=" + title + ",description=" + description

        + ",customContentString=" + customContentString);
        if (customContentString == null)
            return;
        try {
            JSONObject jObject = new JSONObject(customContentString);
            String type = jObject.getString("key2");
            Intent intent = null;
            // For example, {"key2":"1","key1":"88"} opens the coupon detail screen with messageID
            // "88", while kind "2" would open the channel-task screen with the same extra.
            if (type.equals("2")) { // 活动消息通知
                intent = new Intent(context, MessageDetialChannelTaskActivity.class);
                intent.putExtra("messageID", jObject.getString("key1"));
            } else if (type.equals("1")) {
                intent = new Intent(context, MessageDetialCouponActivity.class);
                intent.putExtra("messageID", jObject.getString("key1"));

            }
            // Any other kind leaves intent null, so the click opens nothing.
            if (intent != null) {
                // A receiver's context is not an activity, so starting an activity from it needs a
                // new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,

    String requestId) {
        Logger.info(TAG, "onSetTags errorCode:" + errorCode + " requestId:" + requestId);

    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Logger.info(TAG, "onUnbind");
        // Same guard as onBind: without a context, neither the cache nor DeviceBindManager can be
        // built.
        if (context == null)
            return; // 安全判断
        // Only a successful unbind tells the server to drop the device; errors are just logged.
        if (errorCode == 0) {
            Logger.info(TAG, "onUnbind success:" + errorCode + " requestId:" + requestId);
            new ConponsReqCache(context).getString("user_info", "user_push_request_id",
                    requestId);
            // 调用接口取消绑定信息到webservice
            new DeviceBindManager(context).unbindDevice(new Handler());
        } else {
            Logger.info(TAG, "push server bind error:" + errorCode);
        }
    }

}
