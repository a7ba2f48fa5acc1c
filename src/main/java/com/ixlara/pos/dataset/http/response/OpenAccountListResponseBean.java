/*
 * Holds one bank entry read from JSON, with the BankName and SmallLogoUrl keys mapped to the two
 * fields by Jackson annotations. The getters and setters only read and write those fields.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 开户银行
 */
public class OpenAccountListResponseBean {

    @JsonProperty("BankName")
    private String bankName;

    @JsonProperty("SmallLogoUrl")
    private String smallLogoUrl;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getSmallLogoUrl() {
        return smallLogoUrl;
    }

    public void setSmallLogoUrl(String smallLogoUrl) {
        this.smallLogoUrl = smallLogoUrl;
    }
}
