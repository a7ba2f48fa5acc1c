// Stand-in for the AMap (Gaode) 2D map SDK (not on Maven Central): a camera change.
package com.amap.api.maps2d;

public class CameraUpdate {

    final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
