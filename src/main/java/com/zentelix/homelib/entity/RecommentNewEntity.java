/*
 * Banner and recommendation record used by the XBanner carousel through SimpleBannerInfo. It holds
 * display, share and routing fields. getXBannerUrl returns null, and getCircleId turns the string
 * circleId into an int.
 */
package com.zentelix.homelib.entity;

import android.text.TextUtils;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.io.Serializable;

/**
 * 推荐列表实体类（首页广告、轮播广告）
 *
 */

public class RecommentNewEntity extends SimpleBannerInfo implements Serializable {

    /**
     * Numeric id, printed first by toString.
     */
    public int id;

    public String detailparagraph;
    public String picUrl;
    public String type;
    public String area;
    public String url;
    public String status;
    public String sequenceNum;
    public String context;
    public String coverImageUrl;
    public int watchScore;
    public String name;
    public String shareUrl;
    public String shareDescription;
    public String isJumpNative;
    /**
     * Kept as a string. Use getCircleId for the numeric value.
     */
    public String circleId;

    /**
     * Always returns null. The image address is carried in picUrl and coverImageUrl instead of
     * through this hook.
     */
    @Override
    public Object getXBannerUrl() {
        return null;
    }

    @Override
    public String toString() {
        return "RecommentNewEntity{" +
                "id=" + id +
                ", detailparagraph='" + detailparagraph + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", type='" + type + '\'' +
                ", area='" + area + '\'' +
                ", url='" + url + '\'' +
                ", status='" + status + '\'' +
                ", sequenceNum='" + sequenceNum + '\'' +
                ", context='" + context + '\'' +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", watchScore=" + watchScore +
                ", name='" + name + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareDescription='" + shareDescription + '\'' +
                ", isJumpNative='" + isJumpNative + '\'' +
                ", circleId='" + circleId + '\'' +
                '}';
    }

    /**
     * A null or empty circleId gives 0, and "15" gives 15. Any non-numeric text, such as "a1",
     * makes Integer.parseInt throw NumberFormatException.
     */
    public int getCircleId() {
        return TextUtils.isEmpty(circleId)?0:Integer.parseInt(circleId);
    }
}
