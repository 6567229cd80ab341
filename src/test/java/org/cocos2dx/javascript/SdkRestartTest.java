package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.sdk.Login.UserTsDialog;
import com.sdk.utils.DbYsdkHelper;
import com.sdk.utils.PhoneUtil;
import com.sdk.utils.XoSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A later start of the SDK (no consent) and the replay of stored YSDK order results by the new XoSdk instance. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class SdkRestartTest {

    @Test
    public void laterStartInitsWithoutConsentAndResendsStoredOrderResults() throws Exception {
        PhoneUtil.setString(RuntimeEnvironment.getApplication(), "IsStartApp", "1");
        String order = new JSONObject(Host.get("https://game.example/fullpay/?gid=254&serverid=1&roleid=r&rechargeid=1&platform=xo"))
                .getJSONObject("data").getString("orderId");
        SQLiteDatabase db = new DbYsdkHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.insert("ysdk", null, row("known", "orderid=" + order + "&ret=0"));
        db.insert("ysdk", null, row("unknown", "orderid=ZZnone" + System.nanoTime() + "&ret=0"));

        Host host = Host.start(); // a new XoSdk instance: the stored results are sent to ysdkResult.do
        assertEquals(1, XoSdk.dbysdkHelper.query().size());
        assertEquals("unknown", XoSdk.dbysdkHelper.query().get(0).getJson()); // ret 1: kept

        host.waitFor("SDK init", () -> SdkInterface.mIsInit);
        assertTrue(Host.shownDialogs().stream().noneMatch(d -> d instanceof UserTsDialog));
        assertFalse(ShadowLog.getLogsForTag("Reyun").isEmpty()); // tracking started all the same
    }

    private static ContentValues row(String key, String body) {
        ContentValues v = new ContentValues();
        v.put("json", key);
        v.put("flag", body);
        return v;
    }
}
