// Stand-in for the AMap (Gaode) 2D map SDK (not on Maven Central): a marker on the map.
package com.amap.api.maps2d.model;

public class Marker {

    private final String title;
    private final String snippet;

    public Marker(String title, String snippet) {
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void showInfoWindow() {
    }
}
