// Stand-in for lzy NineGridView 0.2.x (com.lzy.ninegrid.ImageInfo): one picture of a nine-grid,
// its thumbnail and its full-size address (the stand-in grid draws no pictures, so neither is kept).
package com.lzy.ninegrid;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    public void setThumbnailUrl(String thumbnailUrl) {
    }

    public void setBigImageUrl(String bigImageUrl) {
    }
}
