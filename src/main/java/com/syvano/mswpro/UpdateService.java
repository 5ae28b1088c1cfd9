package com.syvano.mswpro;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Tracks placed widgets in static state shared with the providers and the settings screen. It
 * redraws them when telephony or Wi-Fi state changes.
 */
public class UpdateService extends IntentService implements StateChangeListener
{
    /**
     * Map used as a set: key and value are the same boxed id. Being static, it is empty again
     * whenever the process restarts.
     */
    static HashMap<Integer, Integer> activeWidgetIds = new HashMap<Integer, Integer>();
    private static TelephonyManager telephonyManager;
    private static AppWidgetManager appWidgetManager;
	private static WifiManager wifiManager;

    // Registers widget ids whose views are kept up to date
    static public void addWidgetIds(int[] widgetIds)
    {
        for (int id : widgetIds)
        {
            // Already known ids are skipped, so repeated onUpdate calls add nothing twice.
            if (!activeWidgetIds.containsKey(id))
                activeWidgetIds.put(id, id);
        }
    }

    static public void removeWidgetIds(int[] widgetIds)
    {
        for (int id : widgetIds)
        {
            if (activeWidgetIds.containsKey(id))
                activeWidgetIds.remove(Integer.valueOf(id));
        }
    }

    static public boolean containsWidgetId(int widgetId)
    {
        return activeWidgetIds.containsKey(widgetId);
    }

    public UpdateService()
    {
        super("MobileSignalWidgetService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {

    }

    /**
     * Runs on every start request. It loads and caches settings for all placed widgets of both
     * sizes, then, once per service, registers a phone listener and a Wi-Fi receiver.
     */
    private void startMonitoring()
    {
        ComponentName thisWidget = new ComponentName(this, Widget1x1.class);
        int[] allWidgetIds1x1 = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int i = 0; i < allWidgetIds1x1.length; i++)
        {
            int appWidgetId = allWidgetIds1x1[i];
            WidgetSettings settings = WidgetSettings.loadSettings(this, appWidgetId);
            WidgetSettings.cacheSettings(settings, appWidgetId);
        }
        addWidgetIds(allWidgetIds1x1);

        ComponentName thisWidget2x1 = new ComponentName(this, Widget2x1.class);
        int[] allWidgetIds2x1 = appWidgetManager.getAppWidgetIds(thisWidget2x1);
        for (int i = 0; i < allWidgetIds2x1.length; i++)
        {
            int appWidgetId = allWidgetIds2x1[i];
            WidgetSettings settings = WidgetSettings.loadSettings(this, appWidgetId);
            WidgetSettings.cacheSettings(settings, appWidgetId);
        }
        addWidgetIds(allWidgetIds2x1);

        // Already registered by an earlier start request; onDestroy releases them.
        if (phoneListener != null)
            return;

        PhoneStateTracker psl;
        // Below API level 7 only the single ASU callback exists. From 7 on, a SignalStrength
        // object is delivered.
        int sdk = Integer.parseInt(Build.VERSION.SDK);
        if (sdk < Build.VERSION_CODES.ECLAIR_MR1)
        {
            psl = new CupcakePhoneStateListener(this);
            SignalState.phoneListenerVersion = "CupCake";
            Log.d("VersionedPhoneStateListener", "CupCake detected");
        } else
        {
            psl = new EclairPhoneStateListener(this);
            SignalState.phoneListenerVersion = "Eclair";
            Log.d("VersionedPhoneStateListener", "Eclair or above detected");
        }

        // Each listener supplies its own event mask, which differs by platform version.
        telephonyManager.listen(psl, psl.getListenEvents());
        phoneListener = psl;

		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		// The service is the receiver's callback, so every Wi-Fi broadcast redraws all active
		// widgets.
		wifiListener = new WifiListener(this, wifiManager);
		registerReceiver(wifiListener, filter);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d("UpdateService", "OnCreate...");
        // These statics must be set here, before onStart or onStartCommand run startMonitoring,
        // which uses them.
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        appWidgetManager = AppWidgetManager.getInstance(this);
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

        // Check license in background
        Log.d("UpdateService", "Performing license check...");
        policy = new LicenseCallback(this);

        String deviceId = telephonyManager.getDeviceId();
        checker = new LicenseChecker(
                this,
                new ServerManagedPolicy(
                        this,
                        new AESObfuscator(SALT, getPackageName(), deviceId)
                ),
                BASE64_PUBLIC_KEY);
        Log.d("UpdateService", "Performing license check...");
        // The license result arrives later, on the callback.
        checker.checkAccess(policy);
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        // onStartCommand is overridden without calling super, so on newer platforms only it runs.
        // Monitoring is set up once per start request either way.
        startMonitoring();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        startMonitoring();
        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, and this path does not read it.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Close license checker
        if (checker != null)
            checker.onDestroy();
        // Release the phone listener and the Wi-Fi receiver of startMonitoring
        if (phoneListener != null)
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        if (wifiListener != null)
            unregisterReceiver(wifiListener);
    }


    // Phone listener and Wi-Fi receiver registered by startMonitoring
    private PhoneStateTracker phoneListener;
    private WifiListener wifiListener;

    // Policy callback object active while running
    private LicenseCheckerCallback policy;

    // Rebuilds the views of all active widgets
    @Override
    public final void onStateChanged()
    {
        // Each active id is rebuilt from stored settings, and its provider class picks the
        // builder. Ids of any other provider get no update.
        Iterator<Integer> it = UpdateService.activeWidgetIds.keySet().iterator();
        while (it.hasNext())
        {
            int widgetId = it.next();
            AppWidgetProviderInfo appWidgetInfo = UpdateService.appWidgetManager.getAppWidgetInfo(widgetId);
            // An id that the widget manager no longer knows has no view to redraw
            if (appWidgetInfo == null)
                continue;

            String providerName = appWidgetInfo.provider.getClassName();

            WidgetSettings settings = WidgetSettings.loadSettings(this, widgetId);
            RemoteViews views = null;

            if (providerName.equals(Widget1x1.class.getName()))
                views = Widget1x1.buildViews(this, widgetId, settings);
            else if (providerName.equals(Widget2x1.class.getName()))
                views = Widget2x1.buildViews(this, widgetId, settings);

            if (views != null)
                UpdateService.appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    // Salt for the obfuscator of cached license data; replace with app-specific random bytes
    private static final byte[] SALT =
            new byte[]
                    {
                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                    };
    // Public key of the app at the licensing service
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private LicenseChecker checker;
}
