/*
 * Lists daily accept or cancel records for one ticket and sums their verified counts. The base
 * class supplies the list, records and ids. This subclass picks the title from userFlag, renders
 * each record as date and count through RecordListAdapter, and on each load recomputes the total
 * and toggles the empty state. Tapping a row opens the per-date detail screen with the same ids
 * plus that row's date.
 */
package com.ixlara.pos.ui.recordquery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ChannelRecordOutBean;
import com.fenvenix.framework.ui.BaseListAdapter;

public class ChannelRecordActivity extends ChannelRecordBaseActivity {
	int totalUseCount = 0; // 核销总张数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//主要用于区分是接受还是撤销
		if (userFlag == 0) {
			this.setTitle(R.string.channel_record_accept_title);
		} else {
			this.setTitle(R.string.channel_record_cancel_title);
		}
		/**
		 * 点击某一个item项，进入新的页面，显示接单或者撤单任务的详细数据
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Row positions run one ahead of records, so position 1 opens records[0].
				Object obj = records.get(pos - 1);
				Intent intent = new Intent(ChannelRecordActivity.this,
						ChannelRecordByDateActivity.class);
				intent.putExtra("ticket_type", ticketType);
				
				ChannelRecordOutBean record = (ChannelRecordOutBean) obj;
				intent.putExtra("ticket_id", ticketId);
				intent.putExtra("user_flag", userFlag);
				intent.putExtra("date_id", record.getUseDate());
				intent.putExtra("record_id", recordId);
				// Business and channel ids are added only when non-empty.
				if( !TextUtils.isEmpty(businessId)){
					intent.putExtra("businiss_id", businessId);
				}
				if( !TextUtils.isEmpty(channelId)){
					intent.putExtra("channel_id", channelId);
				}
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected BaseListAdapter initTitleBar() {
		// Returns the adapter that renders each record row.
		return new RecordListAdapter(this);
	}

	@Override
	protected void onDataLoaded() {
		if(records!=null){
			// Null records are skipped. The total is counted again from all loaded records on
			// each call.
			totalUseCount = 0;
			for(ChannelRecordOutBean record:records){
				if(record!=null){
					// For example, records with use counts 3, null and 5 give a total of 8.
					totalUseCount += record.getUseCount();
				}
			}
			ticketNumView.setText(String.valueOf(totalUseCount));
			// A zero total shows the no-info view instead of the list, even when records exist.
			// The date layout is hidden in both cases.
			if (totalUseCount == 0) {
				dateLayout.setVisibility(View.GONE);
				noInfoView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				dateLayout.setVisibility(View.GONE);
				noInfoView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	
	class RecordListAdapter extends BaseListAdapter {
		public RecordListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelRecordHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.adapter_channel_record, null);
				holder = new ChannelRecordHolder();
				holder.timeView = (TextView) convertView
						.findViewById(R.id.channel_record_time);
				holder.countView = (TextView) convertView
						.findViewById(R.id.channel_record_count);
				convertView.setTag(holder);
			} else {
				holder = (ChannelRecordHolder) convertView.getTag();
			}
			// An item that is not a ChannelRecordOutBean leaves a recycled row showing its
			// previous text.
			Object obj = dataList.get(position);
			if (obj instanceof ChannelRecordOutBean) {
				ChannelRecordOutBean record = (ChannelRecordOutBean) obj;
				holder.timeView.setText(record.getUseDate());
				holder.countView.setText(record.getUseCount() + "张");
			}
			return convertView;
		}
	}

	class ChannelRecordHolder {
		TextView timeView;
		TextView countView;
	}
}
