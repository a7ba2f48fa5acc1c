/*
 * Paged ticket search request filtered by category, store, channel business and channel store,
 * plus a VersionNo string. The fields are declared after their accessors, which does not matter to
 * Jackson because each key is fixed by its annotation.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonRootName("TicketSearchInBean")
public class TicketSearchInBean extends BaseInBean {
    /**
     * Sent under the key Category even though the field and its accessors carry the m prefix.
     */
    @JsonProperty("Category")
    private int mCategory;

    public int getmCategory() {
        return mCategory;
    }

    public void setmCategory(int mCategory) {
        this.mCategory = mCategory;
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

    public String getStoreGuid() {
        return storeGuid;
    }

    public void setStoreGuid(String storeGuid) {
        this.storeGuid = storeGuid;
    }

    public String getChannelBusinessGuid() {
        return channelBusinessGuid;
    }

    public void setChannelBusinessGuid(String channelBusinessGuid) {
        this.channelBusinessGuid = channelBusinessGuid;
    }

    public String getChannelStoreGuid() {
        return channelStoreGuid;
    }

    public void setChannelStoreGuid(String channelStoreGuid) {
        this.channelStoreGuid = channelStoreGuid;
    }

    /**
     * PageSize and PageIndex are primitive ints, so both go out as 0 unless set.
     */
    @JsonProperty("PageSize")
    private int pageSize;

    @JsonProperty("PageIndex")
    private int pageIndex;

    @JsonProperty("StoreGuid")
    private String storeGuid;

    /**
     * The key is spelled ChannelBusinessGuid; a payload using another spelling is skipped rather
     * than rejected, because unknown keys are ignored.
     */
    @JsonProperty("ChannelBusinessGuid")
    private String channelBusinessGuid;

    @JsonProperty("ChannelStoreGuid")
    private String channelStoreGuid;




    /**
     * Stays null until set, like the other String fields.
     */
    @JsonProperty("VersionNo")
    private String versionNo;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

}
