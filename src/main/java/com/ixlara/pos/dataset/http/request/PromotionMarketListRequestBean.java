/*
 * Carries the filters and paging of a market-channel list query as JSON fields: industry, city,
 * keyword, page index, page size and sort mode, on top of what BaseInBean adds. Unknown incoming
 * keys are skipped, and each accessor only reads or writes its field.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.bean.BaseInBean;

import java.io.Serializable;

/**
 * 通过关键字获取营销渠道列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("PromotionMarketListRequestBean")
public class PromotionMarketListRequestBean extends BaseInBean implements Serializable  {

    /**
     * Java serialization compares this value when reading objects back, so changing it makes
     * objects serialized earlier fail to load.
     */
    private static final long serialVersionUID = -2812172527250571512L;

    /***
     * 行业
     */
    @JsonProperty("Industry")
    String industry;

    /***
     * 城市标识
     */
    @JsonProperty("CityID")
    String cityID;

    /***
     * 关键字
     */
    @JsonProperty("KeyWord")
    String keyWord;

    /***
     * 页码
     */
    @JsonProperty("PageIndex")
    int pageIndex;

    /***
     * 分页条数
     */
    @JsonProperty("PageSize")
    int pageSize;

    /***
     * 排序规则 1:推广话题数多  2:接入商家多 3:转化率高
     */
    @JsonProperty("SortMode")
    int  sortMode;


    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public int getSortMode() {
        return sortMode;
    }

    /**
     * Stores any int as given; a value other than the listed sort codes is sent on unchecked.
     */
    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    /**
     * pageSize and pageIndex are plain ints that stay 0 when never set or absent from the JSON; no
     * range check is made here.
     */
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

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }
}
