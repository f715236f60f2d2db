/*
 * Serializable line of an order. The app sets productId and quantity; the other three fields have
 * only getters here, and toString prints all five.
 */
package com.zentelix.baselib.qiaole.entity;

import java.io.Serializable;

/**
 * One line of a points-shop order: the goods and how many. The server adds the goods' name,
 * picture and price when it lists the orders.
 */
public class OrderItemDetailVo implements Serializable {

    /**
     * Public and settable; as an Integer it stays null until set.
     */
    public Integer productId;
    /**
     * Primitive, so 0 when never set.
     */
    public int quantity;
    /**
     * An Integer, so null when no value came; unboxing it without a check would throw.
     */
    private Integer exchangeIntegral;
    private String productName;
    private String productPicUrl;

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Integer getExchangeIntegral() {
        return exchangeIntegral;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }

    @Override
    public String toString() {
        return "OrderItemDetailVo{" +
                "productId=" + productId +
                ", quantity=" + quantity +
                ", exchangeIntegral=" + exchangeIntegral +
                ", productName='" + productName + '\'' +
                ", productPicUrl='" + productPicUrl + '\'' +
                '}';
    }
}
