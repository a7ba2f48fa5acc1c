/*
 * Shows a list of other addresses with a multi-select checkbox and a delete button on each row.
 * Row taps toggle an address in selectedAddresses, while selectAll and clearSelection replace the
 * whole selection. Each change calls notifyDataSetChanged so that getView repaints every icon.
 * While binding each row, getView also compares the selection size with the list size and reports
 * all-selected or not-all-selected to the selection listener, letting the screen keep a select-all
 * control in step. Delete taps are only forwarded to the delete listener; the adapter leaves its
 * own lists unchanged, so the caller must pass the new list back.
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
import com.ixlara.pos.dataset.http.response.AddressOtherBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他地址适配器
 * 
 */
public class AddressOtherAdapter extends BaseAdapter {
	private Context context;
	private List<AddressOtherBean> addresses = new ArrayList<AddressOtherBean>();
	private List<AddressOtherBean> selectedAddresses = new ArrayList<AddressOtherBean>();
	private SelectionChangeListener selectionListener;
	private AddressDeleteListener deleteListener;

	public AddressOtherAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setSelectionListener(SelectionChangeListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	
	public void setDeleteListener(AddressDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	/**
	 * Returns the live selection list, so changes the caller makes to it show up here on the next
	 * redraw.
	 */
	public List<AddressOtherBean> getSelectedAddresses() {
		return selectedAddresses;
	}

	public void setAddresses(List<AddressOtherBean> addresses) {
		this.addresses = addresses;
		notifyDataSetChanged();
	}

	/**
	 * Copies every current address into the selection; a later setAddresses does not clear it.
	 */
	public void selectAll() {
		selectedAddresses.clear();
		for(AddressOtherBean address : addresses) {
			selectedAddresses.add(address);
		}
		notifyDataSetChanged();
	}
	
	public void clearSelection() {
		selectedAddresses.clear();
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
		AddressOtherHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_item_address_other, null);
			holder = new AddressOtherHolder();
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ll_address_item);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_cb_address);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_address_name);
			holder.infoView = (TextView) convertView.findViewById(R.id.tv_address_info);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete_address);
			convertView.setTag(holder);
		} else {
			holder = (AddressOtherHolder) convertView.getTag();
		}
		final AddressOtherBean address = (AddressOtherBean)getItem(position);
		holder.nameView.setText(address.getAddressName());
		holder.infoView.setText(address.getAddressInfo());
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggle: a tap on a selected row removes it, and a tap on any other row adds it.
				if (!selectedAddresses.contains(address)) {
					selectedAddresses.add(address);
				} else {
					selectedAddresses.remove(address);
				}
				notifyDataSetChanged();
			}
		});
		// Deletion is left entirely to the listener; with no listener set, the tap does nothing.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (deleteListener != null) {
					deleteListener.onAddressDelete(address);
				}
			}
		});
		if (selectedAddresses.contains(address)) {
			holder.checkBox.setSelected(true);
		} else {
			holder.checkBox.setSelected(false);
		}
		// Only sizes are compared: 3 addresses with 3 selected gives onAllSelected, and 2 of 3
		// gives onNotAllSelected. With no rows getView never runs, so neither callback fires.
		if (selectedAddresses.size() == addresses.size()) {
			if (selectionListener != null) {
				selectionListener.onAllSelected();
			}
		} else {
			if (selectionListener != null) {
				selectionListener.onNotAllSelected();
			}
		}
		return convertView;
	}

	class AddressOtherHolder {
		LinearLayout itemLayout;
		ImageView checkBox;
		TextView nameView;
		TextView infoView;
		ImageView deleteView;
	}
	
	/**
	 * 地址选择变化监听器
	 */
	public interface SelectionChangeListener {
		/**
		 * 当所有地址都被选中时
		 */
		void onAllSelected();
		/**
		 * 当只有部分地址或没有地址被选中时
		 */
		void onNotAllSelected();
	}
	
	/**
	 * 地址删除监听器
	 */
	public interface AddressDeleteListener {
		/**
		 * 当删除一个地址时
		 */
		void onAddressDelete(AddressOtherBean address);
	}
}
