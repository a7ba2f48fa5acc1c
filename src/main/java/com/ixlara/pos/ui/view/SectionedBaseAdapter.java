/*
 * Flattens sections into one list by putting a header row before each section's items, so
 * positions run header, items, header, items. Subclasses supply per-section counts, items and
 * views; the final BaseAdapter methods map each flat position to a section and in-section index
 * through the two linear scans at the end and dispatch to them, with -1 meaning the header row.
 * Header rows use view types 0 to getSectionHeaderViewTypeCount()-1 and all item rows share the
 * next type.
 */
package com.ixlara.pos.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表适配器：每组前有一个组头，列表位置与（组，组内位置）互相换算
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    public int getSectionHeaderViewType(int section) {
        return 0;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // Each section adds one header row: sections with 2 and 0 items give a count of 4.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        return inSection < 0 ? null : getItem(section, inSection);
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        // Header rows use the section index as their id.
        return inSection < 0 ? section : getItemId(section, inSection);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        if (inSection < 0) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, inSection, convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderViewType(section);
        }
        // Item rows take the single type after all header types, which is why getViewTypeCount
        // adds one.
        return getSectionHeaderViewTypeCount();
    }

    @Override
    public final int getViewTypeCount() {
        return getSectionHeaderViewTypeCount() + 1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) < 0;
    }

    /** 列表位置所在的组 */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // end is one past the section's last row: with counts 2 and 3, section 0 covers
            // positions 0-2 and section 1 covers 3-6.
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        // Positions past the end map to section 0.
        return 0;
    }

    /** 列表位置在组内的位置，组头为 -1 */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // Subtracting one skips the header: with counts 2 and 3, position 4 gives start 3
                // and index 0, while position 3 gives -1, the header.
                return position - start - 1;
            }
            start = end;
        }
        // Past the end returns -1, so out-of-range positions read as header rows.
        return -1;
    }
}
