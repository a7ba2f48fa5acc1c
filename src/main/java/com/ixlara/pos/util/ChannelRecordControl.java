/*
 * Builds request beans for three coupon service calls, namely record lists, lookup by verification
 * code and verifying a record, serializes them to JSON and hands them with the caller's Handler to
 * the matching Inter class. The parse methods turn a response string back into beans. Each request
 * method returns the sender's result, or false if serialization fails; each parse method returns
 * null if the JSON can't be read.
 */
package com.ixlara.pos.util;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.bean.Channel;
import com.ixlara.pos.dataset.bean.ChannelInfoBean;
import com.ixlara.pos.dataset.bean.ChannelRecordOutBean;
import com.ixlara.pos.dataset.bean.ChannelReordInBean;
import com.ixlara.pos.dataset.http.ChannelInfoSearchInter;
import com.ixlara.pos.dataset.http.ChannelInter;
import com.ixlara.pos.dataset.http.ChannelRecordInter;
import com.ixlara.pos.dataset.http.request.QueryCouponByCaptchaReq;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util2.Logger;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 券的领取/核销记录查询，按核销码查券，核销
 */
public class ChannelRecordControl {

	private static final String TAG = "ChannelRecordControl";

	/** 领取/核销记录列表的接口名 */
	public static final String RECORD_LIST_API = "queryChannelRecordList";

	/**
	 * Used for the service URL and by two of the senders.
	 */
	private Context context;

	public ChannelRecordControl(Context context) {
		this.context = context;
	}

	/**
	 * 领取(userFlag 0)或核销(1)记录：dateId 为空时按天统计，否则为当天的记录
	 */
	public boolean requestChannelRecords(int ticketType, int userFlag, String ticketId, String phone,
			String businessId, String channelId, String recordId, String dateId, int pageSize,
			int pageIndex, Handler handler) {
		ChannelReordInBean in = new ChannelReordInBean();
		in.setCouponID(ticketId);
		in.setUseFlag(userFlag);
		in.setPhone(phone);
		in.setFromBusinessGuid(businessId);
		in.setChannelDetailGuid(channelId);
		in.setChannelRecordGuid(recordId);
		in.setGotDate(dateId);
		in.setPageSize(pageSize);
		in.setPageIndex(pageIndex);
		// All fields are set before appendToken and buildSignParam, the same order as the other
		// requests in this class.
		in.appendToken();
		in.buildSignParam();
		try {
			// Only this call resolves its URL here, from RECORD_LIST_API, and passes it to the
			// sender.
			String url = ServerUrls.getCouponServiceUrl(context, RECORD_LIST_API);
			return new ChannelRecordInter().search(JsonUtil.toJson(in), url, handler);
		} catch (JsonProcessingException e) {
			Logger.error(TAG, "requestChannelRecords", e);
		}
		// Reached only when the bean can't be serialized; no request is sent then.
		return false;
	}

	public ArrayList<ChannelRecordOutBean> parseChannelRecords(String response) {
		try {
			// The TypeReference keeps the element type so the list holds ChannelRecordOutBean
			// objects rather than maps.
			return JsonUtil.fromJsonType(response, new TypeReference<ArrayList<ChannelRecordOutBean>>() {
			});
		} catch (IOException e) {
			Logger.error(TAG, "parseChannelRecords", e);
		}
		// null rather than an empty list, so callers can tell a parse failure from an empty
		// result.
		return null;
	}

	/**
	 * 按核销码查询券
	 */
	public boolean searchChannelInfo(String code, Handler handler) {
		QueryCouponByCaptchaReq in = new QueryCouponByCaptchaReq();
		in.setCaptcha(code);
		in.appendToken();
		in.buildSignParam();
		try {
			// No URL is passed; the sender gets only the context, JSON and handler.
			return new ChannelInfoSearchInter(context).search(JsonUtil.toJson(in), handler);
		} catch (JsonProcessingException e) {
			Logger.error(TAG, "searchChannelInfo", e);
		}
		return false;
	}

	public ChannelInfoBean parseChannelInfo(String response) {
		try {
			return JsonUtil.fromJson(response, ChannelInfoBean.class);
		} catch (IOException e) {
			Logger.error(TAG, "parseChannelInfo", e);
		}
		return null;
	}

	/**
	 * 核销券
	 */
	public boolean queryChannel(String recordGuid, Handler handler) {
		Channel in = new Channel();
		in.setRecordGuid(recordGuid);
		in.appendToken();
		in.buildSignParam();
		try {
			return new ChannelInter(context).channel(JsonUtil.toJson(in), handler);
		} catch (JsonProcessingException e) {
			Logger.error(TAG, "queryChannel", e);
		}
		return false;
	}
}
