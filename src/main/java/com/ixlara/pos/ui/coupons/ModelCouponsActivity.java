/*
 * Shows one coupon in a WebView, loaded by posting the coupon's data to a page URL taken from the
 * launching Intent. onCreate reads the extras; when a coupon guid is present, it asks
 * CouponSearchApi for the coupon, and replies come back through responseHandler. On a coupon
 * reply, the handler parses the text into a ConponsReq and copies each image path into that
 * image's name. loadCouponPage then posts the request, serialized to JSON, as a form field to the
 * view URL. Other reply codes only show a toast.
 */
package com.ixlara.pos.ui.coupons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.ConponsImgBean;
import com.ixlara.pos.dataset.http.request.BicodeReq;
import com.ixlara.pos.dataset.http.request.ConponsImgTxtReq;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.logic.channel.CouponSearchApi;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ui.BaseTitleActivity;
import com.fenvenix.framework.webview.WebViewConfigurator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class ModelCouponsActivity extends BaseTitleActivity implements
		View.OnClickListener {

	public static final String EXTRA_MARK = "MARK";
	public static final String EXTRA_FROM_BICODE = "fromBicode";
	/**
	 * 卡券显示的url
	 */
	public static final String EXTRA_COUPON_VIEW_URL = "CoupViewUrl";
	/**
	 * 卡券guid
	 */
	public static final String EXTRA_ITEM_SET_GUID = "ITEMSETGUID";
	
	
	public static final String EXTRA_ITEM_URL="ITEM_URL";
	private String viewUrl;

	private String fromBicode;

	
	private String itemSetGuid;//卡券　setGuid;
	/**
	 * Holds the parsed coupon from the latest reply; it is set only inside responseHandler, so it
	 * stays null until a coupon reply arrives.
	 */
	private ConponsReq couponsReq;
	
	private String extraInfo;
	
	private LoadingDialog loadingDialog;

	private WebView webView;
	
	private CouponSearchApi couponLogic;
	
	private String itemUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// couponLogic has to exist before initTitleBar runs, because initTitleBar may start the
		// request straight away.
		couponLogic = new CouponSearchApi(this);
		initTitleBar();
		loadingDialog = new LoadingDialog.Builder(this)
				.setTitle(getString(R.string.dialog_oper_title))
				.setMessage(getString(R.string.dialog_wait_msg))
				.setCancelable(false).create();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// webView is assigned only here, after the request may already have been started;
		// loadCouponPage needs it by the time a coupon reply is handled.
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_conpons_model;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(loadingDialog != null)
			loadingDialog.dismiss();
		if(webView != null)
			webView.destroy();
	}

	private void initTitleBar() {
		Intent data = getIntent();
		if (data != null) {
			viewUrl = data.getStringExtra(EXTRA_COUPON_VIEW_URL);
			fromBicode = data.getStringExtra(EXTRA_FROM_BICODE);
			itemSetGuid=getIntent().getStringExtra(EXTRA_ITEM_SET_GUID);
			itemUrl=getIntent().getStringExtra(EXTRA_ITEM_URL);
			System.out.println("url"+itemUrl);
		}
		// Without a guid extra, no request is made and the WebView is never loaded.
		if(itemSetGuid!=null){
			requestCoupons();
		}
	}

	private void requestCoupons() {
		final String key = itemSetGuid;
		couponLogic.requestTicketSearchByChannel(key,itemUrl, responseHandler);
	}

	/**
	 * Dispatches replies from couponLogic by msg.what. Returning false lets the Handler's own
	 * handleMessage run after this callback.
	 */
	private Handler responseHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				// coupon data received
				case 321917489:
					if (msg.obj != null) {
						// Each non-null image gets its image path copied into its name before the
						// object is serialized.
						couponsReq = couponLogic.parseCoupon(msg.obj.toString());
						if(couponsReq!=null && couponsReq.getImgTxtList()!=null){
							for(ConponsImgTxtReq imgTxt:couponsReq.getImgTxtList()){
								if(imgTxt!=null && imgTxt.getImages()!=null){
									for(ConponsImgBean img:imgTxt.getImages()){
										if(img!=null)
											img.setImgName(img.getImagePath());
									}
								}
							}
						}
						// When parsing returns null, an empty ConponsReq is posted instead, so the
						// page still loads.
						if(couponsReq==null)
							couponsReq=new ConponsReq();
						loadCouponPage();
						if(couponsReq!=null){
							// Replaces any store list with a single entry whose guid comes from
							// getStoreGuid(""). This runs after loadCouponPage has posted, so the
							// posted JSON is built without it.
							List<BicodeReq>storeList=new ArrayList<BicodeReq>();
							BicodeReq req=new BicodeReq();
							req.setStoreGuid(getStoreGuid(""));
							storeList.add(req);
							couponsReq.setStoreList(storeList);
						}
					}
					break;
				case 321917491:
					// The error cases show msg.obj as text, so the sender has to supply a non-null
					// obj for these codes.
					Toast.makeText(ModelCouponsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					break;
				// no network
				case 321917490:
					Toast.makeText(ModelCouponsActivity.this, R.string.no_wifi, Toast.LENGTH_SHORT).show();

					break;
				case 321917492:
					Toast.makeText(ModelCouponsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
					
					break;

				default:
					break;
				}
			}
			return false;
		}
	});

	@SuppressWarnings("deprecation")
	private void loadCouponPage() {

		// Week sets that are empty or exactly "12345", "1234567" or "67" are skipped. Any other
		// set is turned into a comma-separated day list, in the same order as its digits.
		if (!TextUtils.isEmpty(couponsReq.getWeekSet())
				&& !"12345".equals(couponsReq.getWeekSet())
				&& !"1234567".equals(couponsReq.getWeekSet())
				&& !"67".equals(couponsReq.getWeekSet())) {
			String week = "";
			// Example: "135" becomes "周一,周三,周五". Characters other than 1 to 7 add nothing.
			for (int i = 0; i < couponsReq.getWeekSet().length(); i++) {
				String daystr = couponsReq.getWeekSet().substring(i, i+1);
				if ("1".equals(daystr)) {
					if (week.length() == 0) {
						week = week + "周一";
					} else {
						week = week + ",周一";
					}
				}
				if ("2".equals(daystr)) {
					if (week.length() == 0) {
						week = week + "周二";
					} else {
						week = week + ",周二";
					}
				}
				if ("3".equals(daystr)) {
					if (week.length() == 0) {
						week = week + "周三";
					} else {
						week = week + ",周三";
					}
				}
				if ("4".equals(daystr)) {
					if (week.length() == 0) {
						week = week + "周四";
					} else {
						week = week + ",周四";
					}
				}
				if ("5".equals(daystr)) {
					if (week.length() == 0) {
						week = week + "周五";
					} else {
						week = week + ",周五";
					}
				}
				if ("6".equals(daystr)) {
					if (week.length() == 0) {
						week = week + "周六";
					} else {
						week = week + ",周六";
					}
				}
				if ("7".equals(daystr)) {
					if (week.length() == 0) {
						week = week + "周日";
					} else {
						week = week + ",周日";
					}
				}
			}
		}

		String json;
		try {
			json = JsonUtil.toJson(couponsReq);
			
			WebViewConfigurator configurator=new WebViewConfigurator(webView,this);
			// The body is a single form field. For JSON {"a":1} it becomes post=%7B%22a%22%3A1%7D,
			// which is sent to viewUrl as UTF-8 bytes.
			String data="post="+URLEncoder.encode(json,"utf-8");
			configurator.postUrl(viewUrl,EncodingUtils.getBytes(data, "utf-8"));
			Logger.info("postDate","postDate"+json);

		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams") private void initViews() {
		setTitle(R.string.details_coupons_title);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View leftLayout = inflater.inflate(R.layout.view_bar_back, null);
		// The back button in the inflated bar routes to onClick, which finishes the activity.
		leftLayout.findViewById(R.id.back_btn).setOnClickListener(this);
		this.leftLayout.addView(leftLayout);
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	

}
