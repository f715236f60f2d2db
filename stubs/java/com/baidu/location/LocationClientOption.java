// Stand-in for Baidu Location's com.baidu.location.LocationClientOption: whether a fix comes with its
// address; the coordinate type is taken as given (fixes are Android's WGS84 ones).
package com.baidu.location;

public class LocationClientOption {

    boolean mIsNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    /**
     * Ignored here, while Baidu's client converts every fix to this coordinate type.
     */
    public void setCoorType(String coorType) {
    }
}
