/*
 * Lets the user pick photos from one folder shown in a grid, up to a quota taken from the
 * launching intent, and returns the choice as a cache key. onCreate reads the folder path and
 * counts, binds the views and click handlers, then refreshAlbum clears both path lists and
 * loadPhotos refills allPhotoPaths on a background task through AlbumLoader. The adapter is built
 * over the same allPhotoPaths and selectedPaths objects, so the grid reflects list changes after
 * notifyDataSetChanged. Folder changes come back from ImgDirsActivity through onActivityResult,
 * and the back key reopens that chooser instead of closing.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.ui.coupons.addto.AlbumImageAdapter.OnImageClickListener;
import com.ixlara.pos.ui.tool.ShowPhotoActivity;
import com.ixlara.pos.util2.AlbumLoader;
import com.ixlara.pos.util2.AlbumLoader.AlbumInfo;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.ExpiringCache;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseTitleActivity {

    private static final int PREVIEW_REQUEST_CODE = 500;
    private static final int RESULT_REQUEST_CODE = 555;
    /**
     * 最大选择限制
     */
    public static final int MAX_SELECT_LIMIT = 99;
    public static final int DEFAULT_COLUMN_COUNT = 2;
    /**
     * Request code for ImgDirsActivity; its "func" extra is read in onActivityResult.
     */
    public static final int REQUEST_CODE_DIR_PICK = 1000;
    /**
     * Optional label from the "RequestSetSendBtnName" extra; when empty the ok button keeps its
     * layout text.
     */
    private String sendButtonText;
    public static final String TOAST_KEY = "toast";
    /**
     * Format string whose %1$s is replaced by the remaining quota, e.g. photoRemain 9 and
     * photoCount 3 give "最多只能上传6张图片".
     */
    private String limitMessage;
    private GridView gridView;
    private Button previewButton;
    private Button okButton;

    // 目标文件夹下所有图片路径列表
    private ArrayList<String> allPhotoPaths = new ArrayList<String>();
    // 选中的图片路径列表
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    // 当前文件夹路径
    private String dirPath = null;
    /**
     * Last path segment of dirPath, or the name reported by the loaded album.
     */
    private String dirName = null;

    /**
     * Shares the two path lists with this activity, so they are changed in place with clear and
     * addAll and never reassigned.
     */
    private AlbumImageAdapter adapter;



    // 相册允许选取的图片总张数
    private int photoRemain = 0;
    // 已选图片张数
    private int photoCount = 0;
    /**
     * Read from the "from_id" extra, 0 when absent.
     */
    private int sourceId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择照片");

        // A null or empty path makes the background load fall back to the default album.
        dirPath = getIntent().getStringExtra("dirPath");
        // The user may still select photoRemain minus photoCount here; with both extras absent
        // that is 0, so every tap on an unchecked photo shows the limit toast.
        photoRemain = getIntent().getIntExtra("photoRemain", 0);// 相册允许的图片总张数
        photoCount = getIntent().getIntExtra("photoCount", 0);// 当前已经选择的图片张数
        sendButtonText = getIntent().getStringExtra("RequestSetSendBtnName");// 发送按钮文字

        limitMessage = getIntent().getStringExtra(TOAST_KEY);
        if (limitMessage == null) {
            limitMessage = "最多只能上传%1$s张图片";
        }

        sourceId=getIntent().getIntExtra("from_id", 0);
        // Views must be looked up before setupListeners uses gridView and the buttons, and the
        // adapter must exist before the load result calls notifyDataSetChanged.
        initTitleBar();
        setupListeners();
        refreshAlbum();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_choose;
    }

    private void initTitleBar() {

        gridView = (GridView) findViewById(R.id.myGrid);
        okButton = (Button) findViewById(R.id.ok_button);
        previewButton = (Button) findViewById(R.id.preview_button);

        // Besides the label override, this is where the grid and both buttons are looked up.
        if (okButton != null && !TextUtils.isEmpty(sendButtonText)) {
            okButton.setText(sendButtonText);
        }
    }

    private void refreshAlbum() {
        if (!TextUtils.isEmpty(dirPath)) {
            try {
                // Keeps the text after the last '/', e.g. "/sdcard/DCIM/Camera" gives "Camera"; a
                // path without '/' gives lastIndexOf -1 and so the whole string.
                dirName = dirPath.substring(dirPath.lastIndexOf("/") + 1,
                        dirPath.length());
            } catch (Exception e) {
            }

        }
        // Clearing selectedPaths means any folder change drops the current selection; the grid is
        // redrawn only when the load finishes.
        allPhotoPaths.clear();
        selectedPaths.clear();
        loadPhotos(dirPath);
    }


    private void setupListeners() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View leftView = inflater.inflate(R.layout.view_bar_back, null);
        leftView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // leftLayout and rightLayout are title-bar containers inherited from the base activity.
        leftLayout.addView(leftView);


        View rightView = inflater.inflate(R.layout.view_bar_complete, null);
        TextView mComplete=(TextView)rightView.findViewById(R.id.complete_btn);
        mComplete.setText("选择相册");
        mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDirChooser();
            }
        });
        rightLayout.addView(rightView);


        // The adapter reads selectedPaths to draw check states, so selection changes below update
        // it directly.
        adapter = new AlbumImageAdapter(this, allPhotoPaths,
                selectedPaths);
        gridView.setAdapter(adapter);
        adapter.setOnImageClickListener(new OnImageClickListener() {

            @Override
            public void onImageClick(ImageView image, int position,
                                     String photoPath) {
                // A tap toggles: a checked photo is removed and unchecked only if removal
                // succeeded; an unchecked one is added while under quota, e.g. with a quota of 6
                // and 6 already chosen the seventh tap shows the limit toast with "6".
                if (PhotoPickerUtils.isCheckBoxChecked(image)) {// 已经被选中则删除
                    boolean deleteok = deselectPhoto(photoPath);
                    if (deleteok)
                        PhotoPickerUtils.setCheckBoxState(image, "false");// 更新界面
                } else {
                    // 相册内当前选择图片总张数
                    if (selectedPaths.size() >= (photoRemain - photoCount)) {
                        AppUtils.showToast(String
                                .format(limitMessage,
                                        (photoRemain - photoCount) + "")); // 相册最多允许选取的图片允许张数
                    } else {
                        // Guards against adding the same path twice.
                        if (!isSelected(photoPath)) {// 未选择图片
                            selectedPaths.add(photoPath);
                            PhotoPickerUtils.setCheckBoxState(image, "true");// 更新界面
                        }
                    }
                }

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing needs at least one selected photo.
                if (selectedPaths.size() > 0) {
                    finishWithPhotos(selectedPaths);
                } else {
                    AppUtils.showToast("请先选择图片！");
                }
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPaths.size() > 0) {
                    Intent intent = new Intent(AlbumActivity.this,
                            ShowPhotoActivity.class);
                    // The selection list travels through ExpiringCache under a fresh sequence key;
                    // only that key string goes in the "albumphotos" extra.
                    String photoId = AppUtils.nextSequence() + "";
                    ExpiringCache.put(photoId, selectedPaths);
                    intent.putExtra("albumphotos", photoId);
                    startActivity(intent);
                } else {
                    AppUtils.showToast("请先选择图片！");
                }
            }
        });
    }

    /**
     * 取消选中图片
     */
    private boolean deselectPhoto(String photoPath) {
        // Returns true only for a non-empty path that is currently selected.
        boolean deletePhotoPathResult = false;
        if (!TextUtils.isEmpty(photoPath) && selectedPaths.contains(photoPath)) {
            removeFromList(selectedPaths, photoPath);
            deletePhotoPathResult = true;
        }
        return deletePhotoPathResult;
    }

    /**
     * Removes only the first equal element; equals is called on the list element, so the list must
     * hold no nulls.
     */
    private void removeFromList(ArrayList<String> list, String str) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(str)) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * 加载相册下所有的图片
     */
    private void loadPhotos(String dirPath) {

        // doInBackground runs off the main thread while onPostExecute runs on it, so the shared
        // lists and the adapter are only touched on the main thread.
        new AsyncTask<String, Object, AlbumInfo>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(AlbumInfo result) {
                showAlbum(result);
            }

            @Override
            protected AlbumInfo doInBackground(String... params) {
                // init runs before every getInstance call in this task.
                AlbumLoader.init();
                AlbumInfo album;
                // Empty path resets the loader and loads its default album; otherwise the named
                // folder is loaded.
                if (TextUtils.isEmpty(params[0])) {
                    AlbumLoader.getInstance(AlbumActivity.this).reset();
                    album = AlbumLoader.getInstance(AlbumActivity.this)
                            .loadDefault();
                } else {
                    album = AlbumLoader.getInstance(AlbumActivity.this)
                            .loadAlbum(params[0]);
                }
                return album;
            }

            protected void showAlbum(AlbumInfo result) {
                // A load finishing after the activity began finishing is ignored.
                if (!isFinishing()) {
                    if (null != result) {
                        allPhotoPaths.clear();
                        allPhotoPaths.addAll(result.photoPaths);

                        dirName = result.dirName;
                        // Adopting the result's folder means a default load also fills dirPath and
                        // dirName.
                        AlbumActivity.this.dirPath = result.dirPath;
                    } else {
                        // A null result empties the grid and clears the folder before telling the
                        // user there are no photos.
                        allPhotoPaths.clear();
                        AlbumActivity.this.dirPath = null;
                        dirName = null;
                        AppUtils.showToast("您的相机里似乎没有可以上传的照片哦！");
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        }.execute(dirPath);
    }

    private void openDirChooser() {

        startActivityForResult(new Intent(this, ImgDirsActivity.class),
                REQUEST_CODE_DIR_PICK);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled here; everything still reaches super afterwards.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DIR_PICK:
                    if (data != null) {
                        // "cancel" from the chooser closes this screen; "update" reloads with the
                        // new folder, which also clears the selection.
                        if ("cancel".equals(data.getStringExtra("func"))) {
                            finish();
                        } else if ("update".equals(data.getStringExtra("func"))) {
                            dirPath = data.getStringExtra("dirPath");
                            refreshAlbum();
                        }
                    }
                    break;
                // The list comes back through ExpiringCache under the "selected_img_data" key and
                // is removed from the cache as it is read; selection is cleared first, then "ok"
                // finishes with that list and "update" adopts it and scrolls to img_position
                // unless it is -1.
                case 1001:
                    if (data != null) {
                        String dataKey = data
                                .getStringExtra("selected_img_data");
                        @SuppressWarnings("unchecked")
                        List<String> previewedPaths = (List<String>) ExpiringCache
                                .getAndRemove(dataKey, true);

                        selectedPaths.clear();
                        if ("ok".equals(data.getStringExtra("func"))) {
                            finishWithPhotos(previewedPaths);
                        } else if ("update".equals(data.getStringExtra("func"))) {
                            if (previewedPaths != null)
                                selectedPaths.addAll(previewedPaths);
                            adapter.notifyDataSetChanged();

                            int pos = data.getIntExtra("img_position", -1);
                            if (pos != -1) {
                                try {
                                    gridView.smoothScrollToPosition(pos);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 确定最终选取的图片
     */
    private void finishWithPhotos(List<String> photoPaths) {
        Intent data = new Intent();
        String nextSequence = AppUtils.nextSequence()+"";
        ExpiringCache.put(nextSequence, photoPaths);
        data.putExtra("albumphotos", nextSequence);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Linear scan with equals on each stored path.
     */
    private boolean isSelected(String photoPath) {
        boolean bResult = false;
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (selectedPaths.get(i).equals(photoPath)) {
                bResult = true;
                break;
            }
        }
        return bResult;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only requests a collection; no cached data here is released.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the folder chooser; this screen then closes on the chooser's "cancel" result
        // or via the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            openDirChooser();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
