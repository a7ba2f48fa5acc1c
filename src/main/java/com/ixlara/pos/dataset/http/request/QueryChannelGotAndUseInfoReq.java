package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.ixlara.pos.dataset.http.response.QueryCouponSalesInfoReq;

/**
 * Description:通过渠道领取和使用的优惠券信息请求bean
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryChannelGotAndUseInfoReq extends QueryCouponSalesInfoReq {
}
