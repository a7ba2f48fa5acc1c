/*
 * Builds a request that hands a coupon to chosen channels. It carries the coupon ID, a count, a
 * commission, a settlement code and a list of channel entries. Each entry is either a
 * ChannelSetBusiness, created with channel type 0, or a ChannelSetStore, created with channel type
 * 1. The list holds both kinds under the base type, and plain ChannelSetListBean objects can sit
 * in it too.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateDesignatedChannelReq extends BaseInBean{
    @JsonProperty("CouponID")
    String couponID;          // 券的ID
    @JsonProperty("SendCount")
    int sendCount;            //投放数量
    @JsonProperty("Commission")
    double commission;
    @JsonProperty("Settlement")
    int settlement;
    /**
     * Declared as the base type, but Jackson writes each element by its runtime class. A
     * ChannelSetStore element therefore also sends BusinessGuid and StoreGuid next to ChannelType
     * and ChannelNote.
     */
    @JsonProperty("ChannelSetList")
    List<ChannelSetListBean> channelSetList;


    public String getCouponID() {
        return couponID;
    }

    public void setCouponID(String couponID) {
        this.couponID = couponID;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public int getSettlement() {
        return settlement;
    }

    public void setSettlement(int settlement) {
        this.settlement = settlement;
    }

    public List<ChannelSetListBean> getChannelSetList() {
        return channelSetList;
    }

    public void setChannelSetList(List<ChannelSetListBean> channelSetList) {
        this.channelSetList = channelSetList;
    }

    /**
     * The base channel entry that carries only the type code and the note; the subclasses read and
     * write channelType directly because it is package-private.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChannelSetListBean implements Serializable {
        private static final long serialVersionUID = -2062648802296215032L;
        @JsonProperty("ChannelType")
        int channelType;
        @JsonProperty("ChannelNote")
        String channelNote;

        public int getChannelType() {
            return channelType;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public String getChannelNote() {
            return channelNote;
        }

        public void setChannelNote(String channelNote) {
            this.channelNote = channelNote;
        }
    }
    /**
     * A channel entry for a business. For example, new ChannelSetBusiness("b1", "note") yields
     * ChannelType 0, BusinessGuid "b1" and ChannelNote "note".
     */
    public static class ChannelSetBusiness extends ChannelSetListBean{
        @JsonProperty("BusinessGuid")
        String businessGuid;
        /**
         * The only constructor. It sets the type code first and then the fields, and the class has
         * no no-argument constructor.
         */
        public ChannelSetBusiness(String businessGuid,String channelNote) {
            setChannelType(0);
            setBusinessGuid(businessGuid);
            setChannelNote(channelNote);
        }
        public String getBusinessGuid() {
            return businessGuid;
        }

        public void setBusinessGuid(String businessGuid) {
            this.businessGuid = businessGuid;
        }

        @Override
        public int getChannelType() {
            return channelType;
        }

        @Override
        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }
    }
    /**
     * A channel entry for a store inside a business. For example, new ChannelSetStore("b1", "s1",
     * "note") yields ChannelType 1, BusinessGuid "b1", StoreGuid "s1" and ChannelNote "note".
     */
    public static class ChannelSetStore extends ChannelSetListBean{

        @JsonProperty("StoreGuid")
        String storeGuid;
        @JsonProperty("BusinessGuid")
        String businessGuid;

        public ChannelSetStore(String businessGuid, String storeGuid,String channelNote) {
            setChannelType(1);
            setBusinessGuid(businessGuid);
            setStoreGuid(storeGuid);
            setChannelNote(channelNote);
        }

        public String getBusinessGuid() {
            return businessGuid;
        }

        public void setBusinessGuid(String businessGuid) {
            this.businessGuid = businessGuid;
        }

        public String getStoreGuid() {
            return storeGuid;
        }

        public void setStoreGuid(String storeGuid) {
            this.storeGuid = storeGuid;
        }

        @Override
        public int getChannelType() {
            return channelType;
        }

        @Override
        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }
    }
}
