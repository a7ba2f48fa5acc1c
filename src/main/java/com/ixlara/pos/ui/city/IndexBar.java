/*
 * Draws the index texts of its IndexItems in equal-height slots down a narrow bar and turns
 * touches into list jumps. Its SectionIndexer works over the same items: it maps a slot to the
 * item's start position and a list position back to its section, so the pinned header list can use
 * it for its titles. setItems replaces the items and redraws the bar. setListView must be called
 * before touches can scroll anything.
 */
package com.ixlara.pos.ui.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

import com.ixlara.pos.R;

import java.util.ArrayList;

/**
 * 竖向字母索引条：显示各分组的索引文字，按下或滑动时把列表滚动到对应分组
 */
public class IndexBar extends View {

    private ArrayList<IndexItem> items = new ArrayList<IndexItem>();
    private PinnedHeaderListView2 listView;
    private Paint paint;
    private float density;
    private final SectionIndexer sectionIndexer = new SectionIndexer() {
        @Override
        public Object[] getSections() {
            // Returns the items themselves; their toString gives the section text that the pinned
            // header shows.
            return items.toArray();
        }

        @Override
        public int getPositionForSection(int section) {
            // A section outside the item range gives -1.
            if (section < 0 || section >= items.size()) {
                return -1;
            }
            return items.get(section).getPosition();
        }

        @Override
        public int getSectionForPosition(int position) {
            int section = -1;
            // Picks the last item whose start is at or before the position, so the items must be
            // sorted by position. For example, starts 0, 5 and 12 with position 7 give section 1;
            // a position before the first start gives -1.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getPosition() <= position) {
                    section = i;
                }
            }
            return section;
        }
    };

    public IndexBar(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(context.getResources().getColor(R.color.indexbar_index_text_color));
    }

    public void setListView(PinnedHeaderListView2 listView) {
        this.listView = listView;
    }

    public void setItems(ArrayList<IndexItem> items) {
        this.items = items;
        requestLayout();
        invalidate();
    }

    public SectionIndexer getSectionIndexer() {
        return sectionIndexer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is fixed at 24dp; the height fills the given size, or is 18dp per item when
        // unconstrained.
        int width = (int) (24 * density);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = (int) (items.size() * 18 * density);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        // Each item gets an equal share of the current height.
        float itemHeight = (float) getHeight() / items.size();
        for (int i = 0; i < items.size(); i++) {
            // Subtracting half of ascent plus descent centers the text vertically in its slot.
            float y = itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(items.get(i).getIndexText(), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty() || getHeight() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps the touch y to a slot: height 260 with 26 items and y 130 gives slot 13.
                // The clamp keeps drags above or below the bar on the first or last item.
                int section = (int) (event.getY() * items.size() / getHeight());
                section = Math.max(0, Math.min(items.size() - 1, section));
                if (listView != null) {
                    listView.setSelection(sectionIndexer.getPositionForSection(section));
                }
                return true;
            default:
                // Other actions are still consumed, so the gesture that started on the bar keeps
                // coming to it.
                return true;
        }
    }
}
