/*
 * One static listener serves all receiver instances. onReceive ignores the intent's contents and
 * asks NetworkUtils instead.
 */
package com.veldabex.corelibs.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldabex.corelibs.generic.utils.NetworkUtils;

/** Tells the registered listener whether the device is online after each connectivity broadcast. */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * The field is public and static, so whoever sets it last is the one notified; null makes
     * broadcasts do nothing.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(NetworkUtils.isNetworkAvailable(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
