package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import com.sdk.utils.PhoneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K1: a player who accepts the consent but denies the permissions still gets an initialised SDK. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class SdkDeniedTest {

    @Test
    public void deniedPermissionsStillInit() {
        Host host = Host.start();
        host.click(host.waitForDialog(com.sdk.Login.UserTsDialog.class), "btnUserTsYes");
        host.answerFragmentPermissions(false);
        host.waitFor("SDK init", () -> SdkInterface.mIsInit);
        assertEquals("1", PhoneUtil.getStringValue(host.activity, "IsStartApp", "0"));
    }
}
