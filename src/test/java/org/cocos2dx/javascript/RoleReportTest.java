/*
 * Sends create (datatype 2), login (3) and level-up (4) reports through the page bridge. It then
 * waits for each one in the SDK debug log, the tracking tags and the server log. logStart marks
 * the server log's size first, so serverLog reads only this test's requests.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import com.sdk.floatUtils.FloatPopup;
import com.sdk.redpocket.CommCashInfo;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The page's role reports reach the role reports, stats, tracking and the red-packet role sync. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class RoleReportTest {

    @Test
    public void createEnterAndLevelUpAreReported() throws Exception {
        Host h = Host.start();
        h.loadPage();
        h.acceptConsent();
        h.loginNewPlayer();
        XLog.setDebug(true); // the SDK's debug log shows the servers' answers
        long logStart = Files.size(Host.SERVER_LOG);
        String role = "r" + System.nanoTime(), acc = XoSdk.get_accountid();
        String json = "{'roleid':'" + role + "','rolename':'勇者','serverid':'s7','servername':'七区','level':";

        h.page().report("{'datatype':'two'}");
        // A datatype that is not a number is logged as a NumberFormatException under Config.TAG,
        // not thrown.
        assertTrue(ShadowLog.getLogsForTag(Config.TAG).stream().anyMatch(l -> l.throwable instanceof NumberFormatException));

        h.page().report(json + "'1','datatype':'2'}");
        h.waitLog("xosdk", "CreateRole succ", "postResult=updateRoleInfo", "XiaoaoPlatform succ 1 {\"accountid\":\"" + acc);
        h.waitLog("TurboAgent", "onGameCreateRole roleName=勇者 appId=254");
        h.waitLog("Reyun", "setRegisterWithAccountID");

        h.page().report(json + "'','datatype':'3'}"); // no level yet: the login is still reported whole
        h.waitLog("xosdk", "LoginRole succ", "postResult=getUserInfo", "XiaoaoPlatform succ 2 {\"accountid\":\"" + acc);
        h.waitLog("Reyun", "setLoginSuccessBusiness accountId=" + acc);
        // The login report opens red packets and shows the floating button.
        assertTrue(XoSdk.isOpenRedpocket && FloatPopup.getInstance().isShowing());

        h.page().report(json + "20,'datatype':'4'}");
        h.waitLog("xosdk", "UpdateRoleLevels succ");
        h.waitLog("TurboAgent", "onGameUpgradeRole level=20 appId=254");
        // Index 1 is the level-20 entry.
        h.waitFor("4002", () -> XoSdk.getLevelcashinfoConfigs().get(1).getState() == 3);
        assertTrue(Host.hasLog("xosdk", "mid=4002&userid=" + role + "&sdkid=" + acc)); // the role's sync, not the early null one
        // The string is the role id, the account id, state 0 (not joined yet) and level 20, joined
        // in that order.
        assertEquals(role + acc + 0 + 20, XoSdk.getRedpocketreleInfo().getUserid() + XoSdk.getRedpocketreleInfo().getSdkid()
                + XoSdk.getRedpocketreleInfo().getState() + XoSdk.getLevels());
        String states = "";
        for (CommCashInfo c : XoSdk.getLevelcashinfoConfigs()) states += c.getLevel() + ":" + c.getState() + " ";
        // Levels 10 and 20, which are at or below the reported 20, reach state 3. Levels 30 and 50
        // stay at 0.
        assertEquals("10:3 20:3 30:0 50:0 ", states);

        String server = Host.serverLog(logStart);
        // Each mid must appear with a 200 answer.
        for (String mid : new String[]{"10202", "10300", "10201", "4000", "10203"})
            assertTrue(mid, server.contains("mid=" + mid + " -> 200"));
        assertTrue(server.contains("https POST sdk.gameserver.example /GameServer/client/index.jsp mid=4000 -> 200"));
    }
}
