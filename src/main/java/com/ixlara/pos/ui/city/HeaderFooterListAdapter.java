/*
 * Lists the header views first and the data rows after them. Each adapter position is shifted by
 * the header count before the ItemCreator is asked to build or bind a row. Headers are returned as
 * they are and marked with the ignore view type, so the list never recycles them into data rows.
 * Data rows reuse convertView and are bound again every time they are shown.
 */
package com.ixlara.pos.ui.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带头部视图的列表适配器：头部视图排在数据行之前，数据行由 ItemCreator 创建和绑定
 */
public class HeaderFooterListAdapter extends BaseAdapter {

    /**
     * 数据行的创建与绑定，bindView 的 position 是 data 中的下标
     */
    public interface ItemCreator {
        View createView(int position, ViewGroup parent, LayoutInflater inflater);

        void bindView(int position, List data, View view);
    }

    private LayoutInflater inflater;
    /**
     * A raw list; null counts as empty in getCount.
     */
    private List data;
    private ItemCreator creator;
    private List<View> headers = new ArrayList<View>();

    public HeaderFooterListAdapter(Context context, List data, ItemCreator creator) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.creator = creator;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list; call notifyDataSetChanged after replacing the data.
     */
    public void setData(List data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // For example, 2 headers and 5 rows give 7 positions, and positions 2 to 6 map to data
        // indexes 0 to 4.
        return headers.size() + (data == null ? 0 : data.size());
    }

    @Override
    public Object getItem(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        return data.get(position - headers.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 头部视图不参与复用
        return position < headers.size() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        int dataPos = position - headers.size();
        View view = convertView;
        if (view == null) {
            // createView runs only when no recycled view is given; bindView runs for both new and
            // recycled views.
            view = creator.createView(dataPos, parent, inflater);
        }
        creator.bindView(dataPos, data, view);
        return view;
    }
}
