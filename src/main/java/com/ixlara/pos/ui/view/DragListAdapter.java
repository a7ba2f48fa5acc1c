/*
 * Binds the image-and-text items of CouponsImageActivity to rows with an image, a text and a
 * delete area, forwarding taps on each to activity methods with the row's position. DragListView
 * calls move during a drag, which reorders the same list in place and redraws the rows.
 */
package com.ixlara.pos.ui.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.request.ConponsImgTxtReq;
import com.ixlara.pos.ui.coupons.addto.CouponsImageActivity;

import java.util.List;

/**
 * 图文列表Adapter：每行一张图片和一段文字，点击图片查看或选择图片，点击文字编辑，可删除；
 * 按住行首的拖动把手可在 DragListView 中调整顺序
 */
public class DragListAdapter extends BaseAdapter {
	private CouponsImageActivity activity;
	/**
	 * The activity's own list is kept, so reordering by move and edits by the activity act on the
	 * same items.
	 */
	private List<ConponsImgTxtReq> items;

	public DragListAdapter(CouponsImageActivity activity, List<ConponsImgTxtReq> items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * 把 from 行移动到 to 行
	 */
	public void move(int from, int to) {
		// remove then add: moving 1 to 3 in [A, B, C, D] gives [A, C, D] and then [A, C, D, B].
		items.add(to, items.remove(from));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// Views are looked up once per new row and kept in an ItemHolder tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.drag_list_item, parent, false);
			holder = new ItemHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.drag_item_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.drag_item_title_tv);
			holder.labelLayout = convertView.findViewById(R.id.drag_item_label_layout);
			holder.closeLayout = convertView.findViewById(R.id.drag_item_close_layout);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		ConponsImgTxtReq item = items.get(position);
		// Only the first image of an item is shown; no images, or an empty path, shows the
		// add-image icon.
		String imagePath = item.getImages() != null && !item.getImages().isEmpty() ? item.getImages().get(0).getImagePath() : null;
		if (TextUtils.isEmpty(imagePath)) {
			holder.imageView.setImageResource(R.drawable.image_add_icon);
		} else {
			activity.showImage(imagePath, holder.imageView);
		}
		holder.titleView.setText(item.getTextContent());
		// Listeners are set on every bind so a reused row reports its current position, not the
		// one it was first built for.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showOrPickImage(position);
			}
		});
		holder.labelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.editLabel(position);
			}
		});
		holder.closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.deleteItem(position);
			}
		});
		return convertView;
	}

	static class ItemHolder {
		ImageView imageView;
		TextView titleView;
		View labelLayout;
		View closeLayout;
	}
}
