/*
 * Shows one day's channel records, titled with the date passed in and worded as claim or
 * redemption records according to userFlag. It plugs into the base activity by returning its own
 * row adapter from initTitleBar and by recomputing a summed use count each time onDataLoaded
 * fires. Tapping a row's phone number asks for confirmation and then opens the dialer with that
 * number.
 */
package com.ixlara.pos.ui.recordquery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ChannelRecordOutBean;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.fenvenix.framework.ui.BaseListAdapter;

/**
 * 渠道按天统计
 */
public class ChannelRecordByDateActivity extends ChannelRecordBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only redemption records (userFlag other than 0) show the phone column header.
		if (userFlag == 0) {
			setTitle(dateId + "券领取记录");
			phoneLayout.setVisibility(View.GONE);
		} else {
			setTitle(dateId + "券核销记录");
			phoneLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected BaseListAdapter initTitleBar() {
		return new ChannelRecordByDateAdapter(this);
	}

	@Override
	protected void onDataLoaded() {
		// Sums useCount over every loaded record, skipping null entries: records with counts 2, 0
		// and 3 show "5". A total of 0 hides the date header and the list and shows the no-info
		// text, even when there are rows whose counts are all zero.
		if (records != null) {
			// The total is counted from all loaded records; a zero total shows the no-info view
			// instead of the column header and the list.
			int totalUseCount = 0;
			for (ChannelRecordOutBean record : records) {
				if (record != null) {
					totalUseCount += record.getUseCount();
				}
			}
			ticketNumView.setText(String.valueOf(totalUseCount));
			dateLayout.setVisibility(totalUseCount == 0 ? View.GONE : View.VISIBLE);
			noInfoView.setVisibility(totalUseCount == 0 ? View.VISIBLE : View.GONE);
			listView.setVisibility(totalUseCount == 0 ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * ChannelRecordList 适配器
	 */
	class ChannelRecordByDateAdapter extends BaseListAdapter {

		public ChannelRecordByDateAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row finds its four text views once, and later reuses keep
			// them in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_channel_record_by_date, null);
				holder = new ViewHolder();
				holder.timeView = (TextView) convertView.findViewById(R.id.channel_record_time);
				holder.useFlagView = (TextView) convertView.findViewById(R.id.channel_record_use_flag);
				holder.phoneView = (TextView) convertView.findViewById(R.id.channel_record_phone);
				holder.useCountView = (TextView) convertView.findViewById(R.id.channel_record_use_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Object obj = dataList.get(position);
			// An item that is not a ChannelRecordOutBean leaves a recycled row showing its
			// previous contents.
			if (obj instanceof ChannelRecordOutBean) {
				final ChannelRecordOutBean record = (ChannelRecordOutBean) obj;
				holder.timeView.setText(record.getUseTime());
				holder.phoneView.setText(record.getPhone());
				holder.useCountView.setText(record.getUseCount() + "张");
				// The label depends on both flags: useFlag 1 with userFlag 0 gives "已使用", and with
				// userFlag 1 gives "已核销"; any other useFlag gives the matching 未 form.
				if (1 == record.getUseFlag()) {
					holder.useFlagView.setTextColor(getResources().getColor(R.color.title_bar_bg));
					String useFlag = "已使用";
					if (userFlag != 0) {
						useFlag = "已核销";
					}
					holder.useFlagView.setText(useFlag);
				} else {
					holder.useFlagView.setTextColor(getResources().getColor(R.color.moren));
					String useFlag = "未使用";
					if (userFlag != 0) {
						useFlag = "未核销";
					}
					holder.useFlagView.setText(useFlag);
				}
				// The listener is set again on every bind, so a recycled row dials the record it
				// currently shows.
				holder.phoneView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callPhone(record.getPhone());
					}
				});


			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView timeView;
		TextView useFlagView;
		TextView phoneView;
		TextView useCountView;
	}

	/**
	 * Asks for confirmation first; cancel only closes the dialog.
	 */
	private void callPhone(final String phone) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle("操作提醒");
		builder.setMessage("是否拨打电话:" + phone);
		builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// ACTION_DIAL opens the dialer with the number filled in and places no call by
				// itself.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		builder.create().show();
	}
}
