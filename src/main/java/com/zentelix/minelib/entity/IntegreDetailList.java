/*
 * Wraps a page of point records with two per-month totals; the page is a BaseEntity of the
 * caller's element type T, and toString prints it through BaseEntity's own toString.
 */
package com.zentelix.minelib.entity;

import com.zentelix.baselib.base.BaseEntity;

import java.io.Serializable;

public class IntegreDetailList<T> implements Serializable {

    public int currMonthUsedInteger;
    public int currMonthGetInteger;
    public BaseEntity<T> detailPage;

    @Override
    public String toString() {
        return "IntegreDetailList{" +
                "currMonthUsedInteger=" + currMonthUsedInteger +
                ", currMonthGetInteger=" + currMonthGetInteger +
                ", detailPage=" + detailPage +
                '}';
    }

}
