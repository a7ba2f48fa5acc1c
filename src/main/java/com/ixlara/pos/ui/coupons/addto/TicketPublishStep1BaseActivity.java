/*
 * Shared base for the first step of publishing a coupon ticket: subclasses use it to pick
 * pictures, stage them for upload, preview them and validate group-buy tiers into the pending
 * ConponsReq. Pictures come from the camera, whose output path lands in photoPath, or from
 * AlbumActivity through startActivityForResult. Chosen files are copied under a random name into
 * the external cache before they are placed in request beans. Tier validation writes each tier's
 * raw count and price into fields before checking it, so tiers must be saved in the order 1, 2, 3
 * for the cross-tier comparisons to see earlier entries. Background work reports back through
 * handler, which hides the loading indicator before acting on the message code.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ixlara.pos.R;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.dataset.http.ConponsImgBean;
import com.ixlara.pos.dataset.http.request.ConponsImgTxtReq;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.dataset.http.request.GroupSetBean;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.ui.view.editor.SEditorData;
import com.ixlara.pos.util.LoginControl;
import com.ixlara.pos.util.TakeMediaControl;
import com.ixlara.pos.util.WriteFileControl;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 创建票类型
 */
public class TicketPublishStep1BaseActivity extends BaseTitleActivity {
	private final static String TAG = "Coupons_Image_Activity";
	private CustomAlertDialog photoDialog;
	public static final String INTENT_PARAM_POS = "intent_param_pos";
	public static final String INTENT_RESULT = "intent_result";

	/**
	 * Request being assembled. It must be assigned before tiers are checked, because the price
	 * limit reads its item price and validateGroupSets stores the tier list on it.
	 */
	protected ConponsReq couponsReq;
	public static ByteArrayOutputStream bytesStream;
	protected TakeMediaControl cameraHelper;
	protected WriteFileControl imageUtil;
	/**
	 * Tier handling in validateGroupSets runs only when this equals 2.
	 */
	protected int groupMode;
	/**
	 * Number of tiers, from 1 to 3, that validateGroupSets reads from the form.
	 */
	protected int groupCount = 1;
	protected EditText editText;
	protected GroupSetBean groupSet1;
	protected GroupSetBean groupSet2;
	protected GroupSetBean groupSet3;
	/**
	 * Path returned by the camera helper for the latest capture, kept so the picture can be found
	 * once the camera result arrives.
	 */
	protected String photoPath;
	protected Dialog groupTimeDialog;
	/**
	 * Raw strings from the last saveGroupSet call for each tier. They are kept even when that tier
	 * fails, so later tiers compare against what was typed.
	 */
	private String count1;// 团购数量
	private String price1;// 团购价格
	private String count2;
	private String price2;
	private String count3;
	private String price3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUtil = new WriteFileControl();
		cameraHelper = new TakeMediaControl(this);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_store_coupons_test;
	}

	protected void onDataLoaded(Object data) {

	}

	@SuppressLint("InflateParams") protected Handler handler = new Handler(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Runs for every message, including null ones and unknown codes, so the
					// loading indicator never stays up.
					hideLoading();
					// 处理各种耗时操作回调数据
					if (msg != null) {
						switch (msg.what) {
						// Code 2 logs the user out, shows the message text and closes the screen.
						case 2:
							// 重新登录
							LoginControl.logout(ControlApplication.appContext, false);
							Toast.makeText(TicketPublishStep1BaseActivity.this,
									(String) msg.obj, Toast.LENGTH_SHORT).show();
							finish();
							break;
						case 321917489:
							// An empty result is dropped; only a non-null object reaches
							// onDataLoaded.
							if (msg.obj != null) {
								onDataLoaded(msg.obj);
							}
							break;
						case 321917490:
							// Closes the screen only when there is message text; a null or empty
							// message just hides the loading.
							if (!TextUtils.isEmpty((String) msg.obj)) {
								Toast.makeText(TicketPublishStep1BaseActivity.this,
										(String) msg.obj, Toast.LENGTH_SHORT)
										.show();
								finish();
							}
							break;
						case 321917491:
							// Uses toString, so this code requires a non-null obj.
							Toast.makeText(TicketPublishStep1BaseActivity.this,
									msg.obj.toString(), Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
					}
					// Returning false lets the Handler's own handleMessage run as well.
					return false;
				}
			});

	public void showTakePicDialog(String title, final int photoRemain,
			final int cameraRequestCode, final int requestCode) {
		// Falls back to the default dialog title when none is given.
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		if (!TextUtils.isEmpty(title))
			builder.setTitle(title);
		else
			builder.setTitle(R.string.regist_take_pic_dialog_title);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		View contentView = inflater.inflate(R.layout.view_dialog_take_pic, null);

		contentView.findViewById(R.id.take_pic_form_camera).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// photoDialog is read at click time, so it refers to the dialog created
						// below.
						if (photoDialog != null)
							photoDialog.dismiss();
						// Stores the capture path now, because the camera result comes back later
						// through onActivityResult.
						photoPath = cameraHelper.takePictureWithOptions(
								TakeMediaControl.REQUEST_PICTURE_CAMERA,
								false, 800, 600, cameraRequestCode);
					}
				});
		contentView.findViewById(R.id.take_pic_form_album).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (photoDialog != null)
							photoDialog.dismiss();
						Intent intent = new Intent(
								TicketPublishStep1BaseActivity.this,
								AlbumActivity.class);
						// The album screen gets the number of pictures still allowed and answers
						// under the caller's request code.
						intent.putExtra("photoRemain", photoRemain);
						startActivityForResult(intent, requestCode);
					}
				});
		builder.setCustomView(contentView);
		builder.setCancelable(true);
		photoDialog = builder.create();
		photoDialog.show();
	}

	/**
	 * Opens the album directly, without the chooser dialog.
	 */
	public void openAlbum(int photoRemain, int requestCode) {
		Intent intent = new Intent(this, AlbumActivity.class);
		intent.putExtra("photoRemain", photoRemain);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Starts an 800 by 600 capture directly and records its path in photoPath.
	 */
	public void takePhoto(int photoRemain, int cameraRequestCode) {
		photoPath = cameraHelper.takePictureWithOptions(
				TakeMediaControl.REQUEST_PICTURE_CAMERA, false, 800, 600,
				cameraRequestCode);
	}

	/**
	 * Returns null for an empty path or a file over 10 MB, after a toast; otherwise returns a bean
	 * pointing at a cache copy, e.g. "/sd/a.jpg" of 2 MB becomes "<cache>/<32 hex chars>.jpg".
	 */
	protected ConponsImgBean buildImageBean(String sourcePath) {
		ConponsImgBean imageBean = null;
		if (!TextUtils.isEmpty(sourcePath)) {
			File file = new File(sourcePath);
			if (file.exists() && file.isFile()) {
				long size = file.length();

				Logger.info(TAG, "文件大小:" + size + " 文件路径:" + sourcePath);
				// 10 * 1024 * 1024 is 10,485,760 bytes; a file of exactly that size passes. A
				// missing file skips the size check.
				if (size > 10 * 1024 * 1024) {
					Toast.makeText(this, "图片不能大于10M,请重新选择", Toast.LENGTH_SHORT)
							.show();
					return imageBean;
				}
			}
			// The extension keeps its dot, e.g. ".png" from "x/y.png", so the copy keeps its
			// picture type.
			String extName = sourcePath.substring(sourcePath.lastIndexOf("."));
			// A UUID without hyphens is 32 hex characters, so picking the same file twice gives
			// two distinct copies.
			String imageName = UUID.randomUUID().toString().replace("-", "");
			// 拷贝上传图片到缓存目录
			File newFile = new File(this.getExternalCacheDir().getPath(), imageName
							+ extName);
			imageBean = new ConponsImgBean();
			imageBean.setOperflag(0);
			// If the copy fails, the bean points at the source file so the upload still has a
			// file.
			if (imageUtil.copyFile(file, newFile, true))
				imageBean.setImagePath(newFile.getPath());
			else
				imageBean.setImagePath(sourcePath);
		}
		return imageBean;
	}

	/**
	 * Performs the same size check and cache copy as buildImageBean but returns only the path:
	 * null on empty input or an oversize file, the source path if copying fails.
	 */
	protected String compressImagePath(String sourcePath) {
		String filePath = null;
		if (!TextUtils.isEmpty(sourcePath)) {
			File file = new File(sourcePath);
			if (file.exists() && file.isFile()) {
				long size = file.length();

				Logger.info(TAG, "文件大小:" + size + " 文件路径:" + sourcePath);
				if (size > 10 * 1024 * 1024) {
					Toast.makeText(this, "图片不能大于10M,请重新选择", Toast.LENGTH_SHORT)
							.show();
					return filePath;
				}
			}
			String extName = sourcePath.substring(sourcePath.lastIndexOf("."));
			String imageName = UUID.randomUUID().toString().replace("-", "");
			// 拷贝上传图片到缓存目录
			File newFile = new File(this.getExternalCacheDir().getPath(), imageName
							+ extName);
			ConponsImgBean imageBean = new ConponsImgBean();
			imageBean.setOperflag(0);
			if (imageUtil.copyFile(file, newFile, true))
				filePath = newFile.getPath();
			else
				filePath = sourcePath;
		}
		return filePath;
	}

	/**
	 * 显示图片
	 */
	protected void showImage(String filePath, ImageView iv) {
		// Picks the source by the form of the path: an http or https address loads as is, a name
		// with no slash is resolved through ServerUrls, and anything else is loaded as a local
		// file URI.
		if (!TextUtils.isEmpty(filePath)) {
			if (filePath != null && filePath.startsWith("http")) {
				ImageLoader.getInstance().displayImage(filePath, iv);
			} else if (filePath != null && filePath.indexOf("/") < 0) { // 需要拼接地址
				String imgUrl = ServerUrls.getAliyunUrl(this, filePath);
				ImageLoader.getInstance().displayImage(imgUrl, iv);
			} else {
				String imageUri = ImageDownloader.Scheme.FILE.wrap(filePath);
				ImageLoader.getInstance().displayImage(imageUri, iv);
			}
			// Scaling is applied only when a path was given.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	/**
	 * Validates one tier (index 1 to 3) and, on success, publishes it to groupSet1, groupSet2 or
	 * groupSet3. With check off, it stores the input unvalidated.
	 */
	protected boolean saveGroupSet(boolean check, int index,
			String tuanCountSto, String tuanPriceSto, String str) {
		// Raw values are stored before any check so that tier 3 can compare against tiers 1 and 2.
		if (index == 1) {
			this.count1 = tuanCountSto;
			this.price1 = tuanPriceSto;
		} else if (index == 2) {
			this.count2 = tuanCountSto;
			this.price2 = tuanPriceSto;
		} else if (index == 3) {
			this.count3 = tuanCountSto;
			this.price3 = tuanPriceSto;
		}
		GroupSetBean groupSet = new GroupSetBean();
		if (check) {
			if (TextUtils.isEmpty(tuanCountSto)) {
				Toast.makeText(this, "请填写团购人数", Toast.LENGTH_SHORT).show();
				return false;
			}
			// At least two people per tier, e.g. "1" is rejected and "2" passes.
			if (Integer.parseInt(tuanCountSto) <= 1) {
				Toast.makeText(this, "团购人数不能少于2人", Toast.LENGTH_SHORT).show();
				return false;
			}
			// Tier counts must differ and strictly rise. For example, tiers 2, 5 pass; 2, 5, 5
			// fail as equal; 2, 5, 4 fail as not rising. For tier 3 all three pairs are compared.
			if ((index == 2 && this.count1.equals(this.count2))
					|| (index == 3 && (this.count1.equals(this.count2)
							|| this.count2.equals(this.count3) || this.count1
								.equals(this.count3)))) {
				Toast.makeText(this, "团购人数不能相同", Toast.LENGTH_SHORT).show();
				return false;
			}
			// 输入的团购人数只能越来越多
			if ((index == 2 && Integer.parseInt(this.count1) >= Integer
					.parseInt(this.count2))
					|| (index == 3 && (Integer.parseInt(this.count1) >= Integer
							.parseInt(this.count2)
							|| Integer.parseInt(this.count2) >= Integer
									.parseInt(this.count3) || Integer
							.parseInt(this.count1) >= Integer
							.parseInt(this.count3)))) {
				Toast.makeText(this, "团购人数只能递增", Toast.LENGTH_SHORT).show();
				return false;
			}
			groupSet.setGroupCount(tuanCountSto);// 人数
			if (TextUtils.isEmpty(tuanPriceSto)) {
				Toast.makeText(this, "请填写团购价格", Toast.LENGTH_SHORT).show();
				return false;
			}
			try {
				// Parsing first sends non-numbers to the catch block. isNumeric then applies its
				// own format rule.
				double price = Double.parseDouble(tuanPriceSto);
				if (!AppUtils.isNumeric(tuanPriceSto)) {
					Toast.makeText(this, "请填写正确的团购价格,可保留小数后两位",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				if (price > 9999.99) {
					Toast.makeText(this, "团购价格不可大于9999.99",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				// The tier price must be below the item price, e.g. with an item price of 100,
				// 99.99 passes and 100 fails.
				if (price >= couponsReq.getItemPrice()) {
					Toast.makeText(this, "售价需大于团购价格",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				if (price == 0 || price == 0.0) {
					Toast.makeText(this, "团购价格不可为0", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
				// Prices are compared as strings here, so "40" and "40.0" pass this check. The
				// falling-price check below still rejects them, since 40 <= 40.0.
				if ((index == 2 && this.price1.equals(this.price2))
						|| (index == 3 && (this.price1.equals(this.price2)
								|| this.price2.equals(this.price3) || this.price1
									.equals(this.price3)))) {
					Toast.makeText(this, "团购价格不能相同", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
				// 输入的团购价格只能越来越少
				if ((index == 2 && Double.parseDouble(this.price1) <= Double
						.parseDouble(this.price2))
						|| (index == 3 && (Double.parseDouble(this.price1) <= Double
								.parseDouble(this.price2)
								|| Double.parseDouble(this.price2) <= Double
										.parseDouble(this.price3) || Double
								.parseDouble(this.price1) <= Double
								.parseDouble(this.price3)))) {
					Toast.makeText(this, "团购价格只能递减", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
				// Stored as String.valueOf(double), so "50" becomes "50.0".
				groupSet.setSale(String.valueOf(price));// 价格
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请填写正确的团购价格", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
				return false;
			}
		} else {
			// Without checking, the input is stored as typed, even when empty.
			groupSet.setGroupCount(tuanCountSto);// 人数
			groupSet.setSale(String.valueOf(tuanPriceSto));// 价格
		}
		// A failed check returns before this point, so the previous bean for that tier stays in
		// place.
		if (index == 1) {
			this.groupSet1 = groupSet;
		} else if (index == 2) {
			this.groupSet2 = groupSet;
		} else if (index == 3) {
			this.groupSet3 = groupSet;
		}
		return true;
	}

	/**
	 * Returns false at the first failing tier. The list is handed to couponsReq only when every
	 * tier up to groupCount passes.
	 */
	protected boolean validateGroupSets(boolean check) {
		if (groupMode == 2) {
			List<GroupSetBean> groupSetList = new ArrayList<GroupSetBean>();
			// Tiers are saved in ascending order, which saveGroupSet's cross-tier checks rely on.
			if (groupCount >= 1) {
				if (!saveGroupSet(
						check,
						1,
						((EditText) findViewById(R.id.et_tuan_count_1))
								.getText().toString().trim(),
						((EditText) findViewById(R.id.et_tuan_price_1)).getText()
								.toString().trim(), "一"))
					return false;
				groupSetList.add(groupSet1);
			}
			if (groupCount >= 2) {
				if (!saveGroupSet(
						check,
						2,
						((EditText) findViewById(R.id.et_tuan_count_2))
								.getText().toString().trim(),
						((EditText) findViewById(R.id.et_tuan_price_2)).getText()
								.toString().trim(), "二"))
					return false;
				groupSetList.add(groupSet2);
			}
			if (groupCount >= 3) {
				if (!saveGroupSet(
						check,
						3,
						((EditText) findViewById(R.id.et_tuan_count_3))
								.getText().toString().trim(),
						((EditText) findViewById(R.id.et_tuan_price_3)).getText()
								.toString().trim(), "三"))
					return false;
				groupSetList.add(groupSet3);
			}
			Logger.debugDefault("groupSetList=" + groupSetList.toString());
			// A groupCount below 1 sets an empty list.
			couponsReq.setGroupSetList(groupSetList);
		}
		return true;
	}

	/**
	 * Turns editor entries into requests whose sort is the entry's position, each holding either
	 * text or a single image.
	 */
	protected List<ConponsImgTxtReq> buildImageTextReqs(List<SEditorData> inputList) {
		List<ConponsImgTxtReq> coImgTxtList = new ArrayList<ConponsImgTxtReq>();
		for (int i = 0; i < inputList.size(); i++) {
			ConponsImgTxtReq imgTxtReq = new ConponsImgTxtReq();
			SEditorData editData = inputList.get(i);
			imgTxtReq.setSort(i);
			// Text wins over an image when an entry carries both.
			if (editData.getInputStr() != null) {
				imgTxtReq.setTextContent(editData.getInputStr());
			} else if (editData.getImagePath() != null) {
				ConponsImgBean conponsImgBean = buildImageBean(editData
						.getImagePath());
				// An empty path or an oversize picture gives a null bean, leaving the entry with
				// only its sort.
				if (conponsImgBean != null) {
					conponsImgBean.setSort(i);// 详情图片排序
					List<ConponsImgBean> imageList = new ArrayList<ConponsImgBean>();
					imageList.add(conponsImgBean);
					imgTxtReq.setImages(imageList);
				}
			}
			coImgTxtList.add(imgTxtReq);
		}
		return coImgTxtList;
	}

	/**
	 * Counts entries with an image path, including those that also carry text.
	 */
	protected int countImages(List<SEditorData> inputList) {
		int count = 0;
		for (int i = 0; i < inputList.size(); i++) {
			SEditorData editData = inputList.get(i);
			if (editData.getImagePath() != null)
				count++;
		}
		return count;

	}
}
