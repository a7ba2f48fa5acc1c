/*
 * Lists coupon counts per store for a group login under two tabs, and opens StoreRoleActivity for
 * a tapped row. onActivityCreated clicks the tab matching tabIndex. loadSelfTickets and
 * finishRefreshing request counts through ticketLogic with the shared handler, and parseCount
 * turns each response into rows in dataList, which GroupRoleAdapter draws. tabIndex picks both the
 * parser mode and which summary row heads page 1, and pageNo decides whether dataList is cleared
 * first.
 */
package com.ixlara.pos.ui.coupons.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.GroupLoginTicketInfo;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.ui.BaseListAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginGroupRoleActivity extends StoreBaseSearchActivity {

    @Override
    protected void initViews() {
        super.initViews();
        rootView.setBackgroundColor(ControlApplication.appContext.getResources().getColor(R.color.white));
        backBarView.setVisibility(View.GONE);
        // A role type of 0 shows addImage and hides allChannelLayout; any other value does the
        // opposite.
        if (getRoleType("") == 0) {
            addImage.setVisibility(View.VISIBLE);
            allChannelLayout.setVisibility(View.GONE);
        } else {
            addImage.setVisibility(View.GONE);
            allChannelLayout.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = dataList.get(position);
                Intent intent = new Intent(getActivity(), StoreRoleActivity.class);
                intent.putExtra("flag_type", tabIndex);
                // The cast relies on parseCount filling dataList only with GroupLoginTicketInfo
                // rows.
                GroupLoginTicketInfo model = (GroupLoginTicketInfo) obj;
                // the first entry is the user's own summary and carries no store
                if (position != 0) {
                    intent.putExtra("store_name", model.getStoreName());
                    intent.putExtra("store_id", model.getStoreGuid());
                }
                startActivityForResult(intent, REQUEST_MAIN_REFRESH);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("管理优惠券");
        searchTabLayout.setVisibility(View.VISIBLE);
        storeNameLayout.setVisibility(View.GONE);
        ticketTypeLayout.setVisibility(View.GONE);
        // Set before the tab click below, so the page size is already 13 when that tab's listener
        // runs.
        itemsPerPage = 13;
        // tabIndex 0 selects the "my" tab and any other value the other tab. performClick fires
        // that tab's click listener just as a tap would.
        if (tabIndex == 0) {
            mySearchTab.performClick();
        } else {
            elseSearchTab.performClick();
        }
    }

    @Override
    protected void loadSelfTickets() {
        // Asks with 0 for the first argument. finishRefreshing asks with 1. Both pass the current
        // pageNo and itemsPerPage unchanged.
        ticketLogic.requestCouponCount(0, pageNo, itemsPerPage, handler);
    }

    @Override
    protected void finishRefreshing() {
        ticketLogic.requestCouponCount(1, pageNo, itemsPerPage, handler);
    }

    /**
     * Page 1 replaces dataList and later pages append to it. Both branches call the same parser
     * and differ only in the summary row's label and the JSON key its count comes from:
     * SelfCouponCount on tab 0, SelfChannelCouponCount otherwise. The return value includes the
     * summary row, so a first page of 13 stores returns 14.
     */
    @Override
    protected synchronized int parseCount(String jsonStr) {
        if (pageNo ==1) {
            dataList.clear();
        }

        if (tabIndex == 0) {
            List<GroupLoginTicketInfo> list = ticketLogic.parseGroupLoginTickets(jsonStr, tabIndex);
            if (pageNo == 1) {
                try {
                    GroupLoginTicketInfo model = new GroupLoginTicketInfo();
                    JSONObject json = new JSONObject(jsonStr);
                    model.setCityCode("");
                    model.setStoreName("我的优惠券");
                    // optInt yields 0 when the key is absent, so the row still appears with a
                    // count of 0.
                    model.setCouponCount(json.optInt("SelfCouponCount"));
                    model.setStoreGuid("");
                    // Inserted at index 0 so it becomes the first row, the one the click listener
                    // treats as carrying no store. If the response is not a JSON object, the
                    // exception is swallowed and page 1 shows no summary row.
                    list.add(0, model);
                } catch (JSONException e) {
                }
            }
            dataList.addAll(list);
            return list.size();
        } else {
            List<GroupLoginTicketInfo> list = ticketLogic.parseGroupLoginTickets(jsonStr, tabIndex);
            if (pageNo == 1) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    GroupLoginTicketInfo model = new GroupLoginTicketInfo();
                    model.setCityCode("");
                    model.setStoreName("我的代发券");
                    model.setCouponCount(json.optInt("SelfChannelCouponCount"));
                    model.setStoreGuid("");
                    list.add(0, model);
                } catch (JSONException e) {
                    // Same as tab 0, except the parse failure is printed; the stores are still
                    // added without a summary row.
                    e.printStackTrace();
                }
            }

            dataList.addAll(list);
            return list.size();
        }
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new GroupRoleAdapter(getActivity());
    }

    class GroupRoleAdapter extends BaseListAdapter {

        public GroupRoleAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses convertView and its ItemHolder when given one, inflating adapter_group_login_item
         * only for new rows. Rows that are not GroupLoginTicketInfo keep whatever text the
         * recycled view last showed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_group_login_item, null);
                holder = new ItemHolder();
                holder.storeNameView = (TextView) convertView.findViewById(R.id.group_login_item_store_name_tv);
                holder.couponCountView = (TextView) convertView.findViewById(R.id.group_login_item_store_count_tv);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            Object obj = dataList.get(position);
            if (obj instanceof GroupLoginTicketInfo) {
                GroupLoginTicketInfo model = (GroupLoginTicketInfo) obj;
                holder.storeNameView.setText(model.getStoreName());
                // The count is shown with the 张 suffix, so 5 becomes "5张".
                holder.couponCountView.setText(model.getCouponCount() + "张");
            }

            return convertView;
        }
    }

    class ItemHolder {
        TextView storeNameView;
        TextView couponCountView;
    }
}
