/*
 * Draws a horizontal line through the vertical middle of a TextView, over the text, when enabled;
 * the line color can be changed and starts gray.
 */
package com.ixlara.pos.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可带删除线的文本：setHasTextLine(true) 时在文字中间画一条横线
 */
public class TextViewDel extends TextView {

    private boolean hasTextLine;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextViewDel(Context context) {
        // Delegation matters because the paint color and stroke width are set only in the
        // two-argument constructor.
        this(context, null);
    }

    public TextViewDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        // 2dp in pixels, e.g. 6px at density 3.
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setHasTextLine(boolean hasTextLine) {
        this.hasTextLine = hasTextLine;
        invalidate();
    }

    public void setTextLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasTextLine) {
            // The line starts at the left padding and spans the whole text measured as one run,
            // regardless of gravity or line wrapping.
            float textWidth = getPaint().measureText(getText().toString());
            float y = getHeight() / 2f;
            canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + textWidth, y, linePaint);
        }
    }
}
