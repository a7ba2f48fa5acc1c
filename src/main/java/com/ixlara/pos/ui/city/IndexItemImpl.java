/*
 * Keeps the five values given to the constructor unchanged and returns them from the IndexItem
 * getters.
 */
package com.ixlara.pos.ui.city;

/**
 * IndexItem 的简单实现
 */
public class IndexItemImpl implements IndexItem {

    private String name;
    private String indexText;
    private String indicatorText;
    private int count;
    private int position;

    public IndexItemImpl(String name, String indexText, String indicatorText, int count, int position) {
        this.name = name;
        this.indexText = indexText;
        this.indicatorText = indicatorText;
        this.count = count;
        this.position = position;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIndexText() {
        return indexText;
    }

    @Override
    public String getIndicatorText() {
        return indicatorText;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getPosition() {
        return position;
    }

    /**
     * Returns the indicator text because IndexBar's getSections hands out these objects and
     * PinnedHeaderListView2 displays them through String.valueOf.
     */
    @Override
    public String toString() {
        return indicatorText;
    }
}
