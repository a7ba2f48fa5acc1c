// Stand-in for the AMap (Gaode) 2D map SDK (not on Maven Central): builds icons.
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
