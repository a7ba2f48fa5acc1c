/*
 * Shows the stores of the current city with a check mark and records selections straight into the
 * list passed to setStores, so the caller's per-city list changes as the user taps. Rows arrive
 * through addStores or setAllStoresItem. A click goes to onStoreClick, which updates the selection
 * and allSelected, then tells the hosting TicketPublishStepActivity2 whether all stores, or the
 * city, are now checked. The context must be that activity, because the click handler casts it.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.request.BicodeReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布券选择门店（多选）。选中的门店直接记在 setStores 传入的列表中（即该城市在 storesByCity 中的列表），
 * "-3" 为全部门店，"-5" 为某城市的全部门店。
 */
public class StoreListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared with the caller, not copied, so every add and remove here changes the caller's list.
	 */
	private List<BicodeReq> selectedStores = new ArrayList<BicodeReq>();
	private List<BicodeReq> stores = new ArrayList<BicodeReq>();
	private String currentStoreGuid;
	/**
	 * When true, every row shows as checked whatever selectedStores holds.
	 */
	private boolean allSelected = false;

	public StoreListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 切换城市：传入该城市已选门店的列表，显示的门店清空
	 */
	public void setStores(List<BicodeReq> selectedStores) {
		this.selectedStores = selectedStores;
		// The shown stores are cleared; rows for the new city arrive later through addStores.
		this.stores.clear();
		notifyDataSetChanged();
	}

	public void setCurrentStoreGuid(String currentStoreGuid) {
		this.currentStoreGuid = currentStoreGuid;
		notifyDataSetChanged();
	}

	public void addStores(List<BicodeReq> stores) {
		this.stores.addAll(stores);
		// allSelected becomes true only if something is selected and every shown store other than
		// the all items is in the selection. For example, rows A, B and a -5 item give true when A
		// and B are selected and false when only A is.
		boolean all = !selectedStores.isEmpty();
		for (BicodeReq store : this.stores) {
			if (!isAllItem(store) && !selectedStores.contains(store)) {
				all = false;
			}
		}
		allSelected = all;
		notifyDataSetChanged();
	}

	/**
	 * 只显示"全部门店"一项
	 */
	public void setAllStoresItem(BicodeReq allStoresItem) {
		this.stores.clear();
		this.stores.add(allStoresItem);
		notifyDataSetChanged();
	}

	public void setAllSelected(boolean allSelected) {
		this.allSelected = allSelected;
		notifyDataSetChanged();
	}

	public void selectStore(BicodeReq store) {
		// Duplicates are ignored; the check uses BicodeReq's equals.
		if (!selectedStores.contains(store)) {
			selectedStores.add(store);
		}
		notifyDataSetChanged();
	}

	private boolean isAllItem(BicodeReq store) {
		return "-3".equals(store.getStoreGuid()) || "-5".equals(store.getStoreGuid());
	}

	private boolean isChecked(BicodeReq store) {
		// The all items show as checked only through allSelected, never through the selection
		// list.
		return allSelected || (!isAllItem(store) && selectedStores.contains(store));
	}

	private boolean hasSelectedStore() {
		for (BicodeReq store : selectedStores) {
			if (!isAllItem(store)) {
				return true;
			}
		}
		return false;
	}

	private void onStoreClick(BicodeReq store) {
		TicketPublishStepActivity2 activity = (TicketPublishStepActivity2) context;
		// -3 toggles all stores; turning it off clears this city's selection, and the activity
		// applies the choice.
		if ("-3".equals(store.getStoreGuid())) {
			allSelected = !allSelected;
			if (!allSelected) {
				selectedStores.clear();
			}
			activity.applyAllStores(allSelected);
		} else if ("-5".equals(store.getStoreGuid())) {
			allSelected = !allSelected;
			// -5 replaces the selection with every shown row, including the -5 item itself, or
			// empties it when turned off.
			selectedStores.clear();
			if (allSelected) {
				for (BicodeReq s : stores) {
					selectedStores.add(s);
				}
			}
			activity.setCityChecked(store.getCityId(), allSelected);
		} else {
			if (isChecked(store)) {
				selectedStores.remove(store);
				// Unchecking one store while all were checked clears allSelected and strips the
				// all items from the selection; the loop runs over a copy so the list can be
				// changed while it is scanned.
				if (allSelected) {
					allSelected = false;
					for (BicodeReq s : new ArrayList<BicodeReq>(selectedStores)) {
						if (isAllItem(s)) {
							selectedStores.remove(s);
						}
					}
				}
			} else {
				selectedStores.add(store);
			}
			// The city stays checked while any real store remains selected.
			activity.setCityChecked(store.getCityId(), hasSelectedStore());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreHolder holder;
		if (convertView == null) {
			// The row is inflated with no parent, so the layout params on the row root in the XML
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_store, null);
			holder = new StoreHolder();
			holder.checkView = convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (StoreHolder) convertView.getTag();
		}
		final BicodeReq store = stores.get(position);
		holder.nameView.setText(store.getStoreName());
		// The current store's name is drawn in the title bar color; every other name is black.
		holder.nameView.setTextColor(context.getResources().getColor(
				store.getStoreGuid() != null && store.getStoreGuid().equals(currentStoreGuid) ? R.color.title_bar_bg : R.color.black));
		holder.checkView.setVisibility(isChecked(store) ? View.VISIBLE : View.INVISIBLE);
		// A new listener is set on every bind, so a recycled row acts on the store it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStoreClick(store);
			}
		});
		return convertView;
	}

	static class StoreHolder {
		View checkView;
		TextView nameView;
	}
}
