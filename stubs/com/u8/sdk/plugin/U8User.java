/* Stand-in for the SDK's user plugin: there is no signed-in SDK user to end, so exit is logged. */
package com.u8.sdk.plugin;

import android.util.Log;

public class U8User {

    private static final U8User instance = new U8User();

    public static U8User getInstance() {
        return instance;
    }

    public void exit() {
        Log.d("U8User", "exit");
    }
}
