/*
 * Broadcast receiver for Wi-Fi RSSI, network-state and enable-state changes: it copies each into
 * the shared SignalState fields and then asks the update listener to refresh the widgets.
 */
package com.syvano.mswpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

public class WifiListener extends BroadcastReceiver
{
    protected StateChangeListener updateListener;

	/**
	 * Static, so each construction replaces the manager that every instance reads.
	 */
	private static WifiManager wifiManager;

    public WifiListener(StateChangeListener updateListener, WifiManager wifiManager)
    {
		WifiListener.wifiManager = wifiManager;
        this.updateListener = updateListener;
    }

	@Override
	public void onReceive(Context context, Intent intent)
	{
		//extract the newRssi
		if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION))
		{
            // A missing extra records 0.
            SignalState.wifiRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
        }


        //extract the newState
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        {
			SignalState.networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// Connection info is read fresh from the manager on each network-state change.
			SignalState.wifiInfo = wifiManager.getConnectionInfo();
		}

		if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
		{
			SignalState.wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
		}

        // Called after every received action, so each broadcast triggers one full redraw.
        updateListener.onStateChanged();
	}
}
