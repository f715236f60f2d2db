/*
 * Carries the data for a lottery entry: share title, logo, link and description, a detail link,
 * and displayLottery, all as Strings that may be null.
 */
package com.zentelix.minelib.entity;

import java.io.Serializable;

public class LotteryEntity implements Serializable {

    public String shareTitle;
    public String displayLottery;
    public String shareLogo;
    public String shareUrl;
    public String shareDescription;
    public String detailUrl;

    /**
     * A null field prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "LotteryEntity{" +
                "shareTitle='" + shareTitle + '\'' +
                ", displayLottery='" + displayLottery + '\'' +
                ", shareLogo='" + shareLogo + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareDescription='" + shareDescription + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                '}';
    }
}
