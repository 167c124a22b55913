/* Stand-in for the analytics SDK: it logs the time server it is given and sends nothing. */
package cn.thinkingdata.android;

import android.util.Log;

public class ThinkingAnalyticsSDK {

    public static void calibrateTimeWithNtp(String ntpServer) {
        Log.d("ThinkingAnalyticsSDK", "calibrateTimeWithNtp " + ntpServer);
    }
}
