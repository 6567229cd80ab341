package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlalia.webload.WtWebLoad;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays Android's and the page's part around the app under Robolectric: starts the manifest's
 * activity, answers permission requests and activity results, requests game files the way the
 * WebView does, and reads what the page was sent.
 */
public class Host {
    static final Path SERVER_LOG = Path.of("target/stand-in-server.log");
    ActivityController<AppActivity> controller;
    AppActivity activity;

    static Host start() {
        RecordingWebView.calls.clear();
        // a device of its own, so the stand-in server gives this run a new guest account
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        Host h = new Host();
        h.controller = Robolectric.buildActivity(AppActivity.class).setup();
        h.activity = h.controller.get();
        h.idle();
        return h;
    }

    void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    WebView webView() {
        return WtWebLoad.getWebView();
    }

    /** The object the app registered for the page under Config.JsName. */
    JsInterface page() {
        return (JsInterface) shadowOf(webView()).getJavascriptInterface(Config.JsName);
    }

    static List<String> jsCalls() {
        synchronized (RecordingWebView.calls) {
            return new ArrayList<>(RecordingWebView.calls);
        }
    }

    /** The first script sent to the page that calls the given function. */
    String js(String function) {
        for (String s : jsCalls()) if (s.startsWith("javascript:" + function + "(")) return s;
        return null;
    }

    String waitForJs(String function) {
        waitFor("JS " + function, () -> js(function) != null);
        return js(function);
    }

    /** Requests a URL through the WebViewClient the app installed, as the WebView does. */
    WebResourceResponse request(String url) {
        return shadowOf(webView()).getWebViewClient().shouldInterceptRequest(webView(), new Request(url));
    }

    /** Serves index.js, which lets the page receive JS calls (and closes the splash). */
    void loadPage() {
        request("https://game.example/game/254/H5Res/index.js");
        idle();
    }

    Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    <T extends Dialog> T waitForDialog(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(dialog()) && dialog().isShowing());
        return type.cast(dialog());
    }

    static List<Dialog> shownDialogs() {
        return ShadowDialog.getShownDialogs();
    }

    /** The first dialog of that type shown so far that is still showing, or null. */
    static <T extends Dialog> T showing(Class<T> type) {
        for (Dialog d : shownDialogs()) if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        return null;
    }

    static int shownCount(Class<?> type) {
        return (int) shownDialogs().stream().filter(type::isInstance).count();
    }

    static View view(Dialog d, String idName) {
        int id = d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName());
        View v = d.findViewById(id);
        if (v == null) throw new AssertionError("no view " + idName + " in " + d.getClass().getSimpleName());
        return v;
    }

    void click(Dialog d, String idName) {
        view(d, idName).performClick();
        idle();
    }

    static String text(Dialog d, String idName) {
        return ((TextView) view(d, idName)).getText().toString();
    }

    static void setText(Dialog d, String idName, String value) {
        ((TextView) view(d, idName)).setText(value);
    }

    /** Types the phone, asks for a code (the button locks once sent), types the code the phone got. */
    void smsCode(Dialog d, String phoneId, String sendId, String codeId, String phone) {
        setText(d, phoneId, phone);
        click(d, sendId);
        waitFor("SMS code", () -> !view(d, sendId).isEnabled());
        setText(d, codeId, sms(phone));
    }

    /** A log line of that tag containing text; a stand-in's line for an event it dropped does not count. */
    static boolean hasLog(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text) && !l.msg.contains("dropped"));
    }

    void waitLog(String tag, String... texts) {
        for (String t : texts) waitFor(tag + " " + t, () -> hasLog(tag, t));
    }

    /** Answers the newest runtime permission request of the activity (granted or denied). */
    void answerPermissions(boolean grant) {
        org.robolectric.shadows.ShadowActivity sa = shadowOf((Activity) activity);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        if (req == null) throw new AssertionError("no permission request");
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) shadowOf(activity.getApplication()).grantPermissions(req.requestedPermissions);
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        idle();
    }

    /**
     * Answers the permission request the SDK's own permission helper made (through its headless
     * fragment, which Android answers with an activity result).
     */
    void answerFragmentPermissions(boolean grant) {
        org.robolectric.shadows.ShadowActivity sa = shadowOf((Activity) activity);
        waitFor("a fragment permission request", () -> sa.peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
        String[] names = req.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < results.length; i++) results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) shadowOf(activity.getApplication()).grantPermissions(names);
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        sa.receiveResult(req.intent, Activity.RESULT_OK, data);
        idle();
    }

    /** First start: the player accepts the consent dialog and grants the permissions; SDK init completes. */
    void acceptConsent() {
        click(waitForDialog(com.sdk.Login.UserTsDialog.class), "btnUserTsYes");
        answerFragmentPermissions(true);
        waitFor("SDK init", () -> SdkInterface.mIsInit);
    }

    /**
     * A new player logs in from the page: the login permission request is answered, the guest account is
     * fetched and registered with one tap ("注册并登录"), and the game server accepts the login.
     */
    String loginNewPlayer() {
        page().login();
        idle();
        if (SdkInterface.mPermissionSize > 0) answerPermissions(true);
        Dialog regis = waitForDialog(com.sdk.regis.one_keyRegisDialog.class);
        ((android.widget.CheckBox) view(regis, "chBoxAgreement")).setChecked(true);
        click(regis, "regis_btns");
        return waitForJs("onLoginSuccess");
    }

    /** Plays the player's phone: the last SMS code the stand-in server sent to this number. */
    static String sms(String phone) {
        return get("http://api.example/stub/sms?phone=" + phone);
    }

    /** What the stand-in server logged after its log had the given size. */
    static String serverLog(long from) {
        try {
            byte[] all = Files.readAllBytes(SERVER_LOG);
            return new String(all, (int) from, all.length - (int) from, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A GET of a page sub-resource, as the WebView hands it to shouldInterceptRequest. */
    static class Request implements WebResourceRequest {
        final Uri uri;

        Request(String url) {
            uri = Uri.parse(url);
        }

        public Uri getUrl() { return uri; }
        public boolean isForMainFrame() { return false; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    }
}
