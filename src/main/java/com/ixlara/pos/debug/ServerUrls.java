package com.ixlara.pos.debug;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ixlara.pos.util.ConfigReader;
import com.fenvenix.framework.util.ConponsReqCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务地址
 */

public class ServerUrls {

    /**
     * 15000 milliseconds, that is 15 seconds.
     */
    public static final int TIMEOUT_MS = 15000;
    public static final String HTTP_PREFIX = "http://";
    public static final String INTERFACE_PATH = "Interface";
    public static final String SERVICE_PATH = "Service";
    public static final String AFQ_CENTER_SERVICE = "AFQCenterService.svc";
    public static final String BASIC_SERVICE = "BasicService.svc";
    public static final String COUPON_SERVICE = "CouponService.svc";
    public static final String TRADE_SERVICE = "TradeService.svc";

    public static final String SERVER_ADDR_KEY = "net.server.add";// 服务地址配置项的key
    public static final String ALIYUN_ADDR_KEY = "net.aliyun.add";// 阿里云服务地址配置项的key
    public static final String DEBUG_KEY = "app.debug";// 是否调试模式
    private static Map<String, String> configCache;// 配置项缓存

    /**
     * Joins the external storage root, a separator, the package name and another separator, for
     * example <root>/com.ixlara.pos/. The trailing separator leaves the path ready for a file name
     * to be appended.
     */
    public static String getStorageRootDir(Context mContext) {
        return Environment.getExternalStorageDirectory() + File.separator + mContext.getPackageName()
                + File.separator;
    }

    /**
     * 阿里云服务地址
     */
    public static String getAliyunUrl(Context mContext, String serviceAddr) {
        StringBuffer url = new StringBuffer(HTTP_PREFIX);
        url.append(getConfigValue(mContext, ALIYUN_ADDR_KEY)).append(File.separator).append(serviceAddr);
        return url.toString();
    }
    public static String getSavedServiceAddr(Context mContext, String serviceAddress){
        // Builds a new ConponsReqCache on every call. The literal keys user_info and ServiceAddr
        // equal PreferenceKeys.USER_INFO and SERVICE_ADDR, and serviceAddress is passed through as
        // the third argument.
        ConponsReqCache mCache = new ConponsReqCache(mContext);
        return mCache.getString("user_info", "ServiceAddr", serviceAddress);
    }
    public static String getSavedServiceAddress(Context mContext,String serviceAddress){
        // Follows the same pattern with the key ServiceAddress, which is a different entry from
        // the ServiceAddr one read above.
        ConponsReqCache mCache = new ConponsReqCache(mContext);
        return mCache.getString("user_info", "ServiceAddress", serviceAddress);
    }
    public static String getSavedUserMark(Context mContext,String serviceAddress){
        // Reads the mark key. The parameter is named serviceAddress, but it is simply passed
        // through as the third argument.
        ConponsReqCache mCache = new ConponsReqCache(mContext);
        return mCache.getString("user_info", "mark", serviceAddress);
    }
    public static synchronized String getInterfaceUrl(Context mContext, String serviceAddr) {
        StringBuffer url = new StringBuffer(HTTP_PREFIX);
        url.append(getConfigValue(mContext, SERVER_ADDR_KEY)).append(File.separator).append(INTERFACE_PATH)
                .append(File.separator).append(serviceAddr);
        return url.toString();
    }

    public static synchronized String getAfqCenterUrl(Context mContext, String serviceAddr) {
        StringBuffer url = new StringBuffer(HTTP_PREFIX);
        url.append(getConfigValue(mContext, SERVER_ADDR_KEY)).append(File.separator).append(SERVICE_PATH)
                .append(File.separator).append(AFQ_CENTER_SERVICE).append(File.separator).append(serviceAddr);
        return url.toString();
    }

    public static synchronized String getBasicServiceUrl(Context mContext, String serviceAddr) {
        StringBuffer url = new StringBuffer(HTTP_PREFIX);
        url.append(getConfigValue(mContext, SERVER_ADDR_KEY)).append(File.separator).append(SERVICE_PATH)
                .append(File.separator).append(BASIC_SERVICE).append(File.separator).append(serviceAddr);
        return url.toString();
    }

    public static synchronized String getCouponServiceUrl(Context mContext, String serviceAddr) {
        StringBuffer url = new StringBuffer(HTTP_PREFIX);
        url.append(getConfigValue(mContext, SERVER_ADDR_KEY)).append(File.separator).append(SERVICE_PATH)
                .append(File.separator).append(COUPON_SERVICE).append(File.separator).append(serviceAddr);
        return url.toString();
    }

    public static synchronized String getTradeServiceUrl(Context mContext, String serviceAddr) {
        StringBuffer url = new StringBuffer(HTTP_PREFIX);
        url.append(getConfigValue(mContext, SERVER_ADDR_KEY)).append(File.separator).append(SERVICE_PATH)
                .append(File.separator).append(TRADE_SERVICE).append(File.separator).append(serviceAddr);
        return url.toString();
    }

    public static synchronized String getServiceBaseUrl(Context mContext, String serverType) {
        StringBuffer url = new StringBuffer(HTTP_PREFIX);
        url.append(getConfigValue(mContext, SERVER_ADDR_KEY)).append(File.separator).append(SERVICE_PATH)
                .append(File.separator).append(serverType).append(File.separator);
        return url.toString();
    }


    public static synchronized boolean isDebugMode(Context mContext) {
        // Returns true only for the exact, case-sensitive string true. If getConfigValue yields
        // null, the equals call throws a NullPointerException.
        return getConfigValue(mContext, DEBUG_KEY).equals("true");
    }

    /**
     * 读取配置项的值，缓存中没有时从配置读取
     */
    public static synchronized String getConfigValue(Context mContext, String key) {
        // Created lazily, under the class lock that this synchronized method holds.
        if (configCache == null) {
            configCache = new HashMap<String, String>();
        }

        String value = configCache.get(key);
        // TextUtils.isEmpty is true for both null and the empty string, so either one falls
        // through to ConfigReader. The value read there is returned without being stored in
        // configCache.
        if (TextUtils.isEmpty(value)) {
            value = ConfigReader.getValue(mContext, key);
        }

        return value;
    }
}
