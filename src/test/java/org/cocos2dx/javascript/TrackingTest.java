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

/** T1: the tracking SDKs get the app's events; a refused stats post is kept and re-sent; LoginUitls' checks reach the server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class TrackingTest {

    @Test
    public void eventsReachTheTrackersAndARefusedStatsPostIsResent() throws Exception {
        Host host = Host.start();
        host.loadPage();
        host.acceptConsent();
        XLog.setDebug(true); // the SDK's own log tells when a stats post was answered
        assertTrue(has("OAID", "InitSdk"));
        assertTrue(has("Reyun", "initWithKeyAndChannelId appKey=reyun254key channelId=1001"));
        assertTrue(has("AppLog", "init aid=164254 channel=1001"));
        host.loginNewPlayer();
        String acc = XoPayParam.get_accountid(), role = "r" + System.nanoTime();

        report(host, 3, role); // login of a role never registered: refused, kept
        host.waitFor("refused login kept", () -> XoSdk.dbHelper.query().size() == 1);
        assertEquals("2", XoSdk.dbHelper.query().get(0).getFlag());
        assertTrue(has("Reyun", "setLoginSuccessBusiness accountId=" + acc));
        host.controller.pause(); // re-sent, refused again: still kept, once
        host.waitFor("second refusal", () -> count("XiaoaoPlatform fail 2") == 2);
        assertEquals(1, XoSdk.dbHelper.query().size());
        host.controller.resume();

        report(host, 2, role); // register
        host.waitFor("register sent", () -> count("XiaoaoPlatform succ 1") == 1);
        assertTrue(has("Reyun", "setRegisterWithAccountID"));
        assertTrue(has("AppLog", "onEventV3 register"));
        host.controller.pause();
        host.waitFor("re-sent login removed", () -> XoSdk.dbHelper.query().isEmpty());
        host.controller.resume();

        report(host, 4, role); // level-up
        assertTrue(has("TurboAgent", "onGameUpgradeRole level=5 appId=254"));

        // charge: the SDK's calls for an order and for a paid one
        XoPayParam.set_param("ZZ77", "600", "1", "60钻石");
        XoPayParam.set_payType("hywpay");
        XoSdk.doRechargeEvent("ZZ77", "1", "600", "60钻石");
        SdkInterface.xoSdk.doRechargeSuccessEvent();
        assertTrue(has("Reyun", "setOrder orderId=ZZ77 currency=CNY amount=6.0 appKey"));
        assertTrue(has("Reyun", "setPayment transactionId=ZZ77 paymentType=hywpay currency=CNY amount=6.0 appKey"));
        assertTrue(has("TurboAgent", "onPay amount=6.0 appId"));
        assertTrue(has("BaiduAction", "logAction type=PURCHASE param={\"purchase_money\":600} seq"));
        assertTrue(has("AppLog", "onEventV3 purchase"));

        // LoginUitls: the first paid order counted (the app counts it while no account/pwd is stored) of
        // an account without a phone -> 10801 code 100 -> bind prompt
        PhoneUtil.setString(host.activity, "account", "");
        PhoneUtil.setString(host.activity, "pwd", "");
        int prompts = prompts();
        LoginUitls.setIntValue(LoginUitls.payType, 1);
        host.waitFor("bind prompt", () -> prompts() == prompts + 1);
        LoginUitls.openBindMac("", acc, "bind"); // 10802, no openid: isClose "0"
        host.waitFor("isClose", () -> "0".equals(XoPayParam.getOpenXoLog()));
    }

    private static void report(Host host, int datatype, String role) {
        host.page().report("{\"datatype\":\"" + datatype + "\",\"roleid\":\"" + role + "\",\"rolename\":\"n" + role
                + "\",\"serverid\":\"1\",\"servername\":\"s1\",\"level\":\"5\"}");
        host.idle();
    }

    private static boolean has(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    private static long count(String text) {
        return ShadowLog.getLogsForTag("xosdk").stream().filter(l -> l.type == Log.VERBOSE && l.msg.startsWith(text)).count();
    }

    private static int prompts() {
        return (int) Host.shownDialogs().stream().filter(d -> d instanceof PromptBindPhoneDialog).count();
    }
}
