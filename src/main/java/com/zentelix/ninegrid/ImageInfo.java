/*
 * Carries the two addresses of one grid picture. NineGridView loads thumbnailUrl into its cells,
 * and ImagePreviewActivity shows bigImageUrl, falling back to thumbnailUrl when bigImageUrl is
 * null. It is Serializable so a list of them can travel as an intent extra.
 */
package com.zentelix.ninegrid;

import java.io.Serializable;

/**
 * 九宫格中的一张图片：缩略图地址和大图地址
 */
public class ImageInfo implements Serializable {

    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
                "thumbnailUrl='" + thumbnailUrl + '\'' +
                ", bigImageUrl='" + bigImageUrl + '\'' +
                '}';
    }
}
