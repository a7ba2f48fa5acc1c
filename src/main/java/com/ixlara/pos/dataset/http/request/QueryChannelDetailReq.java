/*
 * Paged request for one promotion channel's details, identified by ChannelRecordGuid.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

/**
 * 查询渠道详情的请求（queryChannelDetail）
 */
public class QueryChannelDetailReq extends BaseInBean {

    /**
     * A string ID passed through unchanged; if it is null, Jackson writes a JSON null by default.
     */
    @JsonProperty("ChannelRecordGuid")
    private String channelRecordGuid;

    /**
     * PageSize and PageIndex are ints, so unset values go out as 0 rather than being left out of
     * the JSON.
     */
    @JsonProperty("PageSize")
    private int pageSize;

    @JsonProperty("PageIndex")
    private int pageIndex;

    public String getChannelRecordGuid() {
        return channelRecordGuid;
    }

    public void setChannelRecordGuid(String channelRecordGuid) {
        this.channelRecordGuid = channelRecordGuid;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
