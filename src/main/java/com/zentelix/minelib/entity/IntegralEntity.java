/*
 * Holds one point-record row by extending User, so each record carries the inherited user fields
 * alongside its own type name, grade and receive time.
 */
package com.zentelix.minelib.entity;

import com.zentelix.baselib.component.yueyunsdk.user.entities.User;

import java.io.Serializable;

public class IntegralEntity extends User implements Serializable {

    public String integralTypeName;
    public int grade;
    public long receiveDate;

    /**
     * Of the inherited User fields, only nickname and memberType are printed.
     */
    @Override
    public String toString() {
        return "IntegralEntity{" +
                "integralTypeName='" + integralTypeName + '\'' +
                ", grade=" + grade +
                ", receiveDate=" + receiveDate +
                ", nickname='" + nickname + '\'' +
                ", memberType='" + memberType + '\'' +
                '}';
    }
}
