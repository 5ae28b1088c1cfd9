/*
 * Pins the individual rules the widgets depend on: the conversion between ASU and dBm, the data
 * icon table, how operator and Wi-Fi text depend on state, the emoticon thresholds, the choice of
 * phone listener by SDK, and the licence state on the configure screen. Some tests call
 * SignalState or DataIconTable directly. Others go through WidgetHost like the feature tests and
 * read the hosted views. setUp resets the app's statics so no state carries between tests.
 */
package com.syvano.mswpro;

import static com.syvano.mswpro.WidgetHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The rules and branches that the widgets rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest
{
    @Before
    public void setUp() throws Exception
    {
        reset();
    }

    @Test
    public void signalConvertsBetweenAsuAndDbmWith99AsUnknown()
    {
        // dBm is 2 × ASU − 113, so 20 gives −73, and the reverse, (−85 + 113) / 2, gives 14.
        SignalState.setSignalAsu(20);
        assertEquals(-73, SignalState.getSignalDbm());
        SignalState.setSignalDbm(-85);
        assertEquals(14, SignalState.getSignalAsu());
        // 99 marks an unknown reading, and both getters then report 0 rather than 2 × 99 − 113.
        SignalState.setSignalAsu(99);
        assertEquals(0, SignalState.getSignalAsu());
        assertEquals(0, SignalState.getSignalDbm());
    }

    @Test
    public void dataIconFollowsNetworkTypeAndActivity()
    {
        int[] types = { TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_1xRTT };
        // HSDPA, HSPA and HSUPA share the "h" icons and both EVDO revisions share "evdo", so nine
        // types give six suffixes.
        String[] suffixes = { "e", "g", "3g", "h", "h", "h", "evdo", "evdo", "1xrtt" };
        int[] activities = { TelephonyManager.DATA_ACTIVITY_NONE, TelephonyManager.DATA_ACTIVITY_IN, TelephonyManager.DATA_ACTIVITY_OUT,
                TelephonyManager.DATA_ACTIVITY_INOUT };
        String[] prefixes = { "connected", "in", "out", "inandout" };
        // All 9 × 4 type and activity pairs are checked by rebuilding the expected resource entry
        // name.
        for (int t = 0; t < types.length; t++)
            for (int a = 0; a < activities.length; a++)
                assertEquals("stat_sys_data_" + prefixes[a] + "_" + suffixes[t],
                        app().getResources().getResourceEntryName(DataIconTable.getDataIcon(types[t], activities[a])));

        // A type that the table lacks leaves the data view shown with its layout image.
        int id = place(Widget1x1.class, R.layout.widget_1x1);
        startService();
        shadowOf(phone()).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        listener().onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED);
        assertTrue(shown(id, R.id.data));
    }

    @Test
    public void operatorTextAndImagesFollowServiceState()
    {
        int id = place(Widget1x1.class, R.layout.widget_1x1);
        startService();
        // A nonzero reading is set first, so the zero level after power off shows that the state
        // cleared it.
        shadowOf(phone()).setSignalStrength(gsm(12));

        serviceState(ServiceState.STATE_EMERGENCY_ONLY, "中国移动");
        assertEquals("仅限紧急通话", text(id, R.id.operator));
        // A null operator name while in service falls back to the unknown text.
        serviceState(ServiceState.STATE_IN_SERVICE, null);
        assertEquals("未知", text(id, R.id.operator));

        serviceState(ServiceState.STATE_OUT_OF_SERVICE, "中国移动");
        assertEquals("无服务", text(id, R.id.operator));
        // Out of service shows the data view with the error icon even though no data connection
        // was reported.
        assertTrue(shown(id, R.id.data));
        assertEquals(R.drawable.stat_notify_error, image(id, R.id.data));

        serviceState(ServiceState.STATE_POWER_OFF, "中国移动");
        assertEquals("射频 关闭", text(id, R.id.operator));
        assertEquals(R.drawable.stat_sys_no_sim, image(id, R.id.data));
        assertEquals(0, level(id, R.id.bars));
    }

    @Test
    public void wifiTextFollowsConnectedScanningAndOff()
    {
        int small = place(Widget1x1.class, R.layout.widget_1x1);
        int wide = place(Widget2x1.class, R.layout.widget_2x1);
        startService();
        shadowOf(phone()).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        listener().onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED);

        // With Wi-Fi connected, the 1x1 hides its data icon while the 2x1 keeps it next to its own
        // Wi-Fi area.
        wifi("home", -60);
        assertFalse(shown(small, R.id.data));
        assertTrue(shown(wide, R.id.data));

        // Scanning shows 0 dBm and level 0 even though −60 was broadcast afterwards, and the 1x1
        // swaps its Wi-Fi icon back for the data icon.
        wifi(null, -60);
        assertEquals("正在扫描...", text(wide, R.id.ssid_text));
        assertEquals("0 dBm", text(wide, R.id.wifi_dbm));
        assertEquals(0, level(wide, R.id.bars_wifi));
        assertFalse(shown(small, R.id.wifi));
        assertTrue(shown(small, R.id.data));

        // Only the Wi-Fi state broadcast is sent, and that alone switches the 2x1 text to off.
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertEquals("Wi-Fi 关闭", text(wide, R.id.ssid_text));
    }

    @Test
    public void emoticonsShowAbove19AndAtOneOrLess()
    {
        int id = place(Widget1x1.class, R.layout.widget_1x1);
        startService();
        // Cool shows only above 19 and cry only at 1 or less, so 20 and 1 are the edges and 19 and
        // 2 the values just inside.
        int[] asus = { 20, 19, 2, 1 };
        boolean[] cool = { true, false, false, false };
        boolean[] cry = { false, false, false, true };
        for (int i = 0; i < asus.length; i++)
        {
            shadowOf(phone()).setSignalStrength(gsm(asus[i]));
            assertEquals("cool at " + asus[i], cool[i], shown(id, R.id.emo_cool));
            assertEquals("cry at " + asus[i], cry[i], shown(id, R.id.emo_cry));
        }
    }

    @Test
    public void eclairListenerReadsSignalByPhoneType()
    {
        place(Widget1x1.class, R.layout.widget_1x1);
        startService();
        // On the test runtime's SDK the service registers the Eclair listener.
        assertTrue(listener() instanceof EclairPhoneStateListener);

        // A GSM reading of 99 ASU is stored as unknown, which reads back as 0.
        shadowOf(phone()).setSignalStrength(gsm(99));
        assertEquals(0, SignalState.getSignalAsu());

        // For a CDMA phone the weaker of the two readings is kept: −90 against −80 gives −90, and
        // −80 against −95 gives −95.
        shadowOf(phone()).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        shadowOf(phone()).setSignalStrength(cdma(-90, -80));
        assertEquals(-90, SignalState.getSignalDbm());
        shadowOf(phone()).setSignalStrength(cdma(-80, -95));
        assertEquals(-95, SignalState.getSignalDbm());

        // A SIP phone stores nothing readable: the ASU reads 0, not the 9 that −95 dBm would give
        // or the 20 just sent.
        shadowOf(phone()).setPhoneType(TelephonyManager.PHONE_TYPE_SIP);
        shadowOf(phone()).setSignalStrength(gsm(20));
        assertEquals(0, SignalState.getSignalAsu());
    }

    @Test
    public void cupcakeListenerBelowSdk7StoresAsuForGsmAndCdmaOnly()
    {
        String sdk = Build.VERSION.SDK;
        // SDK 6 is set only while the service starts and picks its listener, and the finally block
        // restores it even if placing fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "6");
        try
        {
            place(Widget1x1.class, R.layout.widget_1x1);
            startService();
        } finally
        {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
        }
        CupcakePhoneStateListener cupcake = (CupcakePhoneStateListener) listener();
        // This makes sure the older listener, not the Eclair one, was registered.
        assertFalse(cupcake instanceof EclairPhoneStateListener);

        shadowOf(phone()).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        // Here the ASU is handed in directly, and it is stored only while the phone type is CDMA
        // or GSM; with PHONE_TYPE_NONE it reads 0.
        cupcake.onSignalStrengthChanged(15);
        assertEquals(15, SignalState.getSignalAsu());
        shadowOf(phone()).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        cupcake.onSignalStrengthChanged(15);
        assertEquals(0, SignalState.getSignalAsu());
    }

    @Test
    public void configureScreenShowsLicenceStateAndCancelsWithoutId()
    {
        // No service has started, so no licence check has run and the screen still shows checking
        // with the store button hidden.
        ConfigureActivity checking = configure(configureIntent(7));
        assertEquals(app().getString(R.string.conf_checking_license), ((TextView) checking.findViewById(R.id.check_license_text)).getText());
        assertEquals(View.GONE, checking.findViewById(R.id.check_license_button).getVisibility());
        assertEquals(app().getString(R.string.conf_save), ((TextView) checking.findViewById(R.id.conf_save)).getText());

        // Calling a() on a callback marks the app licensed, and a configure screen opened
        // afterwards reflects that.
        new LicenseCallback(null).a();
        ConfigureActivity licensed = configure(configureIntent(7));
        assertEquals(app().getString(R.string.conf_licensed), ((TextView) licensed.findViewById(R.id.check_license_text)).getText());
        assertEquals(View.GONE, licensed.findViewById(R.id.check_license_button).getVisibility());

        // Without a widget id extra the screen cancels and finishes at once.
        ConfigureActivity withoutId = configure(new Intent(app(), ConfigureActivity.class));
        assertTrue(withoutId.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(withoutId).getResultCode());
    }
}
