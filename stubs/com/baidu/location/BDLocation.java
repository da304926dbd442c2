// Stand-in for a location service SDK (a device service not available here): written from this app's calls only.
package com.baidu.location;

import android.location.Location;

/** A position fix. The stand-in has no reverse geocoding, so the province is unknown (null). */
public class BDLocation {
    private final Location mLocation;

    BDLocation(Location location) {
        mLocation = location;
    }

    public String getProvince() {
        return null;
    }
}
