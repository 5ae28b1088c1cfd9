/*
 * Builds the wide widget's remote views, which show mobile signal and a separate Wi-Fi section
 * with SSID, an 11-step level and RSSI text. buildViews reads the shared SignalState fields and
 * one widget's settings; unlike the small widget, the data icon here reflects mobile data only.
 * onUpdate registers the ids, starts UpdateService and seeds the Wi-Fi fields of SignalState from
 * WifiManager.
 */
package com.syvano.mswpro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class Widget2x1 extends SignalWidget
{
    static public RemoteViews buildViews(Context context, int appWidgetId, WidgetSettings preferences)
    {
        RemoteViews views = null;

        if (preferences.isShowBackground())
            views = new RemoteViews(context.getPackageName(), R.layout.widget_2x1);
        else
            views = new RemoteViews(context.getPackageName(), R.layout.widget_clear_2x1);


        Intent intent = new Intent(context, ConfigureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("WidgetWasTapped", true);

        // The request code is the widget id, so each widget keeps its own intent extras under
        // FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget, pendingIntent);

        // The faces follow the same ASU bands as the small widget: 20 and up cool, 0 or 1 crying.
        if (SignalState.getSignalAsu() > 19 && preferences.isShowEmoticon())
            views.setViewVisibility(R.id.emo_cool, View.VISIBLE);
        else
            views.setViewVisibility(R.id.emo_cool, View.INVISIBLE);

        if (SignalState.getSignalAsu() <= 1 && preferences.isShowEmoticon())
            views.setViewVisibility(R.id.emo_cry, View.VISIBLE);
        else
            views.setViewVisibility(R.id.emo_cry, View.INVISIBLE);

        // This icon covers mobile data only; Wi-Fi has its own views below.
        if (SignalState.networkType != TelephonyManager.NETWORK_TYPE_UNKNOWN && SignalState.dataState == TelephonyManager.DATA_CONNECTED)
        {
            views.setViewVisibility(R.id.data, View.VISIBLE);
            try
            {
                views.setImageViewResource(R.id.data, DataIconTable.getDataIcon(SignalState.networkType, SignalState.dataActivity));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            views.setViewVisibility(R.id.data, View.INVISIBLE);
        }

        // Operator
        String operatorStr;
        views.setViewVisibility(R.id.dbm, View.VISIBLE);
        // A null service state, before the first event, leaves the operator text as laid out.
        if (SignalState.serviceState != null)
        {
            switch (SignalState.serviceState.getState())
            {
                case ServiceState.STATE_EMERGENCY_ONLY:
                    operatorStr = "仅限紧急通话";
                    break;
                case ServiceState.STATE_IN_SERVICE:
                    operatorStr = SignalState.serviceState.getOperatorAlphaLong();
                    if (operatorStr == null)
                        operatorStr = "未知";
                    break;
                case ServiceState.STATE_OUT_OF_SERVICE:
                    operatorStr = "无服务";
                    // Only the image is set here, so the icon shows only if the data check above
                    // made the view visible.
                    views.setImageViewResource(R.id.data, R.drawable.stat_notify_error);
                    break;
                case ServiceState.STATE_POWER_OFF:
                    operatorStr = "射频 关闭";
                    // Zeroing the shared ASU also empties the bars and ASU text below and reaches
                    // other widgets' later builds.
                    SignalState.setSignalAsu(0);
                    views.setImageViewResource(R.id.data, R.drawable.stat_sys_no_sim);
                    views.setViewVisibility(R.id.dbm, View.INVISIBLE);
                    break;
                default:
                    operatorStr = "未知";
                    break;
            }
            views.setTextViewText(R.id.operator, operatorStr);
        }

        // Update signal level
        views.setInt(R.id.bars, "setImageLevel", SignalState.getSignalAsu());


        // 0 gives dBm and 1 gives ASU; other codes leave the text unset.
        switch (preferences.getUnitType())
        {
            case 0:
                views.setTextViewText(R.id.dbm, String.format("%d dBm", SignalState.getSignalDbm()));
                break;
            case 1:
                views.setTextViewText(R.id.dbm, String.format("%d ASU", SignalState.getSignalAsu()));
                break;
        }

        // Wifi UI code
        if (SignalState.wifiState == WifiManager.WIFI_STATE_ENABLED)
        {
            // Enabled but not connected falls to the scanning placeholder with level 0 and 0 dBm.
            if (SignalState.networkInfo != null && SignalState.networkInfo.isConnected())
            {
                // Show the SSID and the Wi-Fi signal level
                views.setTextViewText(R.id.ssid_text, SignalState.getSsid());

                Log.d("Widget2x1", String.format("wifiRSSI=%d", SignalState.wifiRssi));
                // Eleven levels, 0 to 10: -70 dBm gives 30*10/45 = 6, -55 dBm or stronger gives
                // 10, and -100 or weaker gives 0.
                int wifilevel = WifiManager.calculateSignalLevel(SignalState.wifiRssi, 11);
                Log.d("Widget2x1", String.format("SignalLevel=%d", wifilevel));
                views.setInt(R.id.bars_wifi, "setImageLevel", wifilevel);
                views.setTextViewText(R.id.wifi_dbm, String.format("%d dBm", SignalState.wifiRssi));
            }
            else
            {
                views.setTextViewText(R.id.ssid_text, "正在扫描...");
                views.setInt(R.id.bars_wifi, "setImageLevel", 0);
                views.setTextViewText(R.id.wifi_dbm, String.format("%d dBm", 0));

            }
        }
        else
        {
            // Wi-Fi disabled, or in any state other than enabled, shows the off label with an
            // empty level.
            views.setTextViewText(R.id.ssid_text, "Wi-Fi 关闭");
            views.setInt(R.id.bars_wifi, "setImageLevel", 0);
            views.setTextViewText(R.id.wifi_dbm, String.format("%d dBm", 0));

        }

        // Signal strength
        if (preferences.isShowSignalStrength())
        {
            // One setting governs both the cellular and the Wi-Fi strength text. The cellular one
            // was made visible above, unless the radio is off.
            views.setViewVisibility(R.id.wifi_dbm, View.VISIBLE);
        } else
        {
            // Hides the cellular and Wi-Fi strength text together.
            views.setViewVisibility(R.id.dbm, View.INVISIBLE);
            views.setViewVisibility(R.id.wifi_dbm, View.INVISIBLE);
        }

        // Operator and SSID
        if (preferences.isShowOperator())
        {
            // The operator setting also governs the SSID text.
            views.setViewVisibility(R.id.operator, View.VISIBLE);
            views.setViewVisibility(R.id.ssid_text, View.VISIBLE);
        }
        else
        {
            views.setViewVisibility(R.id.operator, View.INVISIBLE);
            views.setViewVisibility(R.id.ssid_text, View.INVISIBLE);
        }

        return views;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        Log.d("Widget2x1", "onUpdate");
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        int[] widgetIds = appWidgetIds;

        // A null array is replaced by all placed ids of this provider.
        if (widgetIds == null)
        {
            ComponentName thisWidget = new ComponentName(context, Widget2x1.class);
            widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        }

        // Registered before the service starts so its redraw loop covers them.
        UpdateService.addWidgetIds(widgetIds);

        context.startService(new Intent(context, UpdateService.class));

        // Seeds the Wi-Fi fields so a build has them before any broadcast reaches WifiListener;
        // networkInfo is not set here, so the connected case waits for a network-state broadcast.
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        SignalState.wifiInfo = wm.getConnectionInfo();

        SignalState.wifiRssi = SignalState.wifiInfo.getRssi();
        // Stores the enable state that buildViews compares against WIFI_STATE_ENABLED.
        SignalState.wifiState = wm.getWifiState();
    }
}
