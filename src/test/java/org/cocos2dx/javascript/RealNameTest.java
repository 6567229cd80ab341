/*
 * Logs a new player in and works the real-name dialog through its empty-field toasts and a refused
 * id. It then submits the id of someone born ten years ago, so the server reports age ten. The
 * main looper's clock is then pushed forward to show that the minor's kick-out notice appears only
 * after the session limit.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import com.sdk.Login.PromptBindPhoneDialog;
import com.sdk.RealName.RealNameDialog;
import com.sdk.pay.PayTsDialog;
import com.sdk.utils.XoSdk;

import java.util.concurrent.TimeUnit;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The real-name check after login, and the play-time limit of a minor. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class RealNameTest {

    @Test
    public void aMinorIsVerifiedAndKickedOutAfterTheSessionLimit() throws Exception {
        Host host = Host.start();
        host.loadPage();
        host.acceptConsent();
        host.loginNewPlayer();
        // The log size is taken here so that serverLog later reads only lines written during
        // real-naming.
        long logStart = java.nio.file.Files.size(Host.SERVER_LOG);
        host.waitForDialog(PromptBindPhoneDialog.class); // shown with the real-name dialog (no phone yet)
        // showing returns null if no RealNameDialog is up, so this relies on the dialog already
        // showing once the bind prompt has appeared.
        RealNameDialog real = Host.showing(RealNameDialog.class);
        // The empty fields are refused one at a time by a toast, name before id, and the dialog
        // stays open.
        host.click(real, "real_btn");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        Host.setText(real, "real_name", "张小明");
        host.click(real, "real_btn");
        assertEquals("身份证信息不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(real.isShowing());

        Host.setText(real, "real_id", "110101200113400013"); // no such birth date: the server refuses
        host.click(real, "real_btn");
        host.waitFor("refusal", () -> "身份证号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(real.isShowing());
        // BASIC_ISO_DATE gives eight digits, which fill the birth-date part between the six-digit
        // prefix and the four-digit suffix. The birth date is exactly ten years before today, so
        // the age is ten whichever day the test runs.
        String birth = LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE);
        Host.setText(real, "real_id", "110101" + birth + "0013");
        host.click(real, "real_btn");
        host.waitFor("the server's age", () -> XoSdk.getAge() == 10);
        // The real-name flag still reads "false" after the accepted submit.
        assertEquals("false", XoSdk.getRealName());
        assertFalse(real.isShowing());
        assertTrue("name and id go encrypted", Host.serverLog(logStart).contains("https POST sdk.example /GameServer/client/index.jsp mid=10108"));

        // Advances the looper's clock by sixty minutes, running every delayed task due by then;
        // the kick notice must not have appeared yet.
        ShadowLooper.idleMainLooper(60, TimeUnit.MINUTES);
        assertFalse(Host.shownDialogs().stream().anyMatch(d -> d instanceof PayTsDialog));
        // Two more minutes pass the limit, so the delayed kick shows a PayTsDialog whose message
        // contains 未成年.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        PayTsDialog kick = host.waitForDialog(PayTsDialog.class);
        assertTrue(Host.text(kick, "pay_ts_msg").contains("未成年"));
    }
}
