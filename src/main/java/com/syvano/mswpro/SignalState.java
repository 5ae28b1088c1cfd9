/*
 * Holds the latest radio and Wi-Fi readings in static fields shared across the app; trackers write
 * them and readers query them after a change notice. Signal strength is kept in both ASU and dBm,
 * and each setter recomputes the other unit.
 */
package com.syvano.mswpro;

import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.ServiceState;

public final class SignalState {

	public static int getSignalAsu() {
		return signalAsu;
	}

	// An ASU value of 99 means the signal strength is unknown
	public static void setSignalAsu(int signal) {
		if (signal != 99) {
			signalAsu = signal;
			// dBm = 2 × ASU − 113, so ASU 10 gives −93.
			signalDbm = 2 * signalAsu - 113;
		} else {
			signalAsu = signalDbm = 0;
		}
	}

	public static int getSignalDbm() {
		return signalDbm;
	}

	public static void setSignalDbm(int dbm) {
		signalDbm = dbm;
		// Inverse with integer division toward zero: −93 gives 10, while −94 gives 19/2 = 9.
		signalAsu = (signalDbm + 113) / 2;
	}

	public static String getSsid() {
		return wifiInfo == null ? null : wifiInfo.getSSID();
	}

	private static int signalAsu;
	private static int signalDbm;
	public static int networkType;
	public static int dataState;
	public static int dataActivity;
	public static ServiceState serviceState;
	public static String phoneListenerVersion;
	public static int wifiRssi;
	public static NetworkInfo networkInfo;
	public static int wifiState = WifiManager.WIFI_STATE_UNKNOWN;
	public static WifiInfo wifiInfo;

}
