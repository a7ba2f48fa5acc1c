package com.ixlara.pos.config;

/**
 * 用户分享第三方时的各种参数
 */

public class ShareConfig {

    /**微信分享，微信appId*/
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";

    /**微信分享，微信appSecret*/
    public static final String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";


    /**QQ分享，QQ appId*/
    public static final String qqAppId = "YOUR_QQ_APP_ID";

    /**QQ分享，QQ appKey*/
    public static final String qqAppKey = "YOUR_QQ_APP_KEY";


    /**友盟分享， 友盟多平台登陆的appKey*/
    public static final String appSecret = "YOUR_UMENG_APP_KEY";

    /**友盟分享，包名*/
    public static final String umengSharePackage = "com.umeng.share";


    /**腾讯微博appid*/
    public static final String tencentAppId = "YOUR_TENCENT_APP_ID";

    /**腾讯微博appSecret*/
    public static final String tencentAppSecret = "YOUR_TENCENT_APP_SECRET";

    /**新浪微博回调地址*/
    public static final String sinaRedirectUrl = "http://sns.whalecloud.com/sina2/callback";
}
