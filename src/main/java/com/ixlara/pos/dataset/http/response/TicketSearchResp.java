package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 优惠券查询结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TicketSearchResp {
}
