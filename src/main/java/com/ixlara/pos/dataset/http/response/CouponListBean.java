/*
 * Maps one coupon entry of a JSON reply onto plain fields with getters and setters. Jackson fills
 * each field from the capitalized key named in its annotation and skips keys that are not listed.
 * The root name "CouponListBean" only matters when the mapper is set to wrap or unwrap root
 * values.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "CouponListBean")
public class CouponListBean implements Serializable {
    @JsonProperty("CouponID")
    private String couponID;
    @JsonProperty("ChannelDetailGuid")
    private String channelDetailGuid;
    @JsonProperty("ItemTitle")
    private String itemTitle;
    /**
     * A missing key leaves 0, as it does for every numeric field in this class.
     */
    @JsonProperty("ItemType")
    private int itemType;
    /**
     * Held as a double, and the same field serves both coupon kinds, so read ItemType before using
     * it.
     */
    @JsonProperty("ItemValue")//itemType類型為代金券的面值 或者 折扣券的折扣
    private double itemValue;
    @JsonProperty("ValidNote")//有效期說明
    private String validNote;
    /**
     * A count sent by the server, and nothing here changes it when a coupon is taken.
     */
    @JsonProperty("GotCount")//已領取多少
    private int gotCount;
    /**
     * Stored as received, with no check that it is a well-formed link.
     */
    @JsonProperty("PreviewUrl")//詳情頁面鏈接
    private String previewUrl;

    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public String getChannelDetailGuid() {
        return channelDetailGuid;
    }

    public void setChannelDetailGuid(String channelDetailGuid) {
        this.channelDetailGuid = channelDetailGuid;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public double getItemValue() {
        return itemValue;
    }

    public void setItemValue(double itemValue) {
        this.itemValue = itemValue;
    }

    public String getValidNote() {
        return validNote;
    }

    public void setValidNote(String validNote) {
        this.validNote = validNote;
    }

    public int getGotCount() {
        return gotCount;
    }

    public void setGotCount(int gotCount) {
        this.gotCount = gotCount;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
