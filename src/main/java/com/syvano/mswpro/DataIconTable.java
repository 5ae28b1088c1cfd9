/*
 * Maps a telephony network type and a data activity state to a drawable resource id for the status
 * bar. The table is a two-level map: network type leads to activity state, which leads to
 * drawable. It is built once, on the first call to getDataIcon, and kept in a static field for
 * later calls. EDGE, GPRS, UMTS and 1xRTT each get their own four icons, while the three HSPA
 * types share one set and the two EVDO types share another.
 */
package com.syvano.mswpro;

import android.telephony.TelephonyManager;

import java.util.HashMap;

public final class DataIconTable {

	// Returns the status bar data icon for a network type and a data activity state
	public static int getDataIcon(int networkType, int activityState) {
		// The null check means the maps are filled only on the first lookup; every later call goes
		// straight to the lookup at the end.
		if (iconTable == null) {
			iconTable = new HashMap<Integer, HashMap<Integer, Integer>>();
			// NETWORK_TYPE_UNKNOWN gets an inner map with no entries, so no activity state
			// resolves to an icon for it.
			iconTable.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, new HashMap<Integer, Integer>());
			iconTable.put(TelephonyManager.NETWORK_TYPE_EDGE, new HashMap<Integer, Integer>());
			iconTable.get(TelephonyManager.NETWORK_TYPE_EDGE).put(TelephonyManager.DATA_ACTIVITY_NONE,
					R.drawable.stat_sys_data_connected_e);
			iconTable.get(TelephonyManager.NETWORK_TYPE_EDGE).put(TelephonyManager.DATA_ACTIVITY_IN, R.drawable.stat_sys_data_in_e);
			iconTable.get(TelephonyManager.NETWORK_TYPE_EDGE).put(TelephonyManager.DATA_ACTIVITY_OUT, R.drawable.stat_sys_data_out_e);
			iconTable.get(TelephonyManager.NETWORK_TYPE_EDGE).put(TelephonyManager.DATA_ACTIVITY_INOUT,
					R.drawable.stat_sys_data_inandout_e);
			iconTable.put(TelephonyManager.NETWORK_TYPE_GPRS, new HashMap<Integer, Integer>());
			iconTable.get(TelephonyManager.NETWORK_TYPE_GPRS).put(TelephonyManager.DATA_ACTIVITY_NONE,
					R.drawable.stat_sys_data_connected_g);
			iconTable.get(TelephonyManager.NETWORK_TYPE_GPRS).put(TelephonyManager.DATA_ACTIVITY_IN, R.drawable.stat_sys_data_in_g);
			iconTable.get(TelephonyManager.NETWORK_TYPE_GPRS).put(TelephonyManager.DATA_ACTIVITY_OUT, R.drawable.stat_sys_data_out_g);
			iconTable.get(TelephonyManager.NETWORK_TYPE_GPRS).put(TelephonyManager.DATA_ACTIVITY_INOUT,
					R.drawable.stat_sys_data_inandout_g);
			iconTable.put(TelephonyManager.NETWORK_TYPE_UMTS, new HashMap<Integer, Integer>());
			iconTable.get(TelephonyManager.NETWORK_TYPE_UMTS).put(TelephonyManager.DATA_ACTIVITY_NONE,
					R.drawable.stat_sys_data_connected_3g);
			iconTable.get(TelephonyManager.NETWORK_TYPE_UMTS).put(TelephonyManager.DATA_ACTIVITY_IN, R.drawable.stat_sys_data_in_3g);
			iconTable.get(TelephonyManager.NETWORK_TYPE_UMTS).put(TelephonyManager.DATA_ACTIVITY_OUT, R.drawable.stat_sys_data_out_3g);
			iconTable.get(TelephonyManager.NETWORK_TYPE_UMTS).put(TelephonyManager.DATA_ACTIVITY_INOUT,
					R.drawable.stat_sys_data_inandout_3g);
			// HSDPA, HSPA and HSUPA each get their own inner map holding the same four drawables,
			// so a lookup by any of the three returns the same icon; the EVDO loop below works the
			// same way for EVDO_0 and EVDO_A.
			int[] typesHSPA = { TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA };
			for (int type : typesHSPA) {
				iconTable.put(type, new HashMap<Integer, Integer>());
				iconTable.get(type).put(TelephonyManager.DATA_ACTIVITY_NONE, R.drawable.stat_sys_data_connected_h);
				iconTable.get(type).put(TelephonyManager.DATA_ACTIVITY_IN, R.drawable.stat_sys_data_in_h);
				iconTable.get(type).put(TelephonyManager.DATA_ACTIVITY_OUT, R.drawable.stat_sys_data_out_h);
				iconTable.get(type).put(TelephonyManager.DATA_ACTIVITY_INOUT, R.drawable.stat_sys_data_inandout_h);
			}
			int[] typesEVDO = { TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A };
			for (int type : typesEVDO) {
				iconTable.put(type, new HashMap<Integer, Integer>());
				iconTable.get(type).put(TelephonyManager.DATA_ACTIVITY_NONE, R.drawable.stat_sys_data_connected_evdo);
				iconTable.get(type).put(TelephonyManager.DATA_ACTIVITY_IN, R.drawable.stat_sys_data_in_evdo);
				iconTable.get(type).put(TelephonyManager.DATA_ACTIVITY_OUT, R.drawable.stat_sys_data_out_evdo);
				iconTable.get(type).put(TelephonyManager.DATA_ACTIVITY_INOUT, R.drawable.stat_sys_data_inandout_evdo);
			}
			iconTable.put(TelephonyManager.NETWORK_TYPE_1xRTT, new HashMap<Integer, Integer>());
			iconTable.get(TelephonyManager.NETWORK_TYPE_1xRTT).put(TelephonyManager.DATA_ACTIVITY_NONE,
					R.drawable.stat_sys_data_connected_1xrtt);
			iconTable.get(TelephonyManager.NETWORK_TYPE_1xRTT).put(TelephonyManager.DATA_ACTIVITY_IN,
					R.drawable.stat_sys_data_in_1xrtt);
			iconTable.get(TelephonyManager.NETWORK_TYPE_1xRTT).put(TelephonyManager.DATA_ACTIVITY_OUT,
					R.drawable.stat_sys_data_out_1xrtt);
			iconTable.get(TelephonyManager.NETWORK_TYPE_1xRTT).put(TelephonyManager.DATA_ACTIVITY_INOUT,
					R.drawable.stat_sys_data_inandout_1xrtt);
		}
		// The outer map picks the network type and the inner map picks the activity state, e.g.
		// NETWORK_TYPE_GPRS with DATA_ACTIVITY_IN gives stat_sys_data_in_g. Both keys must be
		// present in the table, since the result is unboxed to int straight from the inner map.
		return iconTable.get(networkType).get(activityState);
	}

	/**
	 * Package-private and null until the first getDataIcon call; the nested maps hold boxed
	 * Integer keys and drawable ids.
	 */
	static HashMap<Integer, HashMap<Integer, Integer>> iconTable;
}
