/*
 * Drives the rule-setting screen of coupon publishing on top of TicketPublishBase3Acitivity, using
 * its shared conponsReq, views and publishType. initViews reads the ticket type, ID and operation
 * type from the intent and fills default validity dates for a new coupon; bindTicketData then
 * copies the request's flags into the toggle icons. onClick flips a toggle and writes its flag
 * straight back to conponsReq. prepareSaveData rereads every toggle into conponsReq, clears
 * whichever of the store or address lists the in-store flag does not use, strips a marked image
 * entry, and hands the request to TicketSaver.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.ConponsImgBean;
import com.ixlara.pos.dataset.http.request.ConponsImgTxtReq;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Rule-setting step of coupon publishing. In conponsReq the refund, forward and give flags are
 * stored inverted: 0 means the option is on and 1 means it is off.
 */
public class TicketPublishStepActivity3 extends TicketPublishBase3Acitivity {
	private RelativeLayout newVipLayout, refundBuyedLayout, forwardLayout;
	private ImageView refundBuyedImage, forwardImage;
	private RelativeLayout giveLayout;
	private ImageView giveImage;
	private int ticketType;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_create_ticket_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.trackEvent("createcoupon_time");
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitle("设置规则");

		// Defaults apply when the extras are absent: ticket type 0 and operation type 0.
		ticketType = getIntent().getIntExtra("key_ticket_type", 0);
		ticketId = getIntent().getStringExtra("key_ticket_id");
		publishType = getIntent().getIntExtra("key_operation_type", 0);
		newVipLayout = (RelativeLayout) findViewById(R.id.ticket_publish_newvip_layout);
		refundBuyedLayout = (RelativeLayout) findViewById(R.id.ticket_publish_refund_buyed);
		forwardLayout = (RelativeLayout) findViewById(R.id.ticket_publish_zhuanfa_layout);

		vipUseCountIcon = (ImageView) findViewById(R.id.ticket_publish_newvip_img);
		refundBuyedImage = (ImageView) findViewById(R.id.ticket_publish_refund_buyed_img);
		forwardImage = (ImageView) findViewById(R.id.ticket_publish_zhuanfa_img);
		newVipLayout.setOnClickListener(this);
		refundBuyedLayout.setOnClickListener(this);
		forwardLayout.setOnClickListener(this);

		giveLayout = (RelativeLayout) findViewById(R.id.ticket_publish_zhuanzeng);
		giveImage = (ImageView) findViewById(R.id.ticket_publish_zhuanzeng_img);
		giveLayout.setOnClickListener(this);
		// Only a publish of type 0 with no dates yet gets defaults: begin is today in dateFormat,
		// and finish comes from DateUtils.getDefaultEndDate.
		if (publishType == 0
				&& TextUtils.isEmpty(conponsReq.getValidBegin())
				&& TextUtils.isEmpty(conponsReq.getValidFinish())) {
			validBegin = dateFormat.format(new Date(System.currentTimeMillis()));
			validFinish = DateUtils.getDefaultEndDate();
			conponsReq.setValidBegin(validBegin);
			conponsReq.setValidFinish(validFinish);
		}
		bindTicketData();
		initPublishViews();
		// 拼团券：隐藏会员使用次数和转赠
		if (ticketType == 2) {
			findViewById(R.id.ll_vip_use_count).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_ticket_publish_refund_buyed_txt))
					.setText("成团成功后是否可退款");
			giveLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定优惠券数据
	 */
	private void bindTicketData() {
		// A price of exactly 0 hides the refund rows; prepareSaveData then forces both refund
		// flags off.
		if (conponsReq.getItemPrice() == 0d) {
			findViewById(R.id.ll_refund).setVisibility(View.GONE);
			findViewById(R.id.view_1).setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(conponsReq.getValidBegin())
				&& !TextUtils.isEmpty(conponsReq.getValidFinish())) {
			startTimeText.setText(conponsReq.getValidBegin());
			endTimeText.setText(conponsReq.getValidFinish());
		}
		// newVip is not inverted (non-zero shows as on), while the other three flags read 1 as
		// off.
		setNewVipSelected(conponsReq.getNewVip() == 0 ? false : true);
		setRefundBuyedSelected(conponsReq.getmBuyRefundFlag() == 1 ? false : true);
		setForwardSelected(conponsReq.getmValidRefundFlag() == 1 ? false : true);
		setGiveSelected(conponsReq.getIsCanGive() == 1 ? false : true);

		// Counts above 99 are shown as an empty field rather than as the stored number.
		if (conponsReq.getVipUseCount() > 99) {
			vipUseCountEdit.setText("");
		} else {
			vipUseCountEdit.setText(conponsReq.getVipUseCount() + "");
			vipUseCountEdit.setSelection(String.valueOf(conponsReq.getVipUseCount()).length());
		}

		// The count can only be edited while the new-member toggle is off.
		vipUseCountEdit.setEnabled(conponsReq.getNewVip() != 0 ? false : true);

		ruleEdit.setText(conponsReq.getMoreNote());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ticket_publish_newvip_layout:
			// The icon is toggled first and then read back, so the stored flag always matches what
			// is shown.
			setNewVipSelected(!vipUseCountIcon.isSelected());
			conponsReq.setNewVip(vipUseCountIcon.isSelected() ? 1 : 0);
			// Turning the new-member option on fixes the use count at 1 and locks the field.
			if (vipUseCountIcon.isSelected()) {
				vipUseCountEdit.setText("1");
				vipUseCountEdit.setSelection(1);
				vipUseCountEdit.setEnabled(false);
			} else {
				vipUseCountEdit.setEnabled(true);
			}
			break;
		case R.id.ticket_publish_zhuanzeng:
			AppUtils.trackEvent("couponrules_giventoothers_click");
			setGiveSelected(!giveImage.isSelected());
			conponsReq.setIsCanGive(!giveImage.isSelected() ? 1 : 0);
			break;
		case R.id.ticket_publish_refund_buyed:
			setRefundBuyedSelected(!refundBuyedImage.isSelected());
			conponsReq.setmBuyRefundFlag(!refundBuyedImage.isSelected() ? 1 : 0);
			// Posted so the scroll runs after the layout change caused by the toggle, landing on
			// the new bottom.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(View.FOCUS_DOWN);
				}
			});
			break;
		case R.id.ticket_publish_zhuanfa_layout:
			setForwardSelected(!forwardImage.isSelected());
			conponsReq.setmValidRefundFlag(!forwardImage.isSelected() ? 1 : 0);
			break;
		default:
			break;
		}
	}

	private void setGiveSelected(boolean bool) {
		giveImage.setSelected(bool);
	}

	@Override
	protected String getConfirmMessage() {
		// publishType 2 picks the copy message; any other type picks the modify message.
		return publishType == 2 ? getString(R.string.creat_ticket_copy)
				: getString(R.string.creat_ticket_xiugai);
	}

	@Override
	protected void prepareSaveData() {
		super.prepareSaveData();
		conponsReq.setItemType(ticketType);
		// Every flag is rebuilt from the icons rather than relying on earlier writes; refund,
		// forward and give use the inverted encoding, where selected gives 0 and unselected gives
		// 1.
		conponsReq.setNewVip(vipUseCountIcon.isSelected() ? 1 : 0);
		conponsReq.setmBuyRefundFlag(refundBuyedImage.isSelected() ? 0 : 1);
		conponsReq.setmValidRefundFlag(forwardImage.isSelected() ? 0 : 1);
		conponsReq.setIsForward(1);
		conponsReq.setmCouponCover(conponsReq.getmCouponCover());
		conponsReq.setIsCanGive(giveImage.isSelected() ? 0 : 1);
		conponsReq.setMoreNote(ruleEdit.getText().toString().trim());
		if (conponsReq.getItemPrice() == 0d) {
			conponsReq.setmBuyRefundFlag(1);
			conponsReq.setmValidRefundFlag(1);
		}
		// Only one location list is kept: an in-store flag of 0 clears the address list, and any
		// other value clears the store list.
		if (conponsReq.getInStoreFlag() == 0) {
			if (conponsReq.getAddrSetList() != null && conponsReq.getAddrSetList().size() > 0) {
				conponsReq.getAddrSetList().clear();
			}
		} else {
			if (conponsReq.getStoreList() != null && conponsReq.getStoreList().size() > 0) {
				conponsReq.getStoreList().clear();
			}

		}
		// stripFlaggedImageItem runs as an argument, so the image list is already trimmed when
		// save starts.
		new TicketSaver(this).save(conponsReq, publishType,
				stripFlaggedImageItem());
	}

	/**
	 * 图文详情中去除含标记图片的项
	 * 
	 * @return boolean 是否去除了某项
	 */
	private boolean stripFlaggedImageItem() {
		// Removes only the first text-image entry holding an image whose isImageIndex equals 1,
		// then leaves both loops through the label; it returns true when an entry was removed.
		boolean isNeed = false;
		if (conponsReq.getImgTxtList() != null && conponsReq.getImgTxtList().size() > 0) {
			l: for (int i = 0; i < conponsReq.getImgTxtList().size(); i++) {
				List<ConponsImgBean> list = ((ConponsImgTxtReq) conponsReq.getImgTxtList().get(i))
						.getImages();
				if (list != null && list.size() > 0) {
					for (int j = 0; j < list.size(); j++) {
						ConponsImgBean b = list.get(j);
						Logger.info("inffff", "" + b.getOperflag());
						if (1 == b.isImageIndex) {// 去除标记位
							conponsReq.getImgTxtList().remove(i);
							isNeed = true;
							break l;
						}
					}
				}

			}
		}
		return isNeed;
	}

	private void setNewVipSelected(boolean bool) {
		vipUseCountIcon.setSelected(bool);
	}

	/**
	 * Forward depends on refund: turning refund off also clears forward and makes its row
	 * unclickable, while turning it on only makes the row clickable again.
	 */
	private void setRefundBuyedSelected(boolean bool) {
		refundBuyedImage.setSelected(bool);
		if (bool) {
			forwardLayout.setClickable(true);
		} else {
			setForwardSelected(bool);
			forwardLayout.setClickable(false);
		}
	}

	private void setForwardSelected(boolean bool) {
		forwardImage.setSelected(bool);
	}

	// BaseActivity's message dialog is private, so this is not an override of it.
	protected void showNewMessageDialog(String imgUrl, String name, String desc) {
		// Only records a tracking event, and only when both the image URL and the name are
		// non-empty.
		if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(name)) {
			AppUtils.trackEvent("createcoupon_time");
		}
	}
}
