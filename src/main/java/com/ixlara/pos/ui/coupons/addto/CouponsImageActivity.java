/*
 * Lets the user edit a coupon's image-text content: one cover image plus an ordered list of
 * ConponsImgTxtReq items, each holding optional text and images, shown through a DragListAdapter.
 * On start the passed list is unpacked. The first item whose first image has isImageIndex 1
 * becomes the cover (coverReq) and leaves the list, multi-image items are split into single-image
 * items, and an empty list is padded with three blank entries. Taps on items, the add row and the
 * cover open dialogs or child activities, and onActivityResult applies their results to imageItems
 * or the cover and sets modified. Completing needs a cover and returns the non-empty items plus
 * the cover under EXTRA_IMGS, while back asks for confirmation only when modified is set.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ixlara.pos.R;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.dataset.http.ConponsImgBean;
import com.ixlara.pos.dataset.http.request.ConponsImgTxtReq;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.ui.tool.ShowPhotoActivity;
import com.ixlara.pos.ui.view.DragListAdapter;
import com.ixlara.pos.ui.view.DragListView;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.ExpiringCache;
import com.ixlara.pos.util2.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements OnClickListener itself so the back, complete and cover views share the single onClick
 * switch below.
 */
public class CouponsImageActivity extends TicketPublishStep1BaseActivity implements OnClickListener{
	private static final String TAG = "Coupons_Image_Activity";
	private ScrollView imgScrollView;

	/**
	 * Key for the serialized ConponsImgTxtReq list, both read in initTitleBar and written back by
	 * submitResult.
	 */
	public static final String EXTRA_IMGS = "imgs";
	public static final String EXTRA_INDEX_IMG_KEY = "index_img_key";
	public static final String EXTRA_INDEX_TITLE_KEY = "index_title_key";
	/**
	 * Handled in onActivityResult, which expects an "intent_result" item and an "intent_param_pos"
	 * position in the returned data.
	 */
	public static final int REQUEST_ITEM = 1001;
	
	

	
	/**
	 * Request code for ShowPhotoActivity; its result carries "img_path" and "label_pos".
	 */
	public static final int REQUEST_IMAGE_PATH = 1004;
	/**
	 * Request code for CouponsLableActivity; its result echoes the position sent by editLabel.
	 */
	public static final int REQUEST_LABEL = 1005;
	private RelativeLayout coverLayout;
	private ImageView coverImage;
	
	private String title;
	
	private DragListView dragListView;
	private DragListAdapter adapter;
	private String coverImagePath;
	/**
	 * Same list object the adapter renders, so every change to it must be followed by
	 * adapter.notifyDataSetChanged().
	 */
	private List<ConponsImgTxtReq> imageItems = null;
	/**
	 * Collects the single-image items split out of multi-image items during initTitleBar.
	 */
	private ArrayList <ConponsImgTxtReq> extraImageItems = new ArrayList<ConponsImgTxtReq>();

	/**
	 * Set by every result that changes content; confirmExit asks before leaving only when this is
	 * true.
	 */
	private boolean modified = false;
	/**
	 * Gates the complete button; set when a cover path arrives in the extras or a cover image is
	 * picked.
	 */
	private boolean hasCover = false;
	/**
	 * First list position addImages fills; at -1 the test i >= pendingIndex holds for every index,
	 * so filling starts at the top.
	 */
	private int pendingIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which hands imageItems to the adapter and reads title and
		// coverImagePath.
		initTitleBar();
		
		initViews();
	}
	private void initTitleBar(){
		Intent intent = getIntent();
		if(intent != null){
			try{
				coverImagePath = intent.getStringExtra(EXTRA_INDEX_IMG_KEY);
				title = intent.getStringExtra(EXTRA_INDEX_TITLE_KEY);
				// Unchecked cast; if the extra has another type the exception is caught below and
				// imageItems stays null, so the fallback padding still runs.
				imageItems = (ArrayList <ConponsImgTxtReq>)intent.getSerializableExtra(EXTRA_IMGS);
				if(imageItems==null||imageItems.isEmpty()){
				}else{
					ConponsImgTxtReq img =null;
					if(imageItems!=null&&!imageItems.isEmpty()){
						int size = imageItems.size();
							// Stops at the first item whose first image is flagged as cover; the
							// break right after remove(i) keeps the shifted indices from being
							// read.
							for(int i=0;i<size;i++){
								img = imageItems.get(i);
								if(img!=null){
									if(img.getImages()!=null&&!img.getImages().isEmpty()){
										ConponsImgBean coverImgBean = img.getImages().get(0);
										// For example, an item whose images have flags 1,0 becomes
										// coverReq, and its path replaces any cover path from the
										// extras.
										if(coverImgBean!=null&&1==coverImgBean.isImageIndex){
											hasCover = true;
											coverImagePath = coverImgBean.getImagePath();
											coverReq = img;
											imageItems.remove(i);
											break;
										}
									}
								}
							}
					}
					
					// Second pass over the items left after the cover was removed.
					int imgCount = imageItems.size();
					for(int i=0;i<imgCount;i++){
						img = imageItems.get(i);
						Logger.info("info", img.getImages()==null?" == null ":"不为空");
						if(img!=null&&img.getImages()!=null&&!img.getImages().isEmpty()){
							// Only items with two or more images are split: each of their images
							// flagged 0 becomes its own single-image item, so flags 0,0,1 give two
							// new items.
							if(img.getImages().size()>1){
								int count1 = img.getImages().size();
									for(int j=0;j<count1;j++){
										ConponsImgBean  local = img.getImages().get(j);
										if(local!=null&&0==local.isImageIndex){
											ConponsImgTxtReq nodeNew= new ConponsImgTxtReq();
											nodeNew.setImages(new ArrayList<ConponsImgBean>());
											nodeNew.getImages().add(local);
											extraImageItems.add(nodeNew);
										}
									}
							}
						}
					}
					// When any split items were produced they replace the whole list contents.
					if(!extraImageItems.isEmpty()){
						imageItems.clear();
						imageItems.addAll(extraImageItems);
					}
					if(imageItems!=null){
						if(!imageItems.isEmpty()){
						}else{
							// A list left empty gets three blank text entries so the editor always
							// shows rows.
							for(int i=0;i<3;i++){
								ConponsImgTxtReq imgbeanempty = new ConponsImgTxtReq();
								imgbeanempty.setTextContent("");
								imageItems.add(imgbeanempty);
							}
						}
					}
				}
			}catch(Exception e){
				// Failures are only logged; the checks below still guarantee a non-null, non-empty
				// list.
				Logger.error(TAG, e.getMessage(), e);
			}
			
			// Covers a missing extra: imageItems is null, so three blank entries are created.
			if(imageItems==null){
				imageItems = new ArrayList <ConponsImgTxtReq>();
				for(int i=0;i<3;i++){
					ConponsImgTxtReq imgbeanempty = new ConponsImgTxtReq();
					imgbeanempty.setTextContent("");
					imageItems.add(imgbeanempty);
				}
			}else if(imageItems!=null){
				if(imageItems.isEmpty()){
					for(int i=0;i<3;i++){
						ConponsImgTxtReq imgbeanempty = new ConponsImgTxtReq();
						imgbeanempty.setTextContent("");
						imageItems.add(imgbeanempty);
					}
				}
			}
			
			
		}
	}
	
	/**
	 * Reused by submitResult, which clears it before each build.
	 */
	private List <ConponsImgTxtReq> resultItems = new ArrayList <ConponsImgTxtReq>();
	/**
	 * Cover item kept outside imageItems and appended last on submit.
	 */
	private ConponsImgTxtReq coverReq = null;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_store_coupons_imagetext;
	}
	
	
	
	private void initViews(){
		setTitle(R.string.add_coupons_imageset);
		imgScrollView = (ScrollView) findViewById(R.id.publish_ticket_img_scroll_layout);
		//封面布局
		coverImage = (ImageView)findViewById(R.id.textimg_index_img);
		coverLayout = (RelativeLayout)findViewById(R.id.addToImageText);
		TextView titleTV = (TextView)findViewById(R.id.publish_ticket_title);
		if(!TextUtils.isEmpty(title))
		titleTV.setText(title);
		coverLayout.setOnClickListener(this);
		
		dragListView = (DragListView)findViewById(R.id.other_drag_list);
		//初始化图片列表
				LayoutInflater inf = getLayoutInflater();
				View bottom = inf.inflate(R.layout.publish_ticket_image_bottom, null);
				// The adapter keeps this list reference, which is why initTitleBar must fill
				// imageItems before this point.
				adapter = new DragListAdapter(this, imageItems);
	dragListView.setAdapter(adapter);
			((LinearLayout)findViewById(R.id.publish_ticket_item_add_layout)).setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The add row appends a blank text item at the end of the list.
			ConponsImgTxtReq bean = new ConponsImgTxtReq();
			bean.setTextContent("");
			imageItems.add(bean);
			adapter.notifyDataSetChanged();
			// Posted so the scroll runs after the list has laid out the new row; scrolling at once
			// would stop short of it.
			imgScrollView.post(new Runnable() {
				
				@Override
				public void run() {
					imgScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}});
	
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View backLayout = inflater.inflate(R.layout.view_bar_back, null);
			backLayout.findViewById(R.id.back_btn).setOnClickListener(this);
			leftLayout.addView(backLayout);
			
			View completeLayout = inflater.inflate(R.layout.view_bar_complete, null);
			completeLayout.findViewById(R.id.complete_btn).setOnClickListener(this);
			rightLayout.addView(completeLayout);
			
			//封面显示
			if(!TextUtils.isEmpty(coverImagePath)){
				// A cover path from the extras counts as a cover even when no flagged cover item
				// was found.
				hasCover = true;
				showImage(coverImagePath, coverImage);
			}
		}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			confirmExit();
			break;
		case R.id.addToImageText:
			// The trailing request codes 101 and 102 are the cover cases in onActivityResult: 101
			// reads photoPath, 102 reads album paths from ExpiringCache.
			showTakePicDialog("选择封面图", 1, 101, 102);
			break;
		case R.id.complete_btn:
		if(!hasCover){
			// Marks the cover area as selected to point the user at it; setCoverBean clears this
			// once a cover is chosen.
			coverLayout.setSelected(true);
			AppUtils.showToast("您还没有设置封面图片");
		}else{
			submitResult();
		}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and sent through confirmExit so unsaved edits prompt the same
		// way as the title-bar back button.
		boolean result = false;
		//capture the back key
		if(keyCode == KeyEvent.KEYCODE_BACK){
			confirmExit();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void confirmExit(){
		if(modified){
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);					
			builder.setTitle(R.string.dialog_oper_title).setCancelable(false);
			builder.setMessage("您要放弃本次修改并返回吗？");								
			builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();									
				}								
			});								
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();	
					finish();
				}								
			});	
			builder.create().show();
		}else{
			finish();
		}
	}
	
	/**
	 * 确定修改
	 */
	private void submitResult(){
		// Cleared first so a second submit does not repeat items.
		resultItems.clear();
		for(int i=0, count = imageItems.size();i<count;i++){
			ConponsImgTxtReq bean= imageItems.get(i);
			// An item is kept when it has non-empty text or at least one image; blank padding rows
			// are dropped.
			if((bean !=null && !TextUtils.isEmpty(bean.getTextContent())) //如果文字内容不为空
					||(bean.getImages()!=null&&!bean.getImages().isEmpty())){//图片内容不为空
				// Sort is the index in imageItems, so dropped rows leave gaps: rows blank, text,
				// image give sorts 1 and 2.
				bean.setSort(i);
				if(bean.getTextContent()==null){
					bean.setTextContent("");
				}
				resultItems.add(bean);
			}
		}
		//封面
		if(coverReq !=null ){
			// The cover is appended after all content items.
			resultItems.add(coverReq);
		}
		Intent intent = new Intent();
		// The cast works because resultItems is an ArrayList, which is Serializable.
		intent.putExtra(EXTRA_IMGS, (Serializable) resultItems);
		this.setResult(RESULT_OK, intent );
		this.finish();
	}
	
	/**
	 * Opens the text editor for one row, passing its position so the REQUEST_LABEL result updates
	 * the same row; an index error is only printed.
	 */
	public void editLabel(int positon){
		try{
			ConponsImgTxtReq imgtxt = imageItems.get(positon);
			Intent intent = new Intent(this, CouponsLableActivity.class);
			intent.putExtra(CouponsLableActivity.EXTRA_LABEL_POS, positon);
			intent.putExtra(CouponsLableActivity.EXTRA_LABEL_KEY, imgtxt.getTextContent());
			startActivityForResult(intent, this.REQUEST_LABEL);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 点击查看大图或者重新选择图片
	 */
	public void showOrPickImage(int positon){
		// A row with an image path opens ShowPhotoActivity; a row without images or with an empty
		// path stores its position and opens the picker with request codes 106 and 1002.
		try{
			ConponsImgTxtReq imgtxt = imageItems.get(positon);
			String imagePath = null;
			if(imgtxt.getImages()!=null&&!imgtxt.getImages().isEmpty()){
				imagePath = imgtxt.getImages().get(0).getImagePath();
				if(imgtxt==null||TextUtils.isEmpty(imagePath)){
					pendingIndex = positon;
					showTakePicDialog("请选择", 5, 106, 1002);
					return;
				}
				Intent intent = new Intent(this, ShowPhotoActivity.class);
				// A path with no "/" is treated as a stored image key and turned into a full URL
				// with ServerUrls.getAliyunUrl.
				if(imagePath!=null && imagePath.indexOf("/")<0){//索引转路径或者aliUrl
					intent.putExtra("img_path",ServerUrls.getAliyunUrl(this, imagePath));
				}else{
					intent.putExtra("img_path",imagePath);
				}
				intent.putExtra("label_pos", positon);
				startActivityForResult(intent, this.REQUEST_IMAGE_PATH);
			}else{
				pendingIndex = positon;
				showTakePicDialog("请选择", 5, 106, 1002);
				return;
			}
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Asks for confirmation, then removes the row at the given position and refreshes the adapter.
	 */
	public void deleteItem(final int positon){
		//弹窗
		try{
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);					
		builder.setTitle(R.string.dialog_oper_title).setCancelable(false);
		builder.setMessage("确认是否删除");								
		builder.setNegativeButton(R.string.chancle, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();									
			}								
		});								
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
			try{
				dialog.dismiss();	
				ConponsImgTxtReq imgtxt = (ConponsImgTxtReq)imageItems.get(positon);
				
				String imagePath = null;
				if(imgtxt.getImages()!=null&&!imgtxt.getImages().isEmpty()){
					imagePath = imgtxt.getImages().get(0).getImagePath();
					// Only a local path is considered, and the file is deleted only when it sits
					// directly in the external cache dir, so files elsewhere are kept.
					if(imagePath!=null&&imagePath.indexOf("http://")<0){
						File oldFile= new File(imagePath);
						if(oldFile.isFile()&&oldFile.exists()&&oldFile.getParentFile()!=null&&oldFile.getParentFile().equals(getExternalCacheDir())){
							oldFile.delete();
						}
					}
				}
				imageItems.remove(positon);
				adapter.notifyDataSetChanged();
			}catch(Exception e){
				e.printStackTrace();
			}
			
			}								
		});	
		builder.create().show();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ConponsImgBean bean =null;
		switch(requestCode){
		// Crop result: the bitmap comes back in the "data" extra and is saved as a PNG in the
		// external cache dir.
		case 105:
			//裁剪返回的图片保存到缓存目录
			if(resultCode==RESULT_OK&&data!=null){
				Bitmap photo = (Bitmap) data.getParcelableExtra("data");
				if(photo!=null){
					// A dash-free random UUID gives a unique file name when photoPath cannot be
					// reused.
					String name = UUID.randomUUID().toString().replace("-", "");
					File file;
					if(!TextUtils.isEmpty(photoPath)){
						file = new File(photoPath);
						// photoPath is reused only when it already lies in the cache dir; other
						// locations get a new cache file.
						if(!file.getParentFile().equals(getExternalCacheDir())){
							file = new File(getExternalCacheDir().getPath(), name + ".png");
						}
					}else{
						file = new File(getExternalCacheDir().getPath(), name + ".png");
					}
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
					// On a successful write photoPath points at the saved PNG; the case has no
					// break, so control falls into case 101, which builds the cover from that
					// path.
					if(imageUtil.writeFileToSd(file.getParent(), file.getName(), stream.toByteArray())){
						bean = new ConponsImgBean();
						bean.setImagePath(file.getPath());
						bean.setOperflag(0);
						photoPath = file.getPath();
					}
				}
			}
			//继续执行封面拍照的处理
			//处理拍照，调用系统相机返回后的情况
		case 101:
			// Runs both for a direct 101 result and after case 105 falls through, building the
			// cover bean from photoPath either way.
			if(resultCode==RESULT_OK){
				hasCover = true;
				modified = true;
				//封面 图
				bean = buildImageBean(photoPath);
				if(bean!=null){
					// isImageIndex 1 is the same flag initTitleBar uses to find the cover item.
					bean.isImageIndex = 1;
					bean.setImgName("img");
					showImage(bean.getImagePath(), coverImage);
					setCoverBean(bean);
				}
				}
			break;
		
// Result of the picker opened by showOrPickImage: the one image at photoPath goes through
// addImages starting at pendingIndex.
case 106:
	
	if(resultCode==RESULT_OK){
		modified = true;
			//添加
		bean = buildImageBean(photoPath);
		if(bean!=null){
			List<String> paths = new ArrayList<String>();
			paths.add(bean.getImagePath());
			addImages(paths);
			
		}
	}
	break;			
// Album cover pick: the paths are stored in ExpiringCache and only the key is returned; only the
// first path becomes the cover.
case 102:
	if(resultCode==RESULT_OK&&data!=null){
		hasCover = true;
		modified = true;
		//由于数据量大，先把图片的path等信息存到ExpiringCache里，把key传过来
		String key = data.getStringExtra("albumphotos");
		List<String> list = (List<String>)ExpiringCache.get(key);
		String path = list.get(0);
		if(!TextUtils.isEmpty(path)){
			bean = buildImageBean(path);
			//封面 图
			if(bean!=null){
				bean.isImageIndex = 1;
				bean.setImgName("img");
				showImage(bean.getImagePath(), coverImage);
				setCoverBean(bean);
			}
		}
	}
	break;
// Album pick for list rows: all returned paths go to addImages; unlike the other cases this does
// not check resultCode.
case 1002:
	if(data!=null){//resolve add image view
		modified = true;
		//由于数据量大，先把图片的path等信息存到ExpiringCache里，把key传过来
		String key = data.getStringExtra("albumphotos");
		List<String> list = (List<String>)ExpiringCache.get(key);
		addImages(list);
		
	}
	break;
case REQUEST_ITEM://添加 或者标签的时候
	if(resultCode==RESULT_OK&&data!=null) {
	Serializable obj = data.getSerializableExtra("intent_result");
	int positon = data.getIntExtra("intent_param_pos",-1);
	boolean add = false;
	if(obj instanceof ConponsImgTxtReq) {
		modified = true;
		
			if (imageItems== null) imageItems = new ArrayList<ConponsImgTxtReq>();
			ConponsImgTxtReq img = (ConponsImgTxtReq) obj;
			int size = imageItems.size();
			// A position inside the list updates that row's images and text in place; -1 or an
			// out-of-range position appends the item instead, with sort set to size + 1.
			if(-1 != positon){//更新
				for(int i=0;i<size;i++){
					ConponsImgTxtReq item = imageItems.get(i);
					if(i == positon){
						item.setImages(img.getImages());
						item.setTextContent(img.getTextContent());
						add = true;
						break;
					}
				}
			}
			if(!add){
				img.setSort(imageItems.size()+1);
				imageItems.add(img);
			}
			adapter.notifyDataSetChanged();
		}
	}
	break;
// Result of ShowPhotoActivity for one row.
case REQUEST_IMAGE_PATH:
	if(resultCode==RESULT_OK)
	if(data!=null) {
		String str = data.getStringExtra("img_path");
		int positon = data.getIntExtra("label_pos",-1);
		if(-1!=positon){
			modified = true;
			ConponsImgTxtReq imgtxt = imageItems.get(positon);
			// A row with both an image path and text gets the returned path, and any other row is
			// removed; a row with image but no text is dropped.
			if(!TextUtils.isEmpty(imgtxt.getImages().get(0).getImagePath())
				&&!TextUtils.isEmpty(imgtxt.getTextContent())){
				imgtxt.getImages().get(0).setImagePath(str);
			}else{
				imageItems.remove(positon);
			}
			adapter.notifyDataSetChanged();
		}
	}
	break;
// Empty returned text is stored as "", keeping the row but clearing its text.
case REQUEST_LABEL:
	if(resultCode==RESULT_OK&&data!=null) {
		String str = data.getStringExtra(CouponsLableActivity.EXTRA_LABEL_KEY);
		int positon = data.getIntExtra(CouponsLableActivity.EXTRA_LABEL_POS, -1);
		if (-1 != positon) {
			modified = true;
			ConponsImgTxtReq imgtxt = imageItems.get(positon);
			if(!TextUtils.isEmpty(str)){
				imgtxt.setTextContent(str);
			}else{
				imgtxt.setTextContent("");
			}
			adapter.notifyDataSetChanged();
		}
	}
	break;
		}
	}
	
	/**
	 * Wraps the image in a fresh item with empty text, replaces any earlier coverReq, and clears
	 * the highlight set by the complete button.
	 */
	private void setCoverBean(ConponsImgBean b){
		coverLayout.setSelected(false);
		ConponsImgTxtReq bean = new ConponsImgTxtReq();
		List <ConponsImgBean> imgs = new ArrayList<ConponsImgBean>();
		imgs.add(b);
		bean.setTextContent("");
		bean.setImages(imgs);
		coverReq = bean;
	}
	/**
	 * Paths are taken out of the passed list as they are used, so the caller's list ends up
	 * shorter.
	 */
	private void addImages(List<String> paths){
		if(paths!=null&&paths.size()>0){
			//先处理指定pos项开始的数组（根据需要）
			int size = imageItems.size();
			for(int i=0;i<size;i++){
				ConponsImgTxtReq bean = imageItems.get(i);
				Logger.info("info", bean.getImages()==null?" == null ":"不为空");
				// From pendingIndex on, each row gets the next path: added to its image list, or
				// as a new list when it has none. With pendingIndex 1, rows A, B(no images), C and
				// paths p1..p4, B gets p1, C gets p2, and p3, p4 become new rows.
				if(bean.getImages()!=null&&i>=pendingIndex&&0<paths.size()){
					ConponsImgBean newBean = buildImageBean(paths.remove(0));
					bean.getImages().add(newBean);
				}
				if(bean.getImages()==null&&i>=pendingIndex){
					List<ConponsImgBean> list = new ArrayList<ConponsImgBean>();
					if(0<paths.size()){
						list.add(buildImageBean(paths.remove(0)));
						bean.setImages(list);
					}
				}
			}
			// Paths left after the pass each become a new single-image row at the end.
			int newImgCount = paths.size();//新增加的图片新起一项
			if(newImgCount>0){
				for(int i=0;i<newImgCount;i++){
					ConponsImgBean localBean = buildImageBean(paths.get(i));
					ConponsImgTxtReq newImg = new ConponsImgTxtReq();
					newImg.setImages(new ArrayList<ConponsImgBean>());
					newImg.getImages().add(localBean);
					imageItems.add(newImg);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void showImage(String imgUrl, ImageView imageView) {
		if(!TextUtils.isEmpty(imgUrl)){
			//如果是第三方或者本地数据源
			if(imgUrl!=null&&imgUrl.startsWith("http")){
			ImageLoader.getInstance().displayImage(imgUrl, imageView);
			}else{
				if(imgUrl!=null&&imgUrl.indexOf("/")<0){//索引转路径
					String imagePath = ServerUrls.getAliyunUrl(this, imgUrl);
					Logger.info("info", "ImagePath:"+imagePath);
					ImageLoader.getInstance().displayImage(imagePath, imageView);
				}else{
					ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imgUrl), imageView);
				}
			}
			// FIT_XY stretches the image to the view bounds.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		System.gc();
	}
	
	
}
