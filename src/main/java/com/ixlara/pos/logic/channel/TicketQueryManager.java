/*
 * Queries channel coupons, changes a coupon's state through the coupon logic classes, and parses
 * search replies. queryTickets sends only page size and page index in a TicketSearchInBean and
 * passes the JSON with the caller's handler to a new ChannelCouponQuery; changeTicketStateLocal
 * hands a state-change bean to a new CouponStateUpdater. Both return true only when the called
 * class reports success, and false when serialization fails.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.http.request.ChangeTicketStateInBean;
import com.ixlara.pos.dataset.http.request.TicketSearchInBean;
import com.ixlara.pos.dataset.http.response.TicketSearchBean;
import com.ixlara.pos.logic.coupon.ChannelCouponQuery;
import com.ixlara.pos.logic.coupon.CouponStateUpdater;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.Logger;

import java.io.IOException;
import java.util.ArrayList;

public class TicketQueryManager {

	private static final String TAG = "TicketSearchtoManager";

	private Context context ;
	public TicketQueryManager(Context context){
		this.context = context;
	}

	/**
	 * 惠卷查询
	 */
	public boolean  queryTickets(final String Number,final int  PageSize,final int  PageIndex, Handler handler){
		// Stays false unless queryChannelCoupons returns true, including when serialization
		// throws.
		boolean result = false;
		TicketSearchInBean outReq = new TicketSearchInBean();
		outReq.setPageSize(PageSize);
		outReq.setPageIndex(PageIndex);

		try{
			String jsonStr = JsonUtil.toJson(outReq);
			ChannelCouponQuery ccQuery = new ChannelCouponQuery(context);
			if (ccQuery.queryChannelCoupons(jsonStr,handler))
				result = true;
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return  result;
	}

	/**
	 * 本地优惠券库状态更改
	 */
	public boolean changeTicketStateLocal(String itemSetGuid, int itemState, Handler handler){
		boolean result = false;
		ChangeTicketStateInBean ticket = new ChangeTicketStateInBean();
		ticket.setItemSetGuid(itemSetGuid);
		ticket.setItemState(itemState);
		try {
			String jsonStr = JsonUtil.toJson(ticket);
			CouponStateUpdater cStateUpdater = new CouponStateUpdater(context);
			// A null callback is passed, so the boolean return is the only result the caller gets
			// here.
			if (cStateUpdater.updateCouponState(jsonStr, null))
				result = true;
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 优惠券搜索结果解析
	 */
	public ArrayList<TicketSearchBean> parseTicketQuery(String response) {
		ArrayList<TicketSearchBean> tmpBeans = null;

		try {
			// Expects a JSON array; returns null when it cannot be read.
			TypeReference<ArrayList<TicketSearchBean>> typeRef = new TypeReference<ArrayList<TicketSearchBean>>() {
			};
			tmpBeans = JsonUtil.fromJsonType(response, typeRef);

		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return tmpBeans;
	}
}
