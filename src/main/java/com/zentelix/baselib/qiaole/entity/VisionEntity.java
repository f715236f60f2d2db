/*
 * Parcelable pair of an app version string and a detail paragraph, with getters and setters. Its
 * only constructor is protected and takes a Parcel, reading the fields in the order writeToParcel
 * writes them. Code outside the package and its subclasses therefore gets instances through
 * CREATOR.
 */
package com.zentelix.baselib.qiaole.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VisionEntity implements Parcelable {

    private String appVersion;
    private String detailparagraph;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDetailparagraph() {
        return detailparagraph;
    }

    public void setDetailparagraph(String detailparagraph) {
        this.detailparagraph = detailparagraph;
    }

    /**
     * appVersion must be read first and detailparagraph second to match writeToParcel.
     */
    protected VisionEntity(Parcel in) {
        appVersion = in.readString();
        detailparagraph = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appVersion);
        dest.writeString(detailparagraph);
    }

    @Override
    public String toString() {
        return "VisionEntity{" +
                "appVersion='" + appVersion + '\'' +
                ", detailparagraph='" + detailparagraph + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild VisionEntity objects and arrays from a Parcel.
     */
    public static final Creator<VisionEntity> CREATOR = new Creator<VisionEntity>() {
        @Override
        public VisionEntity createFromParcel(Parcel in) {
            return new VisionEntity(in);
        }

        @Override
        public VisionEntity[] newArray(int size) {
            return new VisionEntity[size];
        }
    };
}
