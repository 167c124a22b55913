/*
 * Hosts a Cocos2d-x game in an Android activity and connects its JavaScript layer to the U8 SDK
 * for login, payment, role data reporting, rewarded video ads and exit. The static methods work
 * through the static app reference and the static role fields that setUserInfo fills. U8 listener
 * callbacks return results by posting SDKhelper JavaScript calls onto the GL thread. Most
 * lifecycle events are also forwarded to U8SDK. On first install, onCreate opens
 * AgreementActivity. onActivityResult then either finishes the activity or records acceptance and
 * requests the runtime permissions picked on that screen.
 */
package com.evvilio.demonheartd;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.u8.sdk.PayParams;
import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8Order;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.board.IRewardedBoardListener;
import com.u8.sdk.board.RewardedVideoBoard;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.plugin.U8Board;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.URealNameInfo;
import com.u8.sdk.verify.UToken;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Only the task-root instance assigns app, registers the share receiver and initialises U8, so any
 * extra instances act as plain Cocos activities.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Preferences file read and written by getBoolForKey and setBoolForKey; the only key used here
     * is firstInstalled.
     */
    private static final String PREFS_NAME = "CocosPrefsFile";
    /**
     * Assigned in onCreate. login, loginout, platformPay and setUserInfo do nothing while it is
     * null, but the other static methods and callbacks dereference it directly.
     */
    public static AppActivity app;
    /**
     * Last ad type handed to showAd, echoed back in the ad callbacks; a newer showAd call
     * overwrites it before earlier callbacks report.
     */
    public static String adTypeID = "0";
    public static String ServerName = "";
    public static String GameRoleName = "";
    public static String GameRoleID = "";
    public static String GameUserLevel = "1";
    public static String VipLevel = "1";
    public static String GameBalance = "0";//当前角色游戏币余额，整数
    public static String PartyName = "";//帮派名称
    /**
     * ServerID and GameBalance must hold decimal integer strings, since submitExtraData parses
     * both and platformPay parses GameBalance with Integer.valueOf, which throws
     * NumberFormatException otherwise.
     */
    public static String ServerID = "1";
    /**
     * Set on a successful login; platformPay treats null, or an empty SDK user id, as not logged
     * in.
     */
    public static UToken tdata;
    /**
     * Registered in onCreate and unregistered in onDestroy, both only when this activity is the
     * task root.
     */
    BReceiver broadcastReceiver;
    /**
     * When true at the next successful login, it is cleared and the script gets a logout callback
     * before the login callback.
     */
    public boolean reLogin = false;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                onBackPressed();
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    /**
     * Reads a boolean but tolerates a key stored under another type, because getBoolean then
     * throws and the raw value is converted below.
     */
    public boolean getBoolForKey(String key, boolean defaultValue) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (Exception e) {

            e.printStackTrace();
            // Fallback conversions: String "true" gives true, Integer 0 gives false, Float 2.5
            // gives true, and any other type or a missing key gives defaultValue.
            Object v = prefs.getAll().get(key);

            if (v instanceof String) {
                return Boolean.parseBoolean(v.toString());
            } else if (v instanceof Integer) {
                return (Integer) v != 0;
            } else if (v instanceof Float) {
                return 0 != (float) v;
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * apply writes asynchronously, so the value is visible to readers of the same preferences at
     * once but may reach disk later.
     */
    private void setBoolForKey(String key, Boolean value) {
        SharedPreferences.Editor prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        prefs.putBoolean(key, value);
        prefs.apply();
    }

    /**
     * Reports ready for any name, without checking anything.
     */
    public static boolean isReady(String name) {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9478 is the request code onCreate uses to start AgreementActivity, so this branch only
        // handles the agreement result.
        if (requestCode == 9478) {
            // A missing extra counts as agreed, and missing image selections below count as
            // selected.
            Boolean agreed = data.getBooleanExtra("agreed", true);
            if (!agreed) {
                // 如果用户不同意隐私协议，退出应用
                finish();
            } else {
                // Cleared only after agreement, so a declined agreement is shown again on the next
                // launch.
                setBoolForKey("firstInstalled", false);

                Boolean imgselectA = data.getBooleanExtra("imgselectA", true);
                Boolean imgselectB = data.getBooleanExtra("imgselectB", true);
                Boolean imgselectC = data.getBooleanExtra("imgselectC", true);
                Boolean imgselectD = data.getBooleanExtra("imgselectD", true);
                Boolean imgselectE = data.getBooleanExtra("imgselectE", true);
                try {
                    String [] PERMISSIONS_LIST = null;
                    // Phone state and storage are always requested; each selected option adds one
                    // slot. For example, C and E selected gives count 4 and the list phone state,
                    // storage, camera, record audio.
                    int count = 2;
                    if (imgselectC) {
                        count++;
                    }
                    if (imgselectD) {
                        count++;
                    }
                    if (imgselectE) {
                        count++;
                    }
                    PERMISSIONS_LIST = new String[count];
                    PERMISSIONS_LIST[0] = Manifest.permission.READ_PHONE_STATE;
                    PERMISSIONS_LIST[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    int i = 2;
                    if (imgselectC) {
                        PERMISSIONS_LIST[i] = Manifest.permission.CAMERA;
                        i++;
                    }
                    if (imgselectD) {
                        PERMISSIONS_LIST[i] = Manifest.permission.ACCESS_COARSE_LOCATION;
                        i++;
                    }
                    if (imgselectE) {
                        PERMISSIONS_LIST[i] = Manifest.permission.RECORD_AUDIO;
                        i++;
                    }
                    // Request code 1; the grant results arrive in onRequestPermissionsResult,
                    // which only passes them to U8SDK.
                    ActivityCompat.requestPermissions(this, PERMISSIONS_LIST, 1);
                } catch (Exception e) {
                    // 出错时申请默认的权限列表
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 1);
                }

            }
        }
        // Every activity result, including the agreement one, is passed on to U8SDK before the
        // default handling.
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {

        // U8 decides whether to call onGameExit; only then does the game show its own
        // confirmation, and the negative button just dismisses it.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            @Override
            public void onGameExit() {
                new AlertDialog.Builder(AppActivity.this).setTitle("退出")
                        .setMessage("是否退出游戏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加"Yes"按钮
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Ends the U8 user session before System.exit stops the process.
                                U8User.getInstance().exit();
                                System.exit(0);
                                finish();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the task root sets up the SDK
        if (!isTaskRoot()) {
            return;
        }
        // Calibrates the analytics SDK's clock against an NTP server before the rest of the setup
        // runs.
        ThinkingAnalyticsSDK.calibrateTimeWithNtp("time.apple.com");
        // Must be set before u8Init, which passes app to the U8 platform, and before the receiver
        // can post to the GL thread.
        app = this;
        // Register broadcast receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_share_ok");
        broadcastReceiver = new BReceiver();
        registerReceiver(broadcastReceiver, intentFilter);

        u8Init();
        // The agreement screen appears while firstInstalled is unset or true; its outcome is
        // handled in onActivityResult.
        if (getBoolForKey("firstInstalled", true)) {
            startActivityForResult(new Intent(this, AgreementActivity.class), 9478);
        }
    }

    /**
     * Builds the role report from the static fields that setUserInfo filled; dataType must be an
     * integer string. loginout sends "5" here.
     */
    public static void submitExtraData(String dataType) {
        UserExtraData extraData = new UserExtraData();
        extraData.setDataType(Integer.valueOf(dataType));
        extraData.setMoneyNum(Integer.valueOf(GameBalance));
        extraData.setRoleID(GameRoleID);
        extraData.setRoleName(GameRoleName);
        extraData.setServerID(Integer.valueOf(ServerID));
        // The server name is built from the id, for example ServerID "3" gives "server_3", and is
        // not taken from ServerName.
        extraData.setServerName("server_" + ServerID);
        extraData.setRoleLevel(GameUserLevel);

        Log.d("U8SDK","dataType:" +dataType);

        if(dataType.equals("2")){
            // Creation time is in whole seconds since the epoch, so 1700000000123 ms becomes
            // 1700000000.
            extraData.setRoleCreateTime(System.currentTimeMillis()/1000);
        }
        U8Platform.getInstance().submitExtraData(extraData);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        U8SDK.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to U8SDK, with nothing handled here.
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        U8SDK.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        U8SDK.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        U8SDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        U8SDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        // U8 is torn down before the activity. Only the task root then unregisters its receiver
        // and kills the process, matching the setup done in onCreate.
        U8SDK.getInstance().onDestroy();
        super.onDestroy();
        if (!isTaskRoot()) {
            return;
        }
        unregisterReceiver(broadcastReceiver);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0); //finishes current activity by exiting the JVM
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // A back key that reaches here is consumed and tells the script the user logged out;
            // the key is not passed to super.
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("SDKhelper.loginOutCallback()");
                }
            });
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * U8 login must run on the UI thread. Results come back through onLoginResult in u8Init.
     */
    public static void login() {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    U8Platform.getInstance().login(app);
                }
            });
        }
    }

    public static String jsGetPackageName() {
        return app.getPackageName();
    }
    /**
     * The returned string is passed as the third argument of SDKhelper.loginCallback.
     */
    public static String getMacAddr() {
        return MACSdk.getMac(app.getApplicationContext());
    }
    /**
     * Reports data type 5 for the role, ends the U8 session, then stops the process.
     */
    public static void loginout() {
        if (app != null) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    submitExtraData("5");
                    U8User.getInstance().exit();
                    System.exit(0);
                    app.finish();
                }
            });
        }
    }
    /**
     * Builds the payment order from the arguments plus the static role fields. GwPrice and
     * GameBalance must be integer strings, or Integer.valueOf throws before anything runs.
     */
    public static void platformPay(
            String orderId,
            String GwPrice, String GwName,String GwId,  String role_id,
            String zone_id, String itemId
    ) {
        if (app != null) {
            final PayParams pay = new PayParams();//创建订单参数类对象
            pay.setOrderID(orderId);
            pay.setBuyNum(1);//设置购买数量(必要参数)
            pay.setCoinNum(Integer.valueOf(AppActivity.GameBalance));
            pay.setExtension(itemId);//设置透传参数(必要参数)
            pay.setPrice(Integer.valueOf(GwPrice));//设置金额(必要参数)
            pay.setProductId(GwId);//设置商品id(必要参数)
            pay.setProductName(GwName);//设置商品名称(必要参数)
            pay.setRoleId(role_id);//设置角色id(必要参数)
            pay.setRoleLevel(1);//设置角色等级(必要参数)
            pay.setRoleName(AppActivity.GameRoleName);//设置角色名称(必要参数)
            pay.setServerId(zone_id);//设置角色所在服务器的id(必要参数)
            pay.setServerName(AppActivity.ServerName);//设置角色区服名称(必要参数)

            pay.setVip(AppActivity.VipLevel);//设置当前vip等级
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Without a logged-in user, login is opened instead and this payment is not
                    // retried afterwards; the result of a real payment arrives in onPayResult.
                    if(AppActivity.tdata == null || "".equals(AppActivity.tdata.getSdkUserID())){
                        U8Platform.getInstance().login(app);
                    }else{
                        U8Platform.getInstance().pay(app, pay);
                    }
                }
            });


        }
    }

    /**
     * Ignored while app is null. Values are stored as given and are only parsed later, by
     * submitExtraData and platformPay.
     */
    public static void setUserInfo(String role_id, String role_name, String level,
                                   String zone_id, String zone_name ,String coin, String vip, String userId) {
        if (app != null) {
            AppActivity.ServerID = zone_id;
            AppActivity.ServerName = zone_name;
            AppActivity.GameRoleName = role_name;
            AppActivity.GameRoleID = role_id;
            AppActivity.GameUserLevel = level;
            AppActivity.VipLevel =  "" + vip;
            AppActivity.GameBalance = coin;
            AppActivity.PartyName = "";

        }
    }
    /**
     * Loads a rewarded video for productId. The typeID is stored first so that the failure and
     * reward callbacks can report it to the script.
     */
    public static void showAd(String productId, String typeID) {
        adTypeID = typeID;

        U8Board.getInstance().loadR(productId, 1, new IRewardedBoardListener() {
            @Override
            public void onClicked() {

            }

            @Override
            public void onClosed() {

            }

            @Override
            public void onFailed(int errCode, String message) {
                // Script callbacks are posted to the GL thread, where the JavaScript bridge is
                // evaluated.
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("U8SDK", "SDKhelper.adVideoFailed");
                        Cocos2dxJavascriptJavaBridge.evalString(String.format("SDKhelper.adVideoFailed('%s')", adTypeID));
                    }
                });
            }

            @Override
            public void onLoaded(final RewardedVideoBoard ad) {
                Log.d("U8SDK", "onLoaded reward video custom show");
                // The loaded ad is shown on the UI thread; a null ad is dropped without notifying
                // the script.
                if (ad != null) {
                    app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ad.show(app);
                        }
                    });
                }
            }

            @Override
            public void onReward(String id, int quantity) {
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("U8SDK", "SDKhelper.adVideoCompleted");
                        Cocos2dxJavascriptJavaBridge.evalString(String.format("SDKhelper.adVideoCompleted('%s')", adTypeID));
                    }
                });
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onSkip() {

            }
        });
    }


    /**
     * Inner receiver registered in onCreate for the wx_share_ok action; it forwards that broadcast
     * to the script as SDKhelper.shareEnd.
     */
    public class BReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("wx_share_ok")) {
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("SDKhelper.shareEnd()");
                    }
                });
            }
        }
    }
    /**
     * Registers one listener for every U8 result. Each script-facing branch posts its JavaScript
     * call to the GL thread, and login only returns results after this has run.
     */
    public void u8Init() {
        U8Platform.getInstance().init(app, new U8InitListener() {
            @Override
            public void onInitResult(int code, String s) {
                Log.d("U8SDK", "init result.code:" + code + ";msg:" + s);

            }

            @Override
            public void onLoginResult(int code, final UToken data) {

                switch (code) {
                    case 5:
                        // 登录失败
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The failure callback receives the current channel, converted to
                                // a string.
                                Cocos2dxJavascriptJavaBridge.evalString(String.format("SDKhelper.loginFailCallback('%s')", "" + U8SDK.getInstance().getCurrChannel()));
                            }
                        });

                        break;
                    case 4:
                        // 登录成功
                        //保存session
                        tdata = data;
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if(app.reLogin){
                                    app.reLogin = false;
                                    Log.d("SDKhelper.logout", "SDKhelper.logout: ");
                                    Cocos2dxJavascriptJavaBridge.evalString("SDKhelper.loginOutCallback()");
                                }
                                String channelId = "" + U8SDK.getInstance().getCurrChannel();
                                Log.d("SDKhelper.loginCallback", "SDKhelper.loginCallbackU8: userID: " + data.getSdkUserID() + " channelId: " + channelId  + " username: " + data.getUsername() + " sdkUserName: " + data.getSdkUsername());

                                // Passes user id, token, MAC string and channel id, each quoted as
                                // a string argument.
                                Cocos2dxJavascriptJavaBridge.evalString(String.format("SDKhelper.loginCallback('%s','%s','%s', '%s')", String.valueOf(data.getUserID()), data.getToken(), getMacAddr(), channelId));

                            }
                        });
                        break;

                }
            }

            @Override
            public void onLogout() {
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("SDKhelper.logout", "SDKhelper.logout: ");
                        Cocos2dxJavascriptJavaBridge.evalString("SDKhelper.loginOutCallback()");
                    }
                });
                // After a logout, the script is told first, then login is opened again on the UI
                // thread.
                login();
            }

            @Override
            public void onPayResult(int code, String s) {
                Log.d("U8SDK", "pay result. code:" + code + ";msg:" + s);
                // 10: 支付成功
                if (code == 10) {
                    // Order id is read from U8's current pay parameters when the result arrives,
                    // not from the arguments of platformPay.
                    final PayParams payParams = U8Pay.getInstance().getCurrPayParaems();
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("SDKhelper.paySuccessCallBack('%s')",payParams.getOrderID()));
                        }
                    });
                }


            }

            @Override
            public void onResult(int code, String msg) {

            }

            @Override
            public void onProductQueryResult(List<ProductQueryResult> retList) {

            }

            @Override
            public void onSinglePayResult(int code, U8Order order) {
            }

            @Override
            public void onSwitchAccount(final UToken data) {
                //切换帐号回调
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("SDKhelper.logout", "SDKhelper.logout: ");
                        Cocos2dxJavascriptJavaBridge.evalString("SDKhelper.loginOutCallback()");
                        String channelId = "" + U8SDK.getInstance().getCurrChannel();
                        Log.d("SDKhelper.loginCallback", "SDKhelper.loginCallbackU8: channelId" + channelId  );
                        Cocos2dxJavascriptJavaBridge.evalString(String.format("SDKhelper.loginCallback('%s','%s','%s', 1)", String.valueOf(data.getUserID()), data.getToken(), getMacAddr()));
                    }
                });

            }

            @Override
            public void onRealnameResult(URealNameInfo info) {
                //实名回调
            }

            @Override
            public void onDestroy() {

            }

        });
    }


}
