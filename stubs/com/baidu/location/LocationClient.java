// Stand-in for the Baidu location SDK (not served): called members only.
// start() hands one fix to the listeners, read from the system properties baidu.location.latitude,
// .longitude, .describe and .pois (comma-separated names); unset numbers are 0.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        List<Poi> pois = new ArrayList<Poi>();
        for (String name : System.getProperty("baidu.location.pois", "").split(",")) {
            if (!name.isEmpty()) {
                pois.add(new Poi(name));
            }
        }
        BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("baidu.location.latitude", "0")),
                Double.parseDouble(System.getProperty("baidu.location.longitude", "0")),
                System.getProperty("baidu.location.describe"), pois);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
