/*
 * Flat holder shared by several answers, so each call fills only its own fields and leaves the
 * rest null, false or 0.
 */
package com.zentelix.baselib.okgo.model;

import java.io.Serializable;

/**
 * The data of a login (token, member, isNewMember) and of the invite calls (codes, counts, share
 * texts).
 */
public class SimpleResponse implements Serializable {

    public String token;
    public boolean isNewMember;
    /**
     * Fully qualified because the nested class below is also named User.
     */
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
     * The short member form of the follow suggestions.
     */
    public static class User implements Serializable {
        /**
         * Only three fields; Gson skips JSON keys that have no matching field.
         */
        public int id;
        public String headUrl;
        public String nickname;
    }
}
