// Stand-in for the AMap (Gaode) 2D map SDK (not on Maven Central): builds camera changes.
package com.amap.api.maps2d;

public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
