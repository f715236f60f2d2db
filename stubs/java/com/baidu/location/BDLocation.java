// Stand-in for Baidu Location's com.baidu.location.BDLocation: one fix, as LocationClient builds it
// from Android's last known location and the Geocoder's address.
package com.baidu.location;

public class BDLocation {

    private double mLatitude;
    private double mLongitude;
    private String mAddrStr;
    private String mProvince;
    private String mCity;
    private String mDistrict;

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public String getAddrStr() {
        return mAddrStr;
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

    public void setAddr(String addrStr, String province, String city, String district) {
        mAddrStr = addrStr;
        mProvince = province;
        mCity = city;
        mDistrict = district;
    }

    @Override
    public String toString() {
        return "BDLocation{" + mLatitude + "," + mLongitude + " " + mAddrStr + "}";
    }
}
