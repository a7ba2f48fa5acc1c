/*
 * Backs an album grid of images from a list of path strings, marking those that are also present
 * in selectedPaths. Both lists are the caller's own: the caller updates them and the adapter reads
 * them at each bind. getView loads the image through the shared ImageLoader by path kind and
 * paints the check icon via PhotoPickerUtils.setCheckBoxState. It forwards check-icon taps, with
 * index and path, to OnImageClickListener, which decides what a tap does.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ixlara.pos.R;
import com.ixlara.pos.debug.ServerUrls;

import java.util.ArrayList;

/**
 * 图片相册Adapter
 */
public class AlbumImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> imagePaths;
    private ArrayList<String> selectedPaths;    
    /**
     * Fixed row height in pixels, applied once to each inflated cell's image layout.
     */
    private final int imageHeight;

    private OnImageClickListener clickListener;

    public AlbumImageAdapter(Context context, ArrayList<String> imagePaths, ArrayList<String> selectedPaths) {
        super();
        this.context = context;
        this.imagePaths= imagePaths;
        this.selectedPaths = selectedPaths;
        this.imageHeight = 250;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position > imagePaths.size() || position < 0) return null;

        final ImageHolder currentHolder;
        if (convertView == null) {
            final ImageHolder holder = new ImageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_select_img, parent, false);
            convertView.findViewById(R.id.image_layout).getLayoutParams().height = imageHeight;
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
            currentHolder = holder;
        } else {
            currentHolder = (ImageHolder)convertView.getTag();
        }

        // The click listener is rebound each time so a recycled cell reports its current position;
        // the size check guards against the list having shrunk before the tap.
        currentHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePaths != null && clickListener != null && position < imagePaths.size()) {
                	clickListener.onImageClick(currentHolder.checkBox, position, imagePaths.get(position));
                }
            }
        });
        final String path = imagePaths.get(position);
        if (!TextUtils.isEmpty(path)) {
            // Paths starting with "http" load directly. Paths without any "/" are passed to
            // ServerUrls.getAliyunUrl to build the address. Anything else is taken as a local file
            // and wrapped in the file scheme. For example, "a.jpg" goes to getAliyunUrl, and
            // "/sdcard/a.jpg" loads as a file.
            if (path != null && path.startsWith("http")) {
                ImageLoader.getInstance().displayImage(path, currentHolder.imageView);
            } else if (path != null && path.indexOf("/") < 0) {
                String images = ServerUrls.getAliyunUrl(context, path);
                ImageLoader.getInstance().displayImage(images, currentHolder.imageView);
            } else {
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), currentHolder.imageView);
            }
        }
        // Setting the state on every bind resets the icons on recycled cells.
        if (isPathSelected(path)) {
        	PhotoPickerUtils.setCheckBoxState(currentHolder.checkBox, "true");
        } else {
        	PhotoPickerUtils.setCheckBoxState(currentHolder.checkBox, "false");
        }
        return convertView;
    }

    /**
     * 判断该地址是否已经选中
     */
    private boolean isPathSelected(String path) {
		// Scans linearly, calling equals on each selected entry, so the cost grows with the
		// selection size; a null path never matches.
		boolean isSelected = false;
        for (int i = 0; i < selectedPaths.size(); i++) {
			if (selectedPaths.get(i).equals(path)) {
				isSelected = true;
				break;
			}
		}
        return isSelected;
    }
    
    public void setOnImageClickListener(OnImageClickListener l) {
        this.clickListener = l;
    }

    public interface OnImageClickListener {
        void onImageClick(ImageView view, int imgIndex, String path);
    }

    private class ImageHolder {
        public ImageView imageView;
        public ImageView checkBox;
    }
}
