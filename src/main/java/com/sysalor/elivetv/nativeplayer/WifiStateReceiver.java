/*
 * Updates the Signals wifi icon on each broadcast received. It reads the current connection from
 * WifiManager and shows the empty icon when none is available. Otherwise it checks the wifi_state
 * extra: only the enabled state passes the absolute RSSI to Signals.showSignalLevel, the other
 * known states show the empty icon, and any other value leaves the icon unchanged.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.Logger;

final class WifiStateReceiver extends BroadcastReceiver {
    final Signals signals;

    WifiStateReceiver(final Signals signals) {
        this.signals = signals;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiInfo wifiInfo;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        } else {
            wifiInfo = null;
        }
        if (wifiInfo == null) {
            signals.setImageResource(R.drawable.wifi_0);
            return;
        }
        // A missing wifi_state extra defaults to 0, the disabling state, so the empty icon is
        // shown.
        int wifiState = intent.getIntExtra("wifi_state", 0);
        // RSSI is negative dBm, so -55 becomes 55 and a larger number means a weaker signal; it is
        // read before the state is known.
        int wifiStrength = Math.abs(wifiInfo.getRssi());
        Logger.i("eliveTV", "WifiManager getRssi:" + wifiStrength);
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                Logger.i("eliveTV", "1111:0");
                signals.setImageResource(R.drawable.wifi_0);
                return;
            case WifiManager.WIFI_STATE_DISABLED:
                Logger.i("eliveTV", "2222:1");
                signals.setImageResource(R.drawable.wifi_0);
                return;
            case WifiManager.WIFI_STATE_ENABLING:
                Logger.i("eliveTV", "33333:2");
                signals.setImageResource(R.drawable.wifi_0);
                return;
            case WifiManager.WIFI_STATE_ENABLED:
                Logger.i("eliveTV", "4444:3");
                // Wi-Fi enabled: icon follows the signal strength
                Signals.showSignalLevel(signals, wifiStrength);
                return;
            case WifiManager.WIFI_STATE_UNKNOWN:
                Logger.i("eliveTV", "5555:4");
                signals.setImageResource(R.drawable.wifi_0);
                return;
            default:
                return;
        }
    }
}
