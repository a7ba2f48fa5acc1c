/*
 * ImageView that logs any exception raised while drawing instead of letting it leave onDraw;
 * everything else is stock ImageView behaviour.
 */
package com.fenvenix.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixlara.pos.util2.Logger;

public class CustomImageView extends ImageView {
	public static final String TAG = "CustomImageView";

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}
}
