/*
 * Paged search request that targets a store by ToStoreID and a business by ToBusGuid. It has no
 * superclass besides Object, so its JSON holds only these four keys.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonRootName("TicketSearchToBean")
public class TicketSearchToBean {

    @JsonProperty("ToStoreID")
    private String toStoreID;

    /**
     * The paging fields are primitive ints and are sent as 0 unless set.
     */
    @JsonProperty("PageSize")
    private int pageSize;

    @JsonProperty("PageIndex")
    private int pageIndex;

    /**
     * Null until set, as is ToStoreID.
     */
    @JsonProperty("ToBusGuid")
    private String toBusGuid;





    public String getToStoreID() {
        return toStoreID;
    }

    public void setToStoreID(String toStoreID) {
        this.toStoreID = toStoreID;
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

    public String getToBusGuid() {
        return toBusGuid;
    }

    public void setToBusGuid(String toBusGuid) {
        this.toBusGuid = toBusGuid;
    }
}
