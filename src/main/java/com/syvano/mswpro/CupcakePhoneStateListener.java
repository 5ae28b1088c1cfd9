/*
 * Phone-state tracker that UpdateService picks for SDK levels below ECLAIR_MR1: it subscribes to
 * the single ASU signal event plus service and data events, and stores the ASU in SignalState.
 */
package com.syvano.mswpro;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CupcakePhoneStateListener extends PhoneStateTracker
{

    public CupcakePhoneStateListener(Context context)
    {
        super(context);
    }

    @Override
    public int getListenEvents()
    {
        // The flags are distinct bits, so their sum equals their bitwise OR.
        return LISTEN_SIGNAL_STRENGTH + LISTEN_SERVICE_STATE + LISTEN_DATA_ACTIVITY + LISTEN_DATA_CONNECTION_STATE;
    }

    @Override
    public void onSignalStrengthChanged(int asu)
    {
        // Phone types other than GSM and CDMA record zero.
        switch (telephonyManager.getPhoneType())
        {
            case TelephonyManager.PHONE_TYPE_GSM:
            case TelephonyManager.PHONE_TYPE_CDMA:
                SignalState.setSignalAsu(asu);
                break;
            default:
                SignalState.setSignalAsu(0);
                break;
        }

        listener.onStateChanged();
    }
}
