/*
 * Draws the header of the section holding the top visible row over a ListView, after the normal
 * children are drawn, and turns raw click positions into section and in-section positions. Both
 * paths unwrap a HeaderViewListAdapter (present when list header views were added) to reach a
 * SectionedBaseAdapter, and subtract the header view count; with any other adapter they do
 * nothing. The pinned header view and its section are cached between draws and cleared when the
 * adapter changes.
 */
package com.ixlara.pos.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 组头固定在顶部的分组列表，配合 SectionedBaseAdapter 使用
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Built by the adapter with no convertView and never added as a child, so dispatchDraw
     * measures, lays out and draws it by hand.
     */
    private View pinnedHeader;
    /**
     * Section whose header is cached in pinnedHeader; -1 means none yet.
     */
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Clearing the cache makes the next draw ask the new adapter for its header; otherwise a
        // matching section number would reuse the old adapter's view.
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    /**
     * Accepts the nested listener so callers receive section-based callbacks; it is registered
     * like any other item click listener.
     */
    public void setOnItemClickListener(PinnedHeaderListView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter wrapped = getAdapter();
        if (wrapped instanceof HeaderViewListAdapter) {
            wrapped = ((HeaderViewListAdapter) wrapped).getWrappedAdapter();
        }
        if (!(wrapped instanceof SectionedBaseAdapter) || getChildCount() == 0) {
            return;
        }
        SectionedBaseAdapter adapter = (SectionedBaseAdapter) wrapped;
        // With 2 list header views and first visible position 5, the adapter position is 3; it is
        // negative while a header view is the top row, and then nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= adapter.getCount()) {
            return;
        }
        int section = adapter.getSectionForPosition(first);
        // A new header view is built only when the top section changes, so scrolling within one
        // section reuses the same view.
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = adapter.getSectionHeaderView(section, null, this);
            pinnedSection = section;
        }
        if (pinnedHeader == null) {
            return;
        }
        // The header is measured at the list's inner width and its natural height and laid out at
        // the origin; the canvas translation below places it.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        // 下一组的组头顶上来时把固定组头往上推
        int offset = 0;
        // When the second visible row is the next section's header and its top has risen above the
        // pinned header's bottom, the pinned header moves up by the overlap: a 48px header with
        // the next top at 30 gives an offset of -18.
        if (getChildCount() > 1 && first + 1 < adapter.getCount() && adapter.isSectionHeader(first + 1)) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < pinnedHeader.getMeasuredHeight()) {
                offset = nextTop - pinnedHeader.getMeasuredHeight();
            }
        }
        // Save and restore keep the translation from affecting later drawing on this canvas.
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }

    /**
     * 点击回调，位置已换算成（组，组内位置）
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            ListView listView = (ListView) adapterView;
            int position = rawPosition - listView.getHeaderViewsCount();
            ListAdapter wrapped = listView.getAdapter();
            if (wrapped instanceof HeaderViewListAdapter) {
                wrapped = ((HeaderViewListAdapter) wrapped).getWrappedAdapter();
            }
            if (!(wrapped instanceof SectionedBaseAdapter)) {
                return;
            }
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) wrapped;
            // Clicks on list header or footer views fall outside 0 to getCount()-1 and are
            // ignored.
            if (position < 0 || position >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            int inSection = adapter.getPositionInSectionForPosition(position);
            // A negative in-section position marks a section header row; other rows are reported
            // with section-relative positions.
            if (inSection < 0) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, inSection, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
