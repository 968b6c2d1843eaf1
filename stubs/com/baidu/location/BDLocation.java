// Stand-in for the Baidu location SDK (not served): called members only.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;
    private final String mDescribe;
    private final List<Poi> mPoiList;

    public BDLocation(double latitude, double longitude, String describe, List<Poi> poiList) {
        mLatitude = latitude;
        mLongitude = longitude;
        mDescribe = describe;
        mPoiList = poiList;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getLocationDescribe() {
        return mDescribe;
    }

    public List<Poi> getPoiList() {
        return mPoiList;
    }
}
