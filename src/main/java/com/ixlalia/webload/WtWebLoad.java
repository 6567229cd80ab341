/*
 * Sets up one process-wide WebView for the game and keeps it, its client and the activity in
 * static fields. init must be called with a ready activity before the getters or lifecycle hooks
 * do anything useful. It configures encryption and the cache directory, builds the WtWebClient,
 * lays out the view, applies the settings and finally loads gameUrl. The lifecycle methods forward
 * pause, resume and destroy to the WebView when one exists; the others only log.
 */
package com.ixlalia.webload;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.ixlalia.base.KeyBoardListener;
import com.ixlalia.base.WtFile;
import com.ixlalia.base.WtLog;
import com.ixlalia.base.WtScreen;

/**
 * 窗口对象创建
 *
 */
public class WtWebLoad {

    /**
     * webview 对象
     */
	static WtWebView webView;
    /**
     * webClient 对象
     */
	static WtWebClient webClient;
    /**
     * 窗口对象
     */
	static Activity activity;
    /**
     * 键盘监听对象
     */
	static KeyBoardListener keyBoardListener;
	/**
	 * 是否log
	 */
	static boolean logEnabled = false;

	static void logMessage(String message) {
		logWithException(message, null);
	}

	/**
	 * Logs only when isLog was set in init. It forces WtLog's global switch on for the call and
	 * restores it afterwards.
	 */
	static void logWithException(String message, Exception ex) {
		if(logEnabled) {
			boolean wasLogging = WtLog.mIsLog;
			WtLog.mIsLog = logEnabled;
			WtLog.e("IxlaLia", "WtWebLoad: " + message, ex);
			WtLog.mIsLog = wasLogging;
		}
	}

	static void logError(String message) {
		logErrorWithException(message, null);
	}

	/**
	 * Writes to the Android log whatever the logging flag is.
	 */
	static void logErrorWithException(String message, Exception ex) {
		Log.e("IxlaLia", "WtWebLoad: " + message, ex);
	}
	/**
	 * 取得WebClient对象
	 */
	public static WtWebClient getWebClient()
	{
		return webClient;
	}
	/**
	 * 取得WebView对象
	 */
	public static WtWebView getWebView()
	{
		return webView;
	}

    /**
     * 创建窗口
     */
    public static void init(WtWebParam webParam)
	{
		// A string key, when given, replaces lkey before the key is handed to XxteaHelper.
		if(webParam.skey != null) {
            webParam.lkey = XxteaHelper.toInts(webParam.skey);
        }
		activity = webParam.activity;
        WtFile.init(activity);
        // Encryption settings are static on XxteaHelper, so they must be set before the client
        // reads or saves cached files.
        XxteaHelper.enabled = webParam.isEncrypt;
        XxteaHelper.cachedKey = webParam.lkey;
        String cacheDir = WtFile.createInteriorPath(activity, webParam.saveDir);
        webClient = new WtWebClient();
        webClient.applyParam(webParam, cacheDir);

		Point windowSize = WtScreen.getWindowSize(activity);
		int activityHeight = windowSize.y;
		// On notched screens the status bar height is taken off, so the layout fits below it.
		if(WtScreen.hasNotchScreen(activity)) {
			activityHeight = activityHeight - WtScreen.getStatusBarHeight(activity);
		}
        // logEnabled is only assigned further down, so this message depends on the value left from
        // an earlier init.
        logMessage("界面尺寸: width = " + windowSize.x + " height = " + activityHeight);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(windowSize.x, activityHeight);
		ConstraintLayout constraintLayout = new ConstraintLayout(activity);
		// The empty ConstraintLayout becomes the content root, and the WebView is added over it at
		// the same size.
		activity.setContentView(constraintLayout, layoutParams);

		WindowManager.LayoutParams webViewLayoutParams = new WindowManager.LayoutParams(windowSize.x, activityHeight);
		webView = new WtWebView(activity);
		activity.addContentView(webView, webViewLayoutParams);

        // Also stores isLog into logEnabled, so this class's logging and WebView debugging are
        // switched together.
        WtWebView.setWebContentsDebuggingEnabled(logEnabled = webParam.isLog);
		if (webParam.jsObj != null && webParam.jsObjName != null) {
            webView.addJavascriptInterface(webParam.jsObj, webParam.jsObjName);
        }

        KeyBoardListener.isChangeWidth = webParam.isChangeWidth;
        keyBoardListener = new KeyBoardListener();
		// KeyBoardListener gets the same computed size; its static isChangeWidth is set just
		// before.
		keyBoardListener.init(webView, windowSize.x, activityHeight);

		webView.setWebViewClient(webClient);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		WebSettings webSettings = webView.getSettings();
		// The WebView's own HTTP cache is off; intercepted resources come from WtWebClient's
		// assets and disk cache instead.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUserAgentString("User-Agent:Android");
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Loading comes last so the client and settings apply to the first request.
		webView.loadUrl(webParam.gameUrl);
	}

	public static void onCreate(Context context) {
        logMessage("onCreate");
	}

	public static void onDestroy() {
        logMessage("onDestroy");
		if(webView != null) {
            webView.destroy();
        }
	}

	public static void onPause() {
        logMessage("onPause");
		if(webView != null) {
            webView.onPause();
        }
	}

	public static void onRestart() {
        logMessage("onRestart");
	}

	public static void onResume() {
        logMessage("onResume");
		if(webView != null) {
            webView.onResume();
        }
	}

	public static void onStart() {
        logMessage("onStart");
	}

	public static void onStop() {
        logMessage("onStop");
	}
}
