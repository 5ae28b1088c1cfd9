/*
 * Drives one scripted session through WidgetHost and prints the views instead of asserting on
 * them, so its output is read by eye. Each step changes phone or Wi-Fi state, the service's
 * listener and receivers turn that into redraws, and print reads the results back from the hosted
 * widget views. place has to come before startService, which delivers only the start requests
 * already queued.
 */
package com.syvano.mswpro;

import static com.syvano.mswpro.WidgetHost.*;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.ServiceState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: places a 1x1 and a 2x1 widget, hands the service a phone and Wi-Fi state, sets the
 * 1x1 to ASU on its configure screen, and prints what both widgets show after each step.
 * Run it with the README's start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
    @Test
    public void run()
    {
        int small = place(Widget1x1.class, R.layout.widget_1x1);
        int wide = place(Widget2x1.class, R.layout.widget_2x1);
        startService();

        serviceState(ServiceState.STATE_IN_SERVICE, "中国移动");
        // gsm(20) gives an RSSI of 2 × 20 − 113 = −73, so the first print shows signal=-73 dBm and
        // bars=20.
        shadowOf(phone()).setSignalStrength(gsm(20));
        print("phone in service, GSM 20 ASU", small, wide);

        wifi("home", -60);
        print("Wi-Fi connected to home at -60 dBm", small, wide);

        ConfigureActivity activity = configure(configureIntent(small));
        activity.findViewById(R.id.conf_units_asu).performClick();
        activity.findViewById(R.id.conf_save).performClick();
        // Saving queues another service start; delivering it here lets the redraw with ASU units
        // land before the last print.
        startService();
        print("1x1 configured to ASU and saved", small, wide);
    }

    private static void print(String step, int small, int wide)
    {
        System.out.println("== " + step);
        System.out.printf("1x1: operator=%s signal=%s bars=%d%n", text(small, R.id.operator), text(small, R.id.dbm), level(small, R.id.bars));
        System.out.printf("2x1: operator=%s signal=%s bars=%d ssid=%s wifi=%s wifi bars=%d%n", text(wide, R.id.operator), text(wide, R.id.dbm),
                level(wide, R.id.bars), text(wide, R.id.ssid_text), text(wide, R.id.wifi_dbm), level(wide, R.id.bars_wifi));
    }
}
