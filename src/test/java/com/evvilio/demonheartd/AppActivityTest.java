/*
 * Checks how AppActivity links the game script to the SDK through the stubs, which log every call
 * instead of carrying it out. Tests read those logs through ShadowLog: the U8SDK and U8Platform
 * tags show what reached the SDK, and the bridge tag shows each script sent back. launch() first
 * resets the static stub singletons and AppActivity.tdata, because both outlive a single test.
 * Settings such as setSignedIn and setPaid then choose which path a test takes.
 */
package com.evvilio.demonheartd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.plugin.U8Board;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.verify.UToken;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * userID 7 and token tok7 are the values the login scripts must carry.
     */
    private final UToken token = new UToken(7, "sdk7", "player", "sdkPlayer", "tok7");
    private ActivityController<AppActivity> controller;
    private AppActivity app;

    /**
     * Returns only the messages for one tag, in the order they were logged.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * The last script the game sent through evalString, or null if none was sent.
     */
    static String lastScript() {
        List<String> scripts = logs(Cocos2dxJavascriptJavaBridge.TAG);
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    @Before
    public void launch() {
        U8Platform.getInstance().setSignedIn(null);
        U8Platform.getInstance().setPaid(false);
        U8Board.getInstance().setAdAvailable(true);
        // Cleared so each test starts logged out; platformPay depends on tdata being null to log
        // in first.
        AppActivity.tdata = null;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        app = controller.get();
    }

    @Test
    public void startsAsTaskRootWithGameViewAndInitResult() {
        assertTrue(app.isTaskRoot());
        ViewGroup content = app.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(logs(U8SDK.TAG).contains("init result.code:1;msg:init success"));
    }

    @Test
    public void loginReportsFailureOrTokenWithWifiMac() {
        AppActivity.login();
        // A failed login sends the fail callback with '0'; a success stores the token in tdata and
        // passes the userID, the token, Robolectric's default Wi-Fi MAC and '0'.
        assertEquals("SDKhelper.loginFailCallback('0')", lastScript());

        U8Platform.getInstance().setSignedIn(token);
        AppActivity.login();
        assertSame(token, AppActivity.tdata);
        assertEquals("SDKhelper.loginCallback('7','tok7','02:00:00:00:00:00', '0')", lastScript());
    }

    @Test
    public void sdkLogoutAndSwitchTellTheScript() {
        // onLogout sends two scripts, the logout and then the fail callback; a switch sends the
        // logout and then a login whose last argument is an unquoted 1, where a normal login
        // passes '0'.
        U8Platform.getInstance().getInitListener().onLogout();
        List<String> scripts = logs(Cocos2dxJavascriptJavaBridge.TAG);
        assertEquals("SDKhelper.loginOutCallback()", scripts.get(0));
        assertEquals("SDKhelper.loginFailCallback('0')", scripts.get(1));

        U8Platform.getInstance().getInitListener().onSwitchAccount(token);
        scripts = logs(Cocos2dxJavascriptJavaBridge.TAG);
        assertEquals("SDKhelper.loginOutCallback()", scripts.get(2));
        assertEquals("SDKhelper.loginCallback('7','tok7','02:00:00:00:00:00', 1)", scripts.get(3));
    }

    @Test
    public void payLogsInFirstThenReportsOnlyPaidOrdersWithTheirId() {
        U8Platform.getInstance().setSignedIn(token);
        U8Platform.getInstance().setPaid(true);
        AppActivity.setUserInfo("r1", "Role", "3", "2", "Zone", "100", "1", "u1");
        // With tdata null, this call only logs in: the log holds login and no pay, and the order
        // is not retried.
        AppActivity.platformPay("o1", "6", "Gem", "gem6", "r1", "2", "item6");
        assertEquals(List.of("login"), logs(U8Platform.TAG));
        assertSame(token, AppActivity.tdata);

        AppActivity.platformPay("o1", "6", "Gem", "gem6", "r1", "2", "item6");
        assertEquals("SDKhelper.paySuccessCallBack('o1')", lastScript());
        List<String> platformLogs = logs(U8Platform.TAG);
        String paid = platformLogs.get(platformLogs.size() - 1);
        // coinNum 100 is the sixth value given to setUserInfo, price 6 is the second argument, and
        // serverName Zone also comes from setUserInfo.
        assertTrue(paid, paid.contains("coinNum=100") && paid.contains("price=6") && paid.contains("serverName=Zone"));

        U8Platform.getInstance().setPaid(false);
        // Unpaid orders send no script, so the last script is still the one for o1.
        AppActivity.platformPay("o2", "6", "Gem", "gem6", "r1", "2", "item6");
        assertEquals("SDKhelper.paySuccessCallBack('o1')", lastScript());

        int posted = logs(U8Platform.TAG).size();
        // A price that is not a whole number throws before anything reaches U8Platform, so the log
        // count stays the same.
        assertThrows(NumberFormatException.class, () -> AppActivity.platformPay("o3", "6.5", "Gem", "gem6", "r1", "2", "item6"));
        assertEquals(posted, logs(U8Platform.TAG).size());
    }

    @Test
    public void rewardedAdReportsCompletionOrFailureWithItsType() {
        // The second argument comes back quoted in whichever callback runs: 3 for the ad that
        // played, 4 for the load that found none.
        AppActivity.showAd("video1", "3");
        assertEquals("SDKhelper.adVideoCompleted('3')", lastScript());
        U8Board.getInstance().setAdAvailable(false);
        AppActivity.showAd("video1", "4");
        assertEquals("SDKhelper.adVideoFailed('4')", lastScript());
    }

    @Test
    public void roleDataCarriesCreateTimeInSecondsOnlyForCreation() {
        AppActivity.setUserInfo("r1", "Role", "3", "2", "Zone", "100", "1", "u1");
        long before = System.currentTimeMillis() / 1000;
        AppActivity.submitExtraData("2");
        AppActivity.submitExtraData("1");
        // serverName here is server_ plus the server ID 2, not the Zone name that pay uses.
        String fields = "dataType=%s, moneyNum=100, roleID=r1, roleName=Role, serverID=2, serverName=server_2, roleLevel=3";
        List<String> submitted = logs(U8Platform.TAG);
        // The regex keeps only the digits after roleCreateTime=, which must be the last entry.
        String created = submitted.get(0).replaceAll(".*roleCreateTime=(\\d+)}", "$1");
        assertTrue(submitted.get(0), submitted.get(0).startsWith("submitExtraData {" + String.format(fields, 2) + ", roleCreateTime="));
        // The time is in seconds, not milliseconds: it must fall within one second after the time
        // taken before the call.
        assertTrue(created, Long.parseLong(created) - before <= 1 && Long.parseLong(created) >= before);
        assertEquals("submitExtraData {" + String.format(fields, 1) + "}", submitted.get(1));
    }

    @Test
    public void shareBroadcastEndsShareInScript() {
        app.sendBroadcast(new Intent("wx_share_ok"));
        // The receiver runs on the main looper, which must be idled before the script appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SDKhelper.shareEnd()", lastScript());
        ShadowLog.clear();
        app.sendBroadcast(new Intent("wx_share_failed"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only wx_share_ok gets an answer; the failed broadcast sends no script.
        assertNull(lastScript());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The back key calls exitSDK, and the confirm dialog is checked by its exact title,
        // message and cancel text.
        assertEquals(List.of("exitSDK"), logs(U8Platform.TAG));
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel closes the dialog and leaves the game running.
        assertFalse(dialog.isShowing());
        assertFalse(app.isFinishing());
    }

    @Test
    public void scriptGetsPackageAndWifiMac() {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("0a:1b:2c:3d:4e:5f");
        // The MAC is set on Robolectric's WifiManager, and getMacAddr reads it instead of the
        // default.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        assertEquals("com.evvilio.demonheartd", AppActivity.jsGetPackageName());
        assertEquals("0a:1b:2c:3d:4e:5f", AppActivity.getMacAddr());
    }

    @Test
    public void lifecycleAndResultsReachTheSdk() {
        // setup() already ran create, start and resume; this adds a full pause-to-resume round
        // trip.
        controller.pause().stop().restart().resume();
        ShadowActivity.IntentForResult agreement = shadowOf(app).getNextStartedActivityForResult();
        // Answering the agreement launch from the first start gives onActivityResult a call to
        // forward.
        shadowOf(app).receiveResult(agreement.intent, 9478, new Intent().putExtra("agreed", true));
        app.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        List<String> sdkLogs = logs(U8SDK.TAG);
        // Only the word before the first space is kept, so the init result log counts as init and
        // the order of forwarded calls can be compared.
        List<String> calls = sdkLogs.stream().map(msg -> msg.split(" ")[0]).collect(Collectors.toList());
        assertEquals(List.of("init", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onActivityResult", "onRequestPermissionResult"), calls);
        // The permission arrays are logged in Arrays.toString form, and grant 0 is
        // PERMISSION_GRANTED.
        assertTrue(sdkLogs.contains("onRequestPermissionResult 1 [android.permission.RECORD_AUDIO] [0]"));
    }
}
