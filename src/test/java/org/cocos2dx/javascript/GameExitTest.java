package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.ixlalia.base.WtRes;
import com.sdk.floatUtils.FloatQuitWebViewS;
import com.sdk.floatUtils.ShowExitDialog;
import com.sdk.utils.XoSdk;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back asks first: the game's dialog before a login, the SDK's after it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class GameExitTest {

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        Host host = Host.start();
        host.loadPage();
        host.acceptConsent();
        AlertDialog ask = pressBack(host, AlertDialog.class);
        assertEquals(host.activity.getString(WtRes.string.ixlalia_exit_tips), shadowOf(ask).getMessage());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.idle();
        assertFalse(ask.isShowing() || host.activity.isFinishing());

        host.loginNewPlayer();
        assertEquals("0", XoSdk.isShowExit);
        // the SDK dialogs' quit calls System.exit: only its presence is checked
        ShowExitDialog sdk = pressBack(host, ShowExitDialog.class);
        Host.view(sdk, "Exit_quit");
        host.click(sdk, "Exit_cannel");
        assertFalse(sdk.isShowing() || host.activity.isFinishing());

        XoSdk.isShowExit = "1";   // as a login that asks for the games page (the stand-in always says "0")
        Thread.sleep(1100);       // showExit ignores a back within 1 s (real time)
        FloatQuitWebViewS games = pressBack(host, FloatQuitWebViewS.class);
        Host.view(games, "btn_quit");
        host.click(games, "btn_cannel");
        assertFalse(games.isShowing() || host.activity.isFinishing());

        XoSdk.isShowExit = null;  // as before a login: the game's dialog, whose sure finishes and exits
        ask = pressBack(host, AlertDialog.class);
        assertEquals(0, clickRefusingExit(host, ask.getButton(AlertDialog.BUTTON_POSITIVE)));
        assertTrue(host.activity.isFinishing());
    }

    static <T extends Dialog> T pressBack(Host host, Class<T> type) {
        host.activity.onBackPressed();
        return host.waitForDialog(type);
    }

    /** Clicks with System.exit refused, so the test JVM lives; answers the status the app exited with. */
    static int clickRefusingExit(Host host, View button) {
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int s) { status[0] = s; throw new SecurityException("exit " + s); }
        });
        try {
            button.performClick();
            host.idle();
        } catch (SecurityException exited) {
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }
}
