/*
 * Drives the red-packet flow end to end. A player logs in and reports a role, and the test then
 * drags and taps the floating button to open the centre dialog. In the centre it picks up a level
 * reward, joins through a simulated WeChat auth answer, withdraws and reads the records. The touch
 * and tap helpers send MotionEvents to the popup's root view and idle the main looper, so each
 * step's handlers have run before the next assertion. XoSdk's static state (level configs, role
 * info, balance) carries from step to step, so the steps must run in this order.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Host.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.sdk.floatUtils.FloatPopup;
import com.sdk.redpocket.*;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.wxapi.WXEntryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

/** The float button, the red-packet centre, pick-up, join through WeChat, withdraw and records. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class RedPacketTest {

    @Test
    public void floatButtonCentreJoinWithdrawAndRecords() {
        Host h = Host.start();
        h.loadPage();
        h.acceptConsent();
        h.loginNewPlayer();
        XLog.setDebug(true);
        // The role id comes from nanoTime, so each run reports a role the server has not seen. The
        // json is left open after 'level': so that each report appends its own level and datatype
        // (2, 3 and 4 in turn).
        String role = "p" + System.nanoTime(), json = "{'roleid':'" + role + "','rolename':'红红','serverid':'s9','servername':'九区','level':";
        h.page().report(json + "'1','datatype':'2'}");
        // waitLog reads the SDK debug log enabled just above. Waiting for updateRoleInfo keeps the
        // login report from being sent before the create report is answered.
        h.waitLog("xosdk", "postResult=updateRoleInfo");
        h.page().report(json + "'1','datatype':'3'}");
        h.waitLog("xosdk", "postResult=getUserInfo");
        h.page().report(json + "50,'datatype':'4'}");
        // Index 3 is the level-50 entry (levels 10, 20, 30, 50). State 3 is what row 3 later
        // renders as 可领取, so the level-50 report must have been processed first.
        h.waitFor("4002", () -> XoSdk.getLevelcashinfoConfigs() != null && XoSdk.getLevelcashinfoConfigs().get(3).getState() == 3);

        // a drag to the right half: the button follows, snaps to the right edge and halves 2 s later
        FloatPopup fp = FloatPopup.getInstance();
        ViewGroup icons = (ViewGroup) fp.getContentView();
        // x lies 30 px short of the screen's right edge. size is the button width, used for the
        // expected snapped position.
        int size = fp.getWidth(), x = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels - 30;
        touch(fp, MotionEvent.ACTION_DOWN, 20, 100);
        touch(fp, MotionEvent.ACTION_MOVE, x, 150);
        touch(fp, MotionEvent.ACTION_UP, x, 150);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) icons.getRootView().getLayoutParams();
        // x + 30 is the screen width, so the button snaps to width minus size, and y centres it on
        // the touch point. With a width of 1080 and a size of 100, for example, at is 980,100.
        assertEquals((x + 30 - size) + "," + (150 - size / 2), at.x + "," + at.y);
        assertEquals(View.VISIBLE, icons.getChildAt(0).getVisibility());
        // Moving the looper clock on by 2 s runs the delayed half-hide, which hides child 0 and
        // shows child 2.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, icons.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, icons.getChildAt(2).getVisibility());

        // a tap opens the centre; its own request fills the list when none was cached; the total
        // counts every configured reward (cashs as numbers)
        XoSdk.setLevelcashinfoConfigs(null);
        // tap returns only once role_name shows 红红, so the centre's own data has arrived.
        Dialog c = tap(h, fp, x);
        // user_cash starts at 0元 because nothing has been picked up yet.
        assertEquals("0元 九区 +17.4元", text(c, "user_cash") + " " + text(c, "server_name") + " " + text(c, "activity_money"));
        assertTrue(Host.view(c, "join").isEnabled());
        assertEquals(View.INVISIBLE, Host.view(c, "days").getVisibility());
        ImbeddedListView list = (ImbeddedListView) Host.view(c, "comm_cash_list_view");
        // Before joining, the levelorpay click leaves the adapter as it was, which the next
        // assertion checks.
        h.click(c, "levelorpay"); // no tabs before joining
        assertTrue(list.getAdapter() instanceof LevelCashAdapter);
        assertEquals("可领取", row(list, 3));
        // Both clicks are sent before any server answer. The first pick-up must not toast +2 until
        // the server pays, and the server refuses the second.
        list.performItemClick(null, 3, 3); // the level-50 reward (4006), tapped twice
        list.performItemClick(null, 3, 3);
        assertFalse("no amount before the server pays it", ShadowToast.showedToast("+2"));
        h.waitFor("pick-up", () -> text(c, "user_cash").equals("2元"));
        // Both toasts are checked with showedToast, so their order does not matter.
        h.waitFor("the second is refused", () -> ShadowToast.showedToast("该红包已领取") && ShadowToast.showedToast("+2"));
        // Rendering the row again after the server's answer shows the new state.
        assertEquals("已领取", row(list, 3));
        h.click(c, "intro");
        h.click(h.waitForDialog(IntroDialog.class), "intro_close");

        // join: no WeChat on the device; then WeChat's auth answer reaches WXEntryActivity (4001)
        h.click(c, "join");
        // Robolectric's package manager has no WeChat installed, so join only shows a toast.
        assertEquals("未安装微信，无法参与活动", ShadowToast.getTextOfLatestToast());
        // The app's metadata bundle is changed in place, so the next code exchange reads the
        // changed secret.
        Bundle meta = shadowOf(h.activity.getPackageManager())
                .getInternalMutablePackageInfo(h.activity.getPackageName()).applicationInfo.metaData;
        String secret = meta.getString("XO_WX_SECRET");
        meta.putString("XO_WX_SECRET", "wrong"); // WeChat refuses the code exchange
        wechatAnswers("code" + role);
        h.waitFor("refused", () -> "获取微信授权信息失败：invalid appsecret".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring the secret lets the same code succeed on the second answer.
        meta.putString("XO_WX_SECRET", secret);
        wechatAnswers("code" + role);
        // A successful join sets the role info state to 1 and dismisses the centre.
        h.waitFor("joined", () -> XoSdk.getRedpocketreleInfo().getState() == 1 && !c.isShowing());
        assertEquals("参与成功", ShadowToast.getTextOfLatestToast());

        // Reopening after the join disables join, shows the days left and level 50, and shows a
        // cumulative 0元.
        Dialog j = tap(h, fp, x);
        assertFalse(Host.view(j, "join").isEnabled());
        assertEquals("活动时间剩余：30天 50 0元", text(j, "days") + " " + text(j, "level_no") + " " + text(j, "cumulative"));
        ListView tabs = (ListView) Host.view(j, "comm_cash_list_view");
        // levelorpay now toggles. The first click shows tab_2 with the 3 pay rewards, and the
        // second goes back to tab_1 with the 4 level rewards.
        h.click(j, "levelorpay");
        assertTab(j, "tab_2", tabs.getAdapter() instanceof PayRewardAdapter && tabs.getCount() == 3);
        h.click(j, "levelorpay");
        assertTab(j, "tab_1", tabs.getAdapter() instanceof LevelCashAdapter && tabs.getCount() == 4);

        // withdraw the default 2 yuan (4003); the centre then shows the new balance
        h.click(j, "withdraw");
        Dialog u = h.waitForDialog(UserCashDialog.class);
        // The 2元 is the level-50 reward picked up earlier.
        assertEquals("2元", text(u, "user_cash"));
        h.click(u, "withdraw_now");
        h.waitFor("withdrawn", () -> !u.isShowing());
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        Dialog after = tap(h, fp, x);
        // A fresh centre is opened because the withdrawal dismissed nothing but UserCashDialog.
        // Its balance must fall to 0元.
        h.waitFor("balance", () -> text(after, "user_cash").equals("0元"));

        // 5 yuan is picked and refused; the records list the withdrawal (4004)
        h.click(after, "withdraw");
        Dialog u2 = h.waitForDialog(UserCashDialog.class);
        h.click(u2, "radiobuttonCash2");
        h.click(u2, "withdraw_now");
        // The balance is 0, so the server refuses the 5 yuan.
        h.waitFor("refused", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The 5 yuan goes out as cash=500, in hundredths of a yuan.
        assertTrue(Host.hasLog("xosdk", "mid=4003&userid=" + role) && Host.hasLog("xosdk", "&cash=500&"));
        h.click(u2, "withdraw_record");
        LinearLayout records = (LinearLayout) Host.view(h.waitForDialog(RecordDialog.class), "record_list");
        // Only the successful 2元 withdrawal is listed. The refused one makes no record.
        h.waitFor("records", () -> records.getChildCount() == 1);
        assertTrue(((TextView) records.getChildAt(0)).getText().toString().matches("2元 \\d{4}-.* 微信提现"));
    }

    /** WeChat hands its SendAuth answer to WXEntryActivity the way its SDK's handleIntent reads it. */
    static void wechatAnswers(String code) {
        // errCode 0 marks the auth as granted, and the code becomes what WXEntryActivity
        // exchanges.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        Bundle b = new Bundle();
        // toBundle writes the response fields into b, and b becomes the intent's extras.
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=wx254game", pkg = "com.tencent.mm";
        int ver = 0x28000000;
        Intent i = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", ver)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, ver, pkg));
        // create() runs the activity's onCreate with this intent. The activity is never resumed or
        // destroyed.
        Robolectric.buildActivity(WXEntryActivity.class, i).create();
    }

    static Dialog tap(Host h, FloatPopup fp, int x) {
        // A DOWN and an UP at the same point, with no MOVE between them, count as a tap rather
        // than a drag.
        touch(fp, MotionEvent.ACTION_DOWN, x, 150);
        touch(fp, MotionEvent.ACTION_UP, x, 150);
        RedpocketCenterDialog c = h.waitForDialog(RedpocketCenterDialog.class);
        h.waitFor("centre", () -> text(c, "role_name").equals("红红"));
        return c;
    }

    static void touch(FloatPopup fp, int action, float x, float y) {
        // The same uptime serves as both downTime and eventTime.
        long t = SystemClock.uptimeMillis();
        fp.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        // Idling runs the handlers the touch posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static String row(ListView list, int i) {
        // A null convertView makes the adapter build a new row from its current data, so the state
        // text is fresh.
        View v = list.getAdapter().getView(i, null, list);
        // Views are looked up by resource name through PubUtils.getIdentifier rather than through
        // R.
        return ((TextView) v.findViewById(PubUtils.getIdentifier(list.getContext(), "cash_state", "id"))).getText().toString();
    }

    static void assertTab(Dialog d, String tab, boolean listShown) {
        View b = Host.view(d, "levelorpay");
        // The background's source drawable id must equal the tab's drawable id. The tab name
        // doubles as the failure message.
        assertEquals(tab, PubUtils.getIdentifier(b.getContext(), tab, "drawable"), shadowOf(b.getBackground()).getCreatedFromResId());
        assertTrue(tab, listShown);
    }
}
