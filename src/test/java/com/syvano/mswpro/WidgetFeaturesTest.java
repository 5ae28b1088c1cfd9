/*
 * Exercises the widgets end to end through WidgetHost. A test places widgets, delivers the
 * service's queued starts, and feeds phone or Wi-Fi state through shadows, the registered listener
 * and broadcasts. It then reads back what the hosted views show. The app keeps its state in
 * statics, so setUp clears it and each test starts as a fresh process would. Inside a test the
 * service must be started before phone events are raised, because its listener and receivers are
 * what redraw the views.
 */
package com.syvano.mswpro;

import static com.syvano.mswpro.WidgetHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test for each thing the widgets do, from the class that Android calls. */
@RunWith(RobolectricTestRunner.class)
public class WidgetFeaturesTest
{
    @Before
    public void setUp() throws Exception
    {
        // Without this, SignalState values, tracked ids and cached settings from an earlier test
        // would leak into this one.
        reset();
    }

    @Test
    public void placedWidget1x1IsTrackedAndDrawnFromPhoneState()
    {
        int id = place(Widget1x1.class, R.layout.widget_1x1);
        // Placing alone registers the id, before any service start has been delivered.
        assertTrue(UpdateService.containsWidgetId(id));
        startService();
        serviceState(ServiceState.STATE_IN_SERVICE, "中国移动");
        shadowOf(phone()).setSignalStrength(gsm(20));
        wifi("home", -60);

        assertEquals("中国移动", text(id, R.id.operator));
        // 20 ASU is an RSSI of 2 × 20 − 113 = −73 dBm, and the bars image takes the ASU itself as
        // its level.
        assertEquals("-73 dBm", text(id, R.id.dbm));
        assertEquals(20, level(id, R.id.bars));
        // 20 is above the threshold of 19 that the rules test pins, so the cool face shows.
        assertTrue(shown(id, R.id.emo_cool));
        // The 1x1 scales Wi-Fi RSSI to 5 levels, while the 2x1's separate Wi-Fi bars below use 11.
        assertEquals(WifiManager.calculateSignalLevel(-60, 5), level(id, R.id.wifi));
        // The 1x1 hides its data icon while Wi-Fi is connected; the rules test shows the 2x1 keeps
        // it.
        assertFalse(shown(id, R.id.data));
    }

    @Test
    public void placedWidget2x1AddsWifiSsidLevelAndRssi()
    {
        int id = place(Widget2x1.class, R.layout.widget_2x1);
        startService();
        wifi("home", -70);

        // The SSID is shown exactly as WifiInfo reports it, double quotes included.
        assertEquals("\"home\"", text(id, R.id.ssid_text));
        assertEquals("-70 dBm", text(id, R.id.wifi_dbm));
        assertEquals(WifiManager.calculateSignalLevel(-70, 11), level(id, R.id.bars_wifi));
    }

    @Test
    public void phoneEventsRedrawEveryTrackedWidget()
    {
        int small = place(Widget1x1.class, R.layout.widget_1x1);
        int wide = place(Widget2x1.class, R.layout.widget_2x1);
        // An update for an id that the widget manager no longer knows
        new Widget1x1().onUpdate(app(), AppWidgetManager.getInstance(app()), new int[] { wide + 100 });
        startService();

        serviceState(ServiceState.STATE_IN_SERVICE, "中国电信");
        shadowOf(phone()).setSignalStrength(gsm(25));
        shadowOf(phone()).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        listener().onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED);
        // UMTS with inbound activity selects the "in" prefix and the "3g" suffix from
        // DataIconTable, the same pairing that the rules test checks for every type.
        listener().onDataActivity(TelephonyManager.DATA_ACTIVITY_IN);
        for (int id : new int[] { small, wide })
        {
            assertEquals("中国电信", text(id, R.id.operator));
            assertEquals(25, level(id, R.id.bars));
            assertEquals(R.drawable.stat_sys_data_in_3g, image(id, R.id.data));
        }
    }

    @Test
    public void wifiBroadcastsRedrawEveryTrackedWidget()
    {
        int small = place(Widget1x1.class, R.layout.widget_1x1);
        int wide = place(Widget2x1.class, R.layout.widget_2x1);
        startService();
        // Exactly one receiver for RSSI changes is registered, so one broadcast causes one redraw.
        assertEquals(1, shadowOf(app()).getReceiversForIntent(new Intent(WifiManager.RSSI_CHANGED_ACTION)).size());
        wifi("office", -80);

        // A bare RSSI broadcast after wifi() changes only the strength: −56 dBm on the 1x1's
        // 5-level scale and as text on the 2x1.
        broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -56));
        assertEquals(WifiManager.calculateSignalLevel(-56, 5), level(small, R.id.wifi));
        assertEquals("-56 dBm", text(wide, R.id.wifi_dbm));
    }

    @Test
    public void configureScreenStoresSettingsAndTheWidgetDrawsWithThem()
    {
        int id = place(Widget1x1.class, R.layout.widget_1x1);
        startService();
        serviceState(ServiceState.STATE_IN_SERVICE, "中国移动");
        assertNotNull(view(id).getBackground());

        ConfigureActivity activity = configure(configureIntent(id));
        assertTrue(((CompoundButton) activity.findViewById(R.id.conf_show_background)).isChecked());
        // These clicks turn the background and operator off, pick ASU units, then save, in that
        // order, so the save stores all three.
        for (int button : new int[] { R.id.conf_show_background, R.id.conf_show_operator, R.id.conf_units_asu, R.id.conf_save })
            activity.findViewById(button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Settings live in one preferences file per widget, named by prefix and id; the key with
        // the trailing underscore holds the background flag.
        assertFalse(app().getSharedPreferences("WidgetPreferences" + id, 0).getBoolean("show_background_", true));
        // Saving queues a service start, and the views change only once it is delivered.
        startService();
        assertNull(view(id).getBackground());
        assertTrue(text(id, R.id.dbm).endsWith(" ASU"));
        assertFalse(shown(id, R.id.operator));

        // Reopening reads the stored settings back into the controls rather than showing defaults.
        ConfigureActivity again = configure(configureIntent(id));
        assertFalse(((CompoundButton) again.findViewById(R.id.conf_show_background)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.conf_units_asu)).isChecked());
    }

    @Test
    public void tappingAWidgetOpensItsConfigureScreen()
    {
        int id = place(Widget1x1.class, R.layout.widget_1x1);
        startService();
        serviceState(ServiceState.STATE_IN_SERVICE, "中国移动");

        // A click on the widget's root view fires the intent the widget set on it, which names
        // ConfigureActivity and carries the id.
        view(id).performClick();
        Intent tap = shadowOf(app()).getNextStartedActivity();
        assertEquals(ConfigureActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(id, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(app().getString(R.string.conf_save), ((TextView) configure(tap).findViewById(R.id.conf_save)).getText());

        // Once the id is no longer tracked, the same intent opens a screen whose save button reads
        // unfreeze instead.
        UpdateService.removeWidgetIds(new int[] { id });
        assertEquals(app().getString(R.string.conf_unfreeze), ((TextView) configure(tap).findViewById(R.id.conf_save)).getText());
    }

    @Test
    public void removingAWidgetForgetsItsSettingsAndId()
    {
        int id = place(Widget1x1.class, R.layout.widget_1x1);
        // Saving even with untouched defaults writes the preferences file, so there is something
        // for onDeleted to clear.
        configure(configureIntent(id)).findViewById(R.id.conf_save).performClick();
        assertTrue(app().getSharedPreferences("WidgetPreferences" + id, 0).contains("unit_type_"));

        // onDeleted must drop both the stored preferences and the tracked id.
        new Widget1x1().onDeleted(app(), new int[] { id });
        assertFalse(app().getSharedPreferences("WidgetPreferences" + id, 0).contains("unit_type_"));
        assertFalse(UpdateService.containsWidgetId(id));
    }

    @Test
    public void unlicensedConfigureScreenLinksToTheStore()
    {
        int id = place(Widget1x1.class, R.layout.widget_1x1);
        // Starting the service runs the licence check; LicenseChecker here answers every check
        // through b(), so the screen shows not licensed.
        startService();

        ConfigureActivity activity = configure(configureIntent(id));
        assertEquals(app().getString(R.string.conf_not_licensed), ((TextView) activity.findViewById(R.id.check_license_text)).getText());
        activity.findViewById(R.id.check_license_button).performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app().getString(R.string.conf_pro_link), store.getDataString());
    }
}
