package com.zentelix.baselib.okgo.model;

import java.io.Serializable;

/**
 * The data of a login (token, member, isNewMember) and of the invite calls (codes, counts, share
 * texts).
 */
public class SimpleResponse implements Serializable {

    public String token;
    public boolean isNewMember;
    public com.zentelix.baselib.component.yueyunsdk.user.entities.User member;

    public String qrCodeUrl;
    public String invitationCode;
    public String recommendRegGrade;
    public int invitationMemberCurrDayNum;
    public int invitationMemberNum;
    public String invitationRegUrl;
    public String shareDescription;
    public String shareLogo;
    public String shareTitle;

    /**
     * The short member form of the older screens (follow suggestions, the old mine page).
     */
    public static class User implements Serializable {
        public int id;
        public int memberId;
        public int integral;
        public int praiseNum;
        public int followNum;
        public int fansNum;
        public int checkInCount;
        public String headUrl;
        public String nickname;
        public String sex;
        public String isCheckInToday;
    }
}
