/*
 * One block of text with its images: an ordering number, the text, and a list of ConponsImgBean,
 * written under Sort, TextContent and Images.
 */
package com.ixlara.pos.dataset.http.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.ixlara.pos.dataset.http.ConponsImgBean;

import java.io.Serializable;
import java.util.List;

/**
 * 券图文消息
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "ConponsImgTxtReq")
public class ConponsImgTxtReq implements Serializable {
    /**
     * An unset sort stays 0, so blocks that were never given one share the same order value.
     */
    @JsonProperty(value = "Sort")
    private int sort;
    @JsonProperty(value = "TextContent")
    private String textContent;
    @JsonProperty(value = "Images")
    private List<ConponsImgBean> images;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public List<ConponsImgBean> getImages() {
        return images;
    }

    public void setImages(List<ConponsImgBean> images) {
        // The list reference is stored as given with no copy, so later changes the caller makes to
        // it show up in this object.
        this.images = images;
    }

    @Override
    public String toString() {
        // images is printed through the list's own toString.
        return "ConponsImgTxtReq{" +
                "sort=" + sort +
                ", textContent='" + textContent + '\'' +
                ", images=" + images +
                '}';
    }
}
