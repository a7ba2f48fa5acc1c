/*
 * Sends promotion-market requests and parses their replies. Each query method fills a request
 * bean, appends the token, builds the sign parameters and serializes the bean with JsonUtil. It
 * then passes the JSON and the caller's Handler to a PromotionMarketInter created for a fixed
 * endpoint name, and returns the boolean that getMarketResult gives. The parse methods turn reply
 * strings into response beans through JsonUtil.fromJsonType.
 */
package com.ixlara.pos.util;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.bean.BaseInBean;
import com.ixlara.pos.dataset.http.PromotionMarketInter;
import com.ixlara.pos.dataset.http.request.PromotionMarketListRequestBean;
import com.ixlara.pos.dataset.http.request.PromotionMarketTaskRequestBean;
import com.ixlara.pos.dataset.http.response.DealWithMarketChannelTaskResponseBean;
import com.ixlara.pos.dataset.http.response.PromotionMarketCitiesResponseBean;
import com.ixlara.pos.dataset.http.response.PromotionMarketResponseBean;

import java.io.IOException;
import java.util.ArrayList;

public class PromotionMarketControl {

	private Context context;

	public PromotionMarketControl(Context context) {
		this.context = context;
	}

	/**
	 * Pages are fixed at 5 items; pageIndex is passed through unchanged.
	 */
	public boolean queryMarketList(String industry, int sortMode, int pageIndex,
			String keyword, String cityID, Handler handler) {

		boolean isGet = false;

		PromotionMarketListRequestBean in = new PromotionMarketListRequestBean();

		in.setIndustry(industry);
		in.setSortMode(sortMode);
		in.setKeyWord(keyword);
		in.setCityID(cityID);
		in.setPageSize(5);
		in.setPageIndex(pageIndex);
		// appendToken comes before buildSignParam in every request here, so the token is in place
		// before the sign parameters are built.
		in.appendToken();

		in.buildSignParam();
		
		String posURL = "queryMarketChannelTaskListNew";
		
		PromotionMarketInter marketInter = new PromotionMarketInter(this.context,posURL);
		
		try {
			// A serialization failure prints a stack trace and leaves the result false.
			isGet = marketInter.getMarketResult(JsonUtil.toJson(in), handler);
		} catch(JsonProcessingException e){
			e.printStackTrace();
		}

		return isGet;
	}

	public boolean dealWithChannelTask(String taskGuid, String couponID,
			String channelRecordGuid, Handler handler) {
		boolean isGet = false;

		PromotionMarketTaskRequestBean in = new PromotionMarketTaskRequestBean();

		// The taskGuid argument goes into the request's FromBusinessGuid field.
		in.setFromBusinessGuid(taskGuid);
		in.setCouponID(couponID);
		in.setChannelRecordGuid(channelRecordGuid);

		in.appendToken();
		in.buildSignParam();
		
		String posURL = "dealWithMarketChannelTask";
		
		PromotionMarketInter marketInter = new PromotionMarketInter(this.context,posURL);
		
		try {
			isGet = marketInter.getMarketResult(JsonUtil.toJson(in), handler);
		} catch(JsonProcessingException e){
			e.printStackTrace();
		}

		return isGet;
	}

	/**
	 * Unlike parseMarketList and parseMarketCities, this method catches read errors and returns
	 * null instead of throwing.
	 */
	public DealWithMarketChannelTaskResponseBean parseDealResponse(
			String response) {
		DealWithMarketChannelTaskResponseBean marketList = null;

		try {
			marketList = (DealWithMarketChannelTaskResponseBean) JsonUtil
					.fromJsonType(response,
							new TypeReference<DealWithMarketChannelTaskResponseBean>() {
							});
		} catch (IOException e) {
			e.printStackTrace();
		}

		return marketList;
	}

	public boolean queryNearbyCoupons(Handler handler) {
		boolean isGet = false;

		// A bare base bean: the request carries only the token and sign parameters.
		BaseInBean in = new BaseInBean();

		in.appendToken();
		in.buildSignParam();
		
		String posURL = "queryNearbyCouponsInfo";
		PromotionMarketInter marketInter = new PromotionMarketInter(this.context,posURL);
		
		try {
			isGet = marketInter.getMarketResult(JsonUtil.toJson(in), handler);
		} catch(JsonProcessingException e){
			e.printStackTrace();
		}

		return isGet;
	}

	public ArrayList<PromotionMarketResponseBean> parseMarketList(String response) throws IOException {
		ArrayList<PromotionMarketResponseBean> marketList = null;

		// The anonymous TypeReference subclass keeps the element type, so Jackson builds
		// PromotionMarketResponseBean items rather than maps.
		marketList = (ArrayList<PromotionMarketResponseBean>) JsonUtil.fromJsonType(response,
							new TypeReference<ArrayList<PromotionMarketResponseBean>>() {
							});

		return marketList;
	}

	public PromotionMarketCitiesResponseBean parseMarketCities(String response) throws IOException {
		PromotionMarketCitiesResponseBean responseBean = null;

		responseBean = (PromotionMarketCitiesResponseBean) JsonUtil.fromJsonType(response,
							new TypeReference<PromotionMarketCitiesResponseBean>() {
							});

		return responseBean;
	}

}
