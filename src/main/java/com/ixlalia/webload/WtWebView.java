/*
 * WebView whose evaluateJavascript silently drops the call, never invoking resultCallback, until
 * WtWebClient has intercepted a js request and set scriptLoaded.
 */
package com.ixlalia.webload;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Webview配置(继承WebView)
 *
 */
public class WtWebView extends WebView {

    public WtWebView(Context context) {
        super(context, null);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if(WtWebClient.scriptLoaded) {
            super.evaluateJavascript(script, resultCallback);
        }
    }
}
