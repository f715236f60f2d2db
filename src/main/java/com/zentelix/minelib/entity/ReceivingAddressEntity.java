/*
 * Holds one delivery address as a serializable value: the receiver's name and phone, the province,
 * city, area and street detail, an id, and a string flag that marks the default address. Fields
 * are only read through getters. toString prints every field, quoting the string fields and
 * leaving id bare.
 */
package com.zentelix.minelib.entity;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ReceivingAddressEntity implements Serializable {

    private Integer id;
    private String receiverName;
    private String receiverTel;
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    /**
     * "1" = the default address.
     */
    private String isDefault;

    public Integer getId() {
        return id;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverTel() {
        return receiverTel;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    /**
     * Returns the flag as stored, so callers compare it with the string "1". It is null when the
     * field was never filled.
     */
    public String getIsDefault() {
        return isDefault;
    }

    @Override
    public String toString() {
        return "ReceivingAddressEntity{" +
                "id=" + id +
                ", receiverName='" + receiverName + '\'' +
                ", receiverTel='" + receiverTel + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", isDefault='" + isDefault + '\'' +
                '}';
    }
}
