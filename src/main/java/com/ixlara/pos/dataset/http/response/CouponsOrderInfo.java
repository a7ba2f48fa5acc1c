/*
 * Binds the "ItemGuid" and "ItemName" keys of a JSON reply to the pgguid and pgname fields, and
 * adds a flag that lives only in memory. There is no ignoreUnknown here, so under Jackson's
 * default settings any other key is rejected.
 */
package com.ixlara.pos.dataset.http.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonRootName(value = "CouponsOrderInfo")
public class CouponsOrderInfo implements Serializable {

    /**
     * 團購（拼團）的單據信息
     */
    private static final long serialVersionUID = -4482108903878313892L;

    @JsonProperty("ItemGuid")
    private String pgguid;//團購（拼團）guid

    @JsonProperty("ItemName")
    private String pgname;// 團購(拼團) 的名稱

    /**
     * Excluded from JSON in both directions, so it starts false after decoding and only setFlag
     * changes it.
     */
    @JsonIgnore
    private boolean flag;//是否展開客戶明細

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getPgguid() {
        return pgguid;
    }

    public void setPgguid(String pgguid) {
        this.pgguid = pgguid;
    }

    public String getPgname() {
        return pgname;
    }

    public void setPgname(String pgname) {
        this.pgname = pgname;
    }
}
