/*
 * A Parcelable map annotation that pairs a ThirdLocation with a media path, text, time, id and an
 * int kind. Besides plain getters and setters, it writes its fields to a Parcel, and CREATOR
 * rebuilds an instance by reading them back. The round trip works only because both sides use the
 * same field order: location, bitmap path, text, time, type, id.
 */
package com.zentelix.baselib.widget.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc:地图标注
 */
public class ThirdMapMarker implements Parcelable {

    /**
     * Values meant for mType; setType accepts any int, so nothing here limits mType to these four.
     */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_OTHER = 4;

    private ThirdLocation mLoc;
    private String mBitmapPath;
    private String mText;
    private String mTime;
    private String mId;
    /**
     * Defaults to 0, which is none of the TYPE_ constants, until setType is called.
     */
    private int mType;

    public ThirdLocation getmLoc() {
        return mLoc;
    }

    public void setmLoc(ThirdLocation loc) {
        this.mLoc = loc;
    }

    public String getmBitmapPath() {
        return mBitmapPath;
    }

    public void setmBitmapPath(String bitmapPath) {
        this.mBitmapPath = bitmapPath;
    }

    public String getmText() {
        return mText;
    }

    public void setmText(String text) {
        this.mText = text;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String time) {
        this.mTime = time;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel exactly. mType is written before mId, so
        // swapping either side would put the id string where the int is read.
        dest.writeParcelable(this.mLoc, flags);
        dest.writeString(this.mBitmapPath);
        dest.writeString(this.mText);
        dest.writeString(this.mTime);
        dest.writeInt(this.mType);
        dest.writeString(this.mId);
    }

    public static final Creator<ThirdMapMarker> CREATOR = new Creator<ThirdMapMarker>() {
        @Override
        public ThirdMapMarker createFromParcel(Parcel parcel) {
            ThirdMapMarker thirdMapMarker = new ThirdMapMarker();
            // ThirdLocation's class loader is passed so the nested Parcelable can be found when it
            // is read back.
            thirdMapMarker.mLoc = parcel.readParcelable(ThirdLocation.class.getClassLoader());
            thirdMapMarker.mBitmapPath = parcel.readString();
            thirdMapMarker.mText = parcel.readString();
            thirdMapMarker.mTime = parcel.readString();
            thirdMapMarker.mType = parcel.readInt();
            thirdMapMarker.mId = parcel.readString();
            return thirdMapMarker;
        }

        @Override
        public ThirdMapMarker[] newArray(int size) {
            return new ThirdMapMarker[size];
        }
    };
}
