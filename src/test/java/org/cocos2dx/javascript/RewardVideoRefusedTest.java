package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sdk.utils.PubUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A process of its own: the SDK keeps the game id it first sends to the ad-config server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class RewardVideoRefusedTest {

    @Test
    public void aRefusedAdConfigIsToastedAndTheAppKeepsRunning() throws Exception {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        Host host = Host.start();
        host.loadPage();
        host.acceptConsent();
        // from here on the manifest names a game the server has no ads for; the first ad request
        // (after login) is the first to read it, the login requests keep the id read at init
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("XO_GAME_ID", "999");
        assertEquals("999", PubUtils.getGameID(host.activity));
        host.loginNewPlayer();

        host.waitFor("toast", () -> "视频请求失败，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(crashes.isEmpty());
        assertFalse(host.activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Pangle").isEmpty());
    }
}
