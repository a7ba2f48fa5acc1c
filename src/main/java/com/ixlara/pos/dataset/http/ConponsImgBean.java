/*
 * Describes one coupon image for JSON transfer: where it is stored, its name, its position and an
 * operation flag. isImageIndex is exposed as a public field, while the other fields go through
 * getters and setters.
 */
package com.ixlara.pos.dataset.http;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * 优惠券的图片：OSS 路径、名称、排序，Operflag 0 新图片、3 已上传
 */
public class ConponsImgBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 1 表示封面图
     */
    @JsonProperty("IsImageIndex")
    public int isImageIndex;

    @JsonProperty("ImagePath")
    private String imagePath;

    @JsonProperty("ImgName")
    private String imgName;

    /**
     * Holds the 0 or 3 state named in the class comment; any other int passes through unchecked.
     */
    @JsonProperty("Operflag")
    private int operflag;

    @JsonProperty("Sort")
    private int sort;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public int getOperflag() {
        return operflag;
    }

    public void setOperflag(int operflag) {
        this.operflag = operflag;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // Leaves out imgName and isImageIndex, so log output shows only the path, flag and sort.
        return "ConponsImgBean{imagePath=" + imagePath + ", operflag=" + operflag + ", sort=" + sort + "}";
    }
}
