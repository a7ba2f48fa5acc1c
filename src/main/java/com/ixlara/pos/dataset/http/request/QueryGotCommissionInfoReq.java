package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixlara.pos.dataset.http.response.QueryCouponSalesInfoReq;

/**
 * Description:查询领取以及佣金情况请求
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryGotCommissionInfoReq extends QueryCouponSalesInfoReq {
}
