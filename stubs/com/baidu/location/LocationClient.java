// Stand-in for a location service SDK (a device service not available here): written from this app's calls only.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/** start() reports Android's last known position (if any) to the listener on the main thread. */
public class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption;
    private BDAbstractLocationListener mListener;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListener = listener;
    }

    public void start() {
        final Location last = lastKnown();
        if (last != null) {
            mHandler.post(() -> {
                if (mListener != null) {
                    mListener.onReceiveLocation(new BDLocation(last));
                }
            });
        }
    }

    /** Drops a report not yet delivered. */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null; // no location permission
        }
        return best;
    }
}
