/*
 * Upload body that pairs an item set guid with a list of ConponsImgTxtReq text blocks, written
 * under ItemSetGuid and Texts. Unknown keys are ignored on reading.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

@JsonRootName(value = "ConponsImgUpload")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConponsImgUpload implements Serializable {

    private static final long serialVersionUID = -7061750977082032665L;

    @JsonProperty("ItemSetGuid")
    private String itemSetGuid;

    /**
     * Each element carries its own Sort value, and this class keeps the list in the order it was
     * set.
     */
    @JsonProperty("Texts")
    private List<ConponsImgTxtReq> texts;

    public String getItemSetGuid() {
        return itemSetGuid;
    }

    public void setItemSetGuid(String itemSetGuid) {
        this.itemSetGuid = itemSetGuid;
    }

    public List<ConponsImgTxtReq> getTexts() {
        return texts;
    }

    public void setTexts(List<ConponsImgTxtReq> texts) {
        this.texts = texts;
    }
}
