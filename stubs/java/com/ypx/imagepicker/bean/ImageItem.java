// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.bean.ImageItem): one picture or video of
// the device's media store, or the file a crop made.
package com.ypx.imagepicker.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageItem implements Parcelable, Serializable {

    public String path;
    public int width;
    public int height;
    public String mimeType;
    /** video length in milliseconds */
    public long duration;
    /** when it was added to the media store, in seconds */
    public long time;
    private String uri;
    private String cropUrl;

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        mimeType = in.readString();
        duration = in.readLong();
        time = in.readLong();
        uri = in.readString();
        cropUrl = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public void setUri(Uri uri) {
        this.uri = uri == null ? null : uri.toString();
    }

    public String getCropUrl() {
        return cropUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mimeType);
        dest.writeLong(duration);
        dest.writeLong(time);
        dest.writeString(uri);
        dest.writeString(cropUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
