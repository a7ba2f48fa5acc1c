/*
 * Sends statistics and coupon queries to the server and turns the JSON replies back into beans.
 * Each query method fills a request bean, calls appendToken and then buildSignParam, serializes
 * the bean with JsonUtil and posts it with HttpPoster together with the caller's Handler; the
 * matching parse method then turns the reply text into a bean or list. Requests go to one of three
 * URL groups from ServerUrls: basic, trade and coupon. The class holds only the context, and its
 * parse methods log errors and return null rather than throw.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.bean.BaseInBean;
import com.ixlara.pos.dataset.http.request.QueryChannelGotAndUseInfoReq;
import com.ixlara.pos.dataset.http.request.QueryCoupCityListReq;
import com.ixlara.pos.dataset.http.request.QueryCoupStoreListReq;
import com.ixlara.pos.dataset.http.request.QueryCouponGotAndUseReq;
import com.ixlara.pos.dataset.http.request.QueryGotCommissionInfoReq;
import com.ixlara.pos.dataset.http.request.QueryOperateInfoReq;
import com.ixlara.pos.dataset.http.request.QuerySimpCoupListReq;
import com.ixlara.pos.dataset.http.response.PromotionMarketResponseBean;
import com.ixlara.pos.dataset.http.response.QueryChannelGotAndUseInfoResp;
import com.ixlara.pos.dataset.http.response.QueryCoupCityListResp;
import com.ixlara.pos.dataset.http.response.QueryCoupStoreListResp;
import com.ixlara.pos.dataset.http.response.QueryCouponGotAndUseResp;
import com.ixlara.pos.dataset.http.response.QueryCouponSalesInfoReq;
import com.ixlara.pos.dataset.http.response.QueryCouponSalesInfoResp;
import com.ixlara.pos.dataset.http.response.QueryGotCommissionInfoResp;
import com.ixlara.pos.dataset.http.response.QueryOperateInfoResp;
import com.ixlara.pos.dataset.http.response.QuerySimpCoupListResp;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.HttpPoster;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ControlApplication;

import java.io.IOException;
import java.util.ArrayList;

public class StatisticManager {

	private static final String TAG = "StatisticManager";

	/**
	 * Used to resolve service URLs and passed to HttpPoster; the version name in queryOperateInfo
	 * comes from the application context instead.
	 */
	private Context context;

	public StatisticManager(Context context) {
		this.context = context;
	}

	/**
	 * 营销活动统计
	 */
	public void queryOperateInfo(String beginDate, String endDate, Handler handler) {
		// Dates are passed through as given, with no format check here.
		QueryOperateInfoReq inReq = new QueryOperateInfoReq();
		inReq.setBeginDate(beginDate);
		inReq.setEndDate(endDate);
		inReq.setVersionNo(AppUtils.getVersionName(ControlApplication.appContext));
		// Every query sets its fields first, then adds the token and builds the sign, and
		// serializes only after both, so a field added to a request should be set before these two
		// calls.
		inReq.appendToken();
		inReq.buildSignParam();
		try {
			String jsonStr = JsonUtil.toJson(inReq);
			String url = ServerUrls.getBasicServiceUrl(this.context,
                    "queryOperateInfoEx");
			// This method returns nothing itself; any reply goes to handler through HttpPoster.
			HttpPoster.postJson(this.context, url, jsonStr, handler);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取营销管理首页面数据
	 */
	public void queryChannelTaskListForHomePage(boolean isOwner, Handler handler) {
		// The base bean carries only the token and sign, so both endpoints below receive the same
		// body.
		BaseInBean inReq = new BaseInBean();
		inReq.appendToken();
		inReq.buildSignParam();
		try {
			String jsonStr = JsonUtil.toJson(inReq);
			// isOwner chooses the "Ex" endpoint; otherwise the plain endpoint is called with the
			// same JSON.
			if(isOwner)
				HttpPoster.postJson(this.context, ServerUrls.getTradeServiceUrl(this.context,
                        "QueryChannelTaskListForHomePageEx"), jsonStr, handler);
			else
				HttpPoster.postJson(this.context, ServerUrls.getTradeServiceUrl(this.context,
                        "QueryChannelTaskListForHomePage"), jsonStr, handler);
				
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 营销活动统计结果解析
	 */
	public PromotionMarketResponseBean parsePromotionMarket(String response) {
		PromotionMarketResponseBean tmpBeans = null;

		try {
			// The anonymous TypeReference subclass keeps the generic type at run time so Jackson
			// knows which class to build.
			TypeReference<PromotionMarketResponseBean> typeRef = new TypeReference<PromotionMarketResponseBean>() {
			};
			tmpBeans = JsonUtil.fromJsonType(response, typeRef);

		} catch (IOException e) {
			// Jackson's parse errors are IOExceptions, so malformed JSON also ends here; the error
			// is logged and null is returned, so callers must check for null before use.
			Logger.error(TAG, e.getMessage(), e);
		}
		return tmpBeans;
	}

	/**
	 * 营销活动统计结果解析
	 */
	public QueryOperateInfoResp parseOperateInfo(String response) {
		QueryOperateInfoResp tmpBeans = null;

		try {
			TypeReference<QueryOperateInfoResp> typeRef = new TypeReference<QueryOperateInfoResp>() {
			};
			tmpBeans = JsonUtil.fromJsonType(response, typeRef);

		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return tmpBeans;
	}

	/**
	 * 商户使用的优惠卷城市列表
	 */
	public void queryCoupCityList(Handler handler) {
		QueryCoupCityListReq inReq = new QueryCoupCityListReq();
		inReq.setKeyword("");
		// Keyword "", page size 0 and page index 1 are fixed here, so callers cannot filter or
		// page this list.
		inReq.setPageSize(0);
		inReq.setPageIndex(1);
		inReq.appendToken();
		inReq.buildSignParam();
		try {
			String jsonStr = JsonUtil.toJson(inReq);
			String url = ServerUrls.getBasicServiceUrl(this.context, "queryCoupCityList");
			HttpPoster.postJson(context, url, jsonStr, handler);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects a top-level JSON array and returns null, not an empty list, if it cannot be read.
	 */
	public ArrayList<QueryCoupCityListResp> parseCoupCityList(String response) {
		ArrayList<QueryCoupCityListResp> tmpBeans = null;

		try {
			TypeReference<ArrayList<QueryCoupCityListResp>> typeRef = new TypeReference<ArrayList<QueryCoupCityListResp>>() {
			};
			tmpBeans = JsonUtil.fromJsonType(response, typeRef);

		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return tmpBeans;
	}

	/**
	 * 商户使用的优惠卷商家列表
	 */
	public void queryCoupStoreList(String CityID, Handler handler) {
		QueryCoupStoreListReq inReq = new QueryCoupStoreListReq();
		// The city ID narrows the store list; paging is fixed exactly as for the city list.
		inReq.setCityID(CityID);
		inReq.setPageSize(0);
		inReq.setPageIndex(1);
		inReq.appendToken();
		inReq.buildSignParam();
		try {
			String jsonStr = JsonUtil.toJson(inReq);
			String url = ServerUrls.getBasicServiceUrl(this.context, "queryCoupStoreList");
			HttpPoster.postJson(context, url, jsonStr, handler);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<QueryCoupStoreListResp> parseCoupStoreList(String response) {
		ArrayList<QueryCoupStoreListResp> tmpBeans = null;

		try {
			TypeReference<ArrayList<QueryCoupStoreListResp>> typeRef = new TypeReference<ArrayList<QueryCoupStoreListResp>>() {
			};
			tmpBeans = JsonUtil.fromJsonType(response, typeRef);

		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return tmpBeans;
	}


	/**
	 * 查询简单优惠券列表
	 */
	public void querySimpCoupList(int SearchType, String SearchID, Handler handler) {
		QuerySimpCoupListReq inReq = new QuerySimpCoupListReq();
		// SearchType and SearchID are sent unchanged, with the same fixed paging as the two list
		// queries above.
		inReq.setSearchType(SearchType);
		inReq.setSearchID(SearchID);
		inReq.setPageSize(0);
		inReq.setPageIndex(1);
		inReq.appendToken();
		inReq.buildSignParam();
		try {
			String jsonStr = JsonUtil.toJson(inReq);
			String url = ServerUrls.getBasicServiceUrl(this.context, "querySimpCoupList");
			HttpPoster.postJson(context, url, jsonStr, handler);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<QuerySimpCoupListResp> parseSimpCoupList(String response) {
		ArrayList<QuerySimpCoupListResp> tmpBeans = null;

		try {
			TypeReference<ArrayList<QuerySimpCoupListResp>> typeRef = new TypeReference<ArrayList<QuerySimpCoupListResp>>() {
			};
			tmpBeans = JsonUtil.fromJsonType(response, typeRef);

		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return tmpBeans;
	}

	/**
	 * 优惠券领取及核销情况
	 */
	public void queryCouponGotAndUse(int SearchType, String SearchID, String BeginDate, String EndDate, Handler handler) {
		// Same search pair as querySimpCoupList plus a date range, posted to the basic service.
		QueryCouponGotAndUseReq inReq = new QueryCouponGotAndUseReq();
		inReq.setSearchType(SearchType);
		inReq.setSearchID(SearchID);
		inReq.setBeginDate(BeginDate);
		inReq.setEndDate(EndDate);
		inReq.appendToken();
		inReq.buildSignParam();
		try {
			String jsonStr = JsonUtil.toJson(inReq);
			String url = ServerUrls.getBasicServiceUrl(this.context, "queryCouponGotAndUse");
			HttpPoster.postJson(context, url, jsonStr, handler);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a single object, not an array, unlike the list parsers above.
	 */
	public QueryCouponGotAndUseResp parseCouponGotAndUse(String response) {
		QueryCouponGotAndUseResp tmpBeans = null;

		try {
			TypeReference<QueryCouponGotAndUseResp> typeRef = new TypeReference<QueryCouponGotAndUseResp>() {
			};
			tmpBeans = JsonUtil.fromJsonType(response, typeRef);

		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return tmpBeans;
	}

	/**
	 * 优惠券销售情况
	 */
	public void queryCouponSalesInfo(int PageIndex, String StoreGuid, String BeginDate, String EndDate, Handler handler) {
		QueryCouponSalesInfoReq inReq = new QueryCouponSalesInfoReq();
		inReq.setPageIndex(PageIndex);
		// Page size is fixed at 10 while the caller chooses which page to fetch.
		inReq.setPageSize(10);
		inReq.setStoreGuid(StoreGuid);
		inReq.setBeginDate(BeginDate);
		inReq.setEndDate(EndDate);

		inReq.appendToken();
		inReq.buildSignParam();
		try {
			String jsonStr = JsonUtil.toJson(inReq);
			// Sales, commission and channel got-and-use queries go to the coupon service, not the
			// basic one.
			String url = ServerUrls.getCouponServiceUrl(this.context, "queryCouponSalesInfo");
			HttpPoster.postJson(context, url, jsonStr, handler);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	public QueryCouponSalesInfoResp parseCouponSalesInfo(String response) {
		QueryCouponSalesInfoResp tmpBeans = null;

		try {
			TypeReference<QueryCouponSalesInfoResp> typeRef = new TypeReference<QueryCouponSalesInfoResp>() {
			};
			tmpBeans = JsonUtil.fromJsonType(response, typeRef);

		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return tmpBeans;
	}


	/**
	 * App商户作为合作商时的佣金统计
	 */
	public void queryGotCommissionInfo(int PageIndex, String StoreGuid, String BeginDate, String EndDate, Handler handler) {

		// Built like queryCouponSalesInfo, with the same fixed page size of 10, but posted to the
		// commission endpoint.
		QueryGotCommissionInfoReq inReq = new QueryGotCommissionInfoReq();
		inReq.setPageIndex(PageIndex);
		inReq.setPageSize(10);
		inReq.setStoreGuid(StoreGuid);
		inReq.setBeginDate(BeginDate);
		inReq.setEndDate(EndDate);

		inReq.appendToken();
		inReq.buildSignParam();
		try {
			String jsonStr = JsonUtil.toJson(inReq);
			String url = ServerUrls.getCouponServiceUrl(this.context, "queryGotCommissionInfo");
			HttpPoster.postJson(context, url, jsonStr, handler);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	public QueryGotCommissionInfoResp parseGotCommissionInfo(String response) {
		QueryGotCommissionInfoResp tmpBeans = null;

		try {
			TypeReference<QueryGotCommissionInfoResp> typeRef = new TypeReference<QueryGotCommissionInfoResp>() {
			};
			tmpBeans = JsonUtil.fromJsonType(response, typeRef);

		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return tmpBeans;
	}

	/**
	 * Channel got-and-use figures for one store and date range, paged 10 rows at a time like the
	 * two queries above.
	 */
	public void queryChannelGotAndUseInfo(int PageIndex, String StoreGuid, String BeginDate, String EndDate, Handler handler) {

		QueryChannelGotAndUseInfoReq inReq = new QueryChannelGotAndUseInfoReq();
		inReq.setPageIndex(PageIndex);
		inReq.setPageSize(10);
		inReq.setStoreGuid(StoreGuid);
		inReq.setBeginDate(BeginDate);
		inReq.setEndDate(EndDate);

		inReq.appendToken();
		inReq.buildSignParam();
		try {
			String jsonStr = JsonUtil.toJson(inReq);
			String url = ServerUrls.getCouponServiceUrl(this.context, "queryChannelGotAndUseInfo");
			HttpPoster.postJson(context, url, jsonStr, handler);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the reply cannot be read.
	 */
	public QueryChannelGotAndUseInfoResp parseChannelGotAndUseInfo(String response) {
		QueryChannelGotAndUseInfoResp tmpBeans = null;

		try {
			TypeReference<QueryChannelGotAndUseInfoResp> typeRef = new TypeReference<QueryChannelGotAndUseInfoResp>() {
			};
			tmpBeans = JsonUtil.fromJsonType(response, typeRef);

		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return tmpBeans;
	}

	/**
	 * 销售、佣金、领取核销统计结果解析
	 */
	public SalesStatistics parseSalesStatistics(String response) {
		// Reads a statistics reply into SalesStatistics, or returns null if the body cannot be
		// read.
		SalesStatistics tmpBeans = null;

		try {
			TypeReference<SalesStatistics> typeRef = new TypeReference<SalesStatistics>() {
			};
			tmpBeans = JsonUtil.fromJsonType(response, typeRef);

		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return tmpBeans;
	}
}
