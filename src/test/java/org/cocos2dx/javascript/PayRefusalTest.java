package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import com.sdk.pay.CheckPayOrderId;
import com.sdk.pay.PayTsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pay refusals, in the order a start meets them (the SDK keeps its state in statics, so one app start):
 * before init, before login (the order check refuses), an order the game server refuses, the real-name gate.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class PayRefusalTest {

    @Test
    public void refusedPaysEndInOnPayFailed() throws Exception {
        Host host = Host.start();
        host.loadPage();
        host.page().pay(PayTest.order("1", "r1"));
        assertEquals("javascript:onPayFailed('pay sdk is not init!')", lastResult(host, 1));

        // initialised, nobody logged in: the server's order check refuses (unknown account) with its tips
        host.acceptConsent();
        host.page().pay(PayTest.order("1", "r1"));
        assertEquals("javascript:onPayFailed('账号不存在，请重新登录')", lastResult(host, 2));

        Thread.sleep(1600); // the pay and the login dialog share the app's throttle (1.5 s, real time)
        host.loginNewPlayer();
        host.page().pay(PayTest.order("99", "r1"));
        assertEquals("javascript:onPayFailed('sdkPay fail: msg = unknown rechargeid')", lastResult(host, 3));

        // a new player is not real-named and the account's payrealname is "1": the real-name notice
        Thread.sleep(1600);
        host.page().pay(PayTest.order("1", "r1"));
        PayTsDialog notice = host.waitForDialog(PayTsDialog.class);
        String tips = Host.text(notice, "pay_ts_msg");
        assertEquals(CheckPayOrderId.getInstance().real_tips, tips);
        assertEquals(3, PayTest.payResults().size());
        host.click(notice, "pay_ts_confirm");
        assertEquals("javascript:onPayFailed('" + tips + "')", lastResult(host, 4));
        assertFalse(notice.isShowing());
    }

    private static String lastResult(Host host, int n) {
        host.waitFor(n + " pay results", () -> PayTest.payResults().size() >= n);
        assertEquals(n, PayTest.payResults().size());
        return PayTest.payResults().get(n - 1);
    }
}
