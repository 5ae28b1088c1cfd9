package com.syvano.mswpro;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Shared base for both widget sizes. Removing a widget drops its stored settings and its id from
 * the service's active set.
 */
abstract public class SignalWidget extends AppWidgetProvider
{
    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        // Forget the settings and ids of the deleted widgets
        WidgetSettings.clearSettings(context, appWidgetIds);
        UpdateService.removeWidgetIds(appWidgetIds);

        // Stop the service when it tracks no widget any more
        if (UpdateService.activeWidgetIds.isEmpty())
        {
            context.stopService(new Intent(context, UpdateService.class));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        Log.d("SignalWidget", "onUpdate");
    }
}
