/*
 * Base listener for telephony events that copies each reported value into the static fields of
 * SignalState and then calls onStateChanged, so the listener reads the new values from
 * SignalState. Subclasses supply the event mask through getListenEvents.
 */
package com.syvano.mswpro;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

public abstract class PhoneStateTracker extends PhoneStateListener {

	protected PhoneStateTracker(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The context passed in must implement StateChangeListener, or this cast throws
		// ClassCastException.
		listener = (StateChangeListener) context;
	}

	@Override
	public void onDataActivity(int activity) {
		SignalState.dataActivity = activity;
		listener.onStateChanged();
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		SignalState.networkType = telephonyManager.getNetworkType();
		SignalState.dataState = state;
		listener.onStateChanged();
	}

	@Override
	public void onServiceStateChanged(ServiceState state) {
		SignalState.serviceState = state;
		listener.onStateChanged();
	}

	public abstract int getListenEvents();

	/**
	 * Static, so it is shared by all trackers, and each construction replaces it.
	 */
	protected static TelephonyManager telephonyManager;
	protected StateChangeListener listener;

}
