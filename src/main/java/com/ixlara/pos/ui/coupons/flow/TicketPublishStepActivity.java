/*
 * First step of a coupon publishing flow: it gathers a title, a face value or discount, a sale
 * price, up to three group-buy tiers, a cover image and a rich image/text body into the shared
 * couponsReq, then hands it to TicketPublishStepActivity2. onCreate reads the operation (0 new, 1
 * edit, 2 copy) and the coupon type in groupMode (0 cash, 1 discount, 2 group), then builds the
 * title and the views. For edit or copy it then fetches the coupon and fills the form in
 * onDataLoaded; a new coupon instead restores a per-type draft from ConponsReqCache. Going forward
 * validates the form into couponsReq, while going back on a new coupon offers to save or discard
 * that draft. onActivityResult routes camera, album and next-step results by request code to the
 * cover, the editor or couponsReq.
 */
package com.ixlara.pos.ui.coupons.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.ConponsImgBean;
import com.ixlara.pos.dataset.http.request.ConponsImgTxtReq;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.logic.channel.CouponSearchApi;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.ui.coupons.addto.TicketPublishStep1BaseActivity;
import com.ixlara.pos.ui.coupons.addto.TicketPublishStepActivity2;
import com.ixlara.pos.ui.view.editor.SEditorData;
import com.ixlara.pos.ui.view.editor.SortRichEditor;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.ExpiringCache;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.util.ConponsReqCache;
import com.fenvenix.framework.util.MoneyFormatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 图文编辑
 */
public class TicketPublishStepActivity extends TicketPublishStep1BaseActivity
		implements View.OnClickListener, SortRichEditor.OnImageUpdateListener {

	private EditText titleEdit;// 标题

	private EditText priceEdit;// 面值

	private EditText salePriceEdit;// 售价

	private RelativeLayout imageTextLayout;// 编辑封面图文layout

	private ImageView coverImage;// 封面图

	private LinearLayout addGroupLayout;// 添加团购按钮layout

	/**
	 * Created only for edit or copy; onDataLoaded parses the response text with this same object.
	 */
	private CouponSearchApi couponSearchApi;
	/**
	 * Coupon id from the intent, used for the server lookup and forwarded unchanged to the next
	 * step.
	 */
	private String ticketId;
	private TextView publishTitleView;
	public static final int REQUEST_EDIT_TEXT = 1001;// 编辑文字跳转标识
	public static final int REQUEST_EDIT_LABEL = 1004;// 编辑label跳转标识
	public static final String KEY_TICKET_TYPE = "key_ticket_type";// 券类型
	public static final String KEY_TICKET_ID = "key_ticket_id";// 券ID
	public static final String KEY_OPERATION_TYPE = "key_operation_type";// 0新增 1更改 2复制

	private SortRichEditor richEditor;// 自定义编辑器
	/**
	 * Set by upDateImage and filled with the picked photo when request 1003 returns.
	 */
	private ImageView pendingImageView;// 需要修改的图片
	/**
	 * Request code for TicketPublishStepActivity2; its result replaces couponsReq.
	 */
	private static final int REQUEST_NEXT_STEP = 1006;
	private TextView groupTimeView;// 团购时间
	private int operationType;
	/**
	 * Starts as an empty list but is replaced by the request's own list in fillFormFromRequest, so
	 * it may become null; it is rebuilt from the editor before leaving the page or saving a draft.
	 */
	private List<ConponsImgTxtReq> imageTextList = new ArrayList<ConponsImgTxtReq>();// 图文列表
	private boolean contentChanged = false;// 券是否有改过
	private boolean hasCover = false;// 是否有封面图
	/**
	 * One list instance reused across builds: buildTextSetList clears and refills it, then assigns
	 * it into couponsReq.
	 */
	private List<ConponsImgTxtReq> textSetList = new ArrayList<ConponsImgTxtReq>();// 临时图文列表
	/**
	 * Hours a group deal lasts; the dialog offers only 24 or 48, and the value is copied into
	 * couponsReq before moving on or saving.
	 */
	private int groupTimeSpan = 24;// 团购时效

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in the application-wide activity list.
		ControlApplication.getInstance().addActivity(this);
		// Extras must be read first because updateTitle, initViews and loadCouponData all branch
		// on groupMode and operationType.
		loadIntentExtras();
		updateTitle();
		initViews();
		// Runs after initViews because fillFormFromRequest writes straight into the views bound
		// there.
		loadCouponData();
	}

	private void loadIntentExtras() {
		operationType = getIntent().getIntExtra(KEY_OPERATION_TYPE, 0);
		groupMode = getIntent().getIntExtra(KEY_TICKET_TYPE, 0);
		ticketId = getIntent().getStringExtra(KEY_TICKET_ID);
	}

	private void loadCouponData() {
		// Any non-zero operation loads the stored coupon by ticketId and shows a loading state
		// until the response arrives.
		if (0 != operationType) {
			couponSearchApi = new CouponSearchApi(this);
			couponSearchApi.requestTicketSearch(ticketId, handler);
			showLoading();
		} else if (0 == groupMode
				&& ConponsReqCache.getCashReq(this, "key_conpons_req_bean_cash") != null) {
			couponsReq = ConponsReqCache.getCashReq(this,
					"key_conpons_req_bean_cash");
			fillFormFromRequest();
		} else if (1 == groupMode
				&& ConponsReqCache.getDiscountReq(this,
						"key_conpons_req_bean_discount") != null) {
			couponsReq = ConponsReqCache.getDiscountReq(this,
					"key_conpons_req_bean_discount");
			fillFormFromRequest();
		} else if (2 == groupMode
				&& ConponsReqCache.getGroupReq(this,
						"key_conpons_req_bean_group") != null) {
			couponsReq = ConponsReqCache.getGroupReq(this,
					"key_conpons_req_bean_group");
			fillFormFromRequest();
		} else {
			// No draft for this type, so the form starts from an empty request.
			couponsReq = new ConponsReq();
		}
	}

	private void updateTitle() {
		// A groupMode outside 0 to 2 leaves the type name empty, so the title shows only the
		// action word.
		String typeName = "";
		if (0 == groupMode) {
			typeName = "现金券";
		} else if (1 == groupMode) {
			typeName = "折扣券";
		} else if (2 == groupMode) {
			typeName = "团购券";
		}
		if (0 == operationType) {
			this.setTitle("新建" + typeName);
		} else if (1 == operationType) {
			this.setTitle("修改" + typeName);
		} else {
			// Any operation other than 0 or 1 is titled as a copy.
			this.setTitle("复制" + typeName);
		}
	}

	private void initViews() {

		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_bar_back, null);
		view.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(view);

		((ImageView) this.findViewById(R.id.iv_step))
				.setImageResource(R.drawable.step_1);

		titleEdit = (EditText) this.findViewById(R.id.et_ticket_title);
		priceEdit = (EditText) this.findViewById(R.id.et_ticket_price);
		// Discount coupons reuse the face-value field for a discount, relabelled and hinted 0~10.
		if (1 == groupMode) {
			((TextView) this.findViewById(R.id.tv_ticket_price_txt))
					.setText("折扣");
			priceEdit.setHint("0~10");
		}

		salePriceEdit = (EditText) this
				.findViewById(R.id.et_ticket_sale_price);

		// Sale price field of the group block; in group mode it replaces salePriceEdit in every
		// read and write of the sale price.
		editText = (EditText) this.findViewById(R.id.et_tuan_sale_price);

		// Group coupons show the tier block and hide the ordinary sale-price row.
		if (2 == groupMode) {
			this.findViewById(R.id.ll_tuan).setVisibility(View.VISIBLE);
			this.findViewById(R.id.view_1).setVisibility(View.GONE);
			this.findViewById(R.id.ll_ticket_sale_price).setVisibility(
					View.GONE);
		} else {
			this.findViewById(R.id.ll_tuan).setVisibility(View.GONE);
		}

		this.findViewById(R.id.rl_tuan_time).setOnClickListener(this);
		groupTimeView = (TextView) this.findViewById(R.id.tv_tuan_time);
		this.addGroupLayout = (LinearLayout) this
				.findViewById(R.id.ll_add_tuan);
		this.addGroupLayout.setOnClickListener(this);

		this.coverImage = (ImageView) this
				.findViewById(R.id.textimg_index_img);
		this.imageTextLayout = (RelativeLayout) this
				.findViewById(R.id.addToImageText);
		this.publishTitleView = (TextView) this
				.findViewById(R.id.publish_ticket_title);

		this.imageTextLayout.setOnClickListener(this);
		this.findViewById(R.id.iv_tuan_delete_2).setOnClickListener(this);
		this.findViewById(R.id.iv_tuan_delete_3).setOnClickListener(this);

		this.findViewById(R.id.tv_left_back).setVisibility(View.GONE);
		this.findViewById(R.id.tv_right_next).setOnClickListener(this);

		richEditor = (SortRichEditor) findViewById(R.id.richEditor);

		this.findViewById(R.id.iv_gallery).setOnClickListener(this);
		this.findViewById(R.id.iv_camera).setOnClickListener(this);

		richEditor.setOnImageUpdateListener(this);
	}

	@Override
	protected void onDataLoaded(Object result) {

		// Both edit and copy fill the same form; a copy keeps ticketId and operationType 2, which
		// are forwarded to the next step.
		couponsReq = couponSearchApi.parseCoupon(result.toString());
		fillFormFromRequest();
		if (2 == operationType) {
			Toast.makeText(this, "复制成功!请修改优惠券设置后保存提交。",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void fillFormFromRequest() {

		// The title goes to both the header preview and the edit field, with the cursor placed at
		// its end.
		publishTitleView.setText(TextUtils.isEmpty(couponsReq.getItemTitle()) ? ""
				: couponsReq.getItemTitle());
		titleEdit.setText(TextUtils.isEmpty(couponsReq.getItemTitle()) ? ""
				: couponsReq.getItemTitle());
		titleEdit.setSelection(TextUtils.isEmpty(couponsReq.getItemTitle()) ? 0
				: couponsReq.getItemTitle().length());
		// Zero values leave the field blank so the hint shows. The format follows the request's
		// itemType, not groupMode.
		if (0 != couponsReq.getItemValue()) {
			if (couponsReq.getItemType() == 1) {// 折扣
				priceEdit.setText(MoneyFormatter.formatDiscount(couponsReq.getItemValue()));
			} else {
				priceEdit.setText(MoneyFormatter.formatAmount(couponsReq.getItemValue()));
			}
		}
		if (0 != couponsReq.getItemPrice()) {
			salePriceEdit.setText(MoneyFormatter.formatAmount(couponsReq.getItemPrice()));
		}

		if (couponsReq.getItemType() == 2) {// 团购券
			this.findViewById(R.id.ll_tuan).setVisibility(View.VISIBLE);
			// Group coupons show the stored sale price in the group field as well.
			if (0 != couponsReq.getItemPrice()) {
				editText.setText(MoneyFormatter.formatAmount(couponsReq.getItemPrice()));
			}

			// A stored span of 0 keeps the current value, 24 by default. Any span other than 48 is
			// labelled 24 hours, though groupTimeSpan keeps the stored number.
			if (0 != couponsReq.getGroupTimeSpan()) {
				groupTimeSpan = couponsReq.getGroupTimeSpan();
			}
			groupTimeView.setText(groupTimeSpan == 48 ? "48小时" : "24小时");
			if (couponsReq.getGroupSetList() != null
					&& couponsReq.getGroupSetList().size() > 0) {
				((EditText) this.findViewById(R.id.et_tuan_count_1))
						.setText(couponsReq.getGroupSetList().get(0)
								.getGroupCount());
				((EditText) this.findViewById(R.id.et_tuan_price_1))
						.setText(couponsReq.getGroupSetList().get(0).getSale());

				// groupCount is the number of tiers. Two tiers reveal row 2; three also reveal row
				// 3, hide the add button and hide row 2's delete, so only the last row can be
				// removed.
				groupCount = couponsReq.getGroupSetList().size();
				if (groupCount >= 2) {
					this.findViewById(R.id.ll_tuan_2).setVisibility(
							View.VISIBLE);
					((EditText) this.findViewById(R.id.et_tuan_count_2))
							.setText(couponsReq.getGroupSetList().get(1)
									.getGroupCount());
					((EditText) this.findViewById(R.id.et_tuan_price_2))
							.setText(couponsReq.getGroupSetList().get(1)
									.getSale());
				}
				if (groupCount >= 3) {
					this.findViewById(R.id.ll_tuan_3).setVisibility(
							View.VISIBLE);
					((EditText) this.findViewById(R.id.et_tuan_count_3))
							.setText(couponsReq.getGroupSetList().get(2)
									.getGroupCount());
					((EditText) this.findViewById(R.id.et_tuan_price_3))
							.setText(couponsReq.getGroupSetList().get(2)
									.getSale());

					this.findViewById(R.id.iv_tuan_delete_2).setVisibility(
							View.GONE);
					this.findViewById(R.id.ll_add_tuan).setVisibility(View.GONE);
				}
			}
		} else {
			this.findViewById(R.id.ll_tuan).setVisibility(View.GONE);
		}

		// Restoring a cover sets hasCover, which the Next button requires.
		String cover = couponsReq.getmCouponCover();
		if (!TextUtils.isEmpty(cover)) {
			hasCover = true;
			showImage(cover, coverImage);
		}
		// Switches imageTextList to the request's own list, so later edits to it act on the
		// request's list.
		imageTextList = couponsReq.getImgTxtList();
		if (imageTextList != null && imageTextList.size() > 0) {
			// The editor's default empty text box is dropped so the rebuilt blocks start at the
			// top.
			richEditor.removeFirstEdit();
			// Tracks whether the last block added an image; only the first image of each block is
			// shown.
			boolean bval = false;
			for (int i = 0; i < imageTextList.size(); i++) {
				ConponsImgTxtReq mReq = imageTextList.get(i);
				if (!TextUtils.isEmpty(mReq.getTextContent())) {
					richEditor.initEditTextLayout(mReq.getTextContent());
					bval = false;
				}
				if (mReq.getImages() != null && mReq.getImages().size() > 0) {
					richEditor.initImageLayout(this, mReq.getImages().get(0)
							.getImagePath());
					bval = true;
				}
			}
			// If the body ends with an image, an empty text box is appended to type after it.
			// Blocks [text "A", image] become text A, the image, then an empty box.
			if (bval) {
				richEditor.initEditTextLayout("");
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ticket_publish_step_1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addToImageText:
			// Camera and album cover results come back as 101 and 102 in onActivityResult.
			showTakePicDialog("选择封面图", 1, 101, 102);
			break;
		case R.id.rl_tuan_time:
			showGroupTimeDialog();
			break;
		// Row 2 is only deletable while row 3 is hidden, so groupCount drops from 2 to 1.
		case R.id.iv_tuan_delete_2:
			groupCount--;
			this.findViewById(R.id.ll_tuan_2).setVisibility(View.GONE);
			break;
		// Removing row 3 brings back the add button and row 2's delete button.
		case R.id.iv_tuan_delete_3:
			groupCount--;
			this.findViewById(R.id.ll_tuan_3).setVisibility(View.GONE);
			this.findViewById(R.id.ll_add_tuan).setVisibility(View.VISIBLE);

			this.findViewById(R.id.iv_tuan_delete_2).setVisibility(
					View.VISIBLE);
			break;
		case R.id.ll_add_tuan:
			// Each add reveals the next row: from 1 to 2 it shows row 2, from 2 to 3 it shows row
			// 3 and hides the add button.
			groupCount++;
			if (groupCount == 2) {
				this.findViewById(R.id.ll_tuan_2).setVisibility(View.VISIBLE);
				this.findViewById(R.id.iv_tuan_delete_2).setVisibility(
						View.VISIBLE);
			}
			if (groupCount == 3) {
				this.findViewById(R.id.ll_tuan_3).setVisibility(View.VISIBLE);
				this.findViewById(R.id.iv_tuan_delete_2).setVisibility(
						View.GONE);
				this.findViewById(R.id.ll_add_tuan).setVisibility(View.GONE);
			}
			break;
		case R.id.iv_gallery:
			List<SEditorData> mReqs = richEditor.buildEditData();
			// Blocks opening the album only when the editor already holds more than 20 images;
			// picked photos return as 1002.
			if (countImages(mReqs) > 20) {
				Toast.makeText(this, "最多上传20张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			openAlbum(5, 1002);
			break;
		case R.id.iv_camera:
			// The photo returns as request 106 and is inserted into the editor.
			this.takePhoto(5, 106);
			break;
		case R.id.tv_right_next:
			// Checks run in this order: fields via validateRequest, which also writes them into
			// couponsReq, then tiers, then the cover, then the image count. The first failure
			// stops the step.
			if (validateRequest(couponsReq) && validateGroupSets(true)) {
				if (!hasCover) {
					imageTextLayout.setSelected(true);
					AppUtils.showToast("您还没有设置封面图片");
					return;
				}
				List<SEditorData> subList = richEditor.buildEditData();
				if (countImages(subList) > 20) {
					Toast.makeText(this, "最多上传20张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only now is the editor content turned into requests, sorted and stored in
				// couponsReq.
				imageTextList = buildImageTextReqs(subList);
				buildTextSetList();

				couponsReq.setGroupTimeSpan(groupTimeSpan);
				// Without a network the request stays filled in but the next step does not open.
				if (AppUtils.isNetworkConnected()) {
					Intent intent = new Intent(this,
							TicketPublishStepActivity2.class);
					// The store list is sent as its own extra alongside the whole request.
					if (couponsReq != null && couponsReq.getStoreList() != null) {
						intent.putExtra("intent_store",
								(Serializable) couponsReq.getStoreList());
					}
					intent.putExtra(KEY_TICKET_TYPE, groupMode);
					intent.putExtra(KEY_TICKET_ID, ticketId);
					intent.putExtra(KEY_OPERATION_TYPE, operationType);
					intent.putExtra("intent_conponsreq", couponsReq);
					startActivityForResult(intent, REQUEST_NEXT_STEP);
					// 发布成功后本页由 clearConponsCache 关闭，调用页据此刷新券列表
					setResult(RESULT_OK);
				} else {
					AppUtils.showToast("网络异常，请检查网络连接情况！");
				}
			}
			break;
		// These three cases are the buttons of the group time dialog, which uses this activity as
		// its click listener (showGroupTimeDialog).
		case R.id.btn_1:
			// The new span is only written into couponsReq when the user goes forward or saves a
			// draft.
			groupTimeSpan = 24;
			groupTimeView.setText("24小时");
			groupTimeDialog.dismiss();
			break;
		case R.id.btn_call:
			groupTimeSpan = 48;
			groupTimeView.setText("48小时");
			groupTimeDialog.dismiss();
			break;
		case R.id.btn_cancle:
			groupTimeDialog.dismiss();
			break;
		case R.id.back_btn:
			// Same path as the hardware back key in onKeyDown.
			handleBackPressed();
			break;
		default:
			break;
		}
	}

	private void handleBackPressed() {
		// Only new coupons offer a draft; edit and copy go through confirmExit.
		if (0 == operationType) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
					this);
			builder.setTitle("操作提醒");
			builder.setMessage("是否保存已编辑好的券数据?");
			// Declining saves null under this type's key, which discards any earlier draft before
			// closing.
			builder.setNegativeButton(R.string.chancle,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							if (0 == groupMode) {
								ConponsReqCache
										.saveCashReq(TicketPublishStepActivity.this,
												null,
												"key_conpons_req_bean_cash");
							} else if (1 == groupMode) {
								ConponsReqCache
										.saveDiscountReq(TicketPublishStepActivity.this,
												null,
												"key_conpons_req_bean_discount");
							} else if (2 == groupMode) {
								ConponsReqCache
										.saveGroupReq(TicketPublishStepActivity.this,
												null,
												"key_conpons_req_bean_group");
							}
							finish();
						}
					});
			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							// If the lenient save fails on a number format or tier check, the
							// dialog closes but the page stays open.
							if (saveFormToRequest()) {
								if (0 == groupMode) {
									ConponsReqCache
											.saveCashReq(TicketPublishStepActivity.this,
													couponsReq,
													"key_conpons_req_bean_cash");
								} else if (1 == groupMode) {
									ConponsReqCache
											.saveDiscountReq(TicketPublishStepActivity.this,
													couponsReq,
													"key_conpons_req_bean_discount");
								} else if (2 == groupMode) {
									ConponsReqCache
											.saveGroupReq(TicketPublishStepActivity.this,
													couponsReq,
													"key_conpons_req_bean_group");
								}
								finish();
							}
						}
					});
			builder.create().show();
		} else {
			this.confirmExit();
		}
	}

	protected void showGroupTimeDialog() {
		View view = getLayoutInflater()
				.inflate(R.layout.view_call_dialog, null);

		// All three buttons use this activity as their listener, so the dialog is kept in
		// groupTimeDialog for onClick to dismiss.
		view.findViewById(R.id.btn_1).setOnClickListener(this);
		view.findViewById(R.id.btn_1).setClickable(true);
		((TextView) view.findViewById(R.id.btn_1)).setText("24小时");
		((TextView) view.findViewById(R.id.btn_1)).setTextColor(getResources()
				.getColor(R.color.moren));

		view.findViewById(R.id.btn_call).setOnClickListener(this);
		((TextView) view.findViewById(R.id.btn_call)).setText("48小时");

		view.findViewById(R.id.btn_cancle).setOnClickListener(this);
		groupTimeDialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		groupTimeDialog.setContentView(view, params);
		Window window = groupTimeDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y offset equal to the screen height, with full width, places the dialog at the bottom
		// edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置让对话框显示到屏幕底部
		groupTimeDialog.onWindowAttributesChanged(wl);
		// Tapping outside closes the dialog without changing the span.
		groupTimeDialog.setCanceledOnTouchOutside(true);
		groupTimeDialog.show();
	}

	/**
	 * Unlike validateRequest, this only parses numbers and applies no range checks; empty fields
	 * leave the request's previous values. It returns false on a parse error or when
	 * validateGroupSets(false) fails.
	 */
	private boolean saveFormToRequest() {
		// The request type always follows the screen's groupMode.
		couponsReq.setItemType(groupMode);
		couponsReq.setItemTitle(titleEdit.getText().toString().trim());
		if (!TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
			try {
				couponsReq.setItemValue(Double.valueOf(priceEdit.getText()
						.toString().trim()));
			} catch (NumberFormatException e) {
				Toast.makeText(this, "面值格式不正确", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		String strSale = null;
		if (2 == groupMode) {
			strSale = editText.getText().toString().trim();
		} else {
			strSale = salePriceEdit.getText().toString().trim();
		}
		if (!TextUtils.isEmpty(strSale)) {
			try {
				couponsReq.setItemPrice(Double.valueOf(strSale));
			} catch (NumberFormatException e) {
				Toast.makeText(this, "售价格式不正确", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		// The editor content is rebuilt here too, so a saved draft holds the current body.
		List<SEditorData> subList = richEditor.buildEditData();
		imageTextList = buildImageTextReqs(subList);
		buildTextSetList();

		couponsReq.setGroupTimeSpan(groupTimeSpan);

		return validateGroupSets(false);
	}

	/**
	 * 校验请求
	 * 
	 * @param req
	 *            ConponsReq 请求对象
	 * @return 校验结果
	 */
	public boolean validateRequest(ConponsReq req) {
		// Checks title, then value, then sale price; each failure shows one toast. Fields that
		// passed are already written into req, even if a later check fails.
		boolean bValue = true;
		String itemTitleStr = this.titleEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(itemTitleStr)) {
			req.setItemTitle(itemTitleStr);
			String itemValueStr = this.priceEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(itemValueStr)) {
				// matches() must cover the whole input, so only a single digit or digit-dot-digit
				// passes: "8" and "8.5" pass, "10" and "8.55" fail. "0" passes here but fails the
				// check below.
				if (1 == groupMode && !itemValueStr.matches("^\\d{1}|\\d{1}\\.\\d{1}$")) {
					bValue = false;
					Toast.makeText(this, "折扣值最大为9.9，最小为0.1，且只能有一位小数", Toast.LENGTH_SHORT).show();
					return false;
				}
				try {
					Double itemValueOfDouble = Double
							.valueOf(itemValueStr);
					if (itemValueOfDouble <= 0) {
						Toast.makeText(this, (1 == groupMode) ? "折扣值填写数值必须大于0" : "面值填写数值必须大于0", Toast.LENGTH_SHORT).show();
						return false;
					}
					// 9999.99 is the upper bound for both face value and discount.
					if (itemValueOfDouble > 9999.99) {
						Toast.makeText(this, (1 == groupMode) ? "折扣值填写数值不可大于9999.99" : "面值填写数值不可大于9999.99", Toast.LENGTH_SHORT).show();
						return false;
					}
					req.setItemValue(itemValueOfDouble);
				} catch (NumberFormatException e) {
					Toast.makeText(this, (1 == groupMode) ? "折扣值格式不正确" : "面值格式不正确",
							Toast.LENGTH_SHORT).show();
					return false;
				}
				// The sale price is read from the group field in group mode, otherwise from the
				// ordinary sale field.
				String saleStr = null;
				if (2 == groupMode) {
					saleStr = editText.getText().toString().trim();
				} else {
					saleStr = salePriceEdit.getText().toString().trim();
				}
				if (!TextUtils.isEmpty(saleStr)) {
					try {
						if (!AppUtils.isNumeric(saleStr)) {
							Toast.makeText(this, "请正确输入售价,可保留小数点后俩位",
									Toast.LENGTH_SHORT).show();
							return false;
						}
					} catch (NumberFormatException e) {
						Toast.makeText(this, "售价格式不正确", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
					// An oversized sale price only clears bValue, so the method falls through and
					// returns false.
					if (Double.valueOf(saleStr) > 9999.99) {
						bValue = false;
						Toast.makeText(this, "售价不可大于9999.99",
								Toast.LENGTH_SHORT).show();
					} else {
						req.setItemPrice(Double.valueOf(saleStr));
						// Only cash coupons require the sale price not to exceed the face value:
						// value 50 with sale 60 is rejected.
						if (0 == groupMode && req.getItemPrice() > req.getItemValue()) {
							Toast.makeText(this, "售价不可大于面值", Toast.LENGTH_SHORT)
									.show();
							return false;
						}
					}
				} else {
					Toast.makeText(this, "售价不可为空", Toast.LENGTH_SHORT).show();
					bValue = false;
				}
			} else {
				Toast.makeText(this, (1 == groupMode) ? "请填写折扣值" : "请填写面值",
						Toast.LENGTH_SHORT).show();
				bValue = false;
			}
		} else {
			Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
			bValue = false;
		}
		return bValue;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result;
		// The back key is always consumed and routed to the draft or exit prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPressed();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	/**
	 * 退出确认
	 */
	private void confirmExit() {
		// Only edits ask before leaving; a copy (operation 2) closes at once. The dialog cannot be
		// dismissed by back.
		if (1 == operationType) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
					this);
			builder.setTitle(R.string.dialog_oper_title).setCancelable(false);
			builder.setMessage("您要放弃修改并返回吗？");

			builder.setNegativeButton(R.string.chancle,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			builder.create().show();
		} else {
			TicketPublishStepActivity.this.finish();
		}
	}

	private void buildTextSetList() {
		textSetList.clear();
		// Keeps blocks that have text or at least one image. The sort is the block's index in
		// imageTextList, so skipped blocks leave gaps: [empty, "A"] gives one entry with sort 1.
		for (int i = 0; i < imageTextList.size(); i++) {
			ConponsImgTxtReq imgTxt = imageTextList.get(i);
			if (imgTxt != null && !TextUtils.isEmpty(imgTxt.getTextContent())
					|| (imgTxt.getImages() != null && !imgTxt.getImages()
							.isEmpty())) {

				imgTxt.setSort(i);

				// Null text becomes "" so every kept block carries a text value.
				if (imgTxt.getTextContent() == null) {
					imgTxt.setTextContent("");
				}
				textSetList.add(imgTxt);
			}
		}
		// The old list is cleared only when it is a different object; after a first build the
		// request already holds textSetList, which was just refilled.
		if (couponsReq.getTextSetList() != null
				&& couponsReq.getTextSetList() != textSetList) {
			couponsReq.getTextSetList().clear();
		}
		couponsReq.setTextSetList(textSetList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A valid pos overwrites the images and text of the block at that index; otherwise the
		// block is appended with sort size + 1.
		case 1001:// 新增一组图文
			if (resultCode == Activity.RESULT_OK && data != null) {
				Object obj = data.getSerializableExtra("intent_result");
				int pos = data.getIntExtra("intent_param_pos", -1);
				if (obj instanceof ConponsImgTxtReq) {
					contentChanged = true;
					if (imageTextList == null)
						imageTextList = new ArrayList<ConponsImgTxtReq>();
					ConponsImgTxtReq itr = (ConponsImgTxtReq) obj;
					int size = imageTextList.size();
					boolean find = false;
					if (-1 != pos) {
						for (int i = 0; i < size; i++) {
							ConponsImgTxtReq bean = imageTextList.get(i);
							if (i == pos) // 编辑
							{
								bean.setImages(itr.getImages());
								bean.setTextContent(itr.getTextContent());
								find = true;
							}
						}
					}
					if (!find) {
						itr.setSort(imageTextList.size() + 1);
						imageTextList.add(itr);
					}
				}
			}
			break;
		case 102:
			if (resultCode == Activity.RESULT_OK && data != null) {// 选择封面图
				hasCover = true;
				contentChanged = true;
				// Album results carry a key; the path list itself is taken from ExpiringCache, and
				// its first path becomes the compressed cover.
				List<String> photos = (List<String>) ExpiringCache.get(data.getStringExtra("albumphotos"));
				String cover = photos.get(0);
				if (!TextUtils.isEmpty(cover)) {
					cover = compressImagePath(cover);
					showImage(cover, coverImage);
					couponsReq.setmCouponCover(cover);
				}
			}
			break;
		case 101:
			if (resultCode == Activity.RESULT_OK) {// 拍封面图
				hasCover = true;
				contentChanged = true;
				// The camera writes to photoPath, which is compressed and used as the cover.
				String cover = compressImagePath(photoPath);
				showImage(cover, coverImage);
				couponsReq.setmCouponCover(cover);
			}
			break;
		case 1004:
			if (resultCode == Activity.RESULT_OK && data != null) {
				data.getStringExtra("img_path");
				int pos = data.getIntExtra("label_pos", -1);
				// Only a result carrying label_pos marks the coupon as changed.
				if (-1 != pos) {
					contentChanged = true;
				}
			}
			break;
		case 105:// 拍图上传缩略
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Bitmap mBmp = data.getParcelableExtra("data");
					if (mBmp != null) {
						String newFileName = UUID.randomUUID().toString()
								.replace("-", "");
						File file = null;
						// The thumbnail is written as a full-quality PNG into the external cache
						// dir. photoPath's file name is reused when it is already there; otherwise
						// a random name is used.
						if (!TextUtils.isEmpty(photoPath)) {
							file = new File(photoPath);
							if (!file.getParentFile().equals(
									getExternalCacheDir())) {
								file = new File(getExternalCacheDir()
										.getPath(), newFileName + ".png");
							}
						} else {
							file = new File(getExternalCacheDir().getPath(),
									newFileName + ".png");
						}
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						mBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
						if (imageUtil.writeFileToSd(file.getParent(), file.getName(),
								baos.toByteArray())) {
							ConponsImgBean mBean = new ConponsImgBean();
							mBean.setImagePath(file.getPath());
							mBean.setOperflag(0);
						}
					}
				}
				// 同样以拍照图片更新封面图
				hasCover = true;
				contentChanged = true;
				String cover = compressImagePath(photoPath);
				showImage(cover, coverImage);
				couponsReq.setmCouponCover(cover);
			}
			break;
		case REQUEST_NEXT_STEP:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The next step returns its copy of the request, so edits made there survive
				// coming back to this page.
				couponsReq = (ConponsReq) data.getSerializableExtra("intent_conponsreq");
			}
			break;
		case 106:
			if (resultCode == Activity.RESULT_OK) {// 动态图文
				contentChanged = true;
				// Camera photos for the body go straight into the editor at photoPath.
				if (photoPath != null) {
					richEditor.addImage(photoPath);
				}
			}
			break;
		case 1002:
			if (data != null) { // 动态图文
				contentChanged = true;
				// Every path picked in the album is added to the editor.
				List<String> albumPaths = (List<String>) ExpiringCache.get(data.getStringExtra("albumphotos"));
				richEditor.addImageList(albumPaths);
			}
			break;
		case 1003:
			if (data != null) { // 更新图片
				List<String> albumPaths = (List<String>) ExpiringCache.get(data.getStringExtra("albumphotos"));
				// The first picked path replaces the image in pendingImageView.
				richEditor.loadImage(pendingImageView, albumPaths.get(0));
			}
			break;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Asks the runtime to collect garbage when the system reports low memory.
		System.gc();
	}

	// 动态编辑器更新图片
	@Override
	public void upDateImage(ImageView img) {
		// Called by the editor when an image is to be replaced. The view is kept, and the album
		// opens for one photo, which returns as 1003.
		pendingImageView = img;
		openAlbum(1, 1003);
	}

}
