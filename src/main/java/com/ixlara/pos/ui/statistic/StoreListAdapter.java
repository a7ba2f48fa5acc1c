/*
 * Lists store names and draws the selected one in the title bar color, the rest in black. Stores
 * can be replaced, reset to one entry, appended to or inserted into, each followed by a redraw,
 * while setSelectedStoreId alone does not redraw. Selection is matched by store GUID, except for
 * an all-stores-in-city entry, which is matched by its city ID.
 */
package com.ixlara.pos.ui.statistic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.QueryCoupStoreListResp;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {
    private List<QueryCoupStoreListResp> stores = new ArrayList<QueryCoupStoreListResp>();

    private Context context;
    /**
     * Holds a store GUID, or a city ID when an all-stores-in-city entry is the choice.
     */
    private String selectedStoreId;

    public StoreListAdapter(Context context) {
        this.context = context;
    }

    public String getSelectedStoreId() {
        return selectedStoreId;
    }

    public void setSelectedStoreId(String selectedStoreId) {
        this.selectedStoreId = selectedStoreId;
    }

    /**
     * Keeps the caller's list itself, so later setStore, addStores and insertStore calls change
     * that list as well.
     */
    public void setStores(List<QueryCoupStoreListResp> stores) {
        this.stores = stores;
        notifyDataSetChanged();
    }

    public void setStore(QueryCoupStoreListResp store) {
        this.stores.clear();
        stores.add(store);
        notifyDataSetChanged();
    }

    public void addStores(List<QueryCoupStoreListResp> stores) {
        this.stores.addAll(stores);
        notifyDataSetChanged();
    }

    public void insertStore(int index, QueryCoupStoreListResp store) {
        stores.add(index, store);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int i) {
        return stores.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final QueryCoupStoreListResp item = (QueryCoupStoreListResp) getItem(i);
        StoreViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store, null);
            // Hidden once at inflate; recycled rows keep it hidden.
            convertView.findViewById(R.id.icon).setVisibility(View.GONE);
            holder = new StoreViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }

        holder.titleView.setText(item.getStoreName());

        boolean selected = false;
        // A null or empty selected ID leaves every row black.
        if (!TextUtils.isEmpty(selectedStoreId)) {
            // All such entries share one GUID, so the city ID is compared instead; with selected
            // ID 12, only the entry built from city 12 is highlighted.
            if (StatisticFilters.ALL_CITY_STORES_ID.equals(item.getStoreGuid())) {
                selected = selectedStoreId.equals(item.getCityId());
            } else {
                selected = selectedStoreId.equals(item.getStoreGuid());
            }
        }
        if (selected) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.title_bar_bg));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
        }

        return convertView;
    }

    static class StoreViewHolder {
        TextView titleView;
    }
}
