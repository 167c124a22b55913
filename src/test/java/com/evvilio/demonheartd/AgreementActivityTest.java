/*
 * Drives the first-run agreement flow under Robolectric. Each test starts a fresh AppActivity,
 * takes the launch it requested for a result, and builds AgreementActivity from that exact intent.
 * Clicks on view IDs stand in for the user, and result() checks that the screen closed with code
 * 9478. handBack() then delivers that result to AppActivity, so the tests can check what it does
 * next: finish, save firstInstalled in CocosPrefsFile, or request the permissions chosen by the
 * imgselect flags.
 */
package com.evvilio.demonheartd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    private AppActivity app;
    /**
     * The launch AppActivity made for a result; its intent builds the agreement screen, and it is
     * used again when the result is handed back.
     */
    private ShadowActivity.IntentForResult request;
    private AgreementActivity agreement;

    @Before
    public void firstStart() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Robolectric records the launch instead of starting it, so the test reads it back and
        // creates the agreement screen itself.
        request = shadowOf(app).getNextStartedActivityForResult();
        agreement = Robolectric.buildActivity(AgreementActivity.class, request.intent).setup().get();
    }

    /**
     * Clicks run in the order given, and the order matters: for example, button3 twice leaves the
     * box unticked.
     */
    private void click(int... ids) {
        for (int id : ids) {
            agreement.findViewById(id).performClick();
        }
    }

    /**
     * Call only once the screen should have finished: it fails unless the screen is finishing with
     * result code 9478, the same number as the request code.
     */
    private Intent result() {
        assertTrue(agreement.isFinishing());
        assertEquals(9478, shadowOf(agreement).getResultCode());
        return shadowOf(agreement).getResultIntent();
    }

    /**
     * Must follow a click that set a result: the agreement's code and intent reach AppActivity's
     * onActivityResult through the shadow, as the system would deliver them on return.
     */
    private void handBack() {
        shadowOf(app).receiveResult(request.intent, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
    }

    /**
     * Returns the resource ID the ImageView's drawable was made from, so R.mipmap.select or
     * R.mipmap.noselect tells whether an item is ticked.
     */
    private int shown(int id) {
        ImageView image = agreement.findViewById(id);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstStartOpensAgreementUntilAccepted() {
        assertEquals(9478, request.requestCode);
        assertEquals(AgreementActivity.class.getName(), request.intent.getComponent().getClassName());
        // Ticking the box (button3) and then agreeing (button1) is the accept path every test
        // uses.
        click(R.id.button3, R.id.button1);
        handBack();
        // Drops recorded launches, so the null below can only come from the new AppActivity, which
        // finds the saved acceptance and asks for no agreement.
        shadowOf(app).clearNextStartedActivities();
        AppActivity again = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void linksOpenTheirPages() {
        // Each row holds the bracketed text that must be a link, the page title without brackets,
        // and the URL the WebView must load.
        String[][] links = {
                {"《游戏使用许可及用户协议》", "游戏使用许可及用户协议", "https://www.studio.example/privacyy/license.html"},
                {"《游戏用户隐私协议》", "游戏用户隐私协议", "https://www.studio.example/privacyy/privacy.html"}};
        TextView text = agreement.findViewById(R.id.textView2);
        Spanned spanned = (Spanned) text.getText();
        for (String[] link : links) {
            int start = spanned.toString().indexOf(link[0]);
            // getSpans from start to start+1 finds the span covering the link's first character,
            // and the end check proves the span stops at the closing bracket.
            ClickableSpan[] spans = spanned.getSpans(start, start + 1, ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(start + link[0].length(), spanned.getSpanEnd(spans[0]));
            spans[0].onClick(text);
            Intent opened = shadowOf(agreement).getNextStartedActivity();
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
            assertEquals(link[1], page.getTitle());
            WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(link[2], shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void agreeWaitsForTheBox() {
        View agree = agreement.findViewById(R.id.button1);
        // Two clicks on the box tick it and then untick it, so the agree tap must do nothing and
        // the button stays gray.
        click(R.id.button3, R.id.button3, R.id.button1);
        assertFalse(agreement.isFinishing());
        assertEquals(R.mipmap.btn_gray, shadowOf(agree.getBackground()).getCreatedFromResId());
        click(R.id.button3);
        assertEquals(R.mipmap.buttonyes, shadowOf(agree.getBackground()).getCreatedFromResId());
        click(R.id.button1);
        Intent result = result();
        assertTrue(result.getBooleanExtra("agreed", false));
        // Items A to C start ticked and D and E start unticked, so an untouched accept reports
        // these defaults.
        for (String flag : new String[]{"imgselectA", "imgselectB", "imgselectC"}) {
            assertTrue(result.getBooleanExtra(flag, false));
        }
        assertFalse(result.getBooleanExtra("imgselectD", true));
        assertFalse(result.getBooleanExtra("imgselectE", true));
    }

    @Test
    public void tapTargetsFlipIconsAndFlags() {
        assertEquals(R.mipmap.select, shown(R.id.imageView_select_a));
        assertEquals(R.mipmap.noselect, shown(R.id.imageView_select_d));
        // The tap targets end in 1 and flip the icon shown by the matching view without the 1, in
        // both directions.
        click(R.id.imageView_select_a1, R.id.imageView_select_d1);
        assertEquals(R.mipmap.noselect, shown(R.id.imageView_select_a));
        assertEquals(R.mipmap.select, shown(R.id.imageView_select_d));
        click(R.id.button3, R.id.button1);
        assertFalse(result().getBooleanExtra("imgselectA", true));
        assertTrue(result().getBooleanExtra("imgselectD", false));
    }

    @Test
    public void exitRefusesAndClosesTheGame() {
        // button2 is exit: the screen finishes with agreed false, AppActivity then finishes too,
        // and firstInstalled still reads true.
        click(R.id.button2);
        assertFalse(result().getBooleanExtra("agreed", true));
        handBack();
        assertTrue(app.isFinishing());
        assertTrue(app.getBoolForKey("firstInstalled", true));
    }

    @Test
    public void acceptingSavesAndRequestsSelectedPermissions() {
        // Ticking D and E adds two permissions after the three that come from the default A to C,
        // in item order.
        click(R.id.imageView_select_d1, R.id.imageView_select_e1, R.id.button3, R.id.button1);
        handBack();
        assertFalse(app.isFinishing());
        assertFalse(app.getBoolForKey("firstInstalled", true));
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO},
                shadowOf(app).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).clearNextStartedActivities();
        // Clearing CocosPrefsFile plays a fresh install, so the firstStart below gets an agreement
        // launch again, this time with the default choices.
        app.getSharedPreferences("CocosPrefsFile", 0).edit().clear().commit();
        firstStart();
        click(R.id.button3, R.id.button1);
        handBack();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA},
                shadowOf(app).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void backKeyKeepsAgreementOpen() {
        agreement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        agreement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(agreement.isFinishing());
    }

    @Test
    public void getBoolForKeyReadsOtherTypes() {
        SharedPreferences.Editor editor = app.getSharedPreferences("CocosPrefsFile", 0).edit();
        // Each stored type is read back through getBoolForKey: the string "true" and the float 0.5
        // give true, int 0 gives false, and a missing key gives the default.
        editor.putBoolean("bool", false).putString("string", "true").putInt("int", 0).putFloat("float", 0.5f).putLong("long", 0L).commit();
        assertFalse(app.getBoolForKey("bool", true));
        assertTrue(app.getBoolForKey("string", false));
        assertFalse(app.getBoolForKey("int", true));
        assertTrue(app.getBoolForKey("float", false));
        assertTrue(app.getBoolForKey("long", true));
        assertFalse(app.getBoolForKey("missing", false));
    }
}
