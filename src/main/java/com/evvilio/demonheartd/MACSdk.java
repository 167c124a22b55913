/*
 * A stateless helper: it gets the Wi-Fi system service from the caller's context and returns the
 * MAC address from that service's current connection info.
 */
package com.evvilio.demonheartd;

import android.content.Context;
import android.net.wifi.WifiManager;

public class MACSdk {

    /** The Wi-Fi MAC address that the context's WifiManager reports. */
    public static String getMac(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
