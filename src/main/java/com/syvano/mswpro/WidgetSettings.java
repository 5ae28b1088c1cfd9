/*
 * Per-widget display options, stored in a SharedPreferences file named from the widget id, plus
 * process-wide license flags. loadSettings reads a widget's file once and keeps the object in a
 * static cache, so later loads for that id return the same instance without reading the file.
 * saveSettings and clearSettings touch only the files, so the cache changes only through
 * loadSettings and cacheSettings.
 */
package com.syvano.mswpro;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public final class WidgetSettings {

	public static WidgetSettings loadSettings(Context context, int widgetId) {
		// A cache hit returns the stored object even if its file was since changed or cleared.
		if (settingsCache.containsKey(widgetId))
			return settingsCache.get(widgetId);
		// Each widget has its own file, e.g. id 7 uses "WidgetPreferences7"; missing keys fall
		// back to the same defaults as the field initialisers.
		SharedPreferences prefs = context.getSharedPreferences("WidgetPreferences" + widgetId, Context.MODE_PRIVATE);
		WidgetSettings settings = new WidgetSettings();
		settings.showBackground = prefs.getBoolean("show_background_", true);
		settings.showOperator = prefs.getBoolean("show_operator_", true);
		settings.showSignalStrength = prefs.getBoolean("show_signal_strength_", true);
		settings.unitType = prefs.getInt("unit_type_", 0);
		settings.showEmoticon = prefs.getBoolean("show_emo_", true);
		cacheSettings(settings, widgetId);
		return settings;
	}

	public static void saveSettings(Context context, WidgetSettings settings, int widgetId) {
		SharedPreferences.Editor editor = context.getSharedPreferences("WidgetPreferences" + widgetId, Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean("show_background_", settings.showBackground);
		editor.putBoolean("show_operator_", settings.showOperator);
		editor.putBoolean("show_signal_strength_", settings.showSignalStrength);
		editor.putInt("unit_type_", settings.unitType);
		editor.putBoolean("show_emo_", settings.showEmoticon);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static void clearSettings(Context context, int widgetIds[]) {
		for (int x = 0; x < widgetIds.length; x++) {
			SharedPreferences.Editor editor = context.getSharedPreferences("WidgetPreferences" + widgetIds[x], Context.MODE_PRIVATE)
					.edit();
			// Removes every key from each widget's file; afterwards an uncached load would read
			// only defaults.
			editor.clear();
			editor.commit();
		}
	}

	public static void cacheSettings(WidgetSettings settings, int widgetId) {
		settingsCache.put(widgetId, settings);
	}

	public static void setLicensed(boolean licensed) {
		WidgetSettings.licensed = licensed;
	}

	public static boolean isLicensed() {
		return licensed;
	}

	public static void markLicenseCheckDone() {
		licenseCheckDone = true;
	}

	public static boolean isLicenseCheckDone() {
		return licenseCheckDone;
	}

	public final void setUnitType(int i) {
		unitType = i;
	}

	public final void setShowBackground(boolean flag) {
		showBackground = flag;
	}

	public final boolean isShowBackground() {
		return showBackground;
	}

	public final void setShowOperator(boolean flag) {
		showOperator = flag;
	}

	public final boolean isShowOperator() {
		return showOperator;
	}

	public final void setShowSignalStrength(boolean flag) {
		showSignalStrength = flag;
	}

	public final boolean isShowSignalStrength() {
		return showSignalStrength;
	}

	public final int getUnitType() {
		return unitType;
	}

	public final void setShowEmoticon(boolean flag) {
		showEmoticon = flag;
	}

	public final boolean isShowEmoticon() {
		return showEmoticon;
	}

	private boolean showBackground = true;
	private boolean showOperator = true;
	private boolean showSignalStrength = true;
	private int unitType = 0;
	private boolean showEmoticon = true;
	private static HashMap<Integer, WidgetSettings> settingsCache = new HashMap<Integer, WidgetSettings>();
	/**
	 * Starts true, so the app counts as licensed until a check reports otherwise; licenseCheckDone
	 * records whether any allowed or denied result arrived.
	 */
	private static boolean licensed = true;
	private static boolean licenseCheckDone = false;

}
