/*
 * Bridges the page in a WtWebView and the native SDK. Methods marked @JavascriptInterface are
 * called by page script, and most of them post an SdkInterface call to the UI thread. The wt
 * methods send SDK results back by building a JavaScript call and evaluating it in the WebView.
 * Both directions use the activity and WebView stored by init, so init must run first; callJs
 * returns early while either one is unset. A separate orientation listener keeps mOrientation
 * updated from the device sensor.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.OrientationEventListener;
import android.webkit.JavascriptInterface;

import com.ixlalia.base.WtLog;
import com.ixlalia.base.WtUtil;
import com.ixlalia.webload.WtWebView;

import java.util.Locale;

public class JsInterface {
    String TAG = "JsInterface";
    String mOrientation = "";
    OrientationEventListener mOrientationListener = null;
    boolean mJsLoadFinish = false;
    WtWebView mWebview = null;
    AppActivity mActivity = null;

    void loge(String msg) {
        loge(msg, null);
    }

    /**
     * Logs through WtLog under Config.TAG, prefixed with this class's tag; the error variants log
     * the same text straight to android.util.Log.
     */
    void loge(String msg, Exception exception) {
        WtLog.e(Config.TAG, TAG + ": " + msg, exception);
    }

    void error(String msg){
        error(msg, null);
    }

    void error(String msg, Exception exception) {
        Log.e(Config.TAG, TAG + ": " + msg, exception);
    }

    void startOrientationChangeListener(){
        // Only one listener is kept, so repeated starts are ignored until
        // stopOrientationChangeListener clears it.
        if(mOrientationListener != null){return;}
        mOrientationListener = new OrientationEventListener(mActivity) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Only readings within ten degrees of 0, 90, 180 or 270 change mOrientation, so a
                // reading of 45 keeps the previous value. The -1 that the listener reports for a
                // flat device falls under rotation < 10 and counts as portrait.
                if((rotation < 10) || (rotation > 350)){
                    mOrientation = "portrait";
                }else if((rotation < 190) && (rotation > 170)){
                    mOrientation = "portrait_reverse";
                }else if((rotation < 100) && (rotation > 80)){
                    mOrientation = "landscape_right";
                }else if((rotation < 280) && (rotation > 260)){
                    mOrientation = "landscape_left";
                }
            }
        };
        mOrientationListener.enable();
    }

    void stopOrientationChangeListener() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        // Cleared so that a later start builds a new listener.
        mOrientationListener = null;
    }

    void init(AppActivity main, WtWebView view) {
        loge("init");
        mActivity = main;
        mWebview = view;
    }

    /**
     * Bridge methods run on a WebView background thread, so each SDK call is posted to the UI
     * thread.
     */
    @JavascriptInterface
    public void login() {
        mActivity.runOnUiThread(SdkInterface::login);
    }

    @JavascriptInterface
    public void logout() {
        mActivity.runOnUiThread(SdkInterface::logout);
    }

    @JavascriptInterface
    public void switchAccount(){
        mActivity.runOnUiThread(SdkInterface::switchAccount);
    }

    @JavascriptInterface
    public void exit(){
        mActivity.runOnUiThread(SdkInterface::exit);
    }

    @JavascriptInterface
    public void pay(final String data){
        mActivity.runOnUiThread(()->{SdkInterface.pay(data);});
    }

    @JavascriptInterface
    public void report(final String data){
        mActivity.runOnUiThread(()->{SdkInterface.report(data);});
    }

    @JavascriptInterface
    public void shareMenu(){
        mActivity.runOnUiThread(SdkInterface::shareMenu);
    }

    @JavascriptInterface
    public void shortcut(){
        mActivity.runOnUiThread(SdkInterface::shortcut);
    }

    @JavascriptInterface
    public void attention(){
        mActivity.runOnUiThread(SdkInterface::attention);
    }

    @JavascriptInterface
    public void userCenter(){
        mActivity.runOnUiThread(SdkInterface::userCenter);
    }

    @JavascriptInterface
    public void end(){
        mActivity.runOnUiThread(SdkInterface::end);
    }

    @JavascriptInterface
    public void jsLoadFinish(final String gameName) {
        mJsLoadFinish = true;
    }

    @JavascriptInterface
    public void viewLoadFinish(final String data){
        mActivity.runOnUiThread(SdkInterface::closeFirstView);
    }

    /**
     * Runs directly on the bridge thread, unlike the SDK calls.
     */
    @JavascriptInterface
    public void openUrl(String url){
        WtUtil.browser(mActivity, url);
    }

    @JavascriptInterface
    public void visitorLoginInfo(final String data){
        mActivity.runOnUiThread(() -> {SdkInterface.visitorLoginInfo(data);});
    }

    @JavascriptInterface
    public void setPayCallback(final String appName, final String abstractName){
        mActivity.runOnUiThread(() -> {SdkInterface.setPayCallback(appName, abstractName);});
    }

    /**
     * Returns synchronously to the script; language en with country US gives en-rus.
     */
    @JavascriptInterface
    public String getDisplayLanguage() {
        return Locale.getDefault().getLanguage() + "-r" + Locale.getDefault().getCountry().toLowerCase();
    }

    @JavascriptInterface
    public void playAdVideo(){
        mActivity.runOnUiThread(SdkInterface::playAdVideo);
    }

    @JavascriptInterface
    public void getPackVersion(){
        mActivity.runOnUiThread(SdkInterface::getPackVersion);
    }

    void callJs(String call) {
        callJs(call, false);
    }

    void callJs(String call, final boolean blockReload) {
        if(mActivity == null || mWebview == null){return;}
        loge("callJs: call = " + call);
        // evaluateJavascript must be called on the UI thread; its callback logs whatever the
        // script returned.
        mActivity.runOnUiThread(()->{
            mWebview.evaluateJavascript(call, value-> loge("callJs return value = " + value));
        });
    }

    void callJs(String method, String data) {
        callJs(method, data, false);
    }

    /**
     * Wraps data in a single-quoted argument: onPaySuccess with it's ok becomes
     * javascript:onPaySuccess('it\'s ok'). Null data becomes the literal 'null' through
     * String.format.
     */
    void callJs(String method, String data, final boolean blockReload) {
        loge("callJs: func = " + method + " info = " + data);
        if(mActivity == null || mWebview == null){
            loge("callJs error: mActivity is not set.");
            return;
        }
        // escape so the data stays inside the single-quoted JS string literal
        String escaped = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // In JavaScript the javascript: prefix parses as a statement label, so the call still
        // runs.
        callJs(String.format("javascript:%s('%s')", method, escaped), blockReload);
    }

    /**
     * Each wt method forwards one SDK event to a fixed global function name on the page.
     */
    void wtLogout(String data) {
        callJs("onLogout", data);
    }

    void wtLoginFailed(String data) { callJs("onLoginFailed", data); }

    void wtLoginSuccess(String data) {
        callJs("onLoginSuccess", data);
    }

    void wtSwitchAccountFailed(String data) { callJs("onSwitchAccountFailed", data); }

    void wtSwitchAccountSuccess(String data) {callJs("onSwitchAccountSuccess", data);}

    void wtPayFailed(String data) {
        callJs("onPayFailed", data);
    }

    void wtPaySuccess(String data) {
        callJs("onPaySuccess", data);
    }

    void wtReportInfoFinish(String data) { callJs("onReportInfoFinish", data);}

    void wtShareFinish(String data){ callJs("onShareFinish", data);}

    void wtShowAlert(String data) { callJs("onShowAlert", data);}

    void wtStop(String data) {callJs("onStop", data);}

    void wtPause(String data) {callJs("onPause", data);}

    void wtStart(String data) {callJs("onStart", data);}

    void wtResume(String data) {callJs("onResume", data);}

    void wtRestart(String data) {callJs("onRestart", data);}

    /**
     * These two target page functions named with a wtH5 prefix instead of the on names.
     */
    void wtPlayAdVideoFinish(String data) { callJs("wtH5PlayAdVideoFinish", data); }

    void wtH5GetVerFinish(String data) {
        callJs("wtH5GetVerFinish", data);
        Log.e("wtH5GetVerFinish","getPackVersion"+data);
    }
}
