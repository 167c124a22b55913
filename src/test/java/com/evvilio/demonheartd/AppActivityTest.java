package com.evvilio.demonheartd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private final UToken token = new UToken(7, "sdk7", "player", "sdkPlayer", "tok7");
    private AppActivity app;

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static String lastScript() {
        List<String> scripts = logs(Cocos2dxJavascriptJavaBridge.TAG);
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    @Before
    public void launch() {
        U8Platform.getInstance().setSignedIn(null);
        U8Platform.getInstance().setPaid(false);
        U8Board.getInstance().setAdAvailable(true);
        AppActivity.tdata = null;
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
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
        assertEquals("SDKhelper.loginFailCallback('0')", lastScript());

        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("0a:1b:2c:3d:4e:5f");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        U8Platform.getInstance().setSignedIn(token);
        AppActivity.login();
        assertSame(token, AppActivity.tdata);
        assertEquals("SDKhelper.loginCallback('7','tok7','0a:1b:2c:3d:4e:5f', '0')", lastScript());
    }

    @Test
    public void sdkLogoutAndSwitchTellTheScript() {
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
    public void payNeedsTokenAndReportsOnlyPaidOrders() {
        AppActivity.setUserInfo("r1", "Role", "3", "2", "Zone", "100", "1", "u1");
        U8Platform.getInstance().setPaid(true);
        AppActivity.platformPay("o1", "6", "Gem", "gem6", "r1", "2", "item6");
        assertEquals("SDKhelper.loginFailCallback('0')", lastScript());

        AppActivity.tdata = token;
        AppActivity.platformPay("o1", "6", "Gem", "gem6", "r1", "2", "item6");
        String orderId = U8Pay.getInstance().getCurrPayParaems().getOrderID();
        assertEquals("SDKhelper.paySuccessCallBack('" + orderId + "')", lastScript());
        List<String> platformLogs = logs(U8Platform.TAG);
        String paid = platformLogs.get(platformLogs.size() - 1);
        assertTrue(paid, paid.contains("coinNum=100") && paid.contains("price=6") && paid.contains("serverName=Zone"));

        U8Platform.getInstance().setPaid(false);
        AppActivity.platformPay("o2", "6", "Gem", "gem6", "r1", "2", "item6");
        assertEquals("SDKhelper.paySuccessCallBack('" + orderId + "')", lastScript());
    }

    @Test
    public void rewardedAdReportsCompletionOrFailureWithItsType() {
        AppActivity.showAd("video1", "3");
        assertEquals("SDKhelper.adVideoCompleted('3')", lastScript());
        U8Board.getInstance().setAdAvailable(false);
        AppActivity.showAd("video1", "4");
        assertEquals("SDKhelper.adVideoFailed('4')", lastScript());
    }

    @Test
    public void roleDataCarriesCreateTimeOnlyForCreation() {
        AppActivity.setUserInfo("r1", "Role", "3", "2", "Zone", "100", "1", "u1");
        AppActivity.submitExtraData("2");
        AppActivity.submitExtraData("3");
        List<String> submitted = logs(U8Platform.TAG);
        assertTrue(submitted.get(0), submitted.get(0).contains("dataType=2") && submitted.get(0).contains("serverName=server_2")
                && submitted.get(0).contains("roleCreateTime="));
        assertTrue(submitted.get(1), submitted.get(1).contains("dataType=3") && !submitted.get(1).contains("roleCreateTime"));
    }

    @Test
    public void shareBroadcastEndsShareInScript() {
        app.sendBroadcast(new Intent("wx_share_ok"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SDKhelper.shareEnd()", lastScript());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("是否退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
