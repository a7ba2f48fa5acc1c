/*
 * Draws a header view over the top of a ListView and reserves the header's height as top padding,
 * so the rows scroll below it. setPinnedHeader inflates the header, which is then measured to the
 * list width. After the rows are drawn, dispatchDraw asks the SectionIndexer for the section of
 * the first visible row and draws that section's text in the header.
 */
package com.ixlara.pos.ui.city;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 顶部固定显示当前分组标题的列表：标题占列表顶部一栏，列表在其下滚动
 */
public class PinnedHeaderListView2 extends ListView {

    private SectionIndexer sectionIndexer;
    private View headerView;
    private TextView headerText;

    public PinnedHeaderListView2(Context context) {
        super(context);
    }

    public PinnedHeaderListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
        invalidate();
    }

    public void setPinnedHeader(int layoutId, int textViewId) {
        // The list is passed as parent only to get layout params; the header is not added as a
        // child, so the list draws it by hand.
        headerView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        headerText = (TextView) headerView.findViewById(textViewId);
        requestLayout();
    }

    private void measureHeader(int width) {
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headerView != null) {
            measureHeader(MeasureSpec.getSize(widthMeasureSpec));
            int height = headerView.getMeasuredHeight();
            if (getPaddingTop() != height) {
                // The top padding is set to the header height so that rows start below the header.
                setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
            }
        }
        // The super call comes after the padding change so that the list is measured with the new
        // padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the children, so it lies on top of them.
        super.dispatchDraw(canvas);
        if (headerView == null || sectionIndexer == null) {
            return;
        }
        int section = sectionIndexer.getSectionForPosition(getFirstVisiblePosition());
        Object[] sections = sectionIndexer.getSections();
        // Nothing is drawn when the indexer has no section for the first visible row, for example
        // a row before the first section start, which gives -1.
        if (section < 0 || sections == null || section >= sections.length) {
            return;
        }
        headerText.setText(String.valueOf(sections[section]));
        // The header is measured again so the new text is laid out at the current width before
        // drawing.
        measureHeader(getWidth());
        headerView.draw(canvas);
    }
}
