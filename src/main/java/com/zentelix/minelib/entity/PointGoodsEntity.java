/*
 * Describes one goods item that can be exchanged for points: name, picture, description, point
 * price, stock, category and id.
 */
package com.zentelix.minelib.entity;

import java.io.Serializable;

public class PointGoodsEntity implements Serializable {

    public String name;
    public String picUrl;
    public String detailparagraph;
    /**
     * This and the other boxed Integers stay null when absent, so unboxing them into an int throws
     * NullPointerException.
     */
    public Integer exchangeIntegral;
    public String flag;
    public Integer inventoryQuantity;
    public Integer categoryId;
    public Integer id;

    /**
     * Leaves id out, so two items that differ only by id log identically.
     */
    @Override
    public String toString() {
        return "PointGoodsEntity{" +
                "name='" + name + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", detailparagraph='" + detailparagraph + '\'' +
                ", exchangeIntegral=" + exchangeIntegral +
                ", flag='" + flag + '\'' +
                ", inventoryQuantity=" + inventoryQuantity +
                ", categoryId=" + categoryId +
                '}';
    }
}
