/*
 * Parcelable bundle of share details: link, title, thumbnail, share type, description, file type,
 * content id and an optional numeric id, all reached through getters and setters. writeToParcel
 * and the Parcel constructor agree on one sequence: the seven strings, then a marker byte and,
 * only when id is set, the id itself. The marker exists because id is a nullable Integer and a
 * Parcel int cannot hold null.
 */
package com.zentelix.baselib.qiaole.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareEntity implements Parcelable {

    private String url;
    private String title;
    private String shareThumPic;
    private String shareType;
    private String shareDes;
    private String shareFileType;

    public String getShareFileType() {
        return shareFileType;
    }

    public void setShareFileType(String shareFileType) {
        this.shareFileType = shareFileType;
    }

    private String shareContentId;
    /**
     * Boxed so that "no id" can be told apart from any real value, including 0.
     */
    private Integer id;

    public ShareEntity() {
    }

    /**
     * Reads in writeToParcel's order, which puts shareContentId before shareFileType even though
     * shareFileType is declared first.
     */
    protected ShareEntity(Parcel in) {
        url = in.readString();
        title = in.readString();
        shareThumPic = in.readString();
        shareType = in.readString();
        shareDes = in.readString();
        shareContentId = in.readString();
        shareFileType = in.readString();
        // A marker byte of 0 means id was null and no int follows; any other value means an int
        // follows, so bytes 1 then 42 give an id of 42.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
    }

    /**
     * Android uses this static CREATOR to rebuild ShareEntity objects and arrays from a Parcel.
     */
    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareThumPic() {
        return shareThumPic;
    }

    public void setShareThumPic(String shareThumPic) {
        this.shareThumPic = shareThumPic;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getShareDes() {
        return shareDes;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes;
    }

    public String getShareContentId() {
        return shareContentId;
    }

    public void setShareContentId(String shareContentId) {
        this.shareContentId = shareContentId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ShareEntity{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", shareThumPic='" + shareThumPic + '\'' +
                ", shareType='" + shareType + '\'' +
                ", shareDes='" + shareDes + '\'' +
                ", shareFileType='" + shareFileType + '\'' +
                ", shareContentId='" + shareContentId + '\'' +
                ", id=" + id +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(shareThumPic);
        dest.writeString(shareType);
        dest.writeString(shareDes);
        dest.writeString(shareContentId);
        dest.writeString(shareFileType);
        // Writes 0 alone for a null id, or 1 followed by the int, so the reader knows whether to
        // consume an int.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
    }
}
