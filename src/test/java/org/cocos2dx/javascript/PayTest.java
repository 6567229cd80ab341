package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.heepay.plugin.api.HeepayActivity;
import com.heepay.plugin.api.HeepayPlugin;
import com.sdk.RealName.RealNameDialog;
import com.sdk.utils.WaitingDialog;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The page's JS pay() -> order -> checks -> Heepay channel -> the page's result and, when paid, the reports. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class PayTest {

    @After
    public void unpaid() {
        HeepayPlugin.answerPaid = false;
    }

    @Test
    public void payFromThePageEndsInTheHeepayResult() throws Exception {
        Host host = Host.start();
        host.loadPage();
        host.acceptConsent();
        host.loginNewPlayer();
        String roleid = "r" + System.nanoTime();
        host.page().report("{\"datatype\":\"3\",\"roleid\":\"" + roleid + "\",\"rolename\":\"hero\","
                + "\"serverid\":\"s1\",\"servername\":\"S1\",\"level\":\"1\"}");
        realName(host);
        Thread.sleep(1600); // the app's pay throttle (real time) counts from the last login dialog

        host.page().pay(order("1", roleid));
        host.page().pay(order("2", roleid)); // refused: one order in flight ("paying...")
        deliverHeepayResult(host); // the stand-in answers unpaid
        host.waitFor("pay result", () -> payResults().size() == 1);
        assertEquals("javascript:onPayFailed('支付失败：')", payResults().get(0));
        assertNull("one Heepay order only", shadowOf((Activity) host.activity).peekNextStartedActivityForResult());
        assertNull(Host.showing(WaitingDialog.class));

        // the next pay goes through; the billing stand-in answers paid
        Thread.sleep(1600);
        HeepayPlugin.answerPaid = true;
        long logStart = Files.size(Host.SERVER_LOG);
        host.page().pay(order("1", roleid));
        deliverHeepayResult(host);
        host.waitFor("paid", () -> payResults().size() == 2);
        assertEquals("javascript:onPaySuccess('支付成功')", payResults().get(1));
        // the recharge reports: stats (10300), role pay (10204), red-packet update (4002), tracking SDKs
        host.waitFor("recharge reports", () -> {
            String log = Host.serverLog(logStart);
            return log.contains("mid=10300") && log.contains("mid=10204") && log.contains("mid=4002");
        });
        assertTrue(Host.hasLog("Reyun", "setPayment transactionId=ZZ"));
        assertTrue(Host.hasLog("Reyun", "paymentType=weixin currency=CNY amount=6.0 appKey"));
        assertTrue(Host.hasLog("TurboAgent", "onPay amount=6.0 "));
        assertTrue(Host.hasLog("BaiduAction", "type=PURCHASE param={\"purchase_money\":600}"));
        assertTrue(Host.hasLog("AppLog", "onEventV3 purchase"));
    }

    static String order(String rechargeid, String roleid) {
        return "{\"serverid\":\"s1\",\"roleid\":\"" + roleid + "\",\"rechargeid\":\"" + rechargeid
                + "\",\"platform\":\"XO\",\"args\":\"u1\",\"rolename\":\"hero\"}";
    }

    static List<String> payResults() {
        return Host.jsCalls().stream().filter(s -> s.startsWith("javascript:onPay")).collect(Collectors.toList());
    }

    /** The player real-names in the dialog that opens after login (an adult id). */
    private static void realName(Host host) {
        host.waitFor("RealNameDialog", () -> Host.showing(RealNameDialog.class) != null);
        Dialog d = Host.showing(RealNameDialog.class);
        Host.setText(d, "real_name", "张三");
        Host.setText(d, "real_id", "110101199001011234");
        host.click(d, "real_btn");
        host.waitFor("real name saved", () -> !d.isShowing());
    }

    /**
     * Android's part: HeepayPlugin started HeepayActivity for result (request code 0); build it from that intent,
     * let it finish and hand its result back to the app's activity.
     */
    private static void deliverHeepayResult(Host host) {
        ShadowActivity sa = shadowOf((Activity) host.activity);
        host.waitFor("HeepayActivity started", () -> sa.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        assertEquals(HeepayActivity.class.getName(), started.intent.getComponent().getClassName());
        HeepayActivity heepay = Robolectric.buildActivity(HeepayActivity.class, started.intent).setup().get();
        assertTrue(heepay.isFinishing());
        sa.receiveResult(started.intent, shadowOf(heepay).getResultCode(), shadowOf(heepay).getResultIntent());
        host.idle();
    }
}
