/*
 * Shows a full-screen single-choice list in one of two modes: plain strings with a parallel array
 * of codes, or channel beans shown by business or store name. The constructor used decides the
 * mode, and setupView picks the channel adapter only when the channel list is non-empty. A row
 * click records the shown text in selectedValue, reports the click to that mode's listener and
 * dismisses the popup. The next time the rows are drawn, the adapters gray out the row whose text
 * equals selectedValue. Every dismissal notifies whichever of the two listeners are set.
 */
package com.ixlara.pos.ui.promotionmarket;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.QueryChannelBusAndStoreBean;

import java.lang.reflect.Method;
import java.util.List;

public class SelectionPopupWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {

	private Context context;
	private ListView listView;
	private String[] items;
	private String[] codes;
	/**
	 * Passed back as the first argument of onItemSelected; it stays null unless setPopupWindow is
	 * called.
	 */
	private SelectionPopupWindow popupWindow;
	private List<QueryChannelBusAndStoreBean> channelList;
	private ChannelClickListener channelClickListener;

	/** Text of the last selected entry, highlighted in the list */
	private String selectedValue;

	/**
	 * items and codes are read at the same position, so codes needs at least as many entries as
	 * items.
	 */
	public SelectionPopupWindow(Context context, String[] items, String[] codes) {
		super(context);
		this.context = context;
		this.items = items;
		this.codes = codes;
		setupView();
	}

	public SelectionPopupWindow(Context context,
			List<QueryChannelBusAndStoreBean> channelList) {

		super(context);
		this.context = context;
		this.channelList = channelList;
		setupView();
	}

	public void setPopupWindow(SelectionPopupWindow item) {
		this.popupWindow = item;
	}

	private void setupView() {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.promotion_market_popup_window, null);
		setContentView(contentView);
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.IndustryPopupWindow);
		setFocusable(true);
		listView = (ListView) contentView.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setTouchModalCompat(false);

		// With a null or empty channel list the items adapter is used even when items is null, and
		// it then shows no rows.
		if (channelList != null && channelList.size() > 0) {
			setupChannelAdapter();
		} else {
			setupItemsAdapter();
		}
	}

	private void setupChannelAdapter() {
		ChannelAdapter adapter = new ChannelAdapter();
		listView.setAdapter(adapter);
	}

	// PopupWindow.setTouchModal is hidden, so it is called through reflection
	private void setTouchModalCompat(boolean touchable) {
		try {
			Method method = PopupWindow.class.getDeclaredMethod(
					"setTouchModal", boolean.class);
			method.setAccessible(true);
			method.invoke(this, touchable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupItemsAdapter() {
		ItemsAdapter adapter = new ItemsAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: with items {"A","B"} and codes {"1","2"}, clicking position 1 sets
		// selectedValue to "B" and calls onItemSelected(popupWindow, "2", "B").
		if (items != null && items.length > 0) {
			selectedValue = items[position];
			if (selectionListener != null) {
				selectionListener.onItemSelected(popupWindow, codes[position],
						items[position]);
			}
		}

		if (channelList != null && channelList.size() > 0) {
			// Channel type 0 is shown and matched by business name, and any other type by store
			// name; getView uses the same rule, so the highlight lands on the clicked row's text.
			if (channelList.get(position).getChannelType() == 0) {
				selectedValue = channelList.get(position).getBussinessName();
			} else {
				selectedValue = channelList.get(position).getStoreName();
			}
			
			// The listener gets the whole channel list and the position and looks up the bean
			// itself.
			if (channelClickListener != null) {
				channelClickListener.onChannelItemClick(parent, view, position,
						id, channelList);
			}
		}

		// Every click closes the popup. dismiss() then reports onSelectionDismissed or onChannelPopupDismissed after the
		// selection callback.
		dismiss();
	}

	private class ChannelAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getChannelAt(position);
		}

		@Override
		public int getCount() {
			if (channelList != null) {
				return channelList.size();
			} else {
				return 0;
			}
		}

		/**
		 * Returns null only when channelList is null; a position outside the list throws from
		 * List.get.
		 */
		public QueryChannelBusAndStoreBean getChannelAt(int position) {
			if (channelList != null) {
				return channelList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelViewHolder holder = null;
			if (convertView == null) {
				holder = new ChannelViewHolder();
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.promotion_market_popup_window_item, parent,
						false);
				holder.nameView = ((TextView) convertView.findViewById(R.id.tv));
				convertView.setTag(holder);
			} else {
				holder = (ChannelViewHolder) convertView.getTag();
			}

			QueryChannelBusAndStoreBean channel = channelList.get(position);

			if (channel.getChannelType() == 0) {
				holder.nameView.setText(channel.getBussinessName());
			} else {
				holder.nameView.setText(channel.getStoreName());
			}
			// Recycled rows keep their old background, so each row is reset to white before the
			// selected one is grayed.
			convertView.setBackgroundResource(R.color.white);

			String selected;

			if (channelList.get(position).getChannelType() == 0) {
				selected = channelList.get(position).getBussinessName();
			} else {
				selected = channelList.get(position).getStoreName();
			}

			// Matching is by text, so channels with equal names are highlighted together.
			if (selectedValue != null && selectedValue.equals(selected)) {
				convertView
						.setBackgroundResource(R.color.promotion_market_gray_e8);
			}

			return convertView;
		}

		class ChannelViewHolder {
			TextView nameView;
		}

	}

	private class ItemsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items != null ? items.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			if (convertView == null) {
				holder = new ItemViewHolder();
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.promotion_market_popup_window_item, parent,
						false);
				holder.textView = ((TextView) convertView.findViewById(R.id.tv));
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			String content = items[position];
			holder.textView.setText(content);
			// This is the same white reset; duplicate strings in items are all highlighted when
			// one of them is picked.
			convertView.setBackgroundResource(R.color.white);

			if (selectedValue != null && selectedValue.equals(content)) {
				convertView
						.setBackgroundResource(R.color.promotion_market_gray_e8);
			}
			return convertView;
		}

		class ItemViewHolder {
			TextView textView;
		}

	}

	/**
	 * super.dismiss runs first, then every listener that is set is called, so a window with both
	 * listeners set notifies both.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (selectionListener != null) {
			selectionListener.onSelectionDismissed();
		}

		if (channelClickListener != null) {
			channelClickListener.onChannelPopupDismissed();
		}

	}

	/**
	 * onItemSelected fires only in items mode, while onSelectionDismissed fires on any dismissal.
	 */
	private SelectionListener selectionListener;

	public void setSelectionListener(SelectionListener listener) {
		this.selectionListener = listener;
	}

	public interface SelectionListener {
		public void onItemSelected(SelectionPopupWindow popupWindow,
				String code, String value);

		public void onSelectionDismissed();
	}

	public void setChannelClickListener(ChannelClickListener listener) {
		this.channelClickListener = listener;
	}

	public interface ChannelClickListener {
		public void onChannelItemClick(AdapterView<?> adapterView, View view,
				int position, long id,
				List<QueryChannelBusAndStoreBean> channelList);

		public void onChannelPopupDismissed();
	}

}
