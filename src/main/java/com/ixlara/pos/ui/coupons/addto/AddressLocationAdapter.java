/*
 * Feeds a ListView with address rows and lets the user pick exactly one of them. setAddresses
 * replaces the backing list and redraws. getView binds the name and info text. A row tap empties
 * selectedAddresses, adds the tapped address, redraws so every row repaints its check icon, then
 * tells the optional listener. selectedAddresses is matched with List.contains, so it relies on
 * the address objects' equals, and it keeps its entry across setAddresses calls.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.request.AddressAddReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 所在地址Adapter（单选）
 * 
 */
public class AddressLocationAdapter extends BaseAdapter {
	private Context context;
	private List<AddressAddReq> addresses = new ArrayList<AddressAddReq>();
	/**
	 * Holds at most one entry, because the row click always clears it before adding.
	 */
	private List<AddressAddReq> selectedAddresses = new ArrayList<AddressAddReq>();
	private AddressSelectListener selectListener;

	public AddressLocationAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setOnAddressSelectListener(AddressSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Keeps the given list itself rather than a copy; null is allowed and yields zero rows.
	 */
	public void setAddresses(List<AddressAddReq> addresses) {
		this.addresses = addresses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (addresses != null) {
			return addresses.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (addresses != null) {
			return addresses.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressLocationHolder holder;
		// Rows are inflated once and their child views are cached in the tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_item_address_location, null);
			holder = new AddressLocationHolder();
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ll_address_item);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_cb_address);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_address_name);
			holder.infoView = (TextView) convertView.findViewById(R.id.tv_address_info);
			convertView.setTag(holder);
		} else {
			holder = (AddressLocationHolder) convertView.getTag();
		}
		final AddressAddReq address = (AddressAddReq)getItem(position);
		holder.nameView.setText(address.getAddressName());
		holder.infoView.setText(address.getAddressInfo());
		// The listener is set on every bind because a recycled row must capture its new address.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedAddresses.clear();
				selectedAddresses.add(address);
				notifyDataSetChanged();
				if (selectListener != null) {
					selectListener.onAddressSelected(address);
				}
			}
		});
		// The selected state drives the icon's drawable, so both branches are needed to reset
		// recycled rows.
		if (selectedAddresses.contains(address)) {
			holder.checkBox.setSelected(true);
		} else {
			holder.checkBox.setSelected(false);
		}
		return convertView;
	}

	class AddressLocationHolder {
		LinearLayout itemLayout;
		ImageView checkBox;
		TextView nameView;
		TextView infoView;
	}
	
	/**
	 * 地址选择监听器
	 */
	public interface AddressSelectListener {
		/**
		 * 当选择一个地址
		 */
		void onAddressSelected(AddressAddReq address);
	}
}
