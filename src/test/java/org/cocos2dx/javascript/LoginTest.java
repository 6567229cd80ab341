package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import com.sdk.Login.UserTsDialog;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.utils.PhoneUtil;
import com.sdk.utils.XoSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** SDK init with the permissions denied, and the first login from the page, through the permission request and the one-tap account. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class LoginTest {

    @Test
    public void firstLoginRegistersTheGuestAndTheGameServerChecksItsToken() {
        Host host = Host.start();
        host.loadPage();
        // the player refuses the SDK's permissions at first start: the SDK inits all the same, the login asks again
        host.click(host.waitForDialog(UserTsDialog.class), "btnUserTsYes");
        host.answerFragmentPermissions(false);
        host.waitFor("SDK init", () -> SdkInterface.mIsInit);
        assertEquals("1", PhoneUtil.getStringValue(host.activity, "IsStartApp", "0"));
        host.page().login();
        host.idle();
        assertEquals(10000, shadowOf(host.activity).getLastRequestedPermission().requestCode);
        host.answerPermissions(true);
        one_keyRegisDialog regis = host.waitForDialog(one_keyRegisDialog.class);
        assertTrue(((TextView) Host.view(regis, "regis_user")).getText().toString().startsWith("xo"));

        host.click(regis, "regis_btns");
        assertEquals("请认真阅读用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) Host.view(regis, "chBoxAgreement")).setChecked(true);
        host.click(regis, "regis_btns");
        String ok = host.waitForJs("onLoginSuccess");
        assertTrue(ok, ok.startsWith("javascript:onLoginSuccess('{\"result\":true,")
                && ok.contains("\"uid\":\"" + XoSdk.get_accountid() + "\""));
        assertTrue(SdkInterface.mIsLogin);

        // the app's join point after the SDK login: a token the vendor never issued is refused
        SdkInterface.checkLogin(XoSdk.get_accountid(), "forged");
        assertEquals("javascript:onLoginFailed('token invalid')", host.waitForJs("onLoginFailed"));
        assertFalse(SdkInterface.mIsLogin);
    }
}
