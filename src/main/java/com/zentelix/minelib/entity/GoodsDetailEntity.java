package com.zentelix.minelib.entity;

import com.zentelix.baselib.qiaole.entity.OrderItemDetailVo;

import java.io.Serializable;
import java.util.List;

/**
 * 积分兑换订单：订单号、状态、商品行和收货信息
 */
public class GoodsDetailEntity implements Serializable, Cloneable {

    private String orderNo;
    /**
     * "1" 待发货, "2" 已发货, "3" 已完成, "4" 已取消
     */
    private String status;
    private List<OrderItemDetailVo> itemOrderDetailVoList;
    private Integer exchangeIntegral;
    private String productName;
    private String productPicUrl;
    private String receiverName;
    private String receiverTel;
    private String province;
    private String city;
    private String area;
    private String detailAddress;

    public String getOrderNo() {
        return orderNo;
    }

    public String getStatus() {
        return status;
    }

    public List<OrderItemDetailVo> getItemOrderDetailVoList() {
        return itemOrderDetailVoList;
    }

    public Integer getExchangeIntegral() {
        return exchangeIntegral;
    }

    public void setExchangeIntegral(Integer exchangeIntegral) {
        this.exchangeIntegral = exchangeIntegral;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPicUrl() {
        return productPicUrl;
    }

    public void setProductPicUrl(String productPicUrl) {
        this.productPicUrl = productPicUrl;
    }

    /**
     * 订单状态文字
     */
    public String getStartsContent(String status) {
        if ("1".equals(status)) {
            return "待发货";
        } else if ("2".equals(status)) {
            return "已发货";
        } else if ("3".equals(status)) {
            return "已完成";
        } else if ("4".equals(status)) {
            return "已取消";
        }
        return "";
    }

    /**
     * 收货信息：收货人、电话、地址各占一行
     */
    public String receivingInfo() {
        return "收货人：" + nonNull(receiverName) + "\n"
                + "联系电话：" + nonNull(receiverTel) + "\n"
                + "收货地址：" + nonNull(province) + nonNull(city) + nonNull(area) + nonNull(detailAddress);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * 同一订单的另一商品行：各字段相同的浅拷贝
     */
    @Override
    public GoodsDetailEntity clone() {
        try {
            return (GoodsDetailEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "GoodsDetailEntity{" +
                "orderNo='" + orderNo + '\'' +
                ", status='" + status + '\'' +
                ", itemOrderDetailVoList=" + itemOrderDetailVoList +
                ", exchangeIntegral=" + exchangeIntegral +
                ", productName='" + productName + '\'' +
                '}';
    }
}
