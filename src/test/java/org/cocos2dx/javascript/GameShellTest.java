/*
 * Tests the game shell from outside through Host, which starts the manifest's app under
 * Robolectric with RecordingWebView as the WebView shadow. The tests check the URL loaded at
 * start, the splash and the tap effect, and file serving from assets or the encrypted cache. They
 * also cover error and SSL handling, lifecycle calls reaching the page as javascript: URLs, and
 * the helpers the page calls. Each test starts its own Host, and @Before resets the statics that
 * would otherwise carry over between tests in the same JVM.
 */
package org.cocos2dx.javascript;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.*;
import android.view.*;
import android.webkit.*;
import android.widget.ImageView;

import com.ixlalia.base.*;
import com.ixlalia.webload.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The game shell (start, game files, page errors, lifecycle, page helpers) through the app Robolectric starts from the manifest. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class GameShellTest {
    /**
     * The URL loaded at start; the file requests the web client intercepts sit under it.
     */
    static final String GAME = "https://game.example/game/254/";
    /**
     * The XXTEA key as bytes, used to decrypt what the app cached and to encrypt a replacement
     * cache file.
     */
    static final byte[] KEY = XxteaCipher.intsToBytes(Config.XXTEA_KEY);

    @Before
    public void freshStatics() {
        // statics outlive a test
        SdkInterface.mFirstView = null;
        // scriptLoaded is private, hence reflection. Resetting it means each test starts before
        // any .js was served, which the empty JS call list in lifecycleReachesThePageAndTheWebView
        // depends on.
        ReflectionHelpers.setStaticField(WtWebClient.class, "scriptLoaded", false);
    }

    @Test
    public void startLoadsTheGameUnderTheSplashAndATouchShowsTheEffect() {
        Host host = Host.start();
        // The game URL is already loaded while the splash still covers the WebView.
        assertEquals(GAME, shadowOf(host.webView()).getLastLoadedUrl());
        assertSame(SdkInterface.mJsInterface, host.page());
        View splash = SdkInterface.mFirstView;
        assertTrue(splash.isShown());
        // loadPage serves the game's script, and after that the splash view has been removed from
        // its parent.
        host.loadPage();
        assertNull(splash.getParent());

        // A down event at (100, 200) starts the click-effect ImageView.
        host.activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        ImageView effect = host.activity.findViewById(WtRes.id.wt_click_effect);
        assertEquals(12, ((AnimationDrawable) effect.getDrawable()).getNumberOfFrames());
        // At 40 ms a frame, 11 * 40 = 440 ms is when the twelfth frame starts. At 340 ms the
        // effect must still show, and by 340 + 600 = 940 ms it must be gone.
        ShadowLooper.idleMainLooper(11 * 40 - 100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, effect.getVisibility());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, effect.getVisibility());
    }

    @Test
    public void gameFilesComeFromAssetsOrAreDownloadedThenServedFromTheEncryptedCache() throws Exception {
        Host host = Host.start();
        // nanoTime makes the name new on every run, so no cache file left from an earlier run can
        // answer and the first request has to download.
        String name = "TOWERSHOOT/t" + System.nanoTime() + ".png";   // directly under the folder
        // host.request asks the web client for the resource; its data is what the WebView would
        // receive.
        byte[] served = host.request(GAME + name).getData().readAllBytes();
        // The served bytes must equal the body Host.get returns for the same URL.
        assertEquals(Host.get(GAME + name), new String(served, UTF_8));
        File cache = new File(host.activity.getFilesDir(), name);
        // The cache file can appear after the response is served, so the test polls until it
        // exists.
        host.waitFor("the cache file", cache::exists);
        byte[] saved = Files.readAllBytes(cache.toPath());
        // A cache file starts with the 8-byte ASCII marker WT_XXTEA, and decrypting the whole file
        // with KEY must give back the served bytes.
        assertEquals("WT_XXTEA", new String(saved, 0, 8, UTF_8));
        assertArrayEquals(served, XxteaCipher.decrypt(saved, KEY));
        // it came from the cache: what the cache holds is served
        Files.write(cache.toPath(), XxteaCipher.encrypt("cached".getBytes(UTF_8), KEY));
        assertEquals("cached", new String(host.request(GAME + name).getData().readAllBytes(), UTF_8));

        // a file the app ships in assets is served from there, not downloaded
        byte[] asset = host.activity.getAssets().open("H5COM/config.js").readAllBytes();
        // A file the APK ships under assets is served from there byte for byte.
        assertArrayEquals(asset, host.request(GAME + "H5COM/config.js").getData().readAllBytes());
        // bgm.mp3 is served even though mp3 is in NegectFormat, because MustFormat names it.
        // hit.mp3 gets null, which leaves it to the WebView.
        assertNotNull(host.request(GAME + "H5Res/sound/bgm.mp3"));    // in MustFormat
        assertNull(host.request(GAME + "H5Res/sound/hit.mp3"));       // in NegectFormat
        // A URL with a query string and a path outside the served folders also get null, so the
        // WebView loads them itself.
        assertNull(host.request(GAME + "H5Res/main.js?v=2"));
        assertNull(host.request(GAME + "other/a.png"));
    }

    @Test
    public void errorsReloadTheGameAndAnSslErrorAsks() {
        Host host = Host.start();
        var client = shadowOf(host.webView()).getWebViewClient();
        // A hand-made WebResourceError lets the client's error path run without any network.
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -6; }
            public CharSequence getDescription() { return "refused"; }
        };
        // Loading about:blank first makes a reload show up as a change of the last loaded URL.
        host.webView().loadUrl("about:blank");
        client.onReceivedError(host.webView(), new Host.Request(GAME + "H5Res/a.js"), error);
        assertEquals("a failed file does not reload the page", "about:blank", shadowOf(host.webView()).getLastLoadedUrl());
        // An error on the game URL itself reloads GAME.
        client.onReceivedError(host.webView(), new Host.Request(GAME), error);
        assertEquals(GAME, shadowOf(host.webView()).getLastLoadedUrl());

        String[] answer = {null};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answer[0] = "proceed"; }
            @Override public void cancel() { answer[0] = "cancel"; }
        };
        // An untrusted certificate for the game host makes the shell show a confirm dialog instead
        // of answering the handler at once.
        SslCertificate cert = new SslCertificate("game.example", "CA", new Date(), new Date());
        client.onReceivedSslError(host.webView(), handler, new SslError(SslError.SSL_UNTRUSTED, cert, GAME));
        // idle lets the dialog that was posted to the main looper appear before it is looked up.
        host.idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ssl error,continue?", shadowOf(ask).getMessage());
        // cancel calls System.exit: only its presence is checked
        assertEquals("cancel", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        assertEquals("the unchecked certificate is refused", "cancel", answer[0]);
    }

    @Test
    public void lifecycleReachesThePageAndTheWebView() {
        Host host = Host.start();
        assertEquals("dropped until a .js is served", Arrays.asList(), Host.jsCalls());
        var web = shadowOf(host.webView());
        // Starting the activity also resumes the WebView.
        assertTrue(web.wasOnResumeCalled());
        host.loadPage();
        // Pause, stop, restart, resume gives five page calls in this order, because restart passes
        // through onRestart and onStart before onResume.
        host.controller.pause().stop().restart().resume();
        assertEquals(Arrays.asList("javascript:onPause('')", "javascript:onStop('')", "javascript:onRestart('')",
                "javascript:onStart('')", "javascript:onResume('')"), Host.jsCalls());
        assertTrue(web.wasOnPauseCalled());
        // Destroying the activity must also destroy the WebView.
        host.controller.pause().stop().destroy();
        assertTrue(web.wasDestroyCalled());
    }

    @Test
    public void pageHelpersAndTheKeyboard() {
        Host host = Host.start();
        View splash = SdkInterface.mFirstView;
        // viewLoadFinish called from the page closes the splash on its own, before loadPage has
        // run.
        host.page().viewLoadFinish("");
        host.idle();
        assertNull(splash.getParent());
        host.loadPage();
        // With the default locale zh_CN the result is language, "-r" and country, all lowercase:
        // "zh-rcn".
        Locale.setDefault(new Locale("zh", "CN"));
        assertEquals("zh-rcn", host.page().getDisplayLanguage());
        host.page().getPackVersion();
        // getPackVersion answers later by calling wtH5GetVerFinish with the version, here 1.0.0.
        assertEquals("javascript:wtH5GetVerFinish('1.0.0')", host.waitForJs("wtH5GetVerFinish"));

        String url = "https://game.example/notice";
        // With nothing registered to handle ACTION_VIEW, openUrl shows a toast instead of starting
        // an activity.
        host.page().openUrl(url);
        assertTrue(ShadowToast.showedToast("You don't have an app market installed, not even a browser!"));
        // Registering a resolver for that exact VIEW intent makes the second openUrl start it.
        shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                ShadowResolveInfo.newResolveInfo("browser", "com.browser"));
        host.page().openUrl(url);
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + url, opened.getAction() + " " + opened.getDataString());

        // the keyboard covers half the window (Robolectric's visible frame = the display)
        var size = host.webView().getLayoutParams();
        int width = size.width, height = size.height;
        var display = shadowOf(ShadowDisplay.getDefaultDisplay());
        var tree = host.webView().getViewTreeObserver();
        // Halving the display height halves the visible frame. A global layout pass then shrinks
        // the WebView's layout params, for example from 1080x1920 to 1080x960, and restoring the
        // height brings them back.
        display.setHeight(height / 2);
        tree.dispatchOnGlobalLayout();
        assertEquals(width + "x" + height / 2, size.width + "x" + size.height);
        display.setHeight(height);
        tree.dispatchOnGlobalLayout();
        assertEquals(width + "x" + height, size.width + "x" + size.height);
    }
}
