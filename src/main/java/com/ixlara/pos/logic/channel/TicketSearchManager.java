/*
 * Searches the store's own coupons, changes a coupon's state, and parses the search reply into a
 * list. searchTickets serializes page size and index and passes them with the handler to a new
 * TicketSearchInter, returning its success flag. The static changeTicketState adds a token and
 * sign to the state-change bean, uses the application context so no instance is needed, and passes
 * the JSON and the caller's callback to CouponStateUpdater.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.http.request.ChangeTicketStateInBean;
import com.ixlara.pos.dataset.http.request.TicketSearchInBean;
import com.ixlara.pos.dataset.http.response.TicketSearchBackBean;
import com.ixlara.pos.logic.coupon.CouponStateUpdater;
import com.ixlara.pos.logic.coupon.TicketSearchInter;
import com.ixlara.pos.ui.coupons.search.LoginStoreRoleActivity;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ControlApplication;

import java.io.IOException;
import java.util.ArrayList;

public class TicketSearchManager {

	private static final String TAG = "TicketSearchManager";

	private Context context ;
	public TicketSearchManager(Context context){
		this.context = context;
	}

	/**
	 * Only PageSize and PageIndex go into the request; false is returned when serialization fails
	 * or querySelfCoupons reports failure.
	 */
	public boolean  searchTickets(final String ItemGUID,final String Number,final String CustomerMobile,final int  PageSize,final int  PageIndex, Handler handler){
		boolean result = false;
		TicketSearchInBean outReq = new TicketSearchInBean();
		outReq.setPageSize(PageSize);
		outReq.setPageIndex(PageIndex);

		try {
			String jsonStr = JsonUtil.toJson(outReq);
			TicketSearchInter ticketInter = new TicketSearchInter(context);
			if (ticketInter.querySelfCoupons(jsonStr,handler))
				result = true;
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return  result;
	}


	public static boolean changeTicketState(final String itemSetGuid,final  int itemState, LoginStoreRoleActivity.StateChangeCallback callback){
		boolean result = false;
		ChangeTicketStateInBean ticket = new ChangeTicketStateInBean();
		ticket.setItemSetGuid(itemSetGuid);
		ticket.setItemState(itemState);
		// Token and sign are added after the guid and state are set and before serialization.
		ticket.appendToken();
		ticket.buildSignParam();

		try {
			String jsonStr = JsonUtil.toJson(ticket);
			// The application context is used because this static method has no instance context.
			CouponStateUpdater couponInter = new CouponStateUpdater(ControlApplication.appContext);
			// Returns the updater's success flag; callback is handed on to the updater with the
			// JSON.
			if (couponInter.updateCouponState(jsonStr,callback))
				result = true;
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 优惠券搜索结果解析
	 */
	public ArrayList<TicketSearchBackBean> parseTicketSearch(String response) {
		// Returns null when the reply cannot be read as a JSON array.
		ArrayList<TicketSearchBackBean> tmpBeans = null;

		try {
			TypeReference<ArrayList<TicketSearchBackBean>> typeRef = new TypeReference<ArrayList<TicketSearchBackBean>>() {
			};
			tmpBeans = JsonUtil.fromJsonType(response, typeRef);

		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return tmpBeans;
	}
}
