// Stand-in for a location service SDK (a device service not available here): written from this app's calls only.
package com.baidu.location;

/** Receives the fixes a LocationClient reports. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
