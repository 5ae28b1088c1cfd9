package com.syvano.mswpro;

import android.telephony.TelephonyManager;

import java.util.HashMap;

public final class DataIconTable {

	// Returns the status bar data icon for a network type and a data activity state
	public static int getDataIcon(int networkType, int activityState) {
		if (iconTable == null) {
			iconTable = new HashMap();
			iconTable.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, new HashMap());
			iconTable.put(TelephonyManager.NETWORK_TYPE_EDGE, new HashMap());
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_EDGE)).put(TelephonyManager.DATA_ACTIVITY_NONE,
					R.drawable.stat_sys_data_connected_e);
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_EDGE)).put(TelephonyManager.DATA_ACTIVITY_IN, R.drawable.stat_sys_data_in_e);
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_EDGE)).put(TelephonyManager.DATA_ACTIVITY_OUT, R.drawable.stat_sys_data_out_e);
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_EDGE)).put(TelephonyManager.DATA_ACTIVITY_INOUT,
					R.drawable.stat_sys_data_inandout_e);
			iconTable.put(TelephonyManager.NETWORK_TYPE_GPRS, new HashMap());
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_GPRS)).put(TelephonyManager.DATA_ACTIVITY_NONE,
					R.drawable.stat_sys_data_connected_g);
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_GPRS)).put(TelephonyManager.DATA_ACTIVITY_IN, R.drawable.stat_sys_data_in_g);
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_GPRS)).put(TelephonyManager.DATA_ACTIVITY_OUT, R.drawable.stat_sys_data_out_g);
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_GPRS)).put(TelephonyManager.DATA_ACTIVITY_INOUT,
					R.drawable.stat_sys_data_inandout_g);
			iconTable.put(TelephonyManager.NETWORK_TYPE_UMTS, new HashMap());
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_UMTS)).put(TelephonyManager.DATA_ACTIVITY_NONE,
					R.drawable.stat_sys_data_connected_3g);
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_UMTS)).put(TelephonyManager.DATA_ACTIVITY_IN, R.drawable.stat_sys_data_in_3g);
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_UMTS)).put(TelephonyManager.DATA_ACTIVITY_OUT, R.drawable.stat_sys_data_out_3g);
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_UMTS)).put(TelephonyManager.DATA_ACTIVITY_INOUT,
					R.drawable.stat_sys_data_inandout_3g);
			int[] typesHSPA = { TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA };
			for (int type : typesHSPA) {
				iconTable.put(type, new HashMap());
				((HashMap) iconTable.get(type)).put(TelephonyManager.DATA_ACTIVITY_NONE, R.drawable.stat_sys_data_connected_h);
				((HashMap) iconTable.get(type)).put(TelephonyManager.DATA_ACTIVITY_IN, R.drawable.stat_sys_data_in_h);
				((HashMap) iconTable.get(type)).put(TelephonyManager.DATA_ACTIVITY_OUT, R.drawable.stat_sys_data_out_h);
				((HashMap) iconTable.get(type)).put(TelephonyManager.DATA_ACTIVITY_INOUT, R.drawable.stat_sys_data_inandout_h);
			}
			int[] typesEVDO = { TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A };
			for (int type : typesEVDO) {
				iconTable.put(type, new HashMap());
				((HashMap) iconTable.get(type)).put(TelephonyManager.DATA_ACTIVITY_NONE, R.drawable.stat_sys_data_connected_evdo);
				((HashMap) iconTable.get(type)).put(TelephonyManager.DATA_ACTIVITY_IN, R.drawable.stat_sys_data_in_evdo);
				((HashMap) iconTable.get(type)).put(TelephonyManager.DATA_ACTIVITY_OUT, R.drawable.stat_sys_data_out_evdo);
				((HashMap) iconTable.get(type)).put(TelephonyManager.DATA_ACTIVITY_INOUT, R.drawable.stat_sys_data_inandout_evdo);
			}
			iconTable.put(TelephonyManager.NETWORK_TYPE_1xRTT, new HashMap());
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_1xRTT)).put(TelephonyManager.DATA_ACTIVITY_NONE,
					R.drawable.stat_sys_data_connected_1xrtt);
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_1xRTT)).put(TelephonyManager.DATA_ACTIVITY_IN,
					R.drawable.stat_sys_data_in_1xrtt);
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_1xRTT)).put(TelephonyManager.DATA_ACTIVITY_OUT,
					R.drawable.stat_sys_data_out_1xrtt);
			((HashMap) iconTable.get(TelephonyManager.NETWORK_TYPE_1xRTT)).put(TelephonyManager.DATA_ACTIVITY_INOUT,
					R.drawable.stat_sys_data_inandout_1xrtt);
		}
		return ((Integer) ((HashMap) iconTable.get(networkType)).get(activityState)).intValue();
	}

	static HashMap iconTable;
}
