package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.util.Log;

import com.sdk.Login.PromptBindPhoneDialog;
import com.sdk.utils.LoginUitls;
import com.sdk.utils.PhoneUtil;
import com.sdk.utils.XLog;
import com.sdk.utils.XoPayParam;
import com.sdk.utils.XoSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The tracking SDKs get the app's events; a refused stats post is kept and re-sent; LoginUitls' checks reach the server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class TrackingTest {

    @Test
    public void eventsReachTheTrackersAndARefusedStatsPostIsResent() throws Exception {
        Host host = Host.start();
        host.loadPage();
        host.acceptConsent();
        XLog.setDebug(true); // the SDK's own log tells when a stats post was answered
        assertTrue(Host.hasLog("OAID", "InitSdk"));
        assertTrue(Host.hasLog("Reyun", "initWithKeyAndChannelId appKey=reyun254key channelId=1001"));
        assertTrue(Host.hasLog("AppLog", "init aid=164254 channel=1001"));
        host.loginNewPlayer();
        String acc = XoPayParam.get_accountid(), role = "r" + System.nanoTime();

        report(host, 3, role); // login of a role never registered: refused, kept
        host.waitFor("refused login kept", () -> XoSdk.dbHelper.query().size() == 1);
        assertEquals("2", XoSdk.dbHelper.query().get(0).getFlag());
        host.controller.pause(); // re-sent, refused again: still kept, once
        host.waitFor("second refusal", () -> count("XiaoaoPlatform fail 2") == 2);
        assertEquals(1, XoSdk.dbHelper.query().size());
        host.controller.resume();

        report(host, 2, role); // register
        host.waitFor("register sent", () -> count("XiaoaoPlatform succ 1") == 1);
        assertTrue(Host.hasLog("AppLog", "onEventV3 register"));
        host.controller.pause();
        host.waitFor("re-sent login removed", () -> XoSdk.dbHelper.query().isEmpty());
        host.controller.resume();

        // the SDK's call for an order (a paid order's events: PayTest)
        XoSdk.doRechargeEvent("ZZ77", "1", "600", "60钻石");
        assertTrue(Host.hasLog("Reyun", "setOrder orderId=ZZ77 currency=CNY amount=6.0 appKey"));

        // LoginUitls: the first paid order counted (the app counts it while no account/pwd is stored) of
        // an account without a phone -> 10801 code 100 -> bind prompt
        PhoneUtil.setString(host.activity, "account", "");
        PhoneUtil.setString(host.activity, "pwd", "");
        int prompts = Host.shownCount(PromptBindPhoneDialog.class);
        LoginUitls.setIntValue(LoginUitls.payType, 1);
        host.waitFor("bind prompt", () -> Host.shownCount(PromptBindPhoneDialog.class) == prompts + 1);
        LoginUitls.openBindMac("", acc, "bind"); // 10802, no openid: isClose "0"
        host.waitFor("isClose", () -> "0".equals(XoPayParam.getOpenXoLog()));
    }

    private static void report(Host host, int datatype, String role) {
        host.page().report("{\"datatype\":\"" + datatype + "\",\"roleid\":\"" + role + "\",\"rolename\":\"n" + role
                + "\",\"serverid\":\"1\",\"servername\":\"s1\",\"level\":\"5\"}");
        host.idle();
    }

    private static long count(String text) {
        return ShadowLog.getLogsForTag("xosdk").stream().filter(l -> l.type == Log.VERBOSE && l.msg.startsWith(text)).count();
    }
}
