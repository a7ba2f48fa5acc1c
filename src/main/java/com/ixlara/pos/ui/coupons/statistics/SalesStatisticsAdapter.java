/*
 * Binds each SalesStatisticsInfo row to the item_ticket_revenue layout, with the type fixed at
 * construction choosing which fields fill the note and count views. getView inflates a row only
 * when no recycled view is offered, keeps its four TextViews in a ViewHolder stored as the view's
 * tag, and reuses them on later calls. The owning screen pushes new rows through updateData, which
 * swaps the list reference and asks the list to redraw.
 */
package com.ixlara.pos.ui.coupons.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.SalesStatisticsInfo;
import com.fenvenix.framework.util.MoneyFormatter;

import java.util.List;

public class SalesStatisticsAdapter extends BaseAdapter {

    private int  type; // 0 自家券销售 1 代发券提成 2  merchant 代发的券领取与核销

	private List<SalesStatisticsInfo> items;

	private LayoutInflater inflater;

	private Context context;
	public class ViewHolder {
		TextView titleView; // 优惠券标题
		TextView noteView; // 门店/渠道商名字
		TextView countView; // 金额
        TextView extraCountView;
	}

	public SalesStatisticsAdapter(Context context,int type, List<SalesStatisticsInfo> items) {
        this.context = context;
        this.type = type;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 更新适配器的数据源
	 * 
	 * @param items
	 */
	public void updateData(List<SalesStatisticsInfo> items) {
		this.items = items;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never calls getView or getInfoAt while
		// items is null.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getInfoAt(position);
	}

	public SalesStatisticsInfo getInfoAt(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as IDs, so an ID names a row only until the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_ticket_revenue, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_ItemTitle);
			holder.noteView = (TextView) convertView.findViewById(R.id.tv_ChannelNote);
            holder.countView = (TextView)convertView.findViewById(R.id.tv_count);
            holder.extraCountView = (TextView)convertView.findViewById(R.id.tv_count_get_and_channel);
			// The holder travels as the tag so the else branch can skip the findViewById lookups
			// on reused rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SalesStatisticsInfo info = items.get(position);
        holder.titleView.setText(info.getItemTitle());
        if(type == 0){
            holder.noteView.setText(info.getChannelNote());
            // Types 0 and 1 show a formatted amount with a leading plus sign, sales for type 0 and
            // summed commission for type 1.
            holder.countView.setText("+"+ MoneyFormatter.format(info.getSales()));
        }else if(type == 1){
            holder.noteView.setText(info.getUnitName());
            holder.countView.setText("+"+MoneyFormatter.format(info.getSumCommisson()));
        }else{
            holder.noteView.setText(info.getUnitName());
            holder.countView.setVisibility(View.GONE);
            holder.extraCountView.setVisibility(View.VISIBLE);
            // Shows the used count over the got count, e.g. 3 used of 10 got reads "3/10"; the
            // money view is hidden so only this pair appears.
            holder.extraCountView.setText(info.getUseCount()+"/"+info.getGotCount());
        }

		return convertView;
	}

}
