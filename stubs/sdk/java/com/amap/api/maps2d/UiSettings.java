// Stand-in for the AMap (Gaode) 2D map SDK (not on Maven Central): map controls.
package com.amap.api.maps2d;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
