/*
 * Serializable holder for one comment record: the commenter's details, the comment text and level,
 * and the links and labels of the related item. All fields are public, and getMemberType is the
 * one accessor, supplying a default member type.
 */
package com.zentelix.baselib.qiaole.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class CommentEntity implements Serializable {

    public int id;
    public int memberId;
    public String createdOn;
    public String nickname;
    public String content;
    public int commentLevel;
    public String headUrl;
    public String context;
    public String type;
    public String url;
    public String detailUrl;
    public String circleName;
    public String shareUrl;
    public String title;
    public String category;
    public int tabId;
    public String memberType;

    /**
     * Returns "0" when memberType is null or empty, otherwise its own value; the field itself is
     * not changed, so reading memberType directly can still give null.
     */
    public String getMemberType() {
        return TextUtils.isEmpty(memberType) ? "0" : memberType;
    }

    @Override
    public String toString() {
        return "CommentEntity{" +
                "id=" + id +
                ", memberId=" + memberId +
                ", createdOn='" + createdOn + '\'' +
                ", nickname='" + nickname + '\'' +
                ", content='" + content + '\'' +
                ", commentLevel=" + commentLevel +
                ", headUrl='" + headUrl + '\'' +
                ", context='" + context + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", circleName='" + circleName + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", title='" + title + '\'' +
                ", category='" + category + '\'' +
                ", tabId=" + tabId +
                ", memberType='" + memberType + '\'' +
                '}';
    }
}
