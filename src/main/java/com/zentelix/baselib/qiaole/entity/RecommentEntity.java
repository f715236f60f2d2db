/*
 * Item that serves as a banner entry through SimpleBannerInfo and as a typed list row through
 * MultiItemEntity, carrying an int type and a content string. The type doubles as the list view
 * type, and only type and content are written to and read from a Parcel.
 */
package com.zentelix.baselib.qiaole.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class RecommentEntity extends SimpleBannerInfo implements MultiItemEntity, Parcelable {

    private int type;
    private String content;

    public RecommentEntity() {
    }

    /**
     * Reads type and then content, matching the order writeToParcel uses.
     */
    protected RecommentEntity(Parcel in) {
        type = in.readInt();
        content = in.readString();

    }

    public static final Creator<RecommentEntity> CREATOR = new Creator<RecommentEntity>() {
        @Override
        public RecommentEntity createFromParcel(Parcel in) {
            return new RecommentEntity(in);
        }

        @Override
        public RecommentEntity[] newArray(int size) {
            return new RecommentEntity[size];
        }
    };

    /**
     * Boxes the int field, so the returned Integer is never null.
     */
    public Integer getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public Object getXBannerUrl() {
        // Returns null, so this entity supplies no banner image URL.
        return null;
    }

    @Override
    public String toString() {
        return "RecommentEntity{" +
                "type=" + type +
                ", content='" + content + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
