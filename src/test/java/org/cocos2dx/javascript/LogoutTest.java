/*
 * Logs a new player in, logs out from the page, then logs in again through the saved-account
 * dialog. A wrong password is refused without a new onLoginSuccess, and the unchanged password
 * succeeds and closes the dialog.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.sdk.Login.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logout, and the next login with the saved account (LoginDialog). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class LogoutTest {

    @Test
    public void logoutThenTheSavedAccountNeedsItsPassword() throws Exception {
        Host host = Host.start();
        host.loadPage();
        host.acceptConsent();
        host.loginNewPlayer();
        host.page().logout();
        assertEquals("javascript:onLogout('')", host.waitForJs("onLogout"));
        assertFalse(SdkInterface.mIsLogin);

        Thread.sleep(1600); // the login view's throttle is real time
        host.page().login();
        LoginDialog login = host.waitForDialog(LoginDialog.class);
        TextView pwd = (TextView) Host.view(login, "login_pwd");
        // The dialog's password field is read as the right value; appending one character then
        // gives a wrong one.
        String right = pwd.getText().toString();
        pwd.setText(right + "x");
        host.click(login, "login_btn");
        host.waitFor("refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The count is still one because it includes the first login's call;
        // RecordingWebView.calls is cleared only in Host.start.
        assertEquals(1, count("onLoginSuccess"));
        pwd.setText(right);
        host.click(login, "login_btn");
        // The answer comes back through the looper, so waitFor idles it until a second success is
        // recorded.
        host.waitFor("second login", () -> count("onLoginSuccess") == 2);
        assertFalse(login.isShowing());
    }

    /**
     * Counts every recorded script that calls fn, while Host.js returns only the first match.
     */
    private static long count(String fn) {
        return Host.jsCalls().stream().filter(s -> s.startsWith("javascript:" + fn + "(")).count();
    }
}
