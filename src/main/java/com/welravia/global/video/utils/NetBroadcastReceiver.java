/*
 * Turns each connectivity broadcast into one of three strings and posts it on the LiveEventBus
 * channel, for any observer of that channel.
 */
package com.welravia.global.video.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Registered for CONNECTIVITY_ACTION; posts the network type on "networkChanges":
 * "0" no network, "1" Wi-Fi or another unmetered link, "2" mobile data.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        String type;
        // No active network and a network that is not yet connected both count as offline.
        if (info == null || !info.isConnected()) {
            type = "0";
        } else {
            // Any connected type other than mobile, such as Ethernet, reports "1".
            type = info.getType() == ConnectivityManager.TYPE_MOBILE ? "2" : "1";
        }
        LiveEventBus.get("networkChanges").post(type);
    }
}
