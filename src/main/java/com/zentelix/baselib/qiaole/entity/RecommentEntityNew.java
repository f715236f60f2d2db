/*
 * Models one page of a paged content list: the page counters plus a list of ContentEntity records.
 * Both the page and each record implement MultiItemEntity, so a multi-type list adapter can choose
 * a layout from getItemType. The page's type is fixed at 0 and a record's type is never 0. Records
 * implement Serializable because the Serializable page holds them, and they also implement
 * Parcelable through a hand-written field-by-field read and write.
 */
package com.zentelix.baselib.qiaole.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class RecommentEntityNew implements Serializable, MultiItemEntity {
    /**
     * Java serialization of the page only succeeds if this list's implementation and every record
     * in it are serializable.
     */
    public List<ContentEntity> records;
    public int total;
    public int size;
    public int pages;
    public int current;
    public String searchCount;
    public List<String> orders;

    @Override
    public String toString() {
        return "RecommentEntityNew{" +
                "records=" + records +
                ", total=" + total +
                ", size=" + size +
                ", pages=" + pages +
                ", current=" + current +
                ", searchCount='" + searchCount + '\'' +
                ", orders=" + orders +
                '}';
    }

    @Override
    public int getItemType() {
        // Constant type for the page itself; ContentEntity.getItemType never returns 0, so the two
        // cannot collide.
        return 0;
    }

    /**
     * Records are passed between screens through Parcel, or serialized with their page. The only
     * constructor reads from a Parcel.
     */
    public static class ContentEntity implements Parcelable, Serializable, MultiItemEntity {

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
        public int tabType;
        public String isPraise;
        public String detailUrl;
        public String isCollection;
        public int tabId;
        public String detailparagraph;
        public String coverImageUrl;
        public String shareUrl;

        /**
         * Reads fields in exactly the order writeToParcel writes them, strings with readString and
         * ints with readInt; a field added or moved must change both methods in step, or every
         * later field is read from the wrong slot.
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
            detailparagraph = in.readString();
            coverImageUrl = in.readString();
            shareUrl = in.readString();
        }

        /**
         * Android rebuilds records from a Parcel through this public static field named CREATOR;
         * without it unparcelling fails.
         */
        public static final Creator<ContentEntity> CREATOR = new Creator<ContentEntity>() {
            @Override
            public ContentEntity createFromParcel(Parcel in) {
                return new ContentEntity(in);
            }

            @Override
            public ContentEntity[] newArray(int size) {
                // Returns an array of nulls of the requested length, used when a Parcel holds an
                // array of records.
                return new ContentEntity[size];
            }
        };

        /**
         * Writes all 26 fields, 7 ints and 19 strings, in declaration order, which is the order
         * the Parcel constructor reads them back.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(createdOn);
            parcel.writeString(lastUpdated);
            parcel.writeInt(id);
            parcel.writeString(context);
            parcel.writeString(url);
            parcel.writeString(type);
            parcel.writeInt(memberId);
            parcel.writeString(city);
            parcel.writeString(location);
            parcel.writeInt(commentNum);
            parcel.writeInt(praiseNum);
            parcel.writeString(circleIdList);
            parcel.writeString(nickname);
            parcel.writeString(headUrl);
            parcel.writeString(circleName);
            parcel.writeInt(watchNum);
            parcel.writeString(idList);
            parcel.writeString(isFollow);
            parcel.writeInt(tabType);
            parcel.writeString(isPraise);
            parcel.writeString(detailUrl);
            parcel.writeString(isCollection);
            parcel.writeInt(tabId);
            parcel.writeString(detailparagraph);
            parcel.writeString(coverImageUrl);
            parcel.writeString(shareUrl);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public int getItemType() {
            // A tabType of 0 is reported as 1 and any other value passes through, e.g. 0 gives 1
            // and 3 gives 3, so the page's type 0 is never reused.
            if (tabType == 0) {
                return 1;
            }
            return tabType;
        }
    }
}
