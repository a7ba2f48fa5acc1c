/*
 * Application subclass that, on process start, publishes itself and the application context
 * through static fields, restores the saved login token from the user_info preferences,
 * initializes the image loader with its default configuration, and registers WeChat and QQ sharing
 * keys. It also keeps a list of activities that addActivity records and clearConponsCache finishes
 * and empties in one pass.
 */
package com.fenvenix.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ixlara.pos.config.ShareConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：全局 Context、登录 token，以及发布优惠券向导中打开的页面
 */
public class ControlApplication extends Application {

    /**
     * Set to the same application context as context in onCreate; both stay null until onCreate
     * has run.
     */
    public static Context appContext;
    public static Context context;
    public static ControlApplication instance;
    public static String token;

    private final List<Activity> conponsActivities = new ArrayList<Activity>();

    public static ControlApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = context = getApplicationContext();
        // 自动登录时直接进入首页，token 从上次登录保存的信息恢复
        token = getSharedPreferences("user_info", MODE_PRIVATE).getString("token", null);
        // The guard stops the loader from being initialized a second time if it was already set
        // up.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        PlatformConfig.setWeixin(ShareConfig.wechatAppId, ShareConfig.wechatAppSecret);
        PlatformConfig.setQQZone(ShareConfig.qqAppId, ShareConfig.qqAppKey);
    }

    /**
     * 记录发布优惠券向导中的页面
     */
    public void addActivity(Activity activity) {
        conponsActivities.add(activity);
    }

    /**
     * 发布完成后关闭向导中的页面
     */
    public void clearConponsCache() {
        // Activities that are already finishing are skipped so finish is not called twice on them.
        for (Activity activity : conponsActivities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing afterwards stops the list from holding references to the finished activities.
        conponsActivities.clear();
    }
}
