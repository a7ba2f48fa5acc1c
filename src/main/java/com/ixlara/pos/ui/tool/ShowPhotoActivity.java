/*
 * Shows photos full screen in one of two modes, chosen by whether an album list could be fetched
 * from the cache. Without an album, it loads the single image named by the intent path into one
 * view and adds a delete button; confirming the delete returns RESULT_OK to the caller and closes.
 * With an album, a ViewPager shows one page per path and no delete button is added. Back closes in
 * both modes, and onDestroy detaches the single view's bitmap.
 */
package com.ixlara.pos.ui.tool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixlara.pos.R;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.logic.storephoto.PhotoAttacher;
import com.ixlara.pos.util2.ExpiringCache;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览相册中的照片
 */
public class ShowPhotoActivity extends BaseTitleActivity implements View.OnClickListener {
    private static final String TAG = "ShowPhotoActivity";

    public static final String EXTRA_IMG_PATH = "img_path";
    public static final String EXTRA_SHOW_DEL_BTN = "show_del_btn";
    private ImageView photoView;
    private ViewPager viewPager;
    /**
     * Passed through ExpiringCache under a key taken from the albumphotos extra rather than in the
     * intent itself; when the cache yields null, the activity shows the single photo instead.
     */
    private ArrayList<String> albumPhotos;
    private String imagePath;
    /**
     * Defaults to -1 when the extra is absent and is sent back unchanged on delete.
     */
    private int labelPos;
    private PhotoAttacher attacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("图片浏览");
        // initTitleBar reads the intent extras, so it must run before initViews, which branches on
        // albumPhotos.
        initTitleBar();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_photo;
    }

    private void initTitleBar() {
        Intent intent = this.getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra(EXTRA_IMG_PATH);
            labelPos = intent.getIntExtra("label_pos", -1);
            // Unchecked cast: any other type stored under that key throws ClassCastException here.
            albumPhotos = (ArrayList<String>) ExpiringCache.get(intent.getStringExtra("albumphotos"));
        }
    }

    private void initViews() {
        photoView = (ImageView) findViewById(R.id.storephoto);
        viewPager = (ViewPager) findViewById(R.id.photo_scan_vp);
        LayoutInflater i = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View back = i.inflate(R.layout.view_bar_back, null);
        back.findViewById(R.id.back_btn).setOnClickListener(this);
        // leftLayout and rightLayout are inherited title bar containers.
        leftLayout.addView(back);
        if (albumPhotos == null) {
            View complete = i.inflate(R.layout.view_bar_complete, null);
            complete.findViewById(R.id.complete_btn).setOnClickListener(this);
            ((TextView) complete.findViewById(R.id.complete_btn)).setText(R.string.delete);
            rightLayout.addView(complete);
            viewPager.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.setOnClickListener(this);
            if (!TextUtils.isEmpty(imagePath)) {
                if (imagePath.startsWith("/") ) {
                    imagePath = ImageDownloader.Scheme.FILE.wrap(imagePath);
                }
                // Loading, failed and cancelled states all show the default photo drawable; only a
                // finished load shows the bitmap.
                ImageLoader.getInstance().displayImage(imagePath,photoView,new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        photoView.setImageResource(R.drawable.photo);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        photoView.setImageResource(R.drawable.photo);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,android.graphics.Bitmap bitmap) {
                        photoView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        photoView.setImageResource(R.drawable.photo);
                    }
                });
                attacher = new PhotoAttacher(photoView);
            } else {
                // With no path the image is hidden, though the delete button stays in the bar.
                photoView.setVisibility(View.GONE);
            }
        } else {
            viewPager.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            // The adapter keeps the cached list itself and shows one page per path.
            PhotoPagerAdapter adapter = new PhotoPagerAdapter(albumPhotos);
             viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn: {
            finish();
            break;
        }
        case R.id.complete_btn: {
            showDeleteDialog();
            break;
        }
        }
    }

    /**
     * 删除照片
     */
    private void showDeleteDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_oper_title).setCancelable(false);
        builder.setMessage("确定要删除图片吗？");
        builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("label_pos", labelPos);
                // The result carries an empty path under the same key as EXTRA_IMG_PATH, plus the
                // label position, for the caller to act on; nothing is deleted here.
                intent.putExtra("img_path", "");
                ShowPhotoActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        CustomAlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the single-photo view is detached; pager pages are dropped as the pager removes
        // them.
        recycleImage(photoView);
    }

    /**
     * Detaches the shown bitmap from the view. Any exception is logged.
     */
    private boolean recycleImage(ImageView imageView) {
        if (imageView != null) {
            try {
                Drawable d = imageView.getDrawable();
                // The bitmap is not recycled: the placeholder is shared through the resources,
                // and a loaded photo may still be held by the image loader's memory cache.
                imageView.setImageBitmap(null);
                if (d != null) {
                    d.setCallback(null);
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
                return false;
            }
        }
        return false;
    }

    /**
     * Creates one ImageView per page on demand and returns the view itself as the page key, which
     * is why isViewFromObject compares identity.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private List<String> photoPaths = new ArrayList<String>();

        public PhotoPagerAdapter(List<String> list) {
            super();
            this.photoPaths = list;
        }

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public View createPageView(ViewGroup viewPager, int position) {
            ImageView view = new ImageView(viewPager.getContext());
            // Two pixels on each side leave a small gap between neighboring photos.
            view.setPadding(2, 0, 2, 0);
            String path = photoPaths.get(position);
            if (path.startsWith("/")) {
                path = ImageDownloader.Scheme.FILE.wrap(path);
            }
            ImageLoader.getInstance().displayImage(path, view);
            // The pager expects instantiateItem to add the page to the container itself.
            viewPager.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy keeps pages the pager has let go of from piling up in
            // the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }
    }
}
