/*
 * Lists coupon titles, drawing the one whose ID equals the selected ID in the title bar color and
 * the rest in black. The list can be replaced, reset to one entry, appended to or inserted into,
 * and each of those redraws. setSelectedCouponId does not redraw, so a new selection shows only on
 * the next redraw.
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
import com.ixlara.pos.dataset.http.response.QuerySimpCoupListResp;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    /**
     * setCoupons stores the caller's list itself, so later setCoupon, addCoupons and insertCoupon
     * calls change that list too.
     */
    private List<QuerySimpCoupListResp> coupons = new ArrayList<QuerySimpCoupListResp>();

    private Context context;
    private String selectedCouponId;

    public CouponListAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedCouponId(String selectedCouponId) {
        this.selectedCouponId = selectedCouponId;
    }

    public void setCoupons(List<QuerySimpCoupListResp> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public void setCoupon(QuerySimpCoupListResp coupon) {
        this.coupons.clear();
        coupons.add(coupon);
        notifyDataSetChanged();
    }

    public void addCoupons(List<QuerySimpCoupListResp> coupons) {
        this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    /**
     * The index must lie from 0 to the current size; inserting allCoupons() at 0, for instance,
     * puts that entry first.
     */
    public void insertCoupon(int index, QuerySimpCoupListResp coupon) {
        coupons.add(index, coupon);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int i) {
        return coupons.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row position doubles as the id, so ids shift when an entry is inserted.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final QuerySimpCoupListResp item = (QuerySimpCoupListResp) getItem(i);
        CouponViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store, null);
            // Hidden once at inflate; recycled rows keep it hidden.
            convertView.findViewById(R.id.icon).setVisibility(View.GONE);
            holder = new CouponViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        holder.titleView.setText(item.getCoupTitle());

        // A null or empty selected ID highlights nothing.
        if (!TextUtils.isEmpty(selectedCouponId)
                && selectedCouponId.equals(item.getCouponID())) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.title_bar_bg));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
        }

        return convertView;
    }

    static class CouponViewHolder {
        TextView titleView;
    }
}
