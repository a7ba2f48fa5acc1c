/*
 * Shows a list of promotion business entries, one row per bean with its name and a delete control,
 * over a list the caller passes in and keeps sharing. Pressing delete removes that bean from the
 * shared list, redraws the rows, and then tells the optional OnBusinessDeleteListener. The
 * listener can then read the updated list through getBusinesses.
 */
package com.ixlara.pos.ui.coupons.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.PromotionBusinessBean;

import java.util.List;

public class PromotionBusinessAdapter extends BaseAdapter {

    /**
     * Callback run after a delete press. It carries no data, so the receiver reads the result
     * through getBusinesses.
     */
    interface OnBusinessDeleteListener {
        void onBusinessDeleted();
    }

    private Context context;
    private LayoutInflater inflater;
    private List<PromotionBusinessBean> businessList;
    private OnBusinessDeleteListener listener;

    public void setOnBusinessDeleteListener(OnBusinessDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the same list object the adapter edits, so it already reflects any deletes.
     */
    public List<PromotionBusinessBean> getBusinesses() {
        return businessList;
    }

    public PromotionBusinessAdapter(Context context, List<PromotionBusinessBean> businessList) {
        this.context = context;
        this.businessList = businessList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return businessList.size();
    }

    @Override
    public Object getItem(int position) {
        return getBusiness(position);
    }

    public PromotionBusinessBean getBusiness(int position) {
        return businessList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids move when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled. A new view is inflated and its child views are looked up once, then
        // cached in the tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_promotion_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.businessLayout = (LinearLayout) convertView.findViewById(R.id.rl_business);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_business_name);
            viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_business_delete);
            viewHolder.deleteText = (TextView) convertView.findViewById(R.id.tv_business_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PromotionBusinessBean business = businessList.get(position);

        viewHolder.nameText.setText(business.getBusinessName());
        // The click listener is set again on every bind. A recycled row must capture the bean for
        // its current position, not the one it showed before.
        viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contains check keeps a repeated click on a row whose bean is already gone
                // from changing the list. The listener is still called in that case.
                if (businessList.contains(business)) {
                    businessList.remove(business);
                    notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.onBusinessDeleted();
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        LinearLayout businessLayout;
        TextView nameText;
        LinearLayout deleteLayout;
        TextView deleteText;
    }
}
