// Stand-in for the AMap (Gaode) 2D map SDK (not on Maven Central): a plain view in place of the map,
// showing the position the location layer reports.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows only a caption with the last reported coordinates, such as "地图  31.2304, 121.4737". Its
 * lifecycle methods do nothing, unlike the SDK's MapView.
 */
public class MapView extends FrameLayout {

    private final TextView positionView;
    private AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
        positionView = new TextView(context);
        positionView.setTextColor(Color.DKGRAY);
        positionView.setGravity(Gravity.CENTER);
        positionView.setText("地图");
        addView(positionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    void showPosition(double latitude, double longitude) {
        positionView.setText(String.format(Locale.US, "地图  %.4f, %.4f", latitude, longitude));
    }
}
