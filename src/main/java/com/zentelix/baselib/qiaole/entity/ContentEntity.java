/*
 * Content record that can pass between Android components as a Parcelable and appear in multi-type
 * lists as a MultiItemEntity; SchoolAdapter reads its cover, url, praise, watch and context
 * fields. The Parcel constructor reads every field back in the exact order writeToParcel writes
 * them, so the two sequences must change together. getItemType returns tabType as the list view
 * type, but first overwrites any value other than 1, 2 or 3 with -1, so the object itself changes
 * on that call.
 */
package com.zentelix.baselib.qiaole.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ContentEntity implements Parcelable, MultiItemEntity {

    public String createdOn;
    public String lastUpdated;
    public int id;
    public String context;
    public String url;
    public String type;
    public int memberId;
    public String city;
    public String location;
    public int commentNum;
    public int praiseNum;
    public String circleIdList;
    public String nickname;
    public String headUrl;
    public String circleName;
    public int watchNum;
    public String idList;
    public String isFollow;
    /**
     * View type for multi-item lists; only 1, 2 and 3 survive getItemType, and every other value
     * is replaced by -1.
     */
    public int tabType;
    public String isPraise;
    public String detailUrl;
    public String isCollection;
    public int tabId;
    public String shareUrl;
    public String rewardTag;
    public String memberType;
    public String coverImageUrl;
    public String detailparagraph;
    public String htmlLink;

    /**
     * Reads fields in the same sequence writeToParcel writes them; ints and strings are
     * interleaved, so one out-of-place read makes every later read return wrong values.
     */
    protected ContentEntity(Parcel in) {
        createdOn = in.readString();
        lastUpdated = in.readString();
        id = in.readInt();
        context = in.readString();
        url = in.readString();
        type = in.readString();
        memberId = in.readInt();
        city = in.readString();
        location = in.readString();
        commentNum = in.readInt();
        praiseNum = in.readInt();
        circleIdList = in.readString();
        nickname = in.readString();
        headUrl = in.readString();
        circleName = in.readString();
        watchNum = in.readInt();
        idList = in.readString();
        isFollow = in.readString();
        tabType = in.readInt();
        isPraise = in.readString();
        detailUrl = in.readString();
        isCollection = in.readString();
        tabId = in.readInt();
        // Here, as in writeToParcel, detailparagraph comes before coverImageUrl and both follow
        // tabId, unlike the order the fields are declared in.
        detailparagraph = in.readString();
        coverImageUrl = in.readString();
        shareUrl = in.readString();
        rewardTag = in.readString();
        memberType = in.readString();
        htmlLink = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild ContentEntity objects and arrays from
     * a Parcel.
     */
    public static final Creator<ContentEntity> CREATOR = new Creator<ContentEntity>() {
        @Override
        public ContentEntity createFromParcel(Parcel in) {
            return new ContentEntity(in);
        }

        @Override
        public ContentEntity[] newArray(int size) {
            return new ContentEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor; a new field must be added
        // at the same position in both.
        dest.writeString(createdOn);
        dest.writeString(lastUpdated);
        dest.writeInt(id);
        dest.writeString(context);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeInt(memberId);
        dest.writeString(city);
        dest.writeString(location);
        dest.writeInt(commentNum);
        dest.writeInt(praiseNum);
        dest.writeString(circleIdList);
        dest.writeString(nickname);
        dest.writeString(headUrl);
        dest.writeString(circleName);
        dest.writeInt(watchNum);
        dest.writeString(idList);
        dest.writeString(isFollow);
        dest.writeInt(tabType);
        dest.writeString(isPraise);
        dest.writeString(detailUrl);
        dest.writeString(isCollection);
        dest.writeInt(tabId);
        dest.writeString(detailparagraph);
        dest.writeString(coverImageUrl);
        dest.writeString(shareUrl);
        dest.writeString(rewardTag);
        dest.writeString(memberType);
        dest.writeString(htmlLink);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }


    @Override
    public int getItemType() {
        // Unknown tab types are normalized to -1
        if (tabType != 1 && tabType != 2 && tabType != 3) {
            // The write sticks: a tabType of 5 becomes -1 here, and later toString or
            // writeToParcel calls also carry -1.
            tabType = -1;
        }
        return tabType;
    }

    @Override
    public String toString() {
        // Prints all 29 fields; tabType shows -1 if getItemType has already normalized it.
        return "ContentEntity{" +
                "createdOn='" + createdOn + '\'' +
                ", lastUpdated='" + lastUpdated + '\'' +
                ", id=" + id +
                ", context='" + context + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", memberId=" + memberId +
                ", city='" + city + '\'' +
                ", location='" + location + '\'' +
                ", commentNum=" + commentNum +
                ", praiseNum=" + praiseNum +
                ", circleIdList='" + circleIdList + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", circleName='" + circleName + '\'' +
                ", watchNum=" + watchNum +
                ", idList='" + idList + '\'' +
                ", isFollow='" + isFollow + '\'' +
                ", tabType=" + tabType +
                ", isPraise='" + isPraise + '\'' +
                ", detailUrl='" + detailUrl + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", tabId=" + tabId +
                ", shareUrl='" + shareUrl + '\'' +
                ", rewardTag='" + rewardTag + '\'' +
                ", memberType='" + memberType + '\'' +
                ", detailparagraph='" + detailparagraph + '\'' +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", htmlLink='" + htmlLink + '\'' +
                '}';
    }
}
