package com.zentelix.baselib.widget.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.location.BDLocation;

/**
 * Desc:定位结果（省、市、区、详细地址、经纬度）
 */
public class ThirdLocation implements Parcelable {

    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mAddress;
    private double mLatitude;
    private double mLongitude;

    public ThirdLocation(BDLocation location) {
        mProvince = location.getProvince();
        mCity = location.getCity();
        mDistrict = location.getDistrict();
        mAddress = location.getAddrStr();
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
    }

    protected ThirdLocation(Parcel in) {
        mProvince = in.readString();
        mCity = in.readString();
        mDistrict = in.readString();
        mAddress = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProvince);
        dest.writeString(mCity);
        dest.writeString(mDistrict);
        dest.writeString(mAddress);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
    }

    public static final Creator<ThirdLocation> CREATOR = new Creator<ThirdLocation>() {
        @Override
        public ThirdLocation createFromParcel(Parcel in) {
            return new ThirdLocation(in);
        }

        @Override
        public ThirdLocation[] newArray(int size) {
            return new ThirdLocation[size];
        }
    };

    @Override
    public String toString() {
        return "ThirdLocation{" +
                "province='" + mProvince + '\'' +
                ", city='" + mCity + '\'' +
                ", district='" + mDistrict + '\'' +
                ", address='" + mAddress + '\'' +
                ", latitude=" + mLatitude +
                ", longitude=" + mLongitude +
                '}';
    }
}
