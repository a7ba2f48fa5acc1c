/*
 * Decodes a JSON reply with two totals, SumGotCount and SumUseCount, plus a GotAndUseList array.
 * Each array entry becomes a nested GotAndUseListInfo object holding an ID, a title, got and use
 * counts and a unit name. Both levels skip unknown keys.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryChannelGotAndUseInfoResp implements Serializable {

    /**
     * The totals are taken as sent; nothing here sums the list to check them, so they may differ
     * from the entries.
     */
    @JsonProperty("SumGotCount")
    private int sumGotCount; //领取券总数

    @JsonProperty("SumUseCount")
    private int sumUseCount;  //使用券总数

    /**
     * Left null when the key is absent, while an empty array gives an empty list.
     */
    @JsonProperty("GotAndUseList")
    private List<GotAndUseListInfo> gotAndUseList;

    public int getSumGotCount() {
        return sumGotCount;
    }

    public void setSumGotCount(int sumGotCount) {
        this.sumGotCount = sumGotCount;
    }

    public int getSumUseCount() {
        return sumUseCount;
    }

    public void setSumUseCount(int sumUseCount) {
        this.sumUseCount = sumUseCount;
    }

    public List<GotAndUseListInfo> getGotAndUseList() {
        return gotAndUseList;
    }

    public void setGotAndUseList(List<GotAndUseListInfo> gotAndUseList) {
        this.gotAndUseList = gotAndUseList;
    }


    // static so Jackson can create list elements without an enclosing instance
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GotAndUseListInfo implements Serializable {
        /**
         * Each entry is decoded on its own, so a missing count in one entry leaves 0 there without
         * affecting the others.
         */
        @JsonProperty("CouponID")
        private String couponID;   //卡券ID

        @JsonProperty("ItemTitle")
        private String itemTitle;  //卡券标题

        /**
         * GotCount and UseCount are primitive ints, so a missing key leaves 0 rather than null.
         */
        @JsonProperty("GotCount")
        private int gotCount;  //领取券数量

        @JsonProperty("UseCount")
        private int useCount;  //使用券数量

        /**
         * UnitName is stored per entry, so entries in one list may carry different names.
         */
        @JsonProperty("UnitName")
        private String unitName;   //商家名称

        public String getCouponID() {
            return couponID;
        }

        public void setCouponID(String couponID) {
            this.couponID = couponID;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public void setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
        }

        public int getGotCount() {
            return gotCount;
        }

        public void setGotCount(int gotCount) {
            this.gotCount = gotCount;
        }

        public int getUseCount() {
            return useCount;
        }

        public void setUseCount(int useCount) {
            this.useCount = useCount;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }
}
