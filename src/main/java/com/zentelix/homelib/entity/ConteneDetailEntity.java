/*
 * Serializable content detail record. It adds circle, comment, location and praise fields to the
 * User fields it inherits. Comments come in two lists, commentVoList and records. toString prints
 * its own fields plus the inherited memberType, memberId and nickname.
 */
package com.zentelix.homelib.entity;

import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.qiaole.entity.CommentEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Extends User, so one detail object also carries the poster's member data.
 */
public class ConteneDetailEntity  extends User implements Serializable {

    public String circleName;
    /**
     * Comment count as reported. It need not equal the size of either comment list.
     */
    public int commentNum;
    public String isPraise;
    public String createdOn;
    public String context;
    public String url;
    public String type;
    public String   location;
    public String logoUrl;
    public String isJoinCircle;
    public int circleId;
    /**
     * commentVoList and records both hold CommentEntity values, and either may be null.
     */
    public List<CommentEntity> commentVoList;
    public List<CommentEntity> records;
    public String rewardTag;
    /**
     * Prints every own field plus three User fields. Other inherited fields are left out.
     */
    @Override

    public String toString() {
        return "ConteneDetailEntity{" +
                "circleName='" + circleName + '\'' +
                ", commentNum=" + commentNum +
                ", isPraise='" + isPraise + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", context='" + context + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", location='" + location + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", isJoinCircle='" + isJoinCircle + '\'' +
                ", circleId=" + circleId +
                ", commentVoList=" + commentVoList +
                ", records=" + records +
                ", rewardTag='" + rewardTag + '\'' +
                ", memberType='" + memberType + '\'' +
                ", memberId=" + memberId +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
