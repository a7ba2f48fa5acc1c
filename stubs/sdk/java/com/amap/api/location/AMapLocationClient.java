// Stand-in for the AMap (Gaode) location SDK (not on Maven Central): a device position taken from
// the setting "amap.location" = "latitude,longitude,city,poiName" (a system property; by default a
// fix at People's Square, Shanghai). An empty setting means no fix: error 12.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Fixes come from the amap.location setting, not the device. startLocation posts one fix to the
 * main looper and repeats it every interval unless once-location is set. The context and the
 * location mode are ignored, unlike in the SDK.
 */
public class AMapLocationClient {

    public static final String SETTING = "amap.location";
    public static final String DEFAULT_POSITION = "31.2304,121.4737,上海市,人民广场";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(currentLocation());
                    if (!option.isOnceLocation()) {
                        handler.postDelayed(this, option.getInterval());
                    }
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentLocation() {
        AMapLocation location = new AMapLocation("gps");
        String[] parts = System.getProperty(SETTING, DEFAULT_POSITION).split(",");
        if (parts.length < 4) {
            location.setErrorCode(12);
            location.setErrorInfo("定位服务未开启");
            return location;
        }
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setCity(parts[2].trim());
        location.setPoiName(parts[3].trim());
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
