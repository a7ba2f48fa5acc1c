/*
 * Shows one row per album: its directory name, the number of photo paths with a 张 suffix and, as
 * cover, the first path the collection's iterator returns, loaded as a file URI through the shared
 * image loader. Rows are recycled through a view holder stored as the row tag.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ixlara.pos.R;
import com.ixlara.pos.util2.AlbumLoader.AlbumInfo;

import java.util.List;

/**
 * 相册目录Adapter：封面（第一张图片）、目录名、图片张数
 */
public class AlbumDirAdapter extends BaseAdapter {
	private Context context;
	private List<AlbumInfo> albums;

	public AlbumDirAdapter(Context context, List<AlbumInfo> albums) {
		this.context = context;
		// The list is kept by reference, not copied, and read directly by every method, so it must
		// not be null.
		this.albums = albums;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DirHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_album_dir, parent, false);
			holder = new DirHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.dirIcon);
			holder.nameView = (TextView) convertView.findViewById(R.id.dirName);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (DirHolder) convertView.getTag();
		}
		AlbumInfo album = albums.get(position);
		holder.nameView.setText(album.dirName);
		holder.countView.setText(album.photoPaths.size() + "张");
		// An empty album starts no image load, so the icon is left as the recycled row had it.
		if (!album.photoPaths.isEmpty()) {
			// wrap prefixes the file scheme so the loader reads the local path.
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.FILE.wrap(album.photoPaths.iterator().next()), holder.iconView);
		}
		return convertView;
	}

	/**
	 * Caches the three child views of a row, so findViewById runs only when the row is first
	 * inflated.
	 */
	static class DirHolder {
		ImageView iconView;
		TextView nameView;
		TextView countView;
	}
}
