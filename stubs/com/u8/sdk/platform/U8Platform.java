/*
 * Stand-in for the SDK's platform: there is no sign-in, pay or exit service here. Login fails and pay
 * answers unpaid, unless a test's own call has given a token or set the payment paid.
 */
package com.u8.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.verify.UToken;

public class U8Platform {

    public static final String TAG = "U8Platform";
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_LOGIN_SUCCESS = 4;
    public static final int CODE_LOGIN_FAIL = 5;
    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;
    private static final U8Platform instance = new U8Platform();
    private U8InitListener listener;
    private UToken signedIn;
    private boolean paid;

    public static U8Platform getInstance() {
        return instance;
    }

    /** The listener that init kept, through which a test plays the SDK's own events. */
    public U8InitListener getInitListener() {
        return listener;
    }

    /** Only a test calls this: the token the next logins hand over, or null for a failed login. */
    public void setSignedIn(UToken token) {
        this.signedIn = token;
    }

    /** Only a test calls this: whether the next payments are paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void init(Activity activity, U8InitListener listener) {
        this.listener = listener;
        listener.onInitResult(CODE_INIT_SUCCESS, "init success");
    }

    public void login(Activity activity) {
        Log.d(TAG, "login");
        if (signedIn == null) {
            listener.onLoginResult(CODE_LOGIN_FAIL, null);
        } else {
            listener.onLoginResult(CODE_LOGIN_SUCCESS, signedIn);
        }
    }

    public void exitSDK(U8ExitListener exitListener) {
        Log.d(TAG, "exitSDK");
        exitListener.onGameExit();
    }

    public void submitExtraData(UserExtraData extraData) {
        Log.d(TAG, "submitExtraData " + extraData);
    }

    public void pay(Activity activity, PayParams params) {
        U8Pay.getInstance().setCurrPayParams(params);
        Log.d(TAG, "pay " + params);
        if (paid) {
            listener.onPayResult(CODE_PAY_SUCCESS, "paid");
        } else {
            listener.onPayResult(CODE_PAY_FAIL, "not paid");
        }
    }
}
