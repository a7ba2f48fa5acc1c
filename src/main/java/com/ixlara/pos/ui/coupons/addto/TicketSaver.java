/*
 * Hands coupon saving to the publish activity: save passes the request and operation type to its
 * couponDetailsManager, which reports to the activity's publishHandler, and returns that manager's
 * boolean.
 */
package com.ixlara.pos.ui.coupons.addto;

import com.ixlara.pos.dataset.http.request.ConponsReq;

/**
 * 保存优惠券：新建（或复制）调用 createCouponInfoEx，修改调用 updateCouponInfoEx，
 * 结果由发布页的 publishHandler 处理
 */
class TicketSaver {
	private final TicketPublishBase3Acitivity activity;

	TicketSaver(TicketPublishBase3Acitivity activity) {
		this.activity = activity;
	}

	/**
	 * @param imageItemRemoved 图文详情中是否去除了封面标记项（服务端不需要）
	 */
	boolean save(ConponsReq req, int operationType, boolean imageItemRemoved) {
		return activity.couponDetailsManager.saveCoupon(req, operationType, activity.publishHandler);
	}
}
