/*
 * Shows the device's album directories in a list and returns the one the user picks to the calling
 * screen. onCreate reads two count extras, finds the views, builds the adapter over the shared
 * dirs list, then starts a background task that loads albums and refills that same list. Tapping a
 * row with a non-empty dirPath returns RESULT_OK with func "update" and the path. The back key
 * returns RESULT_OK with func "cancel", so callers tell the two outcomes apart by the func extra,
 * not by the result code.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlara.pos.R;
import com.ixlara.pos.util2.AlbumLoader;
import com.ixlara.pos.util2.AlbumLoader.AlbumInfo;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册目录
 */
public class ImgDirsActivity extends BaseTitleActivity {

	private ListView albumDirsListView;
	private AlbumDirAdapter adapter;
	/**
	 * The adapter holds this exact list, so showAlbums clears and refills it in place rather than
	 * replacing it; a new list object would leave the adapter showing stale rows.
	 */
	private List<AlbumInfo> dirs = new ArrayList<AlbumInfo>();

	private int photoRemain=0;//剩余图片
	private int photoCount=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_dir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both counts default to 0 when the caller passes no extra.
        photoRemain=getIntent().getIntExtra("photoRemain", 0);
        photoCount=getIntent().getIntExtra("photoCount", 0);
        initTitleBar();
        setupList();
        // Order matters: setupList needs the ListView that initTitleBar looks up, and loadDirs
        // fills the adapter created in setupList.
        loadDirs();

    }

    /**
     * 初始化界面
     */
    private void initTitleBar() {
    	setTitle("选择相册");
    	LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View view=inflater.inflate(R.layout.view_bar_back,null);
		view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImgDirsActivity.this.finish();
			}
		});
		leftLayout.addView(view);
		
		albumDirsListView=(ListView)findViewById(R.id.album_dirs_lv);
	}
    /**
     * 初始化列表
     */
    private void setupList() {
    	adapter = new AlbumDirAdapter(this, dirs);
		albumDirsListView.setAdapter(adapter);
		albumDirsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String dirPath = dirs.get(position).dirPath;
				// A row with a null or empty path does nothing and leaves the screen open.
				if (!TextUtils.isEmpty(dirPath)) {
					Intent data = new Intent();
					data.putExtra("func", "update"); // 告诉上一个页面更新数据
					data.putExtra("dirPath", dirPath);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
	}

	private void loadDirs() {
		new AsyncTask<String, Void, List<AlbumInfo>>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected List<AlbumInfo> queryAlbums(String... params) {
				AlbumLoader albumLoader = AlbumLoader.getInstance(ImgDirsActivity.this);
				List<AlbumInfo> albumList = albumLoader.loadAlbums();
				return albumList;
			}

			protected void showAlbums(List<AlbumInfo> list) {
				// The result can arrive after the user has left, so the list is only touched while
				// the activity is not finishing.
				if (!ImgDirsActivity.this.isFinishing()) {
					dirs.clear();
					// A null result from the loader leaves the list empty rather than failing.
					if (list != null)
						dirs.addAll(list);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			protected List<AlbumInfo> doInBackground(String... params) {
				return queryAlbums(params);
			}

			@Override
			protected void onPostExecute(List<AlbumInfo> result) {
				showAlbums(result);
			}
		}.execute();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下键盘上返回按钮
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finishWithCancel();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	private void finishWithCancel(){
		Intent data=new Intent();
		data.putExtra("func", "cancel"); //告诉上一个页面已取消
		// Cancellation is also reported as RESULT_OK; only the func extra marks it as cancelled.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

}
