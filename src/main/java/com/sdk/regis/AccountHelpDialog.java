/*
 * Shows a protocol page in a WebView inside a dialog. The dialog's style is looked up by name, and
 * the URL is given by the caller. Links open inside the dialog. Closing it uncovers whatever was
 * showing beneath.
 */
package com.sdk.regis;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sdk.utils.PubUtils;
import com.sdk.utils.ResourceUtil;
import com.sdk.utils.ResourceUtils;

/**
 * 协议网页（用户协议、隐私政策），盖在当前弹框上，关闭后回到原弹框。
 */
public class AccountHelpDialog extends Dialog {
    private Activity mContext;
    private String url;
    private WebView help_web;
    private TextView help_close;

    public AccountHelpDialog(Activity activity, String styleName, String url) {
        // The style is resolved by name at runtime, so a missing style name gives resource id 0.
        super(activity, PubUtils.getIdentifier(activity, styleName, "style"));
        mContext = activity;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty drawable replaces the theme's window background, so only the layout's own
        // background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(ResourceUtils.getLayoutResId(mContext, "account_help"));
        help_web = findViewById(ResourceUtil.getIdsResId(mContext, "help_web"));
        help_close = findViewById(ResourceUtil.getIdsResId(mContext, "help_close"));
        // A plain WebViewClient keeps followed links inside this WebView instead of sending them
        // to a browser.
        help_web.setWebViewClient(new WebViewClient());
        // Loading starts at creation, and a new dialog loads the page again.
        help_web.loadUrl(url);
        help_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
