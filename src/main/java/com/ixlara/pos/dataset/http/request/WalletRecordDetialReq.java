/*
 * Request for the details of one wallet record, named by the WalletRecordID key on top of the
 * BaseInBean fields.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixlara.pos.dataset.bean.BaseInBean;

public class WalletRecordDetialReq extends BaseInBean {

    /**
     * Null until set.
     */
    @JsonProperty("WalletRecordID")
    String walletRecordID;


    public String getWalletRecordID() {
        return walletRecordID;
    }

    public void setWalletRecordID(String walletRecordID) {
        this.walletRecordID = walletRecordID;
    }
}
