/*
 * Holds a merchant-side summary returned as JSON: scalar counts and money figures, several
 * strings, two int flags, and a list of nested Advert entries. Each field is bound to a PascalCase
 * key through @JsonProperty, and unknown keys are ignored, so extra keys in the response do not
 * break parsing. The class has no logic; a mapper fills it and callers read it through getter and
 * setter pairs.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商户运营数据查询
 *
 */


@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "QueryChannelListResp")
public class QueryOperateInfoResp implements Serializable{
    /**
     * The root name on the class matters only when the mapper wraps or unwraps root values; by
     * default these fields are read from the top-level object.
     */
    @JsonProperty("AfqLogo")
    private String afqLogo;
    @JsonProperty("Notice")
    private String notice;
    @JsonProperty("MerchantCount")
    private int merchantCount;
    @JsonProperty("StoreCount")
    private int storeCount;
    @JsonProperty("IntroduceLink")
    private String introduceLink;
    @JsonProperty("GotCount")
    private int gotCount;
    @JsonProperty("UseCount")
    private int useCount;
    /**
     * This field name starts with an upper-case letter, unlike the others, so its setter assigns
     * it without this; the JSON key is still SaleInCome from the annotation.
     */
    @JsonProperty("SaleInCome")
    private double SaleInCome;
    @JsonProperty("PlatUrl")
    private String platUrl;
    /**
     * CreateAuthority and CertifyFlag are raw int flags without the private modifier, so other
     * classes in this package can read them directly. Absent keys leave them at 0.
     */
    @JsonProperty("CreateAuthority")
    int createAuthority;
    @JsonProperty("CertifyFlag")
    int certifyFlag;
    @JsonProperty("ChannelInCome")
    private double channelInCome;

    @JsonProperty("IntroShareTitle")
    private String introShareTitle;
    @JsonProperty("IntroShareInfo")
    private String introShareInfo;
    /**
     * The field stays null, not an empty list, when AdsLists is missing from the response, so
     * callers must check it before iterating.
     */
    @JsonProperty("AdsLists")
    private ArrayList<Advert> adsLists;
    /**
     * These keys and their accessors use the spelling Chanel, unlike ChannelInCome above. Both
     * spellings must stay as written to match the response keys.
     */
    @JsonProperty("ChanelCouponCount")
    private int chanelCouponCount;
    @JsonProperty("ChanelGotCount")
    private int chanelGotCount;
    @JsonProperty("ChanelUseCount")
    private int chanelUseCount;

    @JsonProperty("SelfCouponCount")
    private int selfCouponCount;  //商户自身抵扣券数量

    /**
     * Each accessor only reads or writes its field with no copying or checks, so getAdsLists
     * returns the same list the object holds.
     */
    public String getIntroShareTitle() {
        return introShareTitle;
    }

    public void setIntroShareTitle(String introShareTitle) {
        this.introShareTitle = introShareTitle;
    }

    public String getIntroShareInfo() {
        return introShareInfo;
    }

    public void setIntroShareInfo(String introShareInfo) {
        this.introShareInfo = introShareInfo;
    }

    public String getAfqLogo() {
        return afqLogo;
    }

    public void setAfqLogo(String afqLogo) {
        this.afqLogo = afqLogo;
    }

    public int getSelfCouponCount() {
        return selfCouponCount;
    }

    public void setSelfCouponCount(int selfCouponCount) {
        this.selfCouponCount = selfCouponCount;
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

    public double getSaleInCome() {
        return SaleInCome;
    }

    public void setSaleInCome(double saleInCome) {
        SaleInCome = saleInCome;
    }

    public int getChanelCouponCount() {
        return chanelCouponCount;
    }

    public void setChanelCouponCount(int chanelCouponCount) {
        this.chanelCouponCount = chanelCouponCount;
    }

    public int getChanelGotCount() {
        return chanelGotCount;
    }

    public void setChanelGotCount(int chanelGotCount) {
        this.chanelGotCount = chanelGotCount;
    }

    public int getChanelUseCount() {
        return chanelUseCount;
    }

    public void setChanelUseCount(int chanelUseCount) {
        this.chanelUseCount = chanelUseCount;
    }

    public double getChannelInCome() {
        return channelInCome;
    }

    public void setChannelInCome(double channelInCome) {
        this.channelInCome = channelInCome;
    }

    public int getCertifyFlag() {
        return certifyFlag;
    }

    public void setCertifyFlag(int certifyFlag) {
        this.certifyFlag = certifyFlag;
    }

    public int getCreateAuthority() {
        return createAuthority;
    }

    public void setCreateAuthority(int createAuthority) {
        this.createAuthority = createAuthority;
    }

    public String getPlatUrl() {
        return platUrl;
    }

    public void setPlatUrl(String platUrl) {
        this.platUrl = platUrl;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getMerchantCount() {
        return merchantCount;
    }

    public void setMerchantCount(int merchantCount) {
        this.merchantCount = merchantCount;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public String getIntroduceLink() {
        return introduceLink;
    }

    public void setIntroduceLink(String introduceLink) {
        this.introduceLink = introduceLink;
    }

	public ArrayList<Advert> getAdsLists() {
		return adsLists;
	}

	public void setAdsLists(ArrayList<Advert> adsLists) {
		this.adsLists = adsLists;
	}

	/**
	 * 广告
	 *
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Advert implements Serializable{

		/**
		 * AdvertLink and AdvertUrl are kept as two separate strings, and ShareTitle and ShareInfo
		 * are stored per advert, apart from the class-level IntroShareTitle and IntroShareInfo.
		 * Each field is null when its key is absent.
		 */
		@JsonProperty("AdvertLink")
		String advertLink;

		@JsonProperty("AdvertUrl")
		String advertUrl;
		@JsonProperty("ShareTitle")
		String shareTitle;
		@JsonProperty("ShareInfo")
		String shareInfo;
		
		public String getAdvertUrl() {
			return advertUrl;
		}
		public void setAdvertUrl(String advertUrl) {
			this.advertUrl = advertUrl;
		}
		public String getAdvertLink() {
			return advertLink;
		}
		public void setAdvertLink(String advertLink) {
			this.advertLink = advertLink;
		}
		public String getShareTitle() {
			return shareTitle;
		}
		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}
		public String getShareInfo() {
			return shareInfo;
		}
		public void setShareInfo(String shareInfo) {
			this.shareInfo = shareInfo;
		}
		
		
	}

}
