/*
 * Draws over the camera preview: a mask around CameraManager's framing rect, eight bars forming
 * its corners, and a line moving down inside it. Each onDraw schedules another redraw of the frame
 * area 50 ms later, so the line keeps moving while the view is drawn. Before CameraManager.init
 * nothing is drawn and no redraw is scheduled.
 */
package com.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixlara.pos.R;
import com.zxing.camera.CameraManager;

/**
 * 相机预览上面的遮罩、扫描框和移动的扫描线
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 50L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int frameColor;
    private int scanLineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        frameColor = getResources().getColor(R.color.possible_result_points);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get() != null ? CameraManager.get().getFramingRect() : null;
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(maskColor);
        // The four mask rects cover the areas above, left of, right of and below the frame,
        // leaving the frame itself clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(frameColor);
        // Corner arms are a tenth of the frame width long and 6 px thick; a 360 px frame gives 36
        // px arms.
        int corner = frame.width() / 10;
        int thick = 6;
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // 扫描线从上往下移动
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom - thick) {
            // The line restarts at the top when it is new (-1) or would reach the bottom bar;
            // otherwise it moves 5 px per redraw. On a 360 px frame it stops moving once 354 px
            // down, after about 71 redraws, roughly 3.5 s at 50 ms each.
            scanLineTop = frame.top;
        } else {
            scanLineTop += 5;
        }
        canvas.drawRect(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + 2, paint);
        // Only the frame area is invalidated, so the mask and the rest of the view are not redrawn
        // for the animation.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
