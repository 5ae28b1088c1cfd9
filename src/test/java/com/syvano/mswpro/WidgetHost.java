/*
 * Plays Android's part for the widget tests through Robolectric shadows. reset clears the app's
 * static state, place creates a widget and binds its provider info, and startService turns queued
 * start requests into onStartCommand calls. serviceState, the shadow phone's setSignalStrength,
 * listener() and the Wi-Fi broadcasts then reach the listener and receivers the service
 * registered. view, text, level, image and shown read back what the widget manager holds for an
 * id. Calls must follow that order: reset, place, startService, then events, because events only
 * redraw once the service is listening.
 */
package com.syvano.mswpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does Android's part for the tests and the start example: the launcher that places widgets, the
 * system that starts the service, and the phone and Wi-Fi that report their state.
 */
final class WidgetHost
{
    static Application app()
    {
        return RuntimeEnvironment.getApplication();
    }

    static TelephonyManager phone()
    {
        return (TelephonyManager) app().getSystemService(Application.TELEPHONY_SERVICE);
    }

    /** The app's statics outlive a test in one Robolectric sandbox: each test starts as a new process. */
    static void reset() throws IllegalAccessException
    {
        // Every static field of SignalState is cleared: int fields go to 0 and all others to null.
        for (Field field : SignalState.class.getDeclaredFields())
        {
            if (Modifier.isStatic(field.getModifiers()) && !field.isSynthetic())
            {
                field.setAccessible(true);
                field.set(null, field.getType() == int.class ? (Object) 0 : null);
            }
        }
        // This comes after the loop because a zeroed wifiState would be WIFI_STATE_DISABLING,
        // which is 0, not the unknown state a new process starts in.
        SignalState.wifiState = WifiManager.WIFI_STATE_UNKNOWN;
        UpdateService.activeWidgetIds.clear();
        ((Map) ReflectionHelpers.getStaticField(WidgetSettings.class, "settingsCache")).clear();
        // With the check marked not done and the licence set to true, a configure screen opened
        // before any service start shows the checking text.
        ReflectionHelpers.setStaticField(WidgetSettings.class, "licenseCheckDone", false);
        WidgetSettings.setLicensed(true);
    }

    /** Places a widget as the launcher does: the provider's onUpdate, then the info it binds. */
    static int place(Class<? extends SignalWidget> provider, int layout)
    {
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        // The shadow manager's createWidget also calls the provider's onUpdate, which is how a
        // bare place already tracks the id.
        int id = shadowOf(manager).createWidget(provider, layout);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app(), provider);
        // Binding an info that names the provider means a lookup of this id's info returns the
        // placing class.
        shadowOf(manager).putWidgetInfo(id, info);
        return id;
    }

    /** Android's part of the startService calls that the app made so far. */
    static void startService()
    {
        Intent intent = shadowOf(app()).getNextStartedService();
        // Each call builds and creates a new service instance; anything that has to survive
        // between calls lives in statics.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, intent).create();
        // Every queued request becomes one onStartCommand, with startId counting up from 1. If
        // nothing was queued, the service is created but never started.
        for (int startId = 1; intent != null; startId++)
        {
            service.startCommand(0, startId);
            intent = shadowOf(app()).getNextStartedService();
        }
    }

    static void serviceState(int state, String operator)
    {
        ServiceState serviceState = new ServiceState();
        serviceState.setState(state);
        serviceState.setOperatorName(operator, operator, "46000");
        shadowOf(phone()).setServiceState(serviceState);
    }

    /** A GSM reading of the given ASU, which the radio reports as an RSSI in dBm. */
    static SignalStrength gsm(int asu)
    {
        // The ASU becomes an RSSI of 2 × asu − 113, so 20 gives −73 dBm. The CDMA part and the
        // other technologies stay at their defaults.
        return signal(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(2 * asu - 113, 0, 0));
    }

    /** A CDMA reading with the given CDMA and EVDO dBm. */
    static SignalStrength cdma(int cdmaDbm, int evdoDbm)
    {
        // Only the CDMA and EVDO dBm matter to the tests; the other arguments are held fixed.
        return signal(new CellSignalStrengthCdma(cdmaDbm, -10, evdoDbm, -10, 8), new CellSignalStrengthGsm());
    }

    private static SignalStrength signal(CellSignalStrengthCdma cdma, CellSignalStrengthGsm gsm)
    {
        return new SignalStrength(cdma, gsm, new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(),
                new CellSignalStrengthNr());
    }

    static void broadcast(Intent intent)
    {
        app().sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper; idling it runs the receivers
        // before this returns, so the next assertion already sees the redraw.
        ShadowLooper.idleMainLooper();
    }

    /** Wi-Fi turned on and, when ssid is given, connected to it with the rssi. */
    static void wifi(String ssid, int rssi)
    {
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null)
            shadowOf(info).setSSID(ssid);
        WifiManager wifi = (WifiManager) app().getSystemService(Application.WIFI_SERVICE);
        // The connection info is set before the broadcasts, so a receiver that reads WifiManager
        // while handling them sees this SSID.
        shadowOf(wifi).setConnectionInfo(info);
        // A null ssid gives a scanning, disconnected network; otherwise the network is connected.
        NetworkInfo network = ShadowNetworkInfo.newInstance(ssid == null ? NetworkInfo.DetailedState.SCANNING : NetworkInfo.DetailedState.CONNECTED,
                1, 0, true, ssid == null ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED);
        // Enabled state, then network state, then RSSI is the order of the three broadcasts, and
        // every receiver is run after each one.
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        broadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, rssi));
    }

    /** The listener that the service registered last, as the phone's radio calls it. */
    static PhoneStateTracker listener()
    {
        // Only the most recently registered listener is returned, and the cast fails if it isn't a
        // PhoneStateTracker.
        return (PhoneStateTracker) shadowOf(phone()).getListener();
    }

    /** Opens the configure screen for a widget id, as the launcher or a tap on the widget does. */
    static ConfigureActivity configure(Intent intent)
    {
        // setup runs the activity through create, start and resume, so its views are filled and
        // clickable on return.
        return Robolectric.buildActivity(ConfigureActivity.class, intent).setup().get();
    }

    static Intent configureIntent(int widgetId)
    {
        return new Intent(app(), ConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    static View view(int widgetId)
    {
        return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId);
    }

    static String text(int widgetId, int viewId)
    {
        // A view id missing from the widget's layout gives null and a NullPointerException here.
        return ((TextView) view(widgetId).findViewById(viewId)).getText().toString();
    }

    static int level(int widgetId, int viewId)
    {
        // The bars views carry their reading as the drawable level, for example 20 for a 20 ASU
        // signal.
        return ((ImageView) view(widgetId).findViewById(viewId)).getDrawable().getLevel();
    }

    /** The drawable resource that a widget's image view shows. */
    static int image(int widgetId, int viewId)
    {
        // Returns the resource the drawable was inflated from, which the tests compare with
        // R.drawable ids.
        return shadowOf(((ImageView) view(widgetId).findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    static boolean shown(int widgetId, int viewId)
    {
        // INVISIBLE and GONE both count as not shown.
        return view(widgetId).findViewById(viewId).getVisibility() == View.VISIBLE;
    }
}
