/*
 * Returns a new semi-transparent black ColorDrawable on each call, alpha 0x99 being about 60
 * percent.
 */
package com.ixlara.pos.util2;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 分享面板的背景：盖在当前页面上的半透明遮罩
 */
public class BlurUtil {

    public static Drawable blurWindow(Activity activity) {
        return new ColorDrawable(0x99000000);
    }
}
