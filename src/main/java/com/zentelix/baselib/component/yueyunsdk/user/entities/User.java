/*
 * Plain data holder for a member, filled by Gson from server JSON and stored in the member table.
 * Gson matches JSON keys to these field names, so renaming a field silently leaves it at its
 * default. The class is Serializable without a declared serialVersionUID, so any change to its
 * fields changes the computed id, and copies serialized earlier then fail to deserialize.
 */
package com.zentelix.baselib.component.yueyunsdk.user.entities;

import java.io.Serializable;

/**
 * A member as the server sends it and as UserInfoTable keeps it. The self-info call fills memberId,
 * which callers copy into id.
 */
public class User implements Serializable {
    /**
     * Numeric fields that are missing from the JSON stay 0.
     */
    public int id;
    public int memberId;
    public String sex;
    public String birthday;
    public String nickname;
    public String mobile;
    public String headUrl;
    public String province;
    public String city;
    public String wxid;
    public String code;           //邀请码
    /**
     * Flags such as this one and isFollow are strings compared as text like "1", not booleans.
     */
    public String isCheckInToday; //今日是否签到
    public int integral;          //积分
    public String memberType;     //"1" 为VIP
    public int newPraiseNum;      //新点赞数
    public int newCommentNum;     //新评论数
    public int invitationMemberNum; //新邀请数
    public int praiseNum;
    public int fansNum;
    public int followNum;
    public String isFollow;       //"1" 已关注
    public int checkInCount;      //连续签到天数

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", memberId=" + memberId +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", nickname='" + nickname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", wxid='" + wxid + '\'' +
                ", code='" + code + '\'' +
                ", isCheckInToday='" + isCheckInToday + '\'' +
                ", integral=" + integral +
                ", memberType='" + memberType + '\'' +
                ", newPraiseNum=" + newPraiseNum +
                ", newCommentNum=" + newCommentNum +
                ", invitationMemberNum=" + invitationMemberNum +
                ", praiseNum=" + praiseNum +
                ", fansNum=" + fansNum +
                ", followNum=" + followNum +
                ", isFollow='" + isFollow + '\'' +
                '}';
    }
}
