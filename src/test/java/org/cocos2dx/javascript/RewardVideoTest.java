/*
 * Checks the reward-video path. Login preloads an ad, the page plays it and hears each ad event
 * through wtH5PlayAdVideoFinish calls, and 2 s after close the next ad is preloaded. adEvents
 * rebuilds the page's event list from the recorded JS calls, and pangle counts lines under the
 * "Pangle" log tag by prefix. A direct load-and-play call with a proxy listener and the release on
 * onDestroy are checked in the same run, because the counts build on each other.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import com.lorvotra.yscsj.callback.RewardSimpleListener;
import com.sdk.utils.XoSdk;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class RewardVideoTest {

    @Test
    public void loginPreloadsTheAdThePagePlaysItAndTheNextOneLoads() {
        Host host = Host.start();
        host.loadPage();
        host.acceptConsent();
        host.loginNewPlayer();
        host.waitFor("preload", () -> adEvents().contains("onAdLoad"));
        // Pangle gets the config the server gives for game 254 / channel 1001
        assertEquals(1, pangle("init appId=5000254 "));
        assertEquals(1, pangle("loadRewardVideoAd codeId=92541001 "));

        JsInterface page = host.page();
        page.playAdVideo();
        host.waitFor("ad closed", () -> adEvents().contains("onAdClose"));
        // The page's list has "gifts" where the SDK's own listener gets onRewardVerify and
        // onRewardArrived.
        assertEquals(Arrays.asList("onAdLoad", "onVideoComplete", "gifts", "onAdClose"), adEvents());

        // the SDK's load-and-play call plays as soon as the ad is loaded
        List<String> game = new ArrayList<>();
        // The proxy records the name of every listener method the SDK calls and returns null for
        // each.
        RewardSimpleListener<?, ?> l = (RewardSimpleListener<?, ?>) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RewardSimpleListener.class}, (p, m, a) -> {
                    game.add(m.getName());
                    return null;
                });
        XoSdk.preAndShowRewardAd(host.activity, 1, l);
        host.waitFor("load and play", () -> game.contains("onAdClose"));
        assertEquals(Arrays.asList("onAdLoad", "onVideoComplete", "onRewardVerify", "onRewardArrived", "onAdClose"), game);

        // 2 s after the page's ad closed the next one is preloaded; Pangle is initialised once
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Five entries are the page's four plus the new onAdLoad. The load-and-play events went to
        // the proxy, not to the page.
        host.waitFor("second preload", () -> adEvents().size() == 5);
        assertEquals("onAdLoad", adEvents().get(4));
        assertEquals(1, pangle("init appId="));

        // onDestroy releases the preloaded ad: a later tap plays nothing
        host.controller.pause().stop().destroy();
        page.playAdVideo();
        host.idle();
        // Two shows, from the page's play and from load-and-play. The play after destroy added
        // none.
        assertEquals(2, pangle("showRewardVideoAd codeId="));
        assertEquals(5, adEvents().size());
    }

    /** What the page was told through wtH5PlayAdVideoFinish('playVideo ...'), in order. */
    static List<String> adEvents() {
        List<String> out = new ArrayList<>();
        String prefix = "javascript:wtH5PlayAdVideoFinish('playVideo ";
        // The substring drops the prefix and the closing "')". For example,
        // javascript:wtH5PlayAdVideoFinish('playVideo onAdLoad') becomes onAdLoad.
        for (String s : Host.jsCalls()) if (s.startsWith(prefix)) out.add(s.substring(prefix.length(), s.length() - 2));
        return out;
    }

    static int pangle(String prefix) {
        int n = 0;
        // Matching by prefix lets "init appId=" count inits with any app id.
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Pangle")) if (i.msg.startsWith(prefix)) n++;
        return n;
    }
}
