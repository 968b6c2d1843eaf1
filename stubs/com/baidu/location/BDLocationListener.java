// Stand-in for the Baidu location SDK (not served): called members only.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
