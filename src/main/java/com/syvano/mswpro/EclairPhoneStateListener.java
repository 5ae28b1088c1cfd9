/*
 * Tracker that UpdateService picks from ECLAIR_MR1 on, taking the multi-value SignalStrength
 * callback instead of the single ASU one: GSM readings are stored as ASU, CDMA as dBm, and the
 * inherited listener is told after each reading.
 */
package com.syvano.mswpro;

import android.content.Context;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

final public class EclairPhoneStateListener extends CupcakePhoneStateListener
{
    public EclairPhoneStateListener(Context context)
    {
        super(context);
    }

    @Override
    public final int getListenEvents()
    {
        // Same events as the parent but with LISTEN_SIGNAL_STRENGTHS, so onSignalStrengthsChanged
        // is called rather than the ASU variant.
        return LISTEN_SIGNAL_STRENGTHS + LISTEN_SERVICE_STATE + LISTEN_DATA_ACTIVITY + LISTEN_DATA_CONNECTION_STATE;
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength)
    {
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
            SignalState.setSignalAsu(signalStrength.getGsmSignalStrength());
        else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
        {
            // Use the weaker of the CDMA and EVDO readings
            if (signalStrength.getCdmaDbm() < signalStrength.getEvdoDbm())
                SignalState.setSignalDbm(signalStrength.getCdmaDbm());
            else
                SignalState.setSignalDbm(signalStrength.getEvdoDbm());
        }
        else
        {
            // Any other phone type records zero ASU.
            SignalState.setSignalAsu(0);
        }
        listener.onStateChanged();
    }

}
