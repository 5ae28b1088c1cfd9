/*
 * Builds the small widget's remote views from the shared SignalState fields and one widget's
 * settings, and registers widgets with UpdateService on update. buildViews picks a layout and
 * attaches a tap intent that opens the configuration screen. It then sets the emoticons, a Wi-Fi
 * or mobile-data icon, the operator text, the signal bars and the strength text. onUpdate only
 * records the ids and starts the service; drawing happens when the service calls buildViews after
 * a state change.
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

public class Widget1x1 extends SignalWidget
{
    static public RemoteViews buildViews(Context context, int appWidgetId, WidgetSettings preferences)
    {
        RemoteViews views = null;

        // The background setting selects the layout; the rest of the method is the same for both.
        if (preferences.isShowBackground())
            views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1);
        else
            views = new RemoteViews(context.getPackageName(), R.layout.widget_clear_1x1);


        Intent intent = new Intent(context, ConfigureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("WidgetWasTapped", true);

        // The widget id as request code keeps one PendingIntent per widget; with a shared code,
        // FLAG_UPDATE_CURRENT would overwrite the extras and every widget would open the last id's
        // screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget, pendingIntent);

        // ASU 20 or more shows the cool face, 0 or 1 the crying one, and 2 to 19 neither; both
        // faces need the emoticon setting.
        if (SignalState.getSignalAsu() > 19 && preferences.isShowEmoticon())
            views.setViewVisibility(R.id.emo_cool, View.VISIBLE);
        else
            views.setViewVisibility(R.id.emo_cool, View.INVISIBLE);

        if (SignalState.getSignalAsu() <= 1 && preferences.isShowEmoticon())
            views.setViewVisibility(R.id.emo_cry, View.VISIBLE);
        else
            views.setViewVisibility(R.id.emo_cry, View.INVISIBLE);

        // Both icons start hidden so at most one is shown, and a connected Wi-Fi wins over mobile
        // data.
        views.setViewVisibility(R.id.data, View.INVISIBLE);
		views.setViewVisibility(R.id.wifi, View.INVISIBLE);
		if (SignalState.wifiState == WifiManager.WIFI_STATE_ENABLED && SignalState.networkInfo != null && SignalState.networkInfo.isConnected())
		{
			views.setViewVisibility(R.id.wifi, View.VISIBLE);
			// Maps the Wi-Fi RSSI to levels 0–4. For example -70 dBm gives 30*4/45 = 2,
			// and -55 dBm or stronger gives 4.
			int wifilevel = WifiManager.calculateSignalLevel(SignalState.wifiRssi, 5);
			views.setInt(R.id.wifi, "setImageLevel", wifilevel);
		}
		else
			if (SignalState.networkType != TelephonyManager.NETWORK_TYPE_UNKNOWN && SignalState.dataState == TelephonyManager.DATA_CONNECTED)
		{
			views.setViewVisibility(R.id.data, View.VISIBLE);
			try
			{
				// The icon depends on network type and data activity; if the lookup throws, the
				// trace is printed and the view stays visible with whatever image it already had.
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
        // Reset before the switch. Radio off hides it, and so does the show-signal-strength setting
        // below when it is off.
        views.setViewVisibility(R.id.dbm, View.VISIBLE);
        // Before the first service-state event the field is null and the operator text keeps its
        // layout value.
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
                    // Shows the error icon in the data slot even when the data check above hid it.
                    views.setViewVisibility(R.id.data, View.VISIBLE);
                    views.setImageViewResource(R.id.data, R.drawable.stat_notify_error);
                    break;
                case ServiceState.STATE_POWER_OFF:
                    operatorStr = "射频 关闭";
                    // Writes the shared signal state, so the bars and ASU text below, and widgets
                    // built later, read zero.
                    SignalState.setSignalAsu(0);
                    views.setViewVisibility(R.id.data, View.VISIBLE);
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


        // 0 gives dBm and 1 gives ASU; any other unit code leaves the text unset.
        switch (preferences.getUnitType())
        {
            case 0:
                views.setTextViewText(R.id.dbm, String.format("%d dBm", SignalState.getSignalDbm()));
                break;
            case 1:
                views.setTextViewText(R.id.dbm, String.format("%d ASU", SignalState.getSignalAsu()));
                break;
        }

        // Applied after the radio-off case, so either one can hide the text.
        if (!preferences.isShowSignalStrength())
            views.setViewVisibility(R.id.dbm, View.INVISIBLE);

        if (preferences.isShowOperator())
            views.setViewVisibility(R.id.operator, View.VISIBLE);
        else
            views.setViewVisibility(R.id.operator, View.INVISIBLE);

        return views;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        Log.d("Widget1x1", "onUpdate");
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        int[] widgetIds = appWidgetIds;

        // A null array is replaced by all placed ids of this provider.
        if (widgetIds == null)
        {
            ComponentName thisWidget = new ComponentName(context, Widget1x1.class);
            widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        }

        // Ids are registered before the service starts so its redraw loop includes them.
        UpdateService.addWidgetIds(widgetIds);

        context.startService(new Intent(context, UpdateService.class));

    }
}
