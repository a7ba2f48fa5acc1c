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
 * 顶部固定显示当前分组标题的列表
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
    }

    public void setPinnedHeader(int layoutId, int textViewId) {
        headerView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        headerText = (TextView) headerView.findViewById(textViewId);
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView == null || sectionIndexer == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = sectionIndexer.getSectionForPosition(first);
        Object[] sections = sectionIndexer.getSections();
        if (section < 0 || sections == null || section >= sections.length) {
            return;
        }
        headerText.setText(String.valueOf(sections[section]));
        // 下一分组的第一行顶到标题时把标题推上去
        int headerOffset = 0;
        int next = sectionIndexer.getPositionForSection(section + 1);
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        int headerHeight = headerView.getMeasuredHeight();
        if (next == first + 1 && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < headerHeight) {
                headerOffset = nextTop - headerHeight;
            }
        }
        canvas.save();
        canvas.translate(0, headerOffset);
        headerView.draw(canvas);
        canvas.restore();
    }
}
