/*
 * After a guest login the test switches accounts by registering a phone account in RegisDialog. It
 * checks that the page's onSwitchAccountSuccess carries the new uid. A silent login with the token
 * kept by SdkInterface must then return the same user.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import com.sdk.Bean.UserBean;
import com.sdk.Login.LoginDialog;
import com.sdk.callbask.XoLoginCallBack;
import com.sdk.regis.RegisDialog;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.utils.XoSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Switching to a phone account made in RegisDialog, then a silent login with its token. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class SwitchAccountTest {

    @Test
    public void switchAccountEndsInANewPhoneAccount() throws Exception {
        Host host = Host.start();
        host.loadPage();
        host.acceptConsent();
        host.loginNewPlayer();
        // The guest id is kept to show the switch produced a different account.
        String guest = XoSdk.get_accountid();

        Thread.sleep(1600); // the login view's throttle is real time
        host.page().switchAccount();
        host.click(host.waitForDialog(LoginDialog.class), "login_regis");
        host.click(host.waitForDialog(one_keyRegisDialog.class), "phone_regis_btn");
        RegisDialog regis = host.waitForDialog(RegisDialog.class);
        // "13" plus nine zero-padded digits makes an 11-digit number. For example, a remainder of
        // 42 gives 13000000042.
        String phone = "13" + String.format("%09d", System.nanoTime() % 1_000_000_000L);
        // smsCode enters the phone, requests a code and fills in the code.
        host.smsCode(regis, "rp_phone", "rp_getcode", "rp_code", phone);
        Host.setText(regis, "rp_pwd", "secret1");
        host.click(regis, "rp_btn");
        String switched = host.waitForJs("onSwitchAccountSuccess");
        String id = XoSdk.get_accountid();
        assertNotEquals(guest, id);
        assertTrue(switched, switched.contains("\"uid\":\"" + id + "\""));
        assertEquals(phone, XoSdk.getPhone());

        // A one-element array lets the anonymous callback hand its result out.
        UserBean[] silent = new UserBean[1];
        XoSdk.SilentLoginView(new XoLoginCallBack() {
            public void loginSuccess(UserBean bean) { silent[0] = bean; }
            public void loginFail(String msg) { fail(msg); }
        }, SdkInterface.mToken);
        host.waitFor("silent login", () -> silent[0] != null);
        assertEquals(id, silent[0].getUserId());
    }
}
