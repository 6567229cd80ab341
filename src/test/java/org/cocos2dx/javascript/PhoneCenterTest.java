package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import com.sdk.Login.LoginDialog;
import com.sdk.Login.PhoneCenterDialog;
import com.sdk.Login.PromptBindPhoneDialog;
import com.sdk.Login.TradeBindPhoneDialog;
import com.sdk.Login.TradeBindPhoneTwoDialog;
import com.sdk.utils.WaitingDialog;
import com.sdk.utils.XoSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The phone binding for an account without one, then the user centre rebinding it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class PhoneCenterTest {

    @Test
    public void aGuestBindsAPhoneAndTheUserCentreRebindsIt() {
        Host host = Host.start();
        host.loadPage();
        host.acceptConsent();
        host.loginNewPlayer();
        // Both numbers share eight digits taken from the clock, so each run most likely uses
        // numbers the server has not seen. For example, n=42 gives 13500000042 and 13600000042,
        // because %08d pads n, which is always below 10^8.
        long n = System.nanoTime() % 100_000_000L;
        String oldPhone = String.format("135%08d", n), newPhone = String.format("136%08d", n);
        PromptBindPhoneDialog bind = host.waitForDialog(PromptBindPhoneDialog.class);
        host.smsCode(bind, "bind_phone", "bind_getcode", "bind_code", oldPhone);
        host.click(bind, "bind_btn");
        host.waitFor("the bind", () -> !bind.isShowing());
        // Once the bind dialog has closed, XoSdk.getIsBinding returns the number just bound.
        assertEquals(oldPhone, XoSdk.getIsBinding());

        host.page().userCenter();
        PhoneCenterDialog center = host.waitForDialog(PhoneCenterDialog.class);
        assertEquals("已绑定手机：" + oldPhone, Host.text(center, "center_phone"));
        host.click(center, "center_trade");
        TradeBindPhoneDialog one = host.waitForDialog(TradeBindPhoneDialog.class);
        host.click(one, "trade_getcode");
        // With the phone field still empty, the send-code tap is refused with this toast.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        host.smsCode(one, "trade_phone", "trade_getcode", "trade_verift", oldPhone);
        host.click(one, "trade_btn");
        TradeBindPhoneTwoDialog two = host.waitForDialog(TradeBindPhoneTwoDialog.class);
        host.smsCode(two, "trade_phones", "trade_getcodes", "trade_verifts", newPhone);
        // Counted before the click, so the assertion proves the confirm opened one more
        // WaitingDialog rather than finding an earlier one.
        int waits = Host.shownCount(WaitingDialog.class);
        host.click(two, "trade_btns");
        assertEquals("the confirm shows the waiting dialog again", waits + 1, Host.shownCount(WaitingDialog.class));
        // The rebind's last step shows LoginDialog; only once it appears are the toast and the
        // stored phone checked.
        host.waitForDialog(LoginDialog.class);
        assertEquals("换绑手机号成功", ShadowToast.getTextOfLatestToast());
        assertEquals(newPhone, XoSdk.getPhone());
    }
}
